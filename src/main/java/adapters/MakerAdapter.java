/*
 * Shows a raw list of song maps (keys name, url and id) as rows, plus one footer row after the
 * last song until hideFooter is called. A row tap first tells the SongClickListener the position,
 * then plays the song's url on the shared ExoPlayer that PlayerManager holds. The row's ringtone
 * button hands name, url and id to the RingtoneClickListener. Layout resource ids serve as view
 * types, so onCreateViewHolder inflates whatever getItemViewType returned.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RingtoneClickListener;
import listeners.SongClickListener;

import net.mivorio.dev58853.app253634.R;

import player.PlayerManager;

import java.util.ArrayList;
import java.util.Map;

// A row per song, its title and a ringtone button, then a loading footer until hideFooter().
public class MakerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList songs;
    private final SongClickListener songClickListener;
    private final RingtoneClickListener ringtoneClickListener;
    private boolean footerShown = true;

    public MakerAdapter(Context context, ArrayList songs, SongClickListener songClickListener,
                        RingtoneClickListener ringtoneClickListener) {
        this.context = context;
        this.songs = songs;
        this.songClickListener = songClickListener;
        this.ringtoneClickListener = ringtoneClickListener;
    }

    /**
     * The footer is at index songs.size(), one past the last song: with 10 songs, positions 0 to 9
     * are songs and 10 is the footer. After hideFooter no position is a footer.
     */
    public boolean isFooter(int position) {
        return footerShown && position == songs.size();
    }

    public void hideFooter() {
        footerShown = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return songs.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? R.layout.item_footer : R.layout.item_song;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views are found
        // by id at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) return;
        // Elements must be Maps, or this cast throws.
        Map<String, String> song = (Map<String, String>) songs.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txt_title)).setText(song.get("name"));
        holder.itemView.setOnClickListener(v -> {
            // The screen's listener fills the play list first.
            songClickListener.onClick(position);
            ExoPlayer player = PlayerManager.getInstance(context).getPlayer();
            player.setMediaItem(MediaItem.fromUri(song.get("url")));
            player.prepare();
            player.play();
        });
        holder.itemView.findViewById(R.id.btn_ringtone).setOnClickListener(v ->
                ringtoneClickListener.onRingtoneClick(song.get("name"), song.get("url"), song.get("id")));
    }
}
