/*
 * Drives the editor through its views, menus and activity results, and checks the view tree, the
 * workspace's layers, saved files and decoded pixels. Helpers do the user's part: click and touch
 * dispatch to views and idle the main looper, menu prepares a fresh menu and selects an item only
 * if it shows, and start closes the first tooltip. setUp registers MediaStandIn as the media
 * provider, so camera and gallery results resolve to red pictures the tests write with
 * writePicture. The next button walks through crop, filter and share steps, each checked by which
 * overlay and menu items are present.
 */
package com.bravabex.photo.maskapppremium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravabex.photo.maskapppremium.customviews.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs driven as a user drives them. Tests whose result is in the pixels run with
 * native graphics (their picture files decode there because pom.xml passes surefire
 * --add-opens java.base/java.io=ALL-UNNAMED); the others keep Robolectric's legacy graphics. The
 * test names avoid the word "new": the workspace takes any project path containing it for an
 * unsaved project, and Robolectric's folders carry the name.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceMainActivityTest {

    /** The device's media provider: the camera intent has its file scanned, the gallery asks for DATA. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * Path every query returns; the gallery test sets it before delivering its result.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method, answers with a file Uri for the path passed as arg, under
            // EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with one value: MatrixCursor.addRow throws IllegalArgumentException unless
            // the projection has exactly one column; the Uri and selection are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not kept: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        // Registers the provider under the media authority, so resolver calls on MediaStore Uris
        // reach it in each test.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void newProjectOpensTheWorkspace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkspaceMainActivity.class)
                .putExtra("fileName", "new");
        WorkspaceMainActivity act = Robolectric.buildActivity(WorkspaceMainActivity.class, intent).setup().get();
        // Only checks that the layout holds the workspace view.
        assertTrue(act.findViewById(R.id.vwWorkspace) instanceof WorkspaceView);
    }

    @Test
    public void cameraPhotoIsCroppedIntoANewLayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home screen fill in before its free-project choice is clicked.
        idle(300);
        click(main, R.id.layAdvanced);
        WorkspaceMainActivity act = start(shadowOf(main).getNextStartedActivity());
        click(act, R.id.toolAddImage);
        click(act, R.id.menuCamera);
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is asked to write straight into the external storage folder.
        assertEquals(Environment.getExternalStorageDirectory(), new File(output.getPath()).getParentFile());

        // The test does the camera's part: a 300 by 400 picture goes to the requested file, as
        // JPEG unless the name ends in .png, and then the result comes back OK.
        writePicture(new File(output.getPath()), 300, 400);
        // receiveResult matches the intent to its request code and calls onActivityResult.
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // 600 ms lets the crop overlay appear.
        idle(600);
        assertNotNull(act.findViewById(R.id.imgToCrop));
        click(act, R.id.btnOkCrop);
        assertNull(act.findViewById(R.id.imgToCrop));
        // Confirming the crop closes it and adds one layer.
        assertEquals(1, workspace(act).getNumBitmap());
    }

    @Test
    public void galleryPictureCancelledAtTheCropAddsNothing() throws Exception {
        WorkspaceMainActivity act = open("new");
        click(act, R.id.toolAddImage);
        click(act, R.id.menuGallery);
        ShadowActivity.IntentForResult gallery = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        File picture = new File(act.getCacheDir(), "holiday.png");
        writePicture(picture, 400, 300);
        // The media query answers with this path whatever row the Uri names.
        MediaStandIn.picture = picture.getPath();
        shadowOf(act).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        idle(600);
        assertNotNull(act.findViewById(R.id.imgToCrop));
        // Cancelling closes the crop and leaves the workspace empty.
        click(act, R.id.btnCancelCrop);
        assertNull(act.findViewById(R.id.imgToCrop));
        assertEquals(0, workspace(act).getNumBitmap());
    }

    /** A portrait photo on a tall screen fills the width of the crop view, not its height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp")
    public void cropTakesWhatTheCropBoxShowsOfAPortraitPhoto() {
        WorkspaceMainActivity act = open("new");
        final List<Bitmap> cropped = new ArrayList<Bitmap>();
        ComicsMenuCropImage crop = new ComicsMenuCropImage(act, (RelativeLayout) act.findViewById(R.id.mainLayout),
                Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888));
        crop.setMenuListener(new ComicsMenuCropImageListener() {
            @Override
            public void onImageCropped(Bitmap bitmap) {
                cropped.add(bitmap);
            }

            @Override
            public void onClose() {
            }
        }, null);
        crop.show();
        idle(600);
        View view = act.findViewById(R.id.imgToCrop);
        // The crop view spans the full 360 pixel width and is taller than the 480 pixel picture.
        assertEquals(360, view.getWidth());
        assertTrue(view.getHeight() > 480);
        click(act, R.id.btnOkCrop);
        // At scale 1 the crop box (1/10 of the width in from the left, 1/8 from the right, 1/10
        // from top and bottom, all within the picture here) takes as many pixels as it spans.
        int h = view.getHeight();
        // E.g. width 360 - 36 - 45 = 279; for h = 700 the height is 700 - 2 * 70 = 560, each
        // allowed to be one pixel off for rounding.
        assertEquals(360 - 36 - 45, cropped.get(0).getWidth(), 1);
        assertEquals(h - 2 * (h / 10), cropped.get(0).getHeight(), 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textDialogAddsATextLayerInThePickedFontColourAndShadow() {
        WorkspaceMainActivity act = open("new");
        click(act, R.id.toolAddImage);
        click(act, R.id.menuText);
        // Confirm stays hidden until there is text.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.btnConfirmText).getVisibility());

        click(act, R.id.btnFonts);
        assertEquals(View.VISIBLE, act.findViewById(R.id.scrollviewfonts).getVisibility());
        LinearLayout fonts = (LinearLayout) act.findViewById(R.id.layoutFonts);
        // Four fonts; picking entry 1 closes the list and selects fonts/font2.ttf, as checked
        // below.
        assertEquals(4, fonts.getChildCount());
        assertTrue(fonts.getChildAt(1).performClick());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.scrollviewfonts).getVisibility());

        ColorPickerView picker = (ColorPickerView) act.findViewById(R.id.imgColorView);
        // Draws the window once so the picker has drawn itself before it is touched.
        drawScreen(act);
        // A tap a sixth of the way across and half way down picks the colour; only its full
        // opacity is asserted here, and the value is compared with the layer later.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 6f, picker.getHeight() / 2f);
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() / 6f, picker.getHeight() / 2f);
        int colour = picker.getColor();
        assertEquals(255, Color.alpha(colour));
        // One click on shadow; the layer ends with shadow off.
        act.findViewById(R.id.btnShadow).performClick();
        ((EditText) act.findViewById(R.id.txtTextSticker)).setText("Hello");
        assertEquals(View.VISIBLE, act.findViewById(R.id.btnConfirmText).getVisibility());
        click(act, R.id.btnConfirmText);
        // 1000 ms lets the dialog close and the layer be added.
        idle(1000);

        assertNull(act.findViewById(R.id.txtTextSticker));
        WorkspaceView wks = workspace(act);
        assertEquals(1, wks.getNumBitmap());
        BitmapLevel layer = wks.getBitmap(0);
        assertTrue(layer.isTextObject());
        TextProperty text = layer.getTextProperty();
        assertEquals("Hello", text.getValue());
        assertEquals("fonts/font2.ttf", text.getFont());
        assertEquals(colour, text.getColor());
        assertFalse(text.isShadow());
        // Some pixel of the rendered text must have exactly the picked colour.
        assertTrue(holds(layer.getCurrentBitmap(), colour));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressOnATextLayerEditsIt() {
        WorkspaceMainActivity act = open("new");
        addText(act, "Hello");
        WorkspaceView wks = workspace(act);
        BitmapLevel layer = wks.getBitmap(0);
        // The layer's centre in bitmap coordinates, mapped through its matrix into workspace
        // coordinates.
        float[] centre = {layer.getCurrentBitmap().getWidth() / 2f, layer.getCurrentBitmap().getHeight() / 2f};
        layer.getCurrentMatrix().mapPoints(centre);

        touch(wks, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        // Holding past the long-press timeout, plus 100 ms of looper time, makes the press a long
        // press, which must reopen the text dialog with the layer's text.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(wks, MotionEvent.ACTION_UP, centre[0], centre[1]);
        EditText edit = (EditText) act.findViewById(R.id.txtTextSticker);
        assertEquals("Hello", edit.getText().toString());
        edit.setText("Goodbye");
        click(act, R.id.btnConfirmText);
        idle(1000);

        assertEquals(1, wks.getNumBitmap());
        assertEquals("Goodbye", wks.getBitmap(0).getTextProperty().getValue());
    }

    @Test
    public void tilesSetAndClearTheWorkspaceBackground() {
        WorkspaceMainActivity act = open("new");
        click(act, R.id.toolAddImage);
        click(act, R.id.menuTiles);
        LinearLayout tiles = (LinearLayout) act.findViewById(R.id.layoutFilter);
        // Thirty tiles: child 3 sets a background and child 0 clears it.
        assertEquals(30, tiles.getChildCount());
        WorkspaceView wks = workspace(act);

        assertTrue(tiles.getChildAt(3).performClick());
        assertNotNull(wks.getBackground());
        assertTrue(tiles.getChildAt(0).performClick());
        assertNull(wks.getBackground());
    }

    @Test
    public void nextAndPrevWalkThroughCropFilterAndShare() {
        WorkspaceMainActivity act = open("new");
        addText(act, "Hello");
        View tools = act.findViewById(R.id.worspaceLayout);

        // Next from the tools asks whether to save; answering no shows the crop step, with the
        // tools hidden and both prev and next offered.
        menu(act, R.id.action_next);
        answerNo();
        assertEquals(View.INVISIBLE, tools.getVisibility());
        assertTrue(visible(act, R.id.action_prev) && visible(act, R.id.action_next));
        // Then comes the filter step, then the share step, where next gives way to save and share.
        menu(act, R.id.action_next);
        assertNotNull(act.findViewById(R.id.txtFilterTitle));
        menu(act, R.id.action_next);
        assertNull(act.findViewById(R.id.txtFilterTitle));
        assertTrue(visible(act, R.id.action_save) && visible(act, R.id.action_share));
        assertFalse(visible(act, R.id.action_next));

        // Prev walks back the same way until the tools show and prev is gone.
        menu(act, R.id.action_prev);
        assertNotNull(act.findViewById(R.id.txtFilterTitle));
        menu(act, R.id.action_prev);
        assertNull(act.findViewById(R.id.txtFilterTitle));
        menu(act, R.id.action_prev);
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertFalse(visible(act, R.id.action_prev));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareStepSavesAndSharesTheFilteredJpeg() throws Exception {
        WorkspaceMainActivity act = open("new");
        // An opaque colour, so each channel can be checked after the filter.
        int orange = 0xFFF08C14;
        Workspaces.addLayer(act, orange);
        menu(act, R.id.action_next);
        answerNo();
        menu(act, R.id.action_next);
        // entries 0 and 1 of the filter overlay are none and black and white; entry 6 is filter_5
        assertTrue(((LinearLayout) act.findViewById(R.id.layoutFilter)).getChildAt(6).performClick());
        menu(act, R.id.action_next);

        // Save writes one file into Maskapp in external storage and toasts its path.
        menu(act, R.id.action_save);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Maskapp").listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Its pixels must be the layer colour multiplied by the first pixel of filter_5.
        assertMultipliedJpeg(saved[0], orange, firstPixel(R.drawable.filter_5));

        menu(act, R.id.action_prev);
        // Back to the filters for entry 1, then on to share.
        assertTrue(((LinearLayout) act.findViewById(R.id.layoutFilter)).getChildAt(1).performClick());
        menu(act, R.id.action_next);
        menu(act, R.id.action_share);
        // Share starts a chooser that wraps a SEND of a JPEG stream, whose file must come out
        // grey.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertGreyJpeg(new File(stream.getPath()));
    }

    @Test
    public void savedProjectGetsItsPageWhichLoadsTheSameLayers() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        idle(300);
        click(main, R.id.layAdvanced);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The home screen is stopped as when the workspace covers it, so the later restart and
        // resume make it read its pages again.
        mainController.pause().stop();
        final WorkspaceMainActivity act = start(intent);
        addText(act, "Hello");
        menu(act, R.id.action_save_prj);
        // Waits for the saving flag to clear.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !act.saving;
            }
        });
        String[] files = main.getFilesDir().list();
        assertEquals(2, files.length);
        // The save leaves a .bin and a .png with one base name; both extensions have four
        // characters, so trimming four from either file gives the name.
        String name = files[0].substring(0, files[0].length() - 4);
        assertTrue(new File(main.getFilesDir(), name + ".bin").exists());
        assertTrue(new File(main.getFilesDir(), name + ".png").exists());

        // Coming back shows two pages, the saved project and the new one; page 0's thumbnail is
        // visible and opens the project.
        mainController.restart().resume();
        idle(300);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgLoad).getVisibility());
        click(main, R.id.imgLoad);
        final WorkspaceMainActivity again = start(shadowOf(main).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !again.loading;
            }
        });
        WorkspaceView wks = workspace(again);
        assertEquals(1, wks.getNumBitmap());
        assertTrue(wks.getBitmap(0).isTextObject());
        assertEquals("Hello", wks.getBitmap(0).getTextProperty().getValue());
    }

    @Test
    public void analyticsHearsTheWorkspaceStartAndStop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkspaceMainActivity.class)
                .putExtra("fileName", "new");
        // A full start and stop, then only the analytics tag's log lines, which must be exactly
        // these two in order.
        Robolectric.buildActivity(WorkspaceMainActivity.class, intent).setup().pause().stop();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            messages.add(item.msg);
        }
        assertArrayEquals(new String[]{"start WorkspaceMainActivity", "stop WorkspaceMainActivity"}, messages.toArray());
    }

    // ---- helpers ----

    private static WorkspaceMainActivity open(String fileName) {
        return start(new Intent(RuntimeEnvironment.getApplication(), WorkspaceMainActivity.class)
                .putExtra("fileName", fileName));
    }

    /** Opens the workspace with the intent its page gives, and closes the first tooltip as a user does. */
    private static WorkspaceMainActivity start(Intent intent) {
        // 300 ms lets the first tooltip come up; if it did, close it and give its closing a
        // second.
        WorkspaceMainActivity act = Robolectric.buildActivity(WorkspaceMainActivity.class, intent).setup().get();
        idle(300);
        if (act.findViewById(R.id.btnCancelToolTips) != null) {
            click(act, R.id.btnCancelToolTips);
            idle(1000);
        }
        return act;
    }

    private static WorkspaceView workspace(Activity act) {
        return (WorkspaceView) act.findViewById(R.id.vwWorkspace);
    }

    private static void addText(WorkspaceMainActivity act, String text) {
        // Adds a text layer the user's way and waits a second for the dialog to close.
        click(act, R.id.toolAddImage);
        click(act, R.id.menuText);
        ((EditText) act.findViewById(R.id.txtTextSticker)).setText(text);
        click(act, R.id.btnConfirmText);
        idle(1000);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task due by then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 10 ms looper time and 25 ms real sleep, about 5 s in all; the last
        // idle and check make a timeout fail with the condition still false.
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle(10);
            Thread.sleep(25);
        }
        idle(10);
        assertTrue(done.call());
    }

    private static void click(Activity act, int id) {
        View view = act.findViewById(id);
        // A missing view fails with its resource name as the message.
        assertNotNull(act.getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        idle(10);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; x and y are in the view's
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(10);
    }

    private static boolean visible(Activity act, int id) {
        // A fresh menu is filled only by onPrepareOptionsMenu; findItem must find the id there, or
        // this throws.
        RoboMenu menu = new RoboMenu(act);
        act.onPrepareOptionsMenu(menu);
        return menu.findItem(id).isVisible();
    }

    /** Presses an item of the options menu, which must be showing. */
    private static void menu(Activity act, int id) {
        // Fails with the item's name when it is hidden, then selects it from a freshly prepared
        // menu; 600 ms lets the step change settle.
        assertTrue(act.getResources().getResourceEntryName(id), visible(act, id));
        RoboMenu menu = new RoboMenu(act);
        act.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        act.onOptionsItemSelected(item);
        idle(600);
    }

    /** Declines the offer to save the project that comes when the crop step opens. */
    private static void answerNo() {
        // The latest dialog must be an AlertDialog that is still showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
    }

    private static void drawScreen(Activity act) {
        View screen = act.getWindow().getDecorView();
        // Draws the window into a throwaway bitmap so every view runs its drawing code.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG when the name ends in .png, JPEG at quality 90 otherwise; the parent folder is
            // created first.
            picture.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static boolean holds(Bitmap bitmap, int colour) {
        // Exact match only; stops at the first hit and gives false when nothing matches.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int firstPixel(int drawable) {
        // Pixel (0, 0) of the decoded drawable is taken as the filter's colour.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    /** Along its middle row the JPEG is opaque and each channel is the picture's times the filter's. */
    private static void assertMultipliedJpeg(File file, int picture, int filter) {
        Bitmap jpeg = BitmapFactory.decodeByteArray(readAll(file), 0, (int) file.length());
        assertNotNull(file.getPath(), jpeg);
        // Middle row, every fourth pixel; each channel may be off by 8 for JPEG loss, e.g. a red
        // of 240 under a filter red of 128 expects 240 * 128 / 255 = 120.5.
        int y = jpeg.getHeight() / 2;
        for (int x = 0; x < jpeg.getWidth(); x += 4) {
            int p = jpeg.getPixel(x, y);
            assertEquals(0xFF, Color.alpha(p));
            assertEquals(Color.red(picture) * Color.red(filter) / 255f, Color.red(p), 8);
            assertEquals(Color.green(picture) * Color.green(filter) / 255f, Color.green(p), 8);
            assertEquals(Color.blue(picture) * Color.blue(filter) / 255f, Color.blue(p), 8);
        }
    }

    /** The file is a JPEG whose picture is not black and has no colour left (black and white filter). */
    private static void assertGreyJpeg(File file) {
        Bitmap jpeg = BitmapFactory.decodeByteArray(readAll(file), 0, (int) file.length());
        assertNotNull(file.getPath(), jpeg);
        // Every fourth pixel each way: channels within 12 of each other, and the brightest green
        // above 40 so an all-black picture fails.
        int brightest = 0;
        for (int y = 0; y < jpeg.getHeight(); y += 4) {
            for (int x = 0; x < jpeg.getWidth(); x += 4) {
                int p = jpeg.getPixel(x, y);
                assertEquals(Color.red(p), Color.green(p), 12);
                assertEquals(Color.green(p), Color.blue(p), 12);
                brightest = Math.max(brightest, Color.green(p));
            }
        }
        assertTrue(brightest > 40);
    }

    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // Read errors become assertion failures, so callers need not declare IOException.
            throw new AssertionError(e);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textDialogTellsItClosedAndShowsAgainWhileClosing() {
        WorkspaceMainActivity act = open("new");
        InputTextDialog dialog = new InputTextDialog(act, (RelativeLayout) act.findViewById(R.id.mainLayout));
        final List<String> calls = new ArrayList<String>();
        // Records each show and hide the dialog reports, in order.
        dialog.nViewControlListener = new ViewControlListener() {
            @Override
            public void onShow() {
                calls.add("show");
            }

            @Override
            public void onHide() {
                calls.add("hide");
            }
        };
        dialog.show(null);
        // Hiding right after showing: after the idle the dialog is gone and the listener heard
        // show, then hide.
        dialog.hide();
        idle(1000);
        assertNull(act.findViewById(R.id.txtTextSticker));
        assertEquals("[show, hide]", calls.toString());

        dialog.show(null);
        idle(1000);
        // Showing again while the hide is still running must leave the text field in place after
        // the idle.
        dialog.hide();
        dialog.show(null);
        idle(1000);
        assertNotNull(act.findViewById(R.id.txtTextSticker));
    }
}
