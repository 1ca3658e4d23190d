// Stand-in for the banner ad SDK's ad request, and its builder.
package com.google.android.libraries.ads.mobile.sdk.banner;

public class BannerAdRequest {
    public final AdSize size;

    private BannerAdRequest(AdSize size) {
        this.size = size;
    }

    public static class Builder {
        private final BannerAdRequest request;

        public Builder(String adUnitId, AdSize size) {
            request = new BannerAdRequest(size);
        }

        public BannerAdRequest build() {
            return request;
        }
    }
}
