/*
 * Starts MainActivity under Robolectric and checks its home screen from the outside. Projects
 * saved as a .bin and .png pair in the files folder become pager pages with a thumbnail, followed
 * by one page for a new project. Deleting asks first, a consent banner replaces the pages in a
 * European locale until it is accepted, back shows a rate prompt from the second launch, and
 * messages from the intent or the notification service appear in a dialog. The helpers start the
 * activity and scroll the pager, idling the main looper after each step so posted work has run
 * before the asserts. Calling start more than once in a test checks choices remembered across
 * launches, since each launch reads the same files and preferences.
 */
package com.bravabex.photo.maskapppremium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bravabex.photo.maskapppremium.weblibrary.Message;
import com.bravabex.photo.maskapppremium.weblibrary.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Application context whose files folder and shared preferences the activity reads, so files
     * written through it show up as projects.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void outsideEurope() {
        // A US default locale keeps the consent banner away, so pages show at once; the banner
        // tests switch to Italy themselves.
        Locale.setDefault(Locale.US);
    }

    private MainActivity start(Intent intent) {
        // setup runs create, start and resume; idling for one second then runs anything the
        // activity posted with a delay up to that long.
        MainActivity act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return act;
    }

    private MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    /** The view of page i, after scrolling the pager to it. */
    private static View page(MainActivity act, int i) {
        ViewPager pager = (ViewPager) act.findViewById(R.id.pager);
        // Jumping without smooth scrolling and then idling lets the pager attach the page's
        // fragment before its view is taken.
        pager.setCurrentItem(i, false);
        ShadowLooper.idleMainLooper();
        // The adapter's items must be fragments for this cast; getView gives the page's inflated
        // layout.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    private static int pageCount(MainActivity act) {
        ViewPager pager = (ViewPager) act.findViewById(R.id.pager);
        // A pager with no adapter counts as zero pages, which is what the banner tests see while
        // the banner shows.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private void saveProject(String name, int width, int height) throws Exception {
        // Writes a project as the home screen finds it: an empty name.bin and a name.png of the
        // given size, e.g. ("a", 4, 3) gives a.bin and a 4 by 3 a.png used as its thumbnail.
        new File(app.getFilesDir(), name + ".bin").createNewFile();
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name + ".png"))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap thumbnail(View page) {
        // The thumbnail must be set as a BitmapDrawable; any other drawable makes this cast fail.
        return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.imgLoad)).getDrawable()).getBitmap();
    }

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // view is wired.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idle so the button's handler and anything it posts have run.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachSavedProjectShowsItsThumbnailBeforeTheNewPage() throws Exception {
        saveProject("a", 4, 3);
        saveProject("b", 5, 2);
        MainActivity act = start();
        assertNull(act.findViewById(R.id.btnCookieOk));
        // Two projects give three pages: a, then b, then the new-project page, whose thumbnail is
        // hidden in favour of the new-project choices.
        assertEquals(3, pageCount(act));
        Bitmap thumb = thumbnail(page(act, 0));
        assertEquals(4, thumb.getWidth());
        assertEquals(3, thumb.getHeight());
        assertEquals(5, thumbnail(page(act, 1)).getWidth());
        View last = page(act, 2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.layNew).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.imgLoad).getVisibility());
    }

    @Test
    public void thePagesAreRebuiltWhenTheScreenIsRecreated() throws Exception {
        saveProject("a", 4, 3);
        saveProject("b", 5, 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // recreate destroys the activity and builds a fresh one; the pages must come back from the
        // files, with b still at position 1 and its delete button showing.
        MainActivity act = controller.recreate().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(5, thumbnail(page(act, 1)).getWidth());
        assertEquals(View.VISIBLE, page(act, 1).findViewById(R.id.imgDelete).getVisibility());
    }

    @Test
    public void aThumbnailOpensItsProjectWithItsLayers() throws Exception {
        Intent newProject = new Intent(app, WorkspaceMainActivity.class).putExtra("fileName", "new");
        WorkspaceView wks = (WorkspaceView) Robolectric.buildActivity(WorkspaceMainActivity.class, newProject)
                .setup().get().findViewById(R.id.vwWorkspace);
        // Saves a one-layer project through the workspace itself, so the file is in the app's own
        // format.
        wks.addBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        wks.serialize();
        // The width is read from the saved layer rather than taken as 40, so the check does not
        // depend on how addBitmap sizes the picture.
        int width = wks.getLayers().get(0).getCurrentBitmap().getWidth();

        MainActivity act = start();
        click(page(act, 0).findViewById(R.id.imgLoad));
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(WorkspaceMainActivity.class.getName(), open.getComponent().getClassName());
        // The open intent must name the file the activity lists first, the only saved project
        // here.
        assertEquals(act.picturesFileName[0], open.getStringExtra("fileName"));

        WorkspaceView loaded = (WorkspaceView) Robolectric.buildActivity(WorkspaceMainActivity.class, open)
                .setup().get().findViewById(R.id.vwWorkspace);
        // Polls until the layer shows: each round runs posted work and sleeps 50 ms so other
        // threads can progress, up to 100 rounds (about 5 s), after which the asserts below report
        // the failure.
        for (int i = 0; i < 100 && loaded.getNumBitmap() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, loaded.getNumBitmap());
        assertEquals(width, loaded.getLayers().get(0).getCurrentBitmap().getWidth());
    }

    @Test
    public void theNewChoicesOpenAFreeOrAWizardWorkspace() {
        MainActivity act = start();
        View page = page(act, 0);
        click(page.findViewById(R.id.layAdvanced));
        Intent free = shadowOf(act).getNextStartedActivity();
        // The free choice passes "new" and the wizard choice passes "newwiz"; opening each
        // confirms that only the second sets modeWizard.
        assertEquals("new", free.getStringExtra("fileName"));
        click(page.findViewById(R.id.layWiz));
        Intent wizard = shadowOf(act).getNextStartedActivity();
        assertEquals("newwiz", wizard.getStringExtra("fileName"));
        assertFalse(Robolectric.buildActivity(WorkspaceMainActivity.class, free).setup().get().modeWizard);
        assertTrue(Robolectric.buildActivity(WorkspaceMainActivity.class, wizard).setup().get().modeWizard);
    }

    @Test
    public void deleteAsksAndOnlyYesRemovesTheProject() throws Exception {
        saveProject("a", 4, 3);
        MainActivity act = start();
        click(page(act, 0).findViewById(R.id.imgDelete));
        // Answering no keeps both files and both pages, the project's and the new one.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(app.getFilesDir(), "a.bin").exists());
        assertEquals(2, pageCount(act));

        click(page(act, 0).findViewById(R.id.imgDelete));
        // Yes deletes both files and the page, leaving only the new-project page.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(app.getFilesDir(), "a.bin").exists());
        assertFalse(new File(app.getFilesDir(), "a.png").exists());
        assertEquals(1, pageCount(act));
    }

    @Test
    public void inEuropeTheBannerComesFirstAndAcceptingIsRemembered() {
        // Italy is in the banner's region: the pager has no pages until the banner is accepted.
        Locale.setDefault(Locale.ITALY);
        MainActivity act = start();
        assertEquals(0, pageCount(act));
        click(act.findViewById(R.id.btnCookieOk));
        // Two seconds of looper time let the banner's removal and the page build finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(act.findViewById(R.id.btnCookieOk));
        assertEquals(1, pageCount(act));

        // A second launch in the same test reads the stored acceptance and goes straight to the
        // pages.
        MainActivity next = start();
        assertNull(next.findViewById(R.id.btnCookieOk));
        assertEquals(1, pageCount(next));
    }

    @Test
    public void refusingTheBannerStoresNothingAndCloses() {
        Locale.setDefault(Locale.ITALY);
        MainActivity act = start();
        click(act.findViewById(R.id.btnCookieRefuse));
        // Refusing finishes the activity and writes nothing to the preferences file, so the next
        // launch asks again.
        assertTrue(act.isFinishing());
        assertTrue(app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNotNull(start().findViewById(R.id.btnCookieOk));
    }

    /** Starts the screen, presses back and tells whether the rate prompt showed. */
    private boolean backShowsRatePrompt() {
        MainActivity act = start();
        // Forgets dialogs from earlier launches, so only a dialog shown by this back press counts.
        ShadowAlertDialog.reset();
        act.onBackPressed();
        ShadowLooper.idleMainLooper();
        boolean shown = ShadowAlertDialog.getLatestAlertDialog() != null;
        // Back either shows the prompt or finishes the activity, never both and never neither.
        assertEquals(!shown, act.isFinishing());
        return shown;
    }

    @Test
    public void theRatePromptComesFromTheSecondLaunchUntilNever() {
        // Launches in order: 1 shows nothing and 2 prompts; later (neutral) restarts the count, so
        // 3 shows nothing and 4 prompts; never (negative) stops the prompt for 5 and 6.
        assertFalse(backShowsRatePrompt());
        assertTrue(backShowsRatePrompt());
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(backShowsRatePrompt());
        assertTrue(backShowsRatePrompt());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(backShowsRatePrompt());
        assertFalse(backShowsRatePrompt());
    }

    @Test
    public void rateOpensTheStoreAndStopsThePrompt() {
        // Counts as the first launch, so the next one shows the prompt.
        backShowsRatePrompt();
        MainActivity act = start();
        act.onBackPressed();
        ShadowLooper.idleMainLooper();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the store page for this app's own package and finishes; later launches no
        // longer prompt.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(act.isFinishing());
        assertFalse(backShowsRatePrompt());
    }

    @Test
    public void messagesAreShownAtStartAndWhenTheServiceHandsThemOver() throws Exception {
        // A message extra is shown in a dialog at start, and the notification service is started.
        MainActivity act = start(new Intent(app, MainActivity.class).putExtra("message", "From the notification"));
        assertEquals(NotificationService.class.getName(), shadowOf(act).getNextStartedService().getComponent().getClassName());
        assertEquals("From the notification", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Message msg = new Message();
        // The English text is handed over Base64 encoded; the dialog must show it decoded.
        msg.setMessageEng(Base64.encodeToString("A new sticker pack".getBytes("UTF-8"), Base64.DEFAULT));
        // Hands the message over through the activity that GlobalEnv holds.
        GlobalEnv.getInstance().getAct().NotifyMessage(msg);
        ShadowLooper.idleMainLooper();
        assertEquals("A new sticker pack", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rateWithNoStoreNorBrowserClosesThePrompt() {
        backShowsRatePrompt();
        // From here Robolectric throws ActivityNotFoundException for an intent nothing resolves,
        // so neither the store link nor a browser can open; rate must still finish and stop the
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity act = start();
        act.onBackPressed();
        ShadowLooper.idleMainLooper();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
        assertFalse(backShowsRatePrompt());
    }
}
