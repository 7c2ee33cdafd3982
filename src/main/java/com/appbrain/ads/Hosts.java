package com.appbrain.ads;

import com.appbrain.util.UrlConfig;

/** The SDK's servers; each can be overridden by its pref key. */
final class Hosts {
  static final UrlConfig API_SERVER = UrlConfig.builder("https://api.invalid/").setPrefKey("api_host").build();
  static final UrlConfig IMAGE_SERVER = UrlConfig.builder("https://img.invalid/").setPrefKey("img_host").build();
}
