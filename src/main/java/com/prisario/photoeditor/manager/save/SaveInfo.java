/*
 * Mutable record of one pending save: location, pixel size, timestamp, display name and MIME type.
 * SaveUtils.createSaveInfo fills it, and both savers read it to build the MediaStore values and
 * the Photo added to the photo list.
 */
package com.prisario.photoeditor.manager.save;

public class SaveInfo {

    /**
     * Full path, built as directory + "/" + displayName.
     */
    public String path;
    public int height;  //height of image
    public int width;  //width of image
    /**
     * Milliseconds from System.currentTimeMillis; it is also written as the modified date.
     */
    public long dateAdded;
    public String displayName;
    public String mimeType;
    public String directory;
    /**
     * Set only in MediaStore mode and left null when files are written by path.
     */
    public String relativePath;

    public String getPath() {
        return path;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDirectory() {
        return directory;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}
