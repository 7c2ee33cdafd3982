/*
 * Reads server-sent settings from the SDK's private preferences and refreshes them from the
 * server. refresh fetches an update in the background and writes every key and value it gets in a
 * single apply; the typed getters read the stored string back and parse it. Every access needs
 * AppBrainState initialized, since the preferences come from its context.
 */
package com.appbrain.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.appbrain.protocol.UpdateRequest;
import com.appbrain.protocol.UpdateResponse;
import com.appbrain.util.BackgroundTask;

import java.io.IOException;

/** The SDK's prefs, and the settings the server sends ("rc_" + key in the prefs). */
public final class RemoteConfig {
  private static final RemoteConfig INSTANCE = new RemoteConfig();

  public static RemoteConfig getInstance() {
    return INSTANCE;
  }

  public SharedPreferences getPreferences() {
    return AppBrainState.getInstance().getContext().getSharedPreferences("ab_sdk", Context.MODE_PRIVATE);
  }

  private String get(String key) {
    return getPreferences().getString("rc_" + key, null);
  }

  public int getValue(String key, int defaultValue) {
    try {
      // A missing setting reads as null, which parseInt rejects with NumberFormatException, so a
      // missing value and a malformed one both give defaultValue; e.g. a stored "12a" gives the
      // default.
      return Integer.parseInt(get(key));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public long getLong(String key, long defaultValue) {
    try {
      return Long.parseLong(get(key));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public double getDouble(String key, double defaultValue) {
    String value = get(key);
    try {
      // Double.parseDouble throws NullPointerException on null rather than NumberFormatException,
      // hence the explicit null check.
      return value == null ? defaultValue : Double.parseDouble(value);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** Fetches the settings from the server in the background and stores them. */
  public void refresh() {
    final Context context = AppBrainState.getInstance().getContext();
    new BackgroundTask() {
      @Override
      protected Object runInBackground() {
        try {
          return UpdateService.getInstance(context).fetchUpdate((UpdateRequest) UpdateRequest.newBuilder().build());
        } catch (IOException e) {
          return null;
        }
      }

      @Override
      protected void onFinished(Object result) {
        UpdateResponse response = (UpdateResponse) result;
        // A failed fetch leaves the stored settings as they were.
        if (response == null) return;
        SharedPreferences.Editor editor = getPreferences().edit();
        for (int i = 0; i < response.getSettingCount(); i++) {
          // Only keys in the response are written; settings it lacks keep their old values, and
          // none are removed.
          editor.putString("rc_" + response.getSettingKey(i), response.getSettingValue(i));
        }
        editor.apply();
      }
    }.execute();
  }
}
