/*
 * Shows a paged list of all songs fetched by LoadSongsTask and extends it as the user scrolls.
 * onCreate sets up a one-column grid and an endless scroll listener, then loads page 1 after a 100
 * ms delay. Each non-empty page advances pageNumber, appends to songs, copies songs into
 * AppState.playList, and then either attaches a MakerAdapter or notifies the one already attached.
 * An empty page sets endReached, which stops further loads and hides the adapter footer. Row taps
 * set the shared play position, and ringtone taps open a RingtoneDialog with name, URL and id
 * arguments.
 */
package net.mivorio.dev58853.app253634.Activity;

import adapters.MakerAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ActivityHelperCallback;

import com.mt.ringtonemaker.music.cutter.create.ringtones.ringmaker.Activties.Activity_Editor;

import common.AppState;

import dialogs.RingtoneDialog;

import listeners.RingtoneClickListener;
import listeners.SongLoadListener;

import net.mivorio.dev58853.app253634.Method.AppHelper;
import net.mivorio.dev58853.app253634.R;

import scrolling.EndlessScrollListener;

import tasks.LoadSongsTask;

import java.util.ArrayList;

public class MakerActivity extends AppCompatActivity implements RingtoneClickListener {
    public int requestCode = 46;
    private RecyclerView recyclerView;
    private MakerAdapter adapter;
    private ArrayList songs;
    private ProgressBar progressBar;
    private GridLayoutManager layoutManager;
    private AppHelper musicHelper;
    private LoadSongsTask loader;
    private AlertDialog loadingDialog;
    /**
     * Set once a page comes back empty; from then on, scrolling only hides the footer.
     */
    private boolean endReached = false;
    /**
     * Stays false until the first scroll-triggered load, so the first page creates the adapter and
     * later pages only notify it.
     */
    private boolean adapterAttached = false;
    /**
     * 1-based page number sent with each request; it advances only after a page that holds data.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        if (AppState.isDarkMode) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_media);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setSupportActionBar(findViewById(R.id.activity_toolbar));
        setupViews();
        setupListeners();
        showLoadingDialogLater();
        // The first load is posted after a delay; onResume posts refreshList with the same delay,
        // so the two can overlap, which refreshList's guard handles.
        recyclerView.postDelayed(this::loadSongs, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ringotone_maker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(this, MakerSearchActivity.class));
            return true;
        } else if (id == R.id.action_filter) {
            return true;
        } else if (id == R.id.action_edit) {
            startActivity(new Intent(this, Activity_Editor.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the activity, so the list is reloaded or redrawn if it fell out
        // of step while another screen was open.
        recyclerView.postDelayed(this::refreshList, 100);
    }

    private void setupViews() {
        songs = new ArrayList();
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 1 both branches return 1; the footer check only changes the
                // layout if the span count is raised.
                return (adapter != null && adapter.isFooter(position)) ?
                        layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupListeners() {
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!endReached)
                    new Handler().postDelayed(() -> {
                        adapterAttached = true;
                        loadSongs();
                    }, 20);
                else if (adapter != null) adapter.hideFooter();
            }
        });
        musicHelper = new AppHelper(this, new ActivityHelperCallback(this));
    }

    private void loadSongs() {
        loader = new LoadSongsTask(new SongLoadListener() {
            @Override
            public void onEnd(String query, ArrayList data) {
                progressBar.setVisibility(View.GONE);
                // An empty page is the end signal: pageNumber is not advanced and the footer is
                // hidden.
                if (data.isEmpty()) {
                    endReached = true;
                    if (adapter != null) adapter.hideFooter();
                    return;
                }
                pageNumber++;
                songs.addAll(data);
                // The shared playlist is rebuilt from every song loaded so far, and its position
                // is reset to 0 after each page, e.g. to the first of 40 songs after the second
                // 20-song page.
                AppState.playList.clear();

                AppState.playList.addAll(songs);
                AppState.playPosition = 0;
                updateAdapter();
            }

            @Override
            public void onStart() {
                // This check runs 100 ms after the load starts, so the spinner appears only for a
                // first load that is still pending, never for later pages.
                new Handler().postDelayed(() -> {
                    if (songs.isEmpty() && !endReached)
                        progressBar.setVisibility(View.VISIBLE);
                }, 100);

            }
        }, musicHelper.buildRequest(
                "all_songs", pageNumber,
                "", "", "", "",
                "", "", "", "", "",
                "", "", "",
                "", "", "",
                null));
        loader.execute();
    }

    private void showLoadingDialogLater() {
        // Posting to the main looper defers building the dialog until the current message, here
        // onCreate, has finished.
        new Handler(Looper.getMainLooper()).post(this::buildLoadingDialog);
    }

    private void buildLoadingDialog() {
        loadingDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                .setCancelable(false).setTitle("Loading Ad")
                .setMessage("Please wait, while ad is being loaded.")
                .create();
    }

    private void refreshList() {
        // onCreate's load may still be running; a second would fetch page 1 again.
        if (songs.isEmpty() && (loader == null || loader.getStatus() == AsyncTask.Status.FINISHED)) {
            loadSongs();
        } else if (adapter != null && adapter.getItemCount() != songs.size())
            adapter.notifyDataSetChanged();
    }

    /**
     * Copies the whole loaded list into the shared playlist with the tapped index, then redraws
     * every row against the new position.
     */
    private void selectPosition(int position) {
        AppState.playList.clear();
        AppState.playList.addAll(songs);
        AppState.playPosition = position;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void updateAdapter() {
        // The adapter wraps the songs list itself, so later appends only need a notify.
        if (!adapterAttached) {
            adapter = new MakerAdapter(this, songs,
                    this::selectPosition, this);
            recyclerView.setAdapter(adapter);
        } else {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRingtoneClick(String name, String url, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("ringtoneName", name);
        bundle.putString("ringtoneUrl", url);
        bundle.putString("ringtoneId", id);
        RingtoneDialog dialog = new RingtoneDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "tag");
    }
}
