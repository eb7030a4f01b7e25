/*
 * Tests the settings screen under Robolectric against a local HTTP server. setUp repeats the app's
 * own start-up wiring and resets static state that would otherwise carry over between tests. It
 * also points the update and privacy URLs at the server, which answers the update path with an XML
 * body built from serverVersionCode. Each test opens the screen through openSettings and drives it
 * by clicks. The helpers run the main looper so that posted and background work lands before the
 * checks. tearDown stops the server and clears the URLs and the language provider.
 */
package com.prisario.backgrounderaser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.lb.library.web.SimpleWebView;
import com.prisario.backgrounderaser.dialog.DialogExportFormat;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyUrl;
import com.prisario.privacy.R;
import com.prisario.update.AppUpdateStandIn;
import com.prisario.update.UpdateManager;
import com.sun.net.httpserver.HttpServer;
import com.widget.library.ActivityTracker;
import com.widget.library.ThrottleGate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.editor.AppSettings;
import app.locale.LanguageHelper;
import app.res2.ResId;
import app.download.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Bound to the loopback address on a free port. It is created in setUp and stopped in
     * tearDown, and the update test also stops it partway through.
     */
    private HttpServer server;
    /**
     * volatile because the server's handler thread reads it on each request while the test thread
     * changes it; the update test lowers it to 1.
     */
    private volatile int serverVersionCode = 2;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What App.onCreate does for these screens.
        ActivityTracker.getInstance().initialize(app);
        // The provider reads the stored English flag on every call, so flipping the language
        // switch shows up on the next recreate without re-registering anything.
        LanguageHelper.setStateProvider(new LanguageHelper.UseEnglishProvider() {
            @Override
            public boolean isUseEnglish() {
                return AppSettings.getInstance().isUseEnglishLanguage();
            }
        });
        // The system locale of this run (qualifiers), as App.onConfigurationChanged hands it on.
        LanguageHelper.onApplicationConfigurationChanged(app, app.getResources().getConfiguration());
        // The update file's address is registered with the download manager under 122 before any
        // screen opens.
        DownloadManager.register(122, "https://update-server.example/app/app_update.xml");
        // Static fields can keep their values from another test in the same run. The update
        // manager singleton is cleared here so this test builds a fresh one.
        UpdateManager.sInstance = null;
        // Setting it to minus INTERVAL_MS puts the last allowed time one full interval before
        // zero. At any clock time of zero or more, at least a full interval has then passed since
        // it.
        ThrottleGate.lastAllowedTime = -ThrottleGate.INTERVAL_MS;

        // Port 0 asks the system for any free port, and a backlog of 0 uses the system default.
        // The real port is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/app_update.xml", exchange -> {
            // The body is built on each request, so a change to serverVersionCode shows on the
            // next check without restarting the server.
            byte[] body = ("<update><versionCode>" + serverVersionCode + "</versionCode>"
                    + "<url>https://update-server.example/app/eraser.apk</url></update>").getBytes(StandardCharsets.UTF_8);
            // A fixed length of body.length is announced, and closing the response body in
            // try-with-resources completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        AppUpdateStandIn.serverUrl = local;
        // Both URL holders get the same base, so the privacy test can compare against either one.
        PrivacyPolicyUrl.serverUrl = local;
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once without waiting for open exchanges; stopping it a
        // second time after the update test is harmless for the run.
        server.stop(0);
        AppUpdateStandIn.serverUrl = null;
        PrivacyPolicyUrl.serverUrl = null;
        LanguageHelper.setStateProvider(null);
    }

    private static ActivityController<SettingActivity> openSettings() {
        // Home opens it with AndroidUtil.start(this, SettingActivity.class).
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the screen's own start-up work, such as the
        // update check, has begun by the time a test reads it.
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
    }

    /**
     * Runs the main looper in step with real time until the condition holds: the update check
     * reads the server on a thread of its own and posts back.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping before each idle lets the background thread post its result, which the
            // following 20 ms of looper time then runs.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static View dialogView(Activity activity) {
        // Idling first commits the pending fragment transaction. Both the export size row and the
        // format row show their dialog under DialogExportFormat's simple class name, so one lookup
        // serves both.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((SettingActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(DialogExportFormat.class.getSimpleName());
        return dialog.getView();
    }

    private static void pick(SettingActivity activity, int rowId, int choiceId) {
        // A full second of looper time passes before each row click, so clicks made one after
        // another in a test are spaced a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(rowId).performClick();
        dialogView(activity).findViewById(choiceId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "de")
    public void settingsAreKeptAndShown() {
        // English starts off so that the German qualifier governs the screen; the language switch
        // click below turns it on.
        AppSettings.getInstance().setUseEnglishLanguage(false);
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity activity = controller.get();
        assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
        // The other two settings are read before the clicks, so the checks after recreate hold
        // whichever way they started.
        boolean guideLines = AppSettings.getInstance().isShowGridGuideLines();
        boolean autoUpdate = !UpdateManager.getInstance().isUpdateReminderHidden();

        ((SwitchCompat) activity.findViewById(ResId.guideLineSwitch)).performClick();
        ((SwitchCompat) activity.findViewById(ResId.autoUpdateSwitch)).performClick();
        ((SwitchCompat) activity.findViewById(ResId.languageSwitch)).performClick();
        // Runs the work posted by the three clicks before the activity is rebuilt.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate builds a new activity, so the switches now show what was stored, not just what
        // was clicked.
        activity = controller.recreate().get();
        assertEquals(!guideLines, ((SwitchCompat) activity.findViewById(ResId.guideLineSwitch)).isChecked());
        assertEquals(!guideLines, AppSettings.getInstance().isShowGridGuideLines());
        assertEquals(!autoUpdate, ((SwitchCompat) activity.findViewById(ResId.autoUpdateSwitch)).isChecked());
        // The auto-update switch is the inverse of the reminder-hidden flag, so after the click
        // the hidden flag equals the switch's old checked state.
        assertEquals(autoUpdate, UpdateManager.getInstance().isUpdateReminderHidden());
        assertTrue(((SwitchCompat) activity.findViewById(ResId.languageSwitch)).isChecked());
        assertTrue(AppSettings.getInstance().isUseEnglishLanguage());
        // The language helper put the screen on English.
        assertEquals("en", activity.getResources().getConfiguration().locale.getLanguage());

        // Export size: unpaid, the stored option 1 shows 640 px; the first row stores option 0.
        TextView exportSize = activity.findViewById(ResId.exportSizeText);
        assertEquals("640 px", exportSize.getText().toString());
        pick(activity, ResId.exportSizeLayout, ResId.size_original);
        assertEquals(0, AppSettings.getInstance().getExportSizeOption());
        assertEquals("480 px", exportSize.getText().toString());

        TextView format = activity.findViewById(ResId.picFormatText);
        assertEquals("PNG", format.getText().toString());
        pick(activity, ResId.picFormatLayout, ResId.format_webp);
        assertEquals(2, AppSettings.getInstance().getOutputFormat());
        assertEquals("WebP", format.getText().toString());
        // Close leaves the format as it is.
        pick(activity, ResId.picFormatLayout, ResId.dialog_close);
        assertEquals("WebP", format.getText().toString());
    }

    @Test
    public void pickedFolderIsSaved() {
        // With legacy external storage, the external storage directory is a plain path, which the
        // folder list walks as files.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        File root = Environment.getExternalStorageDirectory();
        File target = new File(root, "Pictures/Eraser");
        // mkdirs returns false when the folder already exists, so isDirectory also accepts a
        // folder left from an earlier run.
        assertTrue(target.mkdirs() || target.isDirectory());
        new File(root, "DCIM").mkdirs();

        SettingActivity settings = openSettings().get();
        assertEquals(View.VISIBLE, settings.findViewById(ResId.saveFolderLayout).getVisibility());
        settings.findViewById(ResId.saveFolderLayout).performClick();
        // The for-result intent is kept, so the same intent can hand the folder screen's result
        // back to settings at the end.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        SelectFolderActivity folders = Robolectric.buildActivity(SelectFolderActivity.class, intent).setup().get();

        ListView list = folders.findViewById(ResId.folder_list_view);
        int pictures = indexOf(list, "Pictures");
        // Clicking Pictures moves the list into that folder, where Eraser is then looked up; the
        // position is passed as the id too.
        list.performItemClick(null, pictures, pictures);
        int eraser = indexOf(list, "Eraser");
        // getView with no convertView builds a fresh row for Eraser. Its check box acts on that
        // position without the row being on screen.
        View row = list.getAdapter().getView(eraser, null, list);
        row.findViewById(ResId.folder_check_box).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(folders.isFinishing());
        // The folder screen finishes with result code 1, and settings is later given the same
        // code.
        assertEquals(1, shadowOf(folders).getResultCode());
        // The path is stored before settings receives the result, and settings shows the stored
        // path once it does.
        assertEquals(target.getAbsolutePath(), AppSettings.getInstance().getStoragePath());
        shadowOf(settings).receiveResult(intent, 1, null);
        assertEquals(target.getAbsolutePath(),
                ((TextView) settings.findViewById(ResId.saveFolderText)).getText().toString());
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are File objects, matched by name only; a missing name fails the
            // test with an AssertionError.
            if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void updateCheckAgainstTheUpdateServer() throws Exception {
        // Newer version on the server: the settings row shows the dot, and the check starts the
        // update flow (the download page).
        SettingActivity activity = openSettings().get();
        View dot = activity.findViewById(ResId.updateDot);
        // The dot appears only after the check that opening the screen starts has read the server
        // on its own thread.
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        activity.findViewById(ResId.checkUpdateLayout).performClick();
        // A dialog is shown as soon as the check row is clicked, before the server answers.
        assertNotNull(ShadowDialog.getLatestDialog());
        idleUntil(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        assertNull(ShadowToast.getLatestToast());

        // Same version: no dot, and the check says the app is up to date.
        serverVersionCode = 1;
        SettingActivity same = openSettings().get();
        checkAndWaitForToast(same);
        assertEquals(View.GONE, same.findViewById(ResId.updateDot).getVisibility());
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(same).getLastIntentSenderRequest());

        // Server down: the same answer, and the progress dialog is gone.
        server.stop(0);
        // The previous step left a toast behind; without a reset, the wait below would end at once
        // on that old toast.
        ShadowToast.reset();
        SettingActivity down = openSettings().get();
        checkAndWaitForToast(down);
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        // The last dialog shown is no longer showing once the failed check has reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void checkAndWaitForToast(SettingActivity activity) throws Exception {
        // The click starts a check, and the toast is the only sign waited for that it ended.
        activity.findViewById(ResId.checkUpdateLayout).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void privacyPageOpensInTheAppsWebView() {
        SettingActivity settings = openSettings().get();
        settings.findViewById(ResId.privacyPolicyLayout).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        SimpleWebView web = page.findViewById(R.id.privacy_policy_web_view);
        // The page loads the server's privacy page path on top of the base URL that setUp set.
        assertEquals(AppUpdateStandIn.serverUrl + "/eraser/AppPrivacy.html", shadowOf(web.getWebView()).getLastLoadedUrl());

        // Without a network the bundled copy shows.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network info means the connectivity manager reports no network, which
        // makes the page load its bundled asset copy.
        shadowOf(manager).setActiveNetworkInfo(null);
        settings.findViewById(ResId.privacyPolicyLayout).performClick();
        page = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        web = page.findViewById(R.id.privacy_policy_web_view);
        assertEquals("file:///android_asset/AppPrivacy.html", shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
