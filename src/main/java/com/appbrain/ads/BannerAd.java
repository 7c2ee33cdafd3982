/*
 * Turns an ad server response into a banner view. ResponseCallback receives the response, create
 * picks a custom ad or one of the response's ads and fixes its design, layout and color scheme,
 * and render later builds the view for the actual pixel size. render also builds the click URL
 * from the ad's category plus the encoded style and placement, and the view's click handler passes
 * that URL to reportClick before notifying the config.
 */
package com.appbrain.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.appbrain.protocol.AdResponse;
import com.appbrain.util.Callback;
import com.appbrain.util.ImageUrls;

/**
 * An {@link AdContent} implementation for displaying banner ads.
 */
public final class BannerAd extends AdContent {
  private final BannerLayouts.Layout layout;
  /**
   * Design used in full mode: 10 marks a layout supplied by the config, and 0 to 3 come from the
   * config or from BannerLayouts.pickDesign.
   */
  private final int design;
  private final int colorScheme;
  private final boolean customLayout;
  final Context context;
  final BannerConfig config;
  final AdSettings adInfo;

  BannerAd(Context context, int appDesign, int colorScheme, BannerLayouts.Layout bannerLayout,
      BannerConfig config, AdSettings adInfo, boolean customLayout) {
    this.context = context;
    design = appDesign;
    this.colorScheme = colorScheme;
    layout = bannerLayout;
    this.config = config;
    this.adInfo = adInfo;
    this.customLayout = customLayout;
  }

  /**
   * Builds a banner for the given ad response, or returns null if there is
   * nothing to show.
   */
  private static AdContent create(Context context, BannerConfig config, AdResponse response) {
    AdContent ad = null;
    if (response != null) {
      if (response.hasCustomAd()) {
        ad = CustomAd.create(context, config, response);
      } else if (response.getAdCount() != 0) {
        // A negative index means no ad in the response was selected, and create then returns null.
        int index = AdSelector.getInstance().select(context, response);
        if (index >= 0) {
          AdSettings adInfo = new AdSettings(response, index);
          BannerLayouts.Layout customLayout = config.getFormat();
          int appDesign;
          BannerLayouts.Layout bannerLayout;
          if (customLayout != null) {
            appDesign = 10;
            bannerLayout = customLayout;
          } else {
            appDesign = config.getAppDesign();
            boolean hasIcon = !TextUtils.isEmpty(adInfo.iconUrl);
            // Pick another design if this one is out of range or needs a missing icon.
            if (appDesign < 0 || appDesign >= 4 || !hasIcon && BannerLayouts.needsIcon(appDesign)) {
              // A config design of, say, 5, or a design for which needsIcon is true when the ad
              // has no icon URL, is replaced by pickDesign(hasIcon).
              appDesign = BannerLayouts.pickDesign(hasIcon);
            }
            bannerLayout = BannerLayouts.getLayout(appDesign);
          }
          // Layouts that ignore color schemes get scheme 0, which render also uses to index
          // COLOR_SCHEMES.
          int colorScheme = bannerLayout.usesColorScheme() ? config.getColorScheme() : 0;
          ad = new BannerAd(context, appDesign, colorScheme, bannerLayout, config, adInfo,
              customLayout != null);
        }
      }
    }
    return ad;
  }

  public static void reportClick(Context context, AdSettings adInfo, String clickUrl) {
    AdClickHandler.AppEventData appEventData = new AdClickHandler.AppEventData(adInfo.installed,
        adInfo.title, clickUrl, adInfo.rating, adInfo.ratingCount);
    AdClickHandler.handleClick(context, adInfo.developer, appEventData);
    // AdClickHandler always handles the click, but the app event is queued only when
    // adInfo.installed is set.
    if (adInfo.installed) {
      AppEventSender.getInstance().recordClick(context, adInfo.title, clickUrl, adInfo.rating);
    }
  }

  @Override
  public final AdContent.Result render(int widthPx, int heightPx) {
    // Config-supplied layouts always render in full mode; otherwise pickMode chooses from the
    // size, and NONE makes render return null.
    int mode = customLayout ? AdContent.Mode.FULL : pickMode(widthPx, heightPx);
    int appDesign;
    BannerLayouts.Layout bannerLayout;
    if (mode == AdContent.Mode.SMALL) {
      appDesign = 7;
      bannerLayout = BannerLayouts.SMALL_LAYOUT;
    } else if (mode == AdContent.Mode.NONE) {
      return null;
    } else {
      appDesign = design;
      bannerLayout = layout;
    }

    BannerLayouts.ColorScheme colors = BannerLayouts.COLOR_SCHEMES[colorScheme];
    // Packs design and scheme into one number, e.g. design 2 with scheme 3 gives 4096 + 3 + 2000 =
    // 6099, and a config layout (design 10) with scheme 0 gives 14096.
    int styleId = 4096 + colorScheme + appDesign * 1000;
    ClickUrl.Builder clickUrlBuilder = new ClickUrl.Builder().setStyleId(styleId);
    // Ad id index and placement are added to the click URL only when the config carries an ad id.
    if (config.getAdId() != null) {
      clickUrlBuilder.setAdIdIndex(config.getAdId().getIndex());
      clickUrlBuilder.setPlacement(Placements.encode(config.getPlacement()));
    }
    final String clickUrl = adInfo.category + clickUrlBuilder.toString();
    BannerLayouts.AdData adData = new BannerLayouts.AdData(adInfo.imageUrl, adInfo.packageName,
        adInfo.description,
        new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            // The click is reported before the listener's onClick.
            BannerAd.reportClick(context, adInfo, clickUrl);
            config.notifyClick();
          }
        });

    String iconUrl = ImageUrls.resize(adInfo.iconUrl, heightPx, ImageUrls.Dimension.HEIGHT);
    // A resized icon URL that is a relative path gets the image server host in front.
    if (iconUrl.startsWith("/")) {
      iconUrl = Hosts.IMAGE_SERVER + iconUrl;
    }
    BannerLayouts.ViewData viewData =
        new BannerLayouts.ViewData(adData, iconUrl, colors, widthPx, heightPx);
    return new AdContent.Result(bannerLayout.createView(context, viewData), clickUrl);
  }

  /**
   * Passes the banner built from an ad response on to the wrapped callback.
   */
  static final class ResponseCallback implements Callback {
    private final Callback callback;
    private final Context context;
    private final BannerConfig config;

    ResponseCallback(Callback callback, Context context, BannerConfig config) {
      this.callback = callback;
      this.context = context;
      this.config = config;
    }

    @Override
    public final void onResult(Object result) {
      AdResponse response = (AdResponse) result;
      // create may return null when there is no response or nothing to show, and that null is
      // passed on unchanged.
      callback.onResult(create(context, config, response));
    }
  }
}
