/*
 * Checks how Message splits its text into the shown text and a link when the parenthesis or the
 * link is incomplete. Each message gets only its English text, Base64-encoded, and is read under a
 * US default locale.
 */
package com.bravabex.photo.maskapppremium.entity;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** A message's text and link when its parenthesis or its link is incomplete. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static Message message(String text) {
        // Set before each message, so getMessageLocale is read under an English locale and the
        // only text given here is the English one.
        Locale.setDefault(Locale.US);
        Message msg = new Message();
        // Flag 0 is Base64.DEFAULT.
        msg.setMessageEng(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), 0));
        return msg;
    }

    @Test
    public void aParenthesisWithoutALinkOrALinkWithoutItsCaptionOrEnd() {
        // A parenthesis with no link in it stays in the text.
        assertEquals("Hello (all)", message("Hello (all)").getMessageLocale());
        // A trailing parenthesised link without a caption is removed from the text, and it yields
        // no link.
        assertEquals("Look", message("Look (http://a.b/c)").getMessageLocale());
        assertEquals("", message("Look (http://a.b/c)").getMessageLink());
        // A bare link outside parentheses is not taken as a link, and it stays in the text.
        assertEquals("", message("Look at http://a.b/c").getLink());
        assertEquals("Look at http://a.b/c", message("Look at http://a.b/c").getMessageLocale());
    }
}
