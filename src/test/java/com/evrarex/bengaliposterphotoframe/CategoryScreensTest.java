/*
 * Runs each frame grid screen under Robolectric against a database built in a temporary folder
 * from flat PNG frames coloured by number, so the colour a cell shows identifies its frame and an
 * editor intent can be matched to the tapped cell. Tests loop over SCREENS or GRIDS, using start
 * to launch a screen, open to also wait for all 24 cells, and cell to pick a free or premium one.
 */
package com.evrarex.bengaliposterphotoframe;

import static com.evrarex.bengaliposterphotoframe.FrameFixtures.cells;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.png;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.shownColor;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.useDatabase;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrarex.bengaliposterphotoframe.Adapter.FrameModel;
import com.evrarex.bengaliposterphotoframe.Adapter.PortraitViewHolder;
import com.evrarex.bengaliposterphotoframe.AdmobAdsPack.AdmobFullScreenAds;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The eight category screens and, where they share its jobs, the home grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h1200dp")
public class CategoryScreensTest {
    /**
     * Pairs each category activity with the node it reads; tests build the database from the
     * second column, so a screen reading another node fails.
     */
    private static final Object[][] SCREENS = {
            {TrendingActivity.class, FrameModel.Trending}, {RajnitiActivity.class, FrameModel.Rajniti},
            {RamadanActivity.class, FrameModel.Ramadan}, {EidMubarakActivity.class, FrameModel.EidMubarak},
            {PohelaBoishakhActivity.class, FrameModel.BengaliPohela}, {BijoyDiboshActivity.class, FrameModel.BijoyDibosh},
            {February21Activity.class, FrameModel.February21}, {MarchActivity.class, FrameModel.March},
    };
    /** Every screen with a frame grid: the home screen first, then the eight. */
    private static final Object[][] GRIDS = {
            {MainActivity.class, FrameModel.Category}, SCREENS[0], SCREENS[1], SCREENS[2], SCREENS[3],
            SCREENS[4], SCREENS[5], SCREENS[6], SCREENS[7],
    };

    /**
     * Frame images and the database file go here; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void noAdYetAndPermissionsGranted() {
        // The interstitial is static, so an ad left by one test would let a premium unlock succeed
        // in the next.
        AdmobFullScreenAds.mInterstitialAd = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        // Glide's singleton outlives a test; tearing it down keeps one test's loads out of the
        // next.
        Glide.tearDown();
    }

    private static int frameColor(int i) {
        // Red is 10 times the frame number, so frames 0 to 23 get distinct reds 0 to 230; frame 3
        // is rgb(30, 100, 200).
        return Color.rgb(10 * i, 100, 200);
    }

    /** The colour of the frame_<i>.png that the URL names. */
    private static int frameColor(String url) {
        // Takes the text between the last underscore and the last dot, so a URL ending
        // frame_12.png gives 12 and rgb(120, 100, 200).
        return frameColor(Integer.parseInt(url.substring(url.lastIndexOf('_') + 1, url.lastIndexOf('.'))));
    }

