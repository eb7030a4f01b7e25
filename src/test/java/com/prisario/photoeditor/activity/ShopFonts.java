/*
 * Shared helpers for tests that need a downloadable font. serve registers a font config and a zip
 * built from a real font file on a given server. use opens the shop from an editor's shop intent,
 * downloads that font and taps it again, then returns the result the shop sets for the editor.
 */
package com.prisario.photoeditor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.model.download.ButtonProgressView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;

import app.download.LocalResourceServer;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;

/**
 * The shop's font page as an editor's font "more" opens it, on a resource server whose font
 * config lists the system font and one font to download (a real font file, from the fonts of
 * Robolectric's native runtime).
 */
public final class ShopFonts {
    /**
     * The same path appears in the served config and as the served file's key, so callers can
     * compare a text sticker's font path against it.
     */
    public static final String FONT = "data/font/Clock.zip";

    /**
     * Packs the runtime's AndroidClock.ttf as a single zip entry named "font". It then adds a
     * version file and a config whose system-font entry (sort 0) comes before the downloadable one
     * (sort 1, with no thumbnail). The server is returned so the calls can chain.
     */
    public static LocalResourceServer serve(LocalResourceServer server) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes);
             InputStream font = ShopFonts.class.getResourceAsStream("/fonts/AndroidClock.ttf")) {
            zip.putNextEntry(new ZipEntry("font"));
            zip.write(font.readAllBytes());
        }
        return server.put("config/font_version_editor.txt", "2")
                .put("config/font_editor.json", "[{\"fontPath\":\"NORMAL\",\"language\":\"Local\",\"thumbPath\":"
                        + "\"file:///android_asset/font/thumb/local_0.png\",\"sort\":0},"
                        + "{\"fontPath\":\"" + FONT + "\",\"language\":\"English\",\"sort\":1}]")
                .put(FONT, bytes.toByteArray());
    }

    /** Downloads the served font with its button, then taps Use: the shop's answer to the editor. */
    public static Intent use(Intent shopIntent) throws Exception {
        // Built from the intent the editor started, so the shop sees the editor's own extras.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent).setup().visible().get();
        ViewPager2 groups = shop.findViewById(ResourceIdsGroupOne.viewPager);
        LocalResourceServer.idleUntil(() -> groups.getAdapter().getItemCount() == 1);
        // Position 0 of the pager's internal RecyclerView holds the first group page, which
        // contains the font list.
        RecyclerView fonts = item((RecyclerView) groups.getChildAt(0)).findViewById(IdRes.recycler_view);
        LocalResourceServer.idleUntil(() -> fonts.getAdapter().getItemCount() == 1);
        View font = item(fonts);
        ButtonProgressView button = font.findViewById(ResourceIdsGroupOne.font_download);
        // The first click starts the download; the second, once the button reaches state 2, uses
        // the font and sets the shop's result intent.
        font.performClick();
        LocalResourceServer.idleUntil(() -> button.getState() == 2);
        font.performClick();
        return shadowOf(shop).getResultIntent();
    }

    /**
     * Lays the list out at 1080 by 1920 so the holder at position 0 exists, then returns its item
     * view.
     */
    private static View item(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
