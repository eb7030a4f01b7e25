/*
 * Models one cell of a collage: four corners laid out from anchor fractions and the layout size, a
 * clip path and region built from them, and a bitmap placed through a chain of matrices. layout
 * computes the corners, bounds, placeholder position and faded sides; buildClipPath then builds
 * the path and clipRegion from those corners and refreshes the placement; setBitmap computes the
 * fit and fill matrices. Every edit changes userMatrix or rotationMatrix and then calls
 * updateTransform, which rebuilds the bitmapMatrix and bitmapRect used by draw and drawWithMask.
 * Gesture rotation and translation snap to right angles and to zero offset, and hold there until
 * the gesture has built up past a threshold.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.widget.library.ActivityTracker;
import com.widget.library.DensityUtil;

import app.res.DrawableRes;

import util.FloatUtils;
import util.MatrixUtils;

import shape.ShapePaths;

import geometry.MathUtils2;

import java.util.Arrays;
import java.util.List;

public class CollagePiece {
    /**
     * True while displayMatrix holds fillMatrix rather than fitMatrix; updateDisplayMatrix reads
     * it to decide which one to reapply.
     */
    public boolean alternate;
    public final RectF bounds = new RectF();
    public final Path path = new Path();
    /**
     * Integer copy of bounds, set in layout; buildClipPath uses it as the clip when turning the
     * path into clipRegion.
     */
    public final Region region = new Region();
    public final Region clipRegion = new Region();

    public int index = -1;
    public Bitmap bitmap;
    public Paint bitmapPaint;
    /**
     * Final placement, rebuilt by updateTransform from displayMatrix, userMatrix and
     * rotationMatrix.
     */
    public Matrix bitmapMatrix = new Matrix();
    /**
     * The bitmap's full rectangle mapped through bitmapMatrix; its centre is the pivot for flips,
     * rotate90, rotateTo and the zoom steps.
     */
    public RectF bitmapRect = new RectF();
    public Paint fillPaint;
    public Drawable placeholder;

    /**
     * fitMatrix and fillMatrix are the two centred placements from updateDisplayMatrix;
     * displayMatrix holds a copy of whichever one is active.
     */
    public Matrix fitMatrix = new Matrix();
    public Matrix fillMatrix = new Matrix();
    public Matrix displayMatrix = new Matrix();

    /**
     * Gesture edits applied on top of displayMatrix; resetMatrix and toggleAlternate clear them.
     */
    public Matrix userMatrix = new Matrix();
    /**
     * Slider rotation and zoom, kept apart so rotateTo can apply deltas from lastRotation;
     * applyRotation folds it into userMatrix.
     */
    public Matrix rotationMatrix = new Matrix();
    public float lastRotation;
    /**
     * Rotation accumulated while the angle sits on a multiple of 90 degrees; it is reset to 0 once
     * the angle leaves it.
     */
    public float rotationSnapSum;
    public boolean rotationSnapped;

    public Paint borderPaint;
    public float borderWidth;
    public int borderColor = 0;
    /**
     * bounds truncated to ints and pushed out by half the fade width on each movable edge;
     * drawWithMask clips to it, and with fixedAspect it is the placement box.
     */
    public Rect clipBounds = new Rect();
    public CollageFadeEdges fadeEdges = new CollageFadeEdges();

    public final void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xffe5e5e5);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);

        // The placeholder vector is loaded with the resources of ActivityTracker's top activity,
        // so one must exist when a piece is constructed.
        placeholder = VectorDrawableCompat.create(ActivityTracker.getInstance().getTopActivity().getResources(),
                DrawableRes.collage_placeholder, null);
    }

    /**
     * As laid out, A is top-left, B bottom-left, C top-right and D bottom-right. So edgeA joins A
     * and B (left), edgeB joins A and C (top), edgeC joins C and D (right) and edgeD joins B and D
     * (bottom), matching how layout and getEdgeMidpoint pair them.
     */
    public PointF cornerA = new PointF();
    public PointF cornerB = new PointF();
    public PointF cornerC = new PointF();
    public PointF cornerD = new PointF();

    public CollageLine edgeA;
    public CollageLine edgeB;
    public CollageLine edgeC;
    public CollageLine edgeD;

    /**
     * Anchors supply posX and posY as fractions, which layout multiplies by the available size.
     */
    public CollagePoint anchorA;
    public CollagePoint anchorB;
    public CollagePoint anchorC;
    public CollagePoint anchorD;
    public int shapeType;

    /**
     * Shares the other piece's edges and anchors by reference; corners, matrices, bitmap and
     * paints start fresh.
     */
    public CollagePiece(CollagePiece other) {
        edgeA = other.edgeA;
        edgeB = other.edgeB;
        edgeC = other.edgeC;
        edgeD = other.edgeD;
        anchorA = other.anchorA;
        anchorB = other.anchorB;
        anchorC = other.anchorC;
        anchorD = other.anchorD;
        initPaints();
    }

    /**
     * Post-concatenation applies displayMatrix first, then userMatrix, then rotationMatrix, so
     * edits act in view coordinates on the already placed bitmap. With no bitmap nothing changes
     * and bitmapRect keeps its last value.
     */
    public void updateTransform() {
        if (bitmap != null) {
            bitmapMatrix.reset();
            bitmapMatrix.set(displayMatrix);

            bitmapMatrix.postConcat(userMatrix);
            bitmapMatrix.postConcat(rotationMatrix);

            bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            bitmapMatrix.mapRect(bitmapRect);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Drops gesture edits and returns to the fit placement; rotationMatrix is left as it is.
     */
    public void resetMatrix() {
        displayMatrix.set(fitMatrix);
        alternate = false;
        userMatrix.reset();
        updateTransform();
    }

    /**
     * Applies one gesture rotation step about (px, py) to userMatrix, snapping onto multiples of
     * 90 degrees.
     */
    public void rotate(float rotation, float px, float py) {

        // Rounding to three decimals lets a snapped angle compare exactly equal to a multiple of
        // 90 below.
        float rx = FloatUtils.round(MatrixUtils.getRotation(userMatrix), 3);

        float degrees = 0;

        // within 5 degrees of a multiple of 90, rotate onto it
        if (rotation > 0) {
            // The step becomes the unsigned distance to that multiple, signed by the gesture
            // direction. Example: rx = 87 with a positive gesture gives degrees = 3, landing on
            // 90. An angle exactly on a multiple matches no open range and keeps the plain step.
            if (rx > -5 && rx < 0 || rx > 0 && rx < 5) {
                degrees = Math.abs(rx);
            } else if (rx > 85 && rx < 90 || rx > 90 && rx < 95) {

                degrees = Math.abs(rx - 90);
            } else if (rx > 175 && rx < 180) {

                degrees = Math.abs(rx - 180);
            } else if (rx > -180 && rx < -175) {
                degrees = Math.abs(180 + rx);
            } else if (rx > -90 && rx < -85 || rx > -95 && rx < -90) {
                degrees = Math.abs(90 + rx);
            } else {
                degrees = rotation;
            }
        } else {
            // Same ranges for a negative gesture with the distance negated; rx = -87 gives -3,
            // landing on -90.
            if (rx > -5 && rx < 0 || rx > 0 && rx < 5) {
                degrees = -Math.abs(rx);
            } else if (rx > 85 && rx < 90 || rx > 90 && rx < 95) {

                degrees = -Math.abs(rx - 90);
            } else if (rx > 175 && rx < 180) {

                degrees = -Math.abs(rx - 180);
            } else if (rx > -180 && rx < -175) {
                degrees = -Math.abs(180 + rx);
            } else if (rx > -90 && rx < -85 || rx > -95 && rx < -90) {
                degrees = -Math.abs(90 + rx);
            } else {
                degrees = rotation;
            }
        }
        // once snapped, hold until the accumulated rotation reaches 10 degrees
        if (rx % 90 == 0) {
            rotationSnapped = true;
            rotationSnapSum += degrees;
            // Example: sitting at 90 with steps of 2, the sums 2, 4, 6 and 8 are dropped; at 10
            // the step of 2 is applied, moving the angle to 92, and the next call resets the sum.
            if (Math.abs(rotationSnapSum) < 10) {
                degrees = 0;
            }
        } else {
            rotationSnapped = false;
            rotationSnapSum = 0;
        }

        userMatrix.postRotate(degrees, px, py);
        updateTransform();
    }

    /**
     * Clamps the step so MatrixUtils.getScale(userMatrix) times the factor is at least 0.1.
     * Example: a scale of 0.2 and a factor of 0.25 would give 0.05, so the factor becomes 0.5, for
     * a result of 0.1.
     */
    public void scale(float scaleFactor, float px, float py) {
        float sx = MatrixUtils.getScale(userMatrix);
        if (sx * scaleFactor < 0.1f) {
            scaleFactor = .1f / sx;
        }
        userMatrix.postScale(scaleFactor, scaleFactor, px, py);
        updateTransform();
    }

    public void setShapeType(int shape) {
        this.shapeType = shape;
    }

    /**
     * Pivoting on the placed bitmap's centre flips it in place instead of about the canvas origin.
     */
    public void flipHorizontal() {
        userMatrix.postScale(-1.0f, 1.0f, bitmapRect.centerX(), bitmapRect.centerY());
        updateTransform();
    }

    public void flipVertical() {
        userMatrix.postScale(1.0f, -1.0f, bitmapRect.centerX(), bitmapRect.centerY());
        updateTransform();
    }

    public void rotate90() {
        rotationMatrix.postRotate(90.0f, bitmapRect.centerX(), bitmapRect.centerY());
        updateTransform();
    }

    /**
     * Turns by the difference from the last target, so the argument is an absolute angle. Example:
     * lastRotation 30 and rotateTo(45) post-rotates by 15.
     */
    public void rotateTo(float degrees) {
        float delta = degrees - lastRotation;
        rotationMatrix.postRotate(delta, bitmapRect.centerX(), bitmapRect.centerY());
        lastRotation = degrees;
        updateTransform();
    }

    /**
     * Each nudge post-translates userMatrix by 10 pixels along one axis.
     */
    public void moveUp() {
        userMatrix.postTranslate(0.0f, 10.0f);
        updateTransform();
    }

    public void moveLeft() {
        userMatrix.postTranslate(-10.0f, 0.0f);
        updateTransform();
    }

    public void moveRight() {
        userMatrix.postTranslate(10.0f, 0.0f);
        updateTransform();
    }

    public void moveDown() {
        userMatrix.postTranslate(0.0f, -10.0f);
        updateTransform();
    }

    public void zoomIn() {
        // Zoom steps go into rotationMatrix rather than userMatrix, so resetRotation also undoes
        // them and applyRotation folds them in.
        rotationMatrix.postScale(1.1f, 1.1f, bitmapRect.centerX(), bitmapRect.centerY());
        updateTransform();
    }

    public void zoomOut() {
        rotationMatrix.postScale(0.9f, 0.9f, bitmapRect.centerX(), bitmapRect.centerY());
        updateTransform();
    }

    /**
     * Translation accumulated while the offset sits at zero on that axis; it is reset to 0 once
     * the offset leaves zero.
     */
    public float sumRectDeltaX = 0.0f;
    public float sumRectDeltaY = 0.0f;
    public boolean snappedX, snappedY;

    /**
     * Moves the bitmap by a gesture delta, snapping each axis's offset onto zero and holding it
     * there.
     */
    public void translate(float deltaX, float deltaY) {
        // Offsets of the bitmap against bounds as MatrixUtils reports them for userMatrix, rounded
        // so a snapped value equals zero exactly.
        float rx = FloatUtils.round(MatrixUtils.getTranslateX(userMatrix, bounds), 3);
        float ry = FloatUtils.round(MatrixUtils.getTranslateY(userMatrix, bounds), 3);

        // offsets closer than 20 to zero snap onto zero
        if (deltaX > 0) {
            // This applies only when moving toward zero: rx = -12 with deltaX = 3 becomes deltaX =
            // 12, landing on 0. A move away keeps its delta.
            if (rx < 0 && rx > -20) {
                deltaX = 0 - rx;
            }
        } else {
            if (rx > 0 && rx < 20) {
                deltaX = 0 - rx;
            }
        }

        if (deltaY > 0) {
            if (ry < 0 && ry > -20) {
                deltaY = 0 - ry;
            }
        } else {
            if (ry > 0 && ry < 20) {
                deltaY = 0 - ry;
            }
        }
        // At zero, moves are swallowed until their sum reaches 40 in either direction. Example:
        // steps of 15 give sums of 15 and 30, both dropped; at 45 the step of 15 is applied.
        if (rx == 0) {
            snappedX = true;
            sumRectDeltaX += deltaX;
            if (Math.abs(sumRectDeltaX) < 40) {
                deltaX = 0;
            }
        } else {
            snappedX = false;
            sumRectDeltaX = 0;
        }
        if (ry == 0) {
            snappedY = true;
            sumRectDeltaY += deltaY;
            if (Math.abs(sumRectDeltaY) < 40) {
                deltaY = 0;
            }
        } else {
            snappedY = false;
            sumRectDeltaY = 0;
        }
        userMatrix.postTranslate(deltaX, deltaY);
        updateTransform();
    }

    /**
     * Rebuilds the path and clipRegion from the current corners, then refreshes the placement.
     * layout must run first, so that the corners, bounds and region are current.
     */
    public void buildClipPath(float padding) {
        path.reset();

        PointF tmp = new PointF();

        // For the rectangular type, traces a rounded quadrilateral A, C, D, B. Each corner is cut
        // back padding pixels along both of its edges and replaced by a quadratic curve with the
        // corner as control point. Example: padding 10 on a 100-pixel edge gives a fraction of
        // 0.1, so the curve starts 10 pixels from the corner; padding 0 gives sharp corners.
        if (shapeType == 0) {
            float fa = padding / MathUtils2.distance(cornerA, cornerB);
            MathUtils2.interpolate(tmp, cornerA, cornerB, fa);
            path.moveTo(tmp.x, tmp.y);

            float fb = padding / MathUtils2.distance(cornerA, cornerC);
            MathUtils2.interpolate(tmp, cornerA, cornerC, fb);
            path.quadTo(cornerA.x, cornerA.y, tmp.x, tmp.y);
            MathUtils2.interpolate(tmp, cornerA, cornerC, 1.0f - fb);
            path.lineTo(tmp.x, tmp.y);

            float fc = padding / MathUtils2.distance(cornerC, cornerD);
            MathUtils2.interpolate(tmp, cornerC, cornerD, fc);
            path.quadTo(cornerC.x, cornerC.y, tmp.x, tmp.y);
            MathUtils2.interpolate(tmp, cornerC, cornerD, 1.0f - fc);
            path.lineTo(tmp.x, tmp.y);

            // fd is measured from B, so this point lies padding back from D on the bottom edge,
            // and 1 - fd below gives the point padding from B.
            float fd = 1.0f - padding / MathUtils2.distance(cornerB, cornerD);
            MathUtils2.interpolate(tmp, cornerB, cornerD, fd);
            path.quadTo(cornerD.x, cornerD.y, tmp.x, tmp.y);
            MathUtils2.interpolate(tmp, cornerB, cornerD, 1.0f - fd);
            path.lineTo(tmp.x, tmp.y);

            // Ends padding back from B on the left edge; close joins it to the start point near A.
            float fe = 1.0f - padding / MathUtils2.distance(cornerA, cornerB);
            MathUtils2.interpolate(tmp, cornerA, cornerB, fe);
            path.quadTo(cornerB.x, cornerB.y, tmp.x, tmp.y);

            path.close();

        } else {
            // Other shape types take their outline from ShapePaths for bounds, ignoring the
            // corners and padding.
            Path path1 = ShapePaths.buildShape(shapeType, bounds, 0);
            path.addPath(path1);
        }
        // Intersects the path with the bounds region to form the area returned by getClipRegion.
        clipRegion.setPath(path, region);
        // layout may have moved bounds, so fit, fill and then bitmapMatrix are recomputed.
        updateDisplayMatrix();
        updateTransform();
    }

    public void resetAnchors() {
        // Calls updateFromLines on every anchor, so all four anchors must be set.
        anchorA.updateFromLines();
        anchorB.updateFromLines();
        anchorC.updateFromLines();
        anchorD.updateFromLines();
    }

    /**
     * Places the corners inside the layout size minus padding on every side, then derives bounds,
     * region, placeholder position, faded sides and clipBounds.
     */
    public void layout(CollageLayout layout, final float padding, float space) {
        resetAnchors();

        float resultWidth = layout.getWidth() - 2.0f * padding;
        float resultHeight = layout.getHeight() - 2.0f * padding;

        // Without all four edges, the anchors are scaled into a centred square of side min(width,
        // height). Example: 1000 × 600 with padding 20 gives 960 × 560, a side of 560, offsetX 220
        // and offsetY 20.
        if (hasMissingEdge()) {
            final float ratio = Math.min(resultWidth, resultHeight);

            float offsetX = (resultWidth > resultHeight) ? ((resultWidth - ratio) / 2) : 0;
            float offsetY = (resultHeight > resultWidth) ? ((resultHeight - ratio) / 2) : 0;
            offsetX += padding;
            offsetY += padding;

            cornerA.set(ratio * anchorA.posX + offsetX, ratio * anchorA.posY + offsetY);
            cornerB.set(ratio * anchorB.posX + offsetX, ratio * anchorB.posY + offsetY);
            cornerC.set(ratio * anchorC.posX + offsetX, ratio * anchorC.posY + offsetY);
            cornerD.set(ratio * anchorD.posX + offsetX, ratio * anchorD.posY + offsetY);
        } else {
            // Otherwise each axis scales by its own size, and a corner on an edge that
            // layout.isFixedLine reports false is pulled inward by space. Example: posX 0.5, width
            // 960, padding 20, space 5 and a movable left edge give x = 20 + 480 + 5 = 505.
            cornerA.set(padding + resultWidth * anchorA.posX + (layout.isFixedLine(edgeA) ? 0.0f : space),
                    padding + resultHeight * anchorA.posY + (layout.isFixedLine(edgeB) ?
                            0.0f :
                            space));
            cornerB.set(padding + resultWidth * anchorB.posX + (layout.isFixedLine(edgeA) ? 0.0f : space),
                    padding + resultHeight * anchorB.posY - (layout.isFixedLine(edgeD) ?
                            0.0f :
                            space));
            cornerC.set(padding + resultWidth * anchorC.posX - (layout.isFixedLine(edgeC) ? 0.0f : space),
                    padding + resultHeight * anchorC.posY + (layout.isFixedLine(edgeB) ?
                            0.0f :
                            space));
            cornerD.set(padding + resultWidth * anchorD.posX - (layout.isFixedLine(edgeC) ? 0.0f : space),
                    padding + resultHeight * anchorD.posY - (layout.isFixedLine(edgeD) ?
                            0.0f :
                            space));
        }

        // Axis-aligned box around the corners: left from A and B, top from A and C, right from C
        // and D, bottom from B and D.
        bounds.set(Math.min(cornerA.x, cornerB.x), Math.min(cornerA.y, cornerC.y), Math.max(cornerC.x, cornerD.x),
                Math.max(cornerB.y, cornerD.y));
        region.set((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);

        // The placeholder is a square reaching 20 dp on each side of the bounds centre.
        int r = DensityUtil.dp2px(ActivityTracker.getInstance().getTopActivity(), 20);
        placeholder.setBounds((int) (bounds.centerX() - r), (int) (bounds.centerY() - r),
                (int) (bounds.centerX() + r), (int) (bounds.centerY() + r));

        // Example: with a defaultBorderWidth of 60, each movable edge pushes clipBounds out by
        // (int) 30 pixels on its side.
        float defaultBorderWidth = CollageScale.getDefaultBorderWidth();
        fadeEdges.setFadeWidth(defaultBorderWidth);
        clipBounds.set((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        // Each movable edge turns on the fade for its side and widens clipBounds there; the final
        // branch handles edgeD.
        for (CollageLine edge : (List<CollageLine>) getEdges()) {
            if (!layout.isFixedLine(edge)) {
                if (edge == edgeA) {
                    fadeEdges.setFadeLeft(true);
                    clipBounds.left -= (int) (1 * defaultBorderWidth / 2);
                } else if (edge == edgeB) {
                    fadeEdges.setFadeTop(true);
                    clipBounds.top -= (int) (1 * defaultBorderWidth / 2);
                } else if (edge == edgeC) {
                    fadeEdges.setFadeRight(true);
                    clipBounds.right += (int) (1 * defaultBorderWidth / 2);
                } else {
                    fadeEdges.setFadeBottom(true);
                    clipBounds.bottom += (int) (1 * defaultBorderWidth / 2);
                }
            }
        }
    }

    public boolean isRectShape() {
        return shapeType == 0;
    }

    public void toggleAlternate() {
        // When bitmapMatrix matches fitMatrix, as on the untouched fit placement, this switches to
        // fill; in any other state it goes back to fit. Either way gesture edits are dropped.
        if (bitmapMatrix.equals(fitMatrix)) {
            displayMatrix.set(fillMatrix);
            alternate = true;
        } else {
            displayMatrix.set(fitMatrix);
            alternate = false;
        }

        userMatrix.reset();
        updateTransform();
    }

    public Path getPath() {
        return path;
    }

    public Region getClipRegion() {
        return clipRegion;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Midpoint of the side that edge bounds, using the same corner pairs as layout; an edge that
     * does not bound this piece gives (0, 0).
     */
    public PointF getEdgeMidpoint(CollageLine edge) {
        PointF result = new PointF();
        PointF a = null;
        PointF b = null;

        if (edge == edgeA) {
            a = cornerA;
            b = cornerB;
        } else if (edge == edgeB) {
            a = cornerA;
            b = cornerC;
        } else if (edge == edgeC) {
            a = cornerC;
            b = cornerD;
        } else if (edge == edgeD) {
            a = cornerB;
            b = cornerD;
        }

        if (a != null) {
            MathUtils2.interpolate(result, a, b, 0.5f);
        }

        return result;
    }

    /**
     * Fixed order of left, top, right, bottom; an entry is null where that edge is missing.
     */
    public List<CollageLine> getEdges() {
        return Arrays.asList(edgeA, edgeB, edgeC, edgeD);
    }

    public int getIndex() {
        return index;
    }

    public float getRotation() {
        return lastRotation;
    }

    public int getShapeType() {
        return shapeType;
    }

    public Matrix getBitmapMatrix() {
        return bitmapMatrix;
    }

    public Matrix getUserMatrix() {
        return userMatrix;
    }

    /**
     * Argument b is stored as anchorC and c as anchorB. Edges stay null, so hasMissingEdge is true
     * and layout uses the square placement.
     */
    public CollagePiece(CollagePoint a, CollagePoint b, CollagePoint c, CollagePoint d) {
        anchorA = a;
        anchorC = b;
        anchorB = c;
        anchorD = d;
        initPaints();
    }

    public CollagePiece(CollageLine a, CollageLine b, CollageLine c, CollageLine d) {
        edgeA = a;
        edgeB = b;
        edgeC = c;
        edgeD = d;
        initPaints();
    }

    public boolean isRotationSnapped() {
        return rotationSnapped;
    }

    public boolean isSnappedX() {
        return snappedX;
    }

    public boolean isSnappedY() {
        return snappedY;
    }

    public boolean hasMissingEdge() {
        return (edgeA == null || edgeB == null || edgeC == null || edgeD == null);
    }

    /**
     * Draws through an offscreen bitmap so the fade mask erases only this piece. The temp bitmap
     * is cleared, a layer is saved so DST_IN acts on that layer alone, the bitmap is drawn clipped
     * to clipBounds, the mask is applied, and the result is composited at (0, 0) with paint.
     */
    public void drawWithMask(Canvas canvas, Canvas mTempCanvas, Bitmap mTempBitmap, Paint paint) {
        // Without a bitmap only the placeholder is drawn, with no grey fill.
        if (bitmap == null) {
            placeholder.draw(canvas);
            return;
        }
        mTempCanvas.setBitmap(mTempBitmap);

        mTempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        int save = mTempCanvas.saveLayer(null, null);
        mTempCanvas.save();

        mTempCanvas.clipRect(clipBounds);
        mTempCanvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);

        // fade edges
        fadeEdges.setBounds(clipBounds);
        // fadeEdges keeps a reference to clipBounds, so it masks the current clip rect.
        fadeEdges.draw(mTempCanvas);

        mTempCanvas.restore();

        mTempCanvas.restoreToCount(save);
        if (mTempBitmap != null) {
            canvas.drawBitmap(mTempBitmap, 0, 0, paint);
        }
    }

    public void draw(Canvas canvas, boolean drawBorder) {
        if (bitmap == null) {
            // An empty piece shows the grey fill over its path plus the placeholder.
            canvas.drawPath(path, fillPaint);
            placeholder.draw(canvas);
            return;
        }
        canvas.save();
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        canvas.restore();

        // The border needs the flag, a non-zero color and a positive width; clipping to the path
        // keeps only the inner half of the stroke, which is centred on the path.
        if (drawBorder && borderColor != 0 && borderWidth > 0) {
            canvas.save();
            canvas.clipPath(path);
            canvas.drawPath(path, borderPaint);
            canvas.restore();
        }
    }

    /**
     * Drops slider rotation and zoom.
     */
    public void resetRotation() {
        rotationMatrix.reset();
        lastRotation = 0;
        updateTransform();
    }

    /**
     * Folds slider rotation and zoom into userMatrix and zeros the slider state, so bitmapMatrix
     * is unchanged and a later rotateTo starts again from 0.
     */
    public void applyRotation() {
        userMatrix.postConcat(rotationMatrix);
        rotationMatrix.reset();
        lastRotation = 0;
    }

    /**
     * The placement depends on the bitmap's size, so fit and fill are recomputed before
     * bitmapMatrix.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateDisplayMatrix();
        updateTransform();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        borderPaint.setColor(color);
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        borderPaint.setStrokeWidth(width);
    }

    /**
     * Computes two centred placements: fit, the default, scales by the larger ratio (s) so the
     * bitmap covers the area, and fill, which a double tap switches to, by the smaller ratio (s2)
     * so the whole bitmap shows. Example: a 200×100 bitmap in a 100×100 box gives s = 1 and
     * s2 = 0.5. If fixedAspect is set it uses clipBounds, otherwise bounds truncated to whole
     * pixels.
     */
    public void updateDisplayMatrix() {
        // Does nothing without a bitmap; setBitmap and buildClipPath call it again once their
        // inputs change.
        if (bitmap != null) {
            if (CollageScale.fixedAspect) {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                float cw = clipBounds.width();
                float ch = clipBounds.height();
                float x = w;
                float y = h;
                float a = cw;
                float b = ch;
                // Translating first centres the bitmap on the box, so the scale about that same
                // centre keeps it centred.
                float dx = clipBounds.centerX() - x / 2;
                float dy = clipBounds.centerY() - y / 2;
                float s, s2;
                if (x / y > a / b) {
                    s = b / y;
                    s2 = a / x;
                } else {
                    s2 = b / y;
                    s = a / x;
                }

                fitMatrix.setTranslate(dx, dy);
                fitMatrix.postScale(s, s, clipBounds.centerX(), clipBounds.centerY());

                fillMatrix.setTranslate(dx, dy);
                fillMatrix.postScale(s2, s2, clipBounds.centerX(), clipBounds.centerY());

                // Reapplies the current choice of fit or fill, replacing whatever displayMatrix
                // held.
                if (!alternate) {
                    displayMatrix.set(fitMatrix);
                } else {
                    displayMatrix.set(fillMatrix);
                }
            } else {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                float cw = (int) bounds.width();
                float ch = (int) bounds.height();
                float x = w;
                float y = h;
                float a = cw;
                float b = ch;
                float dx = bounds.centerX() - x / 2;
                float dy = bounds.centerY() - y / 2;
                float s, s2;
                if (x / y > a / b) {
                    s = b / y;
                    s2 = a / x;
                } else {
                    s2 = b / y;
                    s = a / x;
                }

                fitMatrix.setTranslate(dx, dy);
                fitMatrix.postScale(s, s, bounds.centerX(), bounds.centerY());

                fillMatrix.setTranslate(dx, dy);
                fillMatrix.postScale(s2, s2, bounds.centerX(), bounds.centerY());


                if (!alternate) {
                    displayMatrix.set(fitMatrix);
                } else {
                    displayMatrix.set(fillMatrix);
                }
            }
        }
    }
}
