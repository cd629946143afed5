/*
 * Runs the editing screen where photo layers are added, arranged, masked, cropped, filtered and
 * then shared, either freely or through a nine-step guided wizard. A custom workspace view holds
 * the layers, and this activity reacts to its callbacks by showing or hiding a set of overlay
 * menus, each built fresh on show and dropped on hide. Every picture source (camera, gallery or
 * web) goes through the crop menu before it joins the workspace. The fields modeWizard,
 * modeWizardIndex, currentWorkState, hidePrevNextButton and numViewControl are read together by
 * onPrepareOptionsMenu, so each change to them is followed by invalidateOptionsMenu. Saving and
 * loading run on AsyncTasks whose final steps are posted back to the main thread.
 */
package com.bravabex.photo.maskapppremium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bravabex.photo.maskapppremium.webimagesearch.ImageFromWebActivity;
import com.bravabex.photo.maskapppremium.weblibrary.Message;
import com.bravabex.photo.maskapppremium.weblibrary.WebGalleryActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Receives onShow and onHide from the overlay menus it passes itself to, and keeps count of how
 * many are open so the action bar can hide its actions while more than one is up.
 */
public class WorkspaceMainActivity extends Activity implements ViewControlListener {

    /**
     * True from load() until the posted deserialize step finishes; while set, the back key is
     * ignored.
     */
    boolean loading;
    /**
     * True from save() until the posted serialize step finishes; while set, the back key is
     * ignored.
     */
    boolean saving;
    /**
     * Mirrors whether the help layout was added to the main layout by showHelp.
     */
    boolean helpVisible;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press inside that
     * window leaves the screen.
     */
    boolean doubleBackToExitPressedOnce;
    /**
     * True when the intent's fileName extra is "newwiz", in any letter case; the wizard steps then
     * own tool visibility, and showModifyIcon and several refresh paths leave the tool icons
     * alone.
     */
    boolean modeWizard;
    /**
     * Current wizard step, from 0 to 8; refreshWizardUI switches on it and onPrepareOptionsMenu
     * treats 0 and 8 as the first and last steps.
     */
    int modeWizardIndex;
    /**
     * Step shown before the current one; refreshWizardUI compares the two to tell a forward move
     * from a backward one, then stores the new step here.
     */
    int lastModeWizardIndex=0;
    /**
     * While true, the action bar hides the wizard navigation, help, save and share actions; it is
     * set while the crop menu or a wizard panel is open.
     */
    boolean hidePrevNextButton;
    WorkspaceView wks;
    Menu mMenu;
    RelativeLayout mMainLayout;
    RelativeLayout mWorspaceToolsLayout;
    RelativeLayout mHelpLayout;
    ImageView mSelectMode;
    ImageView mToolAddImage;
    ImageView mToolModifyImage;
    ImageView mToolunlock;
    ImageView mResizePen;
    SeekBar mSeekresizepen;
    InputTextDialog mTextFromUserNew;
    InputTextDialog mTextFromUserModify;
    RelativeLayout mWizardAreaLayout;
    ComicsMenuLayers mComicsMenuLayer;
    ComicsMenuWizard mComicsMenuWizard;
    ComicsMenuToolTips mComicsMenuToolTips;
    ComicsMenuAddImage mComicsMenuAddImage;
    ComicsMenuBackgroundTiles mComicsMenuBackgroundTiles;
    ComicsMenuModifyImage mComicsMenuModifyImage;
    ComicsMenuChangeColorImage mComicsMenuChangeColorImage;
    ComicsMenuCropImage mComicsMenuCropImage;
    ComicsMenuFilterImage mComicsMenuFilterImage;
    /**
     * Incremented by onShow and decremented by onHide; the non-wizard action bar shows items only
     * while this is at most 1.
     */
    int numViewControl;

    /**
     * Request codes for startActivityForResult; the stickers screen and the web image search share
     * RESULT_FROM_WEB because both hand their picture back the same way.
     */
    static final int RESULT_FROM_CAMERA = 0;
    static final int RESULT_FROM_GALLERY = 1;
    static final int RESULT_FROM_WEB = 2;

    /**
     * Target file for the camera capture; its path is kept across recreation by
     * onSaveInstanceState so onActivityResult can still read it.
     */
    File fileCaptured;

    /**
     * Non-wizard steps in order: design, then crop, filter and share; manageNextAction and
     * managePrevAction move one step along this order.
     */
    private enum work_state_enum {
        work_state_design,
        work_state_crop,
        work_state_filter,
        work_state_share
    }

    /**
     * Step applied by the latest RefreshState call; touch fades and the back key check it against
     * design.
     */
    work_state_enum currentWorkState;

    /**
     * Any change in the open-overlay count may change which actions are allowed, so the menu is
     * rebuilt.
     */
    @Override
    public void onShow() {
        numViewControl++;
        invalidateOptionsMenu();
    }

    @Override
    public void onHide() {
        numViewControl--;
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may be in front while this activity is recreated.
        if (savedInstanceState != null && savedInstanceState.getString("fileCaptured") != null) {
            fileCaptured = new File(savedInstanceState.getString("fileCaptured"));
        }

        // Goes full screen and keeps the display on while editing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.layout_workspace);

        postCreate();
    }


