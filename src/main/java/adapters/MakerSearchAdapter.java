package adapters;

import android.content.Context;

import listeners.RingtoneClickListener;
import listeners.SongClickListener;

import java.util.ArrayList;

// The search screen's rows, the same as the song grid's.
public class MakerSearchAdapter extends MakerAdapter {
    public MakerSearchAdapter(Context context, ArrayList songs, SongClickListener songClickListener,
                              RingtoneClickListener ringtoneClickListener) {
        super(context, songs, songClickListener, ringtoneClickListener);
    }
}
