/*
 * Robolectric tests of the web screens: the sticker gallery, the image search, the message
 * browser, the notification service and the shared gallery and tutorial web pages. Each test runs
 * against a WebGalleryServer that serves files from stubs/server/data, and its addresses are
 * written into BravabexNotify's static fields. Web work runs off the main thread and reports back
 * through the main looper, so tests poll with waitFor until the expected views or state appear.
 * Static state in BravabexNotify and the GlobalEnv singleton outlives a test, so each test resets
 * it first. Several tests follow a pick from the workspace's add-image menu through the picker and
 * hand the result back to the workspace.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.GlobalEnv;
import com.bravabex.photo.maskapppremium.MainActivity;
import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.WorkspaceMainActivity;
import com.bravabex.photo.maskapppremium.webimagesearch.ImageFromWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.WebGalleryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web jobs (issue 5), against the web stand-in of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * Started fresh for every test and stopped after it.
     */
    private WebGalleryServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Locale.setDefault(Locale.US);
        // Port 0 lets the system choose a free port, so addresses must be read back from the
        // server rather than built by hand.
        server = new WebGalleryServer(0, new File("stubs/server/data"));
        // These fields are static, so any test that changes them, as the offline test does, is
        // reset here for the next one.
        BravabexNotify.serverName = server.url();
        BravabexNotify.searchUrl = server.searchUrl();
        // GlobalEnv is the process's memory: each test starts as a new process.
        GlobalEnv.getInstance().setCategories(null);
        GlobalEnv.getInstance().setBitmap(null);
        GlobalEnv.getInstance().setAct(null);
        // An empty image cache makes the sticker test's cache wait depend only on this test's
        // downloads.
        GlobalEnv.getInstance().getCacheImage().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each poll drains the main looper, so results that background work posted get delivered,
        // then sleeps 20 ms. With a 20 s deadline, that is at most about 1000 polls before the
        // assertion fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Waits until the web work queued so far (AsyncTask's serial queue) has reported back. */
    private static void waitForQueuedWork() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks one at a time in queue order, so this task runs only
        // after every task queued before it has finished. The final idle then delivers whatever
        // those tasks posted back.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the workspace's add-image overlay, taps one of its choices and gives the started intent. */
    private static Intent chooseInAddImageMenu(WorkspaceMainActivity ws, int choice) {
        ws.findViewById(R.id.toolAddImage).performClick();
        // Lets the overlay appear before its choice is clicked.
        ShadowLooper.idleMainLooper();
        ws.findViewById(choice).performClick();
        // The intent the choice started, or null if it started nothing.
        return shadowOf(ws).getNextStartedActivity();
    }

    private static WorkspaceMainActivity newWorkspace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkspaceMainActivity.class)
                .putExtra("fileName", "new");
        return Robolectric.buildActivity(WorkspaceMainActivity.class, intent).setup().get();
    }

    /** Picks grid item i, waits for the download and hands the result back to the workspace. */
    private static void pickAndHandBack(WorkspaceMainActivity ws, Intent request, Activity web, GridView grid, int i)
            throws InterruptedException {
        grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        // The picker reports a pick by finishing itself, so its finishing marks the end of the
        // download.
        waitFor(web::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The picked image is expected in GlobalEnv rather than in the result intent.
        assertNotNull(GlobalEnv.getInstance().getBitmap());
        // Replays onActivityResult with the picker's original request, so the workspace sees the
        // request it sent.
        shadowOf(ws).receiveResult(request, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertNotNull(ws.findViewById(R.id.imgToCrop));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void saveCategories(String serialized) {
        Persistent sett = new Persistent(app);
        // Reads the stored settings first, so only the serialized categories change before saving.
        sett.load();
        sett.setCategorySerialized(serialized);
        sett.save();
    }

    @Test
    public void stickerFromTheWebGalleryEndsInTheCropOverlay() throws Exception {
        WorkspaceMainActivity ws = newWorkspace();
        Intent request = chooseInAddImageMenu(ws, R.id.menuWeb);
        WebGalleryActivity web = Robolectric.buildActivity(WebGalleryActivity.class, request).setup().get();
        Gallery categories = (Gallery) web.findViewById(R.id.gvCateogryList);
        GridView images = (GridView) web.findViewById(R.id.gvImageList);
        // The strip lists Animals and Hats, and the grid fills on its own with the first
        // category's two images.
        waitFor(() -> categories.getChildCount() == 2 && images.getCount() == 2);
        assertEquals("Animals", text(categories.getChildAt(0), R.id.categoryDescription));
        assertEquals("Hats", text(categories.getChildAt(1), R.id.categoryDescription));

        // what a tap on "Hats" ends in (the strip's scroll animation does not run on this host)
        categories.setSelection(1);
        // Hats has three images.
        waitFor(() -> images.getCount() == 3);
        ImageLink crown = (ImageLink) images.getItemAtPosition(1);
        assertTrue(crown.getLink().endsWith("gallery/Hats/crown.png"));
        // Waits until the crown's thumbnail is cached under its thumb link, so the pick comes
        // after that download.
        waitFor(() -> GlobalEnv.getInstance().getCacheImage().get(crown.getThumbLink()) != null);
        pickAndHandBack(ws, request, web, images, 1);
    }

    @Test
    public void galleryOfflineShowsTheErrorPanelAndReloadTriesAgain() throws Exception {
        // Loopback port 1 normally has no listener, so the category fetch fails and the error
        // panel shows.
        BravabexNotify.serverName = "http://127.0.0.1:1/";
        WebGalleryActivity web = Robolectric.buildActivity(WebGalleryActivity.class).setup().get();
        View error = web.findViewById(R.id.layErrorInternet);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The real address is restored before Reload is clicked, so the second try succeeds.
        BravabexNotify.serverName = server.url();
        web.findViewById(R.id.btnReload).performClick();
        Gallery categories = (Gallery) web.findViewById(R.id.gvCateogryList);
        waitFor(() -> categories.getCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** The web gallery at a start of the program, once its categories are listed. */
    private static Gallery openGalleryAfterStart() throws InterruptedException {
        // Without clearing, the open would reuse the category list GlobalEnv kept from an earlier
        // open instead of fetching, as at program start.
        GlobalEnv.getInstance().setCategories(null);
        WebGalleryActivity web = Robolectric.buildActivity(WebGalleryActivity.class).setup().get();
        Gallery categories = (Gallery) web.findViewById(R.id.gvCateogryList);
        waitFor(() -> categories.getChildCount() == 2);
        return categories;
    }

    @Test
    public void categoryAndImageNewMarksLastOneFetch() throws Exception {
        // The saved list says the last fetch knew only the Hats category and its crown image.
        saveCategories("Hats," + server.url() + "gallery/Hats/crown.png");
        Gallery categories = openGalleryAfterStart();
        View animals = categories.getChildAt(0);
        View hats = categories.getChildAt(1);
        assertEquals(View.VISIBLE, animals.findViewById(R.id.imgNewCat).getVisibility());
        assertEquals(View.GONE, hats.findViewById(R.id.imgNewCat).getVisibility());
        // Hats was known, so it is not marked new, but it has three images and only the crown was
        // known: 3 − 1 = 2 new ones.
        assertEquals(View.VISIBLE, hats.findViewById(R.id.categoryNew).getVisibility());
        assertEquals("2", text(hats, R.id.categoryNew));

        // The first open stored what it saw, so a second fetch finds nothing new. The new-category
        // mark is gone and the count is hidden.
        categories = openGalleryAfterStart();
        assertEquals(View.GONE, categories.getChildAt(0).findViewById(R.id.imgNewCat).getVisibility());
        assertEquals(View.INVISIBLE, categories.getChildAt(1).findViewById(R.id.categoryNew).getVisibility());
    }

    @Test
    public void imageSearchListsTheMatchesAndThePickEndsInTheCropOverlay() throws Exception {
        WorkspaceMainActivity ws = newWorkspace();
        Intent request = chooseInAddImageMenu(ws, R.id.menuImageFromWeb);
        ImageFromWebActivity search = Robolectric.buildActivity(ImageFromWebActivity.class, request).setup().get();
        EditText words = (EditText) search.findViewById(R.id.txtSearch);
        words.setText("cat");
        // Triggers the search as the keyboard's search key would.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridView images = (GridView) search.findViewById(R.id.gvImageList);
        waitFor(() -> images.getCount() == 2);
        ImageLink cat = (ImageLink) images.getItemAtPosition(0);
        ImageLink catEars = (ImageLink) images.getItemAtPosition(1);
        assertTrue(cat.getLink().endsWith("/cat.png"));
        // The space in the file name is percent-encoded in the link.
        assertTrue(catEars.getLink().endsWith("/cat%20ears.jpg"));
        // Both thumbnails are loaded before the pick, so no thumbnail download is still running
        // when the picker finishes.
        waitFor(() -> cat.getImage() != null && catEars.getImage() != null);

        pickAndHandBack(ws, request, search, images, 1);
    }

    @Test
    public void aRecycledSearchTileShowsItsOwnThumbnailAndEachImageKeepsItsOwn() throws Exception {
        // Started without a request intent; the adapter is driven directly, with no search.
        ImageFromWebActivity search = Robolectric.buildActivity(ImageFromWebActivity.class).setup().get();
        ImageLink cat = new ImageLink();
        cat.setThumbLink(server.url() + "gallery/Animals/cat.png?w=300px&h=300px");
        ImageLink dog = new ImageLink();
        dog.setThumbLink(server.url() + "gallery/Animals/dog.jpg?w=300px&h=300px");
        CustomListWebImagesAdapter adapter = new CustomListWebImagesAdapter(search, R.layout.grid_item_web_image,
                new ArrayList<>(Arrays.asList(cat, dog)));
        GridView grid = (GridView) search.findViewById(R.id.gvImageList);
        View tile = adapter.getView(0, null, grid);
        adapter.getView(1, tile, grid); // the tile is recycled while the cat's thumbnail still loads
        // Waiting for both lets the cat's late thumbnail arrive, so the check proves it did not
        // overwrite the reused tile.
        waitFor(() -> cat.getImage() != null && dog.getImage() != null);
        assertSame(dog.getImage(), ((BitmapDrawable) ((ImageView) tile.findViewById(R.id.sampleImage)).getDrawable()).getBitmap());
    }

    @Test
    public void transparentChoiceIsRememberedAndKeepsPngsOnly() throws Exception {
        ImageFromWebActivity search = Robolectric.buildActivity(ImageFromWebActivity.class).setup().get();
        CheckBox transparent = (CheckBox) search.findViewById(R.id.chkTransp);
        // Unchecked in a fresh process, before any choice was saved.
        assertFalse(transparent.isChecked());
        transparent.performClick();
        ((EditText) search.findViewById(R.id.txtSearch)).setText("cat");
        // This time the search is started by tapping the search icon.
        search.findViewById(R.id.imgSearch).performClick();
        GridView images = (GridView) search.findViewById(R.id.gvImageList);
        waitFor(() -> images.getCount() > 0);
        // The first results may still be filtered by queued work, so the count is read only after
        // that work is done.
        waitForQueuedWork();
        // With transparency on, the JPEG match is dropped and only the PNG is kept.
        assertEquals(1, images.getCount());
        assertTrue(((ImageLink) images.getItemAtPosition(0)).getLink().endsWith("/cat.png"));

        // A new search screen reads the saved choice back.
        ImageFromWebActivity next = Robolectric.buildActivity(ImageFromWebActivity.class).setup().get();
        assertTrue(((CheckBox) next.findViewById(R.id.chkTransp)).isChecked());
    }

    @Test
    public void messagesShowNewestFirstAndARowWithALinkOpensIt() throws Exception {
        MessageBrowserActivity messages = Robolectric.buildActivity(MessageBrowserActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.lsMessageList);
        // The server holds two messages, listed newest first.
        waitFor(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        assertEquals("New stickers in the gallery", text(newest, R.id.txtMessage));
        assertEquals("Open the gallery", text(newest, R.id.txtLinkMessage));
        // Formatted with the default date-time format, which the US locale pinned in setup makes
        // predictable.
        assertEquals(DateFormat.getDateTimeInstance().format(1738368000000L), text(newest, R.id.txtMsgTimeStamp));
        assertEquals("Welcome to the photo montage app!", text(list.getChildAt(1), R.id.txtMessage));
        assertEquals("", text(list.getChildAt(1), R.id.txtLinkMessage));

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // A row without a link starts nothing.
        assertNull(shadowOf(messages).getNextStartedActivity());
        list.performItemClick(newest, 0, list.getItemIdAtPosition(0));
        Intent view = shadowOf(messages).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A row with a link opens it in a view intent.
        assertEquals("http://example.org/stickers", view.getDataString());
    }

    @Test
    public void startScreenStartsTheServiceThatShowsItANewMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up the start screen starts NotificationService.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 for the first run of the command.
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New stickers in the gallery", shadowOf(dialog).getMessage().toString());
        // The newest message's index is saved, and while the start screen is open a dialog shows
        // the message instead of a notification.
        assertEquals(2, storedMessageIndex());
        assertTrue(notifications().isEmpty());
        // The dialog's positive button opens the message browser from the start screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MessageBrowserActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheStartScreenClosedANewMessageIsNotifiedOnce() throws Exception {
        // With no start screen open, the new message must reach the user as a notification.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        waitFor(() -> notifications().size() == 1);
        assertEquals(2, storedMessageIndex());
        // The notification's tap intent opens the start screen and carries the message text.
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("New stickers in the gallery", open.getStringExtra("message"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // All notifications were cleared and the index was saved, so a second run with start id 2
        // must post none. There is no view to wait for, so waiting on the queued work stands in
        // for it.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 2);
        waitForQueuedWork();
        assertTrue(notifications().isEmpty());
    }

    private int storedMessageIndex() {
        Persistent sett = new Persistent(app);
        sett.load();
        return sett.getLastMessageIndex();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void sharedGalleryAndTutorialLoadTheirPagesAndBackReloadsTheGallery() {
        MaskAppGalleryActivity gallery = Robolectric.buildActivity(MaskAppGalleryActivity.class).setup().get();
        WebView page = (WebView) gallery.findViewById(R.id.webView);
        String start = "http://webgallery.example/social/gallery/gallerynohead.html";
        // The shared gallery opens on its start page.
        assertEquals(start, shadowOf(page).getLastLoadedUrl());
        page.loadUrl("http://webgallery.example/social/gallery/photo1.html");
        // After moving to another page, Back reloads the start page.
        gallery.onBackPressed();
        assertEquals(start, shadowOf(page).getLastLoadedUrl());

        MaskTutorialGalleryActivity tutorial = Robolectric.buildActivity(MaskTutorialGalleryActivity.class).setup().get();
        assertEquals("http://webgallery.example/social/gallery/videotutorial.html",
                shadowOf((WebView) tutorial.findViewById(R.id.webView)).getLastLoadedUrl());
        // The tutorial loads its own page and shows its title in the header text.
        assertEquals("Video Tutorial", text(tutorial.getWindow().getDecorView(), R.id.txtLastMessage));
    }
}
