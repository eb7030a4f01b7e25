package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.widget.library.ActivityTracker;
import com.widget.library.ThrottleGate;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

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
import app.res.ResourceIdsGroupOne;
import config.ShopDownloadGate;
import res.R;
import res.ViewIds;

/**
 * The stitch screen as EditorManager.openStitch opens it, on photos of one colour each: the saved
 * picture is the strip drawn on the CPU at the save size (720 across the strip), each photo's
 * colour in its band and the border between them; filters go to the GPU renderer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StitchActivityTest {
    /**
     * The colours are fully opaque and are saved as lossless PNG, so the decoded pixels compare
     * exactly.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00;
    private Application app;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        // the tap gate's last time is from an earlier test's clock
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is reported as mounted and legacy, so the saved file lands in the plain folder
        // path set below.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Stitched");
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
        AppSettings.getInstance().setOutputFormat(0);
    }

    /**
     * Writes a one-colour PNG of this size to the cache and wraps its path as a Photo.
     */
    private Photo photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Photo(file.getAbsolutePath());
    }

    /**
     * Steps the main looper in 20 ms slices and sleeps so background loaders can run, failing
     * after 10 s. Once the condition holds, it runs 600 ms more so the work it posted has
     * happened.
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Every photo needs a bitmap and a non-empty show rect. An empty list counts as loaded.
     */
    private static boolean loaded(StitchView view) {
        for (StitchPhoto photo : view.getPhotos()) {
            if (photo.getBitmap() == null || photo.getShowRect().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Opens the stitch screen with the intent EditorManager.openStitch starts, once its photos are in. */
    private StitchActivity open(Photo... photos) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditorManager.openStitch(home, 20, new StitchParams().setPhotos(new ArrayList<>(Arrays.asList(photos))));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        StitchActivity activity = Robolectric.buildActivity(StitchActivity.class, started.intent).setup().get();
        StitchView view = activity.findViewById(ViewIds.stitchView);
        // The null check comes first because loaded() iterates the list.
        idleUntil(() -> view.getPhotos() != null && loaded(view));
        return activity;
    }

    private static void clickTag(ViewGroup items, int tag) {
        // Each child must carry an Integer tag, since a missing tag throws on unboxing. The idle
        // first lets a freshly opened bar fill in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < items.getChildCount(); i++) {
            if ((int) items.getChildAt(i).getTag() == tag) {
                items.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return;
            }
        }
        throw new AssertionError("no item " + tag);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps a photo in the strip, which selects it and opens its menu. */
    private static void tap(StitchView view, Rect rect, float dy) {
        // Show rects are in the strip's content coordinates. Subtracting the scroll turns them
        // into the view's touch coordinates.
        float x = rect.centerX() - view.getScrollX();
        float y = rect.centerY() - view.getScrollY() + dy;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Saves as the save button does and reads the picture back from the settings' folder. */
    private Bitmap save(StitchActivity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(ViewIds.textSave).performClick();
        // Save opens the share screen at once while the file is still being written, so the next
        // line waits for it.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The folder must end up with exactly one file, since the picture is read from its first
        // entry.
        idleUntil(() -> SaveManager.getInstance().isFinished() && folder.listFiles() != null && folder.listFiles().length == 1);
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        assertNotNull(saved);
        return saved;
    }

    @Test
    public void switchedToHorizontalWithABorderAndAPhotoReplacedSavesTheStrip() throws Exception {
        StitchActivity activity = open(photo("red", 720, 480, RED), photo("green", 720, 960, GREEN), photo("blue", 720, 720, BLUE));
        StitchView view = activity.findViewById(ViewIds.stitchView);
        ViewGroup bar = activity.findViewById(ViewIds.bottomNavigationLayout);

        clickTag(bar, 0);
        // Tag 0 turns the strip horizontal. The wait lasts until the first photo's height matches
        // the view's.
        idleUntil(() -> view.getOrientation() == StitchView.HORIZONTAL && loaded(view)
                && view.getPhotos().get(0).getShowRect().height() == view.getHeight());

        // The adjust tab: a tap at three quarters of the brightness bar. Filters draw on the GPU,
        // so every photo hands the adjust filter to its renderer (GPUImage, which can't run here).
        clickTag(bar, 101);
        View brightness = ((ViewGroup) activity.findViewById(R.id.seek_bar_layout)).getChildAt(1);
        touch(brightness, MotionEvent.ACTION_DOWN, brightness.getWidth() * 0.75f, brightness.getHeight() / 2f);
        touch(brightness, MotionEvent.ACTION_UP, brightness.getWidth() * 0.75f, brightness.getHeight() / 2f);
        idleUntil(() -> view.getAdjustFilter() != null && loaded(view));
        assertTrue(AdjustItemUtil.getProgress(view.getAdjustFilter().getItems().get(0)) > 60);
        for (StitchPhoto photo : view.getPhotos()) {
            assertTrue(photo.getActiveFilters().contains(view.getAdjustFilter()));
        }
        // Back closes the adjust menu so the bottom bar takes the next tap.
        activity.onBackPressed();

        // The border menu's third colour (after "none" and white) is black.
        clickTag(bar, 1);
        RecyclerView swatches = activity.findViewById(R.id.bg_color_recyclerView);
        // measure(0, 0) is UNSPECIFIED both ways. The layout then gives row 2 a holder.
        swatches.measure(0, 0);
        swatches.layout(0, 0, 1080, 200);
        swatches.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Color.BLACK, view.getBorderColor());

        // The middle photo is replaced through the picker, which hands one picked photo back at once.
        tap(view, view.getPhotos().get(1).getShowRect(), 0);
        // Tag 5 in the photo menu is replace, which starts the picker with request code 50.
        clickTag(activity.findViewById(ResourceIdsGroupOne.navigation_layout), 5);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(50, pick.requestCode);
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Photo yellow = photo("yellow", 720, 360, YELLOW);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, pick.intent).setup().get();
        picker.addPhoto(yellow);
        // The picker's result is delivered as if the picker had finished.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil(() -> view.getPhotos().get(1).getPhoto().equals(yellow) && loaded(view));

        // The stitch rule: each photo is scaled to the strip's height, their widths add up, and the
        // save draws the strip 720 high.
        int height = view.getHeight();
        // For example, with a strip height of 960 the widths are 1440, 1920 and 960. The scale is
        // 0.75, so the saved width is 3240. Each width is truncated on its own, as the strip does.
        int[] widths = {(int) (height * 1f / 480 * 720), (int) (height * 1f / 360 * 720), (int) (height * 1f / 720 * 720)};
        float scale = 720f / height;
        Bitmap saved = save(activity);
        assertEquals((int) ((widths[0] + widths[1] + widths[2]) * scale), saved.getWidth());
        assertEquals(720, saved.getHeight());
        int[] colors = {RED, YELLOW, BLUE};
        int left = 0;
        for (int i = 0; i < 3; i++) {
            // This is the centre of band i in the saved picture's coordinates.
            int middle = (int) ((left + widths[i] / 2f) * scale);
            assertEquals(colors[i], saved.getPixel(middle, 360));
            // the outer border along the strip's top and bottom edges
            assertEquals(Color.BLACK, saved.getPixel(middle, 2));
            assertEquals(Color.BLACK, saved.getPixel(middle, 717));
            left += widths[i];
            if (i < 2) {
                // the border on the seam between two photos
                assertEquals(Color.BLACK, saved.getPixel((int) (left * scale), 360));
            }
        }
    }

    @Test
    public void cuttingAPhotosEndByItsHandleShortensTheStripBeforeTheNextPhoto() throws Exception {
        StitchActivity activity = open(photo("red", 720, 480, RED), photo("green", 720, 960, GREEN));
        StitchView view = activity.findViewById(ViewIds.stitchView);
        Rect first = view.getPhotos().get(0).getShowRect();
        // The tap selects the first photo, which shows its handles.
        tap(view, first, 0);
        // The selected photo's bottom handle (20dp high) is dragged 90 px up.
        float x = first.centerX() - view.getScrollX();
        // At xxhdpi a 20dp handle is 60 px, so 30 px above the photo's bottom lands on it.
        float y = first.bottom - 30 - view.getScrollY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y - 90);
        touch(view, MotionEvent.ACTION_UP, x, y - 90);
        // The clip equals the drag's 90 px.
        assertEquals(90, view.getPhotos().get(0).getClipBottom());

        // Vertical: each photo is scaled to the strip's width, less what is cut off its ends, and
        // the save draws the strip 720 wide.
        int width = view.getWidth();
        // For example, a width of 1080 gives red 720 - 90 = 630 and green 1440. The scale is 2/3,
        // so the saved height is 1380.
        int red = (int) (width * 1f / 720 * 480) - 90;
        int green = (int) (width * 1f / 720 * 960);
        float scale = 720f / width;
        Bitmap saved = save(activity);
        assertEquals(720, saved.getWidth());
        assertEquals((int) ((red + green) * scale), saved.getHeight());
        // Sampling 3 px either side of the seam keeps clear of the rounding on the seam row
        // itself.
        assertEquals(RED, saved.getPixel(360, (int) (red * scale) - 3));
        assertEquals(GREEN, saved.getPixel(360, (int) (red * scale) + 3));
    }
}
