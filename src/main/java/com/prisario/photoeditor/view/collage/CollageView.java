package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.view.collage.template.Template;
import com.widget.library.DensityUtil;
import com.widget.library.FileUtil;

import theme.ThemeColor;
import app.concurrent.ExecutorPools;
import filter.AdjustFilter;
import app.filter.base.ImageFilter;
import app.editor.ImageLoader;
import app.res.ResourceIdsGroupOne;
import res.ResourceIdsGroupTwo;
import util.CollectionUtil;
import util.GeometryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Collage editor surface: draws each piece of the current layout and turns touches into select,
 * drag, pinch, edge-move, double-click and swap gestures. The context passed in must be a
 * CollageActivity, because the constructor casts it.
 */
public class CollageView extends View {
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private CollageActivity activity;
    private int viewWidth;
    private int viewHeight;
    private Template template;

    private CollageLayout collageLayout = new CollageLayout(null);
    private List<CollagePhoto> collagePhotos;

    private final Paint selectedBorderPaint;
    private final Drawable moveLineDrawable;

    // 0 idle, 1 touch down, 2 dragging, 3 moving a line, 4 double click,
    // 5 two fingers, 6 dragging a photo to swap, 7 choosing a swap target
    private int action = 0;

    private int borderRatio = 50;
    private int borderMaxWidth;
    private int borderWidth;
    private int borderColor = 0;
    private boolean adjusting = false;

    private CollagePiece currentArea;
    private CollagePiece swapArea;
    private CollageLine currentLine;

    private boolean isLoadingPhoto;
    private Bitmap swapBitmap;
    private Paint swapBitmapPaint;
    private Paint swap1BorderPaint;
    private DashPathEffect dashPathEffect;
    private Paint swap2BorderPaint;
    private Matrix swapMatrix = new Matrix();

    private Bitmap tempBitmap;
    private Canvas tempCanvas = new Canvas();
    private Paint addBitmapPaint;

    private AdjustFilter adjustFilter;
    private ImageFilter filter;
    private ImageFilter glitchFilter;
    private int filterSetPosition;

    private int lastLoadPhotoSize;

    private CollageListener operateListener;

