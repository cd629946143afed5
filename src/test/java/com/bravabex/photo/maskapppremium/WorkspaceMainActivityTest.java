package com.bravabex.photo.maskapppremium;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceMainActivityTest {

    @Test
    public void newProjectOpensTheWorkspace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkspaceMainActivity.class)
                .putExtra("fileName", "new");
        WorkspaceMainActivity act = Robolectric.buildActivity(WorkspaceMainActivity.class, intent).setup().get();
        assertTrue(act.findViewById(R.id.vwWorkspace) instanceof WorkspaceView);
    }
}
