package com.appbrain.util;

/** Supplies the SharedPreferences a UrlConfig reads. */
interface PrefsSource {
  Object get();
}
