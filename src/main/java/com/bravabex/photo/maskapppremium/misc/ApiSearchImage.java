/*
 * Runs a web image search for a text query and pulls full-size image links and thumbnail links out
 * of the returned HTML by plain string scanning. search() URL-encodes the query into the request,
 * and the success handler walks the page from one result marker to the next with a Pos cursor that
 * getDato moves past each value it extracts. Each full link is decoded and unescaped, and its last
 * path segment is re-encoded; a result whose decoding inside the try throws is skipped. The
 * collected list, minus its last entry, goes to the listener together with the unencoded query.
 */
package com.bravabex.photo.maskapppremium.misc;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ApiSearchImage {
    private Context mContext;
    private AsyncHttpClient mClientHttp;
    private ApiSearchImageListener mApiSearchImageListener;

    /**
     * onSuccessSearchImage gets the query as the caller passed it, together with the parsed
     * results.
     */
    public interface ApiSearchImageListener {
        void onSuccessSearchImage(String value, List<ImageInfo> images);
        void onErrorSearchImage();
    }

    private String SERVER_WEB_IMAGE = "https://it.images.search.yahoo.com/search/images";

    public ApiSearchImage(Context context, ApiSearchImageListener apiSearchImageListener) {
        this.mContext = context;
        this.mApiSearchImageListener = apiSearchImageListener;
        this.mClientHttp = new AsyncHttpClient();
    }

    public void search(final String value) {
        try {
            // Form encoding turns spaces into "+", e.g. "red car" becomes "red+car".
            final String encodedValue = URLEncoder.encode(value, "utf-8");
            mClientHttp.get(mContext, SERVER_WEB_IMAGE + "?p=" + encodedValue, null, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (mApiSearchImageListener != null) {
                        mApiSearchImageListener.onErrorSearchImage();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    List<ImageInfo> images = new ArrayList<>();
                    // Pos is a mutable int holder, so getDato can move the same cursor the loop
                    // reads; prec keeps the marker position the previous pass started from.
                    Pos pos = new Pos(0);
                    Pos prec = new Pos(0);
                    pos.setPos(responseString.indexOf("li class=\"ld \""));
                    // Stops when no further marker exists (-1) or when the cursor fails to move
                    // forward, which keeps the loop from reading the same result again.
                    while (pos.getPos() != -1 && pos.getPos() > prec.getPos()) {
                        prec.setPos(pos.getPos());
                        ImageInfo img = new ImageInfo();
                        // Takes the text from after iurl":" up to the next quote, starting at the
                        // cursor, and leaves the cursor on that quote.
                        String s = getDato(responseString, "iurl\":\"", "\"", pos);
                        try {
                            s = URLDecoder.decode(s, "UTF-8").replace(" ", "%20");
                            // Java-style escape sequences are resolved first, then every remaining
                            // backslash is removed.
                            s = StringEscapeUtils.unescapeJava(s).replace("\\", "");
                            String[] parts = s.split("/");
                            String link = parts[parts.length - 1];
                            // A last segment that already holds "%" is kept as is so it is not
                            // encoded twice; otherwise it is encoded with the platform default
                            // charset.
                            if (!link.contains("%")) {
                                link = URLEncoder.encode(link);
                            }
                            s = "";
                            for (int j = 0; j < parts.length - 1; j++) {
                                if (j > 0) {
                                    s += "/" + parts[j];
                                } else {
                                    s = parts[j];
                                }
                            }
                            s += "/" + link;
                            img.setLink(s);

                            // The cursor now sits after the full link, so the thumbnail is the
                            // next data-src value after it in the page.
                            String data_src = getDato(responseString, " data-src='", "' alt", pos);
                            s = URLDecoder.decode(data_src, "UTF-8");
                            img.setThumbLink(s);
                            images.add(img);
                        } catch (Exception ex) {
                            // skip results that cannot be parsed
                        }
                        // The next marker is searched from the cursor, which getDato has already
                        // moved past this result's values.
                        pos.setPos(responseString.indexOf("li class=\"ld \"", pos.getPos()));
                    }
                    // The last collected entry is dropped before delivery; with an empty list
                    // nothing is removed.
                    if (images.size() > 0) {
                        images.remove(images.size() - 1);
                    }
                    if (mApiSearchImageListener != null) {
                        mApiSearchImageListener.onSuccessSearchImage(value, images);
                    }
                }
            });
        } catch (Exception ex) {
            if (mApiSearchImageListener != null) {
                mApiSearchImageListener.onErrorSearchImage();
            }
        }
    }

    /**
     * Returns the trimmed text between the first cerca at or after the cursor and the next finale,
     * and moves the cursor to where finale starts. If finale is not found, fine is -1 and
     * substring throws.
     */
    private static String getDato(String pagina, String cerca, String finale, Pos pos) {
        int inizio = pagina.indexOf(cerca, pos.getPos());
        inizio += cerca.length();
        int fine = pagina.indexOf(finale, inizio);
        String cosa = pagina.substring(inizio, fine);
        pos.setPos(fine);
        return cosa.trim();
    }

    /**
     * A non-static inner class, so creating one needs an enclosing ApiSearchImage instance.
     */
    public class ImageInfo {
        String link;
        String thumbLink;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getThumbLink() {
            return thumbLink;
        }

        public void setThumbLink(String thumbLink) {
            this.thumbLink = thumbLink;
        }
    }

    private class Pos {
        private int pos;
        public Pos(int val) {
            this.pos = val;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

}
