package api;

/**
 * Runs the download tasks of a request.
 */
public interface TaskExecutor {
    /**
     * The default implementation hands each task to the shared network pool.
     */
    void execute(Runnable task);
}
