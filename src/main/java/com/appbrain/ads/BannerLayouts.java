/*
 * Holds the four banner designs, the color schemes and the data a design needs to build its view.
 * A caller picks a design index with pickDesign, gets it with getLayout, and passes createView a
 * ViewData bundling the ad, icon URL, colors and pixel size. Every design is a RowLayout: an
 * optional square icon beside a text view that fills the rest, with one click listener on the
 * whole row.
 */
package com.appbrain.ads;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.util.RandomUtil;

/**
 * The banner designs and color schemes an ad can be drawn with.
 */
final class BannerLayouts {

    /**
     * Each scheme pairs an ARGB background color with an ARGB text color.
     */
    static final ColorScheme[] COLOR_SCHEMES = {new ColorScheme(0xFFFFFFFF, 0xFF202020),
            new ColorScheme(0xFF202020, 0xFFFFFFFF), new ColorScheme(0xFF1565C0, 0xFFFFFFFF),
            new ColorScheme(0xFFFFC107, 0xFF000000)};

    /**
     * Designs 0 and 2 show the icon; 0 and 1 take the banner's color scheme.
     */
    static final Layout[] DESIGNS = {new RowLayout(true, true), new RowLayout(false, true),
            new RowLayout(true, false), new RowLayout(false, false)};

    /**
     * Built like design 1: no icon, and it reports using the color scheme.
     */
    static final Layout SMALL_LAYOUT = new RowLayout(false, true);

    static boolean needsIcon(int design) {
        // The cast holds because every entry of DESIGNS is a RowLayout; an index outside 0 to 3
        // makes the array access throw.
        return ((RowLayout) DESIGNS[design]).showIcon;
    }

    /**
     * A random design, one without an icon when there is none.
     */
    static int pickDesign(boolean hasIcon) {
        int design;
        // Draws again until the design suits: without an icon, draws of 0 or 2 are rejected, so
        // only 1 or 3 come back; with an icon the first draw is kept.
        do {
            design = RandomUtil.nextInt(DESIGNS.length);
        } while (!hasIcon && needsIcon(design));
        return design;
    }

    static Layout getLayout(int design) {
        return DESIGNS[design];
    }

    abstract static class Layout {

        abstract boolean usesColorScheme();

        abstract View createView(Context context, ViewData data);
    }

    static final class ColorScheme {

        final int background;

        final int text;

        ColorScheme(int background, int text) {
            this.background = background;
            this.text = text;
        }
    }

    static final class AdData {

        final String imageUrl;

        final String packageName;

        final String description;

        final View.OnClickListener clickListener;

        AdData(String imageUrl, String packageName, String description, View.OnClickListener clickListener) {
            this.imageUrl = imageUrl;
            this.packageName = packageName;
            this.description = description;
            this.clickListener = clickListener;
        }
    }

    static final class ViewData {

        final AdData ad;

        final String iconUrl;

        final ColorScheme colors;

        final int width;

        /**
         * Banner size in pixels; the height also sizes the icon and the text padding.
         */
        final int height;

        ViewData(AdData ad, String iconUrl, ColorScheme colors, int width, int height) {
            this.ad = ad;
            this.iconUrl = iconUrl;
            this.colors = colors;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * A row of an optional icon and the ad's text; the whole row is clickable.
     */
    private static final class RowLayout extends Layout {

        final boolean showIcon;

        private final boolean colored;

        RowLayout(boolean showIcon, boolean colored) {
            this.showIcon = showIcon;
            this.colored = colored;
        }

        @Override
        boolean usesColorScheme() {
            return colored;
        }

        @Override
        View createView(Context context, ViewData data) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // data.colors is applied to every design; usesColorScheme only reports the flag and
            // does not gate this.
            row.setBackgroundColor(data.colors.background);
            // An empty icon URL leaves the icon out even in a design that shows one.
            if (showIcon && !data.iconUrl.isEmpty()) {
                ImageView icon = new ImageView(context);
                icon.setImageURI(Uri.parse(data.iconUrl));
                // The icon is a square as tall as the banner.
                row.addView(icon, new LinearLayout.LayoutParams(data.height, data.height));
            }
            TextView text = new TextView(context);
            text.setText(data.ad.description);
            text.setTextColor(data.colors.text);
            // Side padding is a fifth of the height, e.g. 10 px for a 50 px banner.
            text.setPadding(data.height / 5, 0, data.height / 5, 0);
            // Width 0 with weight 1 gives the text all the width the icon leaves.
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            row.setOnClickListener(data.ad.clickListener);
            return row;
        }
    }
}
