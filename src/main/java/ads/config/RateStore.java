/*
 * Stores ad and rating settings in one preference file, reached only through getPrefs, which
 * creates it lazily. saveConfig flattens an AdConfig into per-classify keys
 * ("interval_<classify>main", "interval_<classify>extra", "interstitial_<classify>flags",
 * "banner_<classify>") plus a few global values. getIntervalCount, isInterstitialEnabled and
 * isBannerEnabled later read those same keys. The max click count is cached in a static field, and
 * saveConfig clears that cache so the next read sees the newly saved value.
 */
package ads.config;

import app.prefs.PrefsHelper;
import app.ui.state.ClassifyInterval;

import com.widget.library.FlagUtil;
import com.widget.library.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prisario.adv.AdConfig;

public abstract class RateStore {

    /**
     * A value of -1 means "not loaded yet". getMaxClickCount fills it from prefs (default 3) on
     * first use, and saveConfig sets it back to -1.
     */
    public static int sMaxClickCount = -1;

    public static PrefsHelper sPrefs;

    public static int getAppOpenCount() {
        return getPrefs().getInt("app_open_count", 0);
    }

    public static void setAppOpenCount(int count) {
        getPrefs().putInt("app_open_count", count);
    }

    public static int getMaxClickCount() {
        // A stored value of -1 cannot be cached, because it equals the sentinel; such a value
        // would be read from prefs on every call.
        if (sMaxClickCount == -1) {
            sMaxClickCount = getPrefs().getInt("max_click_count", 3);
        }

        return sMaxClickCount;
    }

    public static void setAdvRateEnabled(boolean enabled) {
        getPrefs().putBoolean("preference_key_adv_rate", enabled);
    }

    public static boolean isAdvRateEnabled() {
        return getPrefs().getBoolean("preference_key_adv_rate", true);
    }

    public static void setFirstStart(boolean firstStart) {
        getPrefs().putBoolean("preference_key_adv_first_start", firstStart);
    }

    public static boolean isFirstStart() {
        return getPrefs().getBoolean("preference_key_adv_first_start", true);
    }

    /**
     * Returns def only when the key is absent. If the key is present, its string is split on runs
     * of non-digits and any number equal to type gives true. For example, "1,3" with type 3 gives
     * true, and with type 2 gives false. A present key whose string is null also gives false.
     */
    public static boolean isBannerEnabled(String id, int type, boolean def) {
        final String key = "banner_" + id;
        final PrefsHelper prefs = getPrefs();

        if (!prefs.contains(key)) {
            return def;
        }

        final String typesStr = prefs.getString(key, null);

        if (typesStr != null) {
            for (String typeStr : typesStr.split("\\D+")) {
                if (type == NumberUtil.parseInt(typeStr, -1)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isInterstitialEnabled(String id, boolean def) {
        // The key has no separator between id and "flags", which matches the key written by
        // saveConfig. A missing key reads as -1, so any negative value falls back to def.
        // Otherwise the result is whether flags has bit 1 set, as tested by FlagUtil.
        int flags = getPrefs().getInt("interstitial_" + id + "flags", -1);
        if (flags >= 0) {
            return FlagUtil.hasFlag(flags, 1);
        }
        return def;
    }

    public static int getIntervalCount(String classify, String countType, int def) {
        // The key is the plain concatenation of classify and countType. saveConfig writes only the
        // countTypes "main" and "extra", so any other countType returns def unless the key was
        // written elsewhere.
        return getPrefs().getInt("interval_" + classify + countType, def);
    }

    public static void saveConfig(AdConfig config) {
        final List<ClassifyInterval> intervals = config.getIntervals();
        final Map<String, Object> values = new HashMap<>();
        for (ClassifyInterval interval : intervals) {
            values.put("interval_" + interval.getClassify() + "main", interval.getMainCount());
            values.put("interval_" + interval.getClassify() + "extra", interval.getExtraCount());
            values.put("interstitial_" + interval.getClassify() + "flags", interval.getFlags());
            values.put("banner_" + interval.getClassify(), interval.getBanner());
        }

        values.put("gift_dialog_show_style", config.getGiftDialogShowStyle());

        // A negative count is not written, so the previously stored value, or the caller's def in
        // getGiftDialogIntervalCount, stays in effect.
        if (config.getGiftDialogIntervalCount() >= 0) {
            values.put("gift_dialog_interval_count", config.getGiftDialogIntervalCount());
        }
        values.put("reopen_dialog_interval", config.getReopenDialogInterval());
        values.put("max_click_count", config.getMaxClickCount());

        // All values collected above go to prefs in a single putAll call, rather than one put per
        // key.
        getPrefs().putAll(values);

        // Clears the cached count so the next getMaxClickCount reads the value just saved.
        sMaxClickCount = -1;
    }

    public static int getGiftDialogShowStyle() {
        return getPrefs().getInt("gift_dialog_show_style", 0);
    }

    public static int getGiftDialogIntervalCount(int def) {
        return getPrefs().getInt("gift_dialog_interval_count", def);
    }


    /**
     * Uses double-checked creation under the class lock. The first call opens
     * "preference_advertisement" and removes three keys. Later calls return the same instance, so
     * the removal runs only when the helper is created.
     */
    public static PrefsHelper getPrefs() {
        if (sPrefs == null) {
            synchronized (RateStore.class) {
                if (sPrefs == null) {
                    sPrefs = new PrefsHelper("preference_advertisement");
                    sPrefs.remove("preference_key_adv_rate_again",
                            "preference_key_rate_dialog_count",
                            "rate_reset_count");
                }
            }
        }

        return sPrefs;
    }

    public static void setDeferred(boolean deferred) {
        getPrefs().putBoolean("preference_key_adv_deferred", deferred);
    }

    /**
     * The rate dialog's outcome: true for a good rating given in the dialog, false when the user
     * was sent to the market.
     */
    public static void setRateResult(boolean goodRate) {
        getPrefs().putBoolean("preference_key_rate_result", goodRate);
    }
}
