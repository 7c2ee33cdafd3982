/*
 * Caches mediation configs per ad type and index, both in memory and in private shared
 * preferences, and fetches a new one when the cached config is missing or stale. The constructor
 * restores stored entries that are still fresh. fetchConfig answers from the map or runs a
 * background request, then stores the result and rewrites preferences. init must run before
 * getInstance returns anything but null.
 */
package com.appbrain.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.appbrain.AdId;
import com.appbrain.ads.AdEnvironment;
import com.appbrain.ads.AppBrainState;
import com.appbrain.proto.AdProtos.AdProto;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.proto.Mediation.AdRequest;
import com.appbrain.proto.Mediation.MediationConfig;
import com.appbrain.util.BackgroundTask;
import com.appbrain.util.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Manages MediationConfigs. Get an instance with getInstance
 */
public class MediationConfigCache {

  static final String TAG = MediationConfigCache.class.getSimpleName();

  private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);
  private static final long SHORT_MILLIS = TimeUnit.SECONDS.toMillis(30L);

  private static MediationConfigCache instance;

  final AdEnvironment api;
  final SharedPreferences prefs;
  /**
   * Maps "TYPE/index" keys to CachedConfig values. Stale entries stay here until replaced, but are
   * left out of preferences on the next save.
   */
  final Map configs;
  

  private MediationConfigCache(Context context) {
    api = AdEnvironment.getInstance(context);
    prefs = context.getSharedPreferences("ab_mediation_cfg", Context.MODE_PRIVATE);
    configs = loadSavedConfigs();
  }

  /**
   * Gets the singleton cache. init() must have been called before.
   *
   * @return the mediation config cache or null if init was not called.
   */
  public static MediationConfigCache getInstance() {
    return instance;
  }

  /**
   * Initializes the config cache.
   *
   * @param context the context to use.
   */
  public static void init(Context context) {
    // Later calls keep the first instance, so the first context passed is the one used.
    if (instance == null) {
      instance = new MediationConfigCache(context);
    }
  }

  private static boolean isFresh(long expires) {
    long timeLeft = expires - System.currentTimeMillis();
    // Fresh means the expiry is in the future but no further off than the refresh interval.
    // Example: in test mode, an expiry one hour away leaves 3,600,000 ms, above 30,000, so it
    // counts as stale.
    return timeLeft > 0 && timeLeft <= getRefreshInterval();
  }
  
  
  static void logConfig(String label, MediationConfig config) {
    StringBuilder result = new StringBuilder(label);
    result.append(":");
    if (config == null) {
      result.append(" null");
    } else {
      result.append("\n");
      for (int i = 0; i < config.getOptionCount(); i++) {
        result.append(config.getOption(i).getNetwork());
        result.append(" -> ");
        result.append(config.getWeight(i));
        result.append("\n");
      }
      result.append("Valid : ").append(config.getValiditySeconds()).append(" secs\n");
      result.append("ID : ").append(config.getConfigId());
    }
  }

  static long getRefreshInterval() {
    return AppBrainState.getInstance().isTestMode() ? SHORT_MILLIS : DAY_MILLIS;
  }

  private Map loadSavedConfigs() {
    Map result = new HashMap();
    for (Map.Entry entry : prefs.getAll().entrySet()) {
      try {
        // Stored values look like expiresAt_base64, and the limit of 2 keeps everything after the
        // first underscore as the payload. A missing underscore, a non-numeric expiry, a
        // non-string value or bad proto bytes throws, and that entry is skipped.
        String[] parts = ((String) entry.getValue()).split("_", 2);
        long expires = Long.parseLong(parts[0]);
        if (isFresh(expires)) {
          MediationConfig config = MediationConfig.parseFrom(Base64.decode(parts[1], Base64.DEFAULT));
          result.put(entry.getKey(), new CachedConfig(config, expires));
        }
      } catch (Exception e) {
        new StringBuilder("Couldn't restore MediationConfig: ").append((String) entry.getKey());
      }
    }
    return result;
  }

  /**
   * Fetches a MediationConfig for an ad. The result is cached.
   *
   * @param callback the callback that is notified when the config is available.
   * @param id the ad for which the request is made.
   * @param type the type of request that is made
   */
  public final void fetchConfig(final AdId id, final AdType type, final Callback callback) {
    final AdProto adProto = AdapterFactory.toProto(id, type);
    // An ad that can't be turned into a proto gets a null result at once, and the cache is not
    // touched.
    if (adProto == null) {
      callback.onResult(null);
    } else {
      final String key = type.name() + "/" + id.getIndex();
      final CachedConfig cached = (CachedConfig) configs.get(key);
      if (cached == null || !isFresh(cached.expiresAt)) {
        new BackgroundTask() {
          private MediationConfig fetch() {
            try {
              AdRequest.Builder req = AdRequest.newBuilder().setAd(adProto);
              // The request carries a stale config's id only when one exists; a first fetch for
              // this key sends none.
              if (cached != null) {
                req.setPreviousConfigId(cached.config.getConfigId());
              }
              return api.fetchMediationConfig(req.build());
            } catch (IOException e) {
              // Fall through and return null.
            }

            return null;
          }

          @Override
          protected final Object runInBackground() {
            return fetch();
          }

          @Override
          protected final void onFinished(Object result) {
            final MediationConfig config = (MediationConfig) result;
            logConfig("Fetched new mediation config from server", config);
            if (config != null) {
              // Expiry is the shorter of the refresh interval and the server's validity. Example:
              // a validity of 600 s gives 600,000 ms, below one day, so the entry expires ten
              // minutes from now. A validity of 0 expires it at once, so it is neither saved nor
              // reused.
              long refreshInterval = Math.min(getRefreshInterval(), config.getValiditySeconds() * 1000L);
              configs.put(key, new CachedConfig(config, System.currentTimeMillis() + refreshInterval));
              // Re-save all configs to not have any outdated configs hanging around.
              SharedPreferences.Editor editor = prefs.edit();
              editor.clear();
              for (Map.Entry e : (Set<Map.Entry>) configs.entrySet()) {

                CachedConfig entry = (CachedConfig) e.getValue();
                if (isFresh(entry.expiresAt)) {
                  editor.putString((String) e.getKey(),
                      entry.expiresAt + "_" + Base64.encodeToString(entry.config.toByteArray(), Base64.DEFAULT));
                }
              }
              // apply writes the preferences asynchronously, so the in-memory map is updated
              // before the disk copy.
              editor.apply();
            }
            // A failed fetch reports null and leaves the map and preferences unchanged.
            callback.onResult(config);
          }
        }.execute();
      } else {
        logConfig("Returning existing mediation config", cached.config);
        // A fresh cached config is passed to the callback synchronously, on the calling thread.
        callback.onResult(cached.config);
      }
    }
  }
}
