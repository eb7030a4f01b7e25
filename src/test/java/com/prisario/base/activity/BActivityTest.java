/*
 * Tests BActivity's deferred tasks and its saved-state flag through an empty subclass that
 * Robolectric can build. Tasks queued before onResume wait for it, and a second same-named task
 * queued with true replaces the first. Once the activity is resumed, a queued task runs during the
 * call itself. The flag is set by pause and save and cleared by the next resume.
 */
package com.prisario.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tasks.CollageArea;

@RunWith(RobolectricTestRunner.class)
public class BActivityTest {

    public static class TestActivity extends BActivity {
    }

    private final List<String> ran = new ArrayList<>();

    /**
     * The name is what same-named tasks are matched on, and the label records in ran which
     * instance actually ran.
     */
    private CollageArea.ResumeTask task(final String name, final String label) {
        return new CollageArea.ResumeTask(name) {
            @Override
            public void run() {
                ran.add(label);
            }
        };
    }

    @Test
    public void tasksWaitForResumeAndSameNamedOnesRunOnce() {
        // create().start() stops short of onResume, so queued tasks stay pending.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create().start();
        TestActivity activity = controller.get();
        activity.runAfterResumed(task("dismiss", "first"), true);
        // The expected result later shows that "first", queued under the same name with true,
        // never runs.
        activity.runAfterResumed(task("dismiss", "second"), true);
        activity.runAfterResumed(task("other", "third"), false);
        assertTrue(ran.isEmpty());

        controller.resume();
        // The tasks run in the order they were queued, and the replaced task runs at "second"'s
        // place.
        assertEquals("[second, third]", ran.toString());

        activity.runAfterResumed(task("now", "fourth"), false);
        // The activity is already resumed, so the task runs inside runAfterResumed itself.
        assertEquals("[second, third, fourth]", ran.toString());
    }

    @Test
    public void savedStateIsFlaggedUntilTheActivityResumesAgain() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        assertFalse(controller.get().isAfterSaveInstanceState());
        controller.pause().saveInstanceState(new Bundle());
        assertTrue(controller.get().isAfterSaveInstanceState());
        controller.resume();
        assertFalse(controller.get().isAfterSaveInstanceState());
    }
}
