package com.prisario.photoeditor.entity;

import java.util.Objects;

import app.download.DownloadConfig;
import app.download.DownloadManager;

/**
 * INTERIM, not the project's class: ServerImage is written by the photo editor job (owners.md).
 * Until it lands in main this holds what the cutout editor's background pages call: one picture
 * of a background group of the resource server, downloaded as an archive (holding "picture" and
 * "thumb") into the backgrounds folder and unpacked beside it. Delete this file when the real
 * ServerImage is in the build.
 */
public class ServerImage {
    private final String url;
    private final String groupName;
    private final int groupIndex;

    public ServerImage(String url, String groupName, int groupIndex) {
        this.url = url;
        this.groupName = groupName;
        this.groupIndex = groupIndex;
    }

    public String getDownloadPath() {
        return DownloadConfig.resourceBaseUrl + url;
    }

    public String getSavePath() {
        return DownloadConfig.bgPath + groupName + "/" + DownloadManager.getFileName(getDownloadPath());
    }

    public String getUnzipPath() {
        return getSavePath() + "_unzip";
    }

    public String getThumb() {
        return getDownloadPath();
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServerImage && Objects.equals(url, ((ServerImage) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }
}
