package entity;

import app.download.DownloadConfig;

/**
 * One border style of the fit tool: a zip on the resource server holding the border picture and
 * the mask that marks where the photo shows through it.
 */
public class BorderEntity {
    public final String name;
    public final String thumbUrl;
    public final String url;

    public BorderEntity(String name, String thumb, String zip) {
        this.name = name;
        // Base URL and relative path are joined with no separator added between them.
        this.thumbUrl = DownloadConfig.resourceBaseUrl + thumb;
        this.url = DownloadConfig.resourceBaseUrl + zip;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    /** The downloaded zip. */
    public String getSavePath() {
        // name is the file and folder name, so two borders sharing a name share one zip and
        // folder.
        return DownloadConfig.downloadDir + "Border/" + name + ".zip";
    }

    /** The folder the zip is unpacked into. */
    public String getUnzipPath() {
        return DownloadConfig.downloadDir + "Border/" + name;
    }

    public String getBorderName() {
        return "border.png";
    }

    public String getMaskName() {
        return "mask.png";
    }

    @Override
    public boolean equals(Object o) {
        // Two borders are equal when their zip URLs match, whatever their names.
        return o instanceof BorderEntity && url.equals(((BorderEntity) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
