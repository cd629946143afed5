/*
 * Shows a web page as a full-size panel over a container layout, sliding it in on show() and out
 * on hide(). The page starts loading as soon as the object is built. The close image only notifies
 * the listener; the panel stays until hide() posts the runnable that plays the exit animation and
 * then removes the view and clears the visible flag.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ComicsMenuAd {

    /**
     * True from the moment show() adds the panel until removeComics() takes it out; it stops
     * show() from adding the panel twice.
     */
    boolean mMenuVisible = false;
    Context mContext;
    ComicsMenuAdListener nComicsMenuAdListener;
    LinearLayout adMenu;
    ImageView mCloseAd;
    WebView mWebAd;
    Runnable showmenuRun;
    Handler mHandler;
    RelativeLayout mViewContainer;
    String mUrl;

    public ComicsMenuAd(Context context, RelativeLayout rellay, String m_url) {
        mContext = context;
        mViewContainer = rellay;
        mUrl = m_url;
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; show() supplies the layout params before adding it to the
        // container.
        adMenu = (LinearLayout) inflate.inflate(R.layout.layout_menu_ad, null);
        mWebAd = (WebView) adMenu.findViewById(R.id.webAd);
        mCloseAd = (ImageView) adMenu.findViewById(R.id.imgClose);
        mCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is hidden here; closing is left to the listener, for example by calling
                // hide().
                if (nComicsMenuAdListener != null) {
                    nComicsMenuAdListener.onMenuClose();

                }

            }
        });
        // Bound to the looper of the constructing thread, so the object must be built on a thread
        // that has one, normally the UI thread.
        mHandler = new Handler();
        showmenuRun = new Runnable() {
            @Override
            public void run() {
                Animation mShowMenu = AnimationUtils.loadAnimation(mContext, R.anim.slideup_out_anim);
                mShowMenu.setStartOffset(0);
                mShowMenu.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal waits for the exit animation to end, so the slide-out is seen
                        // before the view goes.
                        removeComics();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                adMenu.startAnimation(mShowMenu);

            }
        };

        // Together these fit the page to the WebView width, using the page's wide viewport and
        // zooming out to its overview.
        mWebAd.getSettings().setLoadWithOverviewMode(true);
        mWebAd.getSettings().setUseWideViewPort(true);
        mWebAd.loadUrl(mUrl);
    }

    public void setMenuListener(ComicsMenuAdListener comicsMenuAdListener) {
        nComicsMenuAdListener = comicsMenuAdListener;
    }

    public boolean isVisible() {
        return this.mMenuVisible;
    }

    public void hide () {
        // Posted rather than run directly, so the exit animation starts on the handler's thread.
        mHandler.post(showmenuRun);
    }

    public void show() {
        if (mMenuVisible == false) {

            RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            adMenu.setLayoutParams(paramsRoot);

            // Flipped from false, so it is now true.
            mMenuVisible = !mMenuVisible;

            mViewContainer.addView(adMenu);

            Animation mShowMenu = AnimationUtils.loadAnimation(mContext, R.anim.slideup_in_anim);
            mShowMenu.setStartOffset(0);
            mShowMenu.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            adMenu.startAnimation(mShowMenu);
        }
    }

    private void removeComics() {
        adMenu.clearAnimation();
        // Drops any hide runnable still queued, so a later post cannot animate a panel that is
        // already removed.
        mHandler.removeCallbacks(showmenuRun);
        mViewContainer.removeView(adMenu);
        this.mMenuVisible = false;
    }

}
