package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.view.multifit.MultiFitView;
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
import app.res2.ResId;
import app.res.ResourceIdsGroupOne;
import config.ShopDownloadGate;
import photoeditor.background.BackgroundConfig;
import res.ViewIds;

/**
 * The multi-fit screen as EditorManager.openMultiFit opens it, on a wide and a tall photo of one
 * colour each: every page is a square with its photo fitted inside on the chosen background, and
 * saving writes each page as a square picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MultiFitActivityTest {
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;
    /** The colour list's fifth and sixth colours (assets/config/colors.xml). */
    private static final int YELLOW = 0xFFFDD835, GREEN = 0xFF43A047;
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
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/MultiFit");
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
    }

    private Photo photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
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

    /**
     * The wait times out after 10 s of real time. Each turn moves the main looper's clock 20 ms
     * and sleeps 10 ms so background work can run. Once the condition holds, a last 600 ms idle
     * runs whatever that work posted.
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

    private static MultiFitView page(RecyclerView pages, int position) {
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        // This is null while the page at that position isn't bound.
        return holder == null ? null : holder.itemView.findViewById(ResourceIdsGroupOne.multi_fit_view);
    }

    private static void clickTag(ViewGroup items, int tag) {
        idle();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child must carry an Integer tag, because a null or other tag fails the cast.
            if ((int) items.getChildAt(i).getTag() == tag) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + tag);
    }

    /** Lays a list out (menus get their size from the slide animation) and taps one of its items. */
    private static void clickItem(RecyclerView list, int position) {
        // 360 dp at xxhdpi (3x) is 1080 px, the screen's width.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void fitsEachPhotoInASquareOnTheColourWithABorderAndSavesEveryPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditorManager.openMultiFit(home, 21, new MultiFitParams().setPhotos(new ArrayList<>(Arrays.asList(
                photo("wide", 600, 300, RED), photo("tall", 300, 600, BLUE)))));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(21, started.requestCode);
        // The manifest names the screen.
        assertNotNull(app.getPackageManager().resolveActivity(started.intent, 0));
        MultiFitActivity activity = Robolectric.buildActivity(MultiFitActivity.class, started.intent).setup().get();
        RecyclerView pages = activity.findViewById(ViewIds.multiFitRecycler);
        // The page is bound and its bitmap loaded later, so the wait is for both.
        idleUntil(() -> page(pages, 0) != null && page(pages, 0).bitmap != null);
        // Multi-fit's pages are 1:1.
        assertEquals(page(pages, 0).getWidth(), page(pages, 0).getHeight());
        ViewGroup bar = activity.findViewById(ViewIds.bottomNavigationLayout);

        // The fit menu opens on the background's colour tab: its colour entry opens the colour
        // list, whose pick applies at once and stays on confirm.
        clickTag(bar, 0);
        clickItem(activity.findViewById(ResId.category_recycler_view), 2);
        clickItem(activity.findViewById(ResourceIdsGroupOne.colorRecyclerView), 4);
        activity.findViewById(ResourceIdsGroupOne.colorConfirmButton).performClick();
        // Once a colour is chosen, the background object is a boxed colour.
        assertEquals(YELLOW, (int) (Integer) activity.configure.getBgObject());

        // The border: half width, green.
        clickTag(activity.findViewById(ViewIds.fm_fit_navigation_layout), 1);
        ((com.welmerix.common.view.seekbar.CustomSeekBar) activity.findViewById(ResourceIdsGroupOne.border_seek_bar)).setProgress(50);
        clickItem(activity.findViewById(ResourceIdsGroupOne.color_list), 5);
        // The border slider's value reads back through getBlurRadius.
        assertEquals(50, activity.configure.getBlurRadius());
        assertEquals(GREEN, activity.configure.getBorderColor());
        activity.onBackPressed();
        // The filter menu opens on its filter tab (filters run on the GPU, which can't render here).
        clickTag(bar, 100);
        activity.onBackPressed();

        // The second page shows the tall photo.
        pages.scrollToPosition(1);
        idleUntil(() -> page(pages, 1) != null && page(pages, 1).bitmap != null);
        // The page's bitmap is the photo itself, not the composed square, so its corner has the
        // photo's colour.
        assertEquals(BLUE, page(pages, 1).bitmap.getPixel(0, 0));

        activity.findViewById(ViewIds.textSave).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Share is started before the files are written, so the wait covers both the save job's
        // finish and the count of two files.
        idleUntil(() -> SaveManager.getInstance().isFinished() && folder.listFiles() != null && folder.listFiles().length == 2);
        File[] files = folder.listFiles();
        // listFiles gives no set order. Sorting by name is relied on to put the wide page's file
        // first.
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        int size = AppSettings.getInstance().getMaxExportSize();
        // At 50 on the slider the border is a twentieth of the side, halved. For a 1080 px side
        // that is 1080 / 20 * 50 / 100 = 27 px.
        int stroke = (int) (size / 20f * 50 / 100f);
        for (int i = 0; i < 2; i++) {
            Bitmap saved = BitmapFactory.decodeFile(files[i].getAbsolutePath());
            assertNotNull(saved);
            assertEquals(size, saved.getWidth());
            assertEquals(size, saved.getHeight());
            assertEquals(i == 0 ? RED : BLUE, saved.getPixel(size / 2, size / 2));
            if (i == 0) {
                // The wide photo fills the width and half the height: background above and below,
                // the border around the photo.
                assertEquals(YELLOW, saved.getPixel(size / 2, 2));
                // This mirrors the row-2 check from the bottom, since the last row is size - 1.
                assertEquals(YELLOW, saved.getPixel(size / 2, size - 3));
                // The wide photo is size by size/2 and centred, so its top edge is at size/4. Half
                // a stroke below that edge must be border, not photo.
                assertEquals(GREEN, saved.getPixel(size / 2, size / 4 + stroke / 2));
                assertEquals(GREEN, saved.getPixel(2, size / 2));
            } else {
                // The tall photo fills the height: background left and right.
                assertEquals(YELLOW, saved.getPixel(2, size / 2));
                assertEquals(YELLOW, saved.getPixel(size - 3, size / 2));
                // This is the same check on the tall photo's left edge, at size/4.
                assertEquals(GREEN, saved.getPixel(size / 4 + stroke / 2, size / 2));
                assertEquals(GREEN, saved.getPixel(size / 2, 2));
            }
        }
    }

    /**
     * Only scale and translation are compared.
     */
    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return new float[]{values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void aPhotoFitsInsideItsRatioAndABackgroundCoversIt() {
        BackgroundConfig config = new BackgroundConfig(app, 300);
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // A photo fits inside, centred on the other axis: wide in a square, tall in a 2:1 box.
        assertEquals(Arrays.toString(new float[]{1.5f, 1.5f, 0, 75}), Arrays.toString(values(config.getFitScaleMatrix(wide, 300, 300))));
        assertEquals(Arrays.toString(new float[]{1, 1, 150, 0}), Arrays.toString(values(config.getFitScaleMatrix(tall, 400, 200))));
        // The size slider scales it about the centre.
        config.setScale(0.5f);
        // The scale 1.5 * 0.5 = 0.75 gives 150x75, centred at (300 - 150) / 2 = 75 and (300 - 75)
        // / 2 = 112.5.
        assertEquals(Arrays.toString(new float[]{0.75f, 0.75f, 75, 112.5f}), Arrays.toString(values(config.getFitScaleMatrix(wide, 300, 300))));
        // A background picture covers the box, centred, whatever the size slider says.
        assertEquals(Arrays.toString(new float[]{3, 3, -150, 0}), Arrays.toString(values(config.getFitMatrix(wide, 300, 300))));
        assertEquals(Arrays.toString(new float[]{4, 4, 0, -300}), Arrays.toString(values(config.getFitMatrix(tall, 400, 200))));
    }
}
