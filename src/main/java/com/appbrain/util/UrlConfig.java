package com.appbrain.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.appbrain.ads.AppBrainState;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a number of urls that can be configured via shared preferences.
 * Use "name" to create a new configurable url, all other properties are optional.
 * The basic resolution logic is as follows:
 * - Check the override pref key, if it's set
 * - If it's not, then check the prefKey, falling back to the name
 * - The value read from the defaultValue key (or else defaultUrls) is appended to each url
 */
public final class UrlConfig {
  private final String name;
  private final String defaultUrls;
  private final int version;
  private final boolean cacheable;
  private final String prefKey;
  private final String defaultValue;
  private final String overridePrefKey;
  private final PrefsSource source;
  private final boolean testable;

  UrlConfig(UrlConfigBuilder builder) {
    this.name = builder.name;
    this.defaultUrls = builder.defaultUrls;
    this.version = builder.version;
    this.cacheable = builder.cacheable;
    this.prefKey = builder.prefKey;
    this.defaultValue = builder.defaultValue;
    this.overridePrefKey = builder.overridePrefKey;
    this.source = builder.source;
    this.testable = builder.testable;
  }

  /**
   * Returns a new UrlConfigBuilder with no fields, other than the name set. You should set the
   * other fields via the builder yourself. The name is mandatory.
   */
  public static UrlConfigBuilder builder(String name) {
    return new UrlConfigBuilder(name);
  }

  /**
   * Resolves urls, split by "," and optionally append suffix
   */
  private List resolveUrls(String urls, String suffix) {
    // The string is split on every call, so pref changes are picked up immediately. An empty
    // string yields one empty url.
    List result = new ArrayList(urls.split(",").length);
    for (String url : urls.split(",")) {
      // Checked before the suffix is appended, and the check covers every url in the list.
      if (testable && !url.startsWith("https")) {
        throw new IllegalStateException("TestableUrl does not use https: " + url);
      }
      if (suffix != null) {
        // The suffix is appended: "a,b" with "x" gives "ax" and "bx".
        url += suffix;
      }
      result.add(url);
    }
    return result;
  }

  /**
   * Resolves the string with the given key from the shared preferences, or the default if not set
   */
  private String getPrefString(String key, String defaultUrl) {
    // A null key skips the prefs entirely.
    if (key == null) {
      return defaultUrl;
    }
    SharedPreferences prefs;
    if (source == null) {
      // Without a source, values are read from the "ab_pref_int" prefs of the SDK's context.
      Context context = AppBrainState.getInstance().getContext();
      prefs = context.getSharedPreferences("ab_pref_int", Context.MODE_PRIVATE);
    } else {
      prefs = (SharedPreferences) source.get();
    }
    return prefs.getString(key, defaultUrl);
  }

  /**
   * Returns a new UrlConfigBuilder with all the fields set to this object's values
   */
  public final UrlConfigBuilder toBuilder() {
    UrlConfigBuilder builder = new UrlConfigBuilder(name);
    builder.defaultUrls = defaultUrls;
    builder.version = version;
    builder.cacheable = cacheable;
    builder.prefKey = prefKey;
    builder.defaultValue = defaultValue;
    builder.overridePrefKey = overridePrefKey;
    builder.source = source;
    builder.testable = testable;
    return builder;
  }

  /**
   * @return the urls that this UrlConfig represents.
   */
  public final List getUrls() {
    String url;
    String hostOverride = getPrefString(overridePrefKey, null);
    // An override replaces the urls completely, and nothing is appended to it.
    if (hostOverride != null) {
      url = hostOverride;
      return resolveUrls(url, null);
    }
    // The prefKey value defaults to name. The suffix comes from the defaultValue pref key, or else
    // from defaultUrls.
    url = getPrefString(prefKey, name);
    return resolveUrls(url, getPrefString(defaultValue, defaultUrls));
  }

  /**
   * @return the first of {@link #getUrls()}
   */
  @Override
  public final String toString() {
    return (String) getUrls().get(0);
  }
}
