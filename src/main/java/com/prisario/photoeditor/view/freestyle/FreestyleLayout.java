package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.widget.library.DensityUtil;

import java.util.Random;

import shape.LayoutShapeFactory;
import shape.SvgShape;

/**
 * One photo's place on the freestyle canvas: a cell of the cell's shape, centred at
 * (centerX, centerY) in view pixels, baseWidth x baseHeight times scale in size and turned by
 * rotation degrees. The photo fills the cell (centre crop), may be shifted inside it, mirrored,
 * and gets a border of borderRatio per 400 of the cell's shorter side.
 */
public class FreestyleLayout {
    private final Context context;
    private final FreeStyleView freeStyleView;
    /** A copy of the template's cell, so shuffling one canvas never changes the template. */
    private final LayoutInfo cell;
    private final float snapDistance;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private int viewHeight;
    private Bitmap bitmap;
    private int photoIndex = -1;
    private int borderColor;
    private boolean pickerBorderColor;
    private int borderRatio;
    private float baseWidth;
    private float baseHeight;
    private float scale;
    private float rotation;
    private float centerX;
    private float centerY;
    // Where the finger put the centre and how far it scaled, before snapping to the canvas centre
    // or to another layout's width.
    private float freeX;
    private float freeY;
    private float freeScale;
    private boolean horizontalCenter;
    private boolean verticalCenter;
    private FreestyleLayout alignedLayout;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private float photoX;
    private float photoY;

    public FreestyleLayout(Context context, FreeStyleView freeStyleView, LayoutInfo layoutInfo, int viewWidth, int viewHeight) {
        this.context = context;
        this.freeStyleView = freeStyleView;
        this.cell = new LayoutInfo(layoutInfo);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // The snap distance is 6 dp, in pixels, for both the centre lines and the widths.
        snapDistance = DensityUtil.dp2px(context, 6);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Before layout the view's size may be 0, which makes everything 0; resize places the
        // layout once a size comes.
        refresh();
    }

    public LayoutInfo getCell() {
        return cell;
    }

    public int getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setBorderColor(int borderColor, boolean pickerBorderColor) {
        this.borderColor = borderColor;
        this.pickerBorderColor = pickerBorderColor;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
    }

    /** Width to height of the cell: the photo's for a rectangle, the shape's otherwise. */
    private float getRatio() {
        if (cell.getType() == 0) {
            // Type 0 is a rectangle with the photo's ratio, or the preview ratio until a photo is
            // set.
            return bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : cell.getPreviewRatio();
        }
        SvgShape shape = LayoutShapeFactory.getShape(context, cell.getType());
        return shape.getWidth() / shape.getHeight();
    }

    /** Puts the layout back where its cell says, at its cell's size and turn. */
    public void refresh() {
        // The cell's size is a fraction of the view's width. With a size of 0.5 on a 1000 px view
        // and a 4:3 ratio, the cell is 500 x 375.
        baseWidth = viewWidth * cell.getSize();
        baseHeight = baseWidth / getRatio();
        // The cell's centre is given as fractions of the view.
        centerX = freeX = cell.getCenterX() * viewWidth;
        centerY = freeY = cell.getCenterY() * viewHeight;
        scale = freeScale = 1f;
        rotation = cell.getRotate();
        horizontalCenter = verticalCenter = false;
        alignedLayout = null;
        updateMatrix();
    }

    /** A new random place and turn for the shuffle button; refresh moves the layout there. */
    public void randomize(Random random) {
        // nextInt(7) gives 0 to 6, so the centre lands at 0.2 to 0.8 in steps of 0.1 and the turn
        // at -15 to 15 degrees.
        cell.setCenterX(0.2f + random.nextInt(7) / 10f);
        cell.setCenterY(0.2f + random.nextInt(7) / 10f);
        cell.setRotate(random.nextInt(31) - 15);
    }

