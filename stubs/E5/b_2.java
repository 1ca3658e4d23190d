// Stand-in for the banner ad SDK's banner loader: it serves the placeholder c_2, and a load that
// e() overtakes fails.
package E5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class b_2 {
    private final Activity activity;
    private boolean destroyed = false;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    // The callback comes later, as from the network.
    public void f(e_2 request, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                callback.onAdFailedToLoad(new LoadAdError("Destroyed while loading"));
            } else {
                callback.onAdLoaded(new c_2(activity, request.size));
            }
        });
    }

    public void e() {
        destroyed = true;
    }
}
