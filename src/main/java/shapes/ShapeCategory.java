package shapes;

/**
 * A category of the shape catalogue: its title string and the sort number its shapes carry.
 */
public class ShapeCategory {

    /**
     * title is a string resource id, not text.
     */
    private final int title;
    /**
     * This is the sort number that this category's shapes carry.
     */
    private final int type;

    public ShapeCategory(int title, int type) {
        this.title = title;
        this.type = type;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
