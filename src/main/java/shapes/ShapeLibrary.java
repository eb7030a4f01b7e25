/*
 * Builds a fixed catalog of cutout shapes in seven categories and serves it through a lazily
 * created singleton. The catalog lives in two static lists: getInstance fills them via fillShapes
 * before publishing the instance, and the getters return those same lists. Each ShapeEntity's
 * second constructor argument equals the number passed to the ShapeCategory added just before its
 * block. Categories are added in the order 0, 2, 1, 5, 6, 3, 4, so list position and category
 * number differ.
 */
package shapes;

import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;

import java.util.ArrayList;
import java.util.List;

import app.res2.ResStyle;

public class ShapeLibrary {

    /**
     * Volatile so the double-checked read in getInstance sees the instance only after the lists
     * were filled.
     */
    public static volatile ShapeLibrary instance;
    /**
     * Static and shared by every caller; the getters hand out these same lists, so changes made
     * through them affect all users.
     */
    public static final List<ShapeCategory> categories = new ArrayList<>();
    public static final List<ShapeEntity> shapes = new ArrayList<>();

    /**
     * Construction does nothing; the data sits in the static lists.
     */
    public ShapeLibrary() {
    }

    /**
     * The lists are filled once, inside the lock, before the instance is published.
     */
    public static ShapeLibrary getInstance() {
        if (instance == null) {
            synchronized (ShapeLibrary.class) {
                if (instance == null) {
                    fillShapes();
                    instance = new ShapeLibrary();
                }
            }
        }
        return instance;
    }

