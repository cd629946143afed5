/*
 * Builds a workspace with a red bitmap layer, a text layer and a green bitmap layer, locks the top
 * one, and saves it to a file. It then reads that file into a fresh WorkspaceView and checks the
 * layer count, order, pixels, text properties and lock flags. It also checks that saving writes a
 * PNG beside the file.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes Bitmap drawing real, so the centre pixels compared below hold actual
 * colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkspaceViewTest {

    @Before
    public void outsideEurope() {
        // Pins the default locale so any default-locale formatting or parsing in the code under
        // test behaves the same on every host.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void serializeThenDeserializeBringsBackLayersInOrderWithTextLockAndTiles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkspaceMainActivity.class)
                .putExtra("fileName", "new");
        // setup() takes the activity through create, start and resume, so its layout, and with it
        // the WorkspaceView, exists.
        WorkspaceMainActivity act = Robolectric.buildActivity(WorkspaceMainActivity.class, intent).setup().get();
        WorkspaceView wks = (WorkspaceView) act.findViewById(R.id.vwWorkspace);
        // The tiles give the workspace a background, which the reloaded view must bring back.
        wks.setTiles(R.drawable.tiles2);
        wks.addBitmap(solid(Color.RED));
        TextProperty text = new TextProperty();
        text.setValue("Hi");
        text.setFont("fonts/font5.ttf");
        text.setColor(Color.BLUE);
        text.setShadow(false);
        // Layers now sit at index 0 (red), 1 (text) and 2 (green), the order the reload must keep.
        wks.addText(text);
        wks.addBitmap(solid(Color.GREEN));
        // Only the selected layer is expected to end up locked, so selecting index 2 before lock()
        // is why just the green layer is asserted locked.
        wks.setSelectedBitmap(2);
        wks.lock();
        File file = new File(act.getFilesDir(), "montage.bin");
        wks.setFileName(file.getPath());
        wks.serialize();
        // Saving to montage.bin is expected to also write montage.png, with the same base name, in
        // the same folder.
        assertTrue(new File(act.getFilesDir(), "montage.png").exists());

        // A new view with no attribute set, outside the activity's layout, so everything it shows
        // must come from the file.
        WorkspaceView loaded = new WorkspaceView(act, null);
        loaded.setFileName(file.getPath());
        loaded.deserialize();
        loaded.initAfterDeserialize();

        assertEquals(3, loaded.getNumBitmap());
        assertNotNull(loaded.getBackground());
        // drawn as before: the colour, its correction and the mask came back
        assertEquals(centre(wks.getBitmap(0).getFinalBitmap()), centre(loaded.getBitmap(0).getFinalBitmap()));
        assertEquals(centre(wks.getBitmap(2).getFinalBitmap()), centre(loaded.getBitmap(2).getFinalBitmap()));
        // The source pixels survive as well, not only the final rendering.
        assertEquals(Color.GREEN, centre(loaded.getBitmap(2).getCurrentBitmap()));
        BitmapLevel textLayer = loaded.getBitmap(1);
        assertTrue(textLayer.isTextObject());
        assertEquals("Hi", textLayer.getTextProperty().getValue());
        assertEquals("fonts/font5.ttf", textLayer.getTextProperty().getFont());
        assertEquals(Color.BLUE, textLayer.getTextProperty().getColor());
        assertFalse(textLayer.getTextProperty().isShadow());
        assertFalse(loaded.getBitmap(0).isLocked());
        assertFalse(textLayer.isLocked());
        assertTrue(loaded.getBitmap(2).isLocked());
    }

    private static Bitmap solid(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /**
     * For the 100×80 layers this reads pixel (50, 40).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
