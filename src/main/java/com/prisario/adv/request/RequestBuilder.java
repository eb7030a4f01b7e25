package com.prisario.adv.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad groups that the app requests, by name, with their agent type and ad unit ids. The ad
 * network is a stand-in here, so each group holds one id of its own naming, which loads no ad.
 */
public abstract class RequestBuilder {
    public static final Map<String, AdmobIdGroup> groups = new HashMap<>();
    /** Whether a gift of the gift wall may stand in for an interstitial that is not ready. */
    public static boolean giftEnabled = true;

    static {
        // The three interstitial groups share type 2.
        put("ADMOB_BANNER", 1);
        put("ADMOB_INTERSTITIAL_MAIN", 2);
        put("ADMOB_INTERSTITIAL_FEATURES", 2);
        put("ADMOB_INTERSTITIAL_EXIT", 2);
        put("ADMOB_NATIVE", 4);
        put("ADMOB_APP_OPEN", 6);
    }

    /**
     * Without ids the group gets one, its lower-cased name: "ADMOB_BANNER" gives "admob_banner".
     * Putting a name again replaces its group.
     */
    public static void put(String groupName, int type, String... ids) {
        groups.put(groupName, new AdmobIdGroup(type, new ArrayList<>(
                ids.length > 0 ? Arrays.asList(ids) : Arrays.asList(groupName.toLowerCase()))));
    }

    /** The group of the name, or null. */
    public static AdmobIdGroup b(String groupName) {
        // A null name gives null.
        return groupName == null ? null : groups.get(groupName);
    }

    /**
     * 0 for an unknown name, so hasAdmobIds is false for it.
     */
    public static int getAdmobIdCount(String groupName) {
        AdmobIdGroup group = b(groupName);
        return group == null ? 0 : group.getItems().size();
    }

    public static boolean hasAdmobIds(String groupName) {
        return getAdmobIdCount(groupName) > 0;
    }

    public static boolean isGiftEnabled() {
        return giftEnabled;
    }
}
