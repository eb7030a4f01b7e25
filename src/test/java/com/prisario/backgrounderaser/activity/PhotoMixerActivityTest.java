/*
 * Walks the photo mixer flow in one Robolectric test with native graphics. Two bitmaps are saved
 * as PNG files, handed to the select screen through a simulated picker and crop step, and then
 * edited on the mixer screen by synthetic touch events. The final mixed bitmap is read from
 * TempDataStore. The app field and the picker intent are shared between the test and its helpers:
 * pick stores the intent that returnFromPicker later answers, so each pick must come before its
 * return. The helpers run the main looper after each step so that work the screens post or finish
 * later has landed before the next check.
 */
package com.prisario.backgrounderaser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.view.ForegroundView;
import com.prisario.backgrounderaser.view.cutout.CutoutView2;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.widget.library.ActivityTracker;
import com.widget.library.TempDataStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.res2.ResId;
import config.ShopDownloadGate;

/**
 * The photo mixer from its select screen to the adjust screen: a background cropped to 1:1, a
 * foreground with a stripe erased, moved over it, the background blurred, and the mix.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoMixerActivityTest {
    /**
     * Set at the start of the test; photo writes its files into this application's files
     * directory.
     */
    private Application app;
    /**
     * The last picker intent seen by pick, answered with a result by returnFromPicker.
     */
    private Intent picker;

    @Test
    public void cropsErasesMovesBlendsAndMixes() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        // Background: red with green bands above and below, so that 1:1 keeps the red middle.
        Bitmap background = Bitmap.createBitmap(1080, 1620, Bitmap.Config.ARGB_8888);
        // The bitmap is 1620 rows high, and the red band covers rows 270 to 1350, exactly 1080
        // rows. A centred square crop of 1080 drops (1620 − 1080) / 2 = 270 rows at each end and
        // keeps only the red. Row 5 of the result is then row 275 here, which is red; a crop taken
        // from the top would give green there.
        background.eraseColor(Color.GREEN);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(background).drawRect(0, 270, 1080, 1350, red);
        // The foreground is plain blue, 300 by 400, taller than wide, so in a square frame its
        // height is the side that fits first.
        Bitmap foreground = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        foreground.eraseColor(Color.BLUE);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // openActivity records its start on home; that intent is then built into the real select
        // screen.
        SelectMixerPhotoActivity.openActivity(home);
        SelectMixerPhotoActivity select = Robolectric.buildActivity(SelectMixerPhotoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View next = select.findViewById(ResId.tv_next);
        // Next starts disabled and is checked again only after both photos are in.
        assertTrue(!next.isEnabled());

        // Background: the picker (action 12) hands the photo to the crop screen, cropped to 1:1.
        select.findViewById(ResId.background_hint_layout).performClick();
        MixerPhotoCropActivity crop = pick(select, 12, photo("background.png", background), true);
        RecyclerView ratios = crop.findViewById(ResId.ratio_recycler);
        // Item 7 is scrolled into view first, because holder returns null for a position that has
        // no view after layout.
        ratios.scrollToPosition(7);
        holder(ratios, 7).itemView.performClick();
        // Advances looper time by 400 ms after the ratio click, so timed or posted work started by
        // it runs before save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        crop.findViewById(ResId.save).performClick();
        // The background crop finishes within the save click, unlike the foreground crop below,
        // which needs waitFor.
        assertTrue(crop.isFinishing());
        returnFromPicker(select);

        // Foreground (action 13): kept whole (loaded at up to 1080 px), cut out (the plain photo
        // is found to hold no subject, so it stays as it is).
        select.findViewById(ResId.foreground_hint_layout).performClick();
        MixerPhotoCropActivity foregroundCrop = pick(select, 13, photo("foreground.png", foreground), false);
        foregroundCrop.findViewById(ResId.save).performClick();
        waitFor(foregroundCrop::isFinishing);
        returnFromPicker(select);
        assertEquals(1080, select.getBackground().getWidth());
        assertEquals(1080, select.getBackground().getHeight());
        assertEquals(Color.RED, select.getBackground().getPixel(540, 5));
        // size and height are the loaded foreground's dimensions. They serve as bitmap coordinates
        // for the erase stroke, the placement check and the mix points.
        int size = select.getForeground().getWidth();
        int height = select.getForeground().getHeight();
        assertEquals(Color.BLUE, select.getForeground().getPixel(size / 2, height / 2));
        assertTrue(next.isEnabled());

        next.performClick();
        PhotoMixerActivity mixer = Robolectric.buildActivity(PhotoMixerActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().visible().get();
        // Runs what the mixer posted during setup and first layout, before its buttons are used.
        shadowOf(Looper.getMainLooper()).idle();

        // Erase a stripe across the foreground's middle, then keep it.
        mixer.findViewById(ResId.btn_cutout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CutoutView2 cutoutView = mixer.findViewById(ResId.cutout_view2);
        // tempMatrix is private and read by reflection. It maps points of the foreground bitmap
        // into the view, so the stroke is planned in bitmap coordinates.
        Matrix viewMatrix = (Matrix) field(cutoutView, "tempMatrix");
        // The stroke runs along the middle row from 20 px left of the bitmap to 20 px past its
        // right edge, so it crosses the full width.
        float[] line = {-20, height / 2f, size + 20, height / 2f};
        viewMatrix.mapPoints(line);
        // Every touch is moved down by the eraser pen's radius. The alpha check below confirms
        // that the stroke then clears the bitmap's centre pixel.
        float offset = cutoutView.eraserPen.getRadius();
        long time = SystemClock.uptimeMillis();
        touch(cutoutView, MotionEvent.ACTION_DOWN, time, line[0], line[1] + offset);
        // Eleven moves, i from 0 to 10, split the span into tenths. With the shared down time they
        // form one gesture ending in the UP below.
        for (int i = 0; i <= 10; i++) {
            touch(cutoutView, MotionEvent.ACTION_MOVE, time, line[0] + (line[2] - line[0]) * i / 10f, line[1] + offset);
        }
        touch(cutoutView, MotionEvent.ACTION_UP, time, line[2], line[3] + offset);
        assertEquals(0, Color.alpha(cutoutView.getCurrentBitmap().getPixel(size / 2, height / 2)));
        mixer.findViewById(ResId.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The foreground, taller than the square frame, lies whole inside it, centred.
        ForegroundView foregroundView = mixer.findViewById(ResId.foreground_view);
        // The bounds of the foreground bitmap are mapped by the draw matrix into view space to
        // show where it was placed; the 1 px tolerances absorb float rounding.
        RectF placed = new RectF(0, 0, size, height);
        foregroundView.getDrawMatrix().mapRect(placed);
        assertEquals(0, placed.top, 1);
        assertEquals(foregroundView.getHeight(), placed.bottom, 1);
        assertEquals(foregroundView.getWidth() / 2f, placed.centerX(), 1);

        // Move the foreground right, and blur the background.
        float[] center = {size / 2f, height / 2f};
        // The bitmap's centre in view space, where the drag begins and against which the move is
        // measured.
        foregroundView.getDrawMatrix().mapPoints(center);
        time = SystemClock.uptimeMillis();
        touch(foregroundView, MotionEvent.ACTION_DOWN, time, center[0], center[1]);
        // Fifteen moves of 20 px carry the finger 300 px to the right. The check below only asks
        // for more than 200 px, which leaves a margin.
        for (int i = 1; i <= 15; i++) {
            touch(foregroundView, MotionEvent.ACTION_MOVE, time, center[0] + 20 * i, center[1]);
        }
        touch(foregroundView, MotionEvent.ACTION_UP, time, center[0] + 300, center[1]);
        // Two points mapped after the move: the bitmap's centre, which lies in the erased stripe,
        // and a point a sixth of the way down, which stays blue. The mix checks read the mixed
        // bitmap at these points.
        float[] moved = {size / 2f, height / 2f, size / 2f, height / 6f};
        foregroundView.getDrawMatrix().mapPoints(moved);
        assertTrue(moved[0] > center[0] + 200);
        View blur = mixer.findViewById(ResId.blur_seek_bar);
        // Down and up at the same spot act as a tap 15 px in from the bar's right end, at its
        // vertical middle.
        touch(blur, MotionEvent.ACTION_DOWN, time, blur.getWidth() - 15, blur.getHeight() / 2f);
        touch(blur, MotionEvent.ACTION_UP, time, blur.getWidth() - 15, blur.getHeight() / 2f);
        // The blurred background is worked out a tenth of the size, and stretched.
        ImageView backgroundView = mixer.findViewById(ResId.background_view);
        // The 1080 px background divided by ten gives the 108 px wide bitmap held by the view's
        // drawable.
        assertEquals(108, ((BitmapDrawable) backgroundView.getDrawable()).getBitmap().getWidth());

        // Mix: the adjust screen gets the background's size, blue where the foreground lies and
        // the background's red where it was erased.
        mixer.findViewById(ResId.tv_next).performClick();
        // The next click alone does not record the start of the adjust screen, so the looper is
        // run until it does.
        waitFor(() -> shadowOf(mixer).peekNextStartedActivity() != null);
        Intent adjust = shadowOf(mixer).getNextStartedActivity();
        assertEquals(AdjustPhotoActivity.class.getName(), adjust.getComponent().getClassName());
        Bitmap mixed = (Bitmap) TempDataStore.get("key_mixed_photo", false);
        assertEquals(1080, mixed.getWidth());
        assertEquals(1080, mixed.getHeight());
        assertEquals(Color.BLUE, mixed.getPixel((int) moved[2], (int) moved[3]));
        // Where the stripe was erased, the background's red shows through. The corner pixel at
        // (20, 20) is red as well.
        assertEquals(Color.RED, mixed.getPixel((int) moved[0], (int) moved[1]));
        assertEquals(Color.RED, mixed.getPixel(20, 20));
    }

    private File photo(String name, Bitmap bitmap) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument. The file is what the crop screen
            // loads by path.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Checks that the select screen opened the picker for this action, then hands the photo on as
     * the picker's callback does, and opens the crop screen, which loads the photo.
     */
    private MixerPhotoCropActivity pick(SelectMixerPhotoActivity select, int action, File photo, boolean isBackground) throws Exception {
        // Taking the for-result record leaves the same intent in the plain started-activity queue.
        // The next line drains it, so the getNextStartedActivity below yields the crop screen.
        picker = shadowOf(select).getNextStartedActivityForResult().intent;
        shadowOf(select).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        PhotoSelectParams params = picker.getParcelableExtra(PhotoSelectActivity.KEY_PARAMS);
        assertEquals(action, params.getAction());
        MixerPhotoCropActivity.openActivity(select, photo.getPath(), isBackground);
        MixerPhotoCropActivity crop = Robolectric.buildActivity(MixerPhotoCropActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().visible().get();
        RecyclerView ratios = crop.findViewById(ResId.ratio_recycler);
        // The ratio list's adapter is set only after setup, so the crop screen is used only once
        // the adapter is there and the looper is idle.
        waitFor(() -> ratios.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    /** Back on the select screen, which gets the result of the picker (closed by the callback). */
    private void returnFromPicker(SelectMixerPhotoActivity select) {
        // The result is RESULT_CANCELED with no data. The photo has already been handed on, so
        // only the result's arrival matters here.
        shadowOf(select).receiveResult(picker, Activity.RESULT_CANCELED, null);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so pending adapter updates are applied. The exact 1080 by 216
        // measure and layout then makes the list bind holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 216);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void touch(View view, int action, long downTime, float x, float y) {
        // Each event carries the gesture's shared down time and the current uptime. It is recycled
        // after dispatch, and idling runs whatever the view posted in response.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException. setAccessible allows reading a private field.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Runs the main looper (its clock too) while background work goes on; ten seconds at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is real time. It is checked before each round of 50 ms of looper time and
        // 10 ms of real sleep, so background threads progress while the looper's clock advances.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