    private boolean adjustEnabled = true;
    private boolean moveEnabled = true;
    private boolean swapEnabled = true;
    private boolean isOutput = false;
    private boolean isPickerBorderColor;

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    public ImageFilter getFilter() {
        return filter;
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (CollageActivity) context;
        // Software layer, so saveLayer and the ADD transfer mode used by the masked drawing path
        // render in a single offscreen pass.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        selectedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedBorderPaint.setColor(Color.BLUE);
        selectedBorderPaint.setStyle(Paint.Style.STROKE);
        selectedBorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        int moveLineWidth = DensityUtil.dp2px(context, 32);
        int moveLineHeight = DensityUtil.dp2px(context, 16);
        moveLineDrawable = ThemeColor.getDrawable(context, ResourceIdsGroupTwo.collage_line_move).mutate();
        moveLineDrawable.setBounds(-moveLineWidth / 2, -moveLineHeight / 2, moveLineWidth / 2, moveLineHeight / 2);
        borderMaxWidth = DensityUtil.dp2px(context, 16);
        // Integer arithmetic: with borderMaxWidth = 48px and a ratio of 50, the width is 24px. A
        // ratio outside 0..100 is not clamped.
        borderWidth = borderMaxWidth * borderRatio / 100;


        swapBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        swapBitmapPaint.setAlpha(200);
        swap1BorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        swap1BorderPaint.setColor(Color.RED);
        swap1BorderPaint.setStyle(Paint.Style.STROKE);
        swap1BorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        swap2BorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        swap2BorderPaint.setColor(Color.RED);
        swap2BorderPaint.setStyle(Paint.Style.STROKE);
        swap2BorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        dashPathEffect = new DashPathEffect(new float[]{4, 4}, 0);

        addBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        addBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The offscreen bitmap is reallocated only when the size really differs. The masked draw
        // path needs it to match the view size.
        if (tempBitmap == null || tempBitmap.getWidth() != w || tempBitmap.getHeight() != h) {
            tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        updateLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);

        if (collageLayout == null) {
            return;
        }
        // Masked pieces composite into one saved layer, so the ADD-mode pieces blend only with
        // each other and not with whatever is behind the view.
        if (CollageScale.fixedAspect) {
            int sc = canvas.saveLayer(null, null);
            for (CollagePiece piece : collageLayout.getAreas()) {
                // While a photo is being dragged for a swap, its source piece is hidden and only
                // the floating copy is drawn.
                if (piece == currentArea && action == 6) {
                    continue;
                }
                // Empty slots (negative index) are left out of exported output but still shown
                // while editing.
                if (piece.getIndex() < 0 && isOutput) {
                    continue;
                }
                piece.drawWithMask(canvas, tempCanvas, tempBitmap, addBitmapPaint);
            }
            canvas.restoreToCount(sc);
        } else {
            for (CollagePiece piece : collageLayout.getAreas()) {
                if (piece == currentArea && action == 6) {
                    continue;
                }
                if (piece.getIndex() < 0 && isOutput) {
                    continue;
                }
                piece.draw(canvas, true);
            }
        }


        for (CollageShape shape : collageLayout.getShapes()) {
            shape.draw(canvas);
        }

        if (currentArea != null && action != 6 && action != 7 && !isOutput) {
            canvas.drawPath(currentArea.getPath(), selectedBorderPaint);
            // Edge handles appear only on rectangular pieces with all edges present, matching the
            // rule findTouchLine uses for hit-testing.
            if (adjustEnabled && !currentArea.hasMissingEdge() && currentArea.isRectShape()) {
                for (CollageLine edge : currentArea.getEdges()) {
                    if (collageLayout.isFixedLine(edge)) {
                        continue;
                    }
                    canvas.save();
                    PointF point = currentArea.getEdgeMidpoint(edge);
                    canvas.translate(point.x, point.y);
                    if (edge.length == 0) {
                        canvas.rotate(0);
                    } else {
                        // edge.length is treated as a slope: 0 is horizontal, infinity is vertical
                        // (90°), and anything else is rotated by atan. For example, a slope of 1
                        // gives 45°.
                        canvas.rotate(edge.length == Float.POSITIVE_INFINITY ? 90 : (float) Math.toDegrees(Math.atan(edge.length)));
                    }
                    moveLineDrawable.draw(canvas);
                    canvas.restore();
                }
            }
        }

        if (action == 6) {
            if (swapArea != null) {
                canvas.drawPath(swapArea.getPath(), swap1BorderPaint);
            }
            if (swapBitmap != null) {
                canvas.drawBitmap(swapBitmap, swapMatrix, swapBitmapPaint);
            }
        }

        if (action == 7) {
            for (CollagePiece piece : collageLayout.getAreas()) {
                if (piece == currentArea) {
                    swap2BorderPaint.setPathEffect(null);
                } else {
                    swap2BorderPaint.setPathEffect(dashPathEffect);
                }
                canvas.drawPath(piece.getPath(), swap2BorderPaint);
            }
        }
    }

