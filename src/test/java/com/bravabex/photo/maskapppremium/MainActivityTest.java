package com.bravabex.photo.maskapppremium;

import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void outsideEurope() {
        Locale.setDefault(Locale.US);
    }

    private MainActivity start() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return act;
    }

    private static void saveProject(String name) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        new File(dir, name + ".bin").createNewFile();
        new File(dir, name + ".png").createNewFile();
    }

    @Test
    public void withNoSavedProjectOnlyTheNewPageShows() {
        ViewPager pager = (ViewPager) start().findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void eachSavedProjectGetsAPageBeforeTheNewPage() throws Exception {
        saveProject("a");
        saveProject("b");
        MainActivity act = start();
        assertEquals(3, ((ViewPager) act.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, act.picturesFileName.length);
    }
}
