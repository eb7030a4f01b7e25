/*
 * Drives the cutout template list end to end under Robolectric. The test sets up the app's
 * singletons, serves a template archive from a local resource server and opens the list on its
 * second tab. It then downloads one template, opens it in the editor, and checks a second download
 * after the server is closed. The helpers build the served archive and reach into the ViewPager2
 * and RecyclerView children, forcing a layout so that view holders exist. The archive is put on
 * the server before the list opens, and the template's download path is built on the server's base
 * URL.
 */
package com.prisario.backgrounderaser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.widget.library.ActivityTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.download.DownloadManager;
import app.download.LocalResourceServer;
import baseres.BaseResId;
import config.ShopDownloadGate;
import cutout.CutoutTemplateManager;
import cutout.CutoutTemplateUtils;
import templateres.ViewIds;

/**
 * The cutout template list as home opens it: a tab of templates per type, a template downloaded
 * from the resource server and opened in the cutout editor, and a failed download with the server
 * down.
 */
@RunWith(RobolectricTestRunner.class)
public class CutoutTemplateListActivityTest {

    @Test
    public void listsDownloadsAndOpensATemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        LocalResourceServer server = new LocalResourceServer();
        // The archive holds two entries of 64 zero bytes each. The download below counts as
        // finished once photo.png appears in the template's unzip folder.
        server.put("data/cutout_templates/nature_1/nature_1.zip", zip("bg.png", "photo.png"));

        // Home's "more" on the second type's title opens the list on that type.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // openActivity only records a start on home, so the intent is taken from home's shadow and
        // built into the real list activity.
        CutoutTemplateListActivity.openActivity(home, 0, 1);
        CutoutTemplateListActivity list = Robolectric.buildActivity(CutoutTemplateListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        ViewPager2 pager = list.findViewById(BaseResId.view_pager);
        // The pager gets its adapter after setup, so the looper is run until the adapter appears,
        // before any tab is read.
        LocalResourceServer.idleUntil(() -> pager.getAdapter() != null);
        TabLayout tabs = list.findViewById(BaseResId.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Nature", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(BaseResId.tab_title)).getText().toString());
        assertEquals("Pet diary", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(BaseResId.tab_title)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // Pet diary holds one template and Nature two; Nature's count is checked both in the bean
        // and in its grid.
        assertEquals(1, templates(pager, 1).getAdapter().getItemCount());
        CutoutTemplateBean bean = CutoutTemplateManager.getInstance().loadTemplateBean();
        assertEquals(2, CutoutTemplateUtils.getTemplatesByType(bean, "Nature").size());

        // The first Nature template downloads from the server, then opens in the cutout editor.
        pager.setCurrentItem(0, false);
        RecyclerView nature = templates(pager, 0);
        assertEquals(2, nature.getAdapter().getItemCount());
        CutoutTemplateBean.Template template = bean.getTemplates().get(0);
        // The bean's download path is the server's base URL followed by the archive's relative
        // path, so the click below fetches from the local server.
        assertEquals(server.baseUrl + "data/cutout_templates/nature_1/nature_1.zip", template.getDownloadPath());
        // The first click starts the download. The same click on the same row, made once the files
        // are unzipped, opens the editor instead.
        holder(nature, 0).itemView.performClick();
        LocalResourceServer.idleUntil(() -> new File(template.getUnzipPath(), "photo.png").exists());
        // For this download path and save path, the download manager must report state 3 once the
        // archive is fetched and unzipped.
        assertEquals(3, DownloadManager.getDownloadState(template.getDownloadPath(), template.getSavePath()));
        holder(nature, 0).itemView.performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(CutoutEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the template under key_template. Its unzip path must match the
        // downloaded one, and it carries two layers.
        CutoutTemplateBean.Template opened = editor.getParcelableExtra("key_template");
        assertEquals(template.getUnzipPath(), opened.getUnzipPath());
        assertEquals(2, opened.getLayers().size());

        // With the server down the second one fails: its mark goes from pending back to "not
        // downloaded" (the storage error dialog is for result 2 only).
        server.close();
        View second = holder(nature, 1).itemView;
        DownloadProgressView mark = second.findViewById(ViewIds.id_download_progress);
        second.performClick();
        // The mark turns to 1 inside the click itself. Only running the looper afterwards brings
        // it back to 0.
        assertEquals(1, mark.getState());
        LocalResourceServer.idleUntil(() -> mark.getState() == 0);
        CutoutTemplateBean.Template failed = bean.getTemplates().get(1);
        assertEquals(0, DownloadManager.getDownloadState(failed.getDownloadPath(), failed.getSavePath()));
        // No partial file is left at the save path after the failure.
        assertFalse(new File(failed.getSavePath()).exists());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream through try-with-resources writes the archive's central
        // directory. Reading the bytes before the stream closes would give an incomplete zip.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(new byte[64]);
            }
        }
        return bytes.toByteArray();
    }

    /** The template grid of a page of the list. */
    private static RecyclerView templates(ViewPager2 pager, int page) throws Exception {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so each page is
        // found as a view holder of that list.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        LocalResourceServer.idleUntil(() -> holder(pages, page) != null);
        return holder(pages, page).itemView.findViewById(ViewIds.id_recycler_view);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // An exact 1080 by 1920 measure and layout makes the RecyclerView bind holders.
        // findViewHolderForAdapterPosition returns null for any position that has not been laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }
}
