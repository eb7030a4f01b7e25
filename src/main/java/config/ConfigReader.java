package config;

import com.widget.library.ActivityTracker;

import app.prefs.PrefsHelper;

import java.util.Map;

/**
 * The gift wall's settings: how often each placement ("rate", "dialog", "banner", "wall", ...)
 * shows a gift, from which position and how many at most, and when the gift list was last
 * updated and is due again.
 */
public class ConfigReader {
    /**
     * All keys share the appwall_config store; a placement's keys are its name plus a suffix, as
     * in "banner_frequency".
     */
    public static final PrefsHelper prefs = new PrefsHelper("appwall_config");
    public static volatile ConfigReader instance;

    public static ConfigReader getInstance() {
        if (instance == null) {
            synchronized (ConfigReader.class) {
                if (instance == null) {
                    instance = new ConfigReader();
                }
            }
        }
        return instance;
    }

    /** The settings can be read and written once the app's Application is known. */
    public static boolean isAvailable() {
        // Check this before reading or writing the settings.
        return ActivityTracker.getInstance().getApplication() != null;
    }

    /** How many times each gift shows in the placement per round; 0 turns the placement off. */
    public static int getFrequency(String placement) {
        // 1 when the placement has no stored frequency.
        return prefs.getInt(placement + "_frequency", 1);
    }

    public static int getPosition(String placement) {
        return prefs.getInt(placement + "_position", 0);
    }

    /** A negative count means no limit. */
    public static int getMaxCount(String placement) {
        // -1, meaning no limit, when nothing is stored.
        return prefs.getInt(placement + "_max_count", -1);
    }

    public static long getLastUpdateTime() {
        // 0 when no update time was ever stored.
        return prefs.getLong("lastTime", 0L);
    }

    public static void setLastUpdateTime(long time) {
        prefs.putLong("lastTime", time);
    }

    /** 518400000 ms is 6 days. */
    public static long getUpdateInterval() {
        // 6 * 24 * 3600000 = 518400000.
        return prefs.getLong("interval", 518400000L);
    }

    /** 36000000 ms is 10 hours. */
    public static long getSubUpdateInterval() {
        // 10 * 3600000 = 36000000.
        return prefs.getLong("subInterval", 36000000L);
    }

    /** Takes over the schedule of an older store (interval, subInterval, lastUrl, lastTime, version). */
    public void applyMigration(Map values) {
        prefs.putAll(values);
    }
}
