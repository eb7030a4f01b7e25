/*
 * Shows a photo template: the frame picture on top and one TemplateView per slot beneath it.
 * setTemplate reads the frame and slot rectangles from the template's folder and rebuilds the
 * slots, carrying existing photos over by position. onLayout maps each slot through the same fit
 * scale and offset that dispatchDraw uses for the frame. Touches go to the slot views first; the
 * group takes over a gesture after a long hold to drag-swap two photos, and it reports the chosen
 * slot after every event. Filter setters change group-wide defaults only while no slot is chosen,
 * then reload the affected bitmaps on the I/O pool; createBitmap renders the same layout at the
 * frame's own size.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import app.concurrent.ExecutorPools;
import app.editor.AppSettings;
import filter.AdjustFilter;
import app.filter.base.ImageFilter;

/**
 * A template with a photo in each of its slots. A template's folder holds its picture "frame"
 * (the template's size; its slots are transparent) and "template.json", the slots as
 * {@code {"slots": [[left, top, right, bottom], ...]}} in the frame's pixels. The template is
 * fitted into the view, each slot a TemplateView under the frame. A tap picks a slot; a long press
 * on a photo, while swapping is on, drags it onto another slot, where the two photos swap. Filters
 * and adjustments go to the chosen slot's photo, or to every photo while none is chosen.
 */
public class TemplateViewGroup extends FrameLayout {
    public interface OnTemplateListener {
        /** A slot was tapped; its photo is null while it is empty. */
        void onSlotSelected(TemplateView view);

        /** The chosen slot's photo moved, turned or zoomed. */
        void onSlotChanged(TemplateView view);
    }

    /**
     * Milliseconds between ACTION_DOWN and a later move before that move can start a swap.
     */
    private static final long LONG_PRESS = 500;
    /**
     * slots and slotRects are matched by index; onLayout and createBitmap read slotRects by slot
     * index, so setTemplate rebuilds both together.
     */
    private final List<TemplateView> slots = new ArrayList<>();
    private final List<RectF> slotRects = new ArrayList<>();
    private Bitmap frameBitmap;
    private OnTemplateListener listener;
    /**
     * Null means no slot is chosen; putPhoto, the filter setters and targets() all branch on this.
     */
    private TemplateView currentView;
    private TemplateView addView;
    private boolean swapEnabled = true;
    /**
     * Non-null while a swap drag is running; cleared on every ACTION_DOWN and on the UP that ends
     * the swap.
     */
    private TemplateView swapFrom;
    private long downTime;
    /**
     * Group-wide filters, set only while no slot is chosen and given to photos put in while none
     * is chosen.
     */
    private ImageFilter filter;
    private int filterSetPosition;
    private ImageFilter glitchFilter;
    private AdjustFilter adjustFilter;

