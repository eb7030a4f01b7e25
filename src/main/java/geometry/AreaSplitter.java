package geometry;

import android.util.Pair;

import com.prisario.photoeditor.view.collage.CollageLine;
import com.prisario.photoeditor.view.collage.CollagePiece;
import com.prisario.photoeditor.view.collage.CollagePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a collage piece (edges left A, top B, right C, bottom D) by new lines, in unit
 * coordinates. A new line spans the piece: its sides are the piece's edges it ends on, and the
 * piece's edges parallel to it are its lower (smaller coordinate) and upper neighbours until
 * CollageLayout.linkLines finds nearer ones. Each new piece's corners are the crossings of its
 * edges, so they follow when a line moves.
 */
public abstract class AreaSplitter {

    /**
     * The piece bounded by the four lines.
     */
    public static CollagePiece createPiece(CollageLine left, CollageLine top, CollageLine right, CollageLine bottom) {
        CollagePiece piece = new CollagePiece(left, top, right, bottom);
        // The corners are A top-left, B bottom-left, C top-right and D bottom-right, each the
        // crossing of two edges.
        piece.anchorA = new CollagePoint(top, left);
        piece.anchorB = new CollagePoint(bottom, left);
        piece.anchorC = new CollagePoint(top, right);
        piece.anchorD = new CollagePoint(bottom, right);
        return piece;
    }

    /**
     * A line across the piece at the fraction ratio of its height (direction 0, horizontal) or of
     * its width (1, vertical).
     */
    public static CollageLine createLine(CollagePiece piece, int direction, float ratio) {
        piece.resetAnchors();
        CollagePoint start = new CollagePoint();
        CollagePoint end = new CollagePoint();
        CollageLine line;
        if (direction == 0) {
            // The start lies down the left side (A to B) and the end down the right side (C to D).
            // For the unit square, ratio 0.25 gives (0, 0.25) to (1, 0.25).
            MathUtils2.interpolate(start, piece.anchorA, piece.anchorB, ratio);
            MathUtils2.interpolate(end, piece.anchorC, piece.anchorD, ratio);
            line = new CollageLine(start, end, 0);
            // The line ends on the left and right edges. The top edge is its lower neighbour and
            // the bottom edge its upper one, since y grows downward.
            line.sideA = piece.edgeA;
            line.sideB = piece.edgeC;
            line.lowerLine = piece.edgeB;
            line.upperLine = piece.edgeD;
        } else {
            // The start lies along the top side (A to C) and the end along the bottom (B to D), so
            // the ratio measures the width.
            MathUtils2.interpolate(start, piece.anchorA, piece.anchorC, ratio);
            MathUtils2.interpolate(end, piece.anchorB, piece.anchorD, ratio);
            line = new CollageLine(start, end, 1);
            line.sideA = piece.edgeB;
            line.sideB = piece.edgeD;
            line.lowerLine = piece.edgeA;
            line.upperLine = piece.edgeC;
        }
        return line;
    }

    /**
     * count - 1 lines that cut the piece into count equal parts.
     */
    public static List<CollageLine> createEqualLines(CollagePiece piece, int direction, int count) {
        List<CollageLine> lines = new ArrayList<>();
        // count 3 gives the ratios 1/3 and 2/3. A count of 1 or less gives no lines.
        for (int i = 1; i < count; i++) {
            lines.add(createLine(piece, direction, i / (float) count));
        }
        return lines;
    }

    /**
     * One line per ratio, in the given (ascending) order.
     */
    public static List<CollageLine> createLines(CollagePiece piece, int direction, String[] ratios) {
        List<CollageLine> lines = new ArrayList<>();
        for (String ratio : ratios) {
            // The ratios are not sorted here, though createAreas needs them ascending. A string
            // that is not a number throws NumberFormatException.
            lines.add(createLine(piece, direction, Float.parseFloat(ratio.trim())));
        }
        return lines;
    }

    /**
     * The pieces between the piece's edges and the parallel lines, top to bottom or left to right.
     */
    public static List<CollagePiece> createAreas(CollagePiece piece, List<CollageLine> lines) {
        List<CollagePiece> pieces = new ArrayList<>();
        // With no lines the result is one piece over the same four edges.
        if (lines.isEmpty()) {
            pieces.add(createPiece(piece.edgeA, piece.edgeB, piece.edgeC, piece.edgeD));
            return pieces;
        }
        // The direction is read from the first line alone, so all lines must share it.
        boolean horizontal = lines.get(0).direction == 0;
        CollageLine previous = horizontal ? piece.edgeB : piece.edgeA;
        // n lines give n + 1 pieces. The last piece ends at the far edge (bottom or right).
        for (int i = 0; i <= lines.size(); i++) {
            CollageLine next = i < lines.size() ? lines.get(i) : (horizontal ? piece.edgeD : piece.edgeC);
            pieces.add(horizontal ? createPiece(piece.edgeA, previous, piece.edgeC, next)
                    : createPiece(previous, piece.edgeB, next, piece.edgeD));
            previous = next;
        }
        return pieces;
    }

