package priretra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.prisario.adv.AdConfig;
import com.prisario.adv.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ads.agent.BaseAdAgent;
import ads.pool.AdmobAdPool;
import app.ui.state.AppState;
import app.ui.state.ClassifyInterval;

/**
 * The rules that decide when a feature interstitial is due: the interval stored from the ad
 * setup, the first-use limit, the first-start rule, and the pool's load interval.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitShowerTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both singletons are reset so that no test sees another's state.
        AdManager.instance = null;
        AppState.reset();
        AdConfig config = new AdConfig().setEnabled(true);
        ClassifyInterval tools = new ClassifyInterval();
        tools.setClassify("tools");
        tools.setMainCount(3);
        // flag bit 1 clear: no interstitial on a first start
        tools.setFlags(0);
        config.getIntervals().add(tools);
        AdManager.getInstance().init(app, config);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LimitShower shower() {
        LimitShower shower = new LimitShower(activity, "tools", "extra").setMaxCount(5).setFirstLimit(1);
        shower.adUnitId = "ADMOB_INTERSTITIAL_FEATURES";
        return shower;
    }

    /** Counts the next show call and tells whether an interstitial was due for it. */
    private boolean due() {
        LimitShower shower = shower();
        // This is asked before show, since show counts the call.
        boolean due = shower.isRequestAllowed("ADMOB_INTERSTITIAL_FEATURES");
        shower.show(AdManager.getInstance().getAdController(), "ADMOB_INTERSTITIAL_FEATURES");
        return due;
    }

    @Test
    public void firstUseLimitThenStoredInterval() {
        AppState.start(activity);
        AppState.start(activity);
        assertEquals(3, shower().getLimit());
        // before any ad was shown the first limit (1) applies
        assertFalse(due());
        assertTrue(due());
        assertTrue(due());
        // an ad shown resets the count; from then on every third use is due
        shower().onAdShown();
        // After the reset, calls 1 to 3 stay within the limit of 3, and call 4 is due.
        assertFalse(due());
        assertFalse(due());
        assertFalse(due());
        assertTrue(due());
    }

    @Test
    public void firstStartNeedsTheInterstitialFlag() {
        AppState.start(activity);
        assertTrue(AppState.isResumePending());
        due();
        // Past the first limit, yet still not due: this is a first start and flag bit 1 is clear.
        assertFalse(due());
        // the next session is no first start
        AppState.start(activity);
        // The count is preset for the new session, so this call is past the first limit.
        LimitShower.setShowCount(1);
        assertTrue(due());
    }

    @Test
    public void poolStartsLoadsOneIntervalApart() {
        AdmobAdPool pool = new AdmobAdPool();
        pool.setLoadInterval(500);
        // longer than one interval since the (never made) last load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pool.startLoad("ADMOB_INTERSTITIAL_MAIN", true, -1, null);
        // This load comes within 500 ms of the first one, so it waits.
        pool.startLoad("ADMOB_NATIVE", true, -1, null);
        BaseAdAgent first = pool.slotsFor("ADMOB_INTERSTITIAL_MAIN").getAd(0);
        BaseAdAgent second = pool.slotsFor("ADMOB_NATIVE").getAd(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the stand-in network answers "no ad" at once
        assertEquals(BaseAdAgent.stateFailed, first.getState());
        assertEquals(BaseAdAgent.stateIdle, second.getState());
        // At 100 + 400 = 500 ms after the first load, the second one runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(BaseAdAgent.stateFailed, second.getState());
    }
}
