package com.prisario.backgrounderaser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantavel.common.SoftKeyBoardListener;
import com.prisario.backgrounderaser.entity.CutoutRecord;
import com.prisario.backgrounderaser.view.cutout.CutoutView;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.activity.ShopFonts;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.widget.library.ActivityTracker;
import com.widget.library.ThrottleGate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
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

import app.concurrent.ExecutorPools;
import bus.EventBus;
import app.download.LocalResourceServer;
import app.editor.AppSettings;
import app.editor.StoragePaths;
import app.editor.base.CutoutItem;
import app.editor.params.CutoutStrokeItem;
import app.editor.params.TextSticker;
import app.res2.ResId;
import config.ShopDownloadGate;
import photoeditor.config.ConfigRegistry;
import photoeditor.event.BackgroundUpdateEvent;
import photoeditor.event.StickerUpdateEvent;
import res.R;

/**
 * From the cutout screen's save into the cutout editor: a colour background, a text, a sticker
 * (and the sticker page of the group that the shop's Use names, its tab marked),
 * an outline on the cut-out, one undo and its redo, then PNG and JPEG exports at the sizes chosen
 * in the export popup; last a served picture of a background page, in a PNG export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CutoutEditorActivityTest {
    private Application app;
    private File folder;
    private LocalResourceServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        StoragePaths.initRootPath(app, "BackgroundEraser");
        EditorManager.init(app, new ShopDownloadGate());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/CutoutEditor");
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
        server = new LocalResourceServer();
        String group = "{\"group_name\":\"%s\",\"group_bg_url\":\"data/%s.png\",\"dataList\":[{\"url\":\"data/%s/1.png\"}]}";
        server.put("config/sticker_version_editor.txt", "2")
                .put("config/sticker_editor.json", "{\"stickers\":[" + String.format(group, "Cute", "cute", "cute")
                        + "," + String.format(group, "Paper", "paper", "paper") + "]}");
        // A fresh start: no background config loaded yet (tearDown drops this one for the others).
        ConfigRegistry.setBackgroundJson(null);
        server.put("config/bg_version_editor.txt", "2").put("config/bg_editor.json", "{\"backgrounds\":[{\"group_name\":\"Landscape\","
                + "\"group_bg_url\":\"data/landscape.png\",\"dataList\":[{\"url\":\"data/landscape/1.png\"},{\"url\":\"data/landscape/2.png\"}]}]}");
        for (int i = 1; i <= 2; i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Picture i: its left half one colour, its right half another.
            Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawColor(Color.rgb(40 * i, 90, 200));
            canvas.clipRect(10, 0, 20, 10);
            canvas.drawColor(Color.rgb(200, 40 * i, 90));
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            server.put("data/landscape/" + i + ".png", out.toByteArray());
        }
    }

    @After
    public void tearDown() {
        server.close();
        ConfigRegistry.setBackgroundJson(null);
    }

    @Test
    public void composesTheCutoutAndExportsItAtTheChosenSizes() throws Exception {
        // A JPEG (no alpha) of a red square on white with a grey spot, as the picker hands it to
        // the cutout screen: the auto pen, as the first pen, clears the white, the magic pen the
        // spot; then the cutout screen's save. Points are given in 200ths of its size.
        Bitmap photo = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.scale(5.4f, 5.4f);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(205, 205, 205));
        canvas.drawRect(174, 14, 186, 26, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(60, 60, 140, 140, paint);
        File photoFile = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CutoutActivity.openActivity(home, photoFile.getPath());
        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View btnOk = cutout.findViewById(ResId.btnOk);
        waitFor(() -> cutout.getOriginalBitmap() != null && btnOk.isEnabled());
        CutoutView cutoutView = cutout.findViewById(ResId.cutoutView);
        ViewGroup pens = cutout.findViewById(ResId.navigationLayout);
        pens.getChildAt(3).performClick();
        tap(cutoutView, 20, 20, cutoutView.autoPen.getRadius());
        pens.getChildAt(4).performClick();
        tap(cutoutView, 180, 20, cutoutView.magicPen.getRadius());
        btnOk.performClick();
        waitFor(cutout::isFinishing);
        Intent intent = shadowOf(cutout).getNextStartedActivity();

        CutoutEditorActivity activity = Robolectric.buildActivity(CutoutEditorActivity.class, intent).setup().get();
        CutoutEditView editView = activity.findViewById(ResId.cutout_edit_view);
        waitFor(() -> editView.getParamsCount() == 1);
        CutoutStrokeItem image = (CutoutStrokeItem) editView.getParamsList().get(0);
        // Items after the first land at a random offset; a fixed seed keeps them in one place.
        setField(editView, "random", new Random(7));
        ViewGroup nav1 = activity.findViewById(ResId.navigation_layout1);
        ViewGroup nav2 = activity.findViewById(ResId.navigation_layout2);

        // Background: the colour page's last colour (after the picker and "none" come the colours).
        nav1.getChildAt(1).performClick();
        idle();
        RecyclerView colors = activity.findViewById(ResId.recycler_view);
        layout(colors);
        colors.scrollToPosition(colors.getAdapter().getItemCount() - 1);
        layout(colors);
        colors.findViewHolderForAdapterPosition(colors.getAdapter().getItemCount() - 1).itemView.performClick();
        int background = (Integer) editView.getBgObject();
        assertTrue(background != Color.WHITE);
        activity.findViewById(R.id.iv_remove_custom_image_bg).performClick();
        idle();

        // A text, typed in the edit panel and committed as the keyboard closes.
        nav1.getChildAt(3).performClick();
        ((TextView) activity.findViewById(ResId.edit_text)).setText("Hi");
        SoftKeyBoardListener.instance.callback.onKeyboardHidden(0);
        idle();
        assertTrue(editView.getCurrentParams() instanceof TextSticker);
        activity.onBackPressed();
        idle();

        // A bundled sticker from the sticker menu's default page.
        nav1.getChildAt(2).performClick();
        idle();
        RecyclerView stickers = activity.findViewById(R.id.sticker_content_rv);
        layout(stickers);
        for (int i = 0; i < stickers.getAdapter().getItemCount(); i++) {
            if (stickers.getAdapter().getItemViewType(i) == 1) {
                stickers.findViewHolderForAdapterPosition(i).itemView.performClick();
                break;
            }
        }
        waitFor(() -> editView.getStickerCount() == 1);
        // The shop's Use of an online group brings the menu back on that group's page, after the
        // local pages (custom, default) and the first online group; it stays there when the
        // groups are read again (as a newer config makes them).
        ViewPager2 pages = activity.findViewById(ResId.view_pager);
        waitFor(() -> pages.getAdapter().getItemCount() == 4);
        activity.findViewById(ResId.text_store).performClick();
        ShadowActivity.IntentForResult shop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(33, shop.requestCode);
        shadowOf(activity).receiveResult(shop.intent, Activity.RESULT_OK, new Intent().putExtra("key_use_group", "Paper"));
        for (int i = 0; i < 2; i++) {
            idle();
            waitFor(() -> ExecutorPools.ioExecutor.getActiveCount() == 0 && ExecutorPools.ioExecutor.getQueue().isEmpty());
            idle();
            assertEquals(3, pages.getCurrentItem());
            EventBus.getDefault().post(new StickerUpdateEvent());
        }
        // Its tab is marked, the others are not.
        RecyclerView tabs = (RecyclerView) ((ViewGroup) activity.findViewById(ResId.tab_layout)).getChildAt(0);
        assertNotEquals(0, tabCorner(tabs, 3));
        assertEquals(0, tabCorner(tabs, 2));
        activity.findViewById(ResId.btn_cancel).performClick();
        activity.onBackPressed();
        idle();
        assertEquals(3, editView.getParamsCount());

        // The cut-out's outline: the first style, once the outline has been traced.
        editView.setCurrentParams(image);
        idle();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return image.getMaskPath() != null;
        });
        nav2.getChildAt(1).performClick();
        idle();
        RecyclerView styles = activity.findViewById(ResId.S2);
        layout(styles);
        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNotNull(image.getCutoutMode());
        activity.findViewById(ResId.j).performClick();
        idle();

        // Undo takes the outline off, redo puts it back.
        TextView undoSize = activity.findViewById(ResId.tv_undo_size);
        int steps = Integer.parseInt(undoSize.getText().toString());
        activity.findViewById(ResId.btn_undo).performClick();
        idle();
        assertNull(image.getCutoutMode());
        assertEquals(String.valueOf(steps - 1), undoSize.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(ResId.tv_redo_size)).getText().toString());
        activity.findViewById(ResId.btn_redo).performClick();
        idle();
        assertNotNull(image.getCutoutMode());

        // PNG at the small size (960 across), then JPEG at the large one (1920).
        Bitmap png = export(activity, 0, ResId.id_size0);
        assertEquals(960, png.getWidth());
        assertEquals(Math.round(editView.getHeight() * 960f / editView.getWidth()), png.getHeight(), 1);
        // Where the pens cleared the photo the background shows; its red square keeps its colour,
        // with the white outline just outside it.
        float[] clear = point(editView, image, 0.1f, 0.1f, 0, 960);
        float[] spot = point(editView, image, 0.9f, 0.1f, 0, 960);
        float[] red = point(editView, image, 0.35f, 0.65f, 0, 960);
        float[] outline = point(editView, image, 0.3f, 0.65f, -8, 960);
        assertEquals(background, png.getPixel((int) clear[0], (int) clear[1]));
        assertEquals(background, png.getPixel((int) spot[0], (int) spot[1]));
        assertClose(Color.RED, png.getPixel((int) red[0], (int) red[1]));
        assertEquals(Color.WHITE, png.getPixel((int) outline[0], (int) outline[1]));
        Bitmap jpeg = export(activity, 1, ResId.id_size2);
        assertEquals(1920, jpeg.getWidth());
        assertEquals(Math.round(editView.getHeight() * 1920f / editView.getWidth()), jpeg.getHeight(), 1);
        clear = point(editView, image, 0.1f, 0.1f, 0, 1920);
        red = point(editView, image, 0.35f, 0.65f, 0, 1920);
        assertClose(background, jpeg.getPixel((int) clear[0], (int) clear[1]));
        assertClose(Color.RED, jpeg.getPixel((int) red[0], (int) red[1]));

        // A picture background: the "Landscape" page (after the colour page) lists the served
        // group's two pictures; the second, tapped, is downloaded and covers the canvas.
        nav1.getChildAt(1).performClick();
        ((ViewPager2) activity.findViewById(R.id.background_view_pager)).setCurrentItem(1, false);
        idle();
        RecyclerView pictures = activity.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(ResId.recycler_view);
        waitFor(() -> pictures.getAdapter().getItemCount() == 4);
        layout(pictures);
        pictures.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> editView.getServerImage() != null);
        // the list read again (the config's update) still marks the applied picture
        EventBus.getDefault().post(new BackgroundUpdateEvent());
        layout(pictures);
        assertNotNull(((FrameLayout) pictures.findViewHolderForAdapterPosition(3).itemView).getForeground());
        activity.findViewById(R.id.iv_remove_custom_image_bg).performClick();
        idle();
        // Saves are named by the second: the earlier ones go, as this one may take the first's name.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        png = export(activity, 0, ResId.id_size0);
        // The picture covers the canvas, centred: its left half shows on the left, its right half
        // on the right.
        clear = point(editView, image, 0.1f, 0.1f, 0, 960);
        spot = point(editView, image, 0.9f, 0.1f, 0, 960);
        assertEquals(Color.rgb(80, 90, 200), png.getPixel((int) clear[0], (int) clear[1]));
        assertEquals(Color.rgb(200, 80, 90), png.getPixel((int) spot[0], (int) spot[1]));
    }

    /**
     * The text's font page on a cut-out as the cutout screen's save opens the editor: the system
     * font's cell shows its picture and is marked; a font of the shop (the page's shop button),
     * downloaded and used, is marked in its place, first in the list. The colour page's side tab not
     * chosen reads on the page; a tap on Gradient, and a scroll back, move the mark.
     */
    @Test
    public void fontUsedFromTheShopIsMarked() throws Exception {
        ShopFonts.serve(server);
        CutoutEditorActivity activity = openRedSquare();
        CutoutEditView editView = activity.findViewById(ResId.cutout_edit_view);
        ((ViewGroup) activity.findViewById(ResId.navigation_layout1)).getChildAt(3).performClick();
        ((TextView) activity.findViewById(ResId.edit_text)).setText("Hi");
        SoftKeyBoardListener.instance.callback.onKeyboardHidden(0);
        idle();
        // the selected text's tool bar: its text menu opens on the font page
        ((ViewGroup) activity.findViewById(ResId.navigation_layout2)).getChildAt(5).performClick();
        idle();
        RecyclerView fonts = activity.findViewById(ResId.rvFont);
        waitFor(() -> ((ImageView) font(fonts, 0).findViewById(ResId.fontIcon)).getDrawable() != null);
        assertNotNull(font(fonts, 0).getForeground());
        activity.findViewById(ResId.btnFontShop).performClick();
        ShadowActivity.IntentForResult shop = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(shop.intent, Activity.RESULT_OK, ShopFonts.use(shop.intent));
        waitFor(() -> fonts.getAdapter().getItemCount() == 2);
        assertEquals(ShopFonts.FONT, ((TextSticker) editView.getCurrentParams()).getFontEntity().getFontPath());
        assertNotNull(font(fonts, 0).getForeground());
        assertNull(font(fonts, 1).getForeground());
        // the colour page: the word of the side tab not chosen reads on the white page (4.5:1)
        activity.findViewById(ResId.btnColor).performClick();
        idle();
        TextView gradient = activity.findViewById(ResId.btn_gradient);
        assertTrue(!gradient.isSelected() && Color.luminance(gradient.getCurrentTextColor()) <= 0.183f);
        // a tap on Gradient marks it; the list scrolled back by finger marks Colour again
        gradient.performClick();
        idle();
        View solid = activity.findViewById(ResId.btn_color);
        assertTrue(gradient.isSelected() && !solid.isSelected());
        RecyclerView colors = activity.findViewById(ResId.color_recycler);
        colors.scrollBy(-colors.computeHorizontalScrollOffset(), 0);
        assertTrue(solid.isSelected() && !gradient.isSelected());
    }

    /**
     * The custom ratio set, then set again in the ratio menu opened anew: each close of the menu
     * leaves an undo step, so undo goes back to the sides set first.
     */
    @Test
    public void customRatioSetAgainIsUndoneToTheSidesSetFirst() throws Exception {
        CutoutEditorActivity activity = openRedSquare();
        customRatio(activity, "1", "2");
        customRatio(activity, "2", "1");
        activity.findViewById(ResId.btn_undo).performClick();
        idle();
        assertEquals(1f, activity.getCurrentRatio().getWidth(), 0f);
        assertEquals(2f, activity.getCurrentRatio().getHeight(), 0f);
    }

    /** The editor as the cutout screen's save opens it, with a red square cut-out. */
    private CutoutEditorActivity openRedSquare() throws Exception {
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        CutoutRecord record = new CutoutRecord();
        record.setCutoutPath(new File(app.getFilesDir(), "cutout.png").getPath());
        try (FileOutputStream out = new FileOutputStream(record.getCutoutPath())) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CutoutEditorActivity.openActivity(home, record);
        CutoutEditorActivity activity = Robolectric.buildActivity(CutoutEditorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        CutoutEditView editView = activity.findViewById(ResId.cutout_edit_view);
        waitFor(() -> editView.getParamsCount() == 1);
        return activity;
    }

    /** Opens the ratio menu, sets the custom ratio's sides in its box and closes the menu. */
    private static void customRatio(CutoutEditorActivity activity, String width, String height) {
        ((ViewGroup) activity.findViewById(ResId.navigation_layout1)).getChildAt(0).performClick();
        idle();
        RecyclerView ratios = activity.findViewById(ResId.P2);
        layout(ratios);
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(DialogCustomRatio.class.getSimpleName()).getView();
        ((EditText) dialog.findViewById(res.Ids.etWidth)).setText(width);
        ((EditText) dialog.findViewById(res.Ids.etHeight)).setText(height);
        dialog.findViewById(res.Ids.btnConfirm).performClick();
        idle();
        activity.hideMenu();
        idle();
    }

    /** The top left pixel of a sticker group's tab as it is drawn. */
    private static int tabCorner(RecyclerView tabs, int position) {
        View tab = tabs.findViewHolderForAdapterPosition(position).itemView;
        Bitmap picture = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(picture));
        return picture.getPixel(1, 1);
    }

    private static FrameLayout font(RecyclerView fonts, int position) {
        layout(fonts);
        return (FrameLayout) fonts.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap at a point (in 200ths) of the 1080 px photo, the pen working offset px above it. */
    private static void tap(CutoutView view, float x, float y, float offset) throws Exception {
        float[] point = {x * 5.4f, y * 5.4f};
        ((Matrix) field(view, "tempMatrix")).mapPoints(point);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, point[0], point[1] + offset, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        // The view takes a touch within 250 ms (of the clock) of the last one as a double tap.
        Thread.sleep(300);
    }

    /** Chooses the size in the export popup and the format in settings, saves, reads the picture. */
    private Bitmap export(CutoutEditorActivity activity, int format, int sizeId) throws Exception {
        AppSettings.getInstance().setOutputFormat(format);
        activity.findViewById(ResId.btn_more).performClick();
        View popup = (View) field(field(activity, "exportSizePopup"), "mContentView");
        popup.findViewById(sizeId).performClick();
        File[] before = folder.listFiles();
        int count = before == null ? 0 : before.length;
        activity.findViewById(ResId.btn_save).performClick();
        idle();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> SaveManager.getInstance().isFinished() && folder.listFiles() != null && folder.listFiles().length == count + 1);
        activity.onResume();
        File newest = null;
        for (File file : folder.listFiles()) {
            if (newest == null || file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        assertTrue(newest.getName().endsWith(format == 0 ? ".png" : ".jpg"));
        return BitmapFactory.decodeFile(newest.getAbsolutePath());
    }

    /**
     * A point of the cut-out's picture (fractions of its size), moved dx view pixels, in an export
     * of this width.
     */
    private static float[] point(CutoutEditView view, CutoutItem item, float fx, float fy, float dx, int width) {
        float[] p = {item.getWidth() * fx, item.getHeight() * fy};
        item.matrix.mapPoints(p);
        float scale = (float) width / view.getWidth();
        return new float[]{(p[0] + dx) * scale, p[1] * scale};
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    private static void assertClose(int expected, int actual) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 900);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