    /**
     * Only the captured file's path is saved, and only when a camera capture has been started.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fileCaptured != null) {
            outState.putString("fileCaptured", fileCaptured.getPath());
        }
    }

    /**
     * Wires every tool button and workspace callback, then reads the fileName extra: "new" starts
     * an empty free project, "newwiz" starts the wizard at step 0, and any other value is a
     * project name that is loaded in the background. The workspace must be found before
     * setSelectionModeLayer runs, since that call uses it.
     */
    private void postCreate() {

        saving = false;
        loading = false;
        currentWorkState = work_state_enum.work_state_design;
        modeWizardIndex = 0;
        mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        mWizardAreaLayout = (RelativeLayout) findViewById(R.id.layoutAreaWizard);
        mToolAddImage = (ImageView) findViewById(R.id.toolAddImage);
        mWorspaceToolsLayout = (RelativeLayout) findViewById(R.id.worspaceLayout);
        mSelectMode = (ImageView) findViewById(R.id.toolSelectionMode);
        // Tapping the selection-mode button puts the workspace back into layer selection; the
        // button itself is only made visible when the layer menu is closed.
        mSelectMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionModeLayer(wks.getSelectionMode() == WorkspaceView.enum_selectionMode.onTouch);
            }
        });
        mToolModifyImage = (ImageView) findViewById(R.id.toolModifyImage);

        // The pen button toggles the radius slider; a tap that opens it also schedules it to close
        // again after 2 seconds.
        mResizePen = (ImageView) findViewById(R.id.toolresizepen);
        mResizePen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSeekresizepen.getVisibility() == View.INVISIBLE) {
                    mSeekresizepen.setVisibility(View.VISIBLE);
                    wks.showPen();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSeekresizepen.setVisibility(View.INVISIBLE);
                        }
                    }, 2 * 1000);

                } else {
                    mSeekresizepen.setVisibility(View.INVISIBLE);
                }
            }
        });

        mToolunlock = (ImageView) findViewById(R.id.toolunlock);
        mToolunlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wks.unlock();
            }
        });

        // Slider range is 0 to 255, but a value of 0 is pushed back to 1, so the pen radius handed
        // to the workspace is always between 1 and 255.
        mSeekresizepen = (SeekBar) findViewById(R.id.seekresizepen);
        mSeekresizepen.setMax(255);
        mSeekresizepen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress <= 0) {
                    progress = 1;
                    mSeekresizepen.setProgress(1);
                }
                wks.setPenRadius(progress);
                wks.showPen();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The modify menu opens near its button: for a 120 px square button at left 300 and top
        // 900 the menu is placed at x 320 and y 870.
        mToolAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comicsMenuAddImageShow();
            }
        });
        mToolModifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comicsMenuModifyImageShow(mToolModifyImage.getLeft() + mToolModifyImage.getWidth() / 6, mToolModifyImage.getTop() - mToolModifyImage.getHeight() / 4, modeWizard);
            }
        });

        wks = (WorkspaceView) findViewById(R.id.vwWorkspace);
        // Registers the workspace callbacks that keep the tool icons, layer list and unlock button
        // in step with what the view reports.
        wks.setBitmapList(true);
        wks.setOnBitmapListener(new OnBitmapListener() {
            @Override
            public void onBitmapTextLongPress(int src) {
                // An index below zero means no layer was hit; otherwise the index is stored as the
                // text's tag so the edit dialog's confirm can find the same layer again.
                if (src > -1) {
                    wks.getBitmap(src).getTextProperty().setTag(src);
                    textFromUserModifyShow(src);
                }
            }

            @Override
            public void onSelectedChange() {
                // The modify icon follows whether any layer is selected; in wizard mode
                // showModifyIcon ignores this.
                if (wks.getIndexSelected().size() > 0) {
                    showModifyIcon(true);
                } else {
                    showModifyIcon(false);
                }
            }

            @Override
            public void onChangeBitmap() {
                refreshWorkspace();
            }

            @Override
            public void onLocked() {
                mToolunlock.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUnlocked() {
                mToolunlock.setVisibility(View.INVISIBLE);
            }

            // While a finger is down in the design step, the tool strip fades out and is made
            // invisible when the fade ends; touch up fades it back in, so the tools do not cover
            // the drawing.
            @Override
            public void onTouchDown() {
                // hide button tools
                if (currentWorkState == work_state_enum.work_state_design) {
                    Animation animation;
                    animation = AnimationUtils.loadAnimation(WorkspaceMainActivity.this, R.anim.fadeout_anim);
                    animation.setStartOffset(0);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mWorspaceToolsLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mWorspaceToolsLayout.startAnimation(animation);
                }
            }

            @Override
            public void onTouchUp() {
                // show button tools
                if (currentWorkState == work_state_enum.work_state_design) {
                    Animation animation;
                    animation = AnimationUtils.loadAnimation(WorkspaceMainActivity.this, R.anim.fadein_anim);
                    animation.setStartOffset(0);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mWorspaceToolsLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mWorspaceToolsLayout.startAnimation(animation);
                }
            }
        });
        // Known before setSelectionModeLayer, which leaves the layer menu out of the wizard.
        modeWizard = "newwiz".equalsIgnoreCase(getIntent().getStringExtra("fileName"));
        // The argument is not read; the call always puts the workspace in layer selection and
        // shows the layer menu when not in wizard mode.
        setSelectionModeLayer(true);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing fileName extra reads as an empty string, which is treated as a project
            // name.
            String fileName = extras.getString("fileName", "");
            if (!fileName.equalsIgnoreCase("new") && !fileName.equalsIgnoreCase("newwiz")) {
                wks.setFileName(extras.getString("fileName", ""));
                // The name is removed from the intent once it has been handed to the workspace.
                getIntent().removeExtra("fileName");
                load();
            } else {
                if (fileName.equalsIgnoreCase("newwiz")) {
                    // create new wizard
                    modeWizard = true;
                } else {
                    // create new
                    modeWizard = false;
                }
            }
            // Without extras neither the wizard nor the tooltip is shown.
            if (modeWizard) {
                modeWizardIndex = 0;
                refreshWizardUI();
            } else {
                comicsMenuToolTipsShow();
            }
        }

    }


    /**
     * The layer menu is rebuilt on every call, and the select-mode button is hidden because layer
     * selection is active again.
     */
    private void setSelectionModeLayer(boolean modelayer) {
        mSelectMode.setVisibility(View.INVISIBLE);
        if (!modeWizard) {
            comicsMenuLayerShow();
        }

        wks.setSelectionMode(WorkspaceView.enum_selectionMode.onLayer);
        refreshWorkspace();

    }


    /**
     * Brings the action bar, layer list, modify icon and pen button in line with the workspace. In
     * non-wizard mode it uses the layer menu without a null check, which relies on
     * setSelectionModeLayer having created it first.
     */
    private void refreshWorkspace() {
        invalidateOptionsMenu();
        if (mComicsMenuLayer != null) {
            mComicsMenuLayer.refreshLayers();
            // An empty workspace hides the layer menu even in wizard mode, when the menu exists.
            if (wks.getLayers().size() == 0) {
                mComicsMenuLayer.setVisible(false);
            }
        }
        if (wks.getIndexSelected().size() == 0) {
            mToolModifyImage.setVisibility(View.INVISIBLE);
        } else {
            if (!modeWizard) {
                mToolModifyImage.setVisibility(View.VISIBLE);
            }
        }

        if (!modeWizard) {
            if (wks.getLayers().size() == 0) {
                mComicsMenuLayer.setVisible(false);
            } else {
                mComicsMenuLayer.setVisible(true);
            }

        }
        refreshResizePenButton();
    }


    /**
     * Opens the text dialog filled with the text of the layer at src; that layer's text property
     * was already tagged with src by the long-press handler.
     */
    private void textFromUserModifyShow(final int src) {
        mTextFromUserModify = new InputTextDialog(this, mMainLayout);
        mTextFromUserModify.setMenuListener(new TextFromUserListener() {
            @Override
            public void onCancel() {
                mTextFromUserModify.hide();
            }

            @Override
            public void onConfirm(TextProperty textProperty) {
                // The layer is looked up again by the tag, so a layer deleted while the dialog was
                // open makes this a no-op and the dialog stays up.
                BitmapLevel bmp = wks.getBitmap(textProperty.getTag());
                if (bmp != null) {
                    bmp.setTextBitmap(textProperty, true);
                    mTextFromUserModify.hide();
                    // force refresh modify icon
                    if (wks.getCurrentBitmap().size() > 0) {
                        // Only the first selected layer is toggled off and on again, and the layer
                        // list is redrawn to match.
                        BitmapLevel tmp = wks.getCurrentBitmap().get(0);
                        tmp.setSelect(false);
                        tmp.setSelect(true);
                        if (mComicsMenuLayer != null) {
                            mComicsMenuLayer.refreshLayers();
                        }
                    }
                }
            }
        });
        mTextFromUserModify.show(wks.getBitmap(src).getTextProperty());
    }

    private void textFromUserModifyHide() {
        mTextFromUserModify.hide();
        mTextFromUserModify = null;
    }


    private void comicsMenuModifyImageHide() {
        if (mComicsMenuModifyImage != null) {
            mComicsMenuModifyImage.hide();
            mComicsMenuModifyImage = null;
        }
    }

    /**
     * The modeWizard parameter shadows the field; callers pass the field, so the menu learns
     * whether the wizard is running.
     */
    private void comicsMenuModifyImageShow(int x, int y, boolean modeWizard) {
        mComicsMenuModifyImage = new ComicsMenuModifyImage(this, mMainLayout);
        mComicsMenuModifyImage.setMenuListener(new ComicsMenuModifyImageListener() {
            @Override
            public void onBringBack() {
                wks.bringToBack();
            }

            @Override
            public void onBringFront() {
                wks.bringToFront();
            }

            @Override
            public void onDeleteImage() {
                // message confirmation
                Util.showMessage(WorkspaceMainActivity.this, getString(R.string.msg_delete), getString(R.string.msg_sure_delete), getString(R.string.msg_yes), getString(R.string.msg_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes button clicked
                                wks.deleteBitmap(wks.getIndexSelected());
                                // After a delete, the pen button and the rest of the workspace
                                // chrome are refreshed, because the selection that drove them may
                                // be gone.
                                refreshResizePenButton();
                                refreshWorkspace();
                                wks.invalidate();
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // No button clicked, do nothing
                            }
                        });
            }

            @Override
            public void onCloseComicsMenu() {

            }

            @Override
            public void onMenuClear() {
                // Each tool choice is followed by refreshResizePenButton so the modify icon shows
                // the new tool and the pen slider appears only for clear and paint.
                wks.setMode(BitmapLevel.tools_type.tools_clear);
                refreshResizePenButton();
            }

            @Override
            public void onMenuPaint() {
                wks.setMode(BitmapLevel.tools_type.tools_paint);
                refreshResizePenButton();
            }

            @Override
            public void onMenuMove() {
                wks.setMode(BitmapLevel.tools_type.tools_move);
                refreshResizePenButton();
            }

            @Override
            public void onMenuLock() {
                wks.lock();
            }

            @Override
            public void onMenuMirror() {
                wks.flipHorizontal();
            }

            @Override
            public void onMenuColors() {
                if (wks.getCurrentBitmap().size() > 0) {
                    comicsMenuChangeColorImageShow(wks.getCurrentBitmap());
                }
            }

            @Override
            public void onMenuClone() {
                wks.copy();
            }

            // Black and white is made by setting a white colour filter and a saturation of -127 on
            // every selected layer, then redrawing once.
            @Override
            public void onMenuBW() {
                if (wks.getCurrentBitmap() != null) {
                    for (int i = 0; i < wks.getCurrentBitmap().size(); i++) {
                        wks.getCurrentBitmap().get(i).setColorFilter(Color.WHITE);
                        wks.getCurrentBitmap().get(i).setSaturation(-127);
                    }
                    wks.invalidate();
                }
            }

            @Override
            public void onMenuSizex() {
                wks.setMode(BitmapLevel.tools_type.tools_movex);
                refreshResizePenButton();
            }

            @Override
            public void onMenuSizey() {
                wks.setMode(BitmapLevel.tools_type.tools_movey);
                refreshResizePenButton();
            }
        }, this);
        mComicsMenuModifyImage.show(x, y, modeWizard);
    }

    /**
     * The menu is seeded from the first layer in the list, so callers must pass a non-empty list;
     * both callers check the size first. Each slider change is applied to every selected layer and
     * then the view is redrawn once.
     */
    private void comicsMenuChangeColorImageShow(List<BitmapLevel> bmp) {
        mComicsMenuChangeColorImage = new ComicsMenuChangeColorImage(this, mMainLayout);
        mComicsMenuChangeColorImage.setMenuListener(new ComicsMenuChangeColorListener() {

            @Override
            public void onChangeBrightness(int value) {
                if (wks.getCurrentBitmap() != null) {
                    for (int i = 0; i < wks.getCurrentBitmap().size(); i++) {
                        wks.getCurrentBitmap().get(i).setBrightness(value);
                    }
                    wks.invalidate();
                }
            }

            @Override
            public void onChangeContrast(int value) {
                if (wks.getCurrentBitmap() != null) {
                    for (int i = 0; i < wks.getCurrentBitmap().size(); i++) {
                        wks.getCurrentBitmap().get(i).setContrast(value);
                    }
                    wks.invalidate();
                }
            }

            @Override
            public void onChangeSaturation(int value) {
                if (wks.getCurrentBitmap() != null) {
                    for (int i = 0; i < wks.getCurrentBitmap().size(); i++) {
                        wks.getCurrentBitmap().get(i).setSaturation(value);
                    }
                    wks.invalidate();
                }
            }

            @Override
            public void onChangeHue(int value) {
                if (wks.getCurrentBitmap() != null) {
                    for (int i = 0; i < wks.getCurrentBitmap().size(); i++) {
                        wks.getCurrentBitmap().get(i).setHue(value);
                    }
                    wks.invalidate();
                }
            }

            @Override
            public void onColorFilter(int value) {
                if (wks.getCurrentBitmap() != null) {
                    for (int i = 0; i < wks.getCurrentBitmap().size(); i++) {
                        wks.getCurrentBitmap().get(i).setColorFilter(value);
                    }
                    wks.invalidate();
                }
            }

            @Override
            public void onChangeAlpha(int value) {
                // This handler checks for an empty list where the others check for null, so with
                // no selection it does nothing.
                if (wks.getCurrentBitmap().size() > 0) {
                    for (int i = 0; i < wks.getCurrentBitmap().size(); i++) {
                        wks.getCurrentBitmap().get(i).setAlpha(value);
                    }
                    wks.invalidate();
                }
            }

            // Gradient endpoints reported by the menu are not used.
            @Override
            public void onChangeColor(int xStartColor, int yStartColor, int xEndColor, int yendcolor) {
            }

        }, this);
        // The menu is also told whether the wizard is running.
        mComicsMenuChangeColorImage.show(bmp.get(0), modeWizard);
    }

    private void comicsMenuChangeColorImageHide() {
        if (mComicsMenuChangeColorImage != null) {
            mComicsMenuChangeColorImage.hide();
            mComicsMenuChangeColorImage = null;
        }
    }

    private void comicsMenuAddImageHide() {
        if (mComicsMenuAddImage != null) {
            mComicsMenuAddImage.hide();
            mComicsMenuAddImage = null;
        }
    }

    private void comicsMenuAddImageShow() {
        // The add menu is anchored to the add button and told whether the wizard is running; each
        // choice starts one picture source, and all of them return through onActivityResult or the
        // text dialog.
        mComicsMenuAddImage = new ComicsMenuAddImage(this, mToolAddImage, mMainLayout, modeWizard);
        mComicsMenuAddImage.setMenuListener(new ComicsMenuAddImageListener() {
            @Override
            public void onChooseImageFromCamera() {

                try {
                    loadFromCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChooseImageFromGallery() {
                loadFromInternalGallery();
            }

            @Override
            public void onChooseImageFromWeb() {
                loadStickersFromWeb();
            }

            // Has no @Override and opens the same sticker gallery as onChooseImageFromWeb.
            public void onChooseFromWeb() {
                WorkspaceMainActivity.this.loadStickersFromWeb();
            }

            @Override
            public void onMenuText() {
                WorkspaceMainActivity.this.textFromUserNewShow(null);
            }

            @Override

            public void onMenuImageFromWeb() {
                loadImageFromWeb();
            }

            @Override
            public void onMenuTiles() {
                comicsMenuBackgroundTilesShow();
            }

        }, this);
        mComicsMenuAddImage.show();
    }

    private void comicsMenuBackgroundTilesHide() {
        mComicsMenuBackgroundTiles.hide();
        mComicsMenuBackgroundTiles = null;
    }

    /**
     * Picking a tile resource sets it as the workspace background and redraws.
     */
    private void comicsMenuBackgroundTilesShow() {
        mComicsMenuBackgroundTiles = new ComicsMenuBackgroundTiles(this, mMainLayout);
        mComicsMenuBackgroundTiles.setMenuListener(new ComicsMenuBackgroundTilesListener() {

            @Override
            public void onSetTiles(int resource) {
                wks.setTiles(resource);
                wks.invalidate();
            }
        }, this);
        mComicsMenuBackgroundTiles.show();
    }

    private void comicsMenuCropImageHide() {
        mComicsMenuCropImage.hide();
        mComicsMenuCropImage = null;
    }


    /**
     * Every picked picture passes through here. While the crop menu is open the action bar hides
     * navigation, and a confirmed crop adds the picture as a new layer.
     */
    private void comicsMenuCropImageShow(Bitmap bmp) {
        hidePrevNextButton = true;
        invalidateOptionsMenu();
        mComicsMenuCropImage = new ComicsMenuCropImage(this, mMainLayout, bmp);
        mComicsMenuCropImage.setMenuListener(new ComicsMenuCropImageListener() {
            @Override
            public void onImageCropped(Bitmap bitmap) {
                // A null crop result leaves the workspace and the hidden navigation unchanged.
                if (bitmap != null) {
                    wks.addBitmap(bitmap);
                    hidePrevNextButton = false;
                    invalidateOptionsMenu();
                    // In the wizard, adding a cropped picture counts as finishing the step, so the
                    // wizard moves on at once.
                    if (modeWizard) {
                        manageNextWizardAction();
                    }
                }
            }

            @Override
            public void onClose() {
                comicsMenuCropImageHide();
                hidePrevNextButton = false;
                invalidateOptionsMenu();
            }
        }, this);
        mComicsMenuCropImage.show();

    }

    /**
     * The argument pre-fills the dialog; the add menu passes null for a blank new text, and a
     * confirmed text becomes a new layer.
     */
    private void textFromUserNewShow(final TextProperty textProperty) {
        mTextFromUserNew = new InputTextDialog(this, mMainLayout);
        mTextFromUserNew.setMenuListener(new TextFromUserListener() {
            @Override
            public void onCancel() {
                mTextFromUserNew.hide();
            }

            @Override
            public void onConfirm(TextProperty textProperty) {

                wks.addText(textProperty);
                mTextFromUserNew.hide();
            }
        });
        mTextFromUserNew.show(textProperty);
    }

    private void textFromUserNewHide() {
        mTextFromUserNew.hide();
        mTextFromUserNew = null;
    }

    /**
     * The modify icon shows the active tool, with the edit icon for any other mode such as
     * nothing.
     */
    private void refreshResizePenButton() {
        switch (wks.getCurrentMode()) {
            case tools_move:
                mToolModifyImage.setImageResource(R.drawable.move);
                break;
            case tools_movex:
                mToolModifyImage.setImageResource(R.drawable.resizex);
                break;
            case tools_movey:
                mToolModifyImage.setImageResource(R.drawable.resizey);
                break;
            case tools_clear:
                mToolModifyImage.setImageResource(R.drawable.clear);
                break;
            case tools_paint:
                mToolModifyImage.setImageResource(R.drawable.paint);
                break;
            default:
                mToolModifyImage.setImageResource(R.drawable.edit);
        }

        // The pen button appears only for clear or paint with at least one layer selected, and the
        // slider is first set to the workspace's current pen radius so it does not jump.
        if ((wks.getCurrentMode() == BitmapLevel.tools_type.tools_clear || wks.getCurrentMode() == BitmapLevel.tools_type.tools_paint)
                && wks.getIndexSelected().size() > 0) {
            mResizePen.setVisibility(View.VISIBLE);
            mSeekresizepen.setProgress(wks.getPenRadius());
            wks.showPen();

        } else {
            mResizePen.setVisibility(View.INVISIBLE);
            mSeekresizepen.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * In wizard mode the steps in refreshWizardUI decide the icon's visibility, so selection
     * changes are ignored here.
     */
    private void showModifyIcon(boolean visible) {
        if (!modeWizard) {
            if (visible) {
                mToolModifyImage.setVisibility(View.VISIBLE);
                refreshResizePenButton();
            } else {
                mToolModifyImage.setVisibility(View.INVISIBLE);
                mResizePen.setVisibility(View.INVISIBLE);
                mSeekresizepen.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Back is handled in a fixed order: ignored while loading or saving, then closes help, then
     * steps back from crop, filter or share outside the wizard, then closes the first open overlay
     * found, and only then starts the double-press exit.
     */
    @Override
    public void onBackPressed() {

        if (loading || saving) {
            return;
        }
        if (helpVisible) {
            helpVisible = !helpVisible;
            showHelp(false, 0);
        } else if (currentWorkState != work_state_enum.work_state_design && !modeWizard) {
            managePrevAction();
        } else {
            // Overlays are closed one per press, in this priority: tiles, crop, add, modify,
            // colour (not in the wizard), new text, text edit.
            if (mComicsMenuBackgroundTiles != null && mComicsMenuBackgroundTiles.isVisible()) {
                comicsMenuBackgroundTilesHide();
            } else if (mComicsMenuCropImage != null && mComicsMenuCropImage.isVisible()) {
                // Closing crop by back must also bring back the navigation it hid.
                comicsMenuCropImageHide();
                hidePrevNextButton = false;
                invalidateOptionsMenu();
            } else if (mComicsMenuAddImage != null && mComicsMenuAddImage.isVisible()) {
                comicsMenuAddImageHide();
            } else if (mComicsMenuModifyImage != null && mComicsMenuModifyImage.isVisible()) {
                comicsMenuModifyImageHide();
            } else if (mComicsMenuChangeColorImage != null && mComicsMenuChangeColorImage.isVisible() && !modeWizard) {
                // In the wizard the colour menu belongs to a step, so back does not close it.
                comicsMenuChangeColorImageHide();
            } else if (mTextFromUserNew != null && mTextFromUserNew.isVisible()) {
                textFromUserNewHide();
            } else if (mTextFromUserModify != null && mTextFromUserModify.isVisible()) {
                textFromUserModifyHide();
            } else {
                if (doubleBackToExitPressedOnce) {
                    // A second press with at least one layer asks whether to save; yes saves and
                    // then closes through onSaved, no closes at once. With no layers it closes at
                    // once.
                    if (wks.getNumBitmap() > 0) {
                        // message confirmation
                        Util.showMessage(this, getString(R.string.msg_save_project), getString(R.string.msg_sure_save_project), getString(R.string.msg_yes), getString(R.string.msg_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes button clicked: save and close
                                        save(true);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // No button clicked: close without saving
                                        finish();
                                    }
                                });
                    } else {
                        finish();
                    }
                } else {
                    // The first press only arms the flag and shows a hint; the timer disarms it
                    // after 2000 ms.
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, getString(R.string.msg_back_menu), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Called on the main thread after a save that was asked to close the screen.
     */
    private void onSaved() {
        finish();
    }


    /**
     * The capture always goes to the same file in the external storage root, so each capture
     * overwrites the last; its path is kept in a field because the camera result intent is not
     * used.
     */
    private void loadFromCamera() throws IOException {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileCaptured = new File(Environment.getExternalStorageDirectory(), "imagecaptured.jpg");
        Uri uri = Uri.fromFile(fileCaptured);
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraintent, RESULT_FROM_CAMERA);
    }


    /**
     * If starting the picker throws, the exception is caught and nothing happens.
     */
    private void loadFromInternalGallery() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, RESULT_FROM_GALLERY);
        } catch (Exception e) {

        }
    }

    /**
     * The sticker gallery and the web image search both report back with RESULT_FROM_WEB and leave
     * the picture in the shared GlobalEnv instance.
     */
    private void loadStickersFromWeb() {
        Intent intent = new Intent(WorkspaceMainActivity.this, WebGalleryActivity.class);
        startActivityForResult(intent, RESULT_FROM_WEB);
    }

    private void loadImageFromWeb() {
        Intent intent = new Intent(WorkspaceMainActivity.this, ImageFromWebActivity.class);
        startActivityForResult(intent, RESULT_FROM_WEB);
    }


    /**
     * Each source ends in the crop menu: camera reads the captured file, gallery resolves the
     * picked content URI to a file path, and web takes the bitmap held by GlobalEnv.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked image that cannot be read is reported to the user.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            Bitmap bmp;
            // A result that is not RESULT_OK is ignored without a message.
            switch (requestCode) {
                case RESULT_FROM_CAMERA:
                    if (resultCode == RESULT_OK) {
                        bmp = Util.loadBitmap(this, fileCaptured.toString());
                        if (bmp != null) {
                            comicsMenuCropImageShow(bmp);
                        } else {
                            Toast.makeText(this, getString(R.string.msg_image_not_loaded), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case RESULT_FROM_GALLERY:
                    // Only the DATA column is requested, so column 0 of the first row is the
                    // picked image's file path.
                    if (resultCode == RESULT_OK && data != null) {
                        Uri _uri = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // A null cursor makes moveToFirst throw; the outer catch then shows the
                        // not-loaded message.
                        Cursor cursor = getContentResolver().query(_uri, filePathColumn, null, null, null);
                        final String imageFilePath;
                        try {
                            cursor.moveToFirst();
                            imageFilePath = cursor.getString(0);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        bmp = Util.loadBitmap(this, imageFilePath);
                        if (bmp != null) {
                            comicsMenuCropImageShow(bmp);
                        } else {
                            Toast.makeText(this, getString(R.string.msg_image_not_loaded), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case RESULT_FROM_WEB:
                    if (resultCode == RESULT_OK) {
                        // A null shared bitmap skips cropping with no message.
                        if (GlobalEnv.getInstance().getBitmap() != null) {
                            comicsMenuCropImageShow(GlobalEnv.getInstance().getBitmap());
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.msg_image_not_loaded), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * The menu is cleared and inflated again on each call, every action is hidden, and then only
     * those that fit the current mode and step are shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        mMenu = menu;
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_workspace, menu);
        MenuItem savePrjAction = menu.findItem(R.id.action_save_prj);
        MenuItem helpAction = menu.findItem(R.id.action_help);
        MenuItem nextAction = menu.findItem(R.id.action_next);
        MenuItem prevWizard = menu.findItem(R.id.action_prev_wizard);
        MenuItem nextWizard = menu.findItem(R.id.action_next_wizard);
        MenuItem prevAction = menu.findItem(R.id.action_prev);
        MenuItem saveAction = menu.findItem(R.id.action_save);
        MenuItem shareAction = menu.findItem(R.id.action_share);
        nextAction.setVisible(false);
        prevAction.setVisible(false);
        helpAction.setVisible(false);
        saveAction.setVisible(false);
        shareAction.setVisible(false);
        savePrjAction.setVisible(false);
        nextWizard.setVisible(false);
        prevWizard.setVisible(false);
        // Outside the wizard nothing is shown while two or more overlays are open; for example,
        // with the layer menu and the add menu both up the count is 2.
        if (!modeWizard) {
            // Design shows help plus save-project and next once at least one layer exists; share
            // shows previous, save and share; crop and filter show previous and next.
            if (numViewControl <= 1) {
                nextWizard.setVisible(false);
                if (currentWorkState == work_state_enum.work_state_design) {
                    helpAction.setVisible(true);
                    prevAction.setVisible(false);
                    saveAction.setVisible(false);
                    shareAction.setVisible(false);
                    savePrjAction.setVisible(wks.getNumBitmap() > 0);
                    nextAction.setVisible(wks.getNumBitmap() > 0);


                } else if (currentWorkState == work_state_enum.work_state_share) {
                    nextAction.setVisible(false);
                    helpAction.setVisible(false);
                    prevAction.setVisible(true);
                    saveAction.setVisible(true);
                    shareAction.setVisible(true);
                    savePrjAction.setVisible(false);

                } else {
                    nextAction.setVisible(true);
                    prevAction.setVisible(true);
                    helpAction.setVisible(false);
                    saveAction.setVisible(false);
                    shareAction.setVisible(false);
                    savePrjAction.setVisible(false);
                }
            }
        } else {
            nextAction.setVisible(false);
            prevAction.setVisible(false);
            helpAction.setVisible(false);
            saveAction.setVisible(false);
            shareAction.setVisible(false);
            savePrjAction.setVisible(false);

            // Wizard examples: at step 0 with one layer, next and help show and previous stays
            // hidden; at step 8 previous, save and share show and next is hidden; while
            // hidePrevNextButton is set all of them are hidden.
            if (modeWizardIndex == 0 || hidePrevNextButton || modeWizardIndex == 8) {
                nextWizard.setVisible(wks.getNumBitmap() > 0);
                helpAction.setVisible(true);
                if (modeWizardIndex == 8) {
                    saveAction.setVisible(true);
                    shareAction.setVisible(true);
                    prevWizard.setVisible(true);
                    nextWizard.setVisible(false);
                } else if (modeWizardIndex == 0) {
                    prevWizard.setVisible(false);
                }
                if (hidePrevNextButton) {
                    helpAction.setVisible(false);
                    nextWizard.setVisible(false);
                    prevWizard.setVisible(false);
                    saveAction.setVisible(false);
                    shareAction.setVisible(false);
                }
            } else {
                // Steps 1 to 7 show next, help and previous.
                if (modeWizardIndex > 0 && !hidePrevNextButton) {
                    nextWizard.setVisible(true);
                    helpAction.setVisible(true);
                    if (modeWizardIndex > 0) {
                        prevWizard.setVisible(true);
                    } else {
                        prevWizard.setVisible(false);
                    }
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Switches the workspace between design, crop, filter and share settings, records the new
     * step, and rebuilds the menu. Only crop and filter change the filter or preview flags; share
     * leaves the workspace as the filter step left it.
     */
    private void RefreshState(work_state_enum newState) {
        switch (newState) {
            case work_state_design:
                if (!modeWizard) {
                    mToolAddImage.setVisibility(View.VISIBLE);
                }

                wks.setCrop(false);
                wks.setFilter(0);
                wks.setPreview(false);
                mWorspaceToolsLayout.setVisibility(View.VISIBLE);

                break;
            case work_state_crop:
                // Leaving design for crop drops the selection and, outside the wizard, offers to
                // save the project without closing.
                if (currentWorkState == work_state_enum.work_state_design) {
                    wks.cancelSelect();
                    if (!modeWizard) {
                        // message confirmation
                        Util.showMessage(this, getString(R.string.msg_save_project), getString(R.string.msg_sure_save_project), getString(R.string.msg_yes), getString(R.string.msg_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes button clicked: save the project
                                        save(false);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // No button clicked, do nothing
                                    }
                                });
                    }
                }
                mWorspaceToolsLayout.setVisibility(View.INVISIBLE);

                wks.setCrop(true);
                wks.setFilter(0);
                wks.setPreview(false);


                break;
            case work_state_filter:
                mWorspaceToolsLayout.setVisibility(View.INVISIBLE);

                wks.setCrop(false);
                wks.setFilter(0);
                wks.setPreview(true);


                break;
            case work_state_share:
                mWorspaceToolsLayout.setVisibility(View.INVISIBLE);

                break;
        }
        // The step is stored after the switch, so the crop case can still see that it came from
        // design.
        currentWorkState = newState;

        invalidateOptionsMenu();

    }

    /**
     * Closes help and every open overlay before stepping forward; from share there is no next
     * step, so only the closing takes effect.
     */
    private void manageNextAction() {
        helpVisible = false;
        showHelp(false, 0);
        if (mComicsMenuBackgroundTiles != null) {
            comicsMenuBackgroundTilesHide();
        }

        if (mComicsMenuCropImage != null) {
            comicsMenuCropImageHide();
        }
        if (mComicsMenuAddImage != null) {
            comicsMenuAddImageHide();
        }
        if (mComicsMenuModifyImage != null) {
            comicsMenuModifyImageHide();
        }
        if (mComicsMenuChangeColorImage != null) {
            comicsMenuChangeColorImageHide();
        }
        if (mTextFromUserNew != null) {
            textFromUserNewHide();
        }
        if (mTextFromUserModify != null) {
            textFromUserModifyHide();
        }

        // The filter menu is opened before entering filter and closed before entering share, so it
        // is up only during the filter step.
        if (currentWorkState == work_state_enum.work_state_design) {
            RefreshState(work_state_enum.work_state_crop);
        } else if (currentWorkState == work_state_enum.work_state_crop) {
            comicsMenuFilterImageShow();
            RefreshState(work_state_enum.work_state_filter);
        } else if (currentWorkState == work_state_enum.work_state_filter) {

            comicsMenuFilterImageHide();
            RefreshState(work_state_enum.work_state_share);
        }
    }

    private void hideHelp() {
        if (mHelpLayout != null) {
            mHelpLayout.setVisibility(View.GONE);
            helpVisible = false;
        }
    }

    /**
     * Steps back one state; from design nothing changes apart from closing help.
     */
    private void managePrevAction() {
        helpVisible = false;
        showHelp(false, 0);
        if (currentWorkState == work_state_enum.work_state_share) {
            comicsMenuFilterImageShow();
            RefreshState(work_state_enum.work_state_filter);
        } else if (currentWorkState == work_state_enum.work_state_filter) {
            comicsMenuFilterImageHide();
            RefreshState(work_state_enum.work_state_crop);
        } else if (currentWorkState == work_state_enum.work_state_crop) {
            RefreshState(work_state_enum.work_state_design);
        }
    }


    /**
     * The layer menu lives in the tool strip and starts with the workspace's layers; choosing
     * layers selects them in the workspace.
     */
    private void comicsMenuLayerShow() {
        mComicsMenuLayer = new ComicsMenuLayers(this, mWorspaceToolsLayout, wks.getLayers());
        mComicsMenuLayer.setMenuListener(new ComicsMenuLayerListener() {
            @Override
            public void onLayerSelected(List<Integer> index) {
                wks.setSelectedBitmap(index);
                showModifyIcon(index.size() > 0);
            }

            // Closing the layer list switches to touch selection and shows the select-mode button,
            // whose tap rebuilds the layer menu.
            @Override
            public void onCloseLayer() {
                mSelectMode.setVisibility(View.VISIBLE);
                wks.setSelectionMode(WorkspaceView.enum_selectionMode.onTouch);
            }
        }, this);

        mComicsMenuLayer.show();


    }

    private void comicsMenuLayerHide() {
        mComicsMenuLayer.hide();
        mComicsMenuLayer = null;
    }


    /**
     * Navigation stays hidden until the wizard overlay reports onHide, so the user reads a step
     * before moving on.
     */
    private void comicsMenuWizardShow() {
        hidePrevNextButton = true;
        invalidateOptionsMenu();
        // One overlay serves every step: show() switches its panel, so a panel left open is
        // replaced rather than covered.
        if (mComicsMenuWizard == null) {
            // The listener is attached only when the overlay is first built, because later calls
            // reuse it.
            mComicsMenuWizard = new ComicsMenuWizard(this, mWizardAreaLayout);
            mComicsMenuWizard.setMenuWizardListener(new ComicsMenuWizardListener() {
                @Override
                public void onHide() {
                    hidePrevNextButton = false;
                    invalidateOptionsMenu();
                }
            });
        }
        mComicsMenuWizard.show(modeWizardIndex);
    }


    private void comicsMenuWizardHide() {
        mComicsMenuWizard.hide();
        mComicsMenuWizard = null;
    }

    /**
     * Shows one of six random tips at start of a free project.
     */
    private void comicsMenuToolTipsShow() {
        int msgId = R.string.msg_tooltips1;
        // Math.random() * 5 lies in [0, 5), rounding gives 0 to 5, and adding 1 gives 1 to 6, with
        // 1 and 6 each about half as likely as the others.
        int tooltip = (int) Math.round(Math.random() * 5) + 1;
        switch (tooltip) {
            case 1:
                msgId = R.string.msg_tooltips1;
                break;
            case 2:
                msgId = R.string.msg_tooltips2;
                break;
            case 3:
                msgId = R.string.msg_tooltips3;
                break;
            case 4:
                msgId = R.string.msg_tooltips4;
                break;
            case 5:
                msgId = R.string.msg_tooltips5;
                break;
            case 6:
                msgId = R.string.msg_tooltips6;
                break;
        }

        mComicsMenuToolTips = new ComicsMenuToolTips(this, mWorspaceToolsLayout);
        mComicsMenuToolTips.setMenuListener(new ComicsMenuToolTipsListener() {

            @Override
            public void onCloseLayer() {
            }
        }, this);

        mComicsMenuToolTips.show(msgId);
    }

    private void comicsMenuToolTipsHide() {
        mComicsMenuToolTips.hide();
        mComicsMenuToolTips = null;
    }

    /**
     * The filter menu only passes the chosen filter resource to the workspace; it is built fresh
     * each time.
     */
    private void comicsMenuFilterImageShow() {

        mComicsMenuFilterImage = new ComicsMenuFilterImage(this, mMainLayout);
        mComicsMenuFilterImage.setMenuListener(new ComicsMenuImageFilterListener() {

            @Override
            public void onSetFilter(int resource) {
                wks.setFilter(resource);
            }
        }, this);
        mComicsMenuFilterImage.show();
    }

    private void comicsMenuFilterImageHide() {
        if (mComicsMenuFilterImage != null) {
            mComicsMenuFilterImage.hide();
            mComicsMenuFilterImage = null;
        }
    }


    /**
     * Returns true for every item handled here and lets the superclass decide for the rest.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {


            case R.id.action_save_prj:
                // The selection is dropped before saving the project, and the screen stays open.
                wks.cancelSelect();

                save(false);
                break;

            case R.id.action_help:
                if (!modeWizard) {
                    helpVisible = !helpVisible;
                    showHelp(helpVisible, 1);
                } else {
                    // In the wizard, help shows the current step's wizard panel again instead of
                    // the help page.
                    comicsMenuWizardShow();
                }
                break;
            case R.id.action_prev:
                managePrevAction();
                break;

            case R.id.action_next:
                manageNextAction();
                break;
            case R.id.action_prev_wizard:
                managePrevWizardAction();
                break;

            case R.id.action_next_wizard:
                manageNextWizardAction();
                break;
            // Save and share act on the workspace directly; neither touches the saving flag.
            case R.id.action_save:
                wks.saveToFile();
                break;
            case R.id.action_share:
                wks.share();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the selection, then serializes the workspace in the background; closemenu decides
     * whether the screen closes once that is done.
     */
    private void save(boolean closemenu) {
        wks.deselectAll();
        asyncSerialize serializeTask = new asyncSerialize();
        serializeTask.execute(closemenu);
        // The flag is set after execute but still before it is cleared, since the clearing step is
        // posted to the main thread and only runs after this method returns.
        saving = true;
    }

    /**
     * Starts the background load of the project whose name postCreate gave the workspace, and
     * blocks the back key until it finishes.
     */
    private void load() {
        asyncDeserialize deserializeTask = new asyncDeserialize();
        deserializeTask.execute();
        loading = true;

    }

    /**
     * The progress dialog cannot be cancelled, so the user waits for the save to finish.
     */
    private class asyncSerialize extends AsyncTask<Boolean, Boolean, Boolean> {
        ProgressDialog progressDialog;


        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WorkspaceMainActivity.this);
            progressDialog.setMessage(getString(R.string.msg_please_wait_save));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(final Boolean... values) {
            // Serialization runs off the main thread; everything after it that touches views is
            // posted to the main looper.
            wks.serialize();

            // finish on the UI thread
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.dismiss();
                        // values[0] is the closemenu argument of save, so true closes the screen
                        // after the dialog is dismissed.
                        if (values[0]) {
                            onSaved();
                        }
                        // Any exception in this posted step is swallowed, and in that case saving
                        // may stay true.
                        saving = false;
                    } catch (Exception e) {
                    }
                }
            });
            return true;

        }

        protected void onProgressUpdate(Integer... progress) {

        }

        protected void onPostExecute(List<Message> result) {

        }
    }

    /**
     * Loads the project in the background and then finishes setting up the view on the main
     * thread.
     */
    private class asyncDeserialize extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;


        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WorkspaceMainActivity.this);
            progressDialog.setMessage(getString(R.string.msg_please_wait_load));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(final String... values) {

            // Reading runs off the main thread; setup that touches the view and the menus is
            // posted back.
            wks.deserialize();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The view is set up and redrawn before the flag is cleared, so back stays
                    // blocked until the loaded layers are usable.
                    wks.initAfterDeserialize();
                    wks.invalidate();
                    loading = false;
                    // A project saved while locked shows the unlock button at once.
                    if (wks.isLocked()) {
                        mToolunlock.setVisibility(View.VISIBLE);
                    }
                    progressDialog.dismiss();

                    // The menu is refreshed by hand once it exists, since its actions depend on
                    // how many layers were loaded.
                    if (mMenu != null) {
                        onPrepareOptionsMenu(mMenu);
                    }

                    refreshWorkspace();
                }
            });


            return "";
        }


        protected void onProgressUpdate(Integer... progress) {

        }


        protected void onPostExecute(List<Message> result) {

        }


    }


    /**
     * Reports the screen's stop to Google Analytics, paired with the start report in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * num picks the help page; only page 1, the one help layout, exists.
     */
    private void showHelp(boolean visible, int num) {
        // Showing help first closes the add and modify menus so they do not sit above the help
        // layout, then adds a freshly inflated full-size layout; hiding removes the layout added
        // last.
        if (visible) {
            comicsMenuAddImageHide();
            comicsMenuModifyImageHide();
            switch (num) {

                case 1:
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    mHelpLayout = (RelativeLayout) inflater.inflate(R.layout.layout_help, null);
                    RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mHelpLayout.setLayoutParams(paramsRoot);
                    mMainLayout.addView(mHelpLayout);
                    break;

            }
        } else {
            mMainLayout.removeView(mHelpLayout);
        }

    }

    /**
     * Sets up the tools, selection and state for the current wizard step and then shows that
     * step's panel. Moves between steps go through manageNextWizardAction and
     * managePrevWizardAction, which change the index before calling this.
     */
    private void refreshWizardUI() {
        switch (modeWizardIndex) {
            // Step 0 collects pictures; only the add button is offered.
            case 0:
                comicsMenuWizardShow();

                // reset
                mToolAddImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                // On entering step 1 forwards, the first layer is removed: with three layers the
                // new second one is also sent to the back, and with two layers one is left.
                if (wks.getNumBitmap() == 3 && lastModeWizardIndex < modeWizardIndex) {
                    wks.deleteBitmap(0);
                    wks.setSelectedBitmap(1);
                    wks.bringToBack();
                    wks.setSelectedBitmap(1);
                } else if (wks.getNumBitmap() == 2 && lastModeWizardIndex < modeWizardIndex) {
                    wks.deleteBitmap(0);
                    wks.setSelectedBitmap(1);

                } else if (wks.getNumBitmap() == 2 && lastModeWizardIndex > modeWizardIndex) {
                    wks.setSelectedBitmap(1);
                } else {
                    wks.setSelectedBitmap(0);
                }
                // Whatever branch ran, the last layer ends up selected; with two layers that is
                // index 1.
                wks.setSelectedBitmap(wks.getNumBitmap() - 1);
                wks.setMode(BitmapLevel.tools_type.tools_move);
                mToolModifyImage.setVisibility(View.INVISIBLE);
                mToolAddImage.setVisibility(View.INVISIBLE);
                comicsMenuWizardShow();

                break;
            // Step 2 selects the last layer, shows the modify icon and starts in clear mode.
            case 2:
                wks.setSelectedBitmap(wks.getNumBitmap() - 1);
                mToolModifyImage.setVisibility(View.VISIBLE);
                mToolAddImage.setVisibility(View.INVISIBLE);
                wks.setMode(BitmapLevel.tools_type.tools_clear);
                comicsMenuWizardShow();
                break;
            // Step 3 returns to moving, clears the selection and offers the add button again.
            case 3:
                // go to Move tools
                mToolModifyImage.setVisibility(View.INVISIBLE);
                mToolAddImage.setVisibility(View.VISIBLE);

                wks.setMode(BitmapLevel.tools_type.tools_move);
                refreshResizePenButton();
                wks.deselectAll();
                comicsMenuWizardShow();

                break;
            // Step 4 closes the colour menu left open by step 5 when stepping back, and then
            // selects the first layer for moving.
            case 4:

                comicsMenuChangeColorImageHide();

                // On entering step 4 forwards with three layers, the first one is deleted and the
                // layer order changed before the first layer is selected.
                if (wks.getNumBitmap() == 3 && lastModeWizardIndex < modeWizardIndex) {
                    wks.deleteBitmap(0);
                    wks.bringToBack();
                    wks.setSelectedBitmap(0);
                } else if (wks.getNumBitmap() == 2 && lastModeWizardIndex < modeWizardIndex) {
                    wks.bringToBack();
                    wks.setSelectedBitmap(0);
                } else if (wks.getNumBitmap() == 2 && lastModeWizardIndex > modeWizardIndex) {
                    wks.setSelectedBitmap(0);
                } else {
                    wks.setSelectedBitmap(0);
                }


                wks.setMode(BitmapLevel.tools_type.tools_move);
                mToolModifyImage.setVisibility(View.INVISIBLE);
                mToolAddImage.setVisibility(View.INVISIBLE);

                comicsMenuWizardShow();
                break;
            // Step 5 returns to the design state with no active tool and opens the colour menu for
            // the first layer.
            case 5:
                RefreshState(work_state_enum.work_state_design);
                mToolModifyImage.setVisibility(View.INVISIBLE);
                mToolAddImage.setVisibility(View.INVISIBLE);
                wks.setSelectedBitmap(0);

                wks.setMode(BitmapLevel.tools_type.tools_nothing);
                if (wks.getCurrentBitmap().size() > 0) {
                    comicsMenuChangeColorImageShow(wks.getCurrentBitmap());
                }
                comicsMenuWizardShow();
                break;
            // Step 6 closes the filter and colour menus and enters the crop state.
            case 6:
                comicsMenuFilterImageHide();
                comicsMenuChangeColorImageHide();
                comicsMenuWizardShow();
                RefreshState(work_state_enum.work_state_crop);
                break;
            // Step 7 opens the filter menu together with the filter state.
            case 7:
                comicsMenuWizardShow();
                comicsMenuFilterImageShow();
                RefreshState(work_state_enum.work_state_filter);
                break;
            // Step 8 saves the project without closing the screen and enters the share state,
            // where the menu offers save and share.
            case 8:

                comicsMenuFilterImageHide();
                save(false);
                RefreshState(work_state_enum.work_state_share);
                invalidateOptionsMenu();
                comicsMenuWizardShow();
                break;
        }
        // The pen button is refreshed after every step because the steps change the tool mode.
        refreshResizePenButton();
        // Recording the step here lets the next call see which way the user moved.
        lastModeWizardIndex = modeWizardIndex;
    }

    /**
     * Moves one step forward; the menu hides next at step 8, but a confirmed crop in the wizard
     * also calls this.
     */
    private void manageNextWizardAction() {
        modeWizardIndex++;
        invalidateOptionsMenu();
        refreshWizardUI();
    }

    /**
     * Moves one step back; the menu hides previous at step 0.
     */
    private void managePrevWizardAction() {
        modeWizardIndex--;
        invalidateOptionsMenu();
        refreshWizardUI();
    }

}
