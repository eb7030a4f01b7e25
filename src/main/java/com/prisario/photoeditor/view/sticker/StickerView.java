package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.prisario.backgrounderaser.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.concurrent.ExecutorPools;
import app.filter.base.ImageFilter;
import app.filter.base.ImageFilterGroup;
import app.sticker.StickerIcon;
import app.sticker.StickerItem;
import app.sticker.StickerTouchListener;
import filter.AdjustFilter;
import effect.FilterManager;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import photo.text.BitmapSticker;
import photo.text.LocalStickerLoader;
import photo.text.StickerOperationListener;
import photo.text.TextSticker;
import sticker.StickerCopyOperation;
import sticker.StickerDeleteOperation;
import sticker.StickerEditOperation;
import sticker.StickerFlipOperation;
import sticker.StickerRotateScaleOperation;
import sticker.StickerStretchOperation;
import sticker.StickerStretchSwitchOperation;
import sticker.StickerZoomOperation;
import util.GeometryUtils;
import util.MatrixUtils;

/**
 * The layer of stickers (pictures, drawables, text) over an editor's picture.
 * <p>
 * Touch rules: a finger on a sticker selects it and drags it; a second finger scales and rotates
 * it; a quick second tap on it is a double tap; a finger on nothing clears the selection and is
 * left to the views below. The selected sticker shows a frame and icons at its corners (delete,
 * flip, copy, zoom-and-rotate), a width handle and an edit icon on text, and a stretch switch on
 * pictures; in stretch mode a picture gets a stretch handle on each side. In cutout mode a finger
 * on the selected picture erases it (eraser type 0) or brings it back (type 1).
 * <p>
 * The listener hears onItemAdded (a sticker added), onItemClicked (deleted), onItemFocused
 * (touched), onItemTapped (double tap), onTouchEvent (a touch on no sticker) and onItemReleased
 * (a zoom or stretch handle let go).
 */
public class StickerView extends FrameLayout {
    /**
     * NONE no gesture, DRAG one finger moving a sticker, ZOOM two fingers, ICON a corner or side
     * icon held, ERASE a cutout stroke.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_ICON = 3;
    public static final int MODE_ERASE = 4;

    public final List<StickerItem> stickers = new ArrayList<>();
    /**
     * The picture as loaded, before any filter; every filter run starts from it, so filters never
     * stack on an earlier result.
     */
    public final Map<BitmapSticker, Bitmap> originals = new HashMap<>();
    public final List<StickerIcon> icons = new ArrayList<>();
    public final List<StickerIcon> stretchIcons = new ArrayList<>();
    /**
     * The sticker's matrix when the gesture began. Each move rebuilds the matrix from it, so small
     * errors do not add up.
     */
    public final Matrix downMatrix = new Matrix();
    public final PointF midPoint = new PointF();
    public final float[] corners = new float[8];
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public StickerItem handlingSticker;
    public StickerIcon currentIcon;
    public StickerOperationListener listener;
    public int mode = MODE_NONE;
    public float downX, downY, lastX, lastY;
    /**
     * The first two fingers when the second one came down: x0, y0, x1, y1.
     */
    public float[] fingers = new float[4];
    public boolean hideCurrentTextSticker;
    public boolean cutout;
    public int eraserType;
    /**
     * 30 gives a stroke of 2 + 12 = 14 dp before the sticker's scale is taken out.
     */
    public int paintWidthProgress = 30;
    public boolean stretchPro;
    /**
     * The last single tap, kept to tell a double tap.
     */
    public StickerItem lastTapSticker;
    public long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        icons.add(new StickerIcon(context, R.drawable.sticker_icon_delete, 4, new StickerDeleteOperation()));
        icons.add(new StickerIcon(context, R.drawable.sticker_icon_flip, 5, new StickerFlipOperation(1)));
        // Copy and edit need a BaseActivity, so other hosts show neither icon.
        if (context instanceof BaseActivity) {
            icons.add(new StickerIcon(context, R.drawable.sticker_icon_copy, 6, new StickerCopyOperation((BaseActivity) context)));
            icons.add(new StickerIcon(context, R.drawable.sticker_icon_edit, 1, new StickerEditOperation((BaseActivity) context)));
        }
        icons.add(new StickerIcon(context, R.drawable.sticker_icon_zoom, 7, new StickerZoomOperation()));
        icons.add(new StickerIcon(context, R.drawable.sticker_icon_width, 2, new StickerRotateScaleOperation()));
        icons.add(new StickerIcon(context, R.drawable.sticker_icon_stretch_switch, 3, new StickerStretchSwitchOperation()));
        // The same delete icon object as in icons; getIcons places it again each time a list is
        // used.
        stretchIcons.add(icons.get(0));
        // In stretch mode the switch takes position 5, which the flip icon uses in the normal
        // list.
        stretchIcons.add(new StickerIcon(context, R.drawable.sticker_icon_stretch_switch, 5, new StickerStretchSwitchOperation()));
        // One stretch handle per side, positions 0 to 3.
        for (int position = 0; position < 4; position++) {
            stretchIcons.add(new StickerIcon(context, R.drawable.sticker_icon_stretch, position, new StickerStretchOperation()));
        }
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public StickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public int getBitmapStickerCount() {
        int count = 0;
        for (StickerItem sticker : stickers) {
            if (sticker instanceof BitmapSticker) {
                count++;
            }
        }
        return count;
    }

