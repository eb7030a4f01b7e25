/*
 * Orders pieces by their first anchor, top to bottom and then left to right, giving reading order;
 * equal positions compare as 0.
 */
package com.prisario.photoeditor.view.collage;

import java.util.Comparator;

public class CollagePieceComparator implements Comparator<CollagePiece> {
    @Override
    public int compare(CollagePiece a, CollagePiece b) {
        return compareByPosition(a, b);
    }

    public int compareByPosition(CollagePiece a, CollagePiece b) {
        float ay = a.anchorA.posY;
        float by = b.anchorA.posY;
        if (ay < by) {
            return -1;
        } else if (ay == by) {
            float ax = a.anchorA.posX;
            float bx = b.anchorA.posX;
            if (ax < bx) {
                return -1;
            } else if (ax == bx) {
                return 0;
            }
        }
        return 1;
    }
}
