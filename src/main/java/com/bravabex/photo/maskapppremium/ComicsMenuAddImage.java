/*
 * Pops up a balloon menu of image sources over a container layout, with its arrow lined up to an
 * anchor view. show() positions the arrow and balloon, adds the menu, wires each item, zooms it in
 * and schedules an automatic zoom-out after three seconds; tapping the backdrop starts that
 * zoom-out at once. Every item first removes the menu and then calls the add-image listener, while
 * the view-control listener is told when the menu appears and disappears. Wizard mode hides the
 * stickers, tiles and text items and their labels.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ComicsMenuAddImage {

    boolean mMenuVisible = false;
    /**
     * Fixed at construction and read each time the items are wired in show().
     */
    boolean mModeWizard = false;
    Context mContext;
    ComicsMenuAddImageListener nComicsMenuAddImageListener;
    ViewControlListener nViewControlListener;
    LinearLayout comicsMenu;
    View mAnchorView;
    RelativeLayout mViewContainer;

    RelativeLayout mBackBalloon;
    RelativeLayout mArrow;
    RelativeLayout mBalloon;

    ImageView mMenuGallery;
    ImageView mMenuCamera;
    ImageView mMenuStickers;
    ImageView mMenuText;
    ImageView mMenuTiles;
    ImageView mMenuImageFromWeb;
    TextView txtMenuStickers;
    TextView txtMenuTiles;
    TextView txtMenuText;

    Runnable showmenuRun;
    Handler mHandler;

    public ComicsMenuAddImage(Context context, View anchorView, RelativeLayout rellay, Boolean modeWizard) {
        mContext = context;
        mAnchorView = anchorView;
        mViewContainer = rellay;
        // The Boolean is unboxed here, so a null argument throws.
        mModeWizard = modeWizard;
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        comicsMenu = (LinearLayout) inflate.inflate(R.layout.layout_menu_add_object, null);
        mBackBalloon = (RelativeLayout) comicsMenu.findViewById(R.id.backballoon);
        // Tapping the area around the balloon dismisses the menu with the zoom-out animation, the
        // same path the timer takes.
        mBackBalloon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHandler.post(showmenuRun);
            }
        });
        mArrow = (RelativeLayout) comicsMenu.findViewById(R.id.arrow);
        mBalloon = (RelativeLayout) comicsMenu.findViewById(R.id.balloon);


        // Bound to the constructing thread's looper; both the timed dismissal and the one started
        // by a tap run through it.
        mHandler = new Handler();
        showmenuRun = new Runnable() {
            @Override
            public void run() {
                Animation mShowMenu = AnimationUtils.loadAnimation(mContext, R.anim.zoomout_anim);
                mShowMenu.setStartOffset(0);
                mShowMenu.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The menu is removed only after the zoom-out ends, so it stays visible
                        // while it shrinks.
                        removeComics();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                comicsMenu.startAnimation(mShowMenu);

            }
        };


    }

    public void setMenuListener(ComicsMenuAddImageListener comicsMenuAddImageListener, ViewControlListener viewControlListener) {
        nViewControlListener = viewControlListener;
        nComicsMenuAddImageListener = comicsMenuAddImageListener;
    }

    public boolean isVisible() {
        return this.mMenuVisible;
    }

    /**
     * Removes the menu at once with no animation, unlike the timer and the backdrop tap.
     */
    public void hide () {
        removeComics();
    }

    public void show() {
        if (mMenuVisible == false) {
            RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

            RelativeLayout.LayoutParams layoutParamsArrow = (RelativeLayout.LayoutParams) mArrow.getLayoutParams();
            // Example: anchor top 400 and height 80 give an arrow top margin of 380, and the
            // balloon gets the negated value as a bottom margin of -380. getTop() and getHeight()
            // are 0 before the anchor is laid out.
            layoutParamsArrow.setMargins(0, mAnchorView.getTop() - (mAnchorView.getHeight()/4), 0, 0);
            mArrow.setLayoutParams(layoutParamsArrow);

          RelativeLayout.LayoutParams layoutParamsBalloon = (RelativeLayout.LayoutParams) mBalloon.getLayoutParams();
          layoutParamsBalloon.setMargins(0, 0, 0, -mAnchorView.getTop() + (mAnchorView.getHeight()/4));
          mBalloon.setLayoutParams(layoutParamsBalloon);


            comicsMenu.setLayoutParams(paramsRoot);

            // Set before the view is added, so removeComics() treats the menu as visible and
            // reports onHide.
            mMenuVisible = !mMenuVisible;
            mViewContainer.addView(comicsMenu);

            // Handlers are set again on each show(); the menu is inflated once, so each new
            // handler replaces the one before.
            initAddImageToolMenu();

            Animation mShowMenu = AnimationUtils.loadAnimation(mContext, R.anim.zoomin_anim);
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
            comicsMenu.startAnimation(mShowMenu);
            // Auto-dismiss after 3000 ms; removeComics() cancels it if the menu goes away sooner.
            mHandler.postDelayed(showmenuRun, 3000);

            // onShow is sent only when the menu actually appears, matching the single onHide sent
            // when it goes away.
            if (nViewControlListener != null) {
                nViewControlListener.onShow();
            }
        }
    }

    private void initAddImageToolMenu() {
        txtMenuStickers = (TextView) comicsMenu.findViewById(R.id.txtMenuStickers);
        txtMenuTiles = (TextView) comicsMenu.findViewById(R.id.txtMenuTiles);
        txtMenuText = (TextView) comicsMenu.findViewById(R.id.txtMenuText);

        mMenuGallery = (ImageView) comicsMenu.findViewById(R.id.menuGallery);
        mMenuGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing first means onHide reaches the view-control listener before the item
                // callback runs.
                removeComics();
                nComicsMenuAddImageListener.onChooseImageFromGallery();
            }
        });
        mMenuCamera = (ImageView) comicsMenu.findViewById(R.id.menuCamera);
        mMenuCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeComics();
                nComicsMenuAddImageListener.onChooseImageFromCamera();
            }
        });
        // The view with id menuWeb is held in mMenuStickers and reports onChooseImageFromWeb; the
        // wizard branch below hides it through this field.
        mMenuStickers = (ImageView) comicsMenu.findViewById(R.id.menuWeb);
        mMenuStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeComics();
                nComicsMenuAddImageListener.onChooseImageFromWeb();
            }
        });

        mMenuText = (ImageView) comicsMenu.findViewById(R.id.menuText);
        mMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeComics();
                if (nComicsMenuAddImageListener != null) {
                    nComicsMenuAddImageListener.onMenuText();
                }
            }
        });

        mMenuImageFromWeb = (ImageView) comicsMenu.findViewById(R.id.menuImageFromWeb);
        mMenuImageFromWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeComics();
                if (nComicsMenuAddImageListener != null) {
                    nComicsMenuAddImageListener.onMenuImageFromWeb();
                }
            }
        });

        mMenuTiles = (ImageView) comicsMenu.findViewById(R.id.menuTiles);
        mMenuTiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeComics();
                if (nComicsMenuAddImageListener != null) {
                    nComicsMenuAddImageListener.onMenuTiles();
                }
            }
        });

        // Wizard mode leaves only the gallery, camera and image-from-web items visible.
        if (mModeWizard) {
            mMenuTiles.setVisibility(View.GONE);
            mMenuStickers.setVisibility(View.GONE);
            mMenuText.setVisibility(View.GONE);
            txtMenuStickers.setVisibility(View.GONE);
            txtMenuTiles.setVisibility(View.GONE);
            txtMenuText.setVisibility(View.GONE);
        }
        else {
            // Both branches set every toggled view because the same inflated views are reused on
            // each show.
            mMenuTiles.setVisibility(View.VISIBLE);
            mMenuStickers.setVisibility(View.VISIBLE);
            mMenuText.setVisibility(View.VISIBLE);
            txtMenuStickers.setVisibility(View.VISIBLE);
            txtMenuTiles.setVisibility(View.VISIBLE);
            txtMenuText.setVisibility(View.VISIBLE);
        }
    }

    private void removeComics() {
        // onHide fires only while the menu is showing, so removal by the timer, a tap or hide()
        // gives at most one onHide per show.
        if (nViewControlListener != null && mMenuVisible) {
            nViewControlListener.onHide();
        }
        comicsMenu.clearAnimation();
        // Cancels the pending auto-dismiss so it cannot replay the zoom-out on a menu that is
        // already removed.
        mHandler.removeCallbacks(showmenuRun);
        mViewContainer.removeView(comicsMenu);
        this.mMenuVisible = false;
    }

}
