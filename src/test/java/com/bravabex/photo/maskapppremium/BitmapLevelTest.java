/*
 * Robolectric tests with native graphics check a layer's colour maths end to end. The setup opens
 * an editor in free mode; each test adds a solid-colour bitmap as a layer, draws it to an
 * off-screen canvas and reads a pixel back. The matrix helper unwraps the generated filter into
 * its 20-entry array: four rows of five, one row per output channel, holding the weights of R, G,
 * B and A followed by an offset.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The colour and filter maths of a layer: ColorFilterGenerator's matrix and how BitmapLevel draws
 * with it and with its alpha; Util.changeColor and the colour picker's sampling.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLevelTest {

    private WorkspaceView wks;

    @Before
    public void workspace() {
        // Fixes the default locale so locale-dependent behaviour is the same on every host.
        Locale.setDefault(Locale.US);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkspaceMainActivity.class).putExtra("fileName", "new");
        WorkspaceMainActivity act = Robolectric.buildActivity(WorkspaceMainActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup, so the workspace is ready before layers
        // are added to it.
        ShadowLooper.idleMainLooper();
        wks = act.wks;
    }

    private BitmapLevel layer(int color) {
        // A 100 by 80 bitmap filled with one colour, so any sampled pixel of it gives the same
        // answer.
        Bitmap bmp = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        wks.addBitmap(bmp);
        // Returns the last entry of the layer list, which is the bitmap just added.
        return wks.getLayers().get(wks.getNumBitmap() - 1);
    }

    /** The layer as drawn on screen, at the middle of its bitmap. */
    private static int drawn(BitmapLevel layer) {
        // Large enough to hold the layer wherever its matrix places it.
        Bitmap screen = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888);
        layer.onDraw(new Canvas(screen), false);
        // The centre of the layer's own bitmap, mapped through its matrix to screen coordinates,
        // keeps the sample away from the edges.
        float[] p = {layer.getFinalBitmap().getWidth() / 2f, layer.getFinalBitmap().getHeight() / 2f};
        layer.getCurrentMatrix().mapPoints(p);
        return screen.getPixel((int) p[0], (int) p[1]);
    }

    private static float[] matrix(int brightness, int contrast, int saturation, int color) {
        ColorMatrix cm = new ColorMatrix();
        ((ColorMatrixColorFilter) ColorFilterGenerator.adjustColor(brightness, contrast, saturation, color)).getColorMatrix(cm);
        return cm.getArray();
    }

    @Test
    public void colourMatrixFollowsBrightnessContrastSaturationAndTint() {
        // With no change and a white tint, the red weight is the tint's 255 divided by 256.
        // Cross-channel weights stay 0, and the alpha weight at index 18 stays 1.
        float[] plain = matrix(0, 0, 0, Color.WHITE);
        assertEquals(255 / 256f, plain[0], 1e-4);
        assertEquals(0, plain[1], 1e-4);
        assertEquals(1, plain[18], 1e-4);

        // Brightness 50 adds an offset of 100 to each of R, G and B (indexes 4, 9 and 14) but
        // nothing to alpha (index 19).
        float[] bright = matrix(50, 0, 0, Color.WHITE);
        assertEquals(100, bright[4], 1e-3);
        assertEquals(100, bright[9], 1e-3);
        assertEquals(100, bright[14], 1e-3);
        assertEquals(0, bright[19], 1e-3);

        // Index 6 is the green weight in the green row; contrast −127 drops it to 0, and +127
        // raises it to ten times 255/256.
        assertEquals(0, matrix(0, -127, 0, Color.WHITE)[6], 1e-3);
        assertEquals(10 * 255 / 256f, matrix(0, 127, 0, Color.WHITE)[6], 1e-2);

        // At saturation −127 every row uses the same weight for a given input channel, so each
        // output channel gets the same mix and the result is grey.
        float[] grey = matrix(0, 0, -127, Color.WHITE);
        assertEquals(grey[0], grey[5], 1e-2);
        assertEquals(grey[1], grey[11], 1e-2);
        assertEquals(grey[2], grey[7], 1e-2);

        // The tint scales each channel by its value over 256: 128 gives 0.5, 0 gives 0 and 64
        // gives 0.25.
        float[] tint = matrix(0, 0, 0, Color.rgb(128, 0, 64));
        assertEquals(0.5f, tint[0], 1e-3);
        assertEquals(0, tint[6], 1e-3);
        assertEquals(0.25f, tint[12], 1e-3);
    }

    @Test
    public void colourChangesApplyFullyToATranslucentLayer() {
        // The colour changes must reach full strength, giving a grey pixel, while the layer's
        // alpha of 100 is applied once on top.
        BitmapLevel red = layer(Color.RED);
        red.setAlpha(100);
        red.setColorFilter(Color.WHITE);
        red.setSaturation(-127);
        int px = drawn(red);
        assertEquals(Color.red(px), Color.green(px), 3);
        assertEquals(100, Color.alpha(px), 2);
    }

    @Test
    public void halfTransparentPixelsKeepTheirAlphaWhenTheLayerIsRenderedAgain() {
        // A half-transparent blue pixel; each selection toggle makes the layer render again, and
        // repeated renders must not multiply its alpha down.
        BitmapLevel sticker = layer(Color.argb(128, 0, 0, 255));
        int before = Color.alpha(drawn(sticker));
        for (int i = 0; i < 4; i++) {
            sticker.setSelect(false);
            sticker.setSelect(true);
        }
        assertEquals(before, Color.alpha(drawn(sticker)), 2);
        // A brightness change renders the layer again and must also leave alpha untouched.
        sticker.setBrightness(100);
        assertEquals(before, Color.alpha(drawn(sticker)), 2);
    }

    @Test
    public void newPixelsForAPlacedLayerAreDrawn() {
        BitmapLevel layer = layer(Color.RED);
        Bitmap blue = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Replacing the pixels of a layer already on screen must show the new blue, not the cached
        // red.
        layer.setBitmap(blue, true);
        int px = drawn(layer);
        assertEquals(0, Color.red(px));
        assertEquals(255, Color.blue(px), 2);
    }

    @Test
    public void changeColorKeepsANearWhitePixelWhite() {
        // grey, so the test holds whatever order the host copies the channels out in
        Bitmap src = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The expected channel value exceeds 255, so the assertion checks that it is clamped to
        // white rather than wrapped round.
        src.eraseColor(Color.rgb(250, 250, 250));
        // each channel: 250 + 55 * (255 - 50) / 255 = 294
        assertEquals(Color.WHITE, Util.changeColor(src, Color.rgb(200, 200, 200), Color.WHITE).getPixel(0, 0));
    }

    @Test
    public void colourPickerTakesTouchesOnItsRightAndBottomEdges() {
        // A blue 200 by 100 picker is drawn once, so it has pixels to sample from.
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication(), null);
        picker.setBackgroundColor(Color.BLUE);
        picker.layout(0, 0, 200, 100);
        picker.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // x = 200 is one past the last column, yet the pick still reads the blue background, so
        // the touch is held inside the drawn area.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
        assertEquals(Color.BLUE, picker.getColor());
        // Set to white first, so the next assertion shows that the move at the bottom edge sampled
        // blue again.
        picker.setColor(Color.WHITE);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
        assertEquals(Color.BLUE, picker.getColor());
    }
}
