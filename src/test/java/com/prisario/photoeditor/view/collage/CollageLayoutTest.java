package com.prisario.photoeditor.view.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import com.prisario.photoeditor.view.collage.template.AreaInfo;
import com.prisario.photoeditor.view.collage.template.Template;
import com.widget.library.ActivityTracker;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The collage geometry in a 1000 x 800 layout with the outer border, the gap and the corners at
 * half strength: the border is 40 (a tenth of the short side, halved), each inner edge steps in by
 * the gap, 20; lines move within their neighbours.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageLayoutTest {

    @Before
    public void setUp() {
        ActivityTracker.getInstance().initialize(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        // These fields are static, so they carry over between tests and are reset each time; 50
        // gives the half-strength border, gap and corners that the expected numbers are worked
        // from.
        CollageScale.fixedAspect = false;
        CollageScale.ratioFirst = 50;
        CollageScale.ratioSecond = 50;
        CollageScale.ratioThird = 50;
    }

    private static Template template(AreaInfo... actions) {
        Template template = new Template();
        template.setThumbPath("t_" + actions.length + "_1");
        template.setAreaInfos(Arrays.asList(actions));
        return template;
    }

    private static AreaInfo grid(String horizontal, String vertical, String shapes) {
        AreaInfo info = new AreaInfo();
        info.setType(AreaInfo.TYPE_GRID);
        info.setHorizontalLines(horizontal);
        info.setVerticalLines(vertical);
        info.setShapes(shapes);
        return info;
    }

    private static void assertCorner(float x, float y, PointF corner) {
        assertEquals(x, corner.x, 0.01f);
        assertEquals(y, corner.y, 0.01f);
    }

    @Test
    public void gridPiecesSitInsideTheBorderWithTheGapBetweenThem() {
        // Each list in shapes has one value per piece: four here for a 2 x 2 grid.
        CollageLayout layout = new CollageLayout(template(grid("0.5", "0.5", "0,0,0,0")));
        layout.layout(1000, 800);
        assertEquals(4, layout.getAreas().size());
        assertEquals(2, layout.lines.size());
        assertTrue(layout.hasUniformLines());
        // top left, then top right, bottom left, bottom right
        CollagePiece topLeft = layout.getAreas().get(0);
        // The border is 800 / 10 / 2 = 40. Inside it the layout is 920 x 720, so the middle is at
        // (500, 400). Stepping back by the gap of 20 gives (480, 380).
        assertCorner(40, 40, topLeft.cornerA);
        assertCorner(480, 380, topLeft.cornerD);
        CollagePiece bottomRight = layout.getAreas().get(3);
        // The piece starts at 500 + 20 and 400 + 20 and ends at the border, at 1000 - 40 and 800 -
        // 40.
        assertCorner(520, 420, bottomRight.cornerA);
        assertCorner(960, 760, bottomRight.cornerD);
        // a point in the border belongs to no piece; a piece's rounded clip holds its centre
        assertFalse(topLeft.getClipRegion().contains(20, 20));
        // (260, 220) lies well inside the piece and away from its rounded corners.
        assertTrue(topLeft.getClipRegion().contains(260, 220));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fadedEdgesFadeTheCornersToo() {
        // A 100 x 100 opaque piece, all four edges fading over 20: the corners fade with both
        // edges they join, the centre stays opaque.
        Bitmap piece = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        piece.eraseColor(Color.RED);
        CollageFadeEdges fade = new CollageFadeEdges();
        fade.setBounds(new Rect(0, 0, 100, 100));
        fade.setFadeWidth(20);
        fade.setFadeLeft(true);
        fade.setFadeTop(true);
        fade.setFadeRight(true);
        fade.setFadeBottom(true);
        fade.draw(new Canvas(piece));
        // (5, 5) is 5 in from two fading edges, and (94, 94) is 5 in from the right and bottom
        // edges of a 0 to 99 range. The centre is 30 from every edge, beyond the fade width of 20.
        assertTrue(Color.alpha(piece.getPixel(5, 5)) < 64);
        assertTrue(Color.alpha(piece.getPixel(94, 94)) < 64);
        assertEquals(255, Color.alpha(piece.getPixel(50, 50)));
    }

    @Test
    public void aLineMovesItsPiecesAndStopsShortOfItsNeighbour() {
        AreaInfo rows = new AreaInfo();
        rows.setType(AreaInfo.TYPE_LINE);
        rows.setHorizontalLines("0.5");
        rows.setShapes("0,0");
        AreaInfo bottomColumns = new AreaInfo();
        bottomColumns.setType(AreaInfo.TYPE_EQUAL_LINE);
        // Position 1 picks the lower row made by rows, and direction 1 cuts it into columns. That
        // gives 3 pieces in all.
        bottomColumns.setPosition(1);
        bottomColumns.setDirection(1);
        bottomColumns.setEqualCount(2);
        bottomColumns.setShapes("0,0");
        CollageLayout layout = new CollageLayout(template(rows, bottomColumns));
        layout.layout(1000, 800);
        assertEquals(3, layout.getAreas().size());
        assertFalse(layout.hasUniformLines());
        CollageLine middle = layout.lines.get(0);
        CollageLine split = layout.lines.get(1);
        assertEquals(0, middle.direction);
        assertEquals(1, split.direction);
        // the split runs from the middle line to the bottom border
        assertEquals(0.5f, split.length, 0.001f);

        // The middle line goes down a tenth: the top piece grows, both lower pieces shrink.
        assertTrue(middle.tryMove(layout, 0.1f));
        layout.layout(1000, 800);
        // 40 + 720 * 0.6 = 472. The top piece ends 20 above that, at 452; the lower pieces start
        // 20 below it, at 492.
        assertCorner(960, 40 + 720 * 0.6f - 20, layout.getAreas().get(0).cornerD);
        assertCorner(40, 40 + 720 * 0.6f + 20, layout.getAreas().get(1).cornerA);
        assertCorner(520, 40 + 720 * 0.6f + 20, layout.getAreas().get(2).cornerA);

        // Within a tenth of the bottom border the move is refused and the line stays.
        assertFalse(middle.tryMove(layout, 0.35f));
        assertEquals(0.6f, middle.start.posY, 0.001f);
    }

    @Test
    public void aSpiralHoldsTheCentrePieceBetweenFourTurningPieces() {
        AreaInfo spiral = new AreaInfo();
        spiral.setType(AreaInfo.TYPE_SPIRAL);
        spiral.setCenterWidthRatio(0.5f);
        spiral.setCenterHeightRatio(0.5f);
        spiral.setShapes("0,0,0,0,0");
        CollageLayout layout = new CollageLayout(template(spiral));
        layout.layout(1000, 800);
        assertEquals(5, layout.getAreas().size());
        assertEquals(4, layout.lines.size());
        CollagePiece centre = null;
        // The centre piece is found as the one holding the layout's midpoint, so the test does not
        // depend on the order of the pieces.
        for (CollagePiece piece : layout.getAreas()) {
            if (piece.getBounds().contains(500, 400)) {
                centre = piece;
            }
        }
        // Ratios of 0.5 centre the piece over the middle half: from 40 + 230 + 20 = 290 and 40 +
        // 180 + 20 = 240 to 710 and 560.
        assertCorner(40 + 920 * 0.25f + 20, 40 + 720 * 0.25f + 20, centre.cornerA);
        assertCorner(40 + 920 * 0.75f - 20, 40 + 720 * 0.75f - 20, centre.cornerD);
        // the pieces around it reach the border on two sides each
        assertCorner(40, 40, layout.getAreas().get(0).cornerA);
    }
}
