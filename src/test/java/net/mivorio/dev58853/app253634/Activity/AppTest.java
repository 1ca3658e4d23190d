/*
 * Runs the app's screens under Robolectric against a local SongServer that serves stubs/songserver
 * on the port of song_server_url, checking the grid, search, playback, ringtone, banner and
 * language paths end to end. Setup resets the static AppState flags and teardown releases the
 * PlayerManager player, because both outlive a single test. Fetches happen on real threads, so
 * tests poll through waitFor, which also advances the main looper where their callbacks land.
 */
package net.mivorio.dev58853.app253634.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.ringtonemaker.music.cutter.create.ringtones.ringmaker.Activties.Activity_Editor;

import common.AppState;

import helpers.ContextHelper;

import listeners.SongLoadListener;

import net.mivorio.dev58853.app253634.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import player.PlayerManager;

import songserver.SongServer;

import tasks.LoadSongsTask;

import java.io.File;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MakerActivity grid;
    private MakerSearchActivity search;
    private RecyclerView list;

    @Before
    public void startServer() throws Exception {
        // A BindException is taken to mean the server from an earlier test still holds the port,
        // and that server is reused.
        try {
            SongServer.start(Uri.parse(context.getString(R.string.song_server_url)).getPort(),
                    Paths.get("stubs/songserver"));
        } catch (BindException alreadyRunning) {
        }
        // AppState is static, so dark mode or ads off set by one test would leak into the next.
        AppState.isDarkMode = false;
        AppState.adsDisabled = false;
    }

    @After
    public void releasePlayer() {
        // The player lives in a process-wide singleton; releasing it makes the next getPlayer
        // build a fresh one.
        PlayerManager.getInstance(context).release();
    }

    // Runs the main looper while fetches run on real threads.
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds: each sleeps 10 ms of real time for background threads and advances the
        // main looper by 50 ms, so a condition gets at least five real seconds before the
        // assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    // Opens the manifest's launcher activity as a device would.
    private void launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest rather than being named here; asSubclass
        // throws unless it is MakerActivity or a subclass.
        grid = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(MakerActivity.class), intent).setup().get();
        list = grid.findViewById(R.id.recyclerView);
        // The first page is fetched on another thread, so the progress bar must still show right
        // after setup.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.progressBar).getVisibility());
        // Launch counts as done once the grid has an adapter.
        waitFor(() -> list.getAdapter() != null);
    }

    private ActivityController<MakerSearchActivity> openSearch() throws Exception {
        // setup runs create, start and resume; the controller is returned so a test can drive
        // later lifecycle steps.
        ActivityController<MakerSearchActivity> controller = Robolectric.buildActivity(MakerSearchActivity.class).setup();
        search = controller.get();
        // list is repointed so tapRingtone acts on the search screen's rows.
        list = search.recyclerView;
        waitFor(() -> search.progressBar.getVisibility() != View.VISIBLE);
        return controller;
    }

    private void search(String text, int action) throws Exception {
        search.searchInput.setText(text);
        // Sends the keyboard action as the IME would; which action is passed decides whether a
        // search starts.
        search.searchInput.onEditorAction(action);
        waitFor(() -> search.progressBar.getVisibility() != View.VISIBLE);
    }

    private static String name(ArrayList songs, int position) {
        return ((Map<String, String>) songs.get(position)).get("name");
    }

    private DialogFragment tapRingtone(int row) throws Exception {
        // getChildAt counts laid-out child views, which match adapter positions only while the
        // list is scrolled to its top.
        list.getChildAt(row).findViewById(R.id.btn_ringtone).performClick();
        FragmentManager fragments = ((FragmentActivity) list.getContext()).getSupportFragmentManager();
        // The dialog must be shown under the tag "tag"; the wait covers the fragment transaction
        // running on the looper.
        waitFor(() -> fragments.findFragmentByTag("tag") != null);
        return (DialogFragment) fragments.findFragmentByTag("tag");
    }

    // Also the README's start: it prints the songs the grid shows.
    @Test
    public void launcherShowsTheFirstPageOnce() throws Exception {
        launch();
        // Waits a further 300 ms so that a duplicate page-1 fetch would have landed before the
        // count is checked.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        for (int i = 0; i < AppState.playList.size(); i++) System.out.println(name(AppState.playList, i));
        // callGetThemeResId reads the theme resource the activity set on itself.
        assertEquals(R.style.LightTheme, (int) shadowOf(grid).callGetThemeResId());
        assertEquals(View.GONE, grid.findViewById(R.id.progressBar).getVisibility());
        // Ten songs and the footer: page 1 is not fetched twice.
        assertEquals(11, list.getAdapter().getItemCount());
        // Row 0 is the first well-formed line of songs.csv, since page 1 of all_songs starts at
        // hit 0.
        assertEquals("Morning Bells", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText());
        // A second launch with dark mode on checks that each new activity reads the theme afresh.
        AppState.isDarkMode = true;
        launch();
        assertEquals(R.style.DarkTheme, (int) shadowOf(grid).callGetThemeResId());
    }

    @Test
    public void scrollingTheGridToItsEndAppendsPagesUntilAnEmptyOne() throws Exception {
        launch();
        // Each scroll to the last row fetches one more page: 10 plus 10 gives 20, the third page
        // adds 5 for 25, and the next page is empty, so the count stays 25.
        for (int songs : new int[] {20, 25, 25}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> AppState.playList.size() == songs);
        }
        // 25 items means the footer is gone: the adapter counts songs plus 1 only while the footer
        // shows.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void tappingASongPlaysItFromTheWholeList() throws Exception {
        launch();
        // Row 2 is the third song; the click lets the screen set AppState.playList and
        // playPosition before the adapter plays.
        list.getChildAt(2).performClick();
        // The whole first page of 10 becomes the play list, and the tapped index 2 becomes the
        // position.
        assertEquals(10, AppState.playList.size());
        assertEquals(2, AppState.playPosition);
        ExoPlayer player = PlayerManager.getInstance(context).getPlayer();
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/beep.wav"));
        // play() sets playWhenReady at once, even while the media is still buffering.
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void ringtoneDialogSetsTheSongAsRingtone() throws Exception {
        launch();
        // The dialog title comes from the ringtoneName argument, here the name of the song in row
        // 0.
        AlertDialog dialog = (AlertDialog) tapRingtone(0).getDialog();
        assertEquals("Morning Bells", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Row 0's song has id 1, so RingtoneDialog saves it as ringtone_1.wav.
        File saved = new File(context.getFilesDir(), "ringtone_1.wav");
        // The download runs on its own thread, so the ringtone setting is polled until it points
        // at the saved file.
        waitFor(() -> Uri.fromFile(saved).equals(
                RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)));
    }

    @Test
    public void menuOpensSearchAndEditorAndFilterDoesNothing() throws Exception {
        launch();
        shadowOf(grid).clickMenuItem(R.id.action_search);
        // getNextStartedActivity removes each recorded intent as it returns it, so each check sees
        // only the latest menu action.
        assertEquals(MakerSearchActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        shadowOf(grid).clickMenuItem(R.id.action_filter);
        // Null means the filter item started no activity.
        assertNull(shadowOf(grid).getNextStartedActivity());
        shadowOf(grid).clickMenuItem(R.id.action_edit);
        // Building the editor from the recorded intent checks that it starts without throwing.
        Robolectric.buildActivity(Activity_Editor.class, shadowOf(grid).getNextStartedActivity()).setup();
    }

    @Test
    public void failedFetchEndsWithAnEmptyPage() throws Exception {
        ArrayList<ArrayList> pages = new ArrayList<>();
        // Nothing listens on port 1 of this machine.
        new LoadSongsTask(new SongLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String query, ArrayList data) {
                pages.add(data);
            }
        }, "http://127.0.0.1:1/").execute();
        // The connection failure is caught inside the task and reported as an empty list rather
        // than thrown.
        waitFor(() -> pages.size() == 1 && pages.get(0).isEmpty());
    }

    @Test
    public void searchRestartsAtPageOneWithTheNewText() throws Exception {
        openSearch();
        assertEquals(context.getString(R.string.Home_SearchMaker), search.getTitle());
        // With no search text yet, the screen shows a full first page of 10.
        assertEquals(10, search.results.size());
        search("SONG", EditorInfo.IME_ACTION_SEARCH);
        // Case is ignored because the server lowercases both title and search text: SONG matches
        // three titles.
        assertEquals(3, search.results.size());
        assertEquals("Evening Song", name(search.results, 2));
        // Other editor actions are left to the default handling and start no search.
        search("zzz", EditorInfo.IME_ACTION_DONE);
        assertEquals(3, search.results.size());
        search.clearButton.performClick();
        waitFor(() -> search.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.progressBar.getVisibility());
        // The toolbar's first touchable is taken to be its navigation button, which must finish
        // the activity.
        search.toolbar.getTouchables().get(0).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void scrollingSearchToItsBottomLoadsTheNextPage() throws Exception {
        openSearch();
        // Scrolling the sv_view container down by the list's height reaches its bottom, which must
        // fetch page 2.
        search.findViewById(R.id.sv_view).scrollTo(0, list.getHeight());
        waitFor(() -> search.results.size() == 20);
        // Index 11 is the second song of page 2, the twelfth overall.
        assertEquals("Blue Horizon", name(search.results, 11));
    }

    @Test
    public void searchResultsPlayAndOfferTheirRingtone() throws Exception {
        openSearch();
        search("song", EditorInfo.IME_ACTION_SEARCH);
        list.getChildAt(1).performClick();
        // Tapping a search row makes the search results themselves the play list, with the tapped
        // index 1 as position.
        assertEquals(search.results, AppState.playList);
        assertEquals(1, AppState.playPosition);
        // Row 2 of the song search is Evening Song, so the dialog carries that name.
        assertEquals("Evening Song", tapRingtone(2).requireArguments().getString("ringtoneName"));
    }

    @Test
    public void bannerShowsUnlessAdsAreOffAndHidesWhenItFails() throws Exception {
        openSearch();
        // The stub banner is a TextView reading Ad, placed as the container's first child.
        assertEquals("Ad", ((TextView) ((ViewGroup) search.findViewById(R.id.adbanner)).getChildAt(0)).getText());
        // Destroyed before the banner arrived: the load fails.
        View failed = Robolectric.buildActivity(MakerSearchActivity.class).create().destroy().get().findViewById(R.id.adbanner);
        // The stub posts its failure callback to the main looper, so the wait lets it run before
        // the container is checked.
        waitFor(() -> failed.getVisibility() == View.GONE);
        AppState.adsDisabled = true;
        openSearch();
        // With ads off, no banner view is added to the container.
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.adbanner)).getChildCount());
    }

    @Test
    public void searchStopsPausesAndReleasesThePlayer() throws Exception {
        ActivityController<MakerSearchActivity> controller = openSearch();
        ExoPlayer player = PlayerManager.getInstance(context).getPlayer();
        player.play();
        // prepare after play keeps playWhenReady set, so the pause check below is meaningful.
        player.prepare();
        controller.pause();
        assertFalse(player.getPlayWhenReady());
        controller.stop().restart();
        // Stopping the screen stops the player, leaving it idle even after restart.
        assertEquals(ExoPlayer.STATE_IDLE, player.getPlaybackState());
        player.prepare();
        search.onBackPressed();
        // Back press stops the player as well.
        assertEquals(ExoPlayer.STATE_IDLE, player.getPlaybackState());
        controller.pause().stop().destroy();
        // Destroying the screen releases the player, and PlayerManager then builds a new one on
        // the next getPlayer.
        assertTrue(player.isReleased());
        assertFalse(PlayerManager.getInstance(context).getPlayer().isReleased());
        // onTrimMemory with TRIM_MEMORY_UI_HIDDEN releases the player too, without the screen
        // being destroyed.
        openSearch().get().onTrimMemory(MakerSearchActivity.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(PlayerManager.getInstance(context).getPlayer().isReleased());
    }

    @Test
    public void searchUsesTheSavedLanguageOrTheDevicesOne() throws Exception {
        openSearch();
        // Robolectric's default locale is English, so with no saved language the device's language
        // applies.
        assertEquals("en", search.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // commit writes synchronously, so the next screen already reads fr.
        context.getSharedPreferences(ContextHelper.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(ContextHelper.LANGUAGE, "fr").commit();
        // A fresh screen is opened so the saved language takes effect.
        openSearch();
        assertEquals("fr", search.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
