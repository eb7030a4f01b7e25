/*
 * Checks how BasePager hands off a load: `loadDataInBackgroundThread` is expected to run off the
 * main thread, and `onDataLoaded` is expected on the main thread, each tagging its output with the
 * thread it ran on. `LoadingPager` records every delivery in `delivered`. It uses two latches,
 * `gate` and `started`, so the test can hold a load part way through. `runLoad` starts a load,
 * runs a hook while it is in flight, waits for the IO pool to finish the task, and then drains the
 * main looper. The second load is held open while the activity is destroyed, and its result must
 * never be delivered.
 */
package com.prisario.photoeditor.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.concurrent.ExecutorPools;

@RunWith(RobolectricTestRunner.class)
public class BasePagerTest {

    static class LoadingPager extends BasePager {
        final List<String> delivered = new ArrayList<>();
        /**
         * A count of 0 lets `await` return at once, so loads run straight through until the test
         * swaps in a count-1 latch.
         */
        volatile CountDownLatch gate = new CountDownLatch(0);
        /**
         * Counted down on entry, so the test can tell that the background work has begun.
         */
        volatile CountDownLatch started = new CountDownLatch(1);

        LoadingPager(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public Object loadDataInBackgroundThread(Object params) {
            started.countDown();
            try {
                // Waits at most 5 seconds; on timeout `await` returns false and the load finishes
                // anyway, so a broken test ends instead of hanging.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // For params 7 computed off the main thread this gives "result7 in background".
            return "result" + params + (ExecutorPools.isMainThread() ? " on main" : " in background");
        }

        @Override
        public void onDataLoaded(Object params, Object result) {
            // For that load the entry is "7:result7 in background to main".
            delivered.add(params + ":" + result + (ExecutorPools.isMainThread() ? " to main" : " to background"));
        }
    }

    /** Runs one load on the IO pool to its end, then the main looper's posted work. */
    private static void runLoad(LoadingPager pager, Object params, Runnable whileLoading) throws Exception {
        ThreadPoolExecutor io = (ThreadPoolExecutor) ExecutorPools.getIoExecutor();
        // This is the baseline count; the loop below waits until it rises past this value, which
        // means the load's task has completed, or until 5 seconds pass.
        long done = io.getCompletedTaskCount();
        pager.loadData(params);
        whileLoading.run();
        long end = System.currentTimeMillis() + 5000;
        while (io.getCompletedTaskCount() <= done && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // Robolectric's main looper holds posted work until idled, so any delivery the finished
        // load posted runs here.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void backgroundResultReachesMainThreadAndIsDroppedOnceActivityIsDestroyed() throws Exception {
        final ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        final LoadingPager pager = new LoadingPager(controller.get());

        // The gate is open, so the hook has nothing to do.
        runLoad(pager, 7, () -> { });
        assertEquals(List.of("7:result7 in background to main"), pager.delivered);

        // The load has begun when the activity ends; its result must not arrive afterwards.
        pager.gate = new CountDownLatch(1);
        // The first `started` latch is already spent, so a fresh one is needed to detect the
        // second load beginning.
        pager.started = new CountDownLatch(1);
        runLoad(pager, 8, () -> {
            try {
                // Waiting for the load to start ensures the activity is destroyed mid-load, not
                // before the load runs.
                pager.started.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The activity is destroyed before the gate opens, so the load can only finish after
            // destruction.
            controller.pause().stop().destroy();
            pager.gate.countDown();
        });
        // The list still holds only the first delivery.
        assertEquals(List.of("7:result7 in background to main"), pager.delivered);
    }
}
