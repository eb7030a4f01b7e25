/*
 * Loads the gift list in two ways. loadFromLocal reads the stored gifts on the IO executor, checks
 * them, and reports source 0 on the main thread. requestUpdate downloads, parses, checks and saves
 * the server list on the IO executor, records the update time, and reports source 1 on the main
 * thread. The volatile running flag lets only one update run at a time.
 */
package loader;

import com.prisario.appwall.GiftEntity;
import com.widget.library.IoUtils;

import app.appwall.GiftListManager;
import app.appwall.GiftMigration;
import app.concurrent.ExecutorPools;
import config.ConfigReader;
import gift.GiftManager;
import strategy.GiftChecker;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Loads the gift list: from the local store, or from the wall server, whose list
 * "appwall/gifts.xml" (the XML of gift entries that GiftMigration.parseGiftXml reads, image
 * paths relative to that folder) replaces the stored one. The server's base URL is a setting:
 * the system property "appwall.server.url" or serverUrl; without one no update is fetched.
 */
public class UpdateChecker {
    /**
     * Read once when the class loads; the base must end with a separator because "appwall/" is
     * appended directly, e.g. "X/" gives "X/appwall/gifts.xml".
     */
    public static String serverUrl = System.getProperty("appwall.server.url");
    public final GiftLoadListener listener;
    public volatile boolean running;

    public UpdateChecker(GiftLoadListener listener) {
        this.listener = listener;
    }

    public boolean isTaskRunning() {
        return running;
    }

    public void loadFromLocal() {
        ExecutorPools.getIoExecutor().execute(() -> {
            List<GiftEntity> gifts = GiftListManager.getInstance().loadGifts();
            new GiftChecker().check(gifts);
            ListenerHub.onMain(() -> listener.onGiftLoadEnd(0, new GiftManager(gifts)));
        });
    }

    public void refresh() {
        requestUpdate();
    }

    public void requestUpdate() {
        // A call made while an update is running, or with no server URL, returns without telling
        // the listener anything.
        if (running || serverUrl == null) {
            return;
        }
        running = true;
        // Called on the caller's own thread, not posted to the main thread.
        listener.onGiftLoadBegin(1);
        ExecutorPools.getIoExecutor().execute(() -> {
            GiftManager result = null;
            String base = serverUrl + "appwall/";
            String xml = download(base + "gifts.xml");
            if (xml != null) {
                List<GiftEntity> gifts = GiftMigration.parseGiftXml(xml, base, "", null);
                new GiftChecker().check(gifts);
                GiftListManager.getInstance().saveGifts(gifts, true, true);
                ConfigReader.setLastUpdateTime(System.currentTimeMillis());
                result = new GiftManager(gifts);
            }
            // The result is copied into a final local for the lambda; it stays null when the
            // download failed, so the listener then gets a null manager for source 1.
            final GiftManager loaded = result;
            ListenerHub.onMain(() -> {
                // running is cleared on the main thread just before the listener runs, so a
                // listener that calls requestUpdate from onGiftLoadEnd starts a new update.
                running = false;
                listener.onGiftLoadEnd(1, loaded);
            });
        });
    }

    public static String download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only status 200 counts; any other code, including other 2xx codes, and any exception
            // make the method return null.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return IoUtils.readString(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
