/*
 * Draws a cut-out bitmap as a canvas item, with an optional tinted, blurred fill beneath it and an
 * outline traced from a path that OutlineCache supplies. Setters configure a set of paints, and
 * the constructor applies defaults in an order that depends on which paints already exist.
 * drawContent paints in three layers: the fill from alphaMask through maskMatrix, contentMatrix
 * and matrix; then the outline in item space; then the bitmap on top. When the record's image path
 * contains the template path, the item is dimmed: the bitmap is drawn at half brightness, and a
 * labelled handle icon is drawn at its center, which containsPoint hit-tests. The rotation field,
 * set through setAngle, serves as the opacity percentage of the bitmap and outline paints.
 */
package app.editor.params;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Pair;

import com.prisario.backgrounderaser.entity.CutoutRecord;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.widget.library.DensityUtil;

import app.editor.base.CutoutItem;
import app.outline.ColorLayer;
import app.outline.OutlineCache;
import app.res2.ResDrawable;
import app.res2.ResStyle;
import app.template.CutoutPaths;

import com.widget.library.DrawableUtil;

import util.MatrixUtils;

public class CutoutStrokeItem extends CutoutItem {
    /**
     * Brush value for the solid outline modes; the stroke width is eraserSize × 0.48 dp, so 50
     * gives 24 dp.
     */
    public int eraserSize;
    /**
     * Brush value for mode 2, the dashed outline: it sets both the dash lengths and a stroke width
     * of penSize × 0.16 dp.
     */
    public int penSize;
    /**
     * On and off lengths of the dash in pixels, kept in step with penSize: 30 gives 30 on and 20
     * off.
     */
    public float[] dashIntervals;
    public int strokeColor;
    /**
     * Places alphaMask relative to the source bitmap by holding the offset that extractAlpha
     * reported for the blurred mask.
     */
    public Matrix maskMatrix;
    /**
     * Shifts the fill under the bitmap in item coordinates; it starts at translate(30, 30) and is
     * replaced by translateContent.
     */
    public Matrix contentMatrix;
    /**
     * Scratch matrix that drawContent reuses to chain three matrices without allocating on every
     * frame.
     */
    public Matrix tempMatrix;
    public Drawable handleIcon;
    public Context context;
    public CutoutEditView editView;

    public Bitmap sourceBitmap;
    /**
     * Blurred alpha-only copy of sourceBitmap, rebuilt by setBlurPercent and drawn with fillPaint
     * as the tinted fill.
     */
    public Bitmap alphaMask;
    public CutoutRecord record;
    public ColorLayer cutoutMode;
    public Paint dimmedPaint;
    public Paint bitmapPaint;
    public Paint strokePaint;
    public Paint dashPaint;
    public Paint maskPaint;
    public Paint fillPaint;
    /**
     * Outline from OutlineCache in bitmap coordinates; it is null whenever the cache returns no
     * path.
     */
    public Path maskPath;
    /**
     * maskPath scaled outward around its center, used only by the dashed mode 2 outline; it keeps
     * its previous value when the cache returns no path.
     */
    public Path outlinePath2;
    /**
     * Stored by setStrokeColor and read back by isInverse; drawing does not consult it.
     */
    public boolean inverse;
    /**
     * Stored by setFillColor; drawContent decides on the fill from fillColor and fillOpacity
     * alone.
     */
    public boolean hasFill;
    public int blurPercent;
    public int fillColor;
    public int fillOpacity;
    public Paint labelPaint;
    /**
     * Half the label's text width, measured once so drawHandle can center the label under the
     * icon.
     */
    public float labelHalfWidth;
    public int iconSize;
    public String iconLabel;
    public int labelOffset;

