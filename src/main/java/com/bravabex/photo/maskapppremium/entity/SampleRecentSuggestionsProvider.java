/*
 * Content provider for recent search suggestions; its authority is this class's fully qualified
 * name, and the mode stores past queries only, without a second line.
 */
package com.bravabex.photo.maskapppremium.entity;

import android.content.SearchRecentSuggestionsProvider;

public class SampleRecentSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY =
            SampleRecentSuggestionsProvider.class.getName();
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SampleRecentSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
