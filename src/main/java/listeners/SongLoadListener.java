/*
 * LoadSongsTask calls onStart before fetching, then onEnd with the request and its songs.
 */
package listeners;

import java.util.ArrayList;

public interface SongLoadListener {
    void onStart();

    void onEnd(String query, ArrayList data);
}
