/*
 * Fetches emoji data in two chained HTTP requests and hands the listener a list of categories,
 * each holding the image links of its emoji. load() requests the category JSON, and only after
 * that parses does loadEmoji() request the JSON of all emoji, receiving the parsed categories as
 * its argument. Emoji are grouped under a category by a case-insensitive match on the category
 * name, and every link is built by prefixing SERVER_BASE_EMOJI. An HTTP failure, a parse exception
 * or an exception while sending a request ends in onErrorEmojiImage instead of a result.
 */
package com.bravabex.photo.maskapppremium.misc;

import android.content.Context;

import com.bravabex.photo.maskapppremium.entity.EmojiInfo;
import com.bravabex.photo.maskapppremium.entity.Emojicategory;
import com.bravabex.photo.maskapppremium.entity.Emojione;
import com.bravabex.photo.maskapppremium.entity.EmojioneCategory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ApiEmojiImage {
    private Context mContext;
    private AsyncHttpClient mClientHttp;
    private ApiEmojiImageListener mApiEmojiImageListener;

    /**
     * Either callback is skipped when the listener passed to the constructor is null.
     */
    public interface ApiEmojiImageListener {
        void onSuccessEmojiImage(List<EmojioneCategory> emojis);
        void onErrorEmojiImage();
    }

    /**
     * Expected to hold a JSON array that Gson maps to Emojicategory[].
     */
    private String SERVER_EMOJI_CATEGORY = "http://www.media-host.example/emoji/emojicategory.json";
    /**
     * Expected to hold one JSON array with the emoji of every category, mapped to Emojione[].
     */
    private String SERVER_EMOJI_IMAGE = "http://www.media-host.example/emoji/emojione.json";
    /**
     * Prefix for category thumbnails, emoji images and their "thumb/" variants.
     */
    private String SERVER_BASE_EMOJI = "http://www.media-host.example/emoji/";

    /**
     * Each instance owns its own AsyncHttpClient, and the context is passed along with every
     * request it sends.
     */
    public ApiEmojiImage(Context context, ApiEmojiImageListener apiEmojiImageListener) {
        this.mContext = context;
        this.mApiEmojiImageListener = apiEmojiImageListener;
        this.mClientHttp = new AsyncHttpClient();
    }

    /**
     * Returns as soon as the first request is queued; the result or the error arrives later
     * through the listener.
     */
    public void load() {
        try {
            mClientHttp.get(mContext, SERVER_EMOJI_CATEGORY, null, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (mApiEmojiImageListener != null) {
                        mApiEmojiImageListener.onErrorEmojiImage();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        // A body that is not a JSON array of this shape makes Gson throw, and the
                        // catch reports an error without starting the second request.
                        Emojicategory[] categories = gson.fromJson(responseString, Emojicategory[].class);
                        loadEmoji(categories);
                    } catch (Exception ex) {
                        if (mApiEmojiImageListener != null) {
                            mApiEmojiImageListener.onErrorEmojiImage();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            if (mApiEmojiImageListener != null) {
                mApiEmojiImageListener.onErrorEmojiImage();
            }
        }
    }

    /**
     * categories is final so the anonymous handler can still read it when the second response
     * arrives; output order follows this array.
     */
    private void loadEmoji(final Emojicategory[] categories) {
        try {
            mClientHttp.get(mContext, SERVER_EMOJI_IMAGE, null, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (mApiEmojiImageListener != null) {
                        mApiEmojiImageListener.onErrorEmojiImage();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        Emojione[] allemoji = gson.fromJson(responseString, Emojione[].class);
                        List<EmojioneCategory> emojiCategories = new ArrayList<EmojioneCategory>();
                        // Every category is matched against every emoji, so an emoji whose
                        // category matches no entry is dropped. Example: category "people" with
                        // filename "people.png" gets thumb SERVER_BASE_EMOJI + "people.png", and
                        // an emoji with category "People" and filename "smile.png" matches and
                        // yields link .../emoji/smile.png and thumb .../emoji/thumb/smile.png.
                        for(Emojicategory emojicategory : categories) {
                            EmojioneCategory emojioneCategory = new EmojioneCategory();
                            // Adding before filling works because the list keeps the reference, so
                            // the setters below still show in the delivered list.
                            emojiCategories.add(emojioneCategory);
                            emojioneCategory.setCategory(emojicategory.category);
                            emojioneCategory.setFilenameThumb(SERVER_BASE_EMOJI + emojicategory.filename);
                            // Each category gets its own list even when no emoji match, so
                            // getImagesLinks is not null on these objects.
                            emojioneCategory.setImagesLinks(new ArrayList<EmojiInfo>());
                            for(Emojione emojione : allemoji) {
                                // An emoji with a null category throws here; the catch below then
                                // reports an error for the whole load rather than skipping that
                                // emoji.
                                if (emojione.getCategory().equalsIgnoreCase(emojicategory.category)) {
                                    EmojiInfo emojiInfo = new EmojiInfo();
                                    emojiInfo.setLink(SERVER_BASE_EMOJI + emojione.getFilename());
                                    emojiInfo.setThumbLink(SERVER_BASE_EMOJI + "thumb/" + emojione.getFilename());
                                    emojioneCategory.getImagesLinks().add(emojiInfo);
                                }
                            }
                        }
                        if (mApiEmojiImageListener != null) {
                            mApiEmojiImageListener.onSuccessEmojiImage(emojiCategories);
                        }
                    } catch (Exception ex) {
                        if (mApiEmojiImageListener != null) {
                            mApiEmojiImageListener.onErrorEmojiImage();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            if (mApiEmojiImageListener != null) {
                mApiEmojiImageListener.onErrorEmojiImage();
            }
        }
    }
}
