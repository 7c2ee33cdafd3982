/*
 * Exercises the SDK's background pieces on Robolectric: queued app events in the SendAppEvents
 * list, per-package install tracking in InstallTrackingMap, conversion of legacy CLICK and INSTALL
 * preferences, remote settings, and the AdStore file. setUp resets the test AdServer's log,
 * settings and reachability before init. Because async tasks run inline, each test moves time
 * forward only through idle and idleFor on the main looper.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;

import com.appbrain.AppBrain;
import com.appbrain.proto.InstallInfo;
import com.appbrain.protocol.AppEvent;
import com.appbrain.protocol.EventType;
import com.appbrain.rpc.AdServer;
import com.common.data.AdStore;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The SDK's core as AppBrain.init starts it: app events, install tracking, settings, records. */
@RunWith(RobolectricTestRunner.class)
public class AppBrainCoreTest {
  private Application app;

  @Before
  public void setUp() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    AdServer.log.clear();
    AdServer.settings.clear();
    AdServer.reachable = true;
    app = RuntimeEnvironment.getApplication();
    AppBrain.init(app);
    // The SDK's singletons outlive one test; point them at this test's application.
    AppBrainState.getInstance().init(app);
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void idleFor(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Each call builds a new PrefsList over the SendAppEvents store, parsing its entries as
   * AppEvent.
   */
  private static List pendingEvents() {
    return new PrefsList("SendAppEvents", AppEvent.parser());
  }

  /**
   * Looks up a package's InstallInfo in the InstallTrackingMap store.
   */
  private static InstallInfo tracked(String packageName) {
    return (InstallInfo) new PrefsMap("InstallTrackingMap", InstallInfo.getDefaultInstance()).get(packageName);
  }

  @Test
  public void clickIsUploadedAndLeavesTheQueue() {
    AppEventSender.getInstance().recordClick(app, "com.example.clicked", "t1", "as=0");
    // The click is queued before any idle; one idle then sends it and empties the queue, and
    // status 0 is the tracked state of a click with no install.
    assertFalse(pendingEvents().isEmpty());
    idle();
    assertTrue(AdServer.log.contains("event CLICK com.example.clicked"));
    assertTrue(pendingEvents().isEmpty());
    assertEquals(0, tracked("com.example.clicked").getStatus());
  }

  @Test
  public void failedSendKeepsTheEventUntilTheRetry() {
    AdServer.reachable = false;
    // With the server unreachable the send fails, and the INVALID_URL event has to stay queued.
    AppEventSender.getInstance().recordInvalidUrl(app, "com.example.bad", "t2", "");
    idle();
    boolean queued = false;
    for (Object event : pendingEvents()) {
      queued |= ((AppEvent) event).getEventType() == EventType.INVALID_URL
          && ((AppEvent) event).getHashedPackageName().equals("com.example.bad");
    }
    assertTrue(queued);
    AdServer.reachable = true;
    idle();
    // Making the server reachable again is not enough by itself: this idle shows nothing is resent
    // before the retry delay.
    assertFalse(AdServer.log.contains("event INVALID_URL com.example.bad"));
    // 450000 ms, seven and a half minutes of looper time, covers the retry delay, so the queued
    // event is sent and leaves the queue.
    idleFor(450000);
    assertTrue(AdServer.log.contains("event INVALID_URL com.example.bad"));
    assertTrue(pendingEvents().isEmpty());
  }

  @Test
  public void clickedPackageThatGetsInstalledGivesInstallAndIsStarted() {
    String pkg = "com.example.game";
    AppEventSender.getInstance().recordClick(app, pkg, "t3", "as=1");
    idle();
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    // Installing the package and giving it a launcher activity lets the tracker detect it and
    // later start it.
    shadowOf(app.getPackageManager()).installPackage(info);
    ComponentName main = new ComponentName(pkg, pkg + ".Main");
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    // After 30 seconds the tracker has reported INSTALL and moved the package's status from 0 to
    // 1.
    idleFor(30000);
    assertTrue(AdServer.log.contains("event INSTALL " + pkg));
    assertEquals(1, tracked(pkg).getStatus());
    // "as=1" starts the app one minute after the click (the wall clock stood still here).
    assertNull(shadowOf(app).getNextStartedActivity());
    idleFor(60000);
    assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
  }

  @Test
  public void legacyClickPrefsAreConvertedOnce() {
    InstallInfo click = InstallInfo.newBuilder().setClickTime(System.currentTimeMillis() - 60000)
        .setExtraParams("x").setPubInfo("as=0").build();
    // Fields are set by number: the package name goes in field 5 of the click, and the click is
    // nested as field 6 of the legacy record.
    click.set(5, "com.example.old");
    InstallInfo legacy = InstallInfo.newBuilder().setStatus(1).build();
    legacy.set(6, click);
    String encoded = Base64.encodeToString(legacy.toByteArray(), Base64.DEFAULT);
    SharedPreferences prefs = RemoteConfig.getInstance().getPreferences();
    // The INSTALL key carries an undecodable value and must still be removed, while the CLICK key
    // is converted.
    prefs.edit().putString("CLICKcom.example.old", encoded).putString("INSTALLcom.example.gone", "?").commit();
    AppEventSender.getInstance().sendNow(app, () -> { });
    idle();
    // Status 1 but not installed: tracking goes on from the converted entry.
    assertTrue(AdServer.log.contains("event UNINSTALL com.example.old"));
    InstallInfo converted = tracked("com.example.old");
    // Status 2 goes with the UNINSTALL event, and the extra params carry over from the legacy
    // click.
    assertEquals(2, converted.getStatus());
    assertEquals("x", converted.getExtraParams());
    assertFalse(prefs.contains("CLICKcom.example.old") || prefs.contains("INSTALLcom.example.gone"));
    // A legacy key written after the first send survives the second send, showing that the
    // conversion runs only once.
    prefs.edit().putString("CLICKcom.example.later", encoded).commit();
    AppEventSender.getInstance().sendNow(app, () -> { });
    idle();
    assertTrue(prefs.contains("CLICKcom.example.later"));
  }

  @Test
  public void refreshedSettingsAreServedByRemoteConfig() {
    // Before a refresh, the default passed in is returned.
    assertEquals(0.05d, RemoteConfig.getInstance().getDouble("nbp", 0.05d), 0);
    AdServer.settings.put("nbp", "0.5");
    AdServer.settings.put("medinloti", "7000");
    AdServer.settings.put("instpa", "oops");
    RemoteConfig.getInstance().refresh();
    idle();
    assertEquals(0.5d, RemoteConfig.getInstance().getDouble("nbp", 0.05d), 0);
    assertEquals(7000L, RemoteConfig.getInstance().getLong("medinloti", 5000L));
    // The unparsable "oops" falls back to the default of 1.
    assertEquals(1, RemoteConfig.getInstance().getValue("instpa", 1));
  }

  @Test
  public void recordSurvivesWriteAndRead() {
    File file = new File(app.getFilesDir(), "ads.rec");
    assertNull(new AdStore(file).load());
    new AdStore(file).save(new byte[] {1, 2, 3});
    // A new AdStore on the same file reads what another instance wrote, so the stored state lives
    // only in the file.
    assertArrayEquals(new byte[] {1, 2, 3}, new AdStore(file).load());
  }
}
