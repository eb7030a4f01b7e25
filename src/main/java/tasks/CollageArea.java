package tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the tasks that a BActivity or BFragment queued while it was not resumed, and runs them
 * in order when it resumes again.
 */
public class CollageArea {
    private final List<ResumeTask> pending = new ArrayList<>();

    /**
     * Queues a task. With replaceSameName set, a queued task of the same name is dropped first, so
     * repeated requests (such as a dismiss) run once.
     */
    public void addTask(ResumeTask task, boolean replaceSameName) {
        // Every queued task of that name is dropped. For example, A, B then A again leaves B
        // followed by the new A.
        if (replaceSameName) {
            for (Iterator<ResumeTask> iterator = pending.iterator(); iterator.hasNext(); ) {
                if (iterator.next().name.equals(task.name)) {
                    iterator.remove();
                }
            }
        }
        // The new task always goes last, even when it replaces an earlier one.
        pending.add(task);
    }

    public void executePending() {
        // Taken out first, so a task that queues another does not run it in this pass.
        List<ResumeTask> tasks = new ArrayList<>(pending);
        // Clearing before running keeps tasks queued during this pass for the next resume.
        pending.clear();
        for (ResumeTask task : tasks) {
            task.run();
        }
    }

    public void clear() {
        // This drops the queued tasks without running any of them.
        pending.clear();
    }

    /**
     * A task that waits for its owner to be resumed; its name tells repeated requests apart.
     */
    public abstract static class ResumeTask implements Runnable {
        public final String name;

        public ResumeTask(String name) {
            this.name = name;
        }
    }
}
