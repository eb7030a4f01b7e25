package com.prisario.appwall;

import android.text.TextUtils;

/**
 * One app that the gift wall promotes, as the wall's config lists it, with the counts of how often
 * each placement (rate, list, dialog, sidebar, interstitial, banner) has shown it. Two entities
 * of the same package are the same gift.
 */
public class GiftEntity {
    public String title;
    public String description;
    public String iconPath;
    public String posterPath;
    public String marketUrl;
    public String packageName;
    /** "game" puts the gift on the games page. */
    public String appType;
    /** Where the gift shows: "icon" keeps it to its icon, without the poster. */
    public String showTarget;
    public String version;
    /**
     * Set through setIndex.
     */
    public int position;
    public int level;
    public boolean installed;
    public boolean updated;
    public int clickCount;
    public int displayCount;
    public int rateCount;
    public int listCount;
    public int dialogCount;
    public int sidebarCount;
    public int interstitialCount;
    public int bannerCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public boolean isShowPoster() {
        // True also when showTarget is null or anything but "icon".
        return !"icon".equals(showTarget);
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setShowTarget(String showTarget) {
        this.showTarget = showTarget;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The gift's place in the config's list, from 0. */
    public int getPosition() {
        return position;
    }

    /**
     * The same field that getPosition reads.
     */
    public void setIndex(int index) {
        this.position = index;
    }

    public int getLevel() {
        return level;
    }

    public boolean isInstalled() {
        return installed;
    }

    /** An installed app is not promoted. */
    public boolean isExcluded() {
        // Only installed counts; the counts and the updated flag do not exclude.
        return installed;
    }

    /** The carousel shows posters: a gift without one is not available there. */
    public boolean isAvailable() {
        // A null or empty poster path makes the gift unavailable.
        return !TextUtils.isEmpty(posterPath);
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getDialogCount() {
        return dialogCount;
    }

    public void setDialogCount(int dialogCount) {
        this.dialogCount = dialogCount;
    }

    public int getSidebarCount() {
        return sidebarCount;
    }

    public void setSidebarCount(int sidebarCount) {
        this.sidebarCount = sidebarCount;
    }

    public int getInterstitialCount() {
        return interstitialCount;
    }

    public void setInterstitialCount(int interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public int getBannerCount() {
        return bannerCount;
    }

    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    @Override
    public boolean equals(Object o) {
        // Only packageName counts: title and counts play no part, and two gifts without a package
        // are equal. This matches hashCode, so sets and maps hold one gift per package.
        return o instanceof GiftEntity && TextUtils.equals(packageName, ((GiftEntity) o).packageName);
    }

    @Override
    public int hashCode() {
        // 0 for a null package, in line with equals treating two null packages as equal.
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public String toString() {
        // Package, title and position only; the counts are left out.
        return "GiftEntity{" + packageName + ", " + title + ", position=" + position + '}';
    }
}
