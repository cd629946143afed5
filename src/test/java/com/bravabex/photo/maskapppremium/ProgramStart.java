/*
 * Builds the real start screen against a local server and shows it two ways: as a printed tree of
 * the visible views with their id names and texts, and as a PNG drawn with native graphics. The
 * notification library's static server and search URLs are pointed at that server before the
 * activity is built. The server is stopped in finally even when building or drawing fails.
 */
package com.bravabex.photo.maskapppremium;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.weblibrary.BravabexNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.WebGalleryServer;

/**
 * The program's start: MainActivity under Robolectric, with the web stand-in from stubs/ as its
 * server. Prints what the first screen shows and draws it to target/start-screen.png.
 * Run: mvn -q test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        WebGalleryServer server = new WebGalleryServer(0, new File("stubs/server/data"));
        // Set before the activity exists, so any request it makes during setup goes to this
        // server.
        BravabexNotify.serverName = server.url();
        BravabexNotify.searchUrl = server.searchUrl();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View screen = main.getWindow().getDecorView();
            System.out.println("First screen of " + main.getString(R.string.app_name) + ":");
            print(screen, "  ");
            // Draws the whole window, decor included, into a bitmap of its laid-out size.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // The target folder must already exist, because FileOutputStream does not create
            // folders.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View v, String indent) {
        // INVISIBLE and GONE views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + v.getClass().getSimpleName();
        // NO_ID is -1, so only assigned ids are looked up; an id with no resource entry throws,
        // and the line keeps just the class name.
        if (v.getId() > 0) {
            try {
                line += " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                // a framework or generated id
            }
        }
        // Empty texts are left off; other texts are printed in quotes after the name.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line += " \"" + ((TextView) v).getText() + "\"";
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level indents two more spaces.
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
