/*
 * Drives the photo editor through Robolectric with native graphics, the way a user would, and
 * checks the pixels that each tool leaves in the editor's current bitmap and in the saved file.
 * Each test makes a 960×480 photo, red on its left half and blue on its right, opens it through
 * EditorManager.openEditor from a throwaway activity, and builds PhotoEditorActivity from the
 * intent that was started. Tools open by tapping the navigation child whose tag matches a number,
 * and lists are laid out by hand before a row is tapped. setUp resets static state shared across
 * tests, and background work is awaited by running the main looper until a condition holds.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ConfigurationInfo;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.backgrounderaser.R;
import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.backgrounderaser.app.AppGoCutoutDelegate;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.dialog.DialogCropSize;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.editor.curve.ColorAdjustButton;
import com.prisario.photoeditor.view.mirror.MirrorView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.crop.CropView;
import com.welmerix.draw.DrawView;
import com.widget.library.ActivityTracker;
import com.widget.library.ThrottleGate;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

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

import app.download.LocalResourceServer;
import app.editor.AppSettings;
import app.filter.HueAdjustItem;
import app.filter.base.ImageFilterGroup;
import app.filter2.AmaroFilter;
import app.palette.BackgroundColorManager;
import app.res.ResourceIdsGroupOne;
import app.res2.ResId;
import config.FilterConfig;
import config.ShopDownloadGate;
import mirror.MirrorEntity;
import photo.text.BitmapSticker;
import res.ViewIds;

/**
 * The photo editor as EditorManager.openEditor opens it, on a photo red on its left half and blue
 * on its right: cropped to 1:1, mirrored, one stroke drawn, a sticker and a text added (its colour
 * and background colour picked on the text panel, whose tabs mark both, the picture fitted above
 * it), saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoEditorActivityTest {
    /**
     * Opaque ARGB ints, the same form getPixel returns, so equality checks compare all four
     * channels.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;
    private Application app;
    /**
     * Where saves land; the save checks list this folder and count only this test's output.
     */
    private File folder;

    /**
     * Runs before each test; the tracker and the editor manager are set up first because
     * openEditor and the activities go through them.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate().setGoCutoutDelegate(new AppGoCutoutDelegate()));
        // The gate is static, so its last time would otherwise come from an earlier test's clock
        // and could refuse this test's first tap.
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        // A mounted, legacy external storage lets the save write plain files under the storage
        // directory, which the tests then list directly.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Edited");
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
        AppSettings.getInstance().setOutputFormat(0);
        // export size option 0: 480 px (the mirror's square), pictures load at up to 960 px
        AppSettings.getInstance().setExportSize(0);
    }

    /**
     * PNG by default, so the red and blue come back exact; only the cutout test loads a JPEG, and
     * it compares pixels against the loaded bitmap rather than against RED or BLUE.
     */
    private String photo() throws Exception {
        return photo(Bitmap.CompressFormat.PNG);
    }

    /**
     * Red covers x 0 to 479 and blue x 480 to 959, so the split falls exactly at the middle
     * column; the file name carries the format's name, so the PNG and JPEG copies don't overwrite
     * each other.
     */
    private String photo(Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(960, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(RED);
        canvas.drawRect(0, 0, 480, 480, paint);
        paint.setColor(BLUE);
        canvas.drawRect(480, 0, 960, 480, paint);
        File file = new File(app.getCacheDir(), "halves." + format);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls against wall-clock time with a 10-second limit: each round moves the main looper 20 ms
     * and sleeps 10 ms so background threads can post back, and once the condition holds, 600 ms
     * more lets follow-up posts and animations finish.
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
     * Moves the paused main looper 600 ms so work and animations posted by a click run before the
     * test reads any state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Resets the throttle before every tool tap, since tests tap tools in quick succession; every
     * child of the bar must carry an Integer tag because the cast unboxes it, and a type with no
     * matching child fails the test.
     */
    private static void tool(PhotoEditorActivity activity, int type) {
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        ViewGroup bar = activity.findViewById(R.id.editor_navigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ((int) bar.getChildAt(i).getTag() == type) {
                bar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tool " + type);
    }

    /**
     * Builds a one-pointer event whose down and event times are both now and which has no meta
     * state, sends it through the view's normal touch path, and recycles it because obtain draws
     * from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The selected mark shows as the colour of the text inside each tab's custom view, so that
     * colour is read.
     */
    private static int tabTextColor(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.id_text)).getCurrentTextColor();
    }

    /**
     * Measuring with 0 specs (unspecified) and laying out creates rows; scrolling and laying out
     * again at 1080×400 brings the wanted position on screen, because
     * findViewHolderForAdapterPosition returns null for a row that isn't laid out, and the call
     * here would then throw.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void croppedMirroredDrawnDecoratedAndSaved() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditorManager.openEditor(home, 17, new EditorParams().setPhotoPath(photo()));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The request code given to openEditor must reach startActivityForResult unchanged.
        assertEquals(17, started.requestCode);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, started.intent).setup().get();
        // The photo loads asynchronously; it arrives at its full 960 px width because pictures
        // load at up to 960 px.
        idleUntil(() -> activity.getCurrentBitmap() != null);
        assertEquals(960, activity.getCurrentBitmap().getWidth());

        // crop: the 1:1 ratio, the largest centred square
        tool(activity, 0);
        idleUntil(() -> activity.findViewById(ViewIds.cropView) != null);
        item(activity.findViewById(ViewIds.rvRatio), 1).performClick();
        idle();
        activity.findViewById(ViewIds.cropSave).performClick();
        idle();
        Bitmap cropped = activity.getCurrentBitmap();
        // The centred 480 square spans the original x 240 to 719, so crop x 100 is original x 340
        // (red) and crop x 380 is original x 620 (blue).
        assertEquals(480, cropped.getWidth());
        assertEquals(480, cropped.getHeight());
        assertEquals(RED, cropped.getPixel(100, 240));
        assertEquals(BLUE, cropped.getPixel(380, 240));

        // mirror: the 2D tab opens on its first mirror, the flip
        tool(activity, 2);
        activity.findViewById(R.id.save).performClick();
        // Saving the mirror puts a new bitmap object in place, so waiting on identity catches the
        // swap; the flip then puts blue at x 100.
        idleUntil(() -> activity.getCurrentBitmap() != cropped);
        assertEquals(BLUE, activity.getCurrentBitmap().getPixel(100, 240));

        // draw: one stroke near the top, in the pen's first colour
        Bitmap mirrored = activity.getCurrentBitmap();
        tool(activity, 3);
        DrawView drawView = activity.findViewById(R.id.draw_view);
        // The stroke runs across 30% to 70% of the view's width, 0.4 of the width above the
        // centre; the saved check at (240, 48) relies on the square picture spanning the view's
        // width, centred: 0.5 − 0.4 = 0.1 of 480 is 48, and 0.3 to 0.7 of 480 is x 144 to 336.
        float left = drawView.getWidth() * 0.3f, right = drawView.getWidth() * 0.7f;
        float y = drawView.getHeight() / 2f - drawView.getWidth() * 0.4f;
        touch(drawView, MotionEvent.ACTION_DOWN, left, y);
        for (int i = 1; i <= 10; i++) {
            touch(drawView, MotionEvent.ACTION_MOVE, left + (right - left) * i / 10, y);
        }
        touch(drawView, MotionEvent.ACTION_UP, right, y);
        // The pen's colour is read before saving, because the saved pixel under the stroke must
        // match it.
        int strokeColor = drawView.drawConfigure.getColor();
        activity.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> activity.getCurrentBitmap() != mirrored);

        // a sticker of the sticker panel, then a text
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        tool(activity, 5);
        RecyclerView stickers = activity.findViewById(R.id.sticker_recycler_view);
        item(stickers, 1).performClick();
        // The sticker is added asynchronously, so the test waits for the count to reach one.
        idleUntil(() -> stickerView.getStickerCount() == 1);
        tool(activity, 4);
        EditText text = activity.findViewById(R.id.edt_text);
        text.setText("Hello");
        activity.findViewById(R.id.iv_edit_ok).performClick();
        idle();
        assertEquals(2, stickerView.getStickerCount());
        // the square picture shows whole between the bars, above the text panel
        View content = activity.findViewById(R.id.editor_content);
        // The sticker view is laid out taller than the visible content and scaled on Y, so its
        // drawn height equals the content's height to within 1 px.
        assertTrue(content.getHeight() < stickerView.getHeight());
        assertEquals(content.getHeight(), stickerView.getHeight() * stickerView.getScaleY(), 1);
        // the text panel's colour page: a colour of its list goes on the new text
        activity.findViewById(R.id.text_tab_color).performClick();
        RecyclerView colors = activity.findViewById(ResourceIdsGroupOne.colorRecyclerView);
        // The colour list fills asynchronously, and position 3 exists only once there are more
        // than three rows.
        idleUntil(() -> colors.getAdapter().getItemCount() > 3);
        item(colors, 3).performClick();
        // Row 3 of the list carries the manager's colour at index 1, so rows and colours are two
        // apart.
        assertEquals(BackgroundColorManager.getInstance(activity).getAllColors().get(1),
                stickerView.getCurrentTextSticker().getTextColorValue());
        // its Gradient side tab scrolls to the gradients and is marked; Colour takes the mark back
        View solid = activity.findViewById(ResourceIdsGroupOne.btnColor);
        View gradient = activity.findViewById(ResourceIdsGroupOne.btnGradient);
        gradient.performClick();
        idle();
        assertTrue(gradient.isSelected() && !solid.isSelected());
        solid.performClick();
        idle();
        assertTrue(solid.isSelected() && !gradient.isSelected());
        // and, on its Background tab, a background colour: each tab whose effect the text has
        // shows its dot below it (grey for Text, white for the chosen Background)
        activity.findViewById(ResourceIdsGroupOne.bgColorButton).performClick();
        item(colors, 5).performClick();
        ViewGroup tabs = activity.findViewById(ResourceIdsGroupOne.colorRadioGroup);
        // The tab group is drawn into an offscreen bitmap so that the pixels of the marker dots
        // can be read.
        Bitmap marks = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(marks));
        View textTab = activity.findViewById(ResourceIdsGroupOne.textColorButton);
        View backgroundTab = activity.findViewById(ResourceIdsGroupOne.bgColorButton);
        // Each dot is sampled 6 dp below its tab's bottom, which is 18 px at xxhdpi's density of
        // 3, at the tab's horizontal centre.
        int below = textTab.getBottom() + Math.round(6 * activity.getResources().getDisplayMetrics().density);
        assertEquals(Color.GRAY, marks.getPixel((textTab.getLeft() + textTab.getRight()) / 2, below));
        assertEquals(Color.WHITE, marks.getPixel((backgroundTab.getLeft() + backgroundTab.getRight()) / 2, below));

        // Reset again before saving, because the throttle has seen many taps within its interval.
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        activity.findViewById(R.id.editor_save).performClick();
        // Save opens the share screen at once while the file is written in the background, hence
        // the wait for the manager and for exactly one file.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idleUntil(() -> SaveManager.getInstance().isFinished() && folder.listFiles() != null && folder.listFiles().length == 1);
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        assertNotNull(saved);
        // Export size option 0 gives a 480 square; after the flip, blue is on the left and red on
        // the right, sampled along row 460.
        assertEquals(480, saved.getWidth());
        assertEquals(480, saved.getHeight());
        assertEquals(BLUE, saved.getPixel(30, 460));
        assertEquals(RED, saved.getPixel(450, 460));
        // OR-ing in 0xFF000000 sets the saved pixel's alpha to full, so only its colour is
        // compared with the pen's.
        assertEquals(strokeColor, saved.getPixel(240, 48) | 0xFF000000);
        // the sticker sits over the middle
        assertTrue(saved.getPixel(200, 240) != BLUE);
    }

    private PhotoEditorActivity open() throws Exception {
        return open(photo());
    }

    /** Opens the editor as the picker's pick does (AppPhotoSelectCallback, mode 0). */
    private PhotoEditorActivity open(String path) throws Exception {
        // Uses request code 17 like the full test but doesn't check it; the wait returns only once
        // the photo has loaded.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditorManager.openEditor(home, 17, new EditorParams().setPhotoPath(path));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        idleUntil(() -> activity.getCurrentBitmap() != null);
        return activity;
    }

    @Test
    public void cropOpensAgainOnTheUncroppedPhotoUntilAnotherToolChangesIt() throws Exception {
        PhotoEditorActivity activity = open();
        tool(activity, 0);
        item(activity.findViewById(ViewIds.rvRatio), 1).performClick();
        idle();
        activity.findViewById(ViewIds.cropSave).performClick();
        idle();
        assertEquals(480, activity.getCurrentBitmap().getWidth());

        // the crop again: the whole photo, with the square kept
        tool(activity, 0);
        CropView cropView = activity.findViewById(ViewIds.cropView);
        // Reopened after a saved crop, the crop view shows the 960-wide original with the 480×480
        // box still set, so the crop tool keeps its own source and ratio.
        assertEquals(960, cropView.getImageWidth());
        assertEquals(480, cropView.getCropWidth());
        assertEquals(480, cropView.getCropHeight());
        // Back closes the crop tool without applying anything.
        activity.onBackPressed();
        idle();

        // a mirror of the crop: cropping starts from that
        tool(activity, 2);
        activity.findViewById(R.id.save).performClick();
        // The crop source is read before the mirror's save, and the wait ends when a new one
        // replaces it; reopened, the crop then starts from the 480-wide mirrored picture.
        Bitmap cropped = activity.getCropBitmap();
        idleUntil(() -> activity.getCropBitmap() != cropped);
        tool(activity, 0);
        assertEquals(480, ((CropView) activity.findViewById(ViewIds.cropView)).getImageWidth());
    }

    /** The crop size box at 1:1: a width too long for a number leaves the height, a width sets it. */
    @Test
    public void cropSizeTooLongForANumberLeavesTheOtherSide() throws Exception {
        PhotoEditorActivity activity = open();
        tool(activity, 0);
        item(activity.findViewById(ViewIds.rvRatio), 1).performClick();
        idle();
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        activity.findViewById(ViewIds.cropSize).performClick();
        idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(DialogCropSize.class.getSimpleName()).getView();
        EditText width = dialog.findViewById(res.Ids.etWidth);
        EditText height = dialog.findViewById(res.Ids.etHeight);
        // Eleven digits exceed Integer.MAX_VALUE (2147483647), so the width can't be read as an
        // int and the height keeps 480; at 1:1 a width of 200 sets the height to 200.
        width.setText("12345678901");
        assertEquals("480", height.getText().toString());
        width.setText("200");
        assertEquals("200", height.getText().toString());
    }

    /**
     * Filter, adjust and glitch reach the filter group that the picture goes through: a filter of
     * the Classic group (the set list's first after "none"), then "none" again, a hue value, a
     * glitch. The background eraser's cut-out comes back at the picture's size.
     */
    @Test
    public void filtersReachThePictureAndTheCutoutKeepsItsSize() throws Exception {
        // Reports OpenGL ES 2.0 (major version in the upper 16 bits of reqGlEsVersion) to
        // Robolectric's activity manager before the editor opens, so any GL version check sees
        // support.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf(app.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        PhotoEditorActivity activity = open();
        FilterConfig config = EditorManager.getInstance().getFilterConfig();

        tool(activity, 100);
        // the chosen one of Filter / Adjust / Glitch is marked, and the mark follows a tap
        TabLayout tabs = activity.findViewById(R.id.filter_tablayout);
        int marked = activity.getColor(R.color.common_main_color_style);
        assertEquals(marked, tabTextColor(tabs, 0));
        assertNotEquals(marked, tabTextColor(tabs, 1));
        tabs.getTabAt(1).view.performClick();
        assertEquals(marked, tabTextColor(tabs, 1));
        assertNotEquals(marked, tabTextColor(tabs, 0));
        tabs.getTabAt(0).view.performClick();
        // The picture's filters sit at fixed positions of this group; the test checks positions 14
        // and 15 and 3.
        ImageFilterGroup group = (ImageFilterGroup) ((GPUImageView) activity.findViewById(R.id.gpu_imageview)).getFilter();
        // Row 1 of the set list and row 2 of its filters place an AmaroFilter at position 14.
        item(activity.findViewById(R.id.filter_set_recycler_view), 1).performClick();
        item(activity.findViewById(R.id.filter_recycler_view), 2).performClick();
        assertTrue(group.getFilters().get(14) instanceof AmaroFilter);
        // Back returns from a set's filters to the set list; choosing row 0 puts the config's
        // default filter instance back at position 14.
        activity.onBackPressed();
        item(activity.findViewById(R.id.filter_set_recycler_view), 0).performClick();
        assertSame(config.getDefaultFilter(), group.getFilters().get(14));
        // Cancel closes the tool without keeping its change.
        activity.findViewById(R.id.filter_btn_cancel).performClick();
        idle();

        tool(activity, 101);
        // Read anew after the adjust tool opens, so the assertion checks the group that the view
        // holds now.
        group = (ImageFilterGroup) ((GPUImageView) activity.findViewById(R.id.gpu_imageview)).getFilter();
        item(activity.findViewById(R.id.rv_adjust), 3).performClick();
        View seekBar = ((ViewGroup) activity.findViewById(R.id.layout_filter_adjust_seekbar)).getChildAt(1);
        // A press and release 15 px from the slider's right end drive the chosen adjustment, row
        // 3, to its top value of 100.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() - 15, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() - 15, seekBar.getHeight() / 2f);
        assertEquals(100, ((HueAdjustItem) group.getFilters().get(3)).getIntensity());
        // the curve opens on its RGB channel
        item(activity.findViewById(R.id.rv_adjust), 0).performClick();
        // Row 0 opens the curve, whose RGB button starts checked.
        assertTrue(((ColorAdjustButton) activity.findViewById(R.id.btn_adjust_rgb)).isChecked());
        activity.findViewById(R.id.filter_btn_cancel).performClick();
        idle();

        tool(activity, 102);
        group = (ImageFilterGroup) ((GPUImageView) activity.findViewById(R.id.gpu_imageview)).getFilter();
        item(activity.findViewById(R.id.glitch_recycler_view), 1).performClick();
        // Glitch row 1 puts the config's glitch filter at index 1, the same instance, at position
        // 15.
        assertSame(config.getGlitchFilters().get(1), group.getFilters().get(15));
        activity.findViewById(R.id.filter_btn_cancel).performClick();
        idle();

        // the eraser's screen loads the picture at 1080 on its short side
        tool(activity, 14);
        // The eraser starts CutoutActivity for a result; the test builds it from that intent,
        // waits until the picture has loaded and OK is enabled, then confirms.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class, started.intent).setup().get();
        View ok = cutout.findViewById(ResId.btnOk);
        idleUntil(() -> cutout.getOriginalBitmap() != null && ok.isEnabled());
        ok.performClick();
        idleUntil(cutout::isFinishing);
        // Robolectric doesn't pass results between separately built activities, so the cutout's
        // result intent is handed to the editor by hand.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cutout).getResultIntent());
        assertEquals(shadowOf(cutout).getResultIntent().getStringExtra("key_result_photo"), activity.getCurrentPath());
        // The cut-out comes back at the photo's 960×480 size.
        assertEquals(960, activity.getCurrentBitmap().getWidth());
        assertEquals(480, activity.getCurrentBitmap().getHeight());
    }

    /**
     * Cutout on a JPEG: a stroke of the eraser across the red half, done, a colour picked, confirm:
     * the colour fills the stroke, the rest is kept.
     */
    @Test
    public void cutoutClearsTheStrokeAndKeepsTheRest() throws Exception {
        PhotoEditorActivity activity = open(photo(Bitmap.CompressFormat.JPEG));
        tool(activity, 12);
        View view = activity.findViewById(R.id.editor_cutout_cutout_view);
        // the picture fits the width less 20 dp each side, its middle row 50 dp above the view's
        float y = (view.getHeight() - 300) / 2f;
        // 360 dp is 1080 px; less 20 dp (60 px) each side that leaves 960 px, so the photo shows
        // at scale 1 from x 60 and the touches from 100 to 400 cover photo x 40 to 340 along row
        // 240, inside the red half.
        touch(view, MotionEvent.ACTION_DOWN, 100, y);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 100 + 30 * i, y);
        }
        touch(view, MotionEvent.ACTION_UP, 400, y);
        activity.findViewById(R.id.bottom_layout_done).performClick();
        // The confirm button exists only after done has opened the colour step.
        idleUntil(() -> activity.findViewById(ResourceIdsGroupOne.btn_confirm) != null);
        Bitmap photo = activity.getCurrentBitmap();
        activity.findViewById(ResourceIdsGroupOne.tv_color).performClick();
        RecyclerView colors = activity.findViewById(ResourceIdsGroupOne.rv_color);
        item(colors, 3).performClick();
        // Adapter row 3 shows the colour at index 2 of the adapter's colour list.
        int color = ((ColorEntity) ((ColorPickerAdapter) colors.getAdapter()).colors.get(2)).getColor();
        activity.findViewById(ResourceIdsGroupOne.btn_confirm).performClick();
        idleUntil(() -> activity.getCurrentBitmap() != photo);
        Bitmap cut = activity.getCurrentBitmap();
        assertEquals(960, cut.getWidth());
        assertEquals(color, cut.getPixel(200, 240));
        // Row 100 above the stroke and x 700 in the blue half must match the loaded bitmap, since
        // JPEG colours aren't exact.
        assertEquals(photo.getPixel(200, 100), cut.getPixel(200, 100));
        assertEquals(photo.getPixel(700, 240), cut.getPixel(700, 240));
    }

    /** Decorations: done hands on the photo with the sticker on it, not the sticker alone. */
    @Test
    public void decorationsKeepThePhotoUnderTheSticker() throws Exception {
        PhotoEditorActivity activity = open();
        Bitmap photo = activity.getCurrentBitmap();
        tool(activity, 6);
        View tool = activity.findViewById(R.id.fragment_container);
        StickerView stickerView = tool.findViewById(R.id.sticker_view);
        Bitmap green = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // A 10×10 green sticker is added straight to the tool's sticker view, without going
        // through a list.
        stickerView.addSticker(new BitmapSticker(activity, green, "green.png", 1));
        tool.findViewById(R.id.iv_done).performClick();
        idleUntil(() -> activity.getCurrentBitmap() != photo);
        Bitmap decorated = activity.getCurrentBitmap();
        // The edges keep the photo's red and blue while the centre shows green, so done merges the
        // sticker onto the photo.
        assertEquals(RED, decorated.getPixel(20, 240));
        assertEquals(BLUE, decorated.getPixel(940, 240));
        assertEquals(Color.GREEN, decorated.getPixel(480, 240));
    }

    /** A text sticker's edit icon, in the middle of its top edge, opens the text box on its text. */
    @Test
    public void editIconOpensTheTextBox() throws Exception {
        PhotoEditorActivity activity = open();
        tool(activity, 4);
        EditText text = activity.findViewById(R.id.edt_text);
        text.setText("Hello");
        activity.findViewById(R.id.iv_edit_ok).performClick();
        idle();
        // OK hides the edit box once the text sticker exists.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit_layout).getVisibility());
        // The box is cleared first, so "Hello" showing again later proves that the tap refilled it
        // from the sticker.
        text.setText("");
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        float[] corners = stickerView.getCurrentTextSticker().getCorners();
        // The first two corner points are the top edge's ends; their midpoint is where the edit
        // icon sits.
        float x = (corners[0] + corners[2]) / 2, y = (corners[1] + corners[3]) / 2;
        touch(stickerView, MotionEvent.ACTION_DOWN, x, y);
        touch(stickerView, MotionEvent.ACTION_UP, x, y);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit_layout).getVisibility());
        assertEquals("Hello", text.getText().toString());
    }

    /**
     * The text's font page: the system font's cell shows its picture and is marked; a font of the
     * shop (the page's "more"), downloaded and used, is marked in its place, first in the list.
     */
    @Test
    public void fontUsedFromTheShopIsMarked() throws Exception {
        // The local server closes when the try block ends, after the shop's font has been served.
        try (LocalResourceServer server = ShopFonts.serve(new LocalResourceServer())) {
            PhotoEditorActivity activity = open();
            tool(activity, 4);
            ((EditText) activity.findViewById(R.id.edt_text)).setText("Hello");
            activity.findViewById(R.id.iv_edit_ok).performClick();
            idle();
            RecyclerView fonts = activity.findViewById(R.id.rv_font);
            // The system font's icon loads asynchronously; its cell's foreground is the selected
            // mark.
            idleUntil(() -> ((ImageView) item(fonts, 0).findViewById(R.id.font_icon)).getDrawable() != null);
            assertNotNull(((FrameLayout) item(fonts, 0)).getForeground());
            activity.findViewById(R.id.font_more).performClick();
            ShadowActivity.IntentForResult shop = shadowOf(activity).getNextStartedActivityForResult();
            // The shop's result is handed back by hand, as Robolectric doesn't deliver it.
            shadowOf(activity).receiveResult(shop.intent, Activity.RESULT_OK, ShopFonts.use(shop.intent));
            // The font list grows to two once the downloaded font is added.
            idleUntil(() -> fonts.getAdapter().getItemCount() == 2);
            StickerView stickerView = activity.findViewById(R.id.sticker_view);
            assertEquals(ShopFonts.FONT, stickerView.getCurrentTextSticker().getFont().getFontPath());
            // The shop font is now first and marked, and the system font's cell has lost its mark.
            assertNotNull(((FrameLayout) item(fonts, 0)).getForeground());
            assertNull(((FrameLayout) item(fonts, 1)).getForeground());
        }
    }

    /** Each mirror type on a red-left, blue-right square, at the top left and right corners and below. */
    @Test
    public void mirrorsReflectTheirPartOfThePicture() throws Exception {
        Bitmap halves = BitmapFactory.decodeFile(photo());
        // Cutting x 240 to 719 leaves a 480 square whose left 240 columns are red and right 240
        // blue.
        halves = Bitmap.createBitmap(halves, 240, 0, 480, 480);
        MirrorView view = new MirrorView(app);
        // The view is given a 100×100 layout before it takes the bitmap.
        view.layout(0, 0, 100, 100);
        view.initBitmap(halves);
        // Each row lists a mirror type and the colours expected at (10, 10), (190, 10) and (10,
        // 190) of the 200×200 output: top left, top right and bottom left.
        int[][] expected = {
                {MirrorView.FLIP, BLUE, RED, BLUE},
                {MirrorView.LEFT, RED, RED, RED},
                {MirrorView.RIGHT, BLUE, BLUE, BLUE},
                {MirrorView.TOP, RED, BLUE, RED},
                {MirrorView.QUARTER, RED, RED, RED}};
        for (int[] row : expected) {
            MirrorEntity entity = new MirrorEntity();
            entity.setType(row[0]);
            view.setMirrorEntity(null, entity);
            Bitmap bitmap = view.createBitmap(2, 2, 200, 200);
            assertEquals(row[1], bitmap.getPixel(10, 10));
            assertEquals(row[2], bitmap.getPixel(190, 10));
            assertEquals(row[3], bitmap.getPixel(10, 190));
        }
    }
}
