package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.backgrounderaser.R;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.template.TemplateView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.widget.library.ActivityTracker;
import com.widget.library.ThrottleGate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

import app.download.LocalResourceServer;
import app.editor.AppSettings;
import app.res.ResourceIdsGroupOne;
import config.ShopDownloadGate;
import event.TemplateSelectEvent;
import res.ViewIds;

/**
 * The template editor as EditorManager.openPoster opens it: the bundled config's first template
 * (600 x 900, one slot at 100,100 - 500,500 showing through its frame) is downloaded from the
 * resource server and picked, a photo green above and yellow below goes into the slot and is
 * turned a quarter, a text and a sticker are added from their panels, and the picture is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TemplateActivityTest {
    /**
     * STICKER is the colour the sticker panel's second item is expected to draw.
     */
    private static final int GREEN = 0xFF00FF00, YELLOW = 0xFFFFFF00, FRAME = 0xFF6A1B9A, STICKER = 0xFFE53935;
    private Application app;
    private File folder;
    private LocalResourceServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        // Resets the tap gate, whose last time carries over from an earlier test's clock.
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Templates");
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
        AppSettings.getInstance().setOutputFormat(0);
        server = new LocalResourceServer();
        // Only the first template's archive is served.
        server.put("template/simple_1.zip", template());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The template's archive: its frame, purple with a transparent hole, and its slot. */
    private static byte[] template() throws Exception {
        Bitmap frame = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME);
        // The hole matches the slot 100,100 - 500,500 (ends exclusive), a 400 x 400 window.
        for (int y = 100; y < 500; y++) {
            for (int x = 100; x < 500; x++) {
                frame.setPixel(x, y, Color.TRANSPARENT);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("frame"));
            zip.write(png.toByteArray());
            zip.putNextEntry(new ZipEntry("template.json"));
            // Each slot is left, top, right, bottom in the template's 600 x 900 pixels.
            zip.write("{\"slots\":[[100,100,500,500]]}".getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    /**
     * The photo is 400 x 400, the slot's size, split green over yellow so that a turn shows in the
     * saved pixels.
     */
    private Photo photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(GREEN);
        canvas.drawRect(0, 0, 400, 200, paint);
        paint.setColor(YELLOW);
        canvas.drawRect(0, 200, 400, 400, paint);
        File file = new File(app.getCacheDir(), "green_yellow.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Photo(file.getAbsolutePath());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void click(View view) {
        // The tap gate is reset before each click so that quick successive test clicks are not
        // dropped as repeats.
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;
        view.performClick();
        idle();
    }

    /** The child of a navigation row whose tag is this action. */
    private static View action(ViewGroup bar, int type) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each child must carry an Integer tag, since a missing tag throws on unboxing.
            if ((int) bar.getChildAt(i).getTag() == type) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no action " + type);
    }

    private static View item(RecyclerView list, int position) {
        // An exact 1080 x 1200 layout gives the list's rows their view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the editor as openPoster does and picks the bundled config's first template. */
    private TemplateActivity openWithTemplate() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditorManager.openPoster(home, 21, new PosterParams());
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(21, started.requestCode);
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class, started.intent).setup().visible().get();

        // the bundled config's categories, then its first template: downloaded, then picked
        ViewPager2 pager = activity.findViewById(R.id.template_view_pager);
        // The bundled config has two categories, and its first category has two templates.
        LocalResourceServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView templates = item(pages, 0).findViewById(ResourceIdsGroupOne.recyclerView);
        LocalResourceServer.idleUntil(() -> templates.getAdapter() != null && templates.getAdapter().getItemCount() == 2);
        click(item(templates, 0));
        TemplateViewGroup group = activity.findViewById(R.id.template_view_group);
        // Each poll taps again, because a tap before the download ends does not pick the template
        // and one after it does.
        LocalResourceServer.idleUntil(() -> {
            click(item(templates, 0));
            return group.hasTemplate();
        });
        // Picking a template hides the template list.
        assertEquals(View.GONE, activity.findViewById(R.id.template_list).getVisibility());

        return activity;
    }

    /** The template's slot, filled with the photo from the camera, its menu closed. */
    private TemplateView fillSlot(TemplateActivity activity) throws Exception {
        TemplateViewGroup group = activity.findViewById(R.id.template_view_group);
        TemplateView slot = (TemplateView) group.getChildAt(0);
        click(slot);
        // Hands the photo over as the camera would.
        activity.onCameraResult(photo());
        LocalResourceServer.idleUntil(() -> slot.getBitmap() != null);
        // Closes the slot menu the click opened, so later taps start from the bare editor.
        activity.hideMenu();
        idle();
        return slot;
    }

    @Test
    public void templatePickedFilledTurnedLabelledAndSaved() throws Exception {
        TemplateActivity activity = openWithTemplate();
        TemplateViewGroup group = activity.findViewById(R.id.template_view_group);

        // the empty slot: its add menu opens on its photos and takes a photo from the camera
        TemplateView slot = (TemplateView) group.getChildAt(0);
        click(slot);
        // An empty slot's add menu opens on the photo list, not the album list.
        assertTrue(activity.findViewById(ViewIds.photo_recycler).isShown());
        assertFalse(activity.findViewById(ViewIds.album_recycler).isShown());
        activity.onCameraResult(photo());
        LocalResourceServer.idleUntil(() -> slot.getBitmap() != null);

        // the slot's photo: its menu, the turn and zoom menu, a quarter turn
        activity.hideMenu();
        idle();
        click(slot);
        click(action(activity.findViewById(resource.Ids.tablayout_edit), 0));
        click(activity.findViewById(ViewIds.rotate));
        // One tap on rotate turns the photo by 90 degrees.
        assertEquals(90f, slot.getPutDegrees(), 0.01f);
        activity.hideMenu();
        idle();

        // a text, whose panel shows; then a sticker from the sticker panel
        ViewGroup bar = activity.findViewById(R.id.template_navigation);
        // In this bar, tag 7 is the text action and tag 5 the sticker panel.
        click(action(bar, 7));
        EditText text = activity.findViewById(R.id.edt_text);
        text.setText("Hello");
        click(activity.findViewById(R.id.iv_edit_ok));
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        assertEquals(1, stickerView.getStickerCount());
        assertTrue(activity.findViewById(R.id.text_pager).isShown());
        click(activity.findViewById(R.id.sticker_text_close));
        click(action(bar, 5));
        RecyclerView stickers = activity.findViewById(R.id.sticker_recycler_view);
        assertTrue(stickers.isShown());
        // The sticker is added in the background, hence the wait on the count.
        item(stickers, 1).performClick();
        LocalResourceServer.idleUntil(() -> stickerView.getStickerCount() == 2);

        click(activity.findViewById(R.id.template_save));
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LocalResourceServer.idleUntil(() -> SaveManager.getInstance().isFinished() && folder.listFiles() != null && folder.listFiles().length == 1);
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        assertNotNull(saved);
        // The picture is saved at the template's own 600 x 900, whatever the screen size.
        assertEquals(600, saved.getWidth());
        assertEquals(900, saved.getHeight());
        // Both points lie outside the slot, on the frame.
        assertEquals(FRAME, saved.getPixel(50, 50));
        assertEquals(FRAME, saved.getPixel(300, 700));
        // turned a quarter clockwise: the photo's top (green) is on the slot's right, its bottom on the left
        assertEquals(YELLOW, saved.getPixel(130, 130));
        assertEquals(GREEN, saved.getPixel(470, 130));
        // the red sticker over the middle, from the slot's lower half down onto the frame
        assertEquals(STICKER, saved.getPixel(300, 450));
        assertEquals(STICKER, saved.getPixel(300, 600));
    }

    /** A font used from the shop reaches the new text while no slot is chosen. */
    @Test
    public void fontUsedFromTheShopReachesTheTextWithNoSlotChosen() throws Exception {
        // The font configs must be on the server before the shop asks for them.
        ShopFonts.serve(server);
        TemplateActivity activity = openWithTemplate();
        click(action(activity.findViewById(R.id.template_navigation), 7));
        ((EditText) activity.findViewById(R.id.edt_text)).setText("Hello");
        click(activity.findViewById(R.id.iv_edit_ok));
        activity.findViewById(R.id.font_more).performClick();
        ShadowActivity.IntentForResult shop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(35, shop.requestCode);
        // The shop runs from the intent it was started with, and its Use result comes back as
        // RESULT_OK.
        shadowOf(activity).receiveResult(shop.intent, Activity.RESULT_OK, ShopFonts.use(shop.intent));
        idle();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        assertEquals(ShopFonts.FONT, stickerView.getCurrentTextSticker().getFont().getFontPath());
    }

    /** Each menu of the bottom bar and of a filled slot opens and closes. */
    @Test
    public void menusOpenAndClose() throws Exception {
        TemplateActivity activity = openWithTemplate();
        TemplateView slot = fillSlot(activity);
        ViewGroup bar = activity.findViewById(R.id.template_navigation);
        // Tags 100, 6 and 5 each open a menu that Back closes.
        for (int type : new int[]{100, 6, 5}) {
            click(action(bar, type));
            activity.onBackPressed();
            idle();
        }
        click(slot);
        // The slot's edit tabs 1 to 6 switch menus in turn without closing.
        for (int type : new int[]{1, 2, 3, 4, 5, 6}) {
            click(action(activity.findViewById(resource.Ids.tablayout_edit), type));
        }
        click(action(activity.findViewById(resource.Ids.tablayout_edit), 100));
        activity.onBackPressed();
        idle();
        // After the last Back the bottom bar shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.template_bottom_bar).getVisibility());
    }

    /** A menu opened again while it still slides away stays on screen. */
    @Test
    public void menuOpenedAgainWhileItSlidesAwayStaysShown() throws Exception {
        TemplateActivity activity = openWithTemplate();
        View draw = action(activity.findViewById(R.id.template_navigation), 6);
        click(draw);
        // There is no idle before the next click, so the tap lands while the menu is still sliding
        // away.
        activity.hideMenu();
        click(draw);
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIdsGroupOne.menu_layout).getVisibility());
    }

    /** A photo dragged slowly across its slot's centre passes it rather than sticking there. */
    @Test
    public void slotPhotoDraggedSlowlyPastTheCentre() throws Exception {
        TemplateActivity activity = openWithTemplate();
        TemplateView slot = fillSlot(activity);
        float x = slot.getWidth() / 2f, y = slot.getHeight() / 2f;
        // The drag goes 30 px right, then back 3 px every 10 ms for 20 steps to 30 px left. It
        // crosses the centre slowly around step 10.
        slot.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        slot.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        for (int step = 1; step <= 20; step++) {
            slot.onTouchEvent(MotionEvent.obtain(0, 10 + step * 10, MotionEvent.ACTION_MOVE, x + 30 - step * 3, y, 0));
        }
        slot.onTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, x - 30, y, 0));
        assertFalse(slot.isCenterX());
    }

    /** A template whose slot list cannot be read leaves the filled slot as it was, laid out and saved. */
    @Test
    public void templateWithoutSlotListKeepsTheSlots() throws Exception {
        TemplateActivity activity = openWithTemplate();
        TemplateView slot = fillSlot(activity);
        // The folder has a transparent 600 x 900 frame and no template.json, so no slot list can
        // be read.
        File broken = new File(app.getCacheDir(), "broken_template");
        broken.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(broken, "frame"))) {
            Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TemplateBean.Template template = new TemplateBean.Template();
        template.setUnzipPath(broken.getAbsolutePath());
        activity.onTemplateSelect(new TemplateSelectEvent(template));

        TemplateViewGroup group = activity.findViewById(R.id.template_view_group);
        // A fresh layout would move the slot if the broken template had changed it.
        group.requestLayout();
        idle();
        assertEquals(slot, group.getChildAt(0));
        // the photo, unturned, still fills the slot of the saved picture: green above, yellow below
        Bitmap saved = activity.createSaveBitmap();
        // The unturned photo fills the slot's rows 100 to 500: green on rows 100 to 300, yellow on
        // rows 300 to 500.
        assertEquals(GREEN, saved.getPixel(300, 150));
        assertEquals(YELLOW, saved.getPixel(300, 450));
    }

    /** A touch at this fraction of the view's width, sent where the view shows in the window. */
    private static void touch(Activity activity, View view, int action, float fraction) {
        // The touch goes through the decor view at the bar's window position, so whatever shows on
        // top at that point receives it, as on a real screen.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() * fraction, at[1] + view.getHeight() / 2f, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The filter tab's strength bar, dragged where it shows above the open panel, sets the slot photo's filter. */
    @Test
    public void filterStrengthDraggedOnScreenReachesTheSlotPhoto() throws Exception {
        TemplateActivity activity = openWithTemplate();
        TemplateView slot = fillSlot(activity);
        click(action(activity.findViewById(R.id.template_navigation), 100));
        click(item(activity.findViewById(resource.Ids.rv_filter_set), 1));
        click(item(activity.findViewById(resource.Ids.rv_filter_list), 1));
        View bar = activity.findViewById(resource.Ids.layout_filter_seek_bar);
        TextView value = (TextView) ((ViewGroup) bar).getChildAt(1);
        // A newly chosen filter starts at full strength, 100.
        assertEquals("100", value.getText().toString());

        View seekBar = ((ViewGroup) bar).getChildAt(0);
        touch(activity, seekBar, MotionEvent.ACTION_DOWN, 0.5f);
        touch(activity, seekBar, MotionEvent.ACTION_MOVE, 0.3f);
        int strength = Integer.parseInt(value.getText().toString());
        // The strength is checked as a range, since 30 % of the view's width need not map to
        // exactly 30.
        assertTrue(strength > 0 && strength < 50);
        // The release applies the strength shown during the drag to the slot photo's filter.
        touch(activity, seekBar, MotionEvent.ACTION_UP, 0.3f);
        // the photo goes through the filter at that strength (GPUImage, which can't render here)
        assertEquals(strength, slot.getPhoto().getActiveFilters().get(0).getIntensity());
    }
}
