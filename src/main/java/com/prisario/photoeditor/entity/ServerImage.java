package com.prisario.photoeditor.entity;

import java.util.Objects;

/**
 * One background picture of the cutout editor's list, or a line between two of its groups. The
 * picture is a zip on the resource server holding "thumb" and "picture", saved at savePath and
 * unpacked into unzipPath.
 */
public class ServerImage {
    private final boolean line;
    private final int groupIndex;
    private String thumb;
    private String downloadPath;
    private String savePath;
    private String unzipPath;

    /**
     * A line carries only its group index and all its paths stay null, so two lines of the same
     * group are equal.
     */
    public ServerImage(int groupIndex) {
        this.line = true;
        this.groupIndex = groupIndex;
    }

    /**
     * Builds a picture entry. Equality ignores thumb, savePath and unzipPath, so only the group
     * and the download path identify it.
     */
    public ServerImage(int groupIndex, String thumb, String downloadPath, String savePath, String unzipPath) {
        this.line = false;
        this.groupIndex = groupIndex;
        this.thumb = thumb;
        this.downloadPath = downloadPath;
        this.savePath = savePath;
        this.unzipPath = unzipPath;
    }

    public boolean isLine() {
        return line;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    /**
     * The same picture when the list is read again (a config update, the page built anew): the
     * pages mark the applied picture, and open its crop, by this equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServerImage)) return false;
        ServerImage other = (ServerImage) o;
        return line == other.line && groupIndex == other.groupIndex && Objects.equals(downloadPath, other.downloadPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals; change both together.
        return Objects.hash(line, groupIndex, downloadPath);
    }
}
