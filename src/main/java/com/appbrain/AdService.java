package com.appbrain;

/**
 * Public ad settings of the SDK; here only the border sizes of interstitial content.
 */
public interface AdService {
  enum BorderSize {
    NONE(0),
    SMALL(1),
    MEDIUM(2),
    LARGE(4);

    public final float sizeDp;

    BorderSize(float sizeDp) {
      this.sizeDp = sizeDp;
    }
  }
}
