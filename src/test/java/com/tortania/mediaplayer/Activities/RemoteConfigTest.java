/*
 * Robolectric tests of how HomeActivity reads its remote config flags, including the first-day and
 * weekend variants and the restart prompt when they change, and of the rate prompt. start builds
 * the activity without running it, writes the config into settingsParser's result field and, if
 * asked, the stored first-launch date, and only then runs setup, so onCreate sees both. field and
 * set reach private fields by reflection, and flag builds one JSON member holding a default value.
 * Each start ends the previous home screen first, and the @After method ends the last one.
 */
package com.tortania.mediaplayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.tortania.mediaplayerpro.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mediastore.MediaDevice;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The remote config, the restart check and the rate prompt. Each start hands HomeActivity its
 * config the way the download would have: the parsed array goes into its settingsParser before
 * onCreate (the real address stays encrypted, so the fetch itself fails and only this array counts).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * A stored first-launch date that can't be the day the test runs, so "Today" values don't
     * apply.
     */
    private static final String OTHER_DAY = "19990101";
    private ActivityController<HomeActivity> controller;

    /**
     * Starts HomeActivity with storage allowed; firstLaunch null keeps the stored date as it is.
     * The home screen of an earlier start ends first, as one lives at a time in the app.
     */
    private HomeActivity start(String config, String firstLaunch) throws Exception {
        // Called before building the new controller, since the field is overwritten below and the
        // old one could then no longer be ended.
        endHome();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaDevice.install();
        controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = controller.get();
        if (config != null) {
            set(field(home, "settingsParser"), "result", new JSONArray(config));
        }
        if (firstLaunch != null) {
            // commit rather than apply, so the date is stored before setup reads it.
            home.getPreferences(Context.MODE_PRIVATE).edit().putString("today", firstLaunch).commit();
        }
        // setup runs the whole create, start and resume sequence, so the injected config is
        // already in place when onCreate reads it.
        controller.setup();
        idle();
        return home;
    }

    /** Ends the home screen, so that its loaders can't lay it out while a later one is current. */
    @After
    public void endHome() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Runs what the main looper holds, such as a dialog button's click. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
     * throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static List<String> tabs(HomeActivity home) {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /**
     * Builds a member whose default is the flag as a string, e.g. flag("showStream", true) gives
     * "showStream":{"default":"true"}.
     */
    private static String flag(String key, boolean value) {
        return "\"" + key + "\":{\"default\":\"" + value + "\"}";
    }

    @Test
    public void withoutConfigTheDefaultsStand() throws Exception {
        HomeActivity home = start(null, null);
        assertFalse(home.isShowStream());
        assertFalse(home.getSearchFragment().isDownloadEnabled());
        // With no config the search tab is absent and the four remaining tabs show in this order.
        assertEquals(Arrays.asList("Albums", "Artists", "Folders", "Help"), tabs(home));
    }

    @Test
    public void configTurnsOnTheSearchTabAndDownloads() throws Exception {
        HomeActivity home = start("[{" + flag("showStream", true) + "," + flag("showDown", true)
                + ",\"limit\":\"20\"}]", null);
        assertEquals(Arrays.asList("Search", "Albums", "Artists", "Folders", "Help"), tabs(home));
        assertTrue(home.getSearchFragment().isDownloadEnabled());
        // The limit stays the string "20" from the config; it is not parsed to a number.
        assertEquals("20", field(home.getSearchFragment(), "resultLimit"));
    }

    @Test
    public void todayValuesHoldOnlyOnTheFirstLaunchDay() throws Exception {
        String config = "[{" + flag("showStream", false) + "," + flag("showDown", false) + ","
                + flag("showStreamToday", true) + "," + flag("showDownToday", true) + "}]";
        // With no stored date this start counts as the first-launch day, so the Today flags
        // override both defaults.
        HomeActivity first = start(config, null);
        assertTrue(first.isShowStream());
        assertTrue(first.getSearchFragment().isDownloadEnabled());
        HomeActivity later = start(config, OTHER_DAY);
        assertFalse(later.isShowStream());
        assertFalse(later.getSearchFragment().isDownloadEnabled());
    }

    @Test
    public void autoWeekendFollowsTheDayItRunsOn() throws Exception {
        // The expected value depends on the weekday of the run, so the test passes on every day.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        HomeActivity home = start("[{\"autoWeekend\":true," + flag("showStream", false) + ","
                + flag("showDown", false) + ",\"weekend\":{" + flag("showDown", false) + "}}]", OTHER_DAY);
        // On a weekend both are switched on and the "weekend" object turns downloads off again.
        assertEquals(weekend, home.isShowStream());
        // Downloads are off on every day: on weekdays the default is false, and on weekends the
        // "weekend" object sets it false again.
        assertFalse(home.getSearchFragment().isDownloadEnabled());
    }

    @Test
    public void flagsThatChangeAcrossAPauseAskForARestart() throws Exception {
        HomeActivity home = start("[{" + flag("showStream", false) + "," + flag("showStreamToday", true) + "}]", null);
        // Nothing has changed since onCreate, so resuming shows no dialog.
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Moving the stored date away from today turns off showStreamToday, so the value differs
        // from the one the screen was built with and the next resume asks for a restart.
        home.getPreferences(Context.MODE_PRIVATE).edit().putString("today", OTHER_DAY).commit();
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.need_restart), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratePromptShowsAfterRateAfterStartsAndNotAfterNever() throws Exception {
        // With rateAfter 2 the first start shows no prompt and the second does.
        String config = "[{\"rateAfter\":2}]";
        start(config, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        HomeActivity home = start(config, null);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.rate_title), shadowOf(prompt).getTitle());
        // The negative button is the one that stops the prompt for good; two more starts leave the
        // same dialog as the latest one, so no new prompt appears.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        start(config, null);
        start(config, null);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void rate(HomeActivity home, int stars) {
        // The null argument stands where a clicked view would be passed.
        home.rateApp(null);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) ((ViewGroup) shadowOf(prompt).getView()).getChildAt(0)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void goodRatingOpensTheStorePageAndALowOneSendsTheMail() throws Exception {
        HomeActivity home = start(null, null);
        rate(home, 5);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        // A one-star rating leads to a mail intent instead of the store page; its subject is the
        // app name followed by " feedback".
        rate(home, 1);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mediaplayer.example", mail.getDataString());
        assertEquals(home.getString(R.string.app_name) + " feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
