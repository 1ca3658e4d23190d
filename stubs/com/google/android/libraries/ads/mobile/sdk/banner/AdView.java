// Stand-in for the banner ad SDK's banner view: it serves the placeholder BannerAd, and a load
// that destroy() overtakes fails.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class AdView {
    private final Activity activity;
    private boolean destroyed = false;

    public AdView(Activity activity) {
        this.activity = activity;
    }

    // The callback comes later, as from the network.
    public void loadAd(BannerAdRequest request, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                callback.onAdFailedToLoad(new LoadAdError("Destroyed while loading"));
            } else {
                callback.onAdLoaded(new BannerAd(activity, request.size));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
