package com.prisario.privacy;

import android.graphics.drawable.Drawable;

/**
 * What the privacy page shows: the page's address (with a Chinese one), the bundled copies shown
 * without a network, and the look of the page's toolbar.
 */
public class PrivacyPolicyUrl {
    /**
     * Scheme, host and port that replace the page address's own, e.g. "http://127.0.0.1:8080";
     * null keeps the address as given.
     */
    public static String serverUrl;

    private String assetName;
    private String assetNameCn;
    private String url;
    private String urlCn;
    private Drawable toolbarDrawable;
    /**
     * -1 is 0xFFFFFFFF, opaque white; used only when no toolbar drawable is set.
     */
    private int toolbarColor = -1;
    private Drawable backgroundDrawable;
    /**
     * Alpha 0xDE is 222 of 255, so this is black at about 87% opacity.
     */
    private int textColor = 0xDE000000;
    private String title;

    public String getAssetName() {
        return assetName;
    }

    public PrivacyPolicyUrl setAssetName(String assetName) {
        this.assetName = assetName;
        return this;
    }

    public String getAssetNameCn() {
        return assetNameCn;
    }

    public PrivacyPolicyUrl setAssetNameCn(String assetNameCn) {
        this.assetNameCn = assetNameCn;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public PrivacyPolicyUrl setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrlCn() {
        return urlCn;
    }

    public PrivacyPolicyUrl setUrlCn(String urlCn) {
        this.urlCn = urlCn;
        return this;
    }

    public Drawable getToolbarDrawable() {
        return toolbarDrawable;
    }

    public PrivacyPolicyUrl setToolbarDrawable(Drawable toolbarDrawable) {
        this.toolbarDrawable = toolbarDrawable;
        return this;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public PrivacyPolicyUrl setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public PrivacyPolicyUrl setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public PrivacyPolicyUrl setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PrivacyPolicyUrl setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The Chinese address for a Chinese locale when there is one, else the main one, moved onto
     * {@link #serverUrl} when that is set.
     */
    public String getPageUrl(boolean chinese) {
        // urlCn wins only for Chinese and when set; e.g. chinese true with urlCn null gives url.
        String page = chinese && urlCn != null ? urlCn : url;
        // A null page stays null even when serverUrl is set.
        if (page == null || serverUrl == null) {
            return page;
        }
        // URI.create throws IllegalArgumentException for an address it cannot parse.
        java.net.URI uri = java.net.URI.create(page);
        // Only the raw path is kept, so query and fragment are dropped: a path /doc/p.html with a
        // query becomes serverUrl + "/doc/p.html". A serverUrl ending in a slash gives a double
        // slash.
        return serverUrl + uri.getRawPath();
    }

    /**
     * The bundled copy for the locale, as a WebView address; null when there is none.
     */
    public String getAssetUrl(boolean chinese) {
        String asset = chinese && assetNameCn != null ? assetNameCn : assetName;
        // The asset name is appended unescaped and is read as a path under the app's assets
        // folder.
        return asset == null ? null : "file:///android_asset/" + asset;
    }
}
