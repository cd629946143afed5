/*
 * Downloads a JSON array from an address chosen by the caller and passes it to the listener as
 * Stickers[]. load() sends one asynchronous GET, and the two public constants are ready-made
 * addresses for it. An HTTP failure, a parse exception or an exception while sending ends in
 * onErrorLoadImage instead of a result.
 */
package com.bravabex.photo.maskapppremium.misc;

import android.content.Context;

import com.bravabex.photo.maskapppremium.entity.Stickers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ApiLoadImage {
    private Context mContext;
    private AsyncHttpClient mClientHttp;
    private ApiLoadImageListener mApiLoadImageListener;

    public interface ApiLoadImageListener {
        void onSuccessLoadImage(Stickers[] categories);
        void onErrorLoadImage();
    }

    /**
     * Public so callers can hand either address to load(address).
     */
    public static String SERVER_STICKERS_IMAGE = "http://www.media-host.example/sito/category.php";
    public static String SERVER_MODELS_IMAGE = "http://www.media-host.example/models/category.php";

    public ApiLoadImage(Context context, ApiLoadImageListener apiLoadImageListener) {
        this.mContext = context;
        this.mApiLoadImageListener = apiLoadImageListener;
        this.mClientHttp = new AsyncHttpClient();
    }

    /**
     * Returns at once; the parsed array or the error arrives later through the listener.
     */
    public void load(String address) {
        try {
            mClientHttp.get(mContext, address, null, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (mApiLoadImageListener != null) {
                        mApiLoadImageListener.onErrorLoadImage();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Kept outside the try so the parsed array can be delivered after the parse
                    // step.
                    Stickers[] categories = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        categories = gson.fromJson(responseString, Stickers[].class);
                    } catch (Exception ex) {
                        if (mApiLoadImageListener != null) {
                            mApiLoadImageListener.onErrorLoadImage();
                        }
                        // Without this return a failed parse would also go on to call
                        // onSuccessLoadImage with a null array.
                        return;
                    }

                    // An exception thrown by the listener here is outside the try, so it is not
                    // turned into onErrorLoadImage.
                    if (mApiLoadImageListener != null) {
                        mApiLoadImageListener.onSuccessLoadImage(categories);
                    }
                }
            });
        } catch (Exception ex) {
            if (mApiLoadImageListener != null) {
                mApiLoadImageListener.onErrorLoadImage();
            }
        }
    }
}
