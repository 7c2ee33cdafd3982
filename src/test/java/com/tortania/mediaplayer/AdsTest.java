/*
 * Robolectric tests of AdHost's banner waterfall, InterstitialManager's interstitial waterfall
 * with the cross promotion, and of how HomeActivity wires both up from its config. The loaders
 * take comma-split lists of network names and of ids that line up by position, and an empty id
 * makes that network fail so the next one is tried. Events from InterstitialCallback are appended
 * to events in the order they arrive, and dialogs and the two banner frames are read back to see
 * which network won. launch injects a config the same way the remote config tests do, and also
 * binds a MusicService set up by Robolectric.
 */
package com.tortania.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortania.mediaplayer.Activities.HomeActivity;
import com.tortania.mediaplayerpro.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Banner and interstitial waterfalls and the cross promotion, with configs given as JSON; the
 * image links are file: URLs of a PNG the test writes, or of a file that isn't there.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private ActivityController<HomeActivity> controller;
    private FrameLayout ads;
    private FrameLayout adsCross;
    /**
     * A PNG written in setUp, so the own and cross banners have a loadable image; missingImage
     * names a file that is never created.
     */
    private String image;
    private String missingImage;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = new FrameLayout(activity);
        adsCross = new FrameLayout(activity);
        File png = folder.newFile("ad.png");
        // Any small valid image works; 60 by 10 pixels is enough for the drawable to decode.
        ImageIO.write(new BufferedImage(60, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        image = png.toURI().toString();
        missingImage = new File(folder.getRoot(), "none.png").toURI().toString();
    }

    /** Ends the home screen, so that its loaders can't lay it out while a later one is current. */
    @After
    public void endHome() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject banner(String image, String link) throws Exception {
        // Shape of an own or cross banner: {"default":{"image": ..., "link": ...}}.
        return new JSONObject().put("default", new JSONObject().put("image", image).put("link", link));
    }

    private AdHost loadBanners(String banners, String ids, JSONObject banner) throws Exception {
        AdHost host = new AdHost(activity, ads, adsCross).configure(new JSONObject()
                .put("split", ",").put("banners", banners).put("bannerIds", ids).put("banner", banner));
        host.load();
        idle();
        return host;
    }

    private InterstitialManager loadInterstitials(String names, String ids, JSONObject cross, boolean show) throws Exception {
        InterstitialManager manager = new InterstitialManager(activity).parseConfig(new JSONObject()
                .put("split", ",").put("interstitials", names).put("interstitialIds", ids).put("cross", cross));
        // The listener is set before load, so callbacks fired during the first idle are recorded.
        manager.listener = new InterstitialCallback() {
            public void onLoaded() { events.add("loaded"); }
            public void onFailed() { events.add("failed"); }
            public void onShown() { events.add("shown"); }
        };
        // show false only preloads: a load is reported but no dialog opens.
        manager.load(show);
        idle();
        return manager;
    }

    private static String text(View view) {
        // An ad view is either the TextView itself or a group whose first child is that TextView.
        return String.valueOf(((TextView) (view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view)).getText());
    }

    private static View dialogContent(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void bannersWithEmptyIdsFallThroughToTheOwnBannerInAds() throws Exception {
        // The first three networks have empty ids and fail, so the own banner, fourth in the list,
        // lands in ads.
        loadBanners("admob,facebook,mopub,banner", ",,,own", banner(image, "market://details?id=com.example.app"));
        assertEquals(1, ads.getChildCount());
        BannerImageView own = (BannerImageView) ads.getChildAt(0);
        assertNotNull(own.getDrawable());
        assertEquals(0, adsCross.getChildCount());
    }

    @Test
    public void ownBannerBeforeTheLastEntryIsSkippedAtProbabilityZero() throws Exception {
        // At prob 0 the own banner is skipped because it is not the last entry, so the next
        // network's banner is shown.
        loadBanners("banner,facebook", "own,fb", banner(image, "market://details?id=com.example.app").put("prob", 0));
        assertEquals("Facebook banner", text(ads.getChildAt(0)));
        assertEquals(0, adsCross.getChildCount());
    }

    @Test
    public void bannersThatAllFailShowTheCrossBannerInAdsCross() throws Exception {
        // The image file is missing, so the own banner fails as well; the cross banner then goes
        // into adsCross instead of ads.
        loadBanners("admob,banner", ",own", banner(missingImage, "market://details?id=com.example.app"));
        assertEquals(0, ads.getChildCount());
        assertEquals(1, adsCross.getChildCount());
        assertTrue(adsCross.getChildAt(0) instanceof BannerImageView);
    }

    @Test
    public void interstitialWithEmptyFirstIdShowsTheSecondNetwork() throws Exception {
        loadInterstitials("admob,facebook", ",fb", new JSONObject(), true);
        assertEquals("Facebook interstitial", text(dialogContent(ShadowDialog.getLatestDialog())));
        // The failure of the first network is not passed to the listener; only the final load and
        // show are.
        assertEquals(List.of("loaded", "shown"), events);
    }

    @Test
    public void preloadWhoseFirstNetworkFailsLoadsTheNextWithoutShowingIt() throws Exception {
        loadInterstitials("admob,facebook", ",fb", new JSONObject(), false);
        assertEquals(List.of("loaded"), events);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialsThatAllFailReportFailedOnce() throws Exception {
        // Both networks have empty ids and the cross image is missing, so each entry fails but the
        // listener hears failed just once.
        loadInterstitials("mopub,appnext,cross", ",,promo", banner(missingImage, "market://details?id=com.example.app"), true);
        assertEquals(List.of("failed"), events);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void crossPromotionShowsItsImageAndATapOpensTheWebStoreWithoutAStoreApp() throws Exception {
        String web = "http://play.google.com/store/apps/details?id=com.example.app";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, starting an intent that no activity resolves fails, so the
        // market link can't open and the web store page, which the browser entry handles, is used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        loadInterstitials("admob,cross", ",promo", banner(image, "market://details?id=com.example.app"), true);
        assertEquals(List.of("loaded", "shown"), events);
        BannerImageView promo = (BannerImageView) dialogContent(ShadowDialog.getLatestDialog());
        assertNotNull(promo.getDrawable());
        promo.performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Starts HomeActivity with config as its settingsParser would have fetched it, storage granted. */
    private HomeActivity launch(JSONObject config) throws Exception {
        endHome();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MusicService service = Robolectric.setupService(MusicService.class);
        // Binding to MusicService returns the binder of this service instead of starting a real
        // one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        controller = Robolectric.buildActivity(HomeActivity.class);
        Field parser = HomeActivity.class.getDeclaredField("settingsParser");
        Field result = JsonDownloadTask.class.getDeclaredField("result");
        parser.setAccessible(true);
        result.setAccessible(true);
        // The config goes in as the only element of the fetched array, before setup lets onCreate
        // read it.
        result.set(parser.get(controller.get()), new JSONArray().put(config));
        HomeActivity home = controller.setup().get();
        idle();
        return home;
    }

    private static List<String> shownDialogs() {
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialogContent(dialog);
            // A cross promotion shows an image view, not text, so it is labelled "cross".
            shown.add(content instanceof BannerImageView ? "cross" : text(content));
        }
        return shown;
    }

    @Test
    public void helpTabShowsANativePlaceholderOnlyWhenNativeIdIsSet() throws Exception {
        for (String nativeId : new String[] {"", "native1"}) {
            HomeActivity home = launch(new JSONObject().put("nativeId", nativeId));
            ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
            idle();
            ViewGroup slot = (ViewGroup) home.getHelpFragment().getView().findViewById(R.id.native_ad_help);
            // An empty nativeId leaves the slot empty; any other id adds one placeholder view.
            assertEquals(nativeId.isEmpty() ? 0 : 1, slot.getChildCount());
            if (!nativeId.isEmpty()) assertEquals("Facebook native ad", text(slot.getChildAt(0)));
        }
    }

    @Test
    public void homeShowsCrossStartAndResumeInterstitialsAndTheShortCounterLoadsAnother() throws Exception {
        HomeActivity home = launch(new JSONObject().put("interstitials", "admob").put("interstitialIds", "a1")
                .put("startInterstitial", new JSONObject().put("interstitials", "mopub").put("interstitialIds", "m1"))
                .put("showCross", 100).put("cross", banner(image, "market://details?id=com.example.app"))
                .put("short", 1).put("banners", "admob").put("bannerIds", "b1"));
        assertEquals("AdMob banner", text(((ViewGroup) home.findViewById(R.id.ads)).getChildAt(0)));
        List<String> shown = shownDialogs();
        // The three dialogs may open in any order, so they are sorted before being compared.
        shown.sort(null);
        assertEquals(List.of("AdMob interstitial", "MoPub interstitial", "cross"), shown);
        home.tickShortCounter();
        home.tickShortCounter();
        idle();
        // With short set to 1, two ticks open a fourth dialog, the AdMob interstitial from the
        // main list.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        assertEquals("AdMob interstitial", shownDialogs().get(3));
    }
}
