/*
 * Starts MainActivity under Robolectric with real graphics and checks the home grid, the image
 * permission request and the eight category buttons, with and without a loaded full screen ad.
 * Each test writes its own database JSON into the temporary folder through useDatabase, which
 * points the database setting at it. Database answers and ad loads arrive as posts to the main
 * looper, so the tests wait with waitUntil, which keeps idling that looper.
 */
package com.evrarex.bengaliposterphotoframe;

import static com.evrarex.bengaliposterphotoframe.FrameFixtures.cells;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.png;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.shownColor;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.useDatabase;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrarex.bengaliposterphotoframe.Adapter.PortraitViewHolder;
import com.evrarex.bengaliposterphotoframe.AdmobAdsPack.AdmobFullScreenAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void noAdYetAndPermissionsGranted() {
        // The ad slot is static. A value left by an earlier test would make the buttons show an ad
        // before opening their screens.
        AdmobFullScreenAds.mInterstitialAd = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        // Glide keeps one process-wide instance. Tearing it down stops loads and caches from one
        // test reaching the next.
        Glide.tearDown();
    }

    @Test
    public void startShowsEveryFrameOfTheCategoryNodeLoadsAnAdAndChecksForUpdates() throws Exception {
        String red = png(folder.getRoot(), "red", 60, 90, Color.RED);
        String blue = png(folder.getRoot(), "blue", 60, 90, Color.BLUE);
        // Category has three children (red, blue, red) and Ramadan has one blue. The grid must
        // show exactly the three Category children, so Ramadan's frame must not appear in it.
        useDatabase(folder.getRoot(), "{\"PosterFrame\":{\"Category\":{\"a\":\"" + red + "\",\"b\":\"" + blue
                + "\",\"c\":\"" + red + "\"},\"Ramadan\":{\"d\":\"" + blue + "\"}}}");

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.category_fragment);
        assertTrue(fragment instanceof FrameCategory);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The wait ends only when all three cells are laid out and each middle pixel is neither 0
        // (no bitmap yet) nor 0xFFCFD8DC.
        waitUntil(() -> cells(grid).size() == 3 && cells(grid).stream().allMatch(c -> shownColor(c.frameId) != 0
                && shownColor(c.frameId) != 0xFFCFD8DC));
        assertEquals(3, grid.getAdapter().getItemCount());
        int reds = 0;
        for (PortraitViewHolder cell : cells(grid)) {
            reds += shownColor(cell.frameId) == Color.RED ? 1 : 0;
        }
        // Of the children a, b and c, only a and c point at the red file, so two cells are red.
        assertEquals(2, reds);
        // The ad arrives through a post to the main looper, which waitUntil idles.
        waitUntil(() -> AdmobFullScreenAds.mInterstitialAd != null);
        // With no Play Store here, the update check failed quietly and the screen went on.
        waitUntil(() -> !ShadowLog.getLogsForTag("InAppUpdate").isEmpty());
    }

    @Test
    public void permissionsAreRequestedOnlyWhenMissing() throws Exception {
        // An empty tree leaves the grid empty, so only the permission request matters here.
        useDatabase(folder.getRoot(), "{}");
        // This overrides the grant made in the setup method.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                shadowOf(first).getLastRequestedPermission().requestedPermissions);

        shadowOf(first.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        // Null means the second start asked for nothing, because the permission was already
        // granted.
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    /**
     * Pairs of a button id and the activity class that button must start.
     */
    private static final Object[][] BUTTONS = {
            {R.id.New_fram, TrendingActivity.class}, {R.id.Rajniti, RajnitiActivity.class},
            {R.id.Ramadan, RamadanActivity.class}, {R.id.Eid_Mubarak, EidMubarakActivity.class},
            {R.id.Pohela, PohelaBoishakhActivity.class}, {R.id.Bijoy_Dibos, BijoyDiboshActivity.class},
            {R.id.February, February21Activity.class}, {R.id.March, MarchActivity.class},
    };

    @Test
    public void withNoAdEachCategoryButtonOpensItsScreenAtOnce() throws Exception {
        useDatabase(folder.getRoot(), "{}");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (Object[] button : BUTTONS) {
            // The slot is cleared again before each click, so an ad that loaded in the meantime
            // can't delay the start.
            AdmobFullScreenAds.mInterstitialAd = null;
            activity.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // slide_in_left is the enter animation that Animatoo.animateSwipeRight sets.
            assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        }
    }

    @Test
    public void withAnAdEachCategoryButtonShowsItFirstAndRequestsAnother() throws Exception {
        useDatabase(folder.getRoot(), "{}");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (Object[] button : BUTTONS) {
            // After the first round, this wait is met only by the ad that the previous click
            // requested again.
            waitUntil(() -> AdmobFullScreenAds.mInterstitialAd != null);
            activity.findViewById((Integer) button[0]).performClick();
            // show() reports the ad as shown and then dismissed in later main-thread posts. Right
            // after the click, nothing has started yet.
            assertNull(shadowOf(activity).peekNextStartedActivity());
            // The screen starts only after the dismissal post runs.
            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // After the last button, one more ad must load, which shows that the last show also
        // requested another.
        waitUntil(() -> AdmobFullScreenAds.mInterstitialAd != null);
    }
}
