/*
 * One eagerly built instance reads the banner ad unit id from resources through App, so it needs
 * App.onCreate first.
 */
package ads;

import net.mivorio.dev58853.app253634.Activity.App;
import net.mivorio.dev58853.app253634.R;

// The ad settings the app ships with.
public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    public String getBannerAdUnit() {
        return App.getInstance().getString(R.string.banner_ad_unit);
    }
}
