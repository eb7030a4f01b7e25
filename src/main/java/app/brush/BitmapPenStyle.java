/*
 * Holds the settings of a stamp brush style. These cover where its images live (bundled assets or
 * a downloaded, unzipped folder), which comma-separated image names form the stamp set, stamp
 * spacing relative to pen width, whether stamps turn with the path, and a type code that decides
 * which stamp goes where. StampBrush.loadStyle and draw read it; equality compares unzipPath
 * alone.
 */
package app.brush;

import java.util.Objects;

public class BitmapPenStyle {
    // 是否为在线笔刷
    public boolean online;
    // 类型
    public int type;
    public String downloadPath;
    public String savePath;
    /**
     * Folder joined with each image name by File.separator: a file-system path when online, an
     * asset path otherwise.
     */
    public String unzipPath;
    public String preview;
    /**
     * Comma-separated names, split without trimming; "a.png,b.png" gives two stamps in that order.
     */
    public String image;
    // 图案之间的间距（相对笔宽的比例）
    public float offset;
    // 是否让图案方向跟随曲线方向
    public boolean rotate;

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getImage() {
        return image;
    }

    /**
     * StampBrush multiplies this by pen width: 0.5 at width 100 spaces stamps 50 px apart, and
     * zero or negative draws nothing.
     */
    public float getOffset() {
        return offset;
    }

    public String getPreview() {
        return preview;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Read by StampBrush.draw. Types 0 and 1 cycle through all stamps, and 2 uses the first stamp
     * at the path start and the second everywhere else. Any other value uses the second stamp only
     * for the last position.
     */
    public int getType() {
        return type;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BitmapPenStyle that = (BitmapPenStyle) o;
        // Styles sharing a folder are equal whatever their other fields; two null paths also
        // match.
        return Objects.equals(unzipPath, that.unzipPath);
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isRotate() {
        return rotate;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    @Override
    public String toString() {
        return "BitmapPenStyle{" +
                "isOnline=" + online +
                ", type=" + type +
                ", downloadPath='" + downloadPath + '\'' +
                ", savePath='" + savePath + '\'' +
                ", unzipPath='" + unzipPath + '\'' +
                ", preview='" + preview + '\'' +
                ", image='" + image + '\'' +
                ", offset=" + offset +
                ", rotate=" + rotate +
                '}';
    }
}
