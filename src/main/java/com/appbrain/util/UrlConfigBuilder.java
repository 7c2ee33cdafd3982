package com.appbrain.util;

/**
 * Mutable builder. The fields are package-private so UrlConfig copies them directly, and name is
 * fixed at construction.
 */
public final class UrlConfigBuilder {
  final String name;
  String defaultUrls;
  int version;
  boolean cacheable;
  String prefKey;
  String defaultValue;
  String overridePrefKey;
  PrefsSource source;
  boolean testable;

  UrlConfigBuilder(String name) {
    this.name = name;
  }

  /**
   * Marks this configuration as cacheable.
   */
  public final UrlConfigBuilder enableCache() {
    this.cacheable = true;
    return this;
  }

  /**
   * Specify a version number.
   */
  public final UrlConfigBuilder setVersion(int version) {
    this.version = version;
    return this;
  }

  /**
   * Sets the default urls of this configuration
   */
  public final UrlConfigBuilder setDefaultUrls(String urls) {
    this.defaultUrls = urls;
    return this;
  }

  /**
   * Sets the preference key from which the urls of this configuration are read
   */
  public final UrlConfigBuilder setPrefKey(String prefKey) {
    this.prefKey = prefKey;
    return this;
  }

  /**
   * Sets the preference key of the value appended to each url. If it isn't set there, defaultUrls
   * is used.
   */
  public final UrlConfigBuilder setDefaultValue(String defaultValue) {
    // This is a preference key, not the suffix itself.
    this.defaultValue = defaultValue;
    return this;
  }

  /**
   * Constructs the UrlConfig with the values supplied in this builder. Immutable.
   */
  public final UrlConfig build() {
    // Fields are copied, so later builder changes don't affect configs already built.
    return new UrlConfig(this);
  }
}
