package player;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

// Holds the app's one ExoPlayer, shared by the screens.
public class PlayerManager {
    private static PlayerManager instance;
    private final Context context;
    private ExoPlayer player;

    private PlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager(context);
        }
        return instance;
    }

    // A released player is dropped, so the next call builds a new one.
    public ExoPlayer getPlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(context).build();
        }
        return player;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
