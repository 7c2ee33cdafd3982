/*
 * Launches the app through StartApp.launch, as its launcher icon would, once granting and once
 * denying the storage permission, and checks what the home screen shows afterwards. Each test
 * keeps its controller in a field so that the @After method can tear the activity down before the
 * next test builds another.
 */
package com.tortania.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.tortania.mediaplayerpro.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {
    /**
     * Stays null if launch throws, and endHome then skips the teardown.
     */
    private ActivityController<? extends Activity> controller;

    /** Ends the home screen, so that its loaders can't lay it out while a later one is current. */
    @After
    public void endHome() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void launcherWithPermissionShowsTabsAndPlayerBar() throws Exception {
        controller = StartApp.launch(true);
        Activity home = controller.get();
        // The four tab titles are checked in order; with the permission denied, the second test
        // expects no tabs at all.
        assertEquals(Arrays.asList("Albums", "Artists", "Folders", "Help"), StartApp.tabTitles(home));
        for (int id : new int[] {R.id.songName, R.id.musicDuration, R.id.musicSeekBar, R.id.playPauseButton}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void deniedPermissionShowsDialogWhoseButtonClosesTheApp() throws Exception {
        controller = StartApp.launch(false);
        Activity home = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.permission), shadowOf(dialog).getTitle());
        assertEquals(0, StartApp.tabTitles(home).size());
        // The click only posts its handling to the main looper, so the looper must idle before
        // isFinishing can turn true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
