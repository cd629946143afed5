/*
 * Holds one message stored as Base64 text in five languages plus an optional Base64 timestamp, and
 * decodes them on read. The getters decode to UTF-8 and fall back to an empty string on any
 * failure. getMessageCompleteLocale picks the variant for the device language, falling back to
 * English. Text may end in a parenthesized caption and link, as in "Hi (Go http-part)", and the
 * private helpers split that into the message "Hi", the caption "Go" and the link "http-part".
 */
package com.bravabex.photo.maskapppremium.entity;

import android.util.Base64;

import java.text.DateFormat;
import java.util.Locale;

public class Message {
    String MessageEng;
    String MessageDeu;
    String MessageFra;
    String MessageIta;
    String MessageEsp;
    long timestamp;
    int index;
    /**
     * True when no usable timestamp was set; getTimeLocal then returns an empty string.
     */
    boolean notime;


    public Message() {
        error = false;
    }
    boolean error;

    public String getMessageEng() {
        String res="";

        try {
            // If decoding or the charset conversion throws for any reason, the trace is printed
            // and "" is returned, so callers never get null.
            res=new String(Base64.decode(MessageEng,Base64.DEFAULT),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public void setMessageEng(String messageEng) {
        MessageEng = messageEng;
    }

    public String getMessageDeu() {
        String res="";

        try {
            res=new String(Base64.decode(MessageDeu,Base64.DEFAULT),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public void setMessageDeu(String messageDeu) {
        MessageDeu = messageDeu;
    }

    public String getMessageFra() {

        String res="";

        try {
            res=new String(Base64.decode(MessageFra,Base64.DEFAULT),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public void setMessageFra(String messageFra) {
        MessageFra = messageFra;
    }

    public String getMessageIta() {

        String res="";

        try {
            res=new String(Base64.decode(MessageIta,Base64.DEFAULT),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public void setMessageIta(String messageIta) {
        MessageIta = messageIta;
    }

    public String getMessageEsp() {
        String res="";

        try {
            res=new String(Base64.decode(MessageEsp,Base64.DEFAULT),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public void setMessageEsp(String messageEsp) {
        MessageEsp = messageEsp;
    }

    public void setMessageTime(String time) {
        // time must not be null, since length() runs outside the try; an empty string only marks
        // the message as having no time.
        if(time.length() > 0) {
            try {
                String res = new String(Base64.decode(time, Base64.DEFAULT), "UTF-8");

                // The decoded text must be a whole number of seconds; anything else sets notime.
                timestamp = Long.parseLong(res);
            } catch (Exception e) {
                e.printStackTrace();
                notime = true;
            }
        }
        else {
            notime = true;
        }
    }

    public String getTimeLocal()
    {
        if(!notime) {
            DateFormat df = DateFormat.getDateTimeInstance();
            // Seconds to milliseconds: a timestamp of 90 formats as 90000 ms past the epoch. If
            // setMessageTime was never called, timestamp is 0 and the epoch itself is formatted.
            return df.format(timestamp * 1000);
        }
        else {
            return "";
        }
    }
    public String getMessageCompleteLocale()
    {
        // Only the language code is compared, so any region of these five languages matches; every
        // other language gets English.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            return getMessageEng();
        }
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
            return getMessageDeu();
        }
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")) {
            return getMessageFra();
        }
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("it")) {
            return getMessageIta();
        }
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            return getMessageEsp();
        }
        else
            return getMessageEng();

    }
    /**
     * Same language choice as getMessageCompleteLocale, but when the text holds a link only the
     * part before the first "(" is returned, trimmed; for "Hi (Go http-part)" that is "Hi".
     */
    public String getMessageLocale()
    {
        String rc;
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            rc= getMessageEng();
        }
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
            rc= getMessageDeu();
        }
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")) {
            rc= getMessageFra();
        }
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("it")) {
            rc= getMessageIta();
        }
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            rc= getMessageEsp();
        }
        else
            rc=getMessageEng();

        String strLink=getLinkFromText(rc);
        getCaptionLinkFromText(rc);


        if(strLink !="")
        {
            return getMessageFromLink(rc);
        }
        else {
            return rc;
        }
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getLink()
    {
        return getLinkFromText(getMessageCompleteLocale());
    }

    /**
     * Returns the caption only when getLink finds a link, so a parenthesized note without both
     * "http" and a closing ")" yields "".
     */
    public String getMessageLink()
    {
        String strLink=getLink();

        if(strLink.length() > 0) {
            return getCaptionLinkFromText(getMessageCompleteLocale());
        }
        else {
            return "";
        }

    }

    private String getLinkFromText(String txt)
    {
        String res="";

        // The link runs from the first "http" up to the next ")". If there is no ")" after it,
        // there is no link.
        int pos= txt.indexOf("http");

        if(pos >= 0)
        {
            int pos2=txt.indexOf(")",pos);
            if(pos2 >= 0)
                res=txt.substring(pos,pos2);
        }

        return res;
    }

    private String getCaptionLinkFromText(String txt)
    {
        String res;

        int pos= txt.indexOf("(");

        if(pos >= 0)
        {
            int pos2=txt.indexOf("http",pos);
            // Skips the "(" and drops the one character just before "http": in "Hi (Go http-part)"
            // pos is 3 and pos2 is 7, giving substring(4, 6) = "Go". With no "http" after the
            // bracket, pos2 is -1 and the result is "".
            res=pos2 > pos+1 ? txt.substring(pos+1,pos2-1).trim() : "";
        }
        else{
            res="";
        }

        return res;
    }

    private String getMessageFromLink(String txt)
    {
        String res;

        int pos= txt.indexOf("(");

        if(pos >= 0)
        {
            // Everything before the first "(", trimmed; without a bracket the result is "" rather
            // than the whole text.
            res=txt.substring(0,pos).trim();
        }
        else{
            res="";
        }

        return res;
    }


}
