/*
 * Receives the consent outcome: accepted, by button or automatically, or refused.
 */
package library.bravabex.com.clelibrary;

public interface CookieListener {

    public void onAccepted();

    public void onRefused();
}
