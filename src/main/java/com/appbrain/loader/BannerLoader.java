/*
 * Loads one banner by trying mediation options in order until a network fills. It then passes the
 * loaded adapter to the listener, or passes null once every option has failed. create starts a
 * store request and fetches options asynchronously. Each failure, timeout or refused start then
 * calls loadNext for the next option. A banner that times out keeps running as WAITING, so a late
 * success can still win, and any success cancels every other load. Callbacks and posted runnables
 * share these fields; those that restart loading check destroyed first.
 */
package com.appbrain.loader;

import android.content.Context;

import com.appbrain.AdId;
import com.appbrain.ads.RemoteConfig;
import com.appbrain.data.MediationData.AdOption;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.util.MainThread;

import java.util.ArrayList;
import java.util.List;

public class BannerLoader {
  static final String TAG = BannerLoader.class.getSimpleName();
  final Context context;
  final AdId adId;
  /**
   * Token returned by AdStore.startRequest, passed back with every error, load, no-fill and
   * destroy report for this request.
   */
  final String serverParams;
  final BannerLoadListener listener;
  final AdOptionQueue adOptions = new AdOptionQueue();
  /**
   * Holders for adapters started in this round; the winner is removed on success, and
   * cancelLoading clears the rest.
   */
  private final List<BannerHolder> loadingBanners = new ArrayList<>();
  SafeBannerAdapter loadedBanner;
  boolean destroyed;
  /**
   * Set to false by an adapter-reported failure or a timeout, so later options load with their
   * fallback server params; reset to true when a new option list arrives.
   */
  boolean firstPick = true;
  private final long loadTimeoutMs;
  final long retryDelayMs;
  private boolean loadScheduled;
  final Runnable retryRunnable = new Runnable() {
    @Override
    public final void run() {
      if (!destroyed) {
        loadNext();
      }
    }
  };

  private BannerLoader(Context context, AdId adId, String serverParams,
      BannerLoadListener listener) {
    super();
    this.context = context;
    this.adId = adId;
    this.serverParams = serverParams;
    this.listener = listener;
    // Remote config values with defaults of 5 s per option before moving on, and 60 s for the
    // retry delay.
    this.loadTimeoutMs = RemoteConfig.getInstance().getLong("medbaloti", 5000L);
    this.retryDelayMs = RemoteConfig.getInstance().getLong("medbarefti", 60000L);
  }

  public static BannerLoader create(final Context context, AdId adId, BannerLoadListener listener) {
    // The request is started before the loader exists because its returned params identify this
    // request in all later reports.
    final String params = AdStore.getInstance(context).startRequest(adId, AdType.BANNER);
    final BannerLoader loader = new BannerLoader(context, adId, params, listener);
    AdRegistry.getInstance().requestOptions(
        loader.adId,
        AdType.BANNER,
        new OptionListener() {
          @Override
          public final void onOptions(final List result) {
            // Options can arrive after destroy; they are ignored then, so no adapter is created
            // for a dead loader.
            if (!loader.destroyed) {
              loader.adOptions.setOptions(result);
              loader.firstPick = true;
              loader.loadNext();
            }
          }
        });
    return loader;
  }

  /**
   * Reports the failure against this option's id, then immediately tries the next option; the
   * chain ends when the option queue runs dry.
   */
  final void onLoadFailed(final AdOption adOption, LoadError errorType) {
    new StringBuilder().append(adOption.getNetwork()).append(" banner failed to load: ").append(errorType);
    AdStore.getInstance(context).reportError(serverParams, adOption.getId(), errorType);
    loadNext();
  }