    /**
     * Single-tap release is delayed 250ms, so a second tap inside that window can cancel it as a
     * double click.
     */
    private void captureClickEvent(boolean flag) {
        removeCallbacks(clickRunnable);
        if (flag) {
            postDelayed(clickRunnable, 250);
        }
    }

    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs later on the UI thread, so the selection may have been cleared in the
            // meantime.
            if (currentArea == null || operateListener == null) {
                return;
            }
            operateListener.onAreaReleased(currentArea);
        }
    };

    private void captureLongClickEvent(boolean flag) {
        removeCallbacks(longClickRunnable);
        if (flag) {
            postDelayed(longClickRunnable, 500);
        }
    }

    private Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            // The long press fires only if the finger is still in plain touch-down state, that is,
            // it has not moved, pinched or lifted.
            if (action != 1 || currentArea == null) {
                return;
            }

            action = 6;

            swapBitmap = currentArea.getBitmap();
            swapMatrix.set(currentArea.getBitmapMatrix());
            float[] temp1 = new float[]{currentArea.getBounds().centerX(), currentArea.getBounds().centerY()};
            float[] temp2 = new float[2];
            currentArea.getUserMatrix().mapPoints(temp2, temp1);
            // Cancels the piece's own user matrix at the bounds centre, so the floating copy
            // starts centred on the piece rather than offset by the user's pan.
            swapMatrix.postTranslate(temp1[0] - temp2[0], temp1[1] - temp2[1]);
            // The floating copy is enlarged by 10% around the piece centre so it reads as lifted.
            // For example, a 200px wide image becomes 220px wide.
            swapMatrix.postScale(1.1f, 1.1f, currentArea.getBounds().centerX(), currentArea.getBounds().centerY());

            invalidate();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed, and the view redrawn, for every masked action, even ones this view
        // ignores.
        if (collageLayout == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downEvent(event);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            downEvent(event);
            break;
        case MotionEvent.ACTION_MOVE:
            moveEvent(event);
            break;
        case MotionEvent.ACTION_UP:
            upEvent(event);
            break;
        case MotionEvent.ACTION_CANCEL:
            upEvent(event);
            break;
        case MotionEvent.ACTION_OUTSIDE:
            upEvent(event);
            break;
        }
        invalidate();
        return true;
    }

    protected PointF onePoint = new PointF();
    protected PointF twoPoint = new PointF();
    private long lastClickTime;

    private void downEvent(MotionEvent event) {
        // In pick-a-swap-target mode, only ACTION_UP is handled, on the piece under the finger.
        if (action == 7) {
            return;
        }
        if (event.getPointerCount() == 1) {
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            // Grabbing an edge handle of the selected piece takes priority over selecting another
            // piece beneath it.
            if (currentArea != null && currentArea.isRectShape() && adjustEnabled
                    && ((currentLine = findTouchLine(onePoint.x, onePoint.y)) != null)) {
                action = 3;
            } else {
                currentArea = findTouchArea(onePoint.x, onePoint.y);
                if (currentArea == null) {
                    action = 0;
                    if (operateListener != null) {
                        operateListener.onStart();
                    }
                } else {
                    action = 1;
                    // Empty slots can be selected but never start a long press or double click.
                    if (currentArea.getIndex() < 0) {
                        return;
                    }
                    if (operateListener != null) {
                        operateListener.onAreaSelected(currentArea);
                    }
                    if (swapEnabled) {
                        captureLongClickEvent(true);
                    }
                    long currentTime = System.currentTimeMillis();
                    // A second down on a piece within 250ms of the previous one is a double click.
                    // The pending single-click release is cancelled.
                    if (currentTime - lastClickTime < 250) {
                        action = 4;
                        captureClickEvent(false);
                        currentArea.toggleAlternate();
                    } else {
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            }
        } else if (event.getPointerCount() == 2) {
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            twoPoint.x = event.getX(1);
            twoPoint.y = event.getY(1);
            // A second finger turns a tap or drag into a pinch and cancels the pending long press.
            if (action == 1 || action == 2) {
                action = 5;
                captureLongClickEvent(false);
            }
        }
    }

    private void moveEvent(MotionEvent event) {
        if (action == 7) {
            return;
        }
        if (event.getPointerCount() == 1) {
            if (action == 1) {
                // stays a click until the finger leaves the touch-down point by more than 5px
                if (!(Math.abs(event.getX(0) - onePoint.x) > 5) && !(Math.abs(event.getY(0) - onePoint.y) > 5)) {
                    return;
                }
                action = 2;
                captureLongClickEvent(false);
            }
            if (action == 2) {
                if (currentArea != null && currentArea.getIndex() >= 0 && moveEnabled) {
                    currentArea.translate(event.getX(0) - onePoint.x, event.getY(0) - onePoint.y);
                }
            } else if (action == 3) {
                if (currentArea != null && currentLine != null) {
                    float offsetX = event.getX() - onePoint.x;
                    float offsetY = event.getY() - onePoint.y;
                    // A vertical-direction line (0) moves by the vertical finger offset, and
                    // others by the horizontal one. The offset is taken as a fraction of the view
                    // size. For example, 50px on a 1000px tall view gives 0.05.
                    float ratio = currentLine.direction == 0 ? offsetY / getHeight() : offsetX / getWidth();
                    // The layout is recomputed only when the line actually moved, since tryMove
                    // can refuse.
                    if (currentLine.tryMove(collageLayout, ratio)) {
                        updateLayout();
                    }
                }
            } else if (action == 6) {
                swapMatrix.postTranslate(event.getX(0) - onePoint.x, event.getY(0) - onePoint.y);
                swapArea = findTouchArea(event.getX(0), event.getY(0));
            }
            // The anchor is advanced on every move, so translate and the edge offset receive
            // per-event deltas, not totals.
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
        } else if (event.getPointerCount() == 2) {
            if (action == 5 && currentArea != null && currentArea.getIndex() >= 0 && moveEnabled) {
                // Scale and rotation are incremental, from the previous two-finger positions to
                // the current ones, pivoting on the previous midpoint.
                float scale = GeometryUtils.getTwoPointScale(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y, event.getX(0),
                        event.getY(0), event.getX(1), event.getY(1));
                currentArea.scale(scale, (onePoint.x + twoPoint.x) / 2, (onePoint.y + twoPoint.y) / 2);
                float rotation = GeometryUtils.getTwoPointRotation(onePoint.x, onePoint.y, twoPoint.x,
                        twoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                currentArea.rotate(rotation, (onePoint.x + twoPoint.x) / 2, (onePoint.y + twoPoint.y) / 2);
            }
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            twoPoint.x = event.getX(1);
            twoPoint.y = event.getY(1);
        }
    }

    /**
     * Every up, cancel or outside event resets action to idle, whatever gesture was in progress.
     */
    private void upEvent(MotionEvent event) {
        if (action == 1) {
            captureLongClickEvent(false);
            captureClickEvent(true);
        } else if (action == 6) {
            // Dropping the floating copy on its own piece, or outside all pieces, leaves the
            // photos unchanged.
            if (swapArea != null && swapArea != currentArea) {
                swapPhoto(currentArea, swapArea);
            }
            swapArea = null;
            swapBitmap = null;
            setCurrentAreaNull();
        } else if (action == 7) {
            swapArea = findTouchArea(event.getX(0), event.getY(0));
            if (swapArea != null && swapArea != currentArea) {
                swapPhoto(currentArea, swapArea);
            }
            swapArea = null;
            activity.findViewById(ResourceIdsGroupOne.swap_tip_layout).setVisibility(GONE);
            setCurrentAreaNull();
        }
        action = 0;
    }

    private void swapPhoto(CollagePiece piece1, CollagePiece piece2) {
        if (piece1 == null || piece2 == null) {
            return;
        }
        int index1 = piece1.getIndex();
        int index2 = piece2.getIndex();
        // Both user matrices are copied before either piece is changed, because piece1's matrix is
        // overwritten before piece2 needs its old value.
        Matrix userMatrix1 = new Matrix(piece1.getUserMatrix());
        Matrix userMatrix2 = new Matrix(piece2.getUserMatrix());

        piece1.setIndex(index2);
        float[] temp1 = new float[]{piece1.getBounds().centerX(), piece1.getBounds().centerY()};
        float[] temp2 = new float[2];
        // Each piece takes the other's user matrix but re-centred on its own bounds centre. Only
        // the other piece's scale and rotation carry over, not its position.
        userMatrix2.mapPoints(temp2, temp1);
        userMatrix2.postTranslate(temp1[0] - temp2[0], temp1[1] - temp2[1]);
        piece1.getUserMatrix().set(userMatrix2);

        piece2.setIndex(index1);
        float[] temp3 = new float[]{piece2.getBounds().centerX(), piece2.getBounds().centerY()};
        float[] temp4 = new float[2];
        userMatrix1.mapPoints(temp4, temp3);
        userMatrix1.postTranslate(temp3[0] - temp4[0], temp3[1] - temp4[1]);
        piece2.getUserMatrix().set(userMatrix1);

        refreshLayoutPhoto();
        invalidate();
    }

    private CollagePiece findTouchArea(float x, float y) {
        CollagePiece target = null;
        // The loop does not stop at the first hit, so the last area containing the point wins
        // where clip regions overlap. The float coordinates are truncated to int because the
        // region tests whole pixels.
        for (int i = 0; i < collageLayout.getAreas().size(); i++) {
            CollagePiece area = collageLayout.getAreas().get(i);
            if (area.getClipRegion().contains((int) x, (int) y)) {
                target = area;
            }
        }
        return target;
    }


    private CollageLine findTouchLine(float x, float y) {

        CollageLine target = null;
        if (currentArea == null || currentArea.hasMissingEdge() || !currentArea.isRectShape()) {
            return null;
        }

        for (CollageLine line : currentArea.getEdges()) {
            if (collageLayout.isFixedLine(line)) {
                continue;
            }
            PointF point = currentArea.getEdgeMidpoint(line);
            // Each handle's hit box is 32dp square around the edge midpoint, the same size as the
            // handle drawable's width. Later edges win when boxes overlap.
            int half = DensityUtil.dp2px(getContext(), 16);
            RectF rectF = new RectF(-half, -half, half, half);
            rectF.offset(point.x, point.y);
            if (rectF.contains(x, y)) {
                target = line;
            }
        }

        return target;
    }

    public CollageLayout getCollageLayout() {
        return collageLayout;
    }

    public boolean isPickerBorderColor() {
        return isPickerBorderColor;
    }

    public CollagePiece getCurrentArea() {
        return currentArea;
    }

    public CollagePhoto getCurrentPhoto() {
        // Returns null for no selection, an empty slot, or an index past the end of the photo
        // list.
        if (currentArea != null && currentArea.getIndex() >= 0 && currentArea.getIndex() < collagePhotos.size()) {
            return collagePhotos.get(currentArea.getIndex());
        }
        return null;
    }

    public Template getTemplate() {
        return template;
    }

    public int getAction() {
        return action;
    }

    public List<CollagePhoto> getCollagePhotos() {
        return collagePhotos;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isLoadingPhoto() {
        return isLoadingPhoto;
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public void setTemplate(Template template) {
        this.template = template;
        collageLayout = new CollageLayout(template);
        // Once a template without uniform lines is set, the shared fixedAspect flag is switched
        // off. Nothing here turns it back on.
        if (!collageLayout.hasUniformLines()) {
            CollageScale.fixedAspect = false;
        }
        updateLayout();
        for (CollagePiece piece : collageLayout.getAreas()) {
            piece.setBorderColor(borderColor);
            piece.setBorderWidth(borderWidth);
        }
        if (operateListener != null) {
            operateListener.onMove();
        }

        if (!CollectionUtil.isEmpty(collagePhotos)) {
            // Slots are filled in order with photo indices 0..n-1. Extra slots keep whatever index
            // they already have.
            for (int i = 0; i < collageLayout.getAreas().size(); i++) {
                if (i < collagePhotos.size()) {
                    collageLayout.getAreas().get(i).setIndex(i);
                }
            }
        }
        currentArea = null;
        currentLine = null;
    }

    public void updateLayout() {
        if (collageLayout != null) {
            collageLayout.layout(viewWidth, viewHeight);
            invalidate();
        }
    }

    public void checkPhotoExists() {
        List<CollagePhoto> list = new ArrayList<>();
        for (CollagePhoto collagePhoto : collagePhotos) {
            if (FileUtil.fileExists(collagePhoto.getRealPath()) && FileUtil.fileExists(collagePhoto.getPhoto().getData())) {
                continue;
            }
            list.add(collagePhoto);
        }
        if (!list.isEmpty()) {
            // If every photo's file is missing, the activity closes. Otherwise only the missing
            // photos are dropped.
            if (list.size() == collagePhotos.size()) {
                activity.finish();
            } else {
                collagePhotos.removeAll(list);
                if (operateListener != null) {
                    operateListener.onCancel();
                }
            }
        }
    }

    public void addPhoto(CollagePhoto photo) {
        isLoadingPhoto = true;
        // A selected empty slot gets the new photo. Otherwise the first empty slot does. With no
        // empty slot, the photo is only appended and onEnd is reported.
        if (currentArea != null && currentArea.getIndex() < 0) {
            collagePhotos.add(photo);
            // indexOf is used, so a photo equal to one already in the list resolves to the earlier
            // index.
            currentArea.setIndex(collagePhotos.indexOf(photo));
            loadBitmaps(true);
            setAddCurrentLayout();
            if (operateListener != null) {
                operateListener.onMove();
            }
        } else {
            for (CollagePiece area : collageLayout.getAreas()) {
                if (area.getIndex() < 0) {
                    collagePhotos.add(photo);
                    area.setIndex(collagePhotos.indexOf(photo));
                    loadBitmaps(true);
                    setAddCurrentLayout();
                    if (operateListener != null) {
                        operateListener.onMove();
                    }
                    return;
                }
            }
            collagePhotos.add(photo);
            if (operateListener != null) {
                operateListener.onEnd();
            }
        }
    }

    public void replacePhoto(CollagePhoto photo) {
        if (currentArea != null) {
            isLoadingPhoto = true;
            if (currentArea.getIndex() < 0) {
                collagePhotos.add(photo);
                currentArea.setIndex(collagePhotos.indexOf(photo));
            } else {
                int i = currentArea.getIndex();
                collagePhotos.remove(i);
                collagePhotos.add(i, photo);
            }
            currentArea.resetMatrix();
            loadBitmaps(true);
        }
    }

    public void deleteCurrentPhoto() {
        if (currentArea != null && currentArea.getIndex() >= 0) {
            isLoadingPhoto = true;
            int i = currentArea.getIndex();
            // The photo is removed from the list but the piece keeps its index. Later indices
            // shift down by one until the listener rebuilds the layout.
            collagePhotos.remove(i);
            if (operateListener != null) {
                operateListener.onCancel();
            }
        }
    }

    public void deletePhoto(CollagePhoto collagePhoto) {
        int size = -1;
        // No break, so the last match by getPhoto() is the one removed.
        for (CollagePhoto next : collagePhotos) {
            if (next.getPhoto().equals(collagePhoto.getPhoto())) {
                size = collagePhotos.indexOf(next);
            }
        }
        if (size >= 0) {
            isLoadingPhoto = true;
            collagePhotos.remove(size);
            if (operateListener != null) {
                operateListener.onCancel();
            }
        }
    }

    public void setCollageLayout(CollageLayout collageLayout) {
        this.collageLayout = collageLayout;
    }

    public void refreshLayoutPhoto() {
        for (int i = 0; i < collageLayout.getAreas().size(); i++) {
            CollagePiece area = collageLayout.getAreas().get(i);
            // Pieces with an empty or out-of-range index get a null bitmap.
            area.setBitmap((collagePhotos != null && area.getIndex() >= 0 && area.getIndex() < collagePhotos.size()) ? collagePhotos.get(area.getIndex()).getBitmap() : null);
        }
    }

    public void setCurrentAreaNull() {
        if (currentArea != null) {
            currentArea = null;
            invalidate();
            if (operateListener != null) {
                operateListener.onStart();
            }
        }
    }

    public void setCollagePhotos(List<CollagePhoto> collagePhotos, boolean forceUpdate) {
        this.collagePhotos = collagePhotos;
        if (forceUpdate) {
            loadBitmaps(true);
        } else {
            refreshLayoutPhoto();
        }
    }

    public void setOperateListener(CollageListener listener) {
        this.operateListener = listener;
    }

    public void setTempBitmap(Bitmap tempBitmap) {
        this.tempBitmap = tempBitmap;
    }

    public void setOutput(boolean output) {
        isOutput = output;
    }

    public void setAdjustEnabled(boolean adjustEnabled) {
        this.adjustEnabled = adjustEnabled;
    }

    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        activity.findViewById(ResourceIdsGroupOne.collage_overlay).invalidate();
    }

    public void setSwapAction() {
        action = 7;
        invalidate();
        activity.findViewById(ResourceIdsGroupOne.swap_tip_layout).setVisibility(VISIBLE);
    }

    public void setAdjustFilter(AdjustFilter adjustFilter) {
        activity.processing(true);
        CollagePhoto currentPhoto = getCurrentPhoto();
        if (currentPhoto == null) {
            // With no photo selected, the filter becomes the shared default and is applied to
            // every photo. Otherwise only the selected photo changes.
            this.adjustFilter = adjustFilter;
            for (CollagePhoto photo : collagePhotos) {
                photo.setAdjustFilter(activity, adjustFilter);
            }
        } else {
            currentPhoto.setAdjustFilter(activity, adjustFilter);
        }
        loadBitmaps(true);
    }

    public void setFilter(ImageFilter filter, int position) {
        activity.processing(true);
        CollagePhoto currentPhoto = getCurrentPhoto();
        if (currentPhoto == null) {
            this.filter = filter;
            filterSetPosition = position;
            for (CollagePhoto photo : collagePhotos) {
                photo.setFilter(activity, filter, position);
            }
        } else {
            currentPhoto.setFilter(activity, filter, position);
        }
        loadBitmaps(true);
    }

    public void setGlitchFilter(ImageFilter glitchFilter) {
        activity.processing(true);
        CollagePhoto currentPhoto = getCurrentPhoto();
        if (currentPhoto == null) {
            this.glitchFilter = glitchFilter;
            for (CollagePhoto photo : collagePhotos) {
                photo.setGlitchFilter(activity, glitchFilter);
            }
        } else {
            currentPhoto.setGlitchFilter(activity, glitchFilter);
        }
        loadBitmaps(true);
    }

    public void setBorderRatio(int ratio) {
        borderRatio = ratio;
        borderWidth = borderMaxWidth * borderRatio / 100;
        for (CollagePiece piece : collageLayout.getAreas()) {
            piece.setBorderColor(borderColor);
            piece.setBorderWidth(borderWidth);
        }
        invalidate();
    }

    public void setBorderColor(int color, boolean isPicker) {
        borderColor = color;
        isPickerBorderColor = isPicker;
        for (CollagePiece piece : collageLayout.getAreas()) {
            piece.setBorderColor(borderColor);
            piece.setBorderWidth(borderWidth);
        }
        invalidate();
    }

    public void saveSingleOperation() {
        for (CollagePiece area : collageLayout.getAreas()) {
            area.applyRotation();
        }
    }

    public void cancelSwap() {
        swapArea = null;
        activity.findViewById(ResourceIdsGroupOne.swap_tip_layout).setVisibility(View.GONE);
        setCurrentAreaNull();
        action = 0;
        invalidate();
    }

    public void loadBitmaps(boolean force) {
        activity.processing(true);
        // The decode size depends on how many slots the template has. The reload is skipped only
        // when neither force nor a size change calls for it.
        int loadPhotoSize = ImageLoader.getLoadSize(template == null ? 0 : template.getAmount());
        boolean loadSizeChanged = force || (loadPhotoSize != lastLoadPhotoSize);
        if (template == null || CollectionUtil.isEmpty(collagePhotos) || !loadSizeChanged) {
            refreshLayoutPhoto();
            invalidate();
            activity.processing(false);
            isLoadingPhoto = false;
        } else {
            int finalLoadPhotoSize = loadPhotoSize;
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The worker records the new size before decoding. A photo that fails to
                    // decode keeps its previous bitmap.
                    lastLoadPhotoSize = finalLoadPhotoSize;
                    for (CollagePhoto collagePhoto : collagePhotos) {
                        try {
                            collagePhoto.setBitmap(ImageLoader.loadBitmap(activity, lastLoadPhotoSize, collagePhoto.getRealPath(), collagePhoto.getTransformation()));
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Bitmaps are pushed into pieces only on the UI thread, once every photo has
                    // been decoded.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayoutPhoto();
                            invalidate();
                            activity.processing(false);
                            isLoadingPhoto = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Moves the selection to the next empty slot after a photo has been added. If no empty slot
     * remains, a filled selection is cleared.
     */
    public void setAddCurrentLayout() {
        if (currentArea == null) {
            for (CollagePiece piece : collageLayout.getAreas()) {
                if (piece.getIndex() < 0) {
                    currentArea = piece;
                    invalidate();
                    break;
                }
            }
        } else if (currentArea.getIndex() >= 0) {
            for (CollagePiece piece : collageLayout.getAreas()) {
                if (piece.getIndex() < 0) {
                    currentArea = piece;
                    invalidate();
                    return;
                }
            }
            currentArea = null;
            invalidate();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        activity.findViewById(ResourceIdsGroupOne.collage_overlay).invalidate();
    }
}
