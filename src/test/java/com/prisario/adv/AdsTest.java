/*
 * Drives the ad library's dialogs and app wall under Robolectric. The tests cover the exit dialog
 * showing a wall gift, the rate dialog and how it stores a rating, the leaving dialog bound to its
 * activity, both pages of the gift wall, and feature ads that run their callback at once. Before
 * each test, setUp clears the manager singletons and app state and serves a two-app gift list from
 * a local server. It then initialises the wall before the ad manager and waits until both gifts
 * are loaded, so each test starts from the same loaded wall.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.adv.dialog.CustomProgressDialog;
import com.prisario.adv.dialog.ExitDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.display.FragmentPageApp;
import com.prisario.appwall.display.FragmentPageGame;
import com.prisario.appwall.display.GameListAdapter;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.appwall.display.GiftAdapter;
import com.widget.library.ActivityTracker;
import com.widget.library.AndroidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ads.config.RateStore;
import app.appwall.GiftListManager;
import app.download.LocalResourceServer;
import app.ui.state.AppState;
import appwall.AppWallManager;
import appwall.WallOptions;
import loader.UpdateChecker;
import priretra.ExitAdSettings;
import priretra.LimitShower;

/**
 * The app's ad setup as its ad helper makes it, on the stand-in ad network (no ad ever loads),
 * with a wall server that lists two apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Serves the wall's gift list and is closed after each test.
     */
    private LocalResourceServer server;
    private Application app;

    /** Stands in for home: back shows the exit ad as the app's ad helper does. */
    public static class HomeActivity extends Activity {
        @Override
        public void onBackPressed() {
            // Shows the exit ad without its own dialog or loading view; the callback ends the
            // activity through AndroidUtil.end.
            AdManager.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitAdSettings(this)
                    .setShowDialog(false)
                    .setShowLoading(false)
                    .setCallback(() -> AndroidUtil.end(this)));
            AdManager.getInstance().setEnabled(false);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instances makes getInstance build fresh managers, so no state
        // carries over from an earlier test.
        AdManager.instance = null;
        AppWallManager.instance = null;
        GiftListManager.instance = null;
        AppState.reset();
        server = new LocalResourceServer();
        // Two gifts: Grid Maker with no apptype, and Puzzle Time with apptype game, the only one
        // the game page lists.
        server.put("appwall/gifts.xml", "<gifts>"
                + "<gift><title>Grid Maker</title><detailed>Photo grids</detailed><icon_imagePath>grid.png</icon_imagePath>"
                + "<marketUrl>market://details?id=com.example.grid</marketUrl><packageName>com.example.grid</packageName></gift>"
                + "<gift><title>Puzzle Time</title><detailed>Daily puzzles</detailed><icon_imagePath>puzzle.png</icon_imagePath>"
                + "<marketUrl>market://details?id=com.example.puzzle</marketUrl><packageName>com.example.puzzle</packageName>"
                + "<apptype>game</apptype></gift></gifts>");
        // Points UpdateChecker at the local server; tearDown clears it again.
        UpdateChecker.serverUrl = server.baseUrl;
        // as AdHelper.initAds sets them up
        AppWallManager.getInstance().init(app, new WallOptions().setShowAds(false).setShowIcon(false).setFullScreen(false));
        AdManager.getInstance().init(app, new AdConfig().setEnabled(true).setTypeEnabled(6, false)
                .setTypeEnabled(4, true).setFormatEnabled(2, true));
        AdManager.getInstance().loadAds("ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_NATIVE");
        // Blocks until the wall reports both gifts, so every test sees a filled wall.
        LocalResourceServer.idleUntil(() -> AppWallManager.getInstance().getGiftCount() == 2);
    }

    @After
    public void tearDown() {
        server.close();
        UpdateChecker.serverUrl = null;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due; the dialog tests
        // use 100 ms after a click before checking the outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void backFromHomeShowsExitDialogWithGiftAndConfirmEnds() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        // no ad is ready, so the dialog shows the wall's first gift
        assertEquals("Grid Maker", ((TextView) dialog.findViewById(AdViewIds.gift_title)).getText().toString());
        // The activity keeps running while the dialog is up; only the confirm button ends it,
        // through the callback set in onBackPressed.
        assertFalse(home.isFinishing());
        dialog.findViewById(AdViewIds.exit_confirm).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogShowsUntilRatedAndRecordsTheRating() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With default ExitAdSettings and no rating stored yet, the exit ad first brings up the
        // rate dialog.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitAdSettings(home));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        ViewGroup stars = dialog.findViewById(AdViewIds.rate_star_group);
        // Clicks the fifth star, the group's child at index 4.
        stars.getChildAt(4).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        // The rating is kept under preference_key_rate_result, and the ad rate prompt is switched
        // off afterwards.
        assertTrue(RateStore.getPrefs().getBoolean("preference_key_rate_result", false));
        assertFalse(RateStore.isAdvRateEnabled());
        // once rated, the same exit skips the rate dialog and shows the exit dialog
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitAdSettings(home));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void leavingDialogIsDismissedWithItsActivity() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // as the exit ad shows it while the ad is open
        CustomProgressDialog.showLeavingDialog(controller.get(), true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomProgressDialog && dialog.isShowing());
        // Taking the activity through pause, stop and destroy closes the dialog along with it.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void giftWallShowsBothApps() {
        // Opening the wall only starts GiftActivity; its started intent is then used to build the
        // activity.
        AppWallManager.getInstance().openGiftActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        // Runs pending main-looper tasks so the first page's view and adapter exist.
        idle(0);
        FragmentPageApp page = (FragmentPageApp) wall.getSupportFragmentManager().getFragments().get(0);
        GridView grid = page.getView().findViewById(AdViewIds.gift_grid_first);
        GiftAdapter adapter = (GiftAdapter) grid.getAdapter();
        assertEquals(2, adapter.getCount());
        // The second row is built through getView to check the title it shows, while the first is
        // read from its item.
        TextView second = adapter.getView(1, null, grid).findViewById(AdViewIds.gameItemTitle);
        assertEquals("Grid Maker", adapter.getItem(0).getTitle());
        assertEquals("Puzzle Time", second.getText().toString());
    }

    @Test
    public void giftWallGamePageListsTheGameOnceLoaded() throws Exception {
        AppWallManager.getInstance().openGiftActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        // Selects the game tab; its page is the manager's second fragment.
        wall.findViewById(AdViewIds.gift_wall_tab_game).performClick();
        idle(0);
        FragmentPageGame page = (FragmentPageGame) wall.getSupportFragmentManager().getFragments().get(1);
        View progress = page.getView().findViewById(AdViewIds.gift_progress);
        // the wall's gifts are already loaded, so the page loads its list without a load callback
        LocalResourceServer.idleUntil(() -> progress.getVisibility() == View.GONE);
        GridView grid = page.getView().findViewById(AdViewIds.gift_grid_first);
        // Only the gift marked as a game is listed.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Puzzle Time", ((GameListAdapter) grid.getAdapter()).getItem(0).getTitle());
    }

    @Test
    public void featureWithoutReadyAdRunsAtOnce() {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A one-element array so the lambda can count its runs.
        int[] runs = {0};
        for (int i = 1; i <= 2; i++) {
            // as AdHelper.showFeatureAd shows it
            AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new LimitShower(activity, "tools", "main")
                    .setMaxCount(5).setFirstLimit(1).setCallback(() -> runs[0]++));
            // With no ad ready, each show runs the callback at once, on the first call and the
            // second alike.
            assertEquals(i, runs[0]);
        }
        // Neither show started any activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
