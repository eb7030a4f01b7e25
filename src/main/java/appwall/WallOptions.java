/*
 * Options for the gift wall: field defaults, chainable setters, and copyFrom for taking over
 * another instance's values.
 */
package appwall;

public class WallOptions {
    // 是否展示礼物信息，默认true
    public boolean showGift = true;
    // 是否全屏，默认false
    public boolean fullScreen;
    // 广告语开关，默认false
    public boolean showAds = false;
    // 图标开关，默认false
    public boolean showIcon = false;
    // 下载开关，默认false
    public boolean enableDownload;

    // 样式，默认1
    public int style = 1;

    // 礼物数量
    public int giftCount;

    public int isFullScreen() {
        return giftCount;
    }

    public int getStyle() {
        return style;
    }

    public boolean isShowGift() {
        return showGift;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isFullScreenFlag() {
        return fullScreen;
    }

    /**
     * Leaves every field at its declared default: showGift true, style 1, the rest false or 0.
     */
    public WallOptions() {
    }

    /**
     * Copies showGift, fullScreen, showAds, showIcon, style and giftCount; enableDownload keeps
     * this object's value. src must not be null.
     */
    public void copyFrom(WallOptions src) {
        showGift = src.showGift;
        fullScreen = src.fullScreen;
        showAds = src.showAds;
        showIcon = src.showIcon;
        style = src.style;
        giftCount = src.giftCount;
    }

    /**
     * Setters return this so calls chain, e.g. new
     * WallOptions().setShowAds(true).setShowIcon(true).
     */
    public WallOptions setShowAds(boolean showAds) {
        this.showAds = showAds;
        return this;
    }

    public WallOptions setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public WallOptions setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }
}
