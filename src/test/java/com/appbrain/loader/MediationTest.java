/*
 * Robolectric tests for the ad SDK's mediation: the interstitial dialog and its event log, the
 * border around ad content, the per-ad-id config cache, the weighted network order, and a banner
 * that falls through a network that never loads. Each test sets which networks AdServer hands out
 * by replacing AdServer.mediation through serve and then reads the strings recorded in
 * AdServer.log. setUp resets the activity tracker, starts a fresh activity, initialises the SDK
 * and clears the log. tearDown puts the debuggable flag and the shared mediation list back.
 * AsyncTasks run inline, so idling the main looper is enough to finish a request.
 */
package com.appbrain.loader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.appbrain.AdId;
import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.InterstitialBuilder;
import com.appbrain.ads.ActivityTracker;
import com.appbrain.ads.AdContentBase;
import com.appbrain.ads.AppBrainState;
import com.appbrain.ads.InterstitialDialog;
import com.appbrain.data.MediationData.AdNetwork;
import com.appbrain.data.MediationData.AdOption;
import com.appbrain.mopub.MoPubAppBrainBannerAdapter;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.proto.Mediation.MediationConfig;
import com.appbrain.rpc.AdServer;
import com.appbrain.util.ScreenUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.res.android.ResourceTypes;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
  /**
   * Copied when the test instance is built, which is before any test calls serve, so tearDown can
   * put back the options the server held at the start.
   */
  private final List<Object[]> serverOptions = new ArrayList<>(AdServer.mediation);
  private ActivityController<Activity> controller;
  private Activity activity;
  private ApplicationInfo sdkApp;
  private int sdkAppFlags;

  @Before
  public void setUp() {
    // AsyncTasks then run on the calling thread, so a request finishes as soon as the main looper
    // is idled.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The tracker hooks the first application it sees; each test has a new one.
    ReflectionHelpers.setStaticField(ActivityTracker.class, "instance", null);
    controller = Robolectric.buildActivity(Activity.class).setup();
    activity = controller.get();
    AppBrain.init(activity);
    shadowOf(getMainLooper()).idle();
    // Test mode: banners are not sampled and configs expire after 30 s.
    sdkApp = AppBrainState.getInstance().getContext().getApplicationInfo();
    // Kept so that tearDown can undo the debuggable bit set below, because the application info
    // outlives the test.
    sdkAppFlags = sdkApp.flags;
    sdkApp.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    // Cleared after init, so the log assertions see only what the test itself causes.
    AdServer.log.clear();
  }

  @After
  public void tearDown() {
    sdkApp.flags = sdkAppFlags;
    AdServer.mediation.clear();
    AdServer.mediation.addAll(serverOptions);
  }

  /**
   * Each array is one option in the form network, the number the log reports for it, its weight,
   * and a string; the list is replaced as a whole.
   */
  private static void serve(Object[]... options) {
    AdServer.mediation.clear();
    AdServer.mediation.addAll(Arrays.asList(options));
  }

  private static void idle() {
    shadowOf(getMainLooper()).idle();
  }

  /**
   * Returns the first log entry that starts with prefix, or null if no entry does, so a missing
   * event can be checked with assertEquals(null, ...).
   */
  private static String logged(String prefix) {
    for (String entry : AdServer.log) {
      if (entry.startsWith(prefix)) return entry;
    }
    return null;
  }

  @Test
  public void interstitialSkipsAbsentNetworkAndReportsDismissalOnce() {
    // ADMOB comes first (weight 1 against 0); its adapter is absent here.
    serve(new Object[] {AdNetwork.ADMOB, 2, 1f, "am"}, new Object[] {AdNetwork.APPBRAIN, 1, 0f, "ab"});
    InterstitialBuilder.create().show(activity);
    idle();
    InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // containsAll does not check order; it only shows that a config fetch, an ad fetch and a
    // CREATED event for dialog 0 were all logged.
    assertTrue(AdServer.log.containsAll(List.of("med", "ads", "event 0 CREATED")));
    dialog.onBackPressed();
    assertTrue("back is ignored for 1.5 s", dialog.isShowing());
    // Advancing 1.5 s passes the window in which back is ignored, so the second press closes the
    // dialog.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
    dialog.onBackPressed();
    idle();
    assertFalse(dialog.isShowing());
    // The dismissal is counted rather than only found, so a second DISMISSED for the same dialog
    // would fail the test.
    assertEquals(1, Collections.frequency(AdServer.log, "event 0 DISMISSED"));
  }

  @Test
  public void dialogBeforeInitReportsFailedCreation() {
    Object sdkContext = AppBrainState.getInstance().getContext();
    // With no SDK context the dialog can't be built; the finally block puts the context back even
    // if show throws, so later tests still see an initialised SDK.
    ReflectionHelpers.setField(AppBrainState.getInstance(), "context", null);
    try {
      new InterstitialDialog(activity, 0).show();
    } finally {
      ReflectionHelpers.setField(AppBrainState.getInstance(), "context", sdkContext);
    }
    // The log must hold exactly this one entry, so no other event is reported for the dialog.
    assertEquals(List.of("event 0 CREATION_FAILED"), AdServer.log);
  }

  @Test
  public void borderStyleFramesContentInsideItsStroke() {
    AdContentBase.setBorderStyle(0xFFFF0000, AdService.BorderSize.LARGE);
    View content = new View(activity);
    ScrollView scroll = (ScrollView) AdContentBase.decorate(content);
    // Static style is changed again right after decorate, before any assertion can fail, so the
    // LARGE red border does not stay set for later tests.
    AdContentBase.setBorderStyle(0xFF000000, null);
    FrameLayout frame = (FrameLayout) scroll.getChildAt(0);
    assertSame(content, frame.getChildAt(0));
    assertTrue(frame.getBackground() instanceof GradientDrawable);
    // With the LARGE size the content sits 4 dp inside the frame, matching the stroke the frame's
    // background draws.
    assertEquals(ScreenUtil.dpToPx(4), ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);
  }

  @Test
  public void cachedConfigIsReusedAndStaleOneFetchedWithPreviousId() {
    AdId id = AdId.parse("BANNER/3");
    MediationConfig[] got = new MediationConfig[3];
    MediationConfigCache cache = MediationConfigCache.getInstance();
    cache.fetchConfig(id, AdType.BANNER, result -> got[0] = (MediationConfig) result);
    idle();
    // This callback runs without idling the looper, so it is answered at once from the cache;
    // assertSame shows that it gets the very object the first fetch gave.
    cache.fetchConfig(id, AdType.BANNER, result -> got[1] = (MediationConfig) result);
    assertSame(got[0], got[1]);
    assertEquals(List.of("med", "med previous "), AdServer.log);
    // Test mode: the hour the server allows is cut to 30 s.
    CachedConfig cached = (CachedConfig) cache.configs.get("BANNER/3");
    assertTrue(cached.expiresAt <= System.currentTimeMillis() + 30000);
    // An entry whose expiry is 1 ms in the past makes the next fetch go to the server again.
    cache.configs.put("BANNER/3", new CachedConfig(cached.config, System.currentTimeMillis() - 1));
    cache.fetchConfig(id, AdType.BANNER, result -> got[2] = (MediationConfig) result);
    idle();
    // The refetch sends the stale config's id along with the request, as the "med previous" entry
    // shows.
    assertEquals("med previous " + got[0].getConfigId(), logged("med previous cfg"));
    assertNotEquals(got[0].getConfigId(), got[2].getConfigId());
  }

  @Test
  public void waterfallGivesEachNetworkOnceInWeightedOrder() {
    // Weights are APPBRAIN 1, ADMOB 3 and MOPUB 0, so ADMOB should lead in 3 of 4 orders (3 / (1 +
    // 3)) and MOPUB, with no weight, should come last.
    serve(new Object[] {AdNetwork.APPBRAIN, 1, 1f, "ab"}, new Object[] {AdNetwork.ADMOB, 2, 3f, "am"},
        new Object[] {AdNetwork.MOPUB, 3, 0f, "mp"});
    List<List<AdNetwork>> orders = new ArrayList<>();
    for (int i = 0; i < 1000; i++) {
      AdRegistry.getInstance().requestOptions(AdId.parse("BANNER/4"), AdType.BANNER, options -> {
        List<AdNetwork> order = new ArrayList<>();
        for (Object option : options) order.add(((AdOption) option).getNetwork());
        orders.add(order);
      });
      idle(); // only the first request fetches the config
    }
    int admobFirst = 0;
    for (List<AdNetwork> order : orders) {
      // Three distinct networks in a three-entry order means no network is offered twice.
      assertEquals(3, new HashSet<>(order).size());
      assertEquals(AdNetwork.MOPUB, order.get(2));
      if (order.get(0) == AdNetwork.ADMOB) admobFirst++;
    }
    assertEquals(1000, orders.size());
    // The band 650 to 850 around the expected 750 of 1000 leaves room for random variation while
    // still telling weighted order apart from a uniform one.
    assertTrue("ADMOB first about 3 times in 4: " + admobFirst, admobFirst > 650 && admobFirst < 850);
  }

  @Test
  public void mediatedBannerFallsThroughTimedOutNetwork() throws Exception {
    // The test MOPUB adapter never loads; APPBRAIN (weight 0) comes after it.
    serve(new Object[] {AdNetwork.MOPUB, 3, 1f, "mp"}, new Object[] {AdNetwork.APPBRAIN, 1, 0f, "ab"});
    Boolean[] done = new Boolean[1];
    AppBrainBanner banner = showBanner("BANNER/1", done);
    idle();
    // The request id is the third space-separated word of the "med start" entry; the following
    // entries are matched against it.
    String request = logged("med start ").split(" ")[2];
    assertEquals("med start " + request + " BANNER/1 BANNER", logged("med start "));
    // Before the timeout the listener has not been told anything, because the MOPUB adapter is
    // still loading.
    assertEquals(null, done[0]);
    // Five seconds is enough for the timeout: MOPUB is reported as network 3 with TIMEOUT, and
    // then APPBRAIN, network 1, loads.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    idle();
    assertEquals("med error " + request + " 3 TIMEOUT", logged("med error "));
    assertEquals("med loaded " + request + " 1", logged("med loaded "));
    assertTrue("the waiting MOPUB banner is cancelled", MoPubAppBrainBannerAdapter.destroyed);
    assertTrue(done[0]);
    assertTrue(banner.getChildAt(0) instanceof AppBrainBanner);
    // Another 5 s would have fired a second timer; the single error entry shows that only the
    // timed-out network was reported.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals("the loaded banner's timer reports nothing", 1,
        AdServer.log.stream().filter(entry -> entry.startsWith("med error ")).count());
    // Destroying the activity destroys the banner, which logs the end of the same request.
    controller.pause().stop().destroy();
    assertEquals("med destroyed " + request, logged("med destroyed "));
  }

  @Test
  public void bannerDestroyedWhileWaitingForASlowNetworkReportsNothingMore() throws Exception {
    serve(new Object[] {AdNetwork.MOPUB, 3, 1f, "mp"});
    Boolean[] done = new Boolean[1];
    showBanner("BANNER/2", done);
    idle();
    // The MOPUB banner times out and is waited for; the banner goes before the wait ends.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertTrue(logged("med error ").endsWith(" 3 TIMEOUT"));
    controller.pause().stop().destroy();
    // The 10 s are well past the time the request could still report a result; there is neither a
    // nofill entry nor a listener call, because the banner went first.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals(null, logged("med nofill "));
    assertEquals(null, done[0]);
  }

  /** Shows a banner for adId as the activity's content; done gets what its listener is told. */
  private AppBrainBanner showBanner(String adId, Boolean[] done) throws Exception {
    // The banner reads its ad id from layout attributes, so a parser positioned on a matching
    // start tag is passed as the AttributeSet.
    AppBrainBanner banner = new AppBrainBanner(activity, adIdAttribute(adId));
    banner.setBannerListener(new BannerListener() {
      @Override
      public void onAdRequestDone(boolean adAvailable) {
        done[0] = adAvailable;
      }

      @Override
      public void onClick() {
      }
    });
    activity.setContentView(banner);
    return banner;
  }

  /** Attributes as a layout gives them: app:adid in the SDK's namespace. */
  private static AttributeSet adIdAttribute(String adId) throws Exception {
    // Binary XML resources are little-endian; 1024 bytes is far more than this one-element
    // document needs.
    ByteBuffer buf = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
    ResourceTypes.ResStringPool_header.Writer strings = new ResourceTypes.ResStringPool_header.Writer();
    ResourceTypes.ResXMLTree_attrExt.Writer start =
        new ResourceTypes.ResXMLTree_attrExt.Writer(buf, strings, null, "banner");
    // The attribute is in the SDK's layout namespace and holds adId both as its raw string and as
    // a typed string value.
    start.attr(strings.string("http://schemas.android.com/apk/lib/com.appbrain"), strings.uniqueString("adid"),
        strings.string(adId), new ResourceTypes.Res_value((byte) ResourceTypes.Res_value.TYPE_STRING,
            strings.string(adId)), "adid");
    ResourceTypes.ResXMLTree_endElementExt.Writer end =
        new ResourceTypes.ResXMLTree_endElementExt.Writer(buf, strings, null, "banner");
    // The header writes the string pool followed by the two nodes, a start tag with the attribute
    // and its end tag.
    ResourceTypes.ResXMLTree_header.write(buf, strings, () -> {
      ResourceTypes.ResXMLTree_node.write(buf, ResourceTypes.RES_XML_START_ELEMENT_TYPE, start::write);
      ResourceTypes.ResXMLTree_node.write(buf, ResourceTypes.RES_XML_END_ELEMENT_TYPE, end::write);
    });
    // XmlBlock is built by reflection from just the written bytes, trimmed to the buffer's
    // position.
    Object block = ReflectionHelpers.callConstructor(Class.forName("android.content.res.XmlBlock"),
        ClassParameter.from(byte[].class, Arrays.copyOf(buf.array(), buf.position())));
    XmlResourceParser parser = ReflectionHelpers.callInstanceMethod(block, "newParser");
    // The parser's first next() reports START_DOCUMENT and the second reaches the banner start
    // tag, where the attributes can be read.
    parser.next();
    parser.next();
    return parser;
  }
}
