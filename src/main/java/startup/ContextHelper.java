package startup;

import android.app.Application;

/**
 * Holds the application from the moment its base context is attached, before onCreate runs.
 */
public abstract class ContextHelper {
    /**
     * This is null until attach runs.
     */
    public static Application application;

    public static void attach(Application app) {
        application = app;
    }
}
