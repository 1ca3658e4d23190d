/*
 * An empty HelperCallback whose constructor ignores the activity it gets.
 */
package callbacks;

import android.app.Activity;

import listeners.HelperCallback;

public class ActivityHelperCallback implements HelperCallback {
    public ActivityHelperCallback(Activity activity) {
    }
}