    /**
     * Needs a non-null sourceBitmap and record, because isDimmedMode reads the record path and
     * setBlurPercent extracts alpha from the bitmap during construction.
     */
    public CutoutStrokeItem(Context context, CutoutEditView editView, Bitmap sourceBitmap, CutoutRecord record) {
        super();
        this.eraserSize = 50;
        this.penSize = 30;
        this.dashIntervals = new float[2];
        this.strokeColor = Color.WHITE;
        this.maskMatrix = new Matrix();
        this.contentMatrix = new Matrix();
        this.tempMatrix = new Matrix();
        this.fillColor = Color.TRANSPARENT;
        this.context = context;
        this.editView = editView;
        this.sourceBitmap = sourceBitmap;
        this.record = record;
        // The handle, icon size and label exist only in dimmed mode; otherwise handleIcon stays
        // null, which disables both drawHandle and containsPoint.
        if (isDimmedMode()) {
            this.handleIcon = DrawableUtil.getDrawable(context, ResDrawable.handle_icon);
            this.iconSize = DensityUtil.dp2px(context, 56.0f);
            this.iconLabel = context.getString(ResStyle.handle_label);
            this.labelOffset = DensityUtil.dp2px(context, 6.0f);
            this.labelPaint = new TextPaint();
            this.labelPaint.setTextSize(DensityUtil.sp2px(context, 12.0f));
            this.labelPaint.setColor(Color.WHITE);
            this.labelPaint.setShadowLayer(1.0f, 1.0f, 1.0f, -16777216);
            this.labelHalfWidth = this.labelPaint.measureText(this.iconLabel) / 2.0f;
        }

        this.dimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dimmedPaint.setFilterBitmap(true);
        this.dimmedPaint.setDither(true);
        // halves the RGB channels, keeps alpha
        ColorMatrix cm = new ColorMatrix();
        float scale = 0.5f;
        float[] array = new float[]{scale, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, scale, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, scale, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        cm.set(array);
        this.dimmedPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // 50 × 48 / 100 gives 24 dp for the default eraser size.
        this.strokePaint.setStrokeWidth(DensityUtil.dp2px(context, (float) (this.eraserSize * 48) / 100.0f));

        this.dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dashPaint.setDither(true);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dashIntervals[0] = ((float) this.penSize * 30.0f) / 30.0f;
        this.dashIntervals[1] = ((float) this.penSize * 20.0f) / 30.0f;
        // The phase equals the on length, so along the path the pattern starts at its off segment.
        this.dashPaint.setPathEffect(new DashPathEffect(this.dashIntervals, this.dashIntervals[0]));
        this.dashPaint.setMaskFilter(null);
        this.dashPaint.setStrokeWidth(DensityUtil.dp2px(context, (float) (this.penSize * 16) / 100.0f));

        this.setStrokeColor(this.strokeColor, false);
        // Runs after setStrokeColor, which derived alpha from rotation before any value had been
        // set; 100 gives alpha 255 on the bitmap, stroke, dash and dimmed paints.
        this.setAngle(100);
        // maskPaint and fillPaint must exist before the setters below, which write into them.
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.setFillColor(Color.TRANSPARENT, false);
        // 50 becomes alpha 127; setFillColor just above had applied the still-unset opacity of 0
        // first.
        this.setFillOpacity(50);
        // Radius 15 px; this also builds alphaMask and maskMatrix from sourceBitmap.
        this.setBlurPercent(50);
        this.contentMatrix.setTranslate(30.0f, 30.0f);
        this.updateGeometry();
        this.updateOutline();
    }


    public int getBrushSize() {
        // Returns penSize in mode 2 and eraserSize otherwise, including when no mode is set.
        return this.cutoutMode != null && this.cutoutMode.getMode() == 2 ? this.penSize : this.eraserSize;
    }

    public int getBlurPercent() {
        return this.blurPercent;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public int getFillOpacity() {
        return this.fillOpacity;
    }

    public Matrix getContentMatrix() {
        return this.contentMatrix;
    }


    public boolean containsPoint(int x, int y) {
        // Tests the bounds that drawHandle last set, so a hit can only register after the handle
        // has been drawn once; before that the Drawable's bounds are empty.
        return this.handleIcon != null && this.handleIcon.getBounds().contains(x, y);
    }


    public boolean isMaskReady() {
        // Returns true only when the cache's flag is true and it hands back no path.
        Pair<Boolean, Path> pair = OutlineCache.getInstance().requestOutline(this.editView, this.record.getImageParamsPath(), this.sourceBitmap);
        return pair.first && pair.second == null;
    }

    public boolean isInverse() {
        return this.inverse;
    }

    public boolean hasFill() {
        return this.hasFill;
    }

    // moves the content by a screen-space offset, expressed in item coordinates
    public void translateContent(float tx, float ty) {
        // Finds where the mask origin lands on screen by pushing (0, 0) through maskMatrix,
        // contentMatrix and matrix in turn.
        float[] maskOffset = new float[2];
        float[] contentOffset = new float[2];
        float[] translated = new float[2];
        this.maskMatrix.mapPoints(maskOffset, new float[]{0.0f, 0.0f});
        this.contentMatrix.mapPoints(contentOffset, maskOffset);
        this.matrix.mapPoints(translated, contentOffset);
        // tempPoint aliases translated, so the in-place inverse mapping below also updates
        // tempPoint; copying the array here would break the result.
        float[] tempPoint = translated;
        tempPoint[0] += tx;
        tempPoint[1] += ty;
        Matrix inverse = new Matrix();
        MatrixUtils.invert(this.matrix, inverse);
        // Brings the moved point back into the space that contentMatrix's translation works in.
        inverse.mapPoints(translated);
        // contentMatrix becomes a pure translation that puts the mask origin at the new point,
        // dropping any scale or rotation it held. For example, with an identity matrix, a mask
        // offset of (−15, −15), content at (30, 30) and tx = 5, the mask lands at (20, 15) and
        // contentMatrix becomes translate(35, 30).
        this.contentMatrix.setTranslate(tempPoint[0] - maskOffset[0], tempPoint[1] - maskOffset[1]);
    }

    public void updateOutline() {
        // Refreshes maskPath from the cache; outlinePath2 is then derived from it.
        Pair<Boolean, Path> result = OutlineCache.getInstance().requestOutline(this.editView, this.record.getImageParamsPath(), this.sourceBitmap);
        this.maskPath = result.second;
        if (this.maskPath != null) {
            // copy of the outline scaled outwards by 16dp on each side
            this.outlinePath2 = new Path(this.maskPath);
            int expand = DensityUtil.dp2px(this.context, 16.0f);
            Matrix scaleMatrix = new Matrix();
            RectF bounds = new RectF();
            this.outlinePath2.computeBounds(bounds, true);
            float oldWidth = bounds.width();
            float oldHeight = bounds.height();
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            bounds.inset(-expand, -expand);
            // Ratio of the grown box to the old one: a 200 px wide outline with 48 px of padding
            // (16 dp at density 3) scales by 296 / 200 = 1.48.
            float scaleX = bounds.width() / oldWidth;
            float scaleY = bounds.height() / oldHeight;
            // Scaling about the center keeps the shape centered, but the 16 dp gap is exact only
            // at the bounding box edges; narrower parts move out less.
            scaleMatrix.postScale(scaleX, scaleY, centerX, centerY);
            this.outlinePath2.transform(scaleMatrix);
        }
    }

    public void setSource(Bitmap bitmap, CutoutRecord record) {
        // Swaps in a new bitmap and record while keeping the item's center, as getCenterPoint
        // reports it, fixed on screen.
        PointF oldCenter = this.getCenterPoint();
        this.sourceBitmap = bitmap;
        this.record = record;
        // Rebuilds alphaMask from the new bitmap, so it must follow the assignment above.
        this.setBlurPercent(this.blurPercent);
        this.updateGeometry();
        PointF newCenter = this.getCenterPoint();
        // The old center minus the new one, applied as a post-translation so a bitmap of a
        // different size stays centered where the old one was.
        float dx = oldCenter.x - newCenter.x;
        float dy = oldCenter.y - newCenter.y;
        this.matrix.postTranslate(dx, dy);
        this.updateOutline();
        this.editView.postInvalidate();
    }

    public void setStrokeColor(int color, boolean inverse) {
        this.strokeColor = color;
        this.inverse = inverse;
        // Paint.setColor replaces the alpha, so the next line re-derives it from rotation, the
        // opacity percentage that setAngle set.
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setAlpha((int) ((float) (this.rotation * 255) / 100.0f));
        this.dashPaint.setColor(this.strokeColor);
        this.dashPaint.setAlpha((int) ((float) (this.rotation * 255) / 100.0f));
    }

    public void setCutoutMode(ColorLayer mode) {
        // Mode 1 gives a solid filled stroke, 3 a blurred stroke-only outline and 4 a blurred
        // filled stroke; mode 2 and any other value leave strokePaint as it was, and null only
        // clears the mode.
        this.cutoutMode = mode;
        if (this.cutoutMode != null) {
            if (this.cutoutMode.getMode() == 1) {
                this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                this.strokePaint.setPathEffect(null);
                this.strokePaint.setMaskFilter(null);
            } else if (this.cutoutMode.getMode() == 3) {
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setPathEffect(null);
                this.strokePaint.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL));
            } else if (this.cutoutMode.getMode() == 4) {
                this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                this.strokePaint.setPathEffect(null);
                this.strokePaint.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL));
            }
        }
    }

    public void setBrushSize(int size) {
        // Does nothing until a mode is set. Mode 2 resizes the dash, so 30 gives 30 on, 20 off and
        // a 4.8 dp width; any other mode sets the solid stroke width to size × 0.48 dp.
        if (this.cutoutMode != null) {
            if (this.cutoutMode.getMode() == 2) {
                this.penSize = size;
                this.dashIntervals[0] = ((float) this.penSize * 30.0f) / 30.0f;
                this.dashIntervals[1] = ((float) this.penSize * 20.0f) / 30.0f;
                this.dashPaint.setStrokeWidth(DensityUtil.dp2px(this.context, (float) (this.penSize * 16) / 100.0f));
                this.dashPaint.setPathEffect(new DashPathEffect(this.dashIntervals, this.dashIntervals[0]));
            } else {
                this.eraserSize = size;
                this.strokePaint.setStrokeWidth(DensityUtil.dp2px(this.context, (float) (this.eraserSize * 48) / 100.0f));
            }
        }
    }

    public void setBlurPercent(int percent) {
        this.blurPercent = percent;
        // The radius is percent × 0.3, truncated: 50 gives 15 px and 100 gives 30, while anything
        // below 4 gives 0, which removes the blur.
        int size = (int) ((float) this.blurPercent / 100.0f * 30.0f);
        if (size > 0) {
            this.maskPaint.setMaskFilter(new BlurMaskFilter((float) size, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.maskPaint.setMaskFilter(null);
        }

        int[] offset = new int[2];
        // extractAlpha returns the blurred alpha, which can extend past the source, and writes the
        // position of its top-left corner relative to the source into offset; maskMatrix keeps
        // that position so drawContent lines the mask up with the bitmap.
        this.alphaMask = this.sourceBitmap.extractAlpha(this.maskPaint, offset);
        this.maskMatrix.setTranslate(offset[0], offset[1]);
    }

    public void setFillColor(int color, boolean hasFill) {
        this.fillColor = color;
        this.hasFill = hasFill;
        this.fillPaint.setColor(this.fillColor);
        // Reapplies the opacity, because setColor replaced the alpha with the new color's own.
        this.setFillOpacity(this.fillOpacity);
    }

    public void setFillOpacity(int opacity) {
        this.fillOpacity = opacity;
        // Converts the percentage to alpha, truncated: 50 gives 127 and 100 gives 255.
        this.fillPaint.setAlpha((int) ((float) this.fillOpacity / 100.0f * 255.0f));
    }

    public void setContentMatrix(Matrix contentMatrix) {
        // Keeps the caller's Matrix itself, so later changes made through that reference also move
        // the fill.
        this.contentMatrix = contentMatrix;
    }

    public CutoutRecord getRecord() {
        return this.record;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public ColorLayer getCutoutMode() {
        return this.cutoutMode;
    }


    @Override
    public CutoutItem copy() {
        // The copy gets its own mutable bitmap and the record's copy; the constructor applies
        // defaults that the lines below overwrite.
        CutoutStrokeItem item = new CutoutStrokeItem(this.context, this.editView, this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true), this.record.copy());
        item.matrix = new Matrix(this.matrix);
        item.mirrored = this.mirrored;
        // Geometry is rebuilt for the copied matrix and mirroring before opacity and paints are
        // set.
        item.updateGeometry();
        item.setAngle(this.rotation);
        // The mode is set before the brush size, because setBrushSize branches on it.
        item.setCutoutMode(this.cutoutMode);
        item.setStrokeColor(this.strokeColor, this.inverse);
        // Both sizes are copied directly, since setBrushSize updates only the one for the current
        // mode and does nothing when the mode is null.
        item.eraserSize = this.eraserSize;
        item.penSize = this.penSize;
        item.setBrushSize(this.cutoutMode != null && this.cutoutMode.getMode() == 2 ? this.penSize : this.eraserSize);
        item.setFillColor(this.fillColor, this.hasFill);
        item.setFillOpacity(this.fillOpacity);
        // Rebuilds alphaMask from the copied bitmap.
        item.setBlurPercent(this.blurPercent);
        // Copied last, replacing the translate(30, 30) that the constructor set.
        item.contentMatrix = new Matrix(this.contentMatrix);
        return item;
    }

    public Path getMaskPath() {
        return this.maskPath;
    }


    @Override
    public void drawContent(Canvas canvas, int width, int height) {
        // The fill is drawn first so it sits beneath the outline and the bitmap; it is skipped for
        // a transparent color or zero opacity, whatever hasFill says.
        if (this.alphaMask != null && this.fillColor != Color.TRANSPARENT && this.fillOpacity != 0) {
            this.tempMatrix.set(this.maskMatrix);
            // The chain applies maskMatrix first (blur offset), then contentMatrix (user shift),
            // then matrix (item placement).
            this.tempMatrix.postConcat(this.contentMatrix);
            this.tempMatrix.postConcat(this.matrix);
            canvas.drawBitmap(this.alphaMask, this.tempMatrix, this.fillPaint);
        }

        if (this.cutoutMode != null) {
            // Mode 2 draws the enlarged dashed outline, and other modes draw the traced outline
            // with strokePaint. Either is skipped when the color is transparent or the matching
            // brush size is 0, and with no mode set no outline is drawn.
            if (this.cutoutMode.getMode() == 2 && this.outlinePath2 != null && this.strokeColor != Color.TRANSPARENT && this.penSize != 0) {
                canvas.save();
                // The paths are in bitmap coordinates, so the item matrix is applied to the canvas
                // only for the duration of the draw.
                canvas.concat(this.matrix);
                canvas.drawPath(this.outlinePath2, this.dashPaint);
                canvas.restore();
            } else if (this.cutoutMode.getMode() != 2 && this.maskPath != null && this.strokeColor != Color.TRANSPARENT && this.eraserSize != 0) {
                canvas.save();
                canvas.concat(this.matrix);
                canvas.drawPath(this.maskPath, this.strokePaint);
                canvas.restore();
            }
        }

        // The bitmap is drawn last, on top; in dimmed mode its colors go through dimmedPaint.
        if (this.isDimmedMode()) {
            canvas.drawBitmap(this.sourceBitmap, this.matrix, this.dimmedPaint);
        } else {
            canvas.drawBitmap(this.sourceBitmap, this.matrix, this.bitmapPaint);
        }

    }

    @Override
    public void drawWithMatrix(Canvas canvas, Matrix matrix) {
        // Draws only the bitmap, with a null paint, so no fill, outline, dimming or opacity
        // applies.
        canvas.drawBitmap(this.sourceBitmap, matrix, null);
    }

    @Override
    public int getWidth() {
        return this.sourceBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return this.sourceBitmap.getHeight();
    }

    @Override
    public int getBaseSize() {
        // Returns the percentage last passed to setAngle.
        return this.rotation;
    }

    // pads the corner points by 16dp, with 1.5x padding along the longer side
    @Override
    public void updateSize() {
        int pad = DensityUtil.dp2px(this.context, 16.0f);
        int sign = this.mirrored ? -1 : 1;
        // Index pairs are the x and y of the top-left, top-right, bottom-left and bottom-right
        // corners, as the signs below show; mirroring flips the x sign because left and right
        // swap.
        float[] dst = this.originalPoints;
        float[] src = this.cornerPoints;
        float wideMargin;
        float tallMargin;
        // Equal width and height take the else branch. With pad = 32 px at density 2, a wide
        // bitmap gets 48 px left and right and 32 px top and bottom.
        if (this.getWidth() > this.getHeight()) {
            wideMargin = (float) pad * 1.5F;
            dst[0] = src[0] - (float) sign * wideMargin;
            dst[1] = src[1] - (float) pad;
            dst[2] = src[2] + (float) sign * wideMargin;
            dst[3] = src[3] - (float) pad;
            dst[4] = src[4] - (float) sign * wideMargin;
            dst[5] = src[5] + (float) pad;
            dst[6] = src[6] + (float) sign * wideMargin;
            dst[7] = src[7] + (float) pad;
        } else {
            tallMargin = (float) pad * 1.5F;
            dst[0] = src[0] - (float) sign * (float) pad;
            dst[1] = src[1] - tallMargin;
            dst[2] = src[2] + (float) sign * (float) pad;
            dst[3] = src[3] - tallMargin;
            dst[4] = src[4] - (float) sign * (float) pad;
            dst[5] = src[5] + tallMargin;
            dst[6] = src[6] + (float) sign * (float) pad;
            dst[7] = src[7] + tallMargin;
        }

    }

    @Override
    public void setAngle(int angle) {
        // rotation holds an opacity percentage here: 100 gives alpha 255 and 50 gives 127 on the
        // bitmap, stroke, dash and dimmed paints, while fillPaint keeps its own opacity.
        this.rotation = angle;
        this.bitmapPaint.setAlpha((int) ((float) (angle * 255) / 100.0f));
        this.strokePaint.setAlpha((int) ((float) (angle * 255) / 100.0f));
        this.dashPaint.setAlpha((int) ((float) (angle * 255) / 100.0f));
        this.dimmedPaint.setAlpha((int) ((float) (angle * 255) / 100.0f));
    }

    public boolean isDimmedMode() {
        // Depends only on the record's current path, so setSource can change it; handleIcon is
        // created only in the constructor, which is why drawHandle also checks it for null.
        return this.record.getImageParamsPath().contains(CutoutPaths.templatePath);
    }

    public void drawHandle(Canvas canvas, int width, int height) {
        if (this.isDimmedMode() && this.handleIcon != null) {
            // Refreshes mappedCenter, which the bounds below read.
            this.getMappedCenter();
            // Centers the icon on that point; iconSize / 2 is integer division, so 168 px gives
            // 84. These bounds are what containsPoint tests.
            this.handleIcon.setBounds(
                    (int) ((float) this.mappedCenter[0] - this.iconSize / 2),
                    (int) ((float) this.mappedCenter[1] - this.iconSize / 2),
                    (int) ((float) this.mappedCenter[0] + this.iconSize / 2),
                    (int) ((float) this.mappedCenter[1] + this.iconSize / 2)
            );
            this.handleIcon.draw(canvas);
            // Centers the label horizontally under the icon and places it labelOffset below the
            // icon's bottom, then converts that position to a baseline with
            // DensityUtil.getBaseline.
            float x = (float) this.handleIcon.getBounds().left + ((float) this.handleIcon.getBounds().width()) / 2.0f - this.labelHalfWidth;
            float y = (float) this.handleIcon.getBounds().bottom + (float) this.labelOffset;
            y = DensityUtil.getBaseline(this.labelPaint, y);
            canvas.drawText(this.iconLabel, x, y, this.labelPaint);
        }
    }
}
