/*
 * Holds one gift listing (package, link, text fields and flags) plus the UTM pair from which
 * getReferrer builds a referrer suffix.
 */
package appwall;

public class GiftInfo {
    public String packageName;
    public String url;
    public String title;
    public String category;
    public String iconUrl;
    public String description;

    /**
     * All four flags stay false until their setters run.
     */
    public boolean featured;
    public boolean visible;
    public boolean newItem;
    public boolean free;

    // 用于设置referrer
    public String utmSource;
    public String utmCampaign;

    public String getTitle() {
        return this.title;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Both UTM values must be non-null, or the result is empty. With utmSource "a" and utmCampaign
     * "b" it returns "&referrer=utm_source%3Da%26utm_campaign%3Db", where %3D and %26 are
     * URL-encoded '=' and '&', so the pair stays inside one referrer parameter. The values
     * themselves are inserted without encoding.
     */
    public String getReferrer() {
        if (utmSource != null && utmCampaign != null) {
            return "&referrer=utm_source%3D" + utmSource + "%26utm_campaign%3D" + utmCampaign;
        } else return "";
    }

    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return category;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isNewItem() {
        return newItem;
    }

    public boolean isFree() {
        return free;
    }

    // 是否有效
    public boolean isValid() {
        // Title, url, packageName and category must be non-null; iconUrl and description may be
        // missing, and empty strings still pass.
        return title != null && url != null && packageName != null && category != null;
    }

    /**
     * The two UTM values are set separately, and getReferrer needs both.
     */
    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setNewItem(boolean newItem) {
        this.newItem = newItem;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
