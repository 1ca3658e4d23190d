package helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

// Applies the app's saved language to a screen's context.
public class ContextHelper {
    // The preference file and key of the language code, e.g. "fr".
    public static final String PREFERENCES = "settings";
    public static final String LANGUAGE = "language";

    public static Context wrap(Context base) {
        String language = base.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(LANGUAGE, "");
        if (language.isEmpty()) return base;
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return base.createConfigurationContext(configuration);
    }
}
