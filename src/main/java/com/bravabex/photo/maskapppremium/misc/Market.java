/*
 * Supplies app store link prefixes; each switch has only a default branch, so every store,
 * including CURRENT_APP_STORE, gets the Google Play prefixes.
 */
package com.bravabex.photo.maskapppremium.misc;

public final class Market {

    public enum AppStore {AMAZON, GOOGLE, OPERA}

    public static final AppStore CURRENT_APP_STORE = AppStore.GOOGLE;
    private static final String GOOGLE_APP_STORE = "market://details?id=";
    private static final String GOOGLE_APP_WEB_STORE = "http://play.google.com/store/apps/details?id=";

    public static String getAppStoreURI(AppStore appStore) {
        switch (appStore) {
            default:
                return GOOGLE_APP_STORE;
        }
    }

    public static String getWebAppStoreURI(AppStore appStore) {
        switch (appStore) {
            default:
                return GOOGLE_APP_WEB_STORE;
        }
    }
}