    public StickerItem getCurrentSticker() {
        return handlingSticker;
    }

    public BitmapSticker getCurrentBitmapSticker() {
        return handlingSticker instanceof BitmapSticker ? (BitmapSticker) handlingSticker : null;
    }

    public TextSticker getCurrentTextSticker() {
        return handlingSticker instanceof TextSticker ? (TextSticker) handlingSticker : null;
    }

    /**
     * Selects the sticker; null clears the selection, so no frame or icon is drawn.
     */
    public void setHandlingSticker(StickerItem sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Hides the selected text sticker while its text is being edited.
     */
    public void setHideCurrentTextSticker(boolean hide) {
        hideCurrentTextSticker = hide;
        invalidate();
    }

    /**
     * Adds the sticker in the middle of the view, at most 0.6 of the view's size (text keeps its
     * own size when it fits), and selects it.
     */
    public void addSticker(StickerItem sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            // A 1000 x 800 view and a 500 x 500 sticker give min(1.2, 0.96) = 0.96. Text is capped
            // at 1, so small text keeps its size. An unlaid-out view leaves the sticker's matrix
            // as it is.
            float scale = Math.min(getWidth() * 0.6f / sticker.getWidth(), getHeight() * 0.6f / sticker.getHeight());
            if (sticker instanceof TextSticker) {
                scale = Math.min(1f, scale);
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
            sticker.setMatrix(matrix);
        }
        stickers.add(sticker);
        // Selected at once; the listener hears onItemAdded, not onItemFocused.
        handlingSticker = sticker;
        if (listener != null) {
            listener.onItemAdded(sticker);
        }
        invalidate();
    }

    /**
     * Adds a copy made by the copy icon, shifted a little from the original, and selects it.
     */
    public void addCopySticker(StickerItem copy) {
        // A 16 dp shift, so the copy does not lie exactly over the original.
        float offset = DensityUtil.dp2px(getContext(), 16);
        copy.getMatrix().postTranslate(offset, offset);
        stickers.add(copy);
        handlingSticker = copy;
        if (listener != null) {
            listener.onItemAdded(copy);
        }
        invalidate();
    }

    /**
     * Deletes the sticker; the listener hears of it (onItemClicked) while the sticker is still
     * counted, so a count of 1 there means the last one goes.
     */
    public boolean remove(StickerItem sticker) {
        // A null or unknown sticker changes nothing and the listener is not told.
        if (sticker == null || !stickers.contains(sticker)) {
            return false;
        }
        if (listener != null) {
            listener.onItemClicked(sticker);
        }
        stickers.remove(sticker);
        originals.remove(sticker);
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        invalidate();
        return true;
    }

    /**
     * Mirrors the sticker about its centre: direction 1 left to right, 2 top to bottom, 3 both.
     */
    public void flip(StickerItem sticker, int direction) {
        if (sticker == null) {
            return;
        }
        // Bit 1 is left to right and bit 2 top to bottom, so 3 does both.
        if ((direction & 1) != 0) {
            sticker.flipHorizontally();
        }
        if ((direction & 2) != 0) {
            sticker.flipVertically();
        }
        invalidate();
    }

    public void setStretchPro(boolean stretchPro) {
        this.stretchPro = stretchPro;
        invalidate();
    }

    public void switchStickerStretch() {
        setStretchPro(!stretchPro);
    }

    public void setCutout(boolean cutout) {
        this.cutout = cutout;
    }

    /**
     * 0 erases the picture under the finger, 1 brings erased parts back.
     */
    public void setEraserType(int eraserType) {
        this.eraserType = eraserType;
    }

    public int getPaintWidthProgress() {
        return paintWidthProgress;
    }

    public void setPaintWidthProgress(int paintWidthProgress) {
        this.paintWidthProgress = paintWidthProgress;
    }

    /**
     * The icons of the selected sticker, placed at its corners and sides.
     */
    public List<StickerIcon> getIcons(StickerItem sticker) {
        List<StickerIcon> result = new ArrayList<>();
        // Stretch icons are used only for pictures while stretch mode is on; text keeps the normal
        // icons.
        List<StickerIcon> source = stretchPro && sticker instanceof BitmapSticker ? stretchIcons : icons;
        // The shared corners array is refilled here and in dispatchDraw before each read.
        sticker.mapCorners(corners);
        for (StickerIcon icon : source) {
            // The width handle and the edit icon are for text, the stretch switch beside the corners
            // for pictures.
            StickerTouchListener operation = icon.getListener();
            // The stretch switch is skipped only in the normal list, because the stretch list is
            // used only for pictures.
            if ((operation instanceof StickerRotateScaleOperation || operation instanceof StickerEditOperation) && !(sticker instanceof TextSticker)
                    || source == icons && operation instanceof StickerStretchSwitchOperation && !(sticker instanceof BitmapSticker)) {
                continue;
            }
            LocalStickerLoader.adjustControlPoint(icon, corners);
            result.add(icon);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                // A false down leaves the rest of the gesture to the views below. onTouchDown has
                // already redrawn the view.
                if (!onTouchDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a zoom only with a sticker selected, and never during an
                // erase or icon gesture. A further finger restarts the zoom from the current
                // matrix.
                if (handlingSticker != null && mode != MODE_ERASE && mode != MODE_ICON) {
                    mode = MODE_ZOOM;
                    downMatrix.set(handlingSticker.getMatrix());
                    fingers = new float[]{event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                lastY = y;
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                lastX = x;
                lastY = y;
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture without onTouchUp, so no tap is counted and the icon's
                // onTouchUp is not called.
                mode = MODE_NONE;
                break;
        }
        invalidate();
        return true;
    }

    public boolean onTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        BitmapSticker bitmapSticker = getCurrentBitmapSticker();
        // In cutout mode every touch strokes the selected picture, even outside it; icons and
        // other stickers cannot be reached.
        if (cutout && bitmapSticker != null) {
            mode = MODE_ERASE;
            Paint paint = eraserType == 0 ? LocalStickerLoader.createBorderPaint(getContext()) : LocalStickerLoader.createEraserPaint(getContext());
            // 2 + 0.4 x progress dp, divided by the sticker's scale: at scale 2 the width is
            // halved.
            paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 2 + paintWidthProgress * 0.4f) / MatrixUtils.getScale(bitmapSticker.getMatrix()));
            bitmapSticker.startStroke(x, y, paint);
            return true;
        }
        currentIcon = null;
        // Icons are tested before stickers, so an icon over another sticker wins. A hidden text
        // sticker offers no icons.
        if (handlingSticker != null && !isHidden(handlingSticker)) {
            for (StickerIcon icon : getIcons(handlingSticker)) {
                if (icon.isInsideIcon(x, y)) {
                    currentIcon = icon;
                    break;
                }
            }
        }
        if (currentIcon != null) {
            mode = MODE_ICON;
            currentIcon.onTouchDown(this, event);
            return true;
        }
        StickerItem touched = findSticker(x, y);
        if (touched == null) {
            mode = MODE_NONE;
            // Touching nothing clears the selection before the touch is passed on.
            handlingSticker = null;
            if (listener != null) {
                listener.onTouchEvent(event);
            }
            invalidate();
            return false;
        }
        mode = MODE_DRAG;
        handlingSticker = touched;
        downMatrix.set(touched.getMatrix());
        if (listener != null) {
            // Heard on every touch of a sticker, even one already selected.
            listener.onItemFocused(touched);
        }
        return true;
    }

    public void onTouchMove(MotionEvent event) {
        if (mode == MODE_ERASE) {
            BitmapSticker bitmapSticker = getCurrentBitmapSticker();
            if (bitmapSticker != null) {
                bitmapSticker.continueStroke(event.getX(), event.getY());
            }
        } else if (mode == MODE_DRAG && handlingSticker != null) {
            Matrix matrix = new Matrix(downMatrix);
            // The offset is measured from the down point, not from the last move.
            matrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(matrix);
        } else if (mode == MODE_ZOOM && handlingSticker != null && event.getPointerCount() > 1) {
            float[] f = fingers;
            float scale = GeometryUtils.getTwoPointScale(f[0], f[1], f[2], f[3], event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            float rotation = GeometryUtils.getTwoPointRotation(f[0], f[1], f[2], f[3], event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            // Pivot is the fingers' first midpoint. Fingers from (100,100),(300,100) to
            // (150,200),(350,200) keep scale 1 and angle 0 and shift by (50,100).
            float px = (f[0] + f[2]) / 2;
            float py = (f[1] + f[3]) / 2;
            Matrix matrix = new Matrix(downMatrix);
            matrix.postScale(scale, scale, px, py);
            matrix.postRotate(rotation, px, py);
            matrix.postTranslate((event.getX(0) + event.getX(1)) / 2 - px, (event.getY(0) + event.getY(1)) / 2 - py);
            handlingSticker.setMatrix(matrix);
        } else if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onTouchMove(this, event);
        }
    }

    public void onTouchUp(MotionEvent event) {
        if (mode == MODE_ERASE) {
            BitmapSticker bitmapSticker = getCurrentBitmapSticker();
            if (bitmapSticker != null) {
                bitmapSticker.finishStroke();
            }
        } else if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onTouchUp(this, event);
        } else if (mode == MODE_DRAG && handlingSticker != null
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // A tap; a second tap on the same sticker soon after is a double tap.
            if (lastTapSticker == handlingSticker && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                // Cleared so that a third tap starts a new pair.
                lastTapSticker = null;
                if (listener != null) {
                    listener.onItemTapped(handlingSticker);
                }
            } else {
                lastTapSticker = handlingSticker;
                lastTapTime = event.getEventTime();
            }
        }
        mode = MODE_NONE;
        currentIcon = null;
    }

    /**
     * The topmost sticker under the point.
     */
    public StickerItem findSticker(float x, float y) {
        // Stickers are drawn in list order, so the last one is on top and is tested first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerItem sticker = stickers.get(i);
            if (!isHidden(sticker) && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    public boolean isHidden(StickerItem sticker) {
        // Only the selected text sticker, and only while its text is being edited.
        return hideCurrentTextSticker && sticker == handlingSticker && sticker instanceof TextSticker;
    }

    /**
     * Starts an icon gesture from the finger's down point: the selected sticker's centre is the
     * pivot and its matrix the one the gesture changes.
     */
    public void resetStickerScale() {
        if (handlingSticker != null) {
            // downX and downY still hold the finger's down point from ACTION_DOWN.
            downMatrix.set(handlingSticker.getMatrix());
            handlingSticker.mapCenter(midPoint);
        }
    }

    /**
     * The zoom icon moved: the selected sticker scales and turns about its centre with the finger.
     */
    public void onZoomStickerIconEvent(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        float scale = GeometryUtils.getPivotScale(midPoint.x, midPoint.y, downX, downY, event.getX(), event.getY());
        float rotation = GeometryUtils.getPivotRotation(midPoint.x, midPoint.y, downX, downY, event.getX(), event.getY());
        // Rebuilt from downMatrix each move, so scale and angle are relative to where the finger
        // went down.
        Matrix matrix = new Matrix(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        matrix.postRotate(rotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(matrix);
    }

    /**
     * A side's stretch icon moved: the picture stretches about its centre along that side's axis
     * (positions 0 and 2 across, 1 and 3 up and down).
     */
    public void onStretchStickerIconEvent(MotionEvent event) {
        if (handlingSticker == null || currentIcon == null) {
            return;
        }
        Matrix inverse = new Matrix();
        // Both finger points go back into the sticker's own unscaled space, so the stretch follows
        // the sticker's axis even when it is turned.
        MatrixUtils.invert(downMatrix, inverse);
        float[] p = {downX, downY, event.getX(), event.getY()};
        inverse.mapPoints(p);
        float cx = handlingSticker.getWidth() / 2f;
        float cy = handlingSticker.getHeight() / 2f;
        boolean horizontal = currentIcon.getPosition() % 2 == 0;
        // Distances from the centre along the axis; their ratio is the stretch: grabbed 100 from
        // the centre and moved to 150 gives 1.5.
        float from = horizontal ? p[0] - cx : p[1] - cy;
        float to = horizontal ? p[2] - cx : p[3] - cy;
        // A start on the centre line would divide by 0. A ratio of 0 or less means the finger
        // crossed the centre, so the move is ignored.
        if (from == 0 || to / from <= 0) {
            return;
        }
        Matrix matrix = new Matrix(downMatrix);
        // preScale works in the sticker's own space, about its centre.
        matrix.preScale(horizontal ? to / from : 1, horizontal ? 1 : to / from, cx, cy);
        handlingSticker.setMatrix(matrix);
    }

    /**
     * Reloads the picture from its (cropped) file, keeping its place and size on screen, and
     * applies its filters again.
     */
    public void refreshSticker(Context context, BitmapSticker sticker) {
        // A path that cannot be decoded leaves the sticker as it was.
        Bitmap bitmap = decode(sticker.getName());
        if (bitmap == null) {
            return;
        }
        PointF center = sticker.getCenterPoint();
        float size = sticker.getMaxSide();
        sticker.setBitmap(bitmap);
        PointF newCenter = sticker.getCenterPoint();
        // A largest side of 300 before and 600 after gives 0.5. The move puts the new centre on
        // the old one, then scales about it.
        float scale = size / sticker.getMaxSide();
        sticker.getMatrix().postTranslate(center.x - newCenter.x, center.y - newCenter.y);
        sticker.getMatrix().postScale(scale, scale, center.x, center.y);
        // The reloaded picture becomes the original that later filters start from.
        originals.put(sticker, bitmap);
        applyFilters(context, sticker);
    }

    /**
     * Sets the filter of the filter list (set index) and renders the picture again.
     */
    public void setFilter(Context context, BitmapSticker sticker, ImageFilter filter, int index) {
        if (sticker != null) {
            sticker.replaceFilter(context, filter, index);
            applyFilters(context, sticker);
        }
    }

    public void setAdjustFilter(Context context, BitmapSticker sticker, AdjustFilter adjustFilter) {
        if (sticker != null) {
            sticker.applyFilter(context, adjustFilter);
            applyFilters(context, sticker);
        }
    }

    public void setGlitchFilter(Context context, BitmapSticker sticker, ImageFilter filter) {
        if (sticker != null) {
            sticker.setFilter(context, filter);
            applyFilters(context, sticker);
        }
    }

    /**
     * Renders the picture as loaded through its filter, adjustments and glitch on the GPU, off the
     * UI thread.
     */
    public void applyFilters(Context context, BitmapSticker sticker) {
        if (!originals.containsKey(sticker)) {
            // The first run records the bitmap shown now as the original.
            originals.put(sticker, (Bitmap) sticker.getData());
        }
        Bitmap original = originals.get(sticker);
        FilterManager manager = sticker.getEffectManager();
        List<ImageFilter> filters = new ArrayList<>();
        // Filter, adjustments, glitch, in that order; unset ones are skipped.
        for (ImageFilter filter : new ImageFilter[]{manager.getPrimaryFilter(), manager.getSecondaryFilter(), manager.getTertiaryFilter()}) {
            if (filter != null) {
                filters.add(filter);
            }
        }
        // No filter: the original comes back at once, on the calling thread.
        if (filters.isEmpty()) {
            sticker.setBitmap(original);
            invalidate();
            return;
        }
        // The filters and the original are taken now; later changes wait for the next run.
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GPUImage gpuImage = new GPUImage(context);
                gpuImage.setFilter(new ImageFilterGroup(filters));
                Bitmap filtered = gpuImage.getBitmapWithFilterApplied(original);
                // The result is set and drawn on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        sticker.setBitmap(filtered);
                        invalidate();
                    }
                });
            }
        });
    }

    public static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample until the longest side is at most 1280: 4000 px gives 4, read as 1000
        // px.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The views inside it (the picture) and the stickers drawn at the given scale into a bitmap of
     * the given size (the picture's size).
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A 720 px view drawn for a 1440 px picture needs scale 2.
        canvas.scale(scale, scale);
        draw(canvas);
        return bitmap;
    }

    public void drawStickers(Canvas canvas) {
        for (StickerItem sticker : stickers) {
            if (!isHidden(sticker)) {
                sticker.drawOnCanvas(canvas, getWidth(), getHeight());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The views inside come first, then the stickers, then the selected sticker's frame and
        // icons on top.
        super.dispatchDraw(canvas);
        drawStickers(canvas);
        // The frame is shown only while the selected sticker is still in the list.
        if (handlingSticker != null && !isHidden(handlingSticker) && stickers.contains(handlingSticker)) {
            float[] c = corners;
            handlingSticker.mapCorners(c);
            // The corners come as the two ends of one edge, then the two ends of the opposite
            // edge, so the outline runs 0, 1, 3, 2.
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            for (StickerIcon icon : getIcons(handlingSticker)) {
                icon.draw(canvas);
            }
        }
    }
}
