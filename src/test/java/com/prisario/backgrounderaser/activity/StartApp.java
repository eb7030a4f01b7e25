/*
 * Starts the app the way a launcher does and prints what each screen shows. It builds
 * WelcomeActivity from the package's launch intent and advances the main looper's clock. It then
 * builds MainActivity from the intent WelcomeActivity started and taps agree on a consent dialog
 * if one is showing. Next it pumps the looper while background work posts back, and finally
 * reports the tile and row counts. Each screen passes through show, which lays out the decor view,
 * gathers visible texts through collectTexts, draws the view to a PNG and prints a summary.
 */
package com.prisario.backgrounderaser.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.privacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.res2.ResId;

/**
 * Starts the program as Android does (the manifest's application and launcher), lets the welcome
 * delay pass, tells which screen is on top and what it shows, and writes a picture of each screen
 * to target/screens. Run alone: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The package manager resolves the manifest's launcher activity, so WelcomeActivity
        // receives the same intent a real launch would give it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().visible().get();
        show(welcome, "welcome");
        // This advances the paused main looper's clock by 1500 ms and runs every post that falls
        // due in that time. The next line reads whatever activity those posts started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The intent WelcomeActivity started is replayed so its extras arrive, but the class built
        // is always MainActivity whatever component the intent names.
        Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity())
                .setup().visible().get();
        // getLatestDialog is null when no dialog was shown; isShowing skips one that has already
        // been dismissed.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("Dialog: " + consent.getClass().getSimpleName() + ", agreed to");
            consent.findViewById(R.id.privacy_dialog_agree).performClick();
        }
        // the template list loads in the background
        for (int i = 0; i < 50; i++) {
            // The real sleep gives background threads wall time, and idle() then runs what they
            // posted to the main thread. The 50 rounds of 20 ms cap the wait at about one second,
            // with no check that loading finished.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(home, "main");
        // The casts require these ids to resolve to a ViewGroup and to a RecyclerView whose
        // adapter is already set.
        System.out.println("  mixer sample tiles: " + ((ViewGroup) home.findViewById(ResId.mixer_layout)).getChildCount()
                + ", template list rows: " + ((RecyclerView) home.findViewById(ResId.template_recycler)).getAdapter().getItemCount());
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 1080 x 1920 pixels is 360dp x 640dp at xxhdpi's density of 3, the size the Config
        // qualifiers give. The exact measure and layout make the size fixed before the view is
        // drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The folder is made relative to the working directory, and mkdirs does nothing if it
        // already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // isFinishing marks an activity that has called finish, such as a screen that has handed
        // off to the next one.
        System.out.println("On screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "")
                + "\n  shows:" + texts + "\n  picture: " + file.getAbsolutePath());
    }

    /**
     * The walk is depth first and skips an invisible or gone view along with its whole subtree. A
     * TextView with text is recorded and not descended into, and an empty one adds nothing. For
     * example, a visible layout holding TextViews "A" and "" appends " [A]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