    public TemplateViewGroup(Context context) {
        this(context, null);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnTemplateListener(OnTemplateListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the template, keeping the photos in its slots' order as far as it has slots.
     */
    public void setTemplate(TemplateBean.Template template) throws Exception {
        frameBitmap = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "frame");
        List<RectF> rects = new ArrayList<>();
        try (FileInputStream in = new FileInputStream(template.getUnzipPath() + File.separator + "template.json")) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            JSONArray array = new JSONObject(new String(bytes, "UTF-8")).getJSONArray("slots");
            for (int i = 0; i < array.length(); i++) {
                JSONArray rect = array.getJSONArray(i);
                // slotRects is replaced only after every entry parses, so a malformed file throws
                // and keeps the old slot rectangles.
                rects.add(new RectF((float) rect.getDouble(0), (float) rect.getDouble(1), (float) rect.getDouble(2), (float) rect.getDouble(3)));
            }
        }
        slotRects.clear();
        slotRects.addAll(rects);
        List<TemplatePhoto> photos = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();
        // Empty slots are skipped, so photos move up: slots [A, empty, B] go into a new three-slot
        // template as [A, B, empty].
        for (TemplateView view : slots) {
            if (view.getPhoto() != null) {
                photos.add(view.getPhoto());
                bitmaps.add(view.getBitmap());
            }
        }
        removeAllViews();
        slots.clear();
        currentView = null;
        addView = null;
        for (int i = 0; i < slotRects.size(); i++) {
            final TemplateView view = new TemplateView(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(view);
                    if (listener != null) {
                        listener.onSlotSelected(view);
                    }
                }
            });
            // Photos beyond the new template's slot count are dropped; their bitmaps are reused
            // without reloading.
            if (i < photos.size()) {
                view.setPhoto(photos.get(i));
                view.setBitmap(bitmaps.get(i));
            }
            slots.add(view);
            addView(view);
        }
        requestLayout();
        invalidate();
    }

    public boolean hasTemplate() {
        return frameBitmap != null;
    }

    /** The template fitted into the view: its scale and its left and top. */
    private float[] fit() {
        // With a 1000x1500 frame in a 1080x1920 view the scale is min(1.08, 1.28) = 1.08, left is
        // 0 and top is (1920 - 1620) / 2 = 150.
        float scale = Math.min((float) getWidth() / frameBitmap.getWidth(), (float) getHeight() / frameBitmap.getHeight());
        return new float[]{scale, (getWidth() - frameBitmap.getWidth() * scale) / 2f, (getHeight() - frameBitmap.getHeight() * scale) / 2f};
    }

    /** Where the template is shown in the view. */
    public RectF getTemplateRect() {
        float[] fit = fit();
        return new RectF(fit[1], fit[2], fit[1] + frameBitmap.getWidth() * fit[0], fit[2] + frameBitmap.getHeight() * fit[0]);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (frameBitmap == null) {
            return;
        }
        float[] fit = fit();
        for (int i = 0; i < slots.size(); i++) {
            RectF rect = slotRects.get(i);
            // Each edge is rounded rather than the size, so slots that share an edge in the frame
            // also share it on screen; slot [100, 200, 500, 600] with the fit above becomes [108,
            // 366, 540, 798].
            int l = Math.round(fit[1] + rect.left * fit[0]), t = Math.round(fit[2] + rect.top * fit[0]);
            int r = Math.round(fit[1] + rect.right * fit[0]), b = Math.round(fit[2] + rect.bottom * fit[0]);
            TemplateView view = slots.get(i);
            view.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            view.layout(l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frameBitmap != null) {
            // The frame is drawn after the children, so only its transparent slots let the photos
            // show through.
            canvas.drawBitmap(frameBitmap, null, getTemplateRect(), null);
        }
    }

    private void select(TemplateView view) {
        for (TemplateView slot : slots) {
            slot.setSelectedSlot(slot == view);
        }
        currentView = view;
    }

    /** Drops the chosen slot, so filters go to every photo again. */
    public void setCurrentViewNull() {
        select(null);
    }

    public TemplateView getCurrentTemplateView() {
        return currentView;
    }

    public TemplatePhoto getCurrentPhoto() {
        return currentView == null ? null : currentView.getPhoto();
    }

    /** The photos in the slots, in the slots' order. */
    public List<Photo> getPhotos() {
        List<Photo> photos = new ArrayList<>();
        for (TemplateView view : slots) {
            if (view.getPhoto() != null) {
                photos.add(view.getPhoto().getPhoto());
            }
        }
        return photos;
    }

    /** The next added photo goes into the chosen slot. */
    public void setAddCurrentTemplateView() {
        addView = currentView;
    }

    /** Into the slot chosen for adding, or else the first empty one; nothing with none free. */
    public void addPhoto(TemplatePhoto photo) {
        // The slot set aside for adding is used only if it is still empty; otherwise the first
        // empty slot in order takes the photo.
        TemplateView target = addView != null && addView.getPhoto() == null ? addView : null;
        for (int i = 0; target == null && i < slots.size(); i++) {
            if (slots.get(i).getPhoto() == null) {
                target = slots.get(i);
            }
        }
        // Cleared whether or not a slot was found, so setAddCurrentTemplateView applies to one add
        // only.
        addView = null;
        if (target != null) {
            putPhoto(target, photo);
        }
    }

    public void replacePhoto(TemplatePhoto photo) {
        if (currentView != null) {
            putPhoto(currentView, photo);
        }
    }

    private void putPhoto(TemplateView view, TemplatePhoto photo) {
        // A photo put in while a slot is chosen keeps the filters it already has.
        if (currentView == null) {
            photo.setFilter(getContext(), filter, filterSetPosition);
            photo.setGlitchFilter(getContext(), glitchFilter);
            photo.setAdjustFilter(getContext(), adjustFilter);
        }
        view.setPhoto(photo);
        loadBitmap(view);
    }

    /** Loads the slot's photo through its filters on the I/O pool. */
    public void loadBitmap(final TemplateView view) {
        final TemplatePhoto photo = view.getPhoto();
        final int size = AppSettings.getInstance().getPreviewSize();
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until Glide finishes, which is why the load runs on the I/O
                    // pool rather than the UI thread.
                    final Bitmap bitmap = Glide.with(getContext()).asBitmap().load(photo.getRealPath())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).override(size, size)
                            .transform(photo.getTransformation()).submit().get();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The slot may have taken another photo by now through a replace, swap
                            // or new template; the identity check keeps a late result from
                            // overwriting it.
                            if (view.getPhoto() == photo) {
                                photo.setBitmap(bitmap);
                                view.setBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // On failure the slot keeps whatever bitmap it already had.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downTime = event.getEventTime();
            swapFrom = null;
        } else if (swapEnabled && swapFrom == null && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getEventTime() - downTime >= LONG_PRESS) {
            TemplateView view = slotAt(event.getX(), event.getY());
            // A slot already panning or zooming its photo is left alone; returning true takes the
            // rest of the gesture, and the child gets ACTION_CANCEL, which ends its drag without a
            // tap.
            if (view != null && view.getPhoto() != null && !view.isMove() && !view.isZoom()) {
                swapFrom = view;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swapFrom != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            TemplateView target = slotAt(event.getX(), event.getY());
            // Dropping on the same slot or outside every slot does nothing; setPhoto resets each
            // placement, and the bitmaps travel with their photos, so nothing reloads.
            if (target != null && target != swapFrom) {
                TemplatePhoto photo = target.getPhoto();
                Bitmap bitmap = target.getBitmap();
                target.setPhoto(swapFrom.getPhoto());
                target.setBitmap(swapFrom.getBitmap());
                swapFrom.setPhoto(photo);
                swapFrom.setBitmap(bitmap);
            }
            swapFrom = null;
        }
        // Stays true while a swap runs, so the rest of that gesture comes here.
        return swapFrom != null;
    }

    private TemplateView slotAt(float x, float y) {
        Rect rect = new Rect();
        for (TemplateView view : slots) {
            view.getHitRect(rect);
            // Hit rects and event coordinates are both in this group's space; if slots overlap,
            // the first in slot order wins.
            if (rect.contains((int) x, (int) y)) {
                return view;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener hears of the chosen slot after every touch event, whether or not its photo
        // actually changed.
        boolean handled = super.dispatchTouchEvent(event);
        if (currentView != null && listener != null) {
            listener.onSlotChanged(currentView);
        }
        return handled;
    }

    /** The filter of the chosen photo, or of every photo while none is chosen. */
    public void setFilter(ImageFilter filter, int filterSetPosition) {
        if (currentView == null) {
            this.filter = filter;
            this.filterSetPosition = filterSetPosition;
        }
        for (TemplateView view : targets()) {
            view.getPhoto().setFilter(getContext(), filter, filterSetPosition);
            loadBitmap(view);
        }
    }

    public ImageFilter getFilter() {
        // With a slot chosen but empty, the group-wide value is returned.
        return currentView != null && currentView.getPhoto() != null ? currentView.getPhoto().getFilter() : filter;
    }

    public int getFilterSetPosition() {
        return currentView != null && currentView.getPhoto() != null ? currentView.getPhoto().getFilterSetPosition() : filterSetPosition;
    }

    public void setGlitchFilter(ImageFilter glitchFilter) {
        if (currentView == null) {
            this.glitchFilter = glitchFilter;
        }
        for (TemplateView view : targets()) {
            view.getPhoto().setGlitchFilter(getContext(), glitchFilter);
            loadBitmap(view);
        }
    }

    public ImageFilter getGlitchFilter() {
        return currentView != null && currentView.getPhoto() != null ? currentView.getPhoto().getGlitchFilter() : glitchFilter;
    }

    public void setAdjustFilter(AdjustFilter adjustFilter) {
        if (currentView == null) {
            this.adjustFilter = adjustFilter;
        }
        for (TemplateView view : targets()) {
            view.getPhoto().setAdjustFilter(getContext(), adjustFilter);
            loadBitmap(view);
        }
    }

    /**
     * Unlike the other getters, this always returns the group-wide value, even while a slot is
     * chosen.
     */
    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    /** The slots a filter goes to: the chosen one, or every one with a photo. */
    private List<TemplateView> targets() {
        List<TemplateView> targets = new ArrayList<>();
        for (TemplateView view : slots) {
            // With the chosen slot empty the list is empty, and the setter changes only the group
            // defaults, if any.
            if (view.getPhoto() != null && (currentView == null || view == currentView)) {
                targets.add(view);
            }
        }
        return targets;
    }

    // The chosen slot's photo: flips, shifts by a twentieth of the slot, turns and zooms.

    public void setSingleFlipH() {
        if (currentView != null) {
            currentView.flipHorizontal();
        }
    }

    public void setSingleFlipV() {
        if (currentView != null) {
            currentView.flipVertical();
        }
    }

    public void setSingleTranslateLeft() {
        // Shifts are shares of the slot, so on a 400-px-wide slot 0.05 moves the photo 20 px.
        shift(-0.05f, 0);
    }

    public void setSingleTranslateRight() {
        shift(0.05f, 0);
    }

    public void setSingleTranslateTop() {
        shift(0, -0.05f);
    }

    public void setSingleTranslateBottom() {
        shift(0, 0.05f);
    }

    private void shift(float dx, float dy) {
        if (currentView != null) {
            currentView.shiftBy(dx, dy);
        }
    }

    /** A quarter turn clockwise. */
    public void setSingleRotate() {
        if (currentView != null) {
            // setPutDegrees wraps with %, so 270 + 90 gives 0.
            currentView.setPutDegrees(currentView.getPutDegrees() + 90);
        }
    }

    public void setSingleRotate(float degrees) {
        if (currentView != null) {
            currentView.setPutDegrees(degrees);
        }
    }

    public void setSingleZoomIn() {
        if (currentView != null) {
            // zoomBy keeps the zoom between 0.2 and 10.
            currentView.zoomBy(1.1f);
        }
    }

    public void setSingleZoomOut() {
        if (currentView != null) {
            currentView.zoomBy(1 / 1.1f);
        }
    }

    public void saveSingleOperation() {
        if (currentView != null) {
            currentView.saveOperation();
        }
    }

    public void resetSingleOperation() {
        if (currentView != null) {
            currentView.resetOperation();
        }
    }

    /**
     * The template at its own size: each slot's photo where it sits, the frame over them.
     */
    public Bitmap createBitmap() {
        // White shows where the frame is transparent outside every slot; an empty slot draws its
        // own grey.
        Bitmap bitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < slots.size(); i++) {
            RectF rect = slotRects.get(i);
            canvas.save();
            canvas.translate(rect.left, rect.top);
            // Slots are drawn at their frame-pixel rects; because shifts are shares and the fill
            // comes from the slot size, each photo sits as it does on screen.
            slots.get(i).drawPhoto(canvas, rect.width(), rect.height());
            canvas.restore();
        }
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        return bitmap;
    }
}
