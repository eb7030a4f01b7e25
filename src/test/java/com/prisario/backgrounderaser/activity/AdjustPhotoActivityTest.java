package com.prisario.backgrounderaser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.widget.library.ActivityTracker;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;

import app.download.LocalResourceServer;
import app.editor.AppSettings;
import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;
import app.filter.base.ImageFilter;
import app.filter.base.ImageFilterGroup;
import app.res2.ResId;
import config.FilterConfig;
import config.ShopDownloadGate;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The adjust screen as the photo mixer opens it: a filter, two adjustment seek bars, the filter
 * group that reaches the GPU image view, the curve's chosen channel, then the save and the share
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = AdjustPhotoActivityTest.ShadowGPUImage.class)
public class AdjustPhotoActivityTest {

    /**
     * OpenGL renders nothing here, so GPUImage would wait for its GL thread for ever: the filtered
     * picture is the picture it was given.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        @RealObject
        private GPUImage real;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            // Returns the bitmap it was given, unfiltered, so the saved picture keeps the input's
            // colours.
            return ReflectionHelpers.getField(real, "currentBitmap");
        }
    }

    @Test
    public void filtersAdjustsAndSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted legacy external storage lets the save write straight into the folder set below.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Mixed");
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
        AppSettings.getInstance().setOutputFormat(0);
        // The device offers OpenGL ES 2.0, which the GPU image view asks for.
        ConfigurationInfo gl = new ConfigurationInfo();
        // The major version sits in the upper 16 bits and the minor in the lower.
        gl.reqGlEsVersion = 0x20000;
        shadowOf(app.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);

        AppCompatActivity mixer = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A 300 by 200 green picture; the ratio 1.5 and the green are checked after saving.
        Bitmap mixed = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        mixed.eraseColor(Color.GREEN);
        AdjustPhotoActivity.openActivity(mixer, mixed);
        AdjustPhotoActivity activity = Robolectric.buildActivity(AdjustPhotoActivity.class,
                shadowOf(mixer).getNextStartedActivity()).setup().visible().get();
        GPUImageView gpuImageView = activity.findViewById(ResId.art_gpu_image_view);
        ImageFilterGroup group = (ImageFilterGroup) gpuImageView.getFilter();

        // The filter page: the first filter of the second set goes in at full strength.
        FilterConfig config = EditorManager.getInstance().getFilterConfig();
        RecyclerView filters = activity.findViewById(ResId.filter_recycler);
        // This position is the first filter of the second set.
        int position = config.getSetStartPosition(1);
        // Scrolled first so that a holder exists for the position.
        filters.scrollToPosition(position);
        holder(filters, position).itemView.performClick();
        ImageFilter picked = config.getFilters().get(position);
        // The group holds the chosen filter in slot 14.
        assertSame(picked, group.getFilters().get(14));
        assertEquals(100, picked.getIntensity());

        // The adjust page: hue dragged to the right end, temperature to the left end.
        ((TabLayout) activity.findViewById(ResId.home_filter_tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView adjust = activity.findViewById(ResId.rv_adjust);
        // The seek bar is child 1 of the seek bar layout.
        FilterSeekBar seekBar = (FilterSeekBar) ((LinearLayout) activity.findViewById(ResId.layout_seek_bar)).getChildAt(1);
        // List items 3 and 7 match slots 3 and 7 of the group, which hold hue and temperature.
        holder(adjust, 3).itemView.performClick();
        // 15 px before the right end is past the track, so the value is the maximum: 100, or 2π
        // radians of hue.
        tap(seekBar, seekBar.getWidth() - 15);
        adjust.scrollToPosition(7);
        holder(adjust, 7).itemView.performClick();
        // 15 px from the left end gives the minimum, 0.
        tap(seekBar, 15);
        HueAdjustItem hue = (HueAdjustItem) group.getFilters().get(3);
        TemperatureAdjustItem temperature = (TemperatureAdjustItem) group.getFilters().get(7);
        assertEquals(100, hue.getIntensity());
        assertEquals(2 * Math.PI, hue.getHueRadians(), 1e-4);
        assertEquals(0, temperature.getIntensity());
        // Adjusting changes the group in place, so the view keeps the same group object.
        assertSame(group, gpuImageView.getFilter());

        // The curve (the adjust list's first item, named so) opens on its white channel, which
        // shows it is chosen by a ring, white outside and black inside, on its white ground.
        adjust.scrollToPosition(0);
        View curveItem = holder(adjust, 0).itemView;
        assertEquals("Curve", ((TextView) curveItem.findViewById(ResId.tv_adjust_name)).getText().toString());
        curveItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View white = activity.findViewById(ResId.btn_w_adjust);
        Bitmap button = Bitmap.createBitmap(white.getWidth(), white.getHeight(), Bitmap.Config.ARGB_8888);
        white.draw(new Canvas(button));
        // The ring is 3 dp wide; at xxhdpi, where density is 3, that is 9 px, and the pixel
        // sampled there is the ring's black inside.
        int ring = Math.round(3 * activity.getResources().getDisplayMetrics().density);
        assertEquals(Color.BLACK, button.getPixel(ring, white.getHeight() / 2));
        assertEquals(Color.WHITE, button.getPixel(white.getWidth() / 2, white.getHeight() / 2));

        // Save: the picture goes to the settings folder and the share screen follows it.
        activity.findViewById(ResId.top_next_btn).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The save runs off the main thread, so this waits for it and for the share screen to
        // learn the path.
        LocalResourceServer.idleUntil(() -> SaveManager.getInstance().isFinished() && share.savedPath != null);
        File[] files = folder.listFiles();
        // Exactly one file is written to the settings folder.
        assertEquals(1, files.length);
        assertEquals(files[0].getAbsolutePath(), share.savedPath);
        Bitmap saved = BitmapFactory.decodeFile(share.savedPath);
        // 300 / 200 = 1.5, so the aspect ratio survives the save.
        assertEquals(1.5f, saved.getWidth() / (float) saved.getHeight(), 0.01f);
        // Green, because the shadow returns the picture unfiltered.
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /**
     * Lays the list out at a fixed 1080 by 300 px, because a holder is found only for items that
     * are laid out.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A finger put down and lifted at x on the seek bar (15 px in from an end is past the track's end). */
    private static void tap(View view, float x) {
        // Down and up at the same time and point make a tap, not a drag.
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // Runs any posted updates, so the value is applied before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