    private void updateMatrix() {
        matrix.reset();
        // Centre the cell at the origin, then scale and turn about its centre, then move it into
        // place. Another order would scale and turn about a corner.
        matrix.postTranslate(-baseWidth / 2f, -baseHeight / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
    }

    /**
     * A restore (a template just applied) puts the layout where its cell says; otherwise it keeps
     * its place and size and only takes the new photo's ratio.
     */
    public void setBitmap(Bitmap bitmap, boolean restore) {
        this.bitmap = bitmap;
        if (restore) {
            refresh();
        } else {
            // Keeps the width and centre and takes the height from the new ratio.
            baseHeight = baseWidth / getRatio();
            updateMatrix();
        }
    }

    /** The canvas got a new size: place and size follow it in proportion. */
    public void resize(int w, int h, int oldw, int oldh) {
        // With no earlier size there is nothing to scale from, so the layout is placed from its
        // cell.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = w;
            viewHeight = h;
            refresh();
            return;
        }
        float fx = (float) w / viewWidth;
        float fy = (float) h / viewHeight;
        viewWidth = w;
        viewHeight = h;
        baseWidth *= fx;
        // Both sides scale by the width factor so the ratio holds; only the centre's y follows the
        // height.
        baseHeight *= fx;
        centerX *= fx;
        freeX *= fx;
        centerY *= fy;
        freeY *= fy;
        updateMatrix();
    }

    /** Moves the layout; its centre snaps to the canvas's centre lines within a few dp. */
    public void translate(float dx, float dy) {
        freeX += dx;
        freeY += dy;
        // The snap is decided from the free position, so it holds until the finger has moved past
        // the snap distance.
        horizontalCenter = Math.abs(freeX - viewWidth / 2f) < snapDistance;
        verticalCenter = Math.abs(freeY - viewHeight / 2f) < snapDistance;
        centerX = horizontalCenter ? viewWidth / 2f : freeX;
        centerY = verticalCenter ? viewHeight / 2f : freeY;
        // Moving drops the width snap.
        alignedLayout = null;
        updateMatrix();
    }

    /** Scales about (px, py); the width snaps to another layout's width within a few dp. */
    public void applyScale(float factor, float px, float py) {
        float oldScale = scale;
        // freeScale keeps the unsnapped scale, so a snap lets go once the gesture moves the width
        // far enough.
        freeScale *= factor;
        float width = baseWidth * freeScale;
        alignedLayout = null;
        for (FreestyleLayout other : freeStyleView.getFreestyleLayouts()) {
            // Only widths are compared, and the first layout within reach wins.
            if (other != this && Math.abs(other.getWidth() - width) < snapDistance) {
                alignedLayout = other;
                break;
            }
        }
        // Makes the width equal to the other layout's exactly.
        scale = alignedLayout != null ? alignedLayout.getWidth() / baseWidth : freeScale;
        // The factor actually applied this step, snap included. For example, a pivot at 100, a
        // centre at 200 and a factor of 1.5 give 250.
        float applied = scale / oldScale;
        // The free position restarts at the real centre, so the next translate snaps from here.
        centerX = freeX = px + (centerX - px) * applied;
        centerY = freeY = py + (centerY - py) * applied;
        // Scaling drops the centre-line snap.
        horizontalCenter = verticalCenter = false;
        updateMatrix();
    }

    /** Turns the layout by degrees about (px, py). */
    public void applyRotation(float degrees, float px, float py) {
        float[] center = {centerX, centerY};
        Matrix turn = new Matrix();
        turn.setRotate(degrees, px, py);
        // The centre turns about the pivot and the rotation grows by the same amount, so the
        // layout turns as one piece.
        turn.mapPoints(center);
        centerX = freeX = center[0];
        centerY = freeY = center[1];
        rotation += degrees;
        updateMatrix();
    }

    public float getWidth() {
        return baseWidth * scale;
    }

    public boolean isHorizontalCenter() {
        return horizontalCenter;
    }

    public boolean isVerticalCenter() {
        return verticalCenter;
    }

    public boolean isSizeAligned() {
        return alignedLayout != null;
    }

    public float[] getPivotPoints() {
        return new float[]{centerX, centerY};
    }

    /** The corners in view pixels: top-left, top-right, bottom-left, bottom-right (x, y pairs). */
    public float[] getCornerPoints() {
        // The corners are in the cell's own pixels before mapping.
        float[] points = {0, 0, baseWidth, 0, 0, baseHeight, baseWidth, baseHeight};
        matrix.mapPoints(points);
        return points;
    }

    public float[] getPoints() {
        return getCornerPoints();
    }

    /** The corners of the layout whose width this one snapped to. */
    public float[] getAlignedPoints() {
        return alignedLayout != null ? alignedLayout.getCornerPoints() : getCornerPoints();
    }

