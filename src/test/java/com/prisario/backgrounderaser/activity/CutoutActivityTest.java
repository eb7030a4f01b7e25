package com.prisario.backgrounderaser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lantavel.common.CommonIds;
import com.prisario.backgrounderaser.entity.CutoutRecord;
import com.prisario.backgrounderaser.view.cutout.CutoutView;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.widget.library.ActivityTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.editor.StoragePaths;
import app.res2.ResId;

/**
 * The cutout screen from its opener to the saved PNG: eraser and magic pen strokes, one undo and
 * redo, then save; and the AI cut-out of a red subject.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CutoutActivityTest {

    /**
     * Each test sets these before stroke, touch or px use them.
     */
    private CutoutView cutoutView;
    private Matrix viewMatrix;
    private float scale;

    @Test
    public void erasesUndoesRedoesAndSavesATransparentPng() throws Exception {
        // A red square on a white photo.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(60, 60, 140, 140, paint);
        File photoFile = save(photo, "photo.png");
        ActivityController<CutoutActivity> controller = open(photoFile);
        CutoutActivity activity = controller.get();
        View btnOk = activity.findViewById(ResId.btnOk);
        cutoutView = activity.findViewById(ResId.cutoutView);
        // This matrix maps bitmap points to view points. It is read by name, so renaming the field
        // breaks the tests.
        viewMatrix = (Matrix) field(cutoutView, "tempMatrix");
        NavigationLayout navigation = activity.findViewById(ResId.navigationLayout);
        // The photo is loaded at up to 1080 px, so points are given in the photo's 200 px and scaled.
        scale = activity.getOriginalBitmap().getWidth() / 200f;

        // Eraser (tab 1): a stroke across the square's middle row, the pen working above the finger.
        navigation.getChildAt(1).performClick();
        // its tab shows the label in the selected colour on a ground of another colour
        View eraserTab = navigation.getChildAt(1);
        TextView label = eraserTab.findViewById(CommonIds.navigation_item_text);
        assertTrue(eraserTab.isSelected());
        assertNotEquals(((ColorDrawable) eraserTab.getBackground().getCurrent()).getColor(), label.getCurrentTextColor());
        // The finger goes this far below each point so the pen, working above it, lands on the
        // point.
        float offset = cutoutView.eraserPen.getRadius();
        stroke(30, 100, 170, 100, offset);
        Bitmap erased = cutoutView.getCurrentBitmap();
        // The stroke runs along row 100. Row 70, 30 photo px above it, stays red, so the eraser is
        // narrower than that.
        assertEquals(0, Color.alpha(px(erased, 100, 100)));
        assertEquals(Color.RED, px(erased, 100, 70));

        // Magic pen (tab 4) on the white corner clears the white around it, not the red.
        navigation.getChildAt(4).performClick();
        stroke(20, 20, 22, 22, cutoutView.magicPen.getRadius());
        Bitmap magic = cutoutView.getCurrentBitmap();
        assertEquals(0, Color.alpha(px(magic, 20, 20)));
        assertEquals(Color.RED, px(magic, 70, 70));

        // Undo goes back to the eraser's state, redo brings the magic pen's back.
        File undoState = new File(com.prisario.photoeditor.view.cutout.CutoutHistory.getInstance().undoStack.get(0));
        // The first undo state is written to this file off the UI thread, and undo reads it back.
        // So the wait lasts until the file holds every byte of the bitmap. For a 1080 × 1080
        // ARGB_8888 bitmap that is 1080 × 1080 × 4 = 4,665,600 bytes.
        waitFor(() -> undoState.length() == activity.getOriginalBitmap().getByteCount());
        activity.findViewById(ResId.btnUndo).performClick();
        // One undo takes back only the magic pen: the corner is white again and the erased middle
        // stays clear.
        assertEquals(Color.WHITE, px(cutoutView.getCurrentBitmap(), 20, 20));
        assertEquals(0, Color.alpha(px(cutoutView.getCurrentBitmap(), 100, 100)));
        activity.findViewById(ResId.btnRedo).performClick();
        assertEquals(0, Color.alpha(px(cutoutView.getCurrentBitmap(), 20, 20)));

        // Save: a PNG goes to the cutout editor, transparent where it was erased.
        btnOk.performClick();
        // The save runs off the UI thread, so the test waits for the screen to finish.
        waitFor(activity::isFinishing);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutoutEditorActivity.class.getName(), editor.getComponent().getClassName());
        CutoutRecord record = editor.getParcelableExtra("cutout_record");
        assertEquals(photoFile.getPath(), record.getOriginalPath());
        Bitmap saved = BitmapFactory.decodeFile(record.getCutoutPath());
        // The PNG keeps the loaded bitmap's width, not the file's 200 px.
        assertEquals(200 * scale, saved.getWidth(), 0);
        assertEquals(0, Color.alpha(px(saved, 100, 100)));
        assertEquals(0, Color.alpha(px(saved, 20, 20)));
        assertEquals(Color.RED, px(saved, 100, 70));
        controller.pause().stop().destroy();
    }

    @Test
    public void dragAfterADoubleTapErasesNothing() throws Exception {
        // The second tap of a double tap resets the zoom; the finger dragged on from it is no
        // eraser stroke.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ActivityController<CutoutActivity> controller = open(save(photo, "double_tap.png"));
        CutoutActivity activity = controller.get();
        cutoutView = activity.findViewById(ResId.cutoutView);
        viewMatrix = (Matrix) field(cutoutView, "tempMatrix");
        scale = activity.getOriginalBitmap().getWidth() / 200f;
        ((NavigationLayout) activity.findViewById(ResId.navigationLayout)).getChildAt(1).performClick();
        int steps = com.prisario.photoeditor.view.cutout.CutoutHistory.getInstance().undoStack.size();
        float offset = cutoutView.eraserPen.getRadius();
        float[] points = {30 * scale, 100 * scale, 170 * scale, 100 * scale};
        viewMatrix.mapPoints(points);
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, time, points[0], points[1] + offset);
        touch(MotionEvent.ACTION_UP, time, points[0], points[1] + offset);
        time = SystemClock.uptimeMillis();
        // There is no pause after the first tap and the clock has not moved on, so this second
        // down lands inside the double-tap window.
        touch(MotionEvent.ACTION_DOWN, time, points[0], points[1] + offset);
        for (int i = 0; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, time, points[0] + (points[2] - points[0]) * i / 10f, points[1] + offset);
        }
        touch(MotionEvent.ACTION_UP, time, points[2], points[3] + offset);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, px(cutoutView.getCurrentBitmap(), 100, 100));
        // A drag taken as an eraser stroke would push an undo step, so the stack keeping its size
        // shows none was recorded.
        assertEquals(steps, com.prisario.photoeditor.view.cutout.CutoutHistory.getInstance().undoStack.size());
        controller.pause().stop().destroy();
    }

    @Test
    public void aiCutoutKeepsTheSubjectsColours() throws Exception {
        // A grainy red subject on white: the segmentation's cut-out is big enough (100 kB) to be
        // taken, and keeps the subject red.
        int[] pixels = new int[1080 * 1080];
        Arrays.fill(pixels, Color.WHITE);
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // i % 1080 is the column and i / 1080 the row, so the subject is the centre square
            // from 271 to 809 both ways. The fixed seed gives the same grain on every run.
            if (Math.abs(i % 1080 - 540) < 270 && Math.abs(i / 1080 - 540) < 270) {
                pixels[i] = Color.rgb(200 + random.nextInt(56), random.nextInt(40), random.nextInt(40));
            }
        }
        Bitmap photo = Bitmap.createBitmap(pixels, 1080, 1080, Bitmap.Config.ARGB_8888);
        ActivityController<CutoutActivity> controller = open(save(photo, "subject.png"));
        Bitmap cutout = ((CutoutView) controller.get().findViewById(ResId.cutoutView)).getCurrentBitmap();
        assertEquals(0, Color.alpha(cutout.getPixel(20, 20)));
        int subject = cutout.getPixel(540, 540);
        // These bounds match the ranges drawn above (red 200 to 255, blue 0 to 39), so the
        // subject's own pixels come through.
        assertTrue(Color.red(subject) >= 200 && Color.blue(subject) < 40);
        controller.pause().stop().destroy();
    }

    private static File save(Bitmap photo, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the cutout screen on the photo as the picker does, and waits until it is loaded and
     * segmented (both off the UI thread): the screen unlocks then.
     */
    private static ActivityController<CutoutActivity> open(File photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        StoragePaths.initRootPath(app, "BackgroundEraser");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CutoutActivity.openActivity(home, photo.getPath());
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<CutoutActivity> controller = Robolectric.buildActivity(CutoutActivity.class, intent).setup();
        CutoutActivity activity = controller.get();
        View btnOk = activity.findViewById(ResId.btnOk);
        waitFor(() -> activity.getOriginalBitmap() != null && btnOk.isEnabled());
        return controller;
    }

    /**
     * A finger stroke between two bitmap points; the pen works offset px above the finger.
     */
    private void stroke(float x1, float y1, float x2, float y2, float offset) throws InterruptedException {
        float[] points = {x1 * scale, y1 * scale, (x1 + x2) / 2 * scale, (y1 + y2) / 2 * scale, x2 * scale, y2 * scale};
        viewMatrix.mapPoints(points);
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, time, points[0], points[1] + offset);
        // Eleven moves, t from 0 to 1 inclusive, so the last move lands on the end point.
        for (int i = 0; i <= 10; i++) {
            float t = i / 10f;
            touch(MotionEvent.ACTION_MOVE, time, points[0] + (points[4] - points[0]) * t, points[1] + (points[5] - points[1]) * t + offset);
        }
        touch(MotionEvent.ACTION_UP, time, points[4], points[5] + offset);
        shadowOf(Looper.getMainLooper()).idle();
        // The view takes a touch within 250 ms (of the clock) of the last one as a double tap.
        Thread.sleep(300);
    }

    /**
     * The pixel at a point of the 200 px photo.
     */
    private int px(Bitmap bitmap, int x, int y) {
        // The cast truncates. With a scale of 5.4, (100, 100) reads pixel (540, 540).
        return bitmap.getPixel((int) (x * scale), (int) (y * scale));
    }

    private void touch(int action, long downTime, float x, float y) {
        // All events of one gesture share its down time; the event time is the current clock.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        cutoutView.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * This looks only at the object's own class, not its superclasses.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * This runs at most 600 rounds. That gives 12 s of real sleep, which lets background threads
     * run, and 60 s of main looper time, which runs what they post back. The last check fails the
     * test on a timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
