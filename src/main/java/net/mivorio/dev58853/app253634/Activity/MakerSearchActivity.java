/*
 * Runs a paged song search on the text in the search box and shows the hits in a
 * MakerSearchAdapter, alongside a banner ad and the shared ExoPlayer from PlayerManager.
 * loadResults builds a "song_search" request from the current pageNumber and the input text. Its
 * listener either appends a non-empty page and creates or notifies the adapter, or marks the end
 * and shows the empty view when page 1 has no hits. The keyboard search action and the clear
 * button both reset the results and the page number before loading again, and reaching the bottom
 * of the NestedScrollView loads the next page. Lifecycle hooks stop, pause or release the shared
 * player.
 */
package net.mivorio.dev58853.app253634.Activity;

import adapters.MakerSearchAdapter;

import ads.AdConfig;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import common.AppState;

import dialogs.RingtoneDialog;

import helpers.ContextHelper;

import listeners.HelperCallback;
import listeners.RingtoneClickListener;
import listeners.SongClickListener;
import listeners.SongLoadListener;

import net.mivorio.dev58853.app253634.Method.AppHelper;
import net.mivorio.dev58853.app253634.R;

import player.PlayerManager;

import tasks.LoadSongsTask;

import java.util.ArrayList;

public class MakerSearchActivity extends AppCompatActivity implements RingtoneClickListener {
    public MakerSearchAdapter adapter;
    RecyclerView recyclerView;
    ArrayList results;
    ProgressBar progressBar;
    View emptyView;
    GridLayoutManager layoutManager;
    LoadSongsTask loader;
    EditText searchInput;
    ImageView clearButton;
    AppHelper helper;
    Toolbar toolbar;
    private ExoPlayer player;
    private NestedScrollView scrollView;
    private RelativeLayout adContainer;
    private AdView adView;

    Boolean endReached = false;
    Boolean adapterCreated = false;
    /**
     * 1-based page sent with the next request; resetSearch puts it back to 1 and each non-empty
     * page advances it.
     */
    int pageNumber = 1;

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup in this activity goes through the context returned by
        // ContextHelper.wrap.
        super.attachBaseContext(ContextHelper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // player is null once onTrimMemory has released it; the catch absorbs the failure so back
        // navigation still goes ahead.
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (AppState.isDarkMode) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_maker_search);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        player = PlayerManager.getInstance(this).getPlayer();
        scrollView = findViewById(R.id.sv_view);
        // This first helper only configures the window; it is replaced below by the one with a
        // HelperCallback, which builds the search requests.
        helper = new AppHelper(this);
        helper.setupWindow(getWindow());

