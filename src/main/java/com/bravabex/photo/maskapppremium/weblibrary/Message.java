package com.bravabex.photo.maskapppremium.weblibrary;

import android.util.Base64;

import java.text.DateFormat;
import java.util.Locale;

public class Message  {
	/**
	 * Raw Base64 strings as received; the getters below decode them again on every call.
	 */
	String MessageEng, MessageDeu, MessageFra, MessageIta, MessageEsp;
    long timestamp;
    boolean notime;
    int index;
    /**
     * Set by callers; the listeners treat a list whose first element has this flag as a failed
     * fetch.
     */
    boolean error = false;

    public String getMessageEng() {
        String msg = "";
        try {
            // Any exception while decoding, including invalid Base64, is printed and leaves the
            // result as the empty string.
            msg = new String(Base64.decode(this.MessageEng, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public void setMessageEng(String message) {
        this.MessageEng = message;
    }

    public String getMessageDeu() {
        String msg = "";
        try {

            msg = new String(Base64.decode(this.MessageDeu, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public void setMessageDeu(String messageDeu) {
        MessageDeu = messageDeu;
    }

    public String getMessageFra() {
        String msg = "";
        try {
            msg = new String(Base64.decode(this.MessageFra, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public void setMessageFra(String messageFra) {
        MessageFra = messageFra;
    }

    public String getMessageIta() {
        String msg = "";
        try {
            msg = new String(Base64.decode(this.MessageIta, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public void setMessageIta(String messageIta) {
        MessageIta = messageIta;
    }

    public String getMessageEsp() {
        String msg = "";
        try {
            msg = new String(Base64.decode(this.MessageEsp, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public void setMessageEsp(String messageEsp) {
        MessageEsp = messageEsp;
    }

    /**
     * The value is Base64 text holding decimal seconds; an empty string, or one that fails to
     * decode or parse, sets notime so getTimeLocal returns "".
     */
    public void setMessageTime(String messagetime) {
        if (messagetime.length() > 0) {
            try {
                String timestr = new String(Base64.decode(messagetime,
                        Base64.DEFAULT), "UTF-8");
                timestamp = Long.parseLong(timestr);
            } catch (Exception e) {
                e.printStackTrace();
                notime = true;
            }
        } else
            notime = true;
    }

    /**
     * notime starts false, so the timestamp is formatted unless setMessageTime has marked it
     * missing.
     */
    public String getTimeLocal() {
        String s = "";
        if (!notime) {
            DateFormat df = DateFormat.getDateTimeInstance();
            // timestamp is in seconds
            s = df.format(timestamp * 1000L);
        }
        return s;
    }


    /**
     * Returns the full text for the device language, including any parenthesized link part; any
     * language other than the four listed uses English.
     */
    public String getMessageCompleteLocale() {
        String msg;
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en"))
            msg = getMessageEng();
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("de"))
            msg = getMessageDeu();
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr"))
            msg = getMessageFra();
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("it"))
            msg = getMessageIta();
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("es"))
            msg = getMessageEsp();
        else
            msg = getMessageEng();
        return msg;
    }

    public String getMessageLocale() {
        String msg;
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en"))
            msg = getMessageEng();
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("de"))
            msg = getMessageDeu();
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr"))
            msg = getMessageFra();
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("it"))
            msg = getMessageIta();
        else if (Locale.getDefault().getLanguage().equalsIgnoreCase("es"))
            msg = getMessageEsp();
        else
            msg = getMessageEng();
        String link = getLinkFromText(msg);
        getCaptionLinkFromText(msg);
        if (link != "")
            msg = getMessageFromLink(msg);
        return msg;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Message() {
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    /**
     * Parses the URL from the full localized text, because getMessageLocale would already have
     * removed it.
     */
    public String getLink() {
        return getLinkFromText(getMessageCompleteLocale());
    }
    public String getMessageLink(){
        // Returns the caption only when a URL exists, so a parenthesis without a link yields "".
        return getLink().length()>0?getCaptionLinkFromText(getMessageCompleteLocale()):"";
    }

    private String getLinkFromText(String msg) {
        int pos = msg.indexOf("http");
        int end = msg.indexOf(")", pos);
        if (pos >= 0 && end >= 0) {
            return msg.substring(pos, end);
        }
        return "";
    }
    private String getCaptionLinkFromText(String msg) {
    int pos = msg.indexOf("(");
        int end = msg.indexOf("http", pos);
        // Needs at least one character between "(" and "http"; the end-1 bound drops the character
        // just before "http", usually the separating space, so the example gives "Visit".
        if (pos >= 0 && end > pos + 1) {
            return msg.substring(pos+1, end-1).trim();
        }
        return "";
    }

    /**
     * Keeps the trimmed text before the first "(", or "" when there is none.
     */
    private String getMessageFromLink(String msg) {
        int pos = msg.indexOf("(");
        if (pos >= 0) {
            return msg.substring(0, pos).trim();
        }
        return "";
    }
}
