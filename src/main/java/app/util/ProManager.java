package app.util;

/**
 * Pro (paid) status. No purchase service is part of this build, so nothing is ever bought and the
 * status stays unpaid: every caller sees the free limits.
 */
public class ProManager {
    private static final ProManager INSTANCE = new ProManager();

    public static ProManager getInstance() {
        return INSTANCE;
    }

    public boolean isPro() {
        // Always false, so a caller that branches on it never takes the paid path.
        return false;
    }
}
