/*
 * Drives the shop screens under Robolectric against a local resource server that setUp fills with
 * sticker and font configs and their files. The single test opens the shop the way an editor does
 * and waits for the sticker groups to list. It downloads one group into the sticker folder and
 * sees a group with a missing file fail with a single toast. It then downloads and unzips a font
 * into the font database, and finally checks the tabs shown when every page is requested. Helpers
 * capture each started intent and lay lists out so that their view holders exist.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.widget.library.ActivityTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.database.FontDao;
import app.download.DownloadConfig;
import app.download.DownloadManager;
import app.download.LocalResourceServer;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import config.ShopDownloadGate;
import res.R;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    /**
     * Created fresh in setUp and closed in tearDown, so each test gets its own served files.
     */
    private LocalResourceServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        server = new LocalResourceServer();
        // Both version files read "2", and the test expects the shop to fill from these configs.
        // The "Broken" group points at data/broken/1.png, which is never put, so its download must
        // fail; the two cute files differ in size (300 and 500 bytes) so a saved file can be
        // matched to its source.
        server.put("config/sticker_version_editor.txt", "2")
                .put("config/sticker_editor.json", "{\"stickers\":["
                        + "{\"group_name\":\"Cute\",\"dataList\":[{\"url\":\"data/cute/1.png\"},{\"url\":\"data/cute/2.png\"}]},"
                        + "{\"group_name\":\"Broken\",\"dataList\":[{\"url\":\"data/broken/1.png\"}]}]}")
                .put("data/cute/1.png", new byte[300])
                .put("data/cute/2.png", new byte[500])
                .put("config/font_version_editor.txt", "2")
                .put("config/font_editor.json", "[{\"fontPath\":\"data/font/Roboto.zip\",\"language\":\"English\",\"thumbPath\":\"data/font/roboto.png\",\"sort\":1}]")
                .put("data/font/Roboto.zip", zip("Roboto.ttf", "preview"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Every entry holds 64 zero bytes; only the entry names matter, since the test later looks for
     * Roboto.ttf among the unzipped files.
     */
    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(new byte[64]);
            }
        }
        return bytes.toByteArray();
    }

    /** Opens the shop the way an editor's "more" button does. */
    private ShopActivity openShop(int page, boolean allPages) {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // The shop is not launched here: the intent it would start is taken from the editor's
        // shadow and built into a ShopActivity, so the test runs the same extras a real editor
        // sends.
        ShopActivity.openActivity(editor, 11, page, allPages, 33);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this step findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void shopListsDownloadsAndReportsFailures() throws Exception {
        // The sticker page fills from the server's newer config.
        ShopActivity shop = openShop(ShopActivity.PAGER_STICKER, false);
        // The sticker list is found from the root view rather than from the activity directly, so
        // the search covers the whole window's view tree.
        RecyclerView groups = shop.findViewById(ResourceIdsGroupOne.view_pager).getRootView().findViewById(ResourceIdsGroupOne.recycler_view);
        // Two is the number of groups in the served sticker config (Cute and Broken).
        LocalResourceServer.idleUntil(() -> groups.getAdapter().getItemCount() == 2);
        holder(groups, 0).itemView.performClick();

        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().visible().get();
        assertEquals("Cute", ((TextView) details.findViewById(R.id.tv_group_name)).getText().toString());
        ButtonProgressView button = details.findViewById(R.id.progress_view);
        assertEquals(0, button.getState());
        button.performClick();
        // A click moves the button from state 0 to 1 at once; the test then waits for state 2.
        assertEquals(1, button.getState());
        LocalResourceServer.idleUntil(() -> button.getState() == 2);
        // These URLs are built from the server's base URL and the config's relative paths, so they
        // match the keys the download was started with.
        List<String> urls = Arrays.asList(server.baseUrl + "data/cute/1.png", server.baseUrl + "data/cute/2.png");
        // Where the editors' sticker lists look for the group.
        String folder = DownloadConfig.STICKER_DIR + "Cute";
        // The button hears of the end on the UI thread; the engine marks the group done on its own.
        LocalResourceServer.idleUntil(() -> DownloadManager.getDownloadState("Cute", folder, urls) != 2);
        assertEquals(3, DownloadManager.getDownloadState("Cute", folder, urls));
        // 500 bytes is the size served for data/cute/2.png, so this proves the second file landed
        // under its own name.
        assertEquals(500, new File(folder, "2.png").length());
        // A click on a finished download hands the group name back to the caller as the
        // key_use_group extra.
        button.performClick();
        assertEquals("Cute", shadowOf(details).getResultIntent().getStringExtra("key_use_group"));

        // A group whose file the server lacks fails, and says so once.
        holder(groups, 1).itemView.performClick();
        ShopDetailsActivity broken = Robolectric.buildActivity(ShopDetailsActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().visible().get();
        ButtonProgressView brokenButton = broken.findViewById(R.id.progress_view);
        brokenButton.performClick();
        // The wait ends once a toast has shown and the button has dropped back to state 0.
        LocalResourceServer.idleUntil(() -> ShadowToast.shownToastCount() > 0 && brokenButton.getState() == 0);
        // The sleep and the extra idle give a late second toast time to post, so the count of 1
        // below proves the failure is reported only once.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());

        // The font page: download a font; the editors' font list then holds it.
        ShopActivity fonts = openShop(ShopActivity.PAGER_TEXT, false);
        ViewPager2 fontGroups = fonts.findViewById(ResourceIdsGroupOne.viewPager);
        LocalResourceServer.idleUntil(() -> fontGroups.getAdapter().getItemCount() == 1);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child.
        RecyclerView pages = (RecyclerView) fontGroups.getChildAt(0);
        RecyclerView fontList = holder(pages, 0).itemView.findViewById(IdRes.recycler_view);
        LocalResourceServer.idleUntil(() -> fontList.getAdapter().getItemCount() == 1);
        ButtonProgressView fontButton = holder(fontList, 0).itemView.findViewById(ResourceIdsGroupOne.font_download);
        // The click goes to the font row rather than to its button, and it still starts the
        // download.
        holder(fontList, 0).itemView.performClick();
        assertEquals(1, fontButton.getState());
        LocalResourceServer.idleUntil(() -> fontButton.getState() == 2);
        // Waits until the font database's first entry carries the served zip path. The unzip path
        // of that entry should then hold Roboto.ttf.
        LocalResourceServer.idleUntil(() -> FontDao.getInstance().getAllFonts().get(0).getFontPath().equals("data/font/Roboto.zip"));
        FontEntity font = FontDao.getInstance().getAllFonts().get(0);
        assertTrue(new File(font.getUnzipPath(), "Roboto.ttf").exists());

        // From home all tabs show, opened on the requested one.
        ShopActivity home = openShop(ShopActivity.PAGER_BACKGROUND, true);
        TabLayout tabs = home.findViewById(ResourceIdsGroupOne.tab_layout);
        // With every page requested the test expects six tabs, the fourth titled "Fonts", and the
        // pager opened on page 4 for PAGER_BACKGROUND.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Fonts", ((TextView) tabs.getTabAt(3).getCustomView().findViewById(ResourceIdsGroupOne.tab_title)).getText().toString());
        assertEquals(4, ((ViewPager2) home.findViewById(ResourceIdsGroupOne.view_pager)).getCurrentItem());
    }
}
