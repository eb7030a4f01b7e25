/*
 * Drives the app under Robolectric on a 360×640 dp xxhdpi screen, so pixel sizes are three times
 * the dp values (1080 px wide). launch follows the real start path: the launcher intent opens the
 * welcome screen, its delay passes on the main looper, the intent it starts builds home, and the
 * consent dialog is agreed before home is returned. The entry and pick tests build on launch. Each
 * test gets its own media store from PhotoSelectActivityTest's provider, which putPhoto fills and
 * pick reads through the picker, and which tearDown closes. Two tests start a LocalResourceServer
 * and close it at their end; the first also points UpdateChecker at it and clears the ad and wall
 * singletons so the app sets them up afresh.
 */
package com.prisario.backgrounderaser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.adv.AdStringIds;
import com.prisario.adv.dialog.ExitDialog;
import com.prisario.backgrounderaser.app.App;
import com.prisario.backgrounderaser.app.AppPhotoSelectCallback;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivityTest;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.privacy.PrivacyConfig;
import com.prisario.privacy.PrivacyPolicy;
import com.prisario.privacy.PrivacyPolicyAgreement;
import com.prisario.privacy.PrivacyPolicyDialog;
import com.prisario.privacy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.concurrent.ExecutorPools;
import app.download.LocalResourceServer;
import app.res.ResourceIdsGroupOne;
import app.res2.ResId;
import app.appwall.GiftListManager;
import app.ui.state.AppState;
import appwall.AppWallManager;
import com.prisario.adv.AdManager;
import com.prisario.adv.AdViewIds;
import loader.UpdateChecker;
import cutout.CutoutTemplateManager;

