// Stand-in for the banner ad SDK's loaded banner: a placeholder of the requested size saying "Ad".
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BannerAd {
    private final TextView view;

    BannerAd(Context context, AdSize size) {
        float density = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 213, 79));
        view.setMinimumWidth((int) (size.width * density));
        view.setMinimumHeight((int) (50 * density));
    }

    public View getView() {
        return view;
    }
}
