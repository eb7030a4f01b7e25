package android.support.v4.media;

/**
 * The shrinker's helper in the app's first package, as LoaderManagerImpl names it: it is handed
 * each stored loader just before the call that the shrinker dropped (the loader's class had no
 * instances, so that call stands as "throw null"). It does nothing itself.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Accepts any value, null included, and returns without using it.
     */
    public static void a(Object value) {
    }
}