/**
 * The program as Android starts it: the manifest's application and launcher, the welcome delay,
 * home's entries, and the picks that the app's picker callback hands on to each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {
    /**
     * The running application; launch, putPhoto and pick all work on it.
     */
    private Application app;
    /**
     * Registered under MediaStore.AUTHORITY, so the picker's media queries in these tests read
     * this provider's table.
     */
    private PhotoSelectActivityTest.MediaStoreProvider mediaStore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering the provider in each test gives that test its own images table, so the rows
        // putPhoto adds are the only photos the picker sees.
        mediaStore = Robolectric.setupContentProvider(PhotoSelectActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Releases the database that the provider opened in its onCreate.
        mediaStore.db.close();
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given span; idle(0) runs only the
        // tasks already due, such as work that a click posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the app as the launcher does and lets the welcome delay pass: home, agreed to. */
    static MainActivity launch(Application app) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // The manifest's launcher entry must be the welcome screen, or the rest of this path is
        // not the one Android takes.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        // The welcome screen is still up after 1000 ms and has finished by 1600 ms, so its switch
        // to home falls between the two.
        idle(1000);
        assertFalse(welcome.isFinishing());
        idle(600);
        assertTrue(welcome.isFinishing());
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Home is built from the exact intent the welcome screen started, so any extras on that
        // intent reach home as they would on a device.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().visible().get();
        // Home shows the consent dialog on start; agreeing and running the due tasks leaves home
        // ready for the caller.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyPolicyDialog && consent.isShowing());
        consent.findViewById(R.id.privacy_dialog_agree).performClick();
        idle(0);
        return home;
    }

    @Test
    public void launchShowsHomeWhoseEntriesOpenTheirScreensAndBackShowsTheExitDialog() throws Exception {
        // the gift wall's server lists one app, which the exit dialog shows while no ad is ready
        LocalResourceServer wall = new LocalResourceServer();
        // The feed holds exactly one gift, which is why the test waits for getGiftCount to reach 1
        // before pressing back.
        wall.put("appwall/gifts.xml", "<gifts><gift><title>Grid Maker</title><icon_imagePath>grid.png</icon_imagePath>"
                + "<marketUrl>market://details?id=com.example.grid</marketUrl><packageName>com.example.grid</packageName></gift></gifts>");
        // The wall's gift list is fetched from this local server; the field is cleared at the end
        // so later tests do not reach the closed server.
        UpdateChecker.serverUrl = wall.baseUrl;
        // the ads and the wall start afresh, as in a new process (App's init callback sets them up)
        AdManager.instance = null;
        AppWallManager.instance = null;
        GiftListManager.instance = null;
        AppState.reset();
        // The manifest's application class must be App, and its setup must have installed
        // AppPhotoSelectCallback as the editor params, because every picker below is expected to
        // carry that callback.
        assertTrue(app instanceof App);
        assertTrue(EditorManager.getInstance().getEditorParams() instanceof AppPhotoSelectCallback);
        MainActivity home = launch(app);
        assertTrue(PrivacyPolicyAgreement.isAgreed(app));
        assertFalse(home.isFinishing());

        // four mixer sample tiles across the 1080 px screen, 3:4
        LinearLayout mixer = home.findViewById(ResId.mixer_layout);
        assertEquals(4, mixer.getChildCount());
        assertEquals(228, mixer.getChildAt(0).getLayoutParams().width);
        assertEquals(304, mixer.getChildAt(3).getLayoutParams().height);
        // a title row and a strip for each template type of the config
        RecyclerView templates = home.findViewById(ResId.template_recycler);
        int types = CutoutTemplateManager.getInstance().loadTemplateBean().getTypes().size();
        // Templates load off the main thread, so the test waits until the adapter holds two rows
        // per type; with two types, for example, that is 4 rows.
        LocalResourceServer.idleUntil(() -> templates.getAdapter().getItemCount() == types * 2);
        assertTrue(types > 0);

        // Each row holds a home entry id, then the action code and the maximum pick count that the
        // entry's picker params must carry; edit and cutout allow one photo, while collage allows
        // up to 18.
        int[][] pickers = {{ResId.cutout, 11, 1}, {ResId.edit, 0, 1}, {ResId.collage, 1, 18},
                {ResId.freestyle, 2, 9}, {ResId.stitch, 3, 16}, {ResId.multi_fit, 4, 9}};
        for (int[] entry : pickers) {
            home.findViewById(entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent that its own click started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
            PhotoSelectParams params = intent.getParcelableExtra(PhotoSelectActivity.KEY_PARAMS);
            assertEquals(entry[1], params.getAction());
            assertEquals(entry[2], params.getMaxCount());
            assertTrue(intent.getParcelableExtra(PhotoSelectActivity.KEY_CALLBACK) instanceof AppPhotoSelectCallback);
        }
        // These entries open their screen directly, with no picker in between.
        Object[][] screens = {{ResId.settings, SettingActivity.class}, {ResId.cutout_template, CutoutTemplateListActivity.class},
                {ResId.mixer_layout, SelectMixerPhotoActivity.class}};
        for (Object[] entry : screens) {
            home.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The exit dialog lists the wall's gifts, so back is pressed only after the one gift has
        // loaded.
        LocalResourceServer.idleUntil(() -> AppWallManager.getInstance().getGiftCount() == 1);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        // The dialog's title shows the app's exit message, since no ad is ready here.
        assertEquals(home.getString(AdStringIds.exit_app_message),
                ((TextView) exit.findViewById(AdViewIds.exit_title)).getText().toString());
        assertFalse(home.isFinishing());
        exit.findViewById(AdViewIds.exit_confirm).performClick();
        // Confirming posts work to the looper; 100 ms is enough for that work to run and finish
        // home.
        idle(100);
        assertTrue(home.isFinishing());
        // Clears the server URL and stops the server so that later tests cannot reach it.
        UpdateChecker.serverUrl = null;
        wall.close();
    }

    /**
     * A template download started on home, while the template list is opened from a title and
     * closed again: home's mark still follows the download to its end (here a failure, as the
     * server has no such file).
     */
    @Test
    public void homeFollowsItsTemplateDownloadAgainAfterTheTemplateList() throws Exception {
        LocalResourceServer server = new LocalResourceServer();
        // With the agreement already stored, home shows no consent dialog, so its template rows
        // can be used at once.
        PrivacyPolicyAgreement.setAgreed(app, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity home = controller.get();
        RecyclerView rows = home.findViewById(ResId.template_recycler);
        // The four rows are two template types, each a title row followed by a strip: position 2
        // is the second type's title and position 3 is its strip.
        LocalResourceServer.idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        // the first template of the second type, whose download waits while the network threads
        // are busy
        RecyclerView strip = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(ResId.recycler_view);
        DownloadProgressView mark = strip.findViewHolderForAdapterPosition(0).itemView.findViewById(ResId.download_progress_view);
        // Three tasks block on the latch and occupy the network executor, so the template download
        // queued after them cannot run until countDown.
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            ExecutorPools.getNetExecutor().execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        // The mark reads 0 before the click and 1 once the click starts the download; the test
        // ends when it reads 0 again, after the download has failed.
        assertEquals(0, mark.getState());
        ((View) mark.getParent()).performClick();
        assertEquals(1, mark.getState());

        // Clicking the second type's title opens the template list, and home is paused and stopped
        // as it would be when another screen covers it.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        controller.pause().stop();
        // The list screen runs its whole life and is destroyed before home comes back, so home
        // must take up the download's progress again when it restarts.
        Robolectric.buildActivity(CutoutTemplateListActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().pause().stop().destroy();
        controller.restart().resume();
        // Releasing the latch frees the network threads; the queued download then fails against
        // the empty server, and home's mark must follow it back to 0.
        busy.countDown();
        LocalResourceServer.idleUntil(() -> mark.getState() == 0);
        server.close();
    }

    @Test
    public void welcomeLeftBeforeItsDelayOpensNoHome() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // The welcome screen is closed 500 ms in, before its delay ends; another 2000 ms covers
        // the whole delay, yet no home is started.
        idle(500);
        controller.pause().stop().destroy();
        idle(2000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void consentDeclinedEndsHomeAndAnAgreedConsentIsNotAskedAgainUnlessForced() {
        // With no stored agreement, home shows the consent dialog on start.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Declining hides the dialog, leaves the agreement unset and finishes home.
        consent.findViewById(R.id.privacy_dialog_disagree).performClick();
        idle(0);
        assertFalse(consent.isShowing());
        assertFalse(PrivacyPolicyAgreement.isAgreed(app));
        assertTrue(home.isFinishing());

        PrivacyPolicyAgreement.setAgreed(app, true);
        int[] status = {-1};
        // A stored agreement is reported to the listener as AGREED at once, with no dialog; the
        // latest dialog is still the declined one, which is why it is not showing.
        PrivacyPolicy.show(home, new PrivacyConfig().setListener(result -> status[0] = result));
        assertEquals(PrivacyPolicy.AGREED, status[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // setForceShow(true) shows the dialog even though the agreement is stored.
        PrivacyPolicy.show(home, new PrivacyConfig().setForceShow(true).setListener(result -> status[0] = result));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Writes a small image file and its media store row. */
    private String putPhoto(String name, long dateTaken) throws Exception {
        File dir = new File(app.getCacheDir(), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 PNG is enough to put a real image file at the path stored in DATA.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // The picker lists photos newest first, so a larger DATE_TAKEN places the photo earlier in
        // the list.
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        // The bucket id is the hash of the lower-cased folder path, the same rule
        // PhotoSelectActivityTest uses, so photos in one folder form one album.
        values.put(MediaStore.Images.Media.BUCKET_ID, dir.getPath().toLowerCase().hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        // The insert goes through the content resolver to the provider registered in setUp.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** Opens the picker as the opener's intent does, picks the first count photos (newest first). */
    private PhotoSelectActivity pick(Intent intent, int count) throws InterruptedException {
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        // the first picker asks for the photos; later ones find them allowed
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The request is only recorded, so the test passes the granted result to the picker
            // itself.
            picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        RecyclerView grid = picker.findViewById(ResourceIdsGroupOne.photo_recycler);
        // The tests that call pick insert exactly two photos, so a count of 2 means the list has
        // loaded.
        LocalResourceServer.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        // Laying the grid out at 1080 × 1920 creates the view holders that
        // findViewHolderForAdapterPosition returns; without the layout it finds none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < count; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // For a single photo, the click itself hands the pick on; more than one photo needs the
        // done button.
        if (count > 1) {
            picker.findViewById(res.Ids.btn_done).performClick();
        }
        return picker;
    }

    /**
     * Reduces photos to their file paths so that lists can be compared with equals.
     */
    private static List<String> paths(List<?> photos) {
        List<String> paths = new ArrayList<>();
        for (Object photo : photos) {
            paths.add(((Photo) photo).getData());
        }
        return paths;
    }

    @Test
    public void eachPickGoesThroughTheAppCallbackToItsScreenWithThePickedPaths() throws Exception {
        // older has the smaller date, so the picker shows newest at position 0 and older at
        // position 1; both keeps that order, which the multi-photo screens must receive.
        String older = putPhoto("a.png", 1000);
        String newest = putPhoto("b.png", 2000);
        List<String> both = Arrays.asList(newest, older);
        MainActivity home = launch(app);

        // Each route holds a home entry, the screen its pick must open and the request code used
        // to open it; cutout's -1 is the code Android gives a plain startActivity.
        Object[][] routes = {{ResId.edit, PhotoEditorActivity.class, 17}, {ResId.collage, CollageActivity.class, 18},
                {ResId.freestyle, FreestyleActivity.class, 19}, {ResId.stitch, StitchActivity.class, 20},
                {ResId.multi_fit, MultiFitActivity.class, 21}, {ResId.cutout, CutoutActivity.class, -1}};
        for (Object[] route : routes) {
            home.findViewById((Integer) route[0]).performClick();
            Intent pickerIntent = shadowOf(home).getNextStartedActivity();
            // Entries that allow more than one photo pick both photos; single-photo entries pick
            // only the newest.
            int count = ((PhotoSelectParams) pickerIntent.getParcelableExtra(PhotoSelectActivity.KEY_PARAMS)).getMaxCount() > 1 ? 2 : 1;
            PhotoSelectActivity picker = pick(pickerIntent, count);
            // getNextStartedActivityForResult also returns plain starts, which is how cutout's -1
            // gets checked.
            ShadowActivity.IntentForResult next = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(((Class<?>) route[1]).getName(), next.intent.getComponent().getClassName());
            assertEquals(route[2], next.requestCode);
            Intent screen = next.intent;
            // Single-photo screens receive the newest path; multi-photo screens receive both paths
            // in pick order, each under its own params key.
            if (route[1] == PhotoEditorActivity.class) {
                assertEquals(newest, ((EditorParams) screen.getParcelableExtra(EditorParams.TAG)).getPhotoPath());
            } else if (route[1] == CollageActivity.class) {
                assertEquals(both, paths(((CollageParams) screen.getParcelableExtra(CollageParams.PARAMS_KEY)).getPhotos()));
            } else if (route[1] == FreestyleActivity.class) {
                assertEquals(both, paths(((FreestyleParams) screen.getParcelableExtra(FreestyleParams.EXTRA_KEY)).getPhotos()));
            } else if (route[1] == StitchActivity.class) {
                assertEquals(both, paths(((StitchParams) screen.getParcelableExtra(StitchParams.TAG)).getPhotos()));
            } else if (route[1] == MultiFitActivity.class) {
                assertEquals(both, paths(((MultiFitParams) screen.getParcelableExtra(MultiFitParams.TAG)).getPhotos()));
            } else {
                assertEquals(newest, screen.getStringExtra("key_selected_photo"));
            }
            // the picker stays under the screen it opened
            assertFalse(picker.isFinishing());
        }

        // the mixer's background pick goes to its crop and closes the picker
        home.findViewById(ResId.mixer_layout).performClick();
        // Tapping the background hint opens a one-photo picker; its pick goes to the crop screen
        // marked as a background, and the picker finishes instead of staying open.
        SelectMixerPhotoActivity select = Robolectric.buildActivity(SelectMixerPhotoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        select.findViewById(ResId.background_hint_layout).performClick();
        PhotoSelectActivity picker = pick(shadowOf(select).getNextStartedActivity(), 1);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(MixerPhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(newest, crop.getStringExtra("key_image_path"));
        assertTrue(crop.getBooleanExtra("key_is_background", false));
        assertTrue(picker.isFinishing());

        // action 6 hands the picked photo back to the screen that opened the picker
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 6 returns the pick to the caller instead of opening a screen: the picker finishes
        // with RESULT_OK and the picked Photo under key_selected_photo.
        PhotoSelectActivity.openActivity(caller, 5, EditorManager.getInstance().getEditorParams(),
                new PhotoSelectParams().setMode(6).setMaxCount(1));
        picker = pick(shadowOf(caller).getNextStartedActivity(), 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(newest, ((Photo) shadowOf(picker).getResultIntent().getParcelableExtra("key_selected_photo")).getData());
    }
}
