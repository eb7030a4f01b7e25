package ads.agent;

/**
 * Callbacks sent by an agent; addListener also replays the current state once to a newly added
 * listener. The showers take the same events under their own names (loaded, opened and used), so
 * the agent's callbacks hand on to those by default.
 */
public interface AdStateListener {
    default void onLoadResult(boolean success) {
        onAdLoaded(success);
    }

    default void onAdShown() {
        onAdOpened();
        onAdUsed();
    }

    void onAdClosed();

    default void onAdClicked() {
    }

    default void onAdLoaded(boolean success) {
    }

    default void onAdOpened() {
    }

    default void onAdUsed() {
    }
}