        toolbar = findViewById(R.id.activity_toolbar_search);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.Home_SearchMaker));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        results = new ArrayList<>();
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.txt_emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Unlike the list screen, this reads adapter without a null check; with one span,
                // footer and row sizes are equal anyway.
                return adapter.isFooter(position) ?
                        layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Paging is driven by the outer NestedScrollView rather than the RecyclerView, since the
        // list scrolls inside it.
        scrollView.setOnScrollChangeListener(this::loadMoreOnScroll);
        searchInput = findViewById(R.id.edt_text_search);
        searchInput.setOnEditorActionListener(this::onEditorAction);
        clearButton = findViewById(R.id.edt_clear);
        clearButton.setOnClickListener(this::onSearchClick);
        helper = new AppHelper(this, new HelperCallback() {
        });
        adView = new AdView(this);
        adContainer = findViewById(R.id.adbanner);
        // The first search runs straight away with whatever text the input holds when the layout
        // is inflated.
        loadBannerAd();
        loadResults();
    }

    private void loadResults() {
        // The request captures pageNumber and the search text when it is built, so later edits do
        // not affect a load already in flight.
        loader = new LoadSongsTask(new SongLoadListener() {
            @Override
            public void onEnd(String query, ArrayList results) {
                // With no hits on a first search the adapter can still be null, and hideFooter
                // then throws. The spinner that onStart showed goes either way.
                if (results.size() == 0) {
                    endReached = true;
                    progressBar.setVisibility(View.GONE);
                    try {
                        adapter.hideFooter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only an empty first page means no matches at all; an empty later page just
                    // ends paging.
                    if (pageNumber == 1)
                        emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // Advancing before appending means the next scroll load asks for the following
                // page, e.g. page 2 after the first 20 hits.
                pageNumber++;
                MakerSearchActivity.this.results.addAll(results);
                progressBar.setVisibility(View.INVISIBLE);

                // Runs after the append so a new adapter sees the page and an existing one redraws
                // it.
                createAdapter();
            }

            @Override
            public void onStart() {
                emptyView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }, helper.buildRequest(
                "song_search", pageNumber,
                "", "",
                searchInput.getText().toString(),
                "", "", "", "",
                "", "", "", "",
                "", "", "", "",
                null));
        loader.execute();
    }

    private void createAdapter() {
        if (!adapterCreated) {
            adapter = new MakerSearchAdapter(this, results,
                    new SongClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The tap copies every current hit into the shared playlist and stores
                            // the tapped index as the play position.
                            AppState.playList.clear();
                            AppState.playList.addAll(results);
                            AppState.playPosition = position;
                            adapter.notifyDataSetChanged();
                        }
                    }, this);
            recyclerView.setAdapter(adapter);
            // Later pages and resets only notify this adapter, since it holds the same results
            // list.
            adapterCreated = true;
        } else adapter.notifyDataSetChanged();
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    }

    // Loads the next page once the scroll view reaches its bottom
    private void loadMoreOnScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fires only when the scroll offset lands exactly at the bottom: with content 2000 px tall
        // in an 800 px view, that is scrollY 1200.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            loadResults();
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves other editor actions to their default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        resetSearch();
        return true;
    }

    private void onSearchClick(View v) {
        resetSearch();
    }

    private void resetSearch() {
        // Before the first results arrive adapter is null, so the notify throws; by then results
        // has already been cleared, and the page reset and reload below still run.
        try {
            loader.cancel(true);
            hideKeyboard();
            results.clear();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new search starts from page 1 whatever page the previous query had reached.
        pageNumber = 1;
        loadResults();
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

    @Override
    protected void onStart() {
        try {
            // Any playback left running from another screen is stopped before this screen becomes
            // visible.
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // Releases the player held by PlayerManager, which other screens also get through
        // getInstance.
        PlayerManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses through PlayerManager rather than the field, which onTrimMemory may have cleared.
        PlayerManager.getInstance(this).getPlayer().setPlayWhenReady(false);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the player is released and the field nulled, which is why the
        // other player calls here are wrapped in try blocks.
        if (level == TRIM_MEMORY_UI_HIDDEN && player != null) {
            player.release();
            player = null;
        }
    }

    private void loadBannerAd() {
        // No request is made when ads are switched off or consent does not allow ads; the
        // container then keeps its layout visibility.
        if (AppState.adsDisabled || !App.getInstance().consentInformation.canRequestAds()) return;

        // Banner size for a width of 360
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360);

        // Banner ad unit id
        String unit = AdConfig.getInstance().getBannerAdUnit();
        if (unit == null || unit.isEmpty()) return;

        BannerAdRequest adRequest = new BannerAdRequest.Builder(unit, adSize).build();

        // Load callbacks may arrive off the main thread, so both outcomes hop to the UI thread
        // before touching views.
        adView.loadAd(adRequest, new AdLoadCallback() {
            public void onBannerLoaded(BannerAd ad) {
                Log.e("ContentValues", "Banner ad loaded: " + ad);
                MakerSearchActivity.this.runOnUiThread(() -> showAd(ad));
            }

            @Override
            public void onAdLoaded(Object ad) {
                // The generic callback's ad is cast to BannerAd and handed to the banner-specific
                // path.
                onBannerLoaded((BannerAd) ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("ContentValues", "Banner ad failed to load: " + error);
                MakerSearchActivity.this.runOnUiThread(() -> hideAdContainer());
            }

            private void showAd(BannerAd ad) {
                if (adContainer != null) {
                    View view = ad.getView();
                    // A view can only be added to one parent at a time
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    // Clearing the container first keeps a repeat load from stacking two banners.
                    adContainer.removeAllViews();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    // The banner fills the container's width, wraps its own height and is centred
                    // inside it.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    adContainer.addView(view, params);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            private void hideAdContainer() {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        });
    }
}
