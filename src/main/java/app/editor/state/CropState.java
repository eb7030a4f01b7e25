/*
 * Records crop settings for undo as two CropSnapshot values, current and backup, each bundling
 * flags, an index, a server image, a path and the crop view's info. Snapshots compare by value, so
 * two snapshots built separately from the same settings are equal.
 */
package app.editor.state;

import com.prisario.photoeditor.entity.ServerImage;
import com.welmerix.crop.CropView;

import java.util.Objects;

public class CropState implements Releasable {
    /**
     * Plain mutable holder; index starts at 0 and every other field starts at false or null.
     */
    public static class CropSnapshot {
        public boolean enabled;
        public int index = 0;
        public boolean flipped;
        public ServerImage image;
        public String path;
        public boolean mirrored;
        public CropView.CropInfo cropInfo;

        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CropSnapshot that = (CropSnapshot) o;
            // Objects.equals counts two nulls as equal, so snapshots with no image, path or crop
            // info can still match.
            if (this.enabled == that.enabled && this.index == that.index && this.flipped == that.flipped && this.mirrored == that.mirrored && Objects.equals(this.image, that.image) && Objects.equals(this.path, that.path) && Objects.equals(this.cropInfo, that.cropInfo)) {
                return result;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes exactly the seven fields that equals compares, so equal snapshots give equal
            // hash codes.
            return Objects.hash(new Object[]{Boolean.valueOf(this.enabled), Integer.valueOf(this.index), Boolean.valueOf(this.flipped), this.image, this.path, Boolean.valueOf(this.mirrored), this.cropInfo});
        }
    }

    public CropSnapshot current;
    public CropSnapshot backup;

    public void setCurrent(CropSnapshot current) {
        this.current = current;
    }

    public CropSnapshot getCurrent() {
        return this.current;
    }

    public void setBackup(CropSnapshot backup) {
        this.backup = backup;
    }

    public CropSnapshot getBackup() {
        return this.backup;
    }

    @Override
    public void release() {
    }
}
