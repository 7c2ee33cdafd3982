package com.appbrain.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.AdService;
import com.appbrain.util.Callback;
import com.appbrain.util.ScreenUtil;
import com.appbrain.util.MainThread;
import com.appbrain.util.PlatformCompat;

/**
 * Base class for the content of one ad, shown inside an {@link AdHost}.
 */
public abstract class AdContentBase {
  /**
   * The host for this ad content.
   */
  protected final AdHost host;
  private final Context context;
  /**
   * Null falls back to AppBrainState in decorate. Set with setBorderStyle and shared by all contents.
   */
  private static volatile AdService.BorderSize borderSize;
  private static volatile Integer borderColor;
  /**
   * Whether the ad was dismissed.
   */
  boolean dismissed;
  private static volatile int backgroundResId;
  /**
   * Called by the controller only when a view is first created, not when it is restored from saved
   * state.
   */
  static Callback creationListener;

  /**
   * Creates the content for the given host.
   */
  protected AdContentBase(AdHost host) {
    this.host = host;
    // Keep a wrapped version of the host's context.
    context = AdContents.wrapContext(host.getContext());
  }

  protected abstract View createView(Bundle arguments, Bundle savedInstanceState);

  /**
   * Returns the current view of the content; null by default.
   */
  protected View getView() {
    return null;
  }

  protected void saveState(Bundle out) {
  }

  /**
   * Whether the content is currently busy; false by default.
   */
  protected boolean isBusy() {
    return false;
  }

  /** Closes the host if it is not already closed. */
  protected void closeHost() {
    if (!host.isClosed()) {
      host.close();
    }
  }

  /** Called by the controller from {@link AdContentController#onDismissAndDestroy}. */
  protected void onDestroyed() {
  }

  /**
   * Closes the host and indicates that the ad was dismissed.
   */
  protected final void dismiss() {
    // Set before closing, so the controller's onDismiss, onHide and onDismissAndDestroy see it and
    // do not report DISMISSED for this content.
    dismissed = true;
    closeHost();
  }

  /**
   * Returns whether the host is closed.
   */
  protected final boolean isHostClosed() {
    return host.isClosed();
  }

  /**
   * Called by the controller from {@link AdContentController#onDismiss}.
   */
  protected void onClosed() {
  }

  /**
   * True if closing should wait until 1.5 seconds after the content was created.
   */
  protected boolean shouldDelayClose() {
    return false;
  }

  /**
   * The ad id of this content.
   */
  protected final int getAdId() {
    return adIdOf(host);
  }

  /**
   * The wrapped context of the host.
   */
  protected final Context getContext() {
    return context;
  }

  /**
   * Returns whether the host is fullscreen.
   */
  protected final boolean isFullScreen() {
    return host.isFullScreen();
  }

  /**
   * Returns the ad id from the host's arguments, or -1 if there is none.
   */
  static int adIdOf(AdHost host) {
    // Needs non-null arguments. Returns -1 when "aid" is absent.
    return host.getArguments().getInt("aid", -1);
  }

  /**
   * Wraps the view with a background or border when one is set, rounds the
   * corners of its own background otherwise, and adds padding.
   */
  public static View decorate(View v) {
    v.setMinimumWidth(ScreenUtil.dpToPx(288.0f));
    View wrapper = null;
    // A background resource, when set, takes precedence over any border. Zero means none.
    if (backgroundResId != 0) {
      FrameLayout frameLayout = new FrameLayout(v.getContext());
      frameLayout.setBackgroundResource(backgroundResId);
      frameLayout.addView(v, FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT);
      wrapper = frameLayout;
    } else {
      AdService.BorderSize borderSizeResolved = borderSize != null ? borderSize :
          AppBrainState.getInstance().getBorderSize();
      // Null or NONE means no wrapper, and the view's own background is rounded instead.
      if (borderSizeResolved != null && borderSizeResolved != AdService.BorderSize.NONE) {
        int borderColorResolved = borderColor != null ? borderColor : AppBrainState.getInstance().getBorderColor();
        int borderSizePx = ScreenUtil.dpToPx(borderSizeResolved.sizeDp);
        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The margin equals the stroke width, so the stroke drawn by the wrapper's background sits
        // around the content instead of under it.
        contentViewParams.setMargins(borderSizePx, borderSizePx, borderSizePx, borderSizePx);
        GradientDrawable contentViewBackground = new GradientDrawable();
        contentViewBackground.setStroke(borderSizePx, borderColorResolved);
        // The radius is a quarter of the stroke, so a 4 px stroke gives a 1 px radius.
        contentViewBackground.setCornerRadius(borderSizePx / 4f);
        FrameLayout frameLayout = new FrameLayout(v.getContext());
        PlatformCompat.getInstance().setViewBackground(frameLayout, contentViewBackground);
        frameLayout.addView(v, contentViewParams);
        wrapper = frameLayout;
      }
    }

    if (wrapper != null) {
      v = wrapper;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Give background some rounded corners
      android.graphics.drawable.Drawable bg = v.getBackground();
      // Only the bottom layer is rounded.
      if (bg instanceof LayerDrawable) {
        LayerDrawable layers = (LayerDrawable) bg;
        if (layers.getNumberOfLayers() > 0) {
          bg = layers.getDrawable(0);
        }
      }

      // A plain color cannot have rounded corners, so it is replaced by a GradientDrawable of the
      // same color.
      if (bg instanceof ColorDrawable) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(((ColorDrawable) bg).getColor());
        PlatformCompat.getInstance().setViewBackground(v, shape);
        bg = shape;
      }
      if (bg instanceof GradientDrawable) {
        ((GradientDrawable) bg).setCornerRadius(ScreenUtil.dpToPx(2.0f));
      }
    }

    // 32 dp on large screens, 16 dp when the smallest width is at least 360 dp, 8 dp otherwise.
    int padding;
    if (MainThread.isLargeScreen(v.getContext())) {
      padding = ScreenUtil.dpToPx(32.0f);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2
        && v.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 360) {
      padding = ScreenUtil.dpToPx(16.0f);
    } else {
      padding = ScreenUtil.dpToPx(8.0f);
    }
    // Padding goes on the scroll wrapper, around any border.
    View scrollingView = AdContents.wrapInScrollView(v);
    scrollingView.setPadding(padding, padding, padding, padding);
    return scrollingView;
  }

  /**
   * Sets the border color and size used by {@link #decorate}.
   */
  public static void setBorderStyle(int color, AdService.BorderSize size) {
    borderColor = color;
    borderSize = size;
  }
}
