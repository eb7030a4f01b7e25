/*
 * Drives the collage editor end to end on three one-colour 300 x 300 photos, saved as PNGs in the
 * cache. setUp sets a mounted legacy external store with a save folder and resets the throttle and
 * the app settings the editor reads. The test opens the editor through EditorManager.openCollage
 * and replays the started intent into CollageActivity. It works the menus by clicking tagged bar
 * children and laid-out list items, and after each step it polls with idleUntil until the collage
 * reloads. It then saves and checks the one file written for ratio, export width, piece colours
 * and border colour. idle only moves the looper's fake clock, while idleUntil also sleeps in real
 * time so background loaders can finish.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.common.SoftKeyBoardListener;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.view.collage.CollagePiece;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.ActivityTracker;
import com.widget.library.ThrottleGate;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

import app.database.FontDao;
import app.editor.AppSettings;
import app.res.ResourceIdsGroupOne;
import config.ShopDownloadGate;
import photo.text.DrawableLayer;
import photo.text.TextSticker;
import res.R;

/**
 * The collage screen as EditorManager.openCollage opens it, on photos of one colour each: layouts
 * switched, a 3:4 ratio, a wider outer border, a colour background, two pieces swapped, a text and
 * a sticker added, then saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageActivityTest {
    /**
     * The colours are opaque and pure, so an exact pixel match in the saved image shows which
     * photo is drawn at that spot.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;
    private Application app;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        // The last allowed time is put one whole interval before zero, so a gated action at clock
        // zero or later already sees INTERVAL_MS as elapsed.
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Legacy mode lets the save write straight into a folder under the external storage
        // directory.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Collage");
        // The test ends by waiting until this folder holds exactly one file, so it must be the
        // save target.
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
        AppSettings.getInstance().setOutputFormat(0);
        // the system font, as the app's font list holds it
        FontEntity font = new FontEntity();
        font.setLanguage("Local");
        font.setFontPath("NORMAL");
        FontDao.getInstance().insertFont(font);
    }

    private Photo photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The Photo refers to the PNG's path, so the editor decodes it from disk like a picked
        // photo.
        return new Photo(file.getAbsolutePath());
    }

    private static void idle(long ms) {
        // The looper's fake clock moves ms ahead and every task due by then runs, with no real
        // time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // There is a ten-second real-time deadline. Each round gives the looper 20 ms and sleeps
        // 10 ms of real time so loader threads can post back. When the condition holds, a further
        // 600 ms lets follow-up posts finish. A timeout throws AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(20);
            Thread.sleep(10);
        }
        idle(600);
    }

    /**
     * The loop passes when there are no pieces, so the isEmpty check makes an empty layout count
     * as not loaded.
     */
    private static boolean loaded(CollageView view) {
        List<CollagePiece> pieces = view.getCollageLayout().getAreas();
        for (CollagePiece piece : pieces) {
            if (piece.getBitmap() == null) {
                return false;
            }
        }
        return !view.isLoadingPhoto() && !pieces.isEmpty();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is a single pointer at view-local x, y, with equal down and event times, and
        // it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Down then up at the same point with no move between them reads as a tap, and the idle
        // lets the click's posts run.
        idle(600);
    }

    private static View item(RecyclerView list, int position) {
        // scrollToPosition only applies on the next layout, so the list is laid out once to have a
        // size, scrolled, and laid out again before the holder is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickTag(ViewGroup items, int tag) {
        idle(600);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child checked before the match must carry an Integer tag, since each tag is
            // unboxed to int.
            if ((int) items.getChildAt(i).getTag() == tag) {
                items.getChildAt(i).performClick();
                idle(600);
                return;
            }
        }
        throw new AssertionError("no item " + tag);
    }

    @Test
    public void layoutsRatioBorderBackgroundSwapTextAndStickerAreSaved() throws Exception {
        // A plain host activity receives the request-for-result, and request code 18 must come
        // back unchanged.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditorManager.openCollage(home, 18, new CollageParams()
                .setPhotos(new ArrayList<>(Arrays.asList(photo("red", RED), photo("green", GREEN), photo("blue", BLUE)))));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(18, started.requestCode);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, started.intent).setup().get();
        CollageView view = activity.findViewById(R.id.collageView);
        idleUntil(() -> loaded(view));
        ViewGroup bar = activity.findViewById(R.id.layout_navigation);

        // The layout menu opens on its layouts: the second and then the third layout for three
        // photos (one column each, then two rows with the lower one halved, then three rows).
        RecyclerView layouts = activity.findViewById(ResourceIdsGroupOne.recyclerView);
        // The list position equals the index in TemplateHelper's templates for three photos, as
        // the asserts below show.
        item(layouts, 1).performClick();
        idleUntil(() -> loaded(view));
        assertEquals(TemplateHelper.get().getTemplates(3).get(1), view.getTemplate());
        item(layouts, 2).performClick();
        idleUntil(() -> loaded(view));
        assertEquals(TemplateHelper.get().getTemplates(3).get(2), view.getTemplate());
        // The third layout keeps one area per photo.
        assertEquals(3, view.getCollageLayout().getAreas().size());

        // The ratio page: 3:4.
        clickTag(bar, 0);
        // height * 3 == width * 4 means height / width = 4 / 3, which is portrait 3:4, for example
        // 810 x 1080. The integer test is exact.
        item(activity.findViewById(ResourceIdsGroupOne.rv_ratio), 1).performClick();
        idleUntil(() -> loaded(view) && view.getHeight() * 3 == view.getWidth() * 4);

        // The spacing page: the outer border slider at 80 of 100.
        activity.showLayoutMenu(2);
        // Page 2 is the spacing page, opened directly by index rather than through the bar.
        idle(600);
        View spacing = activity.findViewById(R.id.spacing_seek_bar);
        touch(spacing, MotionEvent.ACTION_DOWN, spacing.getWidth() * 0.8f, spacing.getHeight() / 2f);
        touch(spacing, MotionEvent.ACTION_UP, spacing.getWidth() * 0.8f, spacing.getHeight() / 2f);
        // The touch aims at 80, and the check only requires more than 60, leaving slack in how x
        // maps to progress.
        assertTrue(AppSettings.getInstance().getCollagePadding() > 60);
        activity.hideMenu();

        // The background menu's colour list: the colours panel, its sixth colour, kept.
        clickTag(bar, 4);
        RecyclerView groups = activity.findViewById(res.Ids.bg_recycler_view);
        // Position 3 of the group list opens the colours panel, and position 5 of that panel is
        // the sixth colour.
        item(groups, 3).performClick();
        idle(600);
        RecyclerView colors = activity.findViewById(ResourceIdsGroupOne.color_recycler_view);
        item(colors, 5).performClick();
        activity.findViewById(ResourceIdsGroupOne.btn_confirm).performClick();
        // The cast assumes a colour background keeps an Integer, and -1 is 0xFFFFFFFF, opaque
        // white, which the chosen colour must differ from.
        int background = (Integer) ((com.prisario.photoeditor.view.collage.CollageBgView)
                activity.findViewById(R.id.collage_bg)).getBgObject();
        assertNotEquals(-1, background);
        activity.hideMenu();
        idle(600);

        // The top piece's menu swaps it with the bottom piece.
        List<CollagePiece> pieces = view.getCollageLayout().getAreas();
        // The bounds are copied before the swap so the taps use the positions the pieces had
        // first.
        RectF top = new RectF(pieces.get(0).getBounds());
        RectF bottom = new RectF(pieces.get(2).getBounds());
        // The first tap selects the top piece, tag 0 in its menu starts the swap, and tapping the
        // bottom piece chooses the partner.
        tap(view, top.centerX(), top.centerY());
        clickTag(activity.findViewById(ResourceIdsGroupOne.navigation_layout), 0);
        tap(view, bottom.centerX(), bottom.centerY());
        // The photos were red, green and blue at indices 0, 1 and 2, so after the swap area 0
        // holds photo 2 and area 2 holds photo 0.
        assertEquals(2, pieces.get(0).getIndex());
        assertEquals(0, pieces.get(2).getIndex());

        // A text, typed while the keyboard shows, and a built-in sticker.
        clickTag(bar, 7);
        // The keyboard callback is called directly, with 600 as the keyboard height, because no
        // real keyboard shows under Robolectric.
        SoftKeyBoardListener.instance.callback.onKeyboardShown(600);
        ((EditText) activity.findViewById(R.id.edt_text)).setText("Hi");
        SoftKeyBoardListener.instance.callback.onKeyboardHidden(0);
        idle(600);
        clickTag(bar, 5);
        RecyclerView stickers = activity.findViewById(com.prisario.backgrounderaser.R.id.sticker_recycler_view);
        item(stickers, 1).performClick();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // The text sticker comes first and the built-in sticker second, as the two instanceof
        // checks expect.
        idleUntil(() -> stickerView.getStickerCount() == 2);
        assertTrue(stickerView.getStickers().get(0) instanceof TextSticker);
        assertTrue(stickerView.getStickers().get(1) instanceof DrawableLayer);

        activity.findViewById(R.id.tv_save).performClick();
        idle(600);
        // ShareActivity starts as soon as save is clicked, while the file is written later, hence
        // the wait on SaveManager and the folder.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idleUntil(() -> SaveManager.getInstance().isFinished() && folder.listFiles() != null && folder.listFiles().length == 1);
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        assertNotNull(saved);

        // 3:4 at the export width; each piece holds its photo's colour (left of the middle, where
        // the stickers are), the outer border the background colour.
        assertEquals(AppSettings.getInstance().getMaxExportSize(), saved.getWidth());
        // Integer rounding allows the height to be off by one pixel; for example, width 1080 gives
        // 1440.
        assertEquals(saved.getWidth() * 4 / 3, saved.getHeight(), 1);
        // The scale maps view coordinates to pixels of the saved image.
        float scale = saved.getWidth() / (float) view.getWidth();
        // After the swap, area 0 shows blue, area 1 green and area 2 red.
        int[] expected = {BLUE, GREEN, RED};
        for (int i = 0; i < 3; i++) {
            RectF bounds = pieces.get(i).getBounds();
            // The sample is 20 view pixels in from each piece's left edge, at its vertical centre.
            assertEquals(expected[i], saved.getPixel((int) ((bounds.left + 20) * scale), (int) (bounds.centerY() * scale)));
        }
        // Five pixels in from the left and top edges lie inside the outer border that was widened
        // earlier.
        assertEquals(background, saved.getPixel(5, saved.getHeight() / 2));
        assertEquals(background, saved.getPixel(saved.getWidth() / 2, 5));
        // The image's centre falls in the green middle piece, where the stickers are drawn, so it
        // must show something other than green.
        assertNotEquals(GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }
}