    /** Gives every grid the same 24 flat frames, enough for free and premium ones on one screen. */
    private void manyFramesEverywhere() throws Exception {
        StringBuilder frames = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            frames.append(i == 0 ? "" : ",").append("\"k").append(i).append("\":\"")
                    .append(png(folder.getRoot(), "frame_" + i, 100, 4, frameColor(i))).append('"');
        }
        StringBuilder nodes = new StringBuilder();
        for (Object[] grid : GRIDS) {
            // Every grid node, the home one included, gets the same 24 frames, so one database
            // serves all nine screens.
            nodes.append(nodes.length() == 0 ? "" : ",").append('"').append(grid[1]).append("\":{").append(frames).append('}');
        }
        useDatabase(folder.getRoot(), "{\"PosterFrame\":{" + nodes + "}}");
    }

    @SuppressWarnings("unchecked")
    private static AppCompatActivity start(Object[] screen) {
        // setupActivity takes the activity through create, start, resume and visible, so its
        // database read has begun on return.
        return Robolectric.setupActivity((Class<? extends AppCompatActivity>) screen[0]);
    }

    /** Starts the screen and waits until its grid has laid out all 24 frames. */
    private static AppCompatActivity open(Object[] screen) throws Exception {
        AppCompatActivity activity = start(screen);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Both counts matter: the adapter can report 24 items before a holder is bound for each.
        waitUntil(() -> grid.getAdapter().getItemCount() == 24 && cells(grid).size() == 24);
        return activity;
    }

    private static PortraitViewHolder cell(AppCompatActivity activity, boolean premium) {
        // Takes the first bound cell whose badge matches; get throws, failing the test, if none
        // does.
        return cells(activity.findViewById(R.id.recycler)).stream()
                .filter(cell -> (cell.premium.getVisibility() == View.VISIBLE) == premium).findFirst().get();
    }

    /** The tap opened the editor on the frame that the cell shows. */
    private static void assertEditorOpenedOn(AppCompatActivity activity, PortraitViewHolder cell) throws Exception {
        // getNextStartedActivity consumes the intent, so a later check sees only later starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoFrameEditor.class.getName(), intent.getComponent().getClassName());
        int color = frameColor(intent.getStringExtra("frameUrl"));
        // The tapped cell must show the URL's colour, tying the editor to that cell's frame rather
        // than to any frame.
        waitUntil(() -> shownColor(cell.frameId) == color);
    }

    @Test
    public void eachScreenShowsItsOwnNodeUnderItsTitle() throws Exception {
        // Home gets one black frame and each category its own colour, so a screen reading a wrong
        // node shows a wrong colour.
        StringBuilder nodes = new StringBuilder("\"" + FrameModel.Category + "\":{\"k\":\""
                + png(folder.getRoot(), "home", 30, 30, Color.BLACK) + "\"}");
        for (int i = 0; i < SCREENS.length; i++) {
            nodes.append(",\"").append(SCREENS[i][1]).append("\":{\"k\":\"")
                    .append(png(folder.getRoot(), "frame_" + i, 30, 30, frameColor(i))).append("\"}");
        }
        useDatabase(folder.getRoot(), "{\"PosterFrame\":{" + nodes + "}}");
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < SCREENS.length; i++) {
            AppCompatActivity activity = start(SCREENS[i]);
            RecyclerView grid = activity.findViewById(R.id.recycler);
            int color = frameColor(i);
            waitUntil(() -> cells(grid).size() == 1 && shownColor(cells(grid).get(0).frameId) == color);
            String title = activity.getSupportActionBar().getTitle().toString();
            // add returns false on a repeat, so the eight titles must all differ, each ending in
            // পোস্টার.
            assertTrue(title, title.endsWith("পোস্টার") && titles.add(title));
        }
    }

    @Test
    public void upArrowReturnsToTheHomeScreen() throws Exception {
        useDatabase(folder.getRoot(), "{}");
        for (Object[] screen : SCREENS) {
            AppCompatActivity activity = start(screen);
            // Taken as up navigation, to the parent that the manifest names; the system, which
            // Robolectric leaves out, then brings that screen back.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }

    @Test
    public void freeFrameOpensTheEditorOnIt() throws Exception {
        manyFramesEverywhere();
        for (Object[] screen : GRIDS) {
            AppCompatActivity activity = open(screen);
            PortraitViewHolder free = cell(activity, false);
            free.frameId.performClick();
            assertEditorOpenedOn(activity, free);
        }
    }

    @Test
    public void premiumFrameWithNoAdLoadedStaysLocked() throws Exception {
        manyFramesEverywhere();
        for (Object[] screen : GRIDS) {
            AppCompatActivity activity = open(screen);
            // Cleared again after open, since MainActivity loads an ad in onCreate.
            AdmobFullScreenAds.mInterstitialAd = null;
            cell(activity, true).frameId.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.unlockItem).performClick();
            // A second of main-looper time lets any posted work run before the dialog is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void premiumFrameOpensOnceTheAdIsDismissed() throws Exception {
        manyFramesEverywhere();
        for (Object[] screen : GRIDS) {
            AppCompatActivity activity = open(screen);
            AdmobFullScreenAds.loadInterstitialAds(activity);
            // Waits for the load callback to store the ad, so the unlock button has one to show.
            waitUntil(() -> AdmobFullScreenAds.mInterstitialAd != null);
            PortraitViewHolder premium = cell(activity, true);
            premium.frameId.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.unlockItem).performClick();
            // peek leaves the queue intact; the editor must not start on the click, only after the
            // ad is dismissed.
            assertNull(shadowOf(activity).peekNextStartedActivity());
            waitUntil(() -> !dialog.isShowing());
            assertEditorOpenedOn(activity, premium);
            // Dismissal requests a new ad; this waits for it to arrive.
            waitUntil(() -> AdmobFullScreenAds.mInterstitialAd != null);
        }
    }

    @Test
    public void bannerClickSwapsTheAdLabels() throws Exception {
        useDatabase(folder.getRoot(), "{}");
        for (Object[] screen : GRIDS) {
            AppCompatActivity activity = start(screen);
            RelativeLayout banner = activity.findViewById(R.id.admobBanner);
            // textAd2 starts hidden, so the VISIBLE check below proves the click changed it.
            assertEquals(View.GONE, activity.findViewById(R.id.textAd2).getVisibility());
            banner.getChildAt(0).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.textAd1).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.textAd2).getVisibility());
        }
    }

    @Test
    public void unreadableDatabaseShowsItsErrorOverAnEmptyGrid() throws Exception {
        File missing = new File(folder.getRoot(), "missing.json");
        // The database is pointed at a file never created, so each read fails and reaches
        // onCancelled, whose message names the path.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, missing.getPath());
        for (Object[] screen : GRIDS) {
            // Cleared per screen so a toast left by the last screen cannot end the wait.
            ShadowToast.reset();
            AppCompatActivity activity = start(screen);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains(missing.getPath()));
            // onCancelled only toasts, so the adapter stays at zero items.
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        }
    }
}
