package com.appbrain.proto;

import com.appbrain.e.l;

/** An ad's icon; field 1 is its URL. */
public final class AdProtos$Icon extends l {
  private static final AdProtos$Icon DEFAULT = new AdProtos$Icon();

  public static AdProtos$Icon getDefaultInstance() {
    return DEFAULT;
  }

  public String getUrl() {
    return s(1, 0);
  }
}
