/*
 * Checks AppSettings against the values it stores. Setters called on the shared instance are read
 * back by a newly built instance, so values outlive the object that wrote them. The export size
 * option picks a default size and a maximum size. An empty storage path reads back as the Pictures
 * folder under the external storage root. applyEdits removes listed keys and writes only some
 * value types. Before each test, setUp initialises ActivityTracker with the Robolectric
 * application, so this happens before any AppSettings call.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.widget.library.ActivityTracker;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Before
    public void setUp() {
        ActivityTracker.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsValuesAcrossInstances() {
        AppSettings.getInstance().setShowGridGuideLines(true);
        AppSettings.getInstance().setUseEnglishLanguage(true);
        AppSettings.getInstance().setOutputFormat(1);
        AppSettings.getInstance().setStoragePath("/sdcard/Out");

        // A second instance built after the writes; reading the same four values through it shows
        // they are not held only by the instance that set them.
        AppSettings other = new AppSettings();
        assertTrue(other.isShowGridGuideLines());
        assertTrue(other.isUseEnglishLanguage());
        assertEquals(1, other.getOutputFormat());
        assertEquals("/sdcard/Out", other.getStoragePath());
    }

    @Test
    public void exportSizeOptionsMapToFreeSizes() {
        AppSettings settings = new AppSettings();
        // Clearing the stored option brings back the default option, 1, which maps to 640 with a
        // 1080 maximum.
        settings.remove(settings.exportSizeKey);
        assertEquals(1, settings.getExportSizeOption());
        assertEquals(640, settings.getExportSize());
        assertEquals(1080, settings.getMaxExportSize());
        // Option 0 maps to 480 with a 960 maximum, and option 7 maps to 1080 with a 1920 maximum.
        settings.setExportSize(0);
        assertEquals(480, settings.getExportSize());
        assertEquals(960, settings.getMaxExportSize());
        settings.setExportSize(7);
        assertEquals(1080, settings.getExportSize());
        assertEquals(1920, settings.getMaxExportSize());
    }

    @Test
    public void emptyStoragePathFallsBackToPictures() {
        AppSettings settings = new AppSettings();
        // The empty path is accepted, but the getter falls back to externalStorageRoot plus
        // /Pictures.
        settings.setStoragePath("");
        assertEquals(StoragePaths.externalStorageRoot + "/Pictures", settings.getStoragePath());
    }

    @Test
    public void applyEditsRemovesPresentKeysAndWritesOnlyKnownTypes() {
        AppSettings settings = new AppSettings();
        settings.putInt("a", 1);
        Map<String, Object> values = new HashMap<>();
        values.put("b", 2L);
        values.put("c", new Object());
        // Listed keys are removed when present and skipped when absent ("absent" here). Of the map
        // values, the Long is written and the plain Object is dropped, so "c" never appears.
        settings.applyEdits(values, Arrays.asList("a", "absent"));
        assertFalse(settings.contains("a"));
        assertEquals(2L, settings.getLong("b", 0));
        assertFalse(settings.contains("c"));

        settings.putString("d", "x");
        // An empty map with a removal list still removes, so applyEdits also works for deletions
        // alone.
        settings.applyEdits(Collections.emptyMap(), Collections.singletonList("d"));
        assertFalse(settings.contains("d"));
    }
}
