package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One font: a "Local" font is bundled or imported from the device; any other is downloaded as a
 * zip from fontPath on the resource server, saved at savePath and unpacked into unzipPath.
 */
public class FontEntity implements Parcelable {
    /**
     * CREATOR, the parcel constructor and writeToParcel must keep one field order, so the three
     * change together.
     */
    public static final Parcelable.Creator<FontEntity> CREATOR = new Parcelable.Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel source) {
            return new FontEntity(source);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };

    private String fontPath;
    private String language;
    private String thumbPath;
    private long sort;
    private String downloadPath;
    private String savePath;
    private String unzipPath;

    public FontEntity() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; sort is the only long among the
     * strings.
     */
    protected FontEntity(Parcel in) {
        fontPath = in.readString();
        language = in.readString();
        thumbPath = in.readString();
        sort = in.readLong();
        downloadPath = in.readString();
        savePath = in.readString();
        unzipPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null.
        dest.writeString(fontPath);
        dest.writeString(language);
        dest.writeString(thumbPath);
        dest.writeLong(sort);
        dest.writeString(downloadPath);
        dest.writeString(savePath);
        dest.writeString(unzipPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isLocalFont() {
        // Constant first, so a null language is simply not local.
        return "Local".equals(language);
    }

    /**
     * A local font whose file lies on the device (imported by the user), not in the assets.
     */
    public boolean isStorageFont() {
        // A null fontPath is not a storage font; an asset path is relative and does not start with
        // "/".
        return isLocalFont() && fontPath != null && fontPath.startsWith("/");
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    /**
     * The system's default font ("NORMAL"), which is not read from a file.
     */
    public boolean isNormalFont() {
        // NORMAL does not start with "/", so this font is never a storage font either.
        return isLocalFont() && "NORMAL".equals(fontPath);
    }

    /**
     * Two entities are one font when their fontPath matches, as the font table keys its rows: a
     * copy handed back by the shop or a row read again equals the list's entry, whatever its sort.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FontEntity)) return false;
        // Two entities with null fontPath are equal.
        return Objects.equals(fontPath, ((FontEntity) o).fontPath);
    }

    @Override
    public int hashCode() {
        // Hashes fontPath alone to match equals, so a HashSet holds one entity per path; a null
        // path hashes to 0.
        return Objects.hashCode(fontPath);
    }
}