    /**
     * A grid: horizontal and vertical lines that all span the whole piece.
     */
    public static Pair<List<CollageLine>, List<CollageLine>> createCrossLines(CollagePiece piece, String[] horizontalRatios,
                                                                             String[] verticalRatios) {
        return new Pair<>(createLines(piece, 0, horizontalRatios), createLines(piece, 1, verticalRatios));
    }

    /**
     * The grid's cells, row by row.
     */
    public static List<CollagePiece> createCrossAreas(CollagePiece piece, List<CollageLine> horizontalLines,
                                                      List<CollageLine> verticalLines) {
        List<CollagePiece> pieces = new ArrayList<>();
        // Rows times columns: one horizontal and two vertical lines give 2 x 3 = 6 cells. Both
        // lists must be ascending.
        for (int row = 0; row <= horizontalLines.size(); row++) {
            CollageLine top = row == 0 ? piece.edgeB : horizontalLines.get(row - 1);
            CollageLine bottom = row == horizontalLines.size() ? piece.edgeD : horizontalLines.get(row);
            for (int column = 0; column <= verticalLines.size(); column++) {
                CollageLine left = column == 0 ? piece.edgeA : verticalLines.get(column - 1);
                CollageLine right = column == verticalLines.size() ? piece.edgeC : verticalLines.get(column);
                pieces.add(createPiece(left, top, right, bottom));
            }
        }
        return pieces;
    }

    /**
     * A pinwheel: a centre piece of the given share of the piece's width and height, and four
     * pieces turning around it (clockwise, or anticlockwise when reversed). The four lines hold
     * the centre: each stops at its opposite line.
     */
    public static Pair<List<CollageLine>, List<CollagePiece>> splitSpiral(CollagePiece piece, boolean reverse,
                                                                          float centerWidthRatio, float centerHeightRatio) {
        // centerWidthRatio 0.5 puts the centre between 0.25 and 0.75 of the width.
        float left = (1 - centerWidthRatio) / 2;
        float right = (1 + centerWidthRatio) / 2;
        float top = (1 - centerHeightRatio) / 2;
        float bottom = (1 + centerHeightRatio) / 2;
        // All four lines first span the whole piece; the branches below shorten them.
        CollageLine h1 = createLine(piece, 0, top);
        CollageLine h2 = createLine(piece, 0, bottom);
        CollageLine v1 = createLine(piece, 1, left);
        CollageLine v2 = createLine(piece, 1, right);
        // Nothing lies between h1 and h2, or between v1 and v2, so each pair are each other's
        // neighbours.
        h1.upperLine = h2;
        h2.lowerLine = h1;
        v1.upperLine = v2;
        v2.lowerLine = v1;
        List<CollagePiece> pieces = new ArrayList<>();
        if (!reverse) {
            // h1 runs from the left edge to v2, v2 from the top edge to h2, h2 from v1 to the
            // right edge, v1 from h1 to the bottom edge.
            h1.end.posX = v2.start.posX;
            h1.sideB = v2;
            v2.end.posY = h2.start.posY;
            v2.sideB = h2;
            h2.start.posX = v1.start.posX;
            h2.sideA = v1;
            v1.start.posY = h1.start.posY;
            v1.sideA = h1;
            // The pieces are added as top, right, bottom, left, followed by the centre.
            pieces.add(createPiece(piece.edgeA, piece.edgeB, v2, h1));
            pieces.add(createPiece(v2, piece.edgeB, piece.edgeC, h2));
            pieces.add(createPiece(v1, h2, piece.edgeC, piece.edgeD));
            pieces.add(createPiece(piece.edgeA, h1, v1, piece.edgeD));
        } else {
            // h1 runs from v1 to the right edge, v1 from the top edge to h2, h2 from the left edge
            // to v2, v2 from h1 to the bottom edge.
            h1.start.posX = v1.start.posX;
            h1.sideA = v1;
            v1.end.posY = h2.start.posY;
            v1.sideB = h2;
            h2.end.posX = v2.start.posX;
            h2.sideB = v2;
            v2.start.posY = h1.start.posY;
            v2.sideA = h1;
            // Reversed, the pieces are added as top, left, bottom, right, followed by the centre.
            pieces.add(createPiece(v1, piece.edgeB, piece.edgeC, h1));
            pieces.add(createPiece(piece.edgeA, piece.edgeB, v1, h2));
            pieces.add(createPiece(piece.edgeA, h2, v2, piece.edgeD));
            pieces.add(createPiece(v2, h1, piece.edgeC, piece.edgeD));
        }
        // The centre is always the last of the five pieces.
        pieces.add(createPiece(v1, h1, v2, h2));
        List<CollageLine> lines = new ArrayList<>();
        lines.add(h1);
        lines.add(v1);
        lines.add(h2);
        lines.add(v2);
        for (CollageLine line : lines) {
            // Lengths are taken after the ends were cut. With width ratio 0.5 on the unit square,
            // h1 (not reversed) runs from 0 to 0.75, so its length is 0.75.
            line.length = LineUtils.length(line);
        }
        return new Pair<>(lines, pieces);
    }
}
