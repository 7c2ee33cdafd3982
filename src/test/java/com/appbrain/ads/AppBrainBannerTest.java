/*
 * Robolectric tests of AppBrainBanner against the test AdServer: an ad shown with a single
 * impression, no ad in the first five seconds outside test mode, click handling, and falling back
 * to the stored ad list. Async tasks run inline and the main looper is advanced by hand, so each
 * test decides when posted work runs. AdServer.log collects what was sent, and tearDown restores
 * reachability.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.rpc.AdServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppBrainBannerTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Runs AsyncTask bodies on the calling thread, so background work completes within the
        // looper idles the tests drive.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The SDK starts once per sandbox and its singletons outlive a test: point them at this
        // test's application.
        AppBrain.init(RuntimeEnvironment.getApplication());
        AppBrainState.getInstance().init(RuntimeEnvironment.getApplication());
        // Clearing the log keeps lines from earlier tests out of the counts.
        AdServer.log.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // One test turns the server off; resetting it here keeps later tests from seeing it down.
        AdServer.reachable = true;
    }

    private AppBrainBanner showBanner(boolean testMode) {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The debuggable flag selects test mode: it is set for true and cleared for false, leaving
        // the other flags alone.
        info.flags = testMode ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        AppBrainBanner banner = new AppBrainBanner(activity);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onAdRequestDone(boolean adAvailable) {
                heard.add("done " + adAvailable);
            }

            @Override
            public void onClick() {
                heard.add("click");
            }
        });
        activity.setContentView(banner);
        // 100 ms of looper time lets the posted work run, so the listener has reported before the
        // banner is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return banner;
    }

    @Test
    public void bannerShowsAnAdAndReportsOneImpression() {
        AppBrainBanner banner = showBanner(true);
        assertEquals(List.of("done true"), heard);
        assertEquals(1, banner.getChildCount());
        // A fresh layout pass followed by more idle time gives the banner a chance to report
        // again; a count of exactly one shows the impression is not repeated.
        banner.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, AdServer.log.stream().filter(line -> line.startsWith("impression https://ads.invalid/click?v=1&sid=")).count());
    }

    @Test
    public void outsideTestModeNoAdIsAskedForInTheFirstFiveSeconds() {
        AppBrainBanner early = showBanner(false);
        assertEquals(List.of("done false"), heard);
        assertEquals(0, early.getChildCount());
        // After five seconds of looper time, a second banner, also outside test mode, gets an ad
        // while the first stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppBrainBanner later = showBanner(false);
        assertEquals(List.of("done false", "done true"), heard);
        assertEquals(1, later.getChildCount());
    }

    @Test
    public void clickOpensTheAdsLinkUploadsAClickAndTellsTheListener() {
        AppBrainBanner banner = showBanner(true);
        banner.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("market://details?id=com.example.app"));
        assertEquals(List.of("done true", "click"), heard);
        assertTrue(AdServer.log.stream().anyMatch(line -> line.startsWith("event CLICK ")));
    }

    @Test
    public void bannerUsesTheStoredListWhenTheOneInMemoryIsGone() throws Exception {
        // Requesting a banner first gives the SDK a response to keep; the reflection then clears
        // the in-memory copy held by LocalBannerFactory.
        MediationManager.getInstance().requestBanner(activity, AdType.BANNER, null, null, result -> { });
        shadowOf(Looper.getMainLooper()).idle();
        Field last = LocalBannerFactory.class.getDeclaredField("lastResponse");
        last.setAccessible(true);
        last.set(null, null);
        // No server and no server share: only the file can give the ad.
        AdServer.reachable = false;
        // The zero is written directly into RemoteConfig's preferences, so no settings refresh is
        // needed for it to apply.
        RemoteConfig.getInstance().getPreferences().edit().putString("rc_nbp", "0").commit();
        AppBrainBanner banner = showBanner(true);
        assertEquals(List.of("done true"), heard);
        assertEquals(1, banner.getChildCount());
    }
}
