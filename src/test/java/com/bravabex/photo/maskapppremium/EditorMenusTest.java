/*
 * Robolectric UI tests drive the workspace editor through its real views. Helpers open the modify
 * menu and tap an item, send one-finger drags and two-finger pinches, read a layer's matrix, and
 * render the workspace off-screen to sample pixels. Most tests open a fresh "new" workspace
 * through Workspaces and add solid-colour layers. They then act through menus, seek bars or the
 * layer strip and check the layer list, the selection, matrix values or drawn pixels. The main
 * looper is idled after clicks, so posted UI work has run before the next step.
 */
package com.bravabex.photo.maskapppremium;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's menus in free mode ("new"): modify menu, colours, layers, tooltips, help and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorMenusTest {

    @Before
    public void outsideEurope() {
        // Fixes the default locale for every test, so locale-dependent behaviour is the same on
        // every host.
        Locale.setDefault(Locale.US);
    }

    /** Opens the modify menu from its tool and taps one of its items. */
    private static void modify(WorkspaceMainActivity act, int item) {
        View tool = act.findViewById(R.id.toolModifyImage);
        // performClick fires even on a hidden view, so this check makes the test fail when the
        // tool is not actually on offer.
        assertEquals(View.VISIBLE, tool.getVisibility());
        tool.performClick();
        // Lets the menu open, so the item can be found by id on the next line.
        ShadowLooper.idleMainLooper();
        act.findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * One move straight to the end point, so a layer in move mode shifts by the whole difference:
     * (160, 200) to (190, 220) moves it by 30 and 20.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers: the first stays at (100, 200), the second starts at (200, 300) and moves by (dx, dy). */
    private static void pinch(View v, float dx, float dy) {
        // Pointer 0 is at (100, 200) and pointer 1 at (200, 300); only pointer 1 moves later.
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = 100 + 100 * i;
            pc[i].y = 200 + 100 * i;
        }
        touch(v, MotionEvent.ACTION_DOWN, 100, 200);
        // Encodes pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        // Five steps of k/5 each; with dx = 100 the second finger ends at x = 300, so the
        // horizontal gap between the fingers grows from 100 to 200.
        for (int k = 1; k <= 5; k++) {
            pc[1].x = 200 + dx * k / 5;
            pc[1].y = 300 + dy * k / 5;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 10 + 16 * k, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Lifts the second finger and then the first, which ends the gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_POINTER_UP | second, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        touch(v, MotionEvent.ACTION_UP, 100, 200);
    }

    private static float[] matrix(BitmapLevel layer) {
        // Holds the 3x3 values: index 0 is the x scale, 2 the x translation, 4 the y scale and 5
        // the y translation.
        float[] m = new float[9];
        layer.getCurrentMatrix().getValues(m);
        return m;
    }

    /** The workspace as drawn on screen, at (x, y). */
    private static int drawn(WorkspaceView wks, int x, int y) {
        // Renders the whole workspace at its laid-out size.
        Bitmap shot = Bitmap.createBitmap(wks.getWidth(), wks.getHeight(), Bitmap.Config.ARGB_8888);
        wks.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    /** Alpha of the layer's own pixel under the screen point (x, y). */
    private static int alphaUnder(BitmapLevel layer, float x, float y) {
        float[] m = matrix(layer);
        // Maps the screen point to a bitmap pixel by subtracting the translation only, so this
        // holds only while the matrix has no scale or rotation.
        return Color.alpha(layer.getFinalBitmap().getPixel((int) (x - m[2]), (int) (y - m[5])));
    }

    private static void clickOptionsItem(WorkspaceMainActivity act, int id) {
        // Idles first, so any pending menu work has run before mMenu is read.
        ShadowLooper.idleMainLooper();
        MenuItem item = act.mMenu.findItem(id);
        // A hidden action fails here, instead of being called directly anyway.
        assertTrue(item.isVisible());
        act.onOptionsItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    /** Each text of the overlay shows all its lines inside the overlay, and no two texts overlap. */
    private static void assertTextsWholeAndApart(ViewGroup overlay) {
        List<TextView> texts = new ArrayList<TextView>();
        collectTexts(overlay, texts);
        Rect screen = bounds(overlay);
        for (int i = 0; i < texts.size(); i++) {
            TextView text = texts.get(i);
            String name = text.getText().toString();
            // A laid-out text height plus padding that fits in the view means that no line is
            // clipped.
            assertTrue(name, text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom() <= text.getHeight());
            assertTrue(name, screen.contains(bounds(text)));
            // Each text is compared with every earlier one, so each pair is checked once.
            for (int j = 0; j < i; j++) {
                assertFalse(name, Rect.intersects(bounds(text), bounds(texts.get(j))));
            }
        }
    }

    private static void collectTexts(ViewGroup group, List<TextView> texts) {
        // Depth first; Button extends TextView, so buttons are checked as texts too, while other
        // views are skipped.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                texts.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collectTexts((ViewGroup) child, texts);
            }
        }
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        // Screen coordinates make rectangles from different parents comparable.
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void closeToolTips(WorkspaceMainActivity act) {
        act.findViewById(R.id.btnCancelToolTips).performClick();
        // Advances the looper clock by one second, so delayed work posted on closing runs before
        // the test goes on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void bringFrontAndBackChangeTheLayerOrder() {
        WorkspaceMainActivity act = Workspaces.open("new");
        BitmapLevel red = Workspaces.addLayer(act, Color.RED);
        BitmapLevel blue = Workspaces.addLayer(act, Color.BLUE);
        // The layer added last is the selected one, so bring back moves blue to index 0 and bring
        // front returns it to the end.
        modify(act, R.id.menuBringBack);
        assertEquals(Arrays.asList(blue, red), act.wks.getLayers());
        modify(act, R.id.menuBringFront);
        assertEquals(Arrays.asList(red, blue), act.wks.getLayers());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheLayer() {
        WorkspaceMainActivity act = Workspaces.open("new");
        BitmapLevel red = Workspaces.addLayer(act, Color.RED);
        Workspaces.addLayer(act, Color.BLUE);
        modify(act, R.id.menuDelete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is only shown; both layers remain until the positive button is pressed.
        assertEquals(act.getString(R.string.msg_sure_delete), shadowOf(dialog).getMessage());
        assertEquals(2, act.wks.getNumBitmap());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The selected blue layer is removed, leaving only red.
        assertEquals(Collections.singletonList(red), act.wks.getLayers());
    }

    @Test
    public void eraseAndPaintChangeThePixelsUnderTheFingerWithThePenSize() {
        WorkspaceMainActivity act = Workspaces.open("new");
        BitmapLevel red = Workspaces.addLayer(act, Color.RED);
        // menuClear erases; the pen seek bar sets the radius directly from its progress.
        modify(act, R.id.menuClear);
        act.findViewById(R.id.toolresizepen).performClick();
        SeekBar pen = (SeekBar) act.findViewById(R.id.seekresizepen);
        assertEquals(View.VISIBLE, pen.getVisibility());
        pen.setProgress(200);
        assertEquals(200, act.wks.getPenRadius());
        // A drag with no movement is a tap at one point.
        drag(act.wks, 160, 200, 160, 200);
        assertTrue(alphaUnder(red, 160, 200) < 128);
        // 40 px away is inside the 200 pen, beyond the default 30 one
        assertTrue(alphaUnder(red, 200, 200) < 128);
        // A pixel far from the touch stays opaque, so the erase is local.
        assertEquals(255, Color.alpha(red.getFinalBitmap().getPixel(10, 10)));
        // Paint mode restores opacity at the same two points.
        modify(act, R.id.menuPaint);
        drag(act.wks, 160, 200, 160, 200);
        assertTrue(alphaUnder(red, 160, 200) > 200);
        assertTrue(alphaUnder(red, 200, 200) > 200);
    }

    @Test
    public void moveAndResizeChangeTheMatrixWhenDragged() {
        WorkspaceMainActivity act = Workspaces.open("new");
        BitmapLevel red = Workspaces.addLayer(act, Color.RED);
        float[] before = matrix(red);
        modify(act, R.id.menuMove);
        drag(act.wks, 160, 200, 190, 220);
        float[] moved = matrix(red);
        assertEquals(before[2] + 30, moved[2], 0.01);
        assertEquals(before[5] + 20, moved[5], 0.01);
        // Widening the horizontal gap in size-x mode scales only x; the y scale stays 1.
        modify(act, R.id.menuSizeX);
        pinch(act.wks, 100, 0);
        float[] wider = matrix(red);
        assertTrue(wider[0] > 1.05);
        assertEquals(1, wider[4], 0.001);
        // Size-y scales y and keeps the earlier x scale.
        modify(act, R.id.menuSizeY);
        pinch(act.wks, 0, 100);
        float[] taller = matrix(red);
        assertEquals(wider[0], taller[0], 0.001);
        assertTrue(taller[4] > 1.05);
    }

    @Test
    public void lockStopsChangesUntilUnlock() {
        WorkspaceMainActivity act = Workspaces.open("new");
        BitmapLevel red = Workspaces.addLayer(act, Color.RED);
        act.findViewById(R.id.toolModifyImage).performClick();
        ShadowLooper.idleMainLooper();
        // No view of the modify menu calls onMenuLock; this is the call a lock item would make.
        act.mComicsMenuModifyImage.nComicsMenuModifyImageListener.onMenuLock();
        ShadowLooper.idleMainLooper();
        // The unlock tool is visible only while the layer is locked.
        View unlock = act.findViewById(R.id.toolunlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        ViewGroup strip = (ViewGroup) act.findViewById(R.id.layoutLayer);
        // Selects the layer first, so the drag is aimed at it; while it is locked, the drag leaves
        // its translation unchanged.
        strip.getChildAt(0).performClick();
        float[] before = matrix(red);
        drag(act.wks, 160, 200, 190, 220);
        assertEquals(before[2], matrix(red)[2], 0.01);
        unlock.performClick();
        assertEquals(View.INVISIBLE, unlock.getVisibility());
        // Selects again before the second drag, which now moves the layer by the full 30.
        strip.getChildAt(0).performClick();
        drag(act.wks, 160, 200, 190, 220);
        assertEquals(before[2] + 30, matrix(red)[2], 0.01);
    }

    @Test
    public void mirrorFlipsAndCloneAddsACopyWithTheSameLook() {
        WorkspaceMainActivity act = Workspaces.open("new");
        BitmapLevel red = Workspaces.addLayer(act, Color.RED);
        float[] before = matrix(red);
        modify(act, R.id.menuMirror);
        // Mirroring negates the x scale.
        assertEquals(-before[0], matrix(red)[0], 0.001);
        // Black and white is applied before cloning, so the copy's look can be checked.
        modify(act, R.id.menuBlackWhite);
        modify(act, R.id.menuClone);
        // The copy is appended at index 1 and becomes the only selected layer, with the same scale
        // and an x offset of 25.
        assertEquals(2, act.wks.getNumBitmap());
        BitmapLevel copy = act.wks.getLayers().get(1);
        assertNotEquals(red, copy);
        assertEquals(Collections.singletonList(1), act.wks.getIndexSelected());
        assertEquals(matrix(red)[0], matrix(copy)[0], 0.001);
        assertEquals(matrix(red)[2] + 25, matrix(copy)[2], 0.01);
        // the copy keeps its black and white when its colours are opened
        modify(act, R.id.menuColor);
        int px = drawn(act.wks, 160, 200);
        assertEquals(Color.red(px), Color.green(px), 3);
    }

    @Test
    public void blackAndWhiteDesaturatesTheLayer() {
        WorkspaceMainActivity act = Workspaces.open("new");
        Workspaces.addLayer(act, Color.RED);
        modify(act, R.id.menuBlackWhite);
        // (160, 200) lies inside the layer as placed, so all three channels must match.
        int px = drawn(act.wks, 160, 200);
        assertEquals(Color.red(px), Color.green(px), 3);
        assertEquals(Color.red(px), Color.blue(px), 3);
    }

    @Test
    public void coloursOverlayChangesTheSelectedLayersDrawing() {
        WorkspaceMainActivity act = Workspaces.open("new");
        // A mid colour, so changes in either direction show in the drawn pixel.
        BitmapLevel layer = Workspaces.addLayer(act, Color.rgb(100, 120, 140));
        modify(act, R.id.menuColor);
        int px = drawn(act.wks, 160, 200);

        ((SeekBar) act.findViewById(R.id.seekBarRed)).setProgress(127 + 40);
        assertEquals(40, layer.getBrightness());
        int brighter = drawn(act.wks, 160, 200);
        assertTrue(Color.red(brighter) > Color.red(px) + 60);

        ((SeekBar) act.findViewById(R.id.seekBarGreen)).setProgress(127 - 60);
        assertEquals(-60, layer.getContrast());
        assertTrue(Color.red(drawn(act.wks, 160, 200)) < Color.red(brighter));

        ((SeekBar) act.findViewById(R.id.seekBarBlue)).setProgress(0);
        assertEquals(-127, layer.getSaturation());
        int grey = drawn(act.wks, 160, 200);
        assertEquals(Color.red(grey), Color.blue(grey), 3);

        ((SeekBar) act.findViewById(R.id.seekBarALpha)).setProgress(100);
        assertEquals(100, layer.getAlpha());
        int translucent = drawn(act.wks, 160, 200);
        assertEquals(100, Color.alpha(translucent), 2);

        // the picker reads its colours from what it has drawn, so let the screen draw first
        act.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        View picker = act.findViewById(R.id.imgColorView);
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, picker.getHeight() / 2f);
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() / 3f, picker.getHeight() / 2f);
        // After a pick, the tint is no longer white and the drawn pixel changes.
        assertNotEquals(Color.WHITE, layer.getColorFilter());
        assertNotEquals(translucent, drawn(act.wks, 160, 200));
    }

    @Test
    public void layersOverlayFromMainActivityListsAndSelectsLayers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the clock 300 ms, so delayed start-screen work has run before layAdvanced is
        // clicked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        main.findViewById(R.id.layAdvanced).performClick();
        // Opens the editor that the start screen tried to launch.
        WorkspaceMainActivity act = Workspaces.open(shadowOf(main).getNextStartedActivity());
        Workspaces.addLayer(act, Color.RED);
        Workspaces.addLayer(act, Color.BLUE);
        ViewGroup strip = (ViewGroup) act.findViewById(R.id.layoutLayer);
        // One strip entry per layer; a click selects only that layer, and a long click adds one to
        // the selection.
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(0), act.wks.getIndexSelected());
        strip.getChildAt(1).performLongClick();
        assertEquals(Arrays.asList(0, 1), act.wks.getIndexSelected());
    }

    @Test
    public void toolTipsShowOnNewUntilDontShowAgainIsChecked() {
        WorkspaceMainActivity act = Workspaces.open("new");
        TextView tip = (TextView) act.findViewById(R.id.txtToolTips);
        assertTrue(tip.getText().length() > 0);
        act.findViewById(R.id.chbNoToolTips).performClick();
        // The choice persists, so the next new workspace comes up without the tool-tip check box.
        assertNull(Workspaces.open("new").findViewById(R.id.chbNoToolTips));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpActionTogglesTheHelpOverlay() {
        WorkspaceMainActivity act = Workspaces.open("new");
        // Tool tips are closed first, so only the help overlay is on screen.
        closeToolTips(act);
        clickOptionsItem(act, R.id.action_help);
        // A parent means the overlay is attached; the second tap detaches it.
        assertNotNull(act.mHelpLayout.getParent());
        assertTextsWholeAndApart(act.mHelpLayout);
        clickOptionsItem(act, R.id.action_help);
        assertNull(act.mHelpLayout.getParent());
    }

    @Test
    public void backClosesOverlaysThenExitsOnASecondPressAskingToSave() {
        WorkspaceMainActivity act = Workspaces.open("new");
        Workspaces.addLayer(act, Color.RED);
        closeToolTips(act);
        clickOptionsItem(act, R.id.action_help);
        // The first back closes help and the second closes the modify menu, both without a toast.
        act.onBackPressed();
        assertNull(act.mHelpLayout.getParent());
        act.findViewById(R.id.toolModifyImage).performClick();
        act.onBackPressed();
        assertNull(act.findViewById(R.id.menuDelete));
        assertNull(ShadowToast.getLatestToast());

        // With nothing open, back shows a hint toast instead of exiting.
        act.onBackPressed();
        assertEquals(act.getString(R.string.msg_back_menu), ShadowToast.getTextOfLatestToast());
        // After two seconds the next press counts as a first press again: another toast and no
        // dialog.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        act.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, ShadowToast.shownToastCount());
        // A prompt second press asks whether to save, and the negative answer finishes the
        // activity.
        act.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.msg_sure_save_project), shadowOf(dialog).getMessage());
        assertFalse(act.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());
    }

    @Test
    public void colourPickerTouchedAtItsRightAndBottomEdgeKeepsTheLastColour() {
        WorkspaceMainActivity act = Workspaces.open("new");
        BitmapLevel layer = Workspaces.addLayer(act, Color.RED);
        modify(act, R.id.menuColor);
        act.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        View picker = act.findViewById(R.id.imgColorView);
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, picker.getHeight() / 2f);
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() / 3f, picker.getHeight() / 2f);
        int picked = layer.getColorFilter();
        // Width and height are one past the last pixel; a touch there must keep the colour picked
        // before.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth(), picker.getHeight());
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth(), picker.getHeight());
        assertEquals(picked, layer.getColorFilter());
    }

    @Test
    public void theModifyMenuShowsEveryItemAgainAfterAWizardShow() {
        WorkspaceMainActivity act = Workspaces.open("new");
        // A separate menu shown over the main layout; a show with true hides the delete item.
        ComicsMenuModifyImage menu = new ComicsMenuModifyImage(act, act.mMainLayout);
        menu.show(0, 0, true);
        assertEquals(View.GONE, act.findViewById(R.id.menuDelete).getVisibility());
        // A later show with false must bring back each listed item.
        menu.show(0, 0, false);
        for (int id : new int[]{R.id.menuDelete, R.id.txtMenuDelete, R.id.menuMove, R.id.menuColor, R.id.txtMenuClone}) {
            assertEquals(View.VISIBLE, act.findViewById(id).getVisibility());
        }
    }
}
