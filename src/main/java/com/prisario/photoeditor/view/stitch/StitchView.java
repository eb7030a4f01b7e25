/*
 * Lays out photos edge to edge in one strip, either stacked at the view's width or side by side at
 * its height, and lets the user scroll it, select a photo and drag handles to crop its ends. Each
 * photo holds a scaled full size, four clip amounts and a show rectangle in content coordinates.
 * initPhotoSize fills the sizes and setShowRect chains the rectangles; drawing, hit tests, handles
 * and scroll limits all read those rectangles, so the steps run in that order. Bitmaps are decoded
 * by tasks on an IO executor that post a follow-up to the UI thread, and adjustScroll snaps the
 * scroll back into range.
 */
package com.prisario.photoeditor.view.stitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.widget.library.DensityUtil;

import com.widget.library.ListUtils;

import filter.AdjustFilter;
import app.filter.base.ImageFilter;

import java.util.List;

import app.res.DrawableRes;
import app.res.IdRes;
import app.concurrent.ExecutorPools;
import theme.ThemeColor;

public class StitchView extends View {

    /**
     * Values for orientation: VERTICAL stacks photos top to bottom, HORIZONTAL places them left to
     * right.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Cast from the constructor's context, so the view works only inside StitchActivity; it is
     * package-private because the load tasks call processing and runOnUiThread on it.
     */
    StitchActivity activity;
    /**
     * Shared by reference through setPhotos and getPhotos, and read by the load tasks on a worker
     * thread; list order is layout order.
     */
    List<StitchPhoto> stitchPhotos;
    private int orientation = VERTICAL;
    /**
     * Set by setOrientation and consumed by the next onSizeChanged, which then resets clips and
     * jumps to the start position.
     */
    private boolean switchOrientation;
    /**
     * Size from the last onSizeChanged; it gives the strip's cross size when photos are sized and
     * laid out.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * The selected photo, or null; when it is null, the filter setters apply to every photo
     * instead of one.
     */
    private StitchPhoto currentPhoto;
    private PhotoSelectListener operateListener;

    /**
     * Selection outline in content coordinates, kept 1dp inside the selected photo's show
     * rectangle.
     */
    private Rect selectBorder = new Rect();
    private Paint borderPaint;
    private Paint bitmapPaint;
    private Paint selectBorderPaint;
    private int borderColor = Color.TRANSPARENT;
    /**
     * Border width as a percentage of borderMaxWidth (20dp); 0 hides the border.
     */
    private int borderRatio = 20;
    private int borderWidth;
    private int borderMaxWidth;

    /**
     * Reused for each bitmap in onDraw and reset by setScale before every draw.
     */
    private Matrix drawMatrix = new Matrix();

    private Drawable topAdjustIcon;
    private Drawable bottomAdjustIcon;
    private Drawable leftAdjustIcon;
    private Drawable rightAdjustIcon;
    /**
     * Handle grabbed on the current gesture's down event, or null; when it is non-null, drags
     * change clips instead of scrolling.
     */
    private Drawable selectAdjustIcon;
    /**
     * Long and short side of a handle: vertical handles are adjustIconWidth wide and
     * adjustIconHeight tall, and horizontal ones are the reverse.
     */
    private int adjustIconWidth;
    private int adjustIconHeight;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Extra scroll room beyond each end of the strip, and the gap left before the first photo at
     * the start position.
     */
    private int margin;
    /**
     * When true, scrollTo clamps to the range from getMinScroll to getMaxScroll; drags and flings
     * set it, and programmatic snaps clear it so they can start outside that range.
     */
    private boolean adjustScroll;

    /**
     * View-wide filter, stored only when applied with no photo selected; filterSetPosition is the
     * position passed with it.
     */
    private ImageFilter filter;
    private int filterSetPosition;

    private ImageFilter glitchFilter;
    private AdjustFilter adjustFilter;

    public StitchView(Context context) {
        this(context, null);
    }

    public StitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (StitchActivity) context;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderMaxWidth = DensityUtil.dp2px(context, 20);
        // Integer math: with ratio 20 and a borderMaxWidth of 60px, the width is 60 * 20 / 100 =
        // 12px.
        borderWidth = borderMaxWidth * borderRatio / 100;
        borderPaint.setStrokeWidth(borderWidth);

        selectBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectBorderPaint.setStyle(Paint.Style.STROKE);
        selectBorderPaint.setColor(ThemeColor.getColor(context, IdRes.recyclerId));
        selectBorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));

        topAdjustIcon = ThemeColor.getDrawable(context, DrawableRes.TOP_ADJUST_ICON);
        bottomAdjustIcon = ThemeColor.getDrawable(context, DrawableRes.BOTTOM_ADJUST_ICON);
        leftAdjustIcon = ThemeColor.getDrawable(context, DrawableRes.LEFT_ADJUST_ICON);
        rightAdjustIcon = ThemeColor.getDrawable(context, DrawableRes.RIGHT_ADJUST_ICON);
        adjustIconWidth = DensityUtil.dp2px(context, 40);
        adjustIconHeight = DensityUtil.dp2px(context, 20);

        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        scroller = new Scroller(context, new DecelerateInterpolator());
        margin = DensityUtil.dp2px(context, 40);
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only changes layout params: vertical gets 80% of the parent's width and its full height,
     * horizontal gets full width and 60% of the height. The relayout happens in the onSizeChanged
     * that follows, because switchOrientation is set. Requires a FrameLayout parent.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        this.switchOrientation = true;
        FrameLayout parent = (FrameLayout) getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (orientation == VERTICAL) {
            params.width = (int) (parent.getWidth() * 0.8f);
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = (int) (parent.getHeight() * 0.6f);
        }
        setLayoutParams(params);
    }

    public List<StitchPhoto> getPhotos() {
        return stitchPhotos;
    }

    /**
     * Keeps the given list itself and loads every bitmap, recomputing sizes and resetting clips.
     */
    public void setPhotos(List<StitchPhoto> photos) {
        this.stitchPhotos = photos;
        loadPhotos(true, true);
    }

    /**
     * Appends to the shared list, then loads only the new photo; the layout is rebuilt when that
     * load finishes.
     */
    public void addPhoto(StitchPhoto photo) {
        stitchPhotos.add(photo);
        loadPhoto(photo, true, true);
    }

    /**
     * Clears the selection first, so the listener hears of it before the photo leaves the list,
     * then lays out the remaining photos and snaps the scroll.
     */
    public void deletePhoto(StitchPhoto photo) {
        if (currentPhoto != null && currentPhoto.equals(photo)) {
            currentPhoto = null;
            onSelect();
        }
        stitchPhotos.remove(photo);
        setShowRect(false);
        setSelectBorder();
        invalidate();
        adjustScroll();
    }

    /**
     * Puts the new photo at the selected photo's index and selects it; does nothing when no photo
     * is selected.
     */
    public void replacePhoto(StitchPhoto photo) {
        if (currentPhoto == null) return;
        int index = stitchPhotos.indexOf(currentPhoto);
        stitchPhotos.remove(index);
        stitchPhotos.add(index, photo);
        currentPhoto = photo;
        loadPhoto(photo, true, true);
    }

    /**
     * Notifies the listener and redraws only when something was selected.
     */
    public void setCurrentPhotoNull() {
        if (currentPhoto != null) {
            currentPhoto = null;
            onSelect();
            invalidate();
        }
    }

    /**
     * Lays the photos out again in the list's current order, then snaps the scroll; it does not
     * reorder anything itself.
     */
    public void swapPhoto() {
        setShowRect(false);
        setSelectBorder();
        invalidate();
        adjustScroll();
    }

    public StitchPhoto getCurrentPhoto() {
        return currentPhoto;
    }

    public void setOperateListener(PhotoSelectListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Marks the activity busy and hands decoding to the IO executor; the UI-thread follow-up
     * clears the busy state.
     */
    public void loadPhotos(boolean initSize, boolean resetClip) {
        activity.processing(true);
        ExecutorPools.getIoExecutor().execute(new LoadAllPhotosTask(this, initSize, resetClip));
    }

    public void loadPhoto(StitchPhoto photo, boolean initSize, boolean resetClip) {
        activity.processing(true);
        ExecutorPools.getIoExecutor().execute(new LoadPhotoTask(this, photo, initSize, resetClip));
    }

    /**
     * Computes the photo's size at full strip scale. Example: vertical, with viewWidth 1080 and a
     * 720x960 bitmap, gives maxWidth 1080 and maxHeight 1080 / 720 * 960 = 1440. Photos without a
     * bitmap are skipped. Called by the load tasks on a worker thread.
     */
    final void initPhotoSize(StitchPhoto photo, boolean resetClip) {
        if (photo == null || photo.getBitmap() == null) {
            return;
        }
        int maxWidth, maxHeight;
        if (orientation == VERTICAL) {
            maxWidth = viewWidth;
            maxHeight = (int) (viewWidth * 1f / photo.getBitmap().getWidth() * photo.getBitmap().getHeight());
        } else {
            maxWidth = (int) (viewHeight * 1f / photo.getBitmap().getHeight() * photo.getBitmap().getWidth());
            maxHeight = viewHeight;
        }

        photo.setMaxWidth(maxWidth);
        photo.setMaxHeight(maxHeight);

        // Callers pass true for new or replaced photos and for orientation switches; false keeps
        // the existing crop values unchanged.
        if (resetClip) {
            photo.setClipLeft(0);
            photo.setClipTop(0);
            photo.setClipRight(0);
            photo.setClipBottom(0);
        }
    }

    /**
     * Does nothing for an empty list.
     */
    final void initPhotoSize(boolean resetClip) {
        if (ListUtils.isEmpty(stitchPhotos)) {
            return;
        }
        for (int i = 0; i < stitchPhotos.size(); i++) {
            initPhotoSize(stitchPhotos.get(i), resetClip);
        }
    }

    /**
     * Chains show rectangles so that each photo starts where its neighbour ends, with a visible
     * length equal to its max size minus both clips. With clip false it walks forward from 0:
     * vertical heights 1440 (clips 100 and 40) and 900 give 0..1300 and 1300..2200. With clip true
     * it walks backward, keeping the last photo's current end, so when a top or left crop grows,
     * that photo's far edge and every later photo stay put while earlier ones move; the first
     * rectangle may then no longer start at 0.
     */
    final void setShowRect(boolean clip) {
        if (ListUtils.isEmpty(stitchPhotos)) {
            return;
        }
        if (clip) {
            for (int i = stitchPhotos.size() - 1; i >= 0; i--) {
                StitchPhoto photo = stitchPhotos.get(i);
                int left, top, right, bottom;
                if (orientation == VERTICAL) {
                    left = 0;
                    bottom = photo.getShowRect().bottom;
                    if (i < stitchPhotos.size() - 1) {
                        bottom = stitchPhotos.get(i + 1).getShowRect().top;
                    }
                    top = bottom - photo.getMaxHeight() + photo.getClipTop() + photo.getClipBottom();
                    right = viewWidth;
                } else {
                    right = photo.getShowRect().right;
                    if (i < stitchPhotos.size() - 1) {
                        right = stitchPhotos.get(i + 1).getShowRect().left;
                    }
                    left = right - photo.getMaxWidth() + photo.getClipLeft() + photo.getClipRight();
                    top = 0;
                    bottom = viewHeight;
                }
                photo.getShowRect().set(left, top, right, bottom);
            }
        } else {
            for (int i = 0; i < stitchPhotos.size(); i++) {
                StitchPhoto photo = stitchPhotos.get(i);
                int left, top, right, bottom;
                if (orientation == VERTICAL) {
                    left = 0;
                    // Starts at the previous photo's bottom, which is why rectangles are set in
                    // index order.
                    top = i > 0 ? stitchPhotos.get(i - 1).getShowRect().bottom : 0;
                    right = viewWidth;
                    bottom = top + photo.getMaxHeight() - photo.getClipBottom() - photo.getClipTop();
                } else {
                    left = i > 0 ? stitchPhotos.get(i - 1).getShowRect().right : 0;
                    top = 0;
                    right = left + photo.getMaxWidth() - photo.getClipLeft() - photo.getClipRight();
                    bottom = viewHeight;
                }
                photo.getShowRect().set(left, top, right, bottom);
            }
        }
    }

    /**
     * An orientation switch resets clips, cancels any scroll animation and jumps to the start
     * position. A plain resize recomputes max sizes but keeps clip values, then animates the
     * scroll back into range.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (switchOrientation) {
            switchOrientation = false;
            initPhotoSize(true);
            setShowRect(false);
            setSelectBorder();
            stopScroller();
            scrollTo(getStartScrollX(), getStartScrollY(), false);
        } else {
            initPhotoSize(false);
            setShowRect(false);
            setSelectBorder();
            adjustScroll();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (ListUtils.isEmpty(stitchPhotos)) {
            return;
        }
        // 显示图片
        for (int i = 0; i < stitchPhotos.size(); i++) {
            StitchPhoto photo = stitchPhotos.get(i);
            if (photo.getBitmap() == null) {
                continue;
            }
            // Clipping to the show rectangle hides the cropped-off parts and keeps a photo from
            // painting over its neighbours.
            canvas.save();
            canvas.clipRect(photo.getShowRect());
            float scale, dx = 0, dy = 0;
            if (orientation == VERTICAL) {
                // Same scale as initPhotoSize, so the drawn height equals maxHeight.
                scale = viewWidth * 1f / photo.getBitmap().getWidth();
                dx = 0;
                // The bitmap starts clipTop above the rectangle: with top 0 and clipTop 100 it is
                // drawn from y = -100, and its first 100 scaled pixels fall outside the clip.
                dy = photo.getShowRect().top - photo.getClipTop();
            } else {
                scale = viewHeight * 1f / photo.getBitmap().getHeight();
                dx = photo.getShowRect().left - photo.getClipLeft();
                dy = 0;
            }
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(dx, dy);
            canvas.drawBitmap(photo.getBitmap(), drawMatrix, bitmapPaint);
            canvas.restore();
        }
        // 显示边框
        if (borderColor != Color.TRANSPARENT && borderRatio != 0) {
            drawBorder(canvas);
        }
        // 显示选择边框
        if (currentPhoto != null) {
            canvas.drawRect(selectBorder, selectBorderPaint);
            if (orientation == VERTICAL) {
                topAdjustIcon.draw(canvas);
                bottomAdjustIcon.draw(canvas);
            } else {
                leftAdjustIcon.draw(canvas);
                rightAdjustIcon.draw(canvas);
            }
        }
    }

    /**
     * Outer edges of the strip are drawn half a stroke inside the rectangle so the whole stroke
     * shows. Seams between photos are drawn on the shared boundary, where both neighbours draw the
     * same line and half the stroke falls on each photo. Example: with borderWidth 12, the first
     * photo's top line sits at y = top + 6, and a seam spreads 6px into each side.
     */
    private void drawBorder(Canvas canvas) {
        for (int i = 0; i < stitchPhotos.size(); i++) {
            Rect rect = stitchPhotos.get(i).getShowRect();
            if (orientation == VERTICAL) {
                // 横边框
                if (stitchPhotos.size() == 1) {
                    canvas.drawLine(rect.left, rect.top + borderWidth / 2f, rect.right, rect.top + borderWidth / 2f, borderPaint);
                    canvas.drawLine(rect.left, rect.bottom - borderWidth / 2f, rect.right, rect.bottom - borderWidth / 2f, borderPaint);
                } else {
                    if (i == 0) {
                        canvas.drawLine(rect.left, rect.top + borderWidth / 2f, rect.right, rect.top + borderWidth / 2f, borderPaint);
                        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, borderPaint);
                    } else if (i == stitchPhotos.size() - 1) {
                        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, borderPaint);
                        canvas.drawLine(rect.left, rect.bottom - borderWidth / 2f, rect.right, rect.bottom - borderWidth / 2f, borderPaint);
                    } else {
                        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, borderPaint);
                        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, borderPaint);
                    }
                }
                // 竖边框
                canvas.drawLine(rect.left + borderWidth / 2f, rect.top, rect.left + borderWidth / 2f, rect.bottom, borderPaint);
                canvas.drawLine(rect.right - borderWidth / 2f, rect.top, rect.right - borderWidth / 2f, rect.bottom, borderPaint);
            } else {
                // 横边框
                canvas.drawLine(rect.left, rect.top + borderWidth / 2f, rect.right, rect.top + borderWidth / 2f, borderPaint);
                canvas.drawLine(rect.left, rect.bottom - borderWidth / 2f, rect.right, rect.bottom - borderWidth / 2f, borderPaint);
                // 竖边框
                if (stitchPhotos.size() == 1) {
                    canvas.drawLine(rect.left + borderWidth / 2f, rect.top, rect.left + borderWidth / 2f, rect.bottom, borderPaint);
                    canvas.drawLine(rect.right - borderWidth / 2f, rect.top, rect.right - borderWidth / 2f, rect.bottom, borderPaint);
                } else {
                    if (i == 0) {
                        canvas.drawLine(rect.left + borderWidth / 2f, rect.top, rect.left + borderWidth / 2f, rect.bottom, borderPaint);
                        canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, borderPaint);
                    } else if (i == stitchPhotos.size() - 1) {
                        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, borderPaint);
                        canvas.drawLine(rect.right - borderWidth / 2f, rect.top, rect.right - borderWidth / 2f, rect.bottom, borderPaint);
                    } else {
                        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, borderPaint);
                        canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, borderPaint);
                    }
                }
            }
        }
    }

    /**
     * Turns a drag on the grabbed handle into a new clip value. distanceX and distanceY use
     * GestureDetector's sign, previous minus current position, so dragging the top handle down
     * gives a negative distanceY and raises clipTop. Each clip stays between 0 and the max size
     * minus the opposite clip minus two handle lengths, so both handles still fit. With maxHeight
     * 1440, clipBottom 40 and a handle height of 60, clipTop stops at 1280.
     */
    private void clipShowRect(float distanceX, float distanceY) {
        int clipTop = currentPhoto.getClipTop();
        int clipBottom = currentPhoto.getClipBottom();
        int clipLeft = currentPhoto.getClipLeft();
        int clipRight = currentPhoto.getClipRight();

        if (orientation == VERTICAL) {
            if (selectAdjustIcon == topAdjustIcon) {
                int newClip = (int) (clipTop - distanceY);
                if (newClip < 0) {
                    newClip = 0;
                } else if (newClip > (currentPhoto.getMaxHeight() - clipBottom - adjustIconHeight * 2)) {
                    newClip = currentPhoto.getMaxHeight() - clipBottom - adjustIconHeight * 2;
                }
                currentPhoto.setClipTop(newClip);
                // Backward layout keeps this photo's bottom and every later photo fixed while the
                // top edge follows the finger.
                setShowRect(true);
            } else if (selectAdjustIcon == bottomAdjustIcon) {
                int newClip = (int) (clipBottom + distanceY);
                if (newClip < 0) {
                    newClip = 0;
                } else if (newClip > (currentPhoto.getMaxHeight() - clipTop - adjustIconHeight * 2)) {
                    newClip = currentPhoto.getMaxHeight() - clipTop - adjustIconHeight * 2;
                }
                currentPhoto.setClipBottom(newClip);
                // Forward layout keeps this photo's top in place; photos after it shift by the
                // same amount.
                setShowRect(false);
            }
        } else {
            if (selectAdjustIcon == leftAdjustIcon) {
                // Horizontal handles are adjustIconHeight wide, so the same two-handle bound
                // applies across the width.
                int newClip = (int) (clipLeft - distanceX);
                if (newClip < 0) {
                    newClip = 0;
                } else if (newClip > (currentPhoto.getMaxWidth() - clipRight - adjustIconHeight * 2)) {
                    newClip = currentPhoto.getMaxWidth() - clipRight - adjustIconHeight * 2;
                }
                currentPhoto.setClipLeft(newClip);
                setShowRect(true);
            } else if (selectAdjustIcon == rightAdjustIcon) {
                int newClip = (int) (clipRight + distanceX);
                if (newClip < 0) {
                    newClip = 0;
                } else if (newClip > (currentPhoto.getMaxWidth() - clipLeft - adjustIconHeight * 2)) {
                    newClip = currentPhoto.getMaxWidth() - clipLeft - adjustIconHeight * 2;
                }
                currentPhoto.setClipRight(newClip);
                setShowRect(false);
            }
        }
        setSelectBorder();
        invalidate();
    }

    /**
     * Must run after setShowRect, because it copies the selected rectangle. The 1dp inset keeps
     * the 2dp outline inside the photo. Handles sit flush against the crop edges and are centred
     * along them; a top handle spans centerX plus or minus 20dp.
     */
    final void setSelectBorder() {
        if (currentPhoto == null) {
            return;
        }
        Rect rect = currentPhoto.getShowRect();
        selectBorder.set(rect);
        selectBorder.inset(DensityUtil.dp2px(getContext(), 1), DensityUtil.dp2px(getContext(), 1));
        if (orientation == VERTICAL) {
            topAdjustIcon.setBounds((int) (rect.centerX() - adjustIconWidth / 2f), rect.top,
                    (int) (rect.centerX() + adjustIconWidth / 2f), rect.top + adjustIconHeight);
            bottomAdjustIcon.setBounds((int) (rect.centerX() - adjustIconWidth / 2f), rect.bottom - adjustIconHeight,
                    (int) (rect.centerX() + adjustIconWidth / 2f), rect.bottom);
        } else {
            leftAdjustIcon.setBounds(rect.left, (int) (rect.centerY() - adjustIconWidth / 2f),
                    rect.left + adjustIconHeight, (int) (rect.centerY() + adjustIconWidth / 2f));
            rightAdjustIcon.setBounds(rect.right - adjustIconHeight, (int) (rect.centerY() - adjustIconWidth / 2f),
                    rect.right, (int) (rect.centerY() + adjustIconWidth / 2f));
        }
    }

    /**
     * Touch points are in view coordinates and handle bounds are in content coordinates, so the
     * scroll offset is added first. When both handles overlap on a short photo, the top or left
     * one wins because it is tested first.
     */
    private void findSelectAdjustIcon(float x, float y) {
        if (currentPhoto == null) {
            selectAdjustIcon = null;
            return;
        }
        int ix = (int) (x + getScrollX());
        int iy = (int) (y + getScrollY());
        if (orientation == VERTICAL) {
            if (topAdjustIcon.getBounds().contains(ix, iy)) {
                selectAdjustIcon = topAdjustIcon;
                return;
            }
            if (bottomAdjustIcon.getBounds().contains(ix, iy)) {
                selectAdjustIcon = bottomAdjustIcon;
                return;
            }
        } else {
            if (leftAdjustIcon.getBounds().contains(ix, iy)) {
                selectAdjustIcon = leftAdjustIcon;
                return;
            }
            if (rightAdjustIcon.getBounds().contains(ix, iy)) {
                selectAdjustIcon = rightAdjustIcon;
                return;
            }
        }
        selectAdjustIcon = null;
    }

    /**
     * Tapping the selected photo deselects it, tapping another photo selects it, and a tap outside
     * every photo clears the selection; the listener hears each change. Rect.contains excludes the
     * right and bottom edges, so a tap exactly on a seam picks the later photo.
     */
    private void findSelectPhoto(float x, float y) {
        if (!ListUtils.isEmpty(stitchPhotos)) {
            int ix = (int) (x + getScrollX());
            int iy = (int) (y + getScrollY());
            for (int i = 0; i < stitchPhotos.size(); i++) {
                StitchPhoto photo = stitchPhotos.get(i);
                if (photo.getShowRect().contains(ix, iy)) {
                    if (photo.equals(currentPhoto)) {
                        currentPhoto = null;
                        onSelect();
                    } else {
                        currentPhoto = photo;
                        onSelect();
                        setSelectBorder();
                    }
                    return;
                }
            }
        }
        currentPhoto = null;
        onSelect();
    }

    /**
     * When a handle drag is released, the layout is re-anchored and the scroll snapped, because
     * backward layout can leave the first photo off 0. Every event also goes to the gesture
     * detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) && selectAdjustIcon != null) {
            adjustScroll();
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Advances the Scroller each frame; scrollTo clamps these steps only when adjustScroll is set,
     * as it is for flings.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Clamps along the strip axis only when the strip is scrollable and adjustScroll is set, and
     * stops a running fling at the limit. Example: with getMaxScroll 720, a fling reaching 800 is
     * held at 720 and aborted.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (canScroller() && adjustScroll) {
            if (orientation == VERTICAL) {
                if (y < getMinScroll()) {
                    stopScroller();
                    y = getMinScroll();
                } else if (y > getMaxScroll()) {
                    stopScroller();
                    y = getMaxScroll();
                }
            } else {
                if (x < getMinScroll()) {
                    stopScroller();
                    x = getMinScroll();
                } else if (x > getMaxScroll()) {
                    stopScroller();
                    x = getMaxScroll();
                }
            }
        }
        super.scrollTo(x, y);
    }

    /**
     * The flag stays in effect for later scrollTo calls; false lets the start position or a
     * compensating jump land outside the clamp range.
     */
    public void scrollTo(int x, int y, boolean adjustScroll) {
        this.adjustScroll = adjustScroll;
        scrollTo(x, y);
    }

    /**
     * View.scrollBy goes through scrollTo, so setting the flag here clamps drags.
     */
    @Override
    public void scrollBy(int x, int y) {
        this.adjustScroll = true;
        super.scrollBy(x, y);
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    /**
     * Recomputes the pixel width with integer math, so small ratios can round down to 0.
     */
    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
        borderWidth = borderMaxWidth * borderRatio / 100;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Lets the strip end margin pixels before the view's edge. Example: content 2200, view height
     * 1600 and margin 120 give 720.
     */
    private int getMaxScroll() {
        int max;
        if (orientation == VERTICAL) {
            max = getAllPhotoHeight() - getHeight();
        } else {
            max = getAllPhotoWidth() - getWidth();
        }
        max += margin;
        return max;
    }

    private int getMinScroll() {
        return -margin;
    }

    /**
     * A scrollable strip starts with its first photo margin pixels in from the edge; a short strip
     * is centred, so content 1000 in a 1600 view gives (1000 - 1600) / 2 = -300.
     */
    final int getStartScrollY() {
        if (orientation == VERTICAL) {
            if (canScroller()) {
                return -margin;
            } else {
                return (getAllPhotoHeight() - getHeight()) / 2;
            }
        } else {
            return 0;
        }
    }

    final int getStartScrollX() {
        if (orientation == HORIZONTAL) {
            if (canScroller()) {
                return -margin;
            } else {
                return (getAllPhotoWidth() - getWidth()) / 2;
            }
        } else {
            return 0;
        }
    }

    /**
     * Sums the show rectangles, so the result is current only after setShowRect; on the cross axis
     * it reports the view size.
     */
    public int getAllPhotoWidth() {
        if (ListUtils.isEmpty(stitchPhotos)) {
            return 0;
        }
        if (orientation == VERTICAL) {
            return viewWidth;
        } else {
            int photoWidth = 0;
            for (int i = 0; i < stitchPhotos.size(); i++) {
                photoWidth += stitchPhotos.get(i).getShowRect().width();
            }
            return photoWidth;
        }
    }

    public int getAllPhotoHeight() {
        if (ListUtils.isEmpty(stitchPhotos)) {
            return 0;
        }
        if (orientation == VERTICAL) {
            int photoHeight = 0;
            for (int i = 0; i < stitchPhotos.size(); i++) {
                photoHeight += stitchPhotos.get(i).getShowRect().height();
            }
            return photoHeight;
        } else {
            return viewHeight;
        }
    }

    /**
     * The strip scrolls only when it is longer than the view minus a margin at each end; with
     * height 1600 and margin 120, that means longer than 1360.
     */
    private boolean canScroller() {
        if (orientation == VERTICAL) {
            return getAllPhotoHeight() > getHeight() - margin * 2;
        } else {
            return getAllPhotoWidth() > getWidth() - margin * 2;
        }
    }

    private void onSelect() {
        if (operateListener != null) {
            operateListener.onPhotoSelected(currentPhoto);
        }
    }

    /**
     * adjust decides whether scrollTo clamps each animated step.
     */
    private void startScroll(int startX, int startY, int dx, int dy, int duration, boolean adjust) {
        adjustScroll = adjust;
        scroller.startScroll(startX, startY, dx, dy, duration);
        postInvalidate();
    }

    private void stopScroller() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * First re-anchors the layout. If backward layout left the first photo off 0, it lays the
     * photos out forward and shifts the scroll by the same amount, so nothing moves on screen: a
     * first top of 150 with scrollY 400 becomes top 0 with scrollY 250. Then it animates for 300
     * ms back into range if overshot, or to the centred start position if the strip does not
     * scroll.
     */
    final void adjustScroll() {
        if (ListUtils.isEmpty(stitchPhotos)) {
            return;
        }

        // 调整裁剪
        StitchPhoto first = stitchPhotos.get(0);
        if (first.getShowRect().left != 0 || first.getShowRect().top != 0) {
            int scrollX = getScrollX() - first.getShowRect().left;
            int scrollY = getScrollY() - first.getShowRect().top;
            setShowRect(false);
            setSelectBorder();
            invalidate();
            scrollTo(scrollX, scrollY, false);
        }

        // 调整滚动
        int startX, startY, deltaX = 0, deltaY = 0;
        if (orientation == VERTICAL) {
            if (canScroller()) {
                startX = getScrollX();
                if (getScrollY() < getMinScroll()) {
                    startY = getScrollY();
                    deltaY = getMinScroll() - getScrollY();
                } else if (getScrollY() > getMaxScroll()) {
                    startY = getScrollY();
                    deltaY = getMaxScroll() - getScrollY();
                } else if (getScrollY() > getMinScroll() && stitchPhotos.indexOf(currentPhoto) == 0) {
                    // Even within range, a selected first photo animates the strip to its start,
                    // and a selected last photo to its end; in other cases the method returns
                    // without animating.
                    startY = getScrollY();
                    deltaY = getMinScroll() - getScrollY();
                } else if (getScrollY() < getMaxScroll() && stitchPhotos.indexOf(currentPhoto) == stitchPhotos.size() - 1) {
                    startY = getScrollY();
                    deltaY = getMaxScroll() - getScrollY();
                } else {
                    return;
                }
            } else {
                startX = getScrollX();
                startY = getScrollY();
                // A strip that does not scroll is animated back to its centred start from wherever
                // it is.
                deltaY = getStartScrollY() - getScrollY();
            }
        } else {
            if (canScroller()) {
                startY = getScrollY();
                if (getScrollX() < getMinScroll()) {
                    startX = getScrollX();
                    deltaX = getMinScroll() - getScrollX();
                } else if (getScrollX() > getMaxScroll()) {
                    startX = getScrollX();
                    deltaX = getMaxScroll() - getScrollX();
                } else if (getScrollX() > getMinScroll() && stitchPhotos.indexOf(currentPhoto) == 0) {
                    startX = getScrollX();
                    deltaX = getMinScroll() - getScrollX();
                } else if (getScrollX() < getMaxScroll() && stitchPhotos.indexOf(currentPhoto) == stitchPhotos.size() - 1) {
                    startX = getScrollX();
                    deltaX = getMaxScroll() - getScrollX();
                } else {
                    return;
                }
            } else {
                startX = getScrollX();
                startY = getScrollY();
                deltaX = getStartScrollX() - getScrollX();
            }
        }
        // adjust is false so scrollTo leaves the animation unclamped and it can run from an
        // overshoot back into range.
        startScroll(startX, startY, deltaX, deltaY, 300, false);
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public ImageFilter getFilter() {
        return filter;
    }

    /**
     * With no selection, the filter becomes the view-wide one and is applied to every photo;
     * otherwise it is applied only to the selected photo. Bitmaps are then reloaded.
     */
    public void setFilter(ImageFilter filter, int position) {
        activity.processing(true);
        StitchPhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.filter = filter;
            this.filterSetPosition = position;
            for (StitchPhoto p : stitchPhotos) {
                p.setFilter(activity, filter, position);
            }
            // Passing false twice leaves sizes and clips as they are.
            loadPhotos(false, false);
        } else {
            photo.setFilter(activity, filter, position);
            loadPhoto(photo, false, false);
        }
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    /**
     * Same selection rule as setFilter; the view-wide value is recorded only when nothing is
     * selected.
     */
    public void setGlitchFilter(ImageFilter glitchFilter) {
        activity.processing(true);
        StitchPhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.glitchFilter = glitchFilter;
            for (StitchPhoto p : stitchPhotos) {
                p.setGlitchFilter(activity, glitchFilter);
            }
            loadPhotos(false, false);
        } else {
            photo.setGlitchFilter(activity, glitchFilter);
            loadPhoto(photo, false, false);
        }
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    /**
     * Same selection rule as setFilter; the view-wide value is recorded only when nothing is
     * selected.
     */
    public void setAdjustFilter(AdjustFilter adjustFilter) {
        activity.processing(true);
        StitchPhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.adjustFilter = adjustFilter;
            for (StitchPhoto p : stitchPhotos) {
                p.setAdjustFilter(activity, adjustFilter);
            }
            loadPhotos(false, false);
        } else {
            photo.setAdjustFilter(activity, adjustFilter);
            loadPhoto(photo, false, false);
        }
    }

    /**
     * Routes gestures: a tap selects, a drag clips if a handle was grabbed on down and scrolls
     * otherwise, and a fling animates a scroll.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Stops any running animation so a touch catches the strip, and decides once per gesture
         * whether a handle was grabbed. Returning true lets onTouchEvent claim the down event, so
         * the view keeps receiving the gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            stopScroller();
            findSelectAdjustIcon(e.getX(), e.getY());
            return true;
        }

        /**
         * Runs only once the detector rules out a double tap, then redraws to show the new
         * selection.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            findSelectPhoto(e.getX(), e.getY());
            invalidate();
            return true;
        }

        /**
         * Moves only along the strip axis, and returns false when there is nothing to scroll.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (selectAdjustIcon == null) {
                if (!canScroller()) {
                    return false;
                }
                if (orientation == VERTICAL) {
                    scrollBy(0, (int) distanceY);
                } else {
                    scrollBy((int) distanceX, 0);
                }
            } else {
                clipShowRect(distanceX, distanceY);
            }
            return true;
        }

        /**
         * Flings velocity / 5 pixels over 1000 ms, against the velocity's sign: a velocityY of
         * -3000 px/s scrolls 600px forward. adjust true lets scrollTo clamp the fling and stop it
         * at the ends. A drag that started on a handle does not fling.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (selectAdjustIcon == null) {
                if (!canScroller()) {
                    return false;
                }
                if (orientation == VERTICAL) {
                    startScroll(getScrollX(), getScrollY(), 0, (int) (-velocityY / 5), 1000, true);
                } else {
                    startScroll(getScrollX(), getScrollY(), (int) (-velocityX / 5), 0, 1000, true);
                }
                return true;
            }
            return false;
        }
    }

}
