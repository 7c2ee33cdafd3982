/*
 * Wraps AppBrain's own interstitial for mediation. requestInterstitialAd asks MediationManager for
 * interstitial ads with the server params and reports a load only when the response holds at least
 * one ad. showInterstitial then opens an InterstitialDialog whose show and dismiss events become
 * the listener's opened and closed calls. showInterstitial uses the context and listener that the
 * request stored, so the request must come first.
 */
package com.appbrain.mediation;

import android.content.Context;
import android.content.DialogInterface;

import com.appbrain.AdId;
import com.appbrain.ads.InterstitialDialog;
import com.appbrain.ads.MediationManager;
import com.appbrain.loader.LoadError;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.protocol.AdResponse;
import com.appbrain.util.Callback;

/**
 * AppBrain's own interstitial as a mediation option: loaded when the server has interstitial ads
 * for the option's server params, shown in an InterstitialDialog under the interstitial's ad id.
 */
public final class AppBrainAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
  private final AdId adId;
  private Context context;
  private InterstitialListener listener;
  private InterstitialDialog dialog;

  public AppBrainAppBrainInterstitialAdapter(AdId adId) {
    this.adId = adId;
  }

  @Override
  public final void requestInterstitialAd(Context context, String serverParams,
      final InterstitialListener listener) {
    this.context = context;
    this.listener = listener;
    MediationManager.getInstance().requestBanner(context, AdType.INTERSTITIAL, null, serverParams,
        new Callback() {
          @Override
          public final void onResult(Object response) {
            // A null response and a response with zero ads are both reported as NO_FILL.
            if (response != null && ((AdResponse) response).getAdCount() > 0) {
              listener.onAdLoaded();
            } else {
              listener.onAdFailed(LoadError.NO_FILL);
            }
          }
        });
  }

  @Override
  public final boolean showInterstitial() {
    // The dialog is keyed by the adapter's ad id index, not by the server params.
    dialog = new InterstitialDialog(context, adId.getIndex());
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public final void onShow(DialogInterface d) {
        listener.onAdOpened();
      }
    });
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public final void onDismiss(DialogInterface d) {
        listener.onAdClosed();
      }
    });
    dialog.show();
    // Returns true as soon as show is called; the actual opening is reported later through onShow.
    return true;
  }

  @Override
  public final void onDestroy() {
    // dialog is null when nothing was shown; dismissing it also fires onAdClosed through the
    // dismiss listener.
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