  final void loadNext() {
    // Only one banner is kept, so once one has loaded no further options are tried.
    if (loadedBanner != null) {
      new StringBuilder().append("Loaded banner found, not loading new one: ").append(loadedBanner);
      return;
    }
    // At most one adapter is LOADING at a time; timed-out WAITING holders do not block a new
    // start.
    for (BannerHolder holder : loadingBanners) {
      if (holder.state == BannerState.LOADING) {
        new StringBuilder()
            .append("Loading banner found, not loading new one: ").append(holder.adapter);
        return;
      }
    }
    final AdOption adOption = adOptions.next();
    // Null means the option queue is exhausted.
    if (adOption == null) {
      // If some ads are still loading, wait for them instead of giving up.
      if (hasPendingLoad()) {
        // loadScheduled lets only one wait runnable be pending at a time. After medbawati (default
        // 5 s), loadNext checks again. It returns early if a waiting banner has loaded, waits
        // again while one is still WAITING, and otherwise gives up.
        if (!loadScheduled) {
          loadScheduled = true;
          long delay = RemoteConfig.getInstance().getLong("medbawati", 5000L);
          MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
              loadScheduled = false;
              if (!destroyed) {
                loadNext();
              }
            }
          }, delay);
        }
      } else {
        // No options are left and nothing is waiting, so the request ends as no fill.
        giveUp();
      }
      return;
    }
    new StringBuilder().append("Creating adapter for ad option: ").append(adOption);
    SafeBannerAdapter adapter = AdapterFactory.createBanner(adOption);
    if (adapter == null) {
      // A missing adapter counts as a failure so the next option is tried; firstPick is left
      // unchanged on this path.
      onLoadFailed(adOption, LoadError.ADAPTER_NOT_FOUND);
      return;
    }
    String params = AdapterFactory.getServerParams(adOption, firstPick);
    new StringBuilder()
        .append("Loading banner, first pick: ")
        .append(firstPick)
        .append(", server params: ")
        .append(params);
    final BannerHolder holder = new BannerHolder(adapter);
    // Registered before load starts, so a callback fired synchronously inside load already finds
    // the holder in the list.
    loadingBanners.add(holder);
    AppBrainBannerAdapter.BannerListener loadListener = new AppBrainBannerAdapter.BannerListener() {
      @Override
      public final void onAdFailed(LoadError errorType) {
        // Accepting WAITING lets a timed-out banner still fail or succeed late; callbacks in any
        // other state are dropped.
        if (holder.state == BannerState.LOADING || holder.state == BannerState.WAITING) {
          holder.cancel();
          firstPick = false;
          onLoadFailed(adOption, errorType);
        }
      }

      @Override
      public final void onAdLoaded() {
        if (holder.state == BannerState.LOADING || holder.state == BannerState.WAITING) {
          loadingBanners.remove(holder);
          holder.state = BannerState.LOADED;
          // The winner was removed from the list first, so this cancels only the other loading or
          // waiting banners.
          cancelLoading();
          loadedBanner = holder.adapter;
          AdStore.getInstance(context).reportLoaded(serverParams, adOption.getId());
          listener.onLoadFinished(loadedBanner);
        }
      }
    };
    boolean loadStarted = adapter.load(context, params, loadListener);
    if (!loadStarted) {
      holder.cancel();
      onLoadFailed(adOption, LoadError.ERROR);
      return;
    }
    // For example, with the default 5000 ms, a banner still LOADING after 5 s becomes WAITING and
    // the next option starts while the first can still deliver.
    MainThread.postDelayed(new Runnable() {
      @Override
      public final void run() {
        if (holder.state == BannerState.LOADING) {
          // Keep waiting for the slow banner while trying the next option.
          holder.state = BannerState.WAITING;
          firstPick = false;
          onLoadFailed(adOption, LoadError.TIMEOUT);
        }
      }
    }, loadTimeoutMs);
  }

  /**
   * True when any timed-out banner can still call back, which is the reason to keep waiting rather
   * than give up.
   */
  private boolean hasPendingLoad() {
    boolean hasPendingLoad = false;
    for (BannerHolder holder : loadingBanners) {
      if (holder.state == BannerState.WAITING) {
        hasPendingLoad = true;
        break;
      }
    }
    return hasPendingLoad;
  }

  /**
   * Reports no fill and hands the listener null.
   */
  final void giveUp() {
    AdStore.getInstance(context).reportNoFill(serverParams);
    listener.onLoadFinished(null);
  }

  final void cancelLoading() {
    // Holders in any other state are left alone; a successful holder was already removed from the
    // list.
    for (BannerHolder holder : loadingBanners) {
      if (holder.state == BannerState.LOADING || holder.state == BannerState.WAITING) {
        new StringBuilder().append("Cancelling loading banner: ").append(holder.adapter);
        holder.cancel();
      }
    }
    loadingBanners.clear();
  }

  public final boolean hasBanner() {
    return loadedBanner != null;
  }

  /**
   * Only the loaded banner is paused or resumed; banners still loading are not touched.
   */
  public final void pause() {
    if (loadedBanner != null) {
      new StringBuilder().append("Pausing banner: ").append(loadedBanner);
      loadedBanner.pause();
    }
  }

  public final void resume() {
    if (loadedBanner != null) {
      new StringBuilder().append("Resuming banner: ").append(loadedBanner);
      loadedBanner.resume();
    }
  }

  /**
   * destroyed is set last. Pending option, wait and retry callbacks check it and then stop.
   */
  public final void destroy() {
    if (loadedBanner != null) {
      new StringBuilder().append("Destroying banner: ").append(loadedBanner);
      loadedBanner.destroy();
      // A destroy report is sent only when a banner had loaded.
      AdStore.getInstance(context).reportDestroyed(serverParams);
    }
    cancelLoading();
    destroyed = true;
  }
}
