package tasks;

import android.os.AsyncTask;
import android.util.Log;

import listeners.SongLoadListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

// Fetches a page of songs off the main thread; each song is a map of its name, url and id.
public class LoadSongsTask extends AsyncTask<Void, Void, ArrayList> {
    private final SongLoadListener listener;
    private final String request;

    public LoadSongsTask(SongLoadListener listener, String request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        ArrayList songs = new ArrayList();
        try (InputStream in = new URL(request).openStream()) {
            JSONArray page = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < page.length(); i++) {
                JSONObject item = page.getJSONObject(i);
                HashMap<String, String> song = new HashMap<>();
                song.put("name", item.getString("name"));
                song.put("url", item.getString("url"));
                song.put("id", item.getString("id"));
                songs.add(song);
            }
        } catch (Exception e) {
            // A failed fetch reads as an empty page, so the screen stops waiting for it.
            Log.e("LoadSongsTask", "Fetching " + request + " failed", e);
            songs.clear();
        }
        return songs;
    }

    @Override
    protected void onPostExecute(ArrayList songs) {
        listener.onEnd(request, songs);
    }
}
