package com.appbrain.protocol;

import com.appbrain.e.l;
import com.appbrain.proto.AdProtos;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The server's ad list: per-entry fields 1-8 (entry i is index i of each), shared fields 9-11.
 */
public final class AdResponse extends l {
  public static AdResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return (AdResponse) new AdResponse().a(bytes);
  }

  public int getAdCount() {
    return count(4);
  }

  public String getTitle(int i) {
    return s(1, i);
  }

  public String getDescription(int i) {
    return s(2, i);
  }

  public String getImageUrl(int i) {
    return s(3, i);
  }

  public String getPackageName(int i) {
    return s(4, i);
  }

  public String getDeveloper(int i) {
    return s(5, i);
  }

  public String getRating(int i) {
    return s(6, i);
  }

  public int getRatingCountSize() {
    return count(7);
  }

  public int getRatingCount(int i) {
    return (int) n(7, i);
  }

  public int getIconCount() {
    return count(8);
  }

  public AdProtos.Icon getIcon(int i) {
    return m(8, i, AdProtos.Icon.getDefaultInstance());
  }

  public boolean getInstalled() {
    return n(9, 0) != 0;
  }

  public String getCategory() {
    return s(10, 0);
  }

  public boolean hasCustomAd() {
    return has(11);
  }

  public String getCustomAd() {
    return s(11, 0);
  }
}