    public boolean contains(int x, int y) {
        Matrix inverse = new Matrix();
        // A layout scaled to zero cannot be inverted and is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Tests the cell's rectangle, not its shape.
        return point[0] >= 0 && point[0] <= baseWidth && point[1] >= 0 && point[1] <= baseHeight;
    }

    public void flipHorizontal() {
        // Flips touch only the photo's matrix, not the layout's, and do not redraw.
        flipHorizontal = !flipHorizontal;
    }

    public void flipVertical() {
        flipVertical = !flipVertical;
    }

    /** Drops the flips and the photo's shift and puts the layout back where its cell says. */
    public void resetTransform() {
        flipHorizontal = flipVertical = false;
        photoX = photoY = 0;
        refresh();
    }

    /**
     * Shifts the photo inside its cell by a distance in view pixels; it stops where an edge of
     * the photo would come inside the cell.
     */
    public void translatePhoto(float dx, float dy) {
        if (bitmap == null) {
            return;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] vector = {dx, dy};
        // mapVectors drops translation, so the step is only unturned and unscaled into the cell's
        // pixels.
        inverse.mapVectors(vector);
        float photoScale = getPhotoScale();
        // The shift can reach half the overhang. A 300 x 300 cell with an 800 x 600 photo gives a
        // scale of 0.5, so maxX is 50 and maxY is 0.
        float maxX = (bitmap.getWidth() * photoScale - baseWidth) / 2f;
        float maxY = (bitmap.getHeight() * photoScale - baseHeight) / 2f;
        photoX = Math.max(-maxX, Math.min(maxX, photoX + vector[0]));
        photoY = Math.max(-maxY, Math.min(maxY, photoY + vector[1]));
    }

    private float getPhotoScale() {
        // The larger factor makes the photo cover the cell on both sides.
        return Math.max(baseWidth / bitmap.getWidth(), baseHeight / bitmap.getHeight());
    }

    /** The photo in the cell's own pixels: centre crop, then the flips, then the shift. */
    private Matrix getPhotoMatrix() {
        float photoScale = getPhotoScale();
        Matrix photoMatrix = new Matrix();
        photoMatrix.setScale(photoScale, photoScale);
        photoMatrix.postTranslate((baseWidth - bitmap.getWidth() * photoScale) / 2f,
                (baseHeight - bitmap.getHeight() * photoScale) / 2f);
        // The flip is about the cell's centre, after the crop, so the flipped photo stays centred.
        photoMatrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, baseWidth / 2f, baseHeight / 2f);
        // The shift comes after the flip, so it moves in the cell's directions rather than the
        // photo's.
        photoMatrix.postTranslate(photoX, photoY);
        return photoMatrix;
    }

    private Path getShapePath() {
        return LayoutShapeFactory.createPath(context, cell.getType(), new RectF(0, 0, baseWidth, baseHeight), cell.getRadius());
    }

    /** The photo clipped to the cell's shape, with the border inside the outline when withBorder. */
    public void drawLayout(Canvas canvas, boolean withBorder) {
        if (bitmap == null) {
            return;
        }
        Path path = getShapePath();
        canvas.save();
        canvas.concat(matrix);
        // Clipped before drawing, so the photo's overhang stays hidden.
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, getPhotoMatrix(), paint);
        if (withBorder && borderColor != 0 && borderRatio > 0) {
            // Twice the width, since the clip keeps only the inner half of the stroke.
            borderPaint.setColor(borderColor);
            // A shorter side of 400 and a ratio of 10 give a 20 px stroke, 10 of which show, as
            // the ratio per 400 says.
            borderPaint.setStrokeWidth(Math.min(baseWidth, baseHeight) * borderRatio / 200f);
            canvas.drawPath(path, borderPaint);
        }
        canvas.restore();
    }

    /** The whole photo, not clipped to the cell, as the position screen shows it. */
    public void drawSelected(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, getPhotoMatrix(), paint);
        canvas.restore();
    }

    /** The cell's outline in view pixels with the given paint. */
    public void drawBorder(Canvas canvas, Paint paint) {
        Path path = getShapePath();
        // The path is mapped to view pixels rather than drawn through the matrix, so the paint's
        // stroke width is not scaled or turned.
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }
}
