/*
 * Builds an overlay panel for typing a text sticker, made of an edit field, a color picker, a
 * shadow checkbox and a scrollable list of bundled fonts. The panel is inflated once in the
 * constructor and then attached to or removed from the given container. Calling show with a
 * starting TextProperty loads it into the controls. Color and font edits are written straight into
 * the shared mTextProperty, while the text and the shadow flag are read only when confirm is
 * pressed. hide posts a zoom-out whose end detaches the panel, and show reattaches it with a
 * zoom-in.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.customviews.ColorPickerView;
import com.bravabex.photo.maskapppremium.interfaces.ColorPickerListener;

import java.util.ArrayList;
import java.util.List;

public class InputTextDialog {
    ColorPickerView imgColorView;
    TextFromUserListener nTextFromUserListener;
    RelativeLayout mViewContainer;
    ViewControlListener nViewControlListener;
    EditText txtTextSticker;
    LinearLayout editTextLayout;
    LinearLayout layoutFonts;
    ScrollView scrollviewfonts;
    Context mContext;
    ImageButton btnFonts;
    ImageButton btnCancelText;
    ImageButton btnConfirmText;
    ImageView imgColor;
    CheckBox btnShadow;
    /**
     * Posted by hide; it runs the zoom-out animation that ends in removeComics, and show drops it
     * from the handler if it is still queued.
     */
    Runnable showmenuRun;
    /**
     * Set by show and cleared by hide and removeComics; show attaches and animates only while this
     * is false, so a second show just reloads the controls.
     */
    boolean mMenuVisible = false;
    boolean fontVisible = false;
    ArrayList<Typeface> fontsList;
    ArrayList<String> fontsListString;
    List<String> fonts;
    /**
     * Working state of the sticker being edited; confirm hands the listener a copy, so later edits
     * here do not change what the listener already received.
     */
    TextProperty mTextProperty;
    Handler mHandler;

    public InputTextDialog(Context context, RelativeLayout viewContainer ) {
        mContext = context;
        mViewContainer = viewContainer;
        fontsList = new ArrayList<Typeface>();
        fontsListString = new ArrayList<String>();
        mTextProperty = new TextProperty();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no root, so show must set the layout params before the panel is added to
        // the container.
        editTextLayout = (LinearLayout) inflater.inflate(R.layout.layout_input_text_dialog, null);
        fonts = new ArrayList<String>();
        scrollviewfonts = (ScrollView)editTextLayout.findViewById(R.id.scrollviewfonts);
        layoutFonts = (LinearLayout) editTextLayout.findViewById(R.id.layoutFonts);
        // The font list starts hidden, and fontVisible starts false to match.
        scrollviewfonts.setVisibility(View.INVISIBLE);
        txtTextSticker = (EditText)editTextLayout.findViewById(R.id.txtTextSticker);
        txtTextSticker.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

                // Every edit rechecks the confirm button, so it is visible only while the field
                // holds at least one character.
                refreshConfirmButton();
            }
        });
        imgColorView = (ColorPickerView)editTextLayout.findViewById(R.id.imgColorView);
        imgColorView.setOnColorPickerListener(new ColorPickerListener() {
            @Override
            public void onColorChanged(int color) {
                imgColor.setBackgroundColor(color);
                // The swatch and the property both follow the picker, so the property color is
                // always the picker's current color.
                mTextProperty.setColor(imgColorView.getColor());
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch() {

            }
        });
        imgColor = (ImageView)editTextLayout.findViewById(R.id.imgColor);
        // Before the first show, the swatch shows the picker's own starting color.
        imgColor.setBackgroundColor(imgColorView.getColor());
        imgColor.invalidate();

        btnShadow = (CheckBox)editTextLayout.findViewById(R.id.btnShadow);
        btnConfirmText = (ImageButton)editTextLayout.findViewById(R.id.btnConfirmText);
        btnConfirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing and the property is left unchanged.
                if( nTextFromUserListener != null){

                    int tagfont = (Integer)txtTextSticker.getTag();
                     // Shadow and text are read from the controls only here; color and font were
                     // already written into the property when they changed.
                     mTextProperty.setShadow(btnShadow.isChecked());
                      mTextProperty.setValue(txtTextSticker.getText().toString());

                    TextProperty ret = new TextProperty();
                    // The copy decouples the listener's result from the working property, which
                    // keeps changing while the panel is reused.
                    ret.copyFrom(mTextProperty);

                    nTextFromUserListener.onConfirm(ret);
                }
            }
        });
        btnFonts = (ImageButton)editTextLayout.findViewById(R.id.btnFonts);
        btnFonts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each press toggles the font list between shown and hidden.
                showFont(!fontVisible);
            }
        });
        btnCancelText = (ImageButton)editTextLayout.findViewById(R.id.btnCancelText);
        btnCancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( nTextFromUserListener != null){
                    nTextFromUserListener.onCancel();
                    // The font list is closed only when a listener is set, and the panel itself
                    // stays attached; only hide removes it.
                    showFont(false);
                }
            }
        });

        // The no-argument Handler is bound to the looper of the thread that builds the dialog, so
        // showmenuRun runs on that thread.
        mHandler = new Handler();
        showmenuRun = new Runnable(){
            @Override
            public void run(){
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zoomout_anim);
                animation.setStartOffset(0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The panel is detached only after the zoom-out finishes, so the exit
                        // animation stays visible.
                        removeComics();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                editTextLayout.startAnimation(animation);
            }
        };

        // Sets the confirm button from whatever text the inflated field holds at this point.
        refreshConfirmButton();
        // The font menu is built once per dialog, not on each show.
        loadFontMenu();
    }

    private void showFont(boolean visible)
    {
        fontVisible = visible;
        if (fontVisible) scrollviewfonts.setVisibility(View.VISIBLE);
        else scrollviewfonts.setVisibility(View.INVISIBLE);
    }

    public void setMenuListener(TextFromUserListener textFromUserListener)
    {
        nTextFromUserListener = textFromUserListener;
    }

    public boolean isVisible()
    {
        return mMenuVisible;
    }

    public void hide()
    {
        // The flag is cleared at once, so isVisible reports false while the exit animation is
        // still running.
        mMenuVisible = false;

        // Posted rather than run directly, so the zoom-out starts on a later pass of the message
        // loop.
        mHandler.post(showmenuRun);
    }
    public void show(TextProperty textProperty)
    {
        if (textProperty == null)
        {
            // A null argument means a new sticker, which gets a transparent color, empty text,
            // shadow on and the first bundled font.
            mTextProperty.setColor(Color.TRANSPARENT);
            mTextProperty.setValue("");
            mTextProperty.setShadow(true);
            mTextProperty.setFont("fonts/font1.ttf");
        }
        else mTextProperty.copyFrom(textProperty);
        show();
    }

    private void refreshConfirmButton(){
        // For example, "" gives length 0 and hides the button, while "a" gives length 1 and shows
        // it.
        if (txtTextSticker.getText().toString().length() > 0) {
            btnConfirmText.setVisibility(View.VISIBLE);
        }else{
            btnConfirmText.setVisibility(View.INVISIBLE);
        }
    }

    private void show(){
        if (mTextProperty != null) {
            // The font is rebuilt from the stored asset path, so the property only ever needs to
            // hold the path.
            Typeface currentFont = Typeface.createFromAsset(mContext.getAssets(), mTextProperty.getFont());
            txtTextSticker.setTypeface(currentFont);
            txtTextSticker.setTag(fonts.indexOf(currentFont));
            // Setting the text fires the TextWatcher, so the confirm button's visibility follows
            // the loaded text.
            txtTextSticker.setText(mTextProperty.getValue());
            imgColorView.setColor(mTextProperty.getColor());
            imgColor.setBackgroundColor(mTextProperty.getColor());
            btnShadow.setChecked(mTextProperty.isShadow());
            if(!mMenuVisible){
                // MATCH_PARENT makes the panel cover the whole container.
                RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                editTextLayout.setLayoutParams(paramsRoot);
                mMenuVisible = true;
                // After hide the panel stays attached until its exit animation ends: the pending
                // exit step is dropped and the zoom-in below replaces a running one.
                mHandler.removeCallbacks(showmenuRun);
                // addView would throw if the panel still had a parent, which happens when show
                // follows hide before the exit animation ends.
                if (editTextLayout.getParent() == null) {
                    mViewContainer.addView(editTextLayout);
                }
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zoomin_anim);
                animation.setStartOffset(0);
                animation.setAnimationListener(new Animation.AnimationListener() {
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
                editTextLayout.startAnimation(animation);
            }

            // onShow is reported on every show, including calls that only reload an already
            // visible panel.
            if( nViewControlListener != null){
                nViewControlListener.onShow();
            }
        }
    }
    private void removeComics() {

        // Stopping the exit animation ends it once more, which runs this again before the panel
        // is detached; so it goes first, and the listener is told once.
        editTextLayout.clearAnimation();
        // hide has already cleared the flag, so the panel's parent tells whether it was shown.
        if(editTextLayout.getParent() != null && nViewControlListener != null){
            nViewControlListener.onHide();
        }
        // Any still-queued exit step is dropped so that it cannot start another zoom-out on a
        // detached panel.
        mHandler.removeCallbacks(showmenuRun);
        mViewContainer.removeView(editTextLayout);
        // The flag is cleared here as well, so removeComics leaves the dialog hidden however it
        // was reached.
        mMenuVisible = false;
    }

    // Tries the bundled assets fonts/font1.ttf .. fonts/font85.ttf; fonts that fail to load are skipped.
    private void loadFontMenu(){
        // The loop runs for i from 1 to 85, so the list is capped at 85 entries.
        for(int i = 1; i < 86; i ++)
        {
            Typeface currentFont = null;
            TextView fontText = new TextView(mContext);
            fontText.setTag(i);
            boolean isValidFont;
            try{
                String currentFontName = "fonts/font"+Integer.toString(i)+".ttf";
                // The path goes into fonts before loading is tried, so fonts lists every attempted
                // path, including ones that failed.
                fonts.add(currentFontName);
                currentFont = Typeface.createFromAsset(mContext.getAssets(), currentFontName );
                isValidFont = true;
                // fontsList and fontsListString grow only on success and always together, so the
                // same index pairs a typeface with its asset path.
                fontsList.add(currentFont);
                fontsListString.add(currentFontName);

            }catch (Exception e){
                isValidFont = false;
            }
            // This is the index of the most recently loaded font. For example, if fonts 1 to 3
            // load, then at i = 3 fontIndex is 2.
            final int fontIndex = fontsList.size()-1;

            if(isValidFont){
                fontText.setTag(i);
                fontText.setTypeface(currentFont);
                // The single-argument setTextSize is in scaled pixels, so the preview size follows
                // the user's text scale.
                fontText.setTextSize(30);
                fontText.setText("Text Sticker");

                // Only fonts that loaded get a preview row, so rows are added in the same order as
                // fontsList.
                layoutFonts.addView(fontText);
                fontText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a font closes the list, previews the font in the field and
                        // stores its path in the property, which show later uses to rebuild the
                        // font.
                        showFont(false);
                        txtTextSticker.setTypeface(fontsList.get(fontIndex));
                        mTextProperty.setFont(fontsListString.get(fontIndex));
                    }
                });
            }
        }
    }
}
