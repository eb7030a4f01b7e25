/*
 * Checks that images load through the app's own Glide module and that shop tab colours meet WCAG
 * contrast on white. setUp serves a sticker config with one group from a LocalResourceServer, and
 * adds a /previews/ handler that returns a red PNG and records each request's User-Agent. The
 * first test opens the shop on its sticker page and waits for the group row and then its preview
 * bitmap. It then checks the request manager type, the shown colour and that exactly one okhttp
 * request was made. tearDown closes the server and resets Glide so that no state carries into the
 * next test.
 */
package com.prisario.backgrounderaser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.ActivityTracker;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.download.LocalResourceServer;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.templates.AppRequestManager;
import config.ShopDownloadGate;

/**
 * Images load through the app's own Glide module (ProjectModule, found by Glide through
 * GeneratedAppGlideModuleImpl): its request manager, and its OkHttp client for http images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectModuleTest {
    private LocalResourceServer server;
    /**
     * The server's handler threads add to this list while the test thread reads it, so a
     * concurrent list is used.
     */
    private final List<String> agents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        server = new LocalResourceServer();
        // The JSON holds a single group whose preview path falls under /previews/, so the group
        // list should end with exactly one row that fetches from the handler below.
        server.put("config/sticker_version_editor.txt", "2")
                .put("config/sticker_editor.json", "{\"stickers\":[{\"group_name\":\"Cute\","
                        + "\"preview_bg_url\":\"previews/cute.png\",\"dataList\":[{\"url\":\"data/cute/1.png\"}]}]}");
        // A 40 x 20 PNG that is red throughout, so any pixel of the displayed bitmap should read
        // red.
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Every path under /previews/ gets the same PNG, and the User-Agent is recorded before the
        // response so it counts even if sending fails.
        server.server.createContext("/previews/", exchange -> {
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            // The length is given as png.size(), and closing the body stream ends the exchange.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
        // Glide keeps process-wide state, so tearing it down lets the next test's Glide start
        // afresh with the module.
        Glide.tearDown();
    }

    private static ShopActivity openShop(int page, boolean allPages) {
        // A plain host activity calls openActivity, and the intent it started is replayed into a
        // real ShopActivity, which is then made visible.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ShopActivity.openActivity(editor, 11, page, allPages, 33);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
    }

    @Test
    public void shopGroupPreviewLoadsThroughTheAppsGlideModule() throws Exception {
        ShopActivity shop = openShop(ShopActivity.PAGER_STICKER, false);
        // The list is looked up from the window's root view, reached through the view pager.
        RecyclerView groups = shop.findViewById(ResourceIdsGroupOne.view_pager).getRootView().findViewById(ResourceIdsGroupOne.recycler_view);
        LocalResourceServer.idleUntil(() -> groups.getAdapter().getItemCount() == 1);
        // A RecyclerView with no size creates no view holders, so without this layout
        // findViewHolderForAdapterPosition(0) would return null.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        ImageView preview = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIdsGroupOne.group_image_preview);
        LocalResourceServer.idleUntil(() -> preview.getDrawable() instanceof BitmapDrawable);

        // Glide.with returning AppRequestManager shows that the generated module's request manager
        // factory is in use.
        assertTrue(Glide.with(shop) instanceof AppRequestManager);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Sampling the centre keeps the check away from edges that scaling in the ImageView could
        // blend.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // fetched by the module's OkHttp loader, not Glide's own HttpURLConnection fetcher
        assertEquals(1, agents.size());
        assertTrue(agents.get(0), agents.get(0).startsWith("okhttp/"));
    }

    /** WCAG contrast of a colour against white. */
    private static double contrastOnWhite(int color) {
        // Each channel is linearised (v / 12.92 at or below 0.03928, otherwise ((v + 0.055) /
        // 1.055)^2.4) and weighted to give the relative luminance L. White has L = 1, so the ratio
        // is (1 + 0.05) / (L + 0.05). For example, black gives 21 and pure red gives 1.05 / 0.2626
        // ≈ 4.0. Alpha is ignored.
        double[] c = {Color.red(color), Color.green(color), Color.blue(color)};
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double v = c[i] / 255;
            l += weights[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return 1.05 / (l + 0.05);
    }

    @Test
    public void shopTabTitlesAndLayoutIndexReadOnWhite() {
        ShopActivity shop = openShop(ShopActivity.PAGER_LAYOUT, true);
        TabLayout tabs = shop.findViewById(ResourceIdsGroupOne.tab_layout);
        TextView title = tabs.getTabAt(0).getCustomView().findViewById(ResourceIdsGroupOne.tab_title);
        // This is the title's colour in the selected state, with 0 as the fallback when no state
        // matches.
        int selected = title.getTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0);
        int normal = title.getTextColors().getDefaultColor();
        int sideIndex = ContextCompat.getColor(shop, IdRes.subtitleId);
        for (int color : new int[]{selected, normal, sideIndex}) {
            // 4.5 is the WCAG AA minimum for normal text, and the hex string names the colour that
            // fails.
            assertTrue(Integer.toHexString(color), contrastOnWhite(color) >= 4.5);
        }
    }
}