    /**
     * Clears both lists first, so calling it again rebuilds the same 98 shapes and 7 categories
     * instead of appending duplicates. It is public, so a direct call rebuilds lists that other
     * callers already hold.
     */
    public static void fillShapes() {
        shapes.clear();
        categories.clear();
        // Category 0 block: 12 shapes, and the only block whose entries use negative first
        // arguments.
        categories.add(new ShapeCategory(ResStyle.BASIC, 0));
        {
            int sort = 0;
            shapes.add(new ShapeEntity(-3, sort));
            shapes.add(new ShapeEntity(-8, sort));
            shapes.add(new ShapeEntity(-9, sort));
            shapes.add(new ShapeEntity(-14, sort));
            shapes.add(new ShapeEntity(0, sort));
            {
                // Two entries share first argument 0; this one differs only by setRadius(20), so
                // shapes are not unique by that argument alone.
                ShapeEntity entity = new ShapeEntity(0, sort);
                entity.setRadius(20);
                shapes.add(entity);
            }
            shapes.add(new ShapeEntity(-1, sort));
            shapes.add(new ShapeEntity(-15, sort));
            shapes.add(new ShapeEntity(-16, sort));
            shapes.add(new ShapeEntity(-17, sort));
            shapes.add(new ShapeEntity(-18, sort));
            shapes.add(new ShapeEntity(-19, sort));
        }
        // Categories 2, 1, 5, 6 and 4 each get 10 shapes; within a block the first arguments are
        // not in ascending order, and callers see list order.
        categories.add(new ShapeCategory(ResStyle.SHIELD, 2));
        {
            int sort = 2;
            shapes.add(new ShapeEntity(249, sort));
            shapes.add(new ShapeEntity(250, sort));
            shapes.add(new ShapeEntity(251, sort));
            shapes.add(new ShapeEntity(247, sort));
            shapes.add(new ShapeEntity(248, sort));
            shapes.add(new ShapeEntity(252, sort));
            shapes.add(new ShapeEntity(253, sort));
            shapes.add(new ShapeEntity(254, sort));
            shapes.add(new ShapeEntity(255, sort));
            shapes.add(new ShapeEntity(256, sort));
        }
        categories.add(new ShapeCategory(ResStyle.ASYMMETRIC, 1));
        {
            int sort = 1;
            shapes.add(new ShapeEntity(239, sort));
            shapes.add(new ShapeEntity(240, sort));
            shapes.add(new ShapeEntity(237, sort));
            shapes.add(new ShapeEntity(238, sort));
            shapes.add(new ShapeEntity(241, sort));
            shapes.add(new ShapeEntity(242, sort));
            shapes.add(new ShapeEntity(243, sort));
            shapes.add(new ShapeEntity(244, sort));
            shapes.add(new ShapeEntity(245, sort));
            shapes.add(new ShapeEntity(246, sort));
        }
        categories.add(new ShapeCategory(ResStyle.MY, 5));
        {
            int sort = 5;
            shapes.add(new ShapeEntity(309, sort));
            shapes.add(new ShapeEntity(310, sort));
            shapes.add(new ShapeEntity(311, sort));
            shapes.add(new ShapeEntity(312, sort));
            shapes.add(new ShapeEntity(303, sort));
            shapes.add(new ShapeEntity(304, sort));
            shapes.add(new ShapeEntity(305, sort));
            shapes.add(new ShapeEntity(306, sort));
            shapes.add(new ShapeEntity(307, sort));
            shapes.add(new ShapeEntity(308, sort));
        }
        categories.add(new ShapeCategory(ResStyle.ORO, 6));
        {
            int sort = 6;
            shapes.add(new ShapeEntity(317, sort));
            shapes.add(new ShapeEntity(318, sort));
            shapes.add(new ShapeEntity(319, sort));
            shapes.add(new ShapeEntity(320, sort));
            shapes.add(new ShapeEntity(313, sort));
            shapes.add(new ShapeEntity(314, sort));
            shapes.add(new ShapeEntity(315, sort));
            shapes.add(new ShapeEntity(316, sort));
            shapes.add(new ShapeEntity(321, sort));
            shapes.add(new ShapeEntity(322, sort));
        }
        categories.add(new ShapeCategory(ResStyle.EMBLEM, 3));
        {
            // offset++ hands out 257 through 291 for the first 35 entries, and the last entry uses
            // 292, so this block holds 36 shapes numbered 257 to 292 in order, matching the
            // trailing counts.
            int offset = 257;
            int sort = 3;
            shapes.add(new ShapeEntity(offset++, sort)); // 1
            shapes.add(new ShapeEntity(offset++, sort)); // 2
            shapes.add(new ShapeEntity(offset++, sort)); // 3
            shapes.add(new ShapeEntity(offset++, sort)); // 4
            shapes.add(new ShapeEntity(offset++, sort)); // 5
            shapes.add(new ShapeEntity(offset++, sort)); // 6
            shapes.add(new ShapeEntity(offset++, sort)); // 7
            shapes.add(new ShapeEntity(offset++, sort)); // 8
            shapes.add(new ShapeEntity(offset++, sort)); // 9
            shapes.add(new ShapeEntity(offset++, sort)); // 10
            shapes.add(new ShapeEntity(offset++, sort)); // 11
            shapes.add(new ShapeEntity(offset++, sort)); // 12
            shapes.add(new ShapeEntity(offset++, sort)); // 13
            shapes.add(new ShapeEntity(offset++, sort)); // 14
            shapes.add(new ShapeEntity(offset++, sort)); // 15
            shapes.add(new ShapeEntity(offset++, sort)); // 16
            shapes.add(new ShapeEntity(offset++, sort)); // 17
            shapes.add(new ShapeEntity(offset++, sort)); // 18
            shapes.add(new ShapeEntity(offset++, sort)); // 19
            shapes.add(new ShapeEntity(offset++, sort)); // 20
            shapes.add(new ShapeEntity(offset++, sort)); // 21
            shapes.add(new ShapeEntity(offset++, sort)); // 22
            shapes.add(new ShapeEntity(offset++, sort)); // 23
            shapes.add(new ShapeEntity(offset++, sort)); // 24
            shapes.add(new ShapeEntity(offset++, sort)); // 25
            shapes.add(new ShapeEntity(offset++, sort)); // 26
            shapes.add(new ShapeEntity(offset++, sort)); // 27
            shapes.add(new ShapeEntity(offset++, sort)); // 28
            shapes.add(new ShapeEntity(offset++, sort)); // 29
            shapes.add(new ShapeEntity(offset++, sort)); // 30
            shapes.add(new ShapeEntity(offset++, sort)); // 31
            shapes.add(new ShapeEntity(offset++, sort)); // 32
            shapes.add(new ShapeEntity(offset++, sort)); // 33
            shapes.add(new ShapeEntity(offset++, sort)); // 34
            shapes.add(new ShapeEntity(offset++, sort)); // 35

            // No increment here, since offset is not read again.
            shapes.add(new ShapeEntity(offset, sort)); // 36
        }
        // This block continues right after the previous block's 292, using 293 through 302 but not
        // in ascending order.
        categories.add(new ShapeCategory(ResStyle.NATURE, 4));
        {
            int sort = 4;

            shapes.add(new ShapeEntity(300, sort));
            shapes.add(new ShapeEntity(293, sort));
            shapes.add(new ShapeEntity(294, sort));
            shapes.add(new ShapeEntity(295, sort));
            shapes.add(new ShapeEntity(298, sort));
            shapes.add(new ShapeEntity(299, sort));
            shapes.add(new ShapeEntity(296, sort));
            shapes.add(new ShapeEntity(297, sort));
            shapes.add(new ShapeEntity(301, sort));
            shapes.add(new ShapeEntity(302, sort));
        }
    }

    /**
     * Returns the static list itself: all 98 shapes in the order fillShapes added them, grouped by
     * category block.
     */
    public List<ShapeEntity> getShapes() {
        return shapes;
    }

    /**
     * Returns the static category list itself, in insertion order rather than by category number.
     */
    public List<ShapeCategory> getCategories() {
        return categories;
    }
}
