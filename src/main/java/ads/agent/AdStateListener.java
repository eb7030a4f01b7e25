package ads.agent;

/**
 * Callbacks sent by an agent; addListener also replays the current state once to a newly added
 * listener.
 */
public interface AdStateListener {
    void onLoadResult(boolean success);

    void onAdShown();

    void onAdClosed();

    void onAdClicked();
}
