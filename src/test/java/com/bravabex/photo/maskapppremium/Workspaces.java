/*
 * Helpers that open WorkspaceMainActivity with a "fileName" extra and add solid-colour layers to
 * its workspace. After each step they drain the main looper, so work the activity posted has run
 * before the caller inspects anything.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Intent;
import android.graphics.Bitmap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Opens the workspace as MainActivity's pages do, and adds layers as the crop overlay's OK does. */
final class Workspaces {
    /**
     * Only static helpers; no instances.
     */
    private Workspaces() {
    }

    static WorkspaceMainActivity open(Intent intent) {
        WorkspaceMainActivity act = Robolectric.buildActivity(WorkspaceMainActivity.class, intent).setup().get();
        // Runs runnables posted during setup, which would otherwise still wait on the paused
        // looper.
        ShadowLooper.idleMainLooper();
        return act;
    }

    static WorkspaceMainActivity open(String fileName) {
        return open(new Intent(RuntimeEnvironment.getApplication(), WorkspaceMainActivity.class).putExtra("fileName", fileName));
    }

    static BitmapLevel addLayer(WorkspaceMainActivity act, int color) {
        Bitmap bmp = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        act.wks.addBitmap(bmp);
        ShadowLooper.idleMainLooper();
        // Takes the layer at the last index, relying on addBitmap to put the new layer at the end
        // of the list.
        return act.wks.getLayers().get(act.wks.getNumBitmap() - 1);
    }
}
