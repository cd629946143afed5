/*
 * Drives the workspace in wizard mode and checks each step by which of the nine panels shows, how
 * the layers are ordered and selected, and which tools or overlays are present. go moves between
 * steps the way a user must: it taps away the shown panel, which reveals the menu item, then
 * chooses that item. Several tests walk forward and back over the same step to show that some
 * layer changes happen only when a step is entered going forward.
 */
package com.bravabex.photo.maskapppremium;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wizard ("newwiz"): one panel per step 0 to 8, next and prev between them, saving at step 8.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    /**
     * Indexed by step: step 0 is wiz1 and step 8 is wiz9.
     */
    private static final int[] PANELS = {R.id.wiz1, R.id.wiz2, R.id.wiz3, R.id.wiz4, R.id.wiz5, R.id.wiz6, R.id.wiz7, R.id.wiz8, R.id.wiz9};

    @Before
    public void outsideEurope() {
        Locale.setDefault(Locale.US);
    }

    /** The step whose panel shows; there must be just one. */
    private static int shownPanel(WorkspaceMainActivity act) {
        ViewGroup area = (ViewGroup) act.findViewById(R.id.layoutAreaWizard);
        // Every child of the area is searched for all nine ids, so each child must hold them all,
        // otherwise findViewById returns null and this throws; -1 means no panel shows, and a
        // second visible panel, even in an older child, fails the assert.
        int shown = -1;
        for (int c = 0; c < area.getChildCount(); c++) {
            for (int step = 0; step < PANELS.length; step++) {
                if (area.getChildAt(c).findViewById(PANELS[step]).getVisibility() == View.VISIBLE) {
                    assertEquals(-1, shown);
                    shown = step;
                }
            }
        }
        return shown;
    }

    private static boolean itemVisible(WorkspaceMainActivity act, int id) {
        // Idle first so menu changes the activity posted have reached mMenu.
        ShadowLooper.idleMainLooper();
        return act.mMenu.findItem(id).isVisible();
    }

    /** Taps the step's panel away, then the options item, which must show by then. */
    private static void go(WorkspaceMainActivity act, int id) {
        ViewGroup area = (ViewGroup) act.findViewById(R.id.layoutAreaWizard);
        int step = shownPanel(act);
        // While a panel shows, the item stays hidden; clicking the panel in the last, newest child
        // dismisses it and must reveal the item.
        if (step >= 0) {
            assertFalse(itemVisible(act, id));
            area.getChildAt(area.getChildCount() - 1).findViewById(PANELS[step]).performClick();
        }
        assertTrue(itemVisible(act, id));
        MenuItem item = act.mMenu.findItem(id);
        // Selection calls the activity's handler directly with its own menu item.
        act.onOptionsItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wizardFromMainActivityShowsEachStepAndSavesAtTheLast() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300 ms lets the home screen fill in before its wizard choice is clicked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        main.findViewById(R.id.layWiz).performClick();
        WorkspaceMainActivity act = Workspaces.open(shadowOf(main).getNextStartedActivity());
        assertEquals(0, shownPanel(act));
        // The first layer, which the following steps treat as the face.
        BitmapLevel face = Workspaces.addLayer(act, Color.RED);
        go(act, R.id.action_next_wizard);

        assertEquals(1, shownPanel(act));
        // Step 1 puts the face in move mode; step 2 puts it in clear mode and shows the modify
        // tool.
        assertEquals(BitmapLevel.tools_type.tools_move, face.getMode());
        go(act, R.id.action_next_wizard);

        assertEquals(2, shownPanel(act));
        assertEquals(BitmapLevel.tools_type.tools_clear, face.getMode());
        assertEquals(View.VISIBLE, act.findViewById(R.id.toolModifyImage).getVisibility());
        go(act, R.id.action_next_wizard);

        assertEquals(3, shownPanel(act));
        assertEquals(View.VISIBLE, act.findViewById(R.id.toolAddImage).getVisibility());
        BitmapLevel picture = Workspaces.addLayer(act, Color.BLUE);
        go(act, R.id.action_next_wizard);

        assertEquals(4, shownPanel(act));
        // Entering step 4 puts the later picture ahead of the face in the list and selects index
        // 0.
        assertEquals(Arrays.asList(picture, face), act.wks.getLayers());
        assertEquals(Collections.singletonList(0), act.wks.getIndexSelected());
        go(act, R.id.action_next_wizard);

        assertEquals(5, shownPanel(act));
        assertNotNull(act.findViewById(R.id.seekBarRed));
        go(act, R.id.action_next_wizard);

        assertEquals(6, shownPanel(act));
        // Step 6 drops the colour sliders and hides the workspace tool layout.
        assertNull(act.findViewById(R.id.seekBarRed));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.worspaceLayout).getVisibility());
        go(act, R.id.action_next_wizard);

        assertEquals(7, shownPanel(act));
        assertNotNull(act.findViewById(R.id.layoutFilter));
        go(act, R.id.action_next_wizard);

        assertEquals(8, shownPanel(act));
        assertNull(act.findViewById(R.id.layoutFilter));
        // Step 8 saves; polls until saving clears, at most 100 rounds of 50 ms, then expects one
        // non-empty .bin.
        for (int i = 0; i < 100 && act.saving; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        File[] saved = act.getFilesDir().listFiles((dir, name) -> name.endsWith(".bin"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // Going back from step 8 brings step 7's filter overlay back.
        go(act, R.id.action_prev_wizard);
        assertEquals(7, shownPanel(act));
        assertNotNull(act.findViewById(R.id.layoutFilter));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPhotoMovesToTheNextStepLeavingNoOldPanelBehind() {
        WorkspaceMainActivity act = Workspaces.open("newwiz");
        assertEquals(0, shownPanel(act));
        // The picture arrives through GlobalEnv; the result carries no intent.
        GlobalEnv.getInstance().setBitmap(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        act.onActivityResult(WorkspaceMainActivity.RESULT_FROM_WEB, Activity.RESULT_OK, null);
        // 600 ms lets the crop overlay come up.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        act.findViewById(R.id.btnOkCrop).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shownPanel(act));
        ViewGroup area = (ViewGroup) act.findViewById(R.id.layoutAreaWizard);
        // Dismissing step 1's panel in the newest child must leave no panel at all, so the crop
        // left no older child still showing step 0.
        area.getChildAt(area.getChildCount() - 1).findViewById(R.id.wiz2).performClick();
        assertEquals(-1, shownPanel(act));
    }

    @Test
    public void stepOneDropsTheFirstFaceOnlyWhenEnteredForward() {
        WorkspaceMainActivity act = Workspaces.open("newwiz");
        BitmapLevel first = Workspaces.addLayer(act, Color.RED);
        // Forward to step 1 and back to 0, then a second layer is added.
        go(act, R.id.action_next_wizard);
        go(act, R.id.action_prev_wizard);
        BitmapLevel second = Workspaces.addLayer(act, Color.GREEN);
        go(act, R.id.action_next_wizard);
        // Entering step 1 forward again leaves only the second layer; the first is gone.
        assertEquals(Collections.singletonList(second), act.wks.getLayers());

        go(act, R.id.action_next_wizard);
        go(act, R.id.action_next_wizard);
        // Adds step 3's picture, then goes to step 4 and back three times to step 1.
        BitmapLevel picture = Workspaces.addLayer(act, Color.BLUE);
        go(act, R.id.action_next_wizard);
        go(act, R.id.action_prev_wizard);
        go(act, R.id.action_prev_wizard);
        go(act, R.id.action_prev_wizard);
        assertEquals(1, shownPanel(act));
        // Entering steps backward removes nothing: both layers stay, with the second, now at index
        // 1, selected.
        assertEquals(Arrays.asList(picture, second), act.wks.getLayers());
        assertEquals(Collections.singletonList(1), act.wks.getIndexSelected());
    }

    @Test
    public void stepFourPutsTheNewPictureBehindOnlyWhenEnteredForward() {
        WorkspaceMainActivity act = Workspaces.open("newwiz");
        BitmapLevel face = Workspaces.addLayer(act, Color.RED);
        // Three steps forward reach step 3, where the picture is added.
        for (int step = 0; step < 3; step++) {
            go(act, R.id.action_next_wizard);
        }
        BitmapLevel picture = Workspaces.addLayer(act, Color.BLUE);
        go(act, R.id.action_next_wizard);
        assertEquals(Arrays.asList(picture, face), act.wks.getLayers());

        go(act, R.id.action_next_wizard);
        // To step 5 and back to 4: re-entering backward keeps the order and the selection.
        go(act, R.id.action_prev_wizard);
        assertEquals(4, shownPanel(act));
        assertEquals(Arrays.asList(picture, face), act.wks.getLayers());
        assertEquals(Collections.singletonList(0), act.wks.getIndexSelected());

        go(act, R.id.action_prev_wizard);
        // Back to step 3 with a new picture: entering 4 forward again puts it first, and the
        // earlier picture is no longer listed.
        BitmapLevel other = Workspaces.addLayer(act, Color.GREEN);
        go(act, R.id.action_next_wizard);
        assertEquals(Arrays.asList(other, face), act.wks.getLayers());
        assertEquals(Collections.singletonList(0), act.wks.getIndexSelected());
    }

    @Test
    public void theWizardOverlayHides() {
        WorkspaceMainActivity act = Workspaces.open("newwiz");
        assertEquals(0, shownPanel(act));
        // hide takes the panels out of the view tree rather than only hiding them.
        act.mComicsMenuWizard.hide();
        ShadowLooper.idleMainLooper();
        assertNull(act.findViewById(R.id.wiz1));
        assertFalse(act.mComicsMenuWizard.isVisible());
    }

    @Test
    public void backClosingTheCropBringsNextBack() {
        WorkspaceMainActivity act = Workspaces.open("newwiz");
        Workspaces.addLayer(act, Color.RED);
        // Clicking the step 0 panel away reveals next.
        act.findViewById(R.id.wiz1).performClick();
        assertTrue(itemVisible(act, R.id.action_next_wizard));
        GlobalEnv.getInstance().setBitmap(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        act.onActivityResult(WorkspaceMainActivity.RESULT_FROM_WEB, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The open crop hides next; back closes the crop at once, with no idle, and brings next
        // and help back.
        assertFalse(itemVisible(act, R.id.action_next_wizard));
        act.onBackPressed();
        assertNull(act.findViewById(R.id.imgToCrop));
        assertTrue(itemVisible(act, R.id.action_next_wizard));
        assertTrue(itemVisible(act, R.id.action_help));
    }
}
