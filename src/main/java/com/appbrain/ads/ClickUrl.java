/*
 * Builds the parameter string added to an ad's click URL, one "&key=value" pair per setter call,
 * in call order.
 */
package com.appbrain.ads;

/**
 * The query part appended to an ad's click URL.
 */
final class ClickUrl {

    static final class Builder {

        private final StringBuilder query = new StringBuilder();

        Builder setStyleId(int styleId) {
            query.append("&sid=").append(styleId);
            return this;
        }

        Builder setAdIdIndex(int index) {
            query.append("&aid=").append(index);
            return this;
        }

        Builder setPlacement(String placement) {
            // The text is appended without escaping, and a null placement becomes "null".
            query.append("&pl=").append(placement);
            return this;
        }

        @Override
        public String toString() {
            return query.toString();
        }
    }
}
