/*
 * Stores itself in a static field during onCreate, so getInstance returns null before then, and
 * fetches the consent state object that ad code can query.
 */
package net.mivorio.dev58853.app253634.Activity;

import android.app.Application;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class App extends Application {
    private static App instance;
    public ConsentInformation consentInformation;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
    }
}
