package net.mivorio.dev58853.app253634.Method;

import android.content.Context;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

import listeners.HelperCallback;

import net.mivorio.dev58853.app253634.R;

// Builds the song server's requests and sets up the screens' windows.
public class AppHelper {
    private final Context context;

    public AppHelper(Context context) {
        this(context, null);
    }

    public AppHelper(Context context, HelperCallback callback) {
        this.context = context;
    }

    public void setupWindow(Window window) {
        // The keyboard waits for a tap on the search field, and the list shrinks above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // One page of method. fields are the request's fifteen text fields and its extra data (null);
    // the server reads only the third, the search text.
    public String buildRequest(String method, int page, String... fields) {
        return Uri.parse(context.getString(R.string.song_server_url)).buildUpon()
                .appendQueryParameter("method", method)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("search", fields[2])
                .build().toString();
    }
}
