/*
 * Interactive canvas for a freestyle collage, where each FreestyleLayout shows one photo, picked
 * by its index into the shared photo list, with its own position, scale, rotation and border.
 * Touch events drive a small state machine (NONE, DOWN, MOVE, ZOOM) that selects, drags, pinches
 * or rotates the layout under the finger, and a tap brings that layout to the front. Changes to
 * photos, filters or the template set isLoadingPhoto, then loadBitmaps decodes photos on an IO
 * thread via PhotoLoader, and RefreshRunnable hands the bitmaps back on the UI thread. Filters and
 * border settings affect the selected layout only, or everything when nothing is selected.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.widget.library.DensityUtil;
import com.widget.library.FileUtil;

import com.widget.library.ListUtils;
import util.GeometryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.concurrent.ExecutorPools;
import filter.AdjustFilter;
import app.filter.base.ImageFilter;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;

public class FreeStyleView extends View {

    /**
     * View-wide filter, set only when setFilter runs with no layout selected; filterSetPosition is
     * stored alongside it.
     */
    private ImageFilter filter;
    private int filterSetPosition;
    private AdjustFilter adjustFilter;
    /**
     * Package-visible, like freestylePhotos and isLoadingPhoto, so PhotoLoader and RefreshRunnable
     * can read and update them.
     */
    FreestyleActivity activity;
    /**
     * Each layout points into this list by index, so removing or reordering entries requires
     * shifting or rebinding those indices.
     */
    List<FreestylePhoto> freestylePhotos;
    /**
     * Turns on antialiasing and bitmap filtering for everything drawn in onDraw, including rotated
     * bitmaps.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * List order is draw order: later entries are drawn on top, and hit testing picks the last
     * layout that contains the point.
     */
    private List<FreestyleLayout> freestyleLayouts;
    /**
     * DOWN becomes MOVE after a drag of more than 5 pixels; ZOOM comes from the zoom handle or
     * from a second finger.
     */
    private FreestyleAction action;
    private FreestyleLayout currentLayout;
    /**
     * Set by each mutator before a reload and cleared when loading completes, either in
     * RefreshRunnable or directly in loadBitmaps when there are no photos.
     */
    boolean isLoadingPhoto;
    /**
     * Cleared by any photo add or delete, since the template's layouts no longer match the photo
     * set.
     */
    private Template template;
    private OperateListener operateListener;
    private Random random = new Random();
    private Paint selectBorderPaint;
    private Drawable deleteDrawable;
    private Drawable zoomDrawable;
    /**
     * Side of the square delete and zoom handles, 24 dp converted to pixels.
     */
    private int drawableSize;
    /**
     * Kept so layouts created later by addPhoto or setTemplate get the current view size.
     */
    private int viewWidth;
    private int viewHeight;
    private ImageFilter glitchFilter;
    /**
     * Defaults given to every new layout and pushed to all layouts when no layout is selected;
     * changes to a single layout leave these untouched.
     */
    private int borderRatio = 20;
    private int borderColor = Color.WHITE;
    private boolean isPickerBorderColor;
    /**
     * Reused on every frame to outline the selected layout.
     */
    private Path selectBorderPath = new Path();
    // A delayed tap brings the tapped layout to the front and reports the click.
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing and re-adding moves the layout to the end of the list, so it is drawn last
            // and wins later hit tests.
            if (currentLayout != null && operateListener != null) {
                freestyleLayouts.remove(currentLayout);
                freestyleLayouts.add(currentLayout);
                invalidate();
                operateListener.onLayoutClicked(currentLayout);
            }
        }
    };

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Removes the photo at index and the layout showing it, then shifts every higher index down by
     * one; for example, with photos 0, 1, 2 and index 1, the layout for photo 2 becomes 1. Bitmaps
     * are then reloaded.
     */
    private void deletePhoto(int index) {
        isLoadingPhoto = true;
        template = null;
        freestylePhotos.remove(index);
        FreestyleLayout layout = null;
        for (FreestyleLayout freestyleLayout : freestyleLayouts) {
            if (freestyleLayout.getPhotoIndex() == index) {
                layout = freestyleLayout;
            } else if (freestyleLayout.getPhotoIndex() > index) {
                freestyleLayout.setPhotoIndex(freestyleLayout.getPhotoIndex() - 1);
            }
        }
        // If no layout showed this photo, layout is null and remove does nothing.
        freestyleLayouts.remove(layout);
        if (currentLayout == layout) {
            currentLayout = null;
            if (operateListener != null) {
                operateListener.onDeselect();
            }
        }
        loadBitmaps();
        if (operateListener != null) {
            operateListener.onPhotoDeleted();
        }
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    public ImageFilter getFilter() {
        return filter;
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    public void loadBitmaps() {
        loadBitmaps(false);
    }

    /**
     * With no selection the filter becomes view-wide and is applied to every photo; with a
     * selection only that photo changes and the stored filter keeps its old value. setFilter and
     * setGlitchFilter follow the same rule.
     */
    public void setAdjustFilter(AdjustFilter adjustFilter) {
        // Processing stays on until the bitmap load started below completes and turns it off.
        activity.processing(true);
        FreestylePhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.adjustFilter = adjustFilter;
            for (FreestylePhoto photo2 : freestylePhotos) {
                photo2.applyAdjustFilter(activity, adjustFilter);
            }
        } else {
            photo.applyAdjustFilter(activity, adjustFilter);
        }
        loadBitmaps();
    }

    public void setFilter(ImageFilter filter, int position) {
        activity.processing(true);
        FreestylePhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.filter = filter;
            this.filterSetPosition = position;
            for (FreestylePhoto photo2 : freestylePhotos) {
                photo2.applyFilter(activity, filter, position);
            }
        } else {
            photo.applyFilter(activity, filter, position);
        }
        loadBitmaps();
    }

    public void setGlitchFilter(ImageFilter filter) {
        activity.processing(true);
        FreestylePhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.glitchFilter = filter;
            for (FreestylePhoto photo2 : freestylePhotos) {
                photo2.applyGlitchFilter(activity, filter);
            }
        } else {
            photo.applyGlitchFilter(activity, filter);
        }
        loadBitmaps();
    }

    /**
     * Matches by source rather than identity; if several photos share a source the last match is
     * deleted, and a photo with no match is ignored.
     */
    public void deletePhoto(FreestylePhoto freestylePhoto) {
        int index = -1;
        for (FreestylePhoto photo : freestylePhotos) {
            if (photo.getSource().equals(freestylePhoto.getSource())) {
                index = freestylePhotos.indexOf(photo);
            }
        }
        if (index >= 0) {
            deletePhoto(index);
        }
    }

    /**
     * With photos, decoding runs on the IO executor and PhotoLoader posts the result back later;
     * otherwise the layouts are refreshed at once and both flags are cleared here. restore is
     * passed on to FreestyleLayout.setBitmap.
     */
    public void loadBitmaps(boolean restore) {
        activity.processing(true);
        if (!ListUtils.isEmpty(freestylePhotos)) {
            ExecutorPools.getIoExecutor().execute(new PhotoLoader(this, restore));
        } else {
            refreshLayoutPhoto(restore);
            activity.processing(false);
            isLoadingPhoto = false;
        }
    }

    /**
     * The context must be a FreestyleActivity because it is cast here and later used for progress,
     * threading and filters.
     */
    public FreeStyleView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (FreestyleActivity) context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        freestyleLayouts = new ArrayList<>();
        selectBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectBorderPaint.setColor(ContextCompat.getColor(context, IdRes.recyclerId));
        selectBorderPaint.setStyle(Paint.Style.STROKE);
        selectBorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2.0F));
        deleteDrawable = ContextCompat.getDrawable(context, DrawableRes.deleteIcon).mutate();
        zoomDrawable = ContextCompat.getDrawable(context, DrawableRes.zoomIcon).mutate();
        drawableSize = DensityUtil.dp2px(context, 24.0F);
    }

    /**
     * Any pending click is cancelled first, so at most one is queued; when add is true a new one
     * fires 250 ms later.
     */
    private void captureClickEvent(boolean add) {
        removeCallbacks(clickRunnable);
        if (add) {
            postDelayed(clickRunnable, 250);
        }
    }

    /**
     * Deletes the photo shown by the selected layout; a layout whose index is negative has no
     * photo and is left alone.
     */
    private void deleteCurrentPhoto() {
        if (currentLayout == null || currentLayout.getPhotoIndex() < 0) {
            return;
        }
        isLoadingPhoto = true;
        int photoIndex = currentLayout.getPhotoIndex();
        if (photoIndex >= 0) {
            deletePhoto(photoIndex);
        }
    }

    /**
     * Runs for the first finger and again for each extra finger. With one finger, the selected
     * layout's handles are checked first, using bounds set by the last draw, and only then the
     * layouts; a press on empty space clears the selection.
     */
    private void downEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            if (currentLayout != null) {
                Drawable drawable = findDownAtDrawable(onePoint.x, onePoint.y);
                if (drawable == deleteDrawable) {
                    deleteCurrentPhoto();
                    return;
                } else if (drawable == zoomDrawable) {
                    action = FreestyleAction.ZOOM;
                    return;
                }
            }
            FreestyleLayout layout = findDownAtCollageLayout(onePoint.x, onePoint.y);
            currentLayout = layout;
            if (currentLayout != null) {
                action = FreestyleAction.DOWN;
                if (operateListener != null) {
                    operateListener.onLayoutSelected(layout);
                }
            } else {
                action = FreestyleAction.NONE;
                if (operateListener != null) {
                    operateListener.onDeselect();
                }
            }
        } else if (event.getPointerCount() == 2) {
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            twoPoint.x = event.getX(1);
            twoPoint.y = event.getY(1);
            // A second finger turns a pending tap or drag into a pinch; if the first finger hit
            // nothing, the action stays NONE and the pinch is ignored.
            if (action == FreestyleAction.DOWN || action == FreestyleAction.MOVE) {
                action = FreestyleAction.ZOOM;
            }
        }
    }

    /**
     * Returns the last matching layout, which is the topmost because the list is drawn in order;
     * null when no layout contains the point.
     */
    private FreestyleLayout findDownAtCollageLayout(float x, float y) {
        FreestyleLayout findLayout = null;
        for (FreestyleLayout freestyleLayout : freestyleLayouts) {
            if (freestyleLayout.contains((int) x, (int) y)) {
                findLayout = freestyleLayout;
            }
        }
        return findLayout;
    }

    /**
     * Zoom is checked first, so where the two handles overlap zoom wins; delete is hit-tested only
     * when more than one layout exists, matching onDraw, which draws it only then.
     */
    private Drawable findDownAtDrawable(float x, float y) {
        if (zoomDrawable.getBounds().contains((int) x, (int) y)) {
            return zoomDrawable;
        }
        if (freestyleLayouts.size() > 1) {
            if (deleteDrawable.getBounds().contains((int) x, (int) y)) {
                return deleteDrawable;
            }
        }
        return null;
    }

    private void moveEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            if (action == FreestyleAction.DOWN) {
                // Only start dragging once the finger moved past a small threshold.
                if (Math.abs(event.getX(0) - onePoint.x) > 5 || Math.abs(event.getY(0) - onePoint.y) > 5) {
                    action = FreestyleAction.MOVE;
                } else {
                    // Small movements stay a tap; onePoint is not updated here, so the 5-pixel
                    // threshold is measured from the press position.
                    return;
                }
            }
            if (action == FreestyleAction.MOVE) {
                if (currentLayout != null && currentLayout.getPhotoIndex() >= 0) {
                    // Moves by the change since the previous event, because onePoint is updated
                    // after every move.
                    currentLayout.translate(event.getX(0) - onePoint.x, event.getY(0) - onePoint.y);
                }
            } else if (action == FreestyleAction.ZOOM) {
                if (currentLayout != null) {
                    // Single-finger zoom from the handle scales and rotates about the layout's
                    // pivot, using the previous and current finger positions relative to that
                    // pivot.
                    float[] points = currentLayout.getPivotPoints();
                    float scale = GeometryUtils.getPivotScale(points[0], points[1], onePoint.x, onePoint.y, event.getX(0), event.getY(0));
                    currentLayout.applyScale(scale, points[0], points[1]);
                    float rotation = GeometryUtils.getPivotRotation(points[0], points[1], onePoint.x, onePoint.y, event.getX(0), event.getY(0));
                    currentLayout.applyRotation(rotation, points[0], points[1]);
                }
            }
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
        } else if (event.getPointerCount() == 2) {
            if (action == FreestyleAction.ZOOM) {
                if (currentLayout != null && currentLayout.getPhotoIndex() >= 0) {
                    // Pinch scale and rotation are applied about the midpoint of the previous two
                    // finger positions.
                    float scale = GeometryUtils.getTwoPointScale(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y,
                            event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    currentLayout.applyScale(scale, (onePoint.x + twoPoint.x) / 2f, (onePoint.y + twoPoint.y) / 2f);
                    float rotation = GeometryUtils.getTwoPointRotation(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y,
                            event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    currentLayout.applyRotation(rotation, (onePoint.x + twoPoint.x) / 2f, (onePoint.y + twoPoint.y) / 2f);
                }
            }
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            twoPoint.x = event.getX(1);
            twoPoint.y = event.getY(1);
        }
    }

    /**
     * Only a press that never became a drag or pinch schedules the click; every release resets the
     * action.
     */
    private void upEvent(MotionEvent event) {
        if (action == FreestyleAction.DOWN) {
            captureClickEvent(true);
        }
        action = FreestyleAction.NONE;
    }

    public void addPhoto(FreestylePhoto freestylePhoto) {
        isLoadingPhoto = true;
        template = null;
        freestylePhotos.add(freestylePhoto);
        LayoutInfo layoutInfo = new LayoutInfo();
        layoutInfo.setType(0);
        // Centre values are nextInt(6)/10 + 0.2, giving 0.2 to 0.7 in steps of 0.1; size is 0.4,
        // and rotation is (nextInt(3) - 1) * 5, so -5, 0 or 5.
        layoutInfo.setCenterX(random.nextInt(6) / 10f + 0.2f);
        layoutInfo.setCenterY(random.nextInt(6) / 10f + 0.2f);
        layoutInfo.setSize(0.4f);
        layoutInfo.setRotate((random.nextInt(3) - 1) * 5);
        FreestyleLayout layout = new FreestyleLayout(activity, this, layoutInfo, viewWidth, viewHeight);
        layout.setBorderColor(borderColor, isPickerBorderColor);
        layout.setBorderRatio(borderRatio);
        // The photo was just appended, so indexOf gives its new position unless the same object
        // already appears earlier in the list.
        layout.setPhotoIndex(freestylePhotos.indexOf(freestylePhoto));
        freestyleLayouts.add(layout);
        loadBitmaps();
        if (operateListener != null) {
            operateListener.onPhotoAdded();
        }
    }

    /**
     * Drops every photo whose working path or source file is missing, and finishes the activity if
     * that would be all of them. Each removal repeats the reindexing of deletePhoto, and the index
     * is looked up again each time because earlier removals shift the list.
     */
    public void checkPhotoExists() {
        ArrayList<FreestylePhoto> deletePhotos = new ArrayList<>();
        for (FreestylePhoto photo : freestylePhotos) {
            if (!FileUtil.fileExists(photo.getPath()) || !FileUtil.fileExists(photo.getSource().getData())) {
                deletePhotos.add(photo);
            }
        }
        if (deletePhotos.size() > 0) {
            if (deletePhotos.size() == freestylePhotos.size()) {
                activity.finish();
            } else {
                isLoadingPhoto = true;
                template = null;
                for (FreestylePhoto photo : deletePhotos) {
                    int index = freestylePhotos.indexOf(photo);
                    freestylePhotos.remove(index);
                    FreestyleLayout layout = null;
                    for (FreestyleLayout freestyleLayout : freestyleLayouts) {
                        if (freestyleLayout.getPhotoIndex() == index) {
                            layout = freestyleLayout;
                        } else if (freestyleLayout.getPhotoIndex() > index) {
                            freestyleLayout.setPhotoIndex(freestyleLayout.getPhotoIndex() - 1);
                        }
                    }
                    freestyleLayouts.remove(layout);
                    if (currentLayout == layout) {
                        currentLayout = null;
                        if (operateListener != null) {
                            operateListener.onDeselect();
                        }
                    }
                }
                // Listeners hear one onPhotoDeleted for the whole batch.
                loadBitmaps();
                if (operateListener != null) {
                    operateListener.onPhotoDeleted();
                }
            }
        }
    }

    public FreestyleAction getAction() {
        return action;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public FreestyleLayout getCurrentLayout() {
        return currentLayout;
    }

    /**
     * Null when nothing is selected or the layout's index falls outside the list; the filter
     * setters treat null as apply to all photos.
     */
    public FreestylePhoto getCurrentPhoto() {
        if (currentLayout != null && currentLayout.getPhotoIndex() >= 0 && currentLayout.getPhotoIndex() < freestylePhotos.size()) {
            return freestylePhotos.get(currentLayout.getPhotoIndex());
        }
        return null;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public List<FreestyleLayout> getFreestyleLayouts() {
        return freestyleLayouts;
    }

    public List<FreestylePhoto> getFreestylePhotos() {
        return freestylePhotos;
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * Also redraws the activity's canvas view, so every redraw of this view is mirrored there.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        activity.findViewById(ResourceIdsGroupOne.canvasId).invalidate();
    }

    public boolean isLoadingPhoto() {
        return isLoadingPhoto;
    }

    public boolean isPickerBorderColor() {
        return isPickerBorderColor;
    }

    /**
     * In ADJUST mode the other layouts are drawn, then the selected one, then the whole canvas is
     * filled with the background colour, and only the selected border is stroked on top. Otherwise
     * all layouts are drawn in list order, and the selection gets an outline plus handles on two
     * corners, whose bounds also drive hit testing in downEvent.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (action == FreestyleAction.ADJUST && currentLayout != null) {
            for (FreestyleLayout freestyleLayout : freestyleLayouts) {
                if (freestyleLayout != currentLayout) {
                    freestyleLayout.drawLayout(canvas, true);
                }
            }
            currentLayout.drawSelected(canvas);
            canvas.drawColor(ContextCompat.getColor(getContext(), IdRes.backgroundId));
            currentLayout.drawBorder(canvas, selectBorderPaint);
        } else {
            for (FreestyleLayout freestyleLayout : freestyleLayouts) {
                freestyleLayout.drawLayout(canvas, true);
            }
            if (currentLayout != null) {
                float[] p = currentLayout.getCornerPoints();
                selectBorderPath.reset();
                // Corner pairs are joined in order 0, 1, 3, 2 and closed back to the first.
                selectBorderPath.moveTo(p[0], p[1]);
                selectBorderPath.lineTo(p[2], p[3]);
                selectBorderPath.lineTo(p[6], p[7]);
                selectBorderPath.lineTo(p[4], p[5]);
                selectBorderPath.close();
                canvas.drawPath(selectBorderPath, selectBorderPaint);
                if (freestyleLayouts.size() > 1) {
                    // Handle bounds are a drawableSize square centred on the corner; for a size of
                    // 24 at corner (100, 50) they are 88, 38, 112, 62.
                    deleteDrawable.setBounds(
                            (int) (p[0] - drawableSize / 2f),
                            (int) (p[1] - drawableSize / 2f),
                            (int) (p[0] + drawableSize / 2f),
                            (int) (p[1] + drawableSize / 2f));
                    deleteDrawable.draw(canvas);
                }
                zoomDrawable.setBounds(
                        (int) (p[6] - drawableSize / 2f),
                        (int) (p[7] - drawableSize / 2f),
                        (int) (p[6] + drawableSize / 2f),
                        (int) (p[7] + drawableSize / 2f));
                zoomDrawable.draw(canvas);
            }
        }
    }

    /**
     * Existing layouts receive both the old and new sizes so they can adjust their placement.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        for (FreestyleLayout freestyleLayout : freestyleLayouts) {
            freestyleLayout.resize(w, h, oldw, oldh);
        }
    }

    /**
     * Returns true for every event so the view receives the whole gesture; a redraw follows each
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                downEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                upEvent(event);
                break;
            // Lifting one finger of a pinch ends the gesture, so the remaining finger does not
            // drag until it is pressed again.
            case MotionEvent.ACTION_POINTER_UP:
                action = FreestyleAction.NONE;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Hands each layout the decoded bitmap of its photo; layouts with a negative or out-of-range
     * index keep what they had, and so do all layouts when the photo list is null.
     */
    public void refreshLayoutPhoto(boolean restore) {
        for (int i = 0; i < freestyleLayouts.size(); i++) {
            FreestyleLayout freestyleLayout = freestyleLayouts.get(i);
            if (freestylePhotos != null && freestyleLayout.getPhotoIndex() >= 0 && freestyleLayout.getPhotoIndex() < freestylePhotos.size()) {
                freestyleLayout.setBitmap(freestylePhotos.get(freestyleLayout.getPhotoIndex()).getBitmap(), restore);
            }
        }
        invalidate();
    }

    /**
     * Swaps the photo in place, so the selected layout keeps its index and no other layout shifts.
     */
    public void replacePhoto(FreestylePhoto freestylePhoto) {
        if (currentLayout == null || currentLayout.getPhotoIndex() < 0) {
            return;
        }
        isLoadingPhoto = true;
        int photoIndex = currentLayout.getPhotoIndex();
        freestylePhotos.remove(photoIndex);
        freestylePhotos.add(photoIndex, freestylePhoto);
        loadBitmaps();
    }

    public void setAction(FreestyleAction action) {
        this.action = action;
        invalidate();
    }

    /**
     * With no selection the colour becomes the default and is pushed to all layouts together with
     * the current ratio; with a selection only that layout changes.
     */
    public void setBorderColor(int borderColor, boolean isPickerBorderColor) {
        if (currentLayout == null) {
            this.borderColor = borderColor;
            this.isPickerBorderColor = isPickerBorderColor;
            for (FreestyleLayout freestyleLayout : freestyleLayouts) {
                freestyleLayout.setBorderColor(borderColor, isPickerBorderColor);
                freestyleLayout.setBorderRatio(borderRatio);
            }
        } else {
            currentLayout.setBorderColor(borderColor, isPickerBorderColor);
        }
        invalidate();
    }

    /**
     * Same split as setBorderColor: the default and all layouts change only when nothing is
     * selected.
     */
    public void setBorderRatio(int borderRatio) {
        if (currentLayout == null) {
            this.borderRatio = borderRatio;
            for (FreestyleLayout freestyleLayout : freestyleLayouts) {
                freestyleLayout.setBorderColor(borderColor, isPickerBorderColor);
                freestyleLayout.setBorderRatio(borderRatio);
            }
        } else {
            currentLayout.setBorderRatio(borderRatio);
        }
        invalidate();
    }

    public void setCurrentLayoutNull() {
        if (currentLayout != null) {
            currentLayout = null;
            invalidate();
            if (operateListener != null) {
                operateListener.onDeselect();
            }
        }
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference are shared.
     */
    public void setFreestyleLayouts(List<FreestyleLayout> freestyleLayouts) {
        this.freestyleLayouts = freestyleLayouts;
    }

    public void setFreestylePhotos(List<FreestylePhoto> freestylePhotos) {
        this.freestylePhotos = freestylePhotos;
    }

    public void setOperateListener(OperateListener moptionListener) {
        this.operateListener = moptionListener;
    }

    /**
     * Only records the template, without rebuilding the layouts as setTemplate does.
     */
    public void setRestoreTemplate(Template restoreTemplate) {
        this.template = restoreTemplate;
    }

    /**
     * Rebuilds all layouts from the template and gives photo i to layout i for the first
     * min(layouts, photos) layouts; any extra layouts get no index here. Bitmaps are then reloaded
     * with restore set.
     */
    public void setTemplate(Template template) {
        this.template = template;

        freestyleLayouts.clear();
        for (LayoutInfo layoutInfo : template.getLayoutInfo()) {
            FreestyleLayout layout = new FreestyleLayout(activity, this, layoutInfo, viewWidth, viewHeight);
            layout.setBorderColor(borderColor, isPickerBorderColor);
            layout.setBorderRatio(borderRatio);
            freestyleLayouts.add(layout);
        }
        if (!ListUtils.isEmpty(freestylePhotos)) {
            for (int i = 0; i < freestyleLayouts.size(); i++) {
                if (i < freestylePhotos.size()) {
                    FreestyleLayout layout = freestyleLayouts.get(i);
                    layout.setPhotoIndex(i);
                }
            }
        }
        // The selection moves to the new layout holding the same photo index; if none matches,
        // the selection is cleared.
        if (currentLayout != null) {
            int currentIndex = currentLayout.getPhotoIndex();
            currentLayout = null;
            for (int i = 0; i < freestyleLayouts.size(); i++) {
                int index = freestyleLayouts.get(i).getPhotoIndex();
                if (currentIndex == index) {
                    currentLayout = freestyleLayouts.get(i);
                    break;
                }
            }
            if (currentLayout == null && operateListener != null) {
                operateListener.onDeselect();
            }
        }
        loadBitmaps(true);
    }

    /**
     * Shuffles draw order and gives each layout a random placement, then shuffles the photos while
     * layouts keep their indices, so layouts can end up showing different photos. The selection
     * follows the previously selected photo to the layout now holding its new index, and existing
     * bitmaps are rebound at once without a reload.
     */
    public void shuffleLayout() {
        FreestylePhoto oldPhoto = null;
        if (currentLayout != null) {
            oldPhoto = freestylePhotos.get(currentLayout.getPhotoIndex());
        }
        Collections.shuffle(freestyleLayouts);
        for (FreestyleLayout layout : freestyleLayouts) {
            layout.randomize(random);
            layout.refresh();
        }
        Collections.shuffle(freestylePhotos);
        if (oldPhoto != null) {
            int index = freestylePhotos.indexOf(oldPhoto);
            for (FreestyleLayout layout : freestyleLayouts) {
                if (layout.getPhotoIndex() == index) {
                    currentLayout = layout;
                    if (operateListener != null) {
                        operateListener.onLayoutSelected(layout);
                    }
                    break;
                }
            }
        }
        refreshLayoutPhoto(false);
    }

    /**
     * Last seen positions of the first and second pointer, updated on every press and move so each
     * gesture step works from the previous event.
     */
    protected PointF onePoint = new PointF();
    protected PointF twoPoint = new PointF();
}
