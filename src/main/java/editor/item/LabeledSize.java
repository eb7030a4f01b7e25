/*
 * Immutable-by-convention pairing of a display label and a pixel size with its index; all fields
 * stay public, and label has no getter.
 */
package editor.item;

public class LabeledSize {
    public String label;
    public int width;
    public int height;
    public int index;

    public LabeledSize(int index, String label, int width, int height) {
        this.index = index;
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getIndex() {
        return this.index;
    }
}
