// Stand-in for the banner ad SDK's load callback.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback {
    void onAdLoaded(Object ad);

    void onAdFailedToLoad(LoadAdError error);
}
