package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.welmerix.draw.DrawView;
import com.widget.library.ActivityTracker;
import com.widget.library.ThrottleGate;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import app.editor.AppSettings;
import app.registry.AdjustItemUtil;
import filter.AdjustFilter;
import app.res.ResourceIdsGroupOne;
import config.ShopDownloadGate;
import res.IdRes;
import res.Ids;

/**
 * The freestyle screen as EditorManager.openFreestyle opens it, on a red and a blue photo: the red
 * one is dragged and pinched, the photos' brightness raised, the background set to the palette's
 * yellow, the canvas to 1:1, the eraser turned on and off (it shows which), one green stroke
 * drawn, and the saved picture shows each at its place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FreestyleActivityTest {
    /**
     * The photos are pure red and blue. YELLOW and GREEN are the exact values the palette's colour
     * and the first pen must give in the saved file.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, YELLOW = 0xFFFDD835, GREEN = 0xFF43A047;
    private Application app;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        // Puts the last allowed time a full interval before zero, so this test's first click
        // passes the gate.
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Freestyle");
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
        AppSettings.getInstance().setOutputFormat(0);
    }

    private Photo photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Photo(file.getAbsolutePath());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits until the canvas keeps its size: bars that fill in the background can resize it at first. */
    private static void settle(View view) throws InterruptedException {
        long size = -1;
        for (int stable = 0, round = 0; stable < 5 && round < 100; round++) {
            idle();
            Thread.sleep(20);
            long now = ((long) view.getWidth() << 32) | view.getHeight();
            stable = now == size ? stable + 1 : 0;
            size = now;
        }
    }

    /**
     * Up to 10 s of wall time, 20 ms of looper time plus a 10 ms sleep per round, then one more
     * idle for follow-up posts.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        idle();
    }

    /**
     * Child tags must be Integers: an untagged child fails the unboxing cast. Fails if no child
     * carries tag.
     */
    private static void clickTag(ViewGroup items, int tag) {
        idle();
        for (int i = 0; i < items.getChildCount(); i++) {
            if ((int) items.getChildAt(i).getTag() == tag) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + tag);
    }

    /** The first list under root whose adapter passes the test, laid out so its items exist. */
    private static RecyclerView list(View root, Predicate<RecyclerView.Adapter<?>> test) {
        if (root instanceof RecyclerView && test.test(((RecyclerView) root).getAdapter())) {
            RecyclerView list = (RecyclerView) root;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 200);
            return list;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lays out again without measuring, so list must already have been measured.
     * findViewHolderForAdapterPosition returns null, and this throws, if the item isn't laid out.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Sends a touch with one point per finger (finger i has pointer id i) to view. */
    private static void touch(View view, int action, float[]... fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Meta and button state 0, precision 1, and device, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger from (x0, y0) to (x1, y1) in ten steps. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, new float[]{x0, y0});
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, new float[]{x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10});
        }
        touch(view, MotionEvent.ACTION_UP, new float[]{x1, y1});
        idle();
    }

    /** A tap at the view's centre where it shows in the window, as the user's finger gives it. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float[] point = {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, point);
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, point);
        idle();
    }

    /**
     * Renders the view offscreen so its look can be compared before and after a change.
     */
    private static Bitmap picture(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    @Test
    public void flippedPhotoShiftedInItsCellFollowsTheFinger() {
        // A 400 x 200 photo, red left and blue right, in a round cell of half a 1000 x 1000
        // canvas: it fills the cell 1000 x 500, so it can shift 250 either way.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        Paint blue = new Paint();
        blue.setColor(BLUE);
        new Canvas(photo).drawRect(200, 0, 400, 200, blue);
        LayoutInfo cell = new LayoutInfo();
        cell.setType(-1);
        cell.setCenterX(0.5f);
        cell.setCenterY(0.5f);
        cell.setSize(0.5f);
        FreestyleLayout layout = new FreestyleLayout(app, null, cell, 1000, 1000);
        layout.setBitmap(photo, true);

        // Flipped, blue is on the left; a finger moving 100 to the right takes the photo along,
        // so blue now reaches 100 past the middle.
        layout.flipHorizontal();
        layout.translatePhoto(100, 0);
        Bitmap picture = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        layout.drawSelected(new Canvas(picture));
        assertEquals(BLUE, picture.getPixel(580, 500));
        assertEquals(RED, picture.getPixel(620, 500));
    }

    @Test
    public void movedAndScaledPhotoIsSavedAtItsPlaceOnTheBackgroundWithTheRatioAndTheStroke() throws Exception {
        Photo red = photo("red", RED);
        Photo blue = photo("blue", BLUE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditorManager.openFreestyle(home, 19, new FreestyleParams().setPhotos(Arrays.asList(red, blue)));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(19, started.requestCode);
        FreestyleActivity activity = Robolectric.buildActivity(FreestyleActivity.class, started.intent).setup().get();
        FreeStyleView view = activity.mFreeStyleView;
        ViewGroup canvas = activity.findViewById(Ids.W1);
        // Waits for both layouts, a measured view and every photo decoded before touching
        // anything.
        idleUntil(() -> view.getFreestyleLayouts().size() == 2 && view.getWidth() > 0
                && view.getFreestylePhotos().stream().allMatch(p -> p.getBitmap() != null));
        // Positions taken from the canvas are valid only once its size stops changing.
        settle(view);
        ViewGroup navigation = activity.findViewById(Ids.y4);

        // The red photo's layout is dragged to (0.3, 0.25) of the canvas, then pinched to 1.5 times.
        FreestyleLayout layout = view.getFreestyleLayouts().get(0);
        // A layout's photo is looked up by its photo index, which need not match the layout's own
        // position.
        assertEquals(red, view.getFreestylePhotos().get(layout.getPhotoIndex()).getPhoto());
        float width = layout.getWidth();
        float[] center = layout.getPivotPoints();
        float x = 0.3f * view.getWidth(), y = 0.25f * view.getHeight();
        drag(canvas, center[0], center[1], x, y);
        // The fingers straddle x and go from 200 apart to 300 apart: a 1.5 times pinch whose
        // midpoint stays at (x, y).
        touch(canvas, MotionEvent.ACTION_DOWN, new float[]{x - 100, y});
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{x - 100, y}, new float[]{x + 100, y});
        touch(canvas, MotionEvent.ACTION_MOVE, new float[]{x - 150, y}, new float[]{x + 150, y});
        touch(canvas, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{x - 150, y}, new float[]{x + 150, y});
        touch(canvas, MotionEvent.ACTION_UP, new float[]{x - 150, y});
        idle();
        assertEquals(x, layout.getPivotPoints()[0], 0.5f);
        assertEquals(y, layout.getPivotPoints()[1], 0.5f);
        assertEquals(width * 1.5f, layout.getWidth(), 0.5f);

        // The filter menu's adjust tab on the selected red photo: a tap at three quarters of the
        // brightness bar hands the adjust filter to its GPU load (GPUImage, which can't run here);
        // the blue photo keeps none.
        clickTag(navigation, 100);
        ((TabLayout) activity.findViewById(IdRes.tabLayout)).getTabAt(1).select();
        idle();
        // Child 1 of the bar layout is the bar whose value is the adjust filter's first item,
        // checked below.
        View brightness = ((ViewGroup) activity.findViewById(ResourceIdsGroupOne.seek_bar_layout)).getChildAt(1);
        // A touch at 75% of the bar. The check accepts anything over 60, leaving room for the
        // bar's inset.
        touch(brightness, MotionEvent.ACTION_DOWN, new float[]{brightness.getWidth() * 0.75f, brightness.getHeight() / 2f});
        touch(brightness, MotionEvent.ACTION_UP, new float[]{brightness.getWidth() * 0.75f, brightness.getHeight() / 2f});
        FreestylePhoto redPhoto = view.getFreestylePhotos().get(layout.getPhotoIndex());
        idleUntil(() -> redPhoto.getAdjustFilter() != null);
        assertTrue(AdjustItemUtil.getProgress(((AdjustFilter) redPhoto.getAdjustFilter()).getItems().get(0)) > 60);
        assertTrue(redPhoto.getActiveFilters().contains(redPhoto.getAdjustFilter()));
        // With exactly two photos, 1 - index is the other one.
        assertTrue(view.getFreestylePhotos().get(1 - layout.getPhotoIndex()).getActiveFilters().isEmpty());
        activity.onBackPressed();

        // Background: the colour list of the background menu's colour tab, its yellow, applied.
        clickTag(navigation, 4);
        // The background group list is found by its adapter rather than by an id.
        RecyclerView groups = list(activity.getWindow().getDecorView(), a -> a instanceof BgAdapter
                && ((BgAdapter) a).baseGroups.stream().anyMatch(g -> g.getResourcesIndex() == -7));
        clickItem(groups, 3);
        clickItem(activity.findViewById(ResourceIdsGroupOne.rv_colors), 4);
        activity.findViewById(ResourceIdsGroupOne.dialog_menu_apply).performClick();
        idle();
        FreestyleBgView background = activity.findViewById(Ids.U1);
        assertEquals(YELLOW, background.getBgObject());

        // Ratio 1:1 (the ratio list's seventh entry): the canvas turns square and the layouts keep
        // their share of it.
        int oldWidth = view.getWidth(), oldHeight = view.getHeight();
        clickTag(navigation, 0);
        clickItem(activity.findViewById(ResourceIdsGroupOne.ratio_recycler), 6);
        idleUntil(() -> view.getWidth() == view.getHeight());
        // The canvas changed size, so the expected centre and width are rescaled to it. The width
        // uses fx alone, the horizontal factor.
        float fx = (float) view.getWidth() / oldWidth, fy = (float) view.getHeight() / oldHeight;
        x *= fx;
        y *= fy;
        float half = width * 1.5f * fx / 2;

        // The draw menu's Erase, tapped where it shows, takes the pen's place and looks other than
        // off; tapped again, it looks as before and the pen comes back.
        clickTag(navigation, 6);
        DrawView drawView = activity.findViewById(Ids.m1);
        // Compared by identity: Erase must swap the pen object itself, and the second tap must
        // bring back this same one.
        Object pen = drawView.getPen();
        View eraser = activity.findViewById(ResourceIdsGroupOne.btn_eraser);
        // Captured before the first tap, to compare the button's look after each tap.
        Bitmap eraserOff = picture(eraser);
        tap(activity, ResourceIdsGroupOne.btn_eraser);
        assertNotEquals(pen, drawView.getPen());
        assertFalse(picture(eraser).sameAs(eraserOff));
        tap(activity, ResourceIdsGroupOne.btn_eraser);
        assertEquals(pen, drawView.getPen());
        assertTrue(picture(eraser).sameAs(eraserOff));

        // One stroke of the draw menu's first pen in its first colour; the draw title bar's Undo
        // and Redo, tapped where they show, take it off and put it back; its OK keeps it.
        float strokeY = 0.9f * view.getHeight();
        drag(canvas, 0.2f * view.getWidth(), strokeY, 0.8f * view.getWidth(), strokeY);
        // The live drawing bitmap. Undo and Redo change its pixels in place.
        Bitmap drawing = drawView.drawBitmap;
        tap(activity, ResourceIdsGroupOne.btn_undo);
        // Alpha 0 means the stroke is gone and nothing else was drawn there.
        assertEquals(0, Color.alpha(drawing.getPixel(view.getWidth() / 2, (int) strokeY)));
        tap(activity, ResourceIdsGroupOne.btn_redo);
        assertEquals(GREEN, drawing.getPixel(view.getWidth() / 2, (int) strokeY));
        tap(activity, ResourceIdsGroupOne.btn_save);
        // OK brings the editor's own title bar back.
        assertTrue(activity.findViewById(ResourceIdsGroupOne.title_bar).isShown());

        activity.findViewById(Ids.v5).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idleUntil(() -> SaveManager.getInstance().isFinished() && folder.listFiles() != null && folder.listFiles().length == 1);
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        assertNotNull(saved);
        assertEquals(AppSettings.getInstance().getMaxExportSize(), saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
        // Maps view coordinates to the saved square, e.g. 2160 / 1080 = 2.
        float scale = (float) saved.getWidth() / view.getWidth();
        // The red photo at its new centre and, scaled up, at 0.8 of its new half width to the left.
        assertEquals(RED, saved.getPixel((int) (x * scale), (int) (y * scale)));
        // 0.8 of the half width keeps the sample inside the scaled photo's left edge.
        assertEquals(RED, saved.getPixel((int) ((x - 0.8f * half) * scale), (int) (y * scale)));
        assertEquals(BLUE, saved.getPixel((int) (0.75f * view.getWidth() * scale), (int) (0.5f * view.getHeight() * scale)));
        // The bottom-left corner, 5 pixels in, is background only.
        assertEquals(YELLOW, saved.getPixel(5, saved.getHeight() - 5));
        assertEquals(GREEN, saved.getPixel(saved.getWidth() / 2, (int) (strokeY * scale)));
    }
}
