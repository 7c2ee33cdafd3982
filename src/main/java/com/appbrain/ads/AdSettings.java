/*
 * Copies the display fields of one ad, chosen by index, out of an ad response into immutable
 * public fields.
 */
package com.appbrain.ads;

import com.appbrain.protocol.AdResponse;
import com.appbrain.proto.AdProtos;

public final class AdSettings {

    public final String category;

    public final String developer;

    public final String title;

    public final int ratingCount;

    public final String rating;

    public final String packageName;

    public final boolean installed;

    public final String iconUrl;

    public final String imageUrl;

    public final String description;

    /**
     * i selects per-ad values, while installed and category are read once for the whole response.
     * ratingCount falls back to 0 when the count list is too short, e.g. two counts and i = 2
     * gives 0; an empty icon list yields the default icon's URL.
     */
    public AdSettings(AdResponse appList, int i) {
        this.title = appList.getTitle(i);
        this.description = appList.getDescription(i);
        this.imageUrl = appList.getImageUrl(i);
        this.packageName = appList.getPackageName(i);
        this.developer = appList.getDeveloper(i);
        this.rating = appList.getRating(i);
        if (appList.getRatingCountSize() > i) {
            ratingCount = appList.getRatingCount(i);
        } else {
            ratingCount = 0;
        }
        this.installed = appList.getInstalled();
        this.category = appList.getCategory();
        AdProtos.Icon icon = (appList.getIconCount() == 0 ? AdProtos.Icon.getDefaultInstance() : appList.getIcon(i));
        this.iconUrl = icon.getUrl();
    }
}
