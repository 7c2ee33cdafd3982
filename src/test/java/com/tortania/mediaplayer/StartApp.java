package com.tortania.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortania.mediaplayerpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (README, "## Start"). Under Robolectric it launches the activity the
 * manifest's launcher intent names, answers the storage permission request as a user would, lets
 * the main looper run, prints what the home screen shows and writes a PNG screenshot. Its name
 * keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Launches the app as its launcher icon does, then grants or denies the permission it asks for. */
    static ActivityController<? extends Activity> launch(boolean grant) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaDevice.install(); // the media store stand-in and the MusicService binding
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launcher).setup();
        Activity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Loaders and tasks run on background threads and post their results to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return controller;
    }

    static List<String> tabTitles(Activity activity) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(true).get();
        System.out.println("Home screen of " + activity.getClass().getName());
        System.out.println("  tabs: " + tabTitles(activity));
        System.out.println("  song: " + ((TextView) activity.findViewById(R.id.songName)).getText());
        System.out.println("  time: " + ((TextView) activity.findViewById(R.id.musicDuration)).getText());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.musicSeekBar);
        System.out.println("  seek bar: " + seekBar.getProgress() + "/" + seekBar.getMax());
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.playPauseButton).getParent();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) labels.add(String.valueOf(((TextView) buttons.getChildAt(i)).getText()));
        System.out.println("  buttons: " + labels);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/home-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
