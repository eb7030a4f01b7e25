/*
 * Tests the sticker config's version rules: parsing the version text of '&'-separated code,
 * recheck interval and minimum app version, the app version validator, and the recheck timing. It
 * then runs whole loads through ConfigManager against a LocalResourceServer serving the version
 * file and the config JSON. Each load registers a new OnlineConfig task and waits for two results:
 * the local copy first (source 0 from assets, 1 downloaded), then the online check (source 2 when
 * downloaded, status 1 on success and 0 when refused or failed). Before each test the tracker and
 * EditorManager are initialised and a server is opened; after it the server is closed.
 */
package photoeditor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.ActivityTracker;
import com.widget.library.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.LocalResourceServer;
import app.onlineconfig.ConfigManager;
import app.onlineconfig.ConfigResult;
import app.onlineconfig.OnlineConfig;
import config.ShopDownloadGate;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private LocalResourceServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate());
        server = new LocalResourceServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Feeds the text as UTF-8 bytes to the same loader that reads the online version file.
     */
    private static IntVersion parse(String text) {
        return new StickerVersionLoader().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void versionTextValidatorAndRecheckInterval() {
        // 12 is the version code, 86400000 ms the recheck interval and 50 the lowest app version
        // allowed; the trailing newline is accepted.
        IntVersion full = parse("12&86400000&50\n");
        assertEquals(12, full.getVersionCode());
        assertEquals(86400000L, full.getIntervalTime());
        assertEquals(50, full.getMinAppVersion());
        IntVersion plain = parse("7");
        // With no interval field, or one that is not a number such as "soon", the interval is
        // 172800000 ms and the minimum app version is 0.
        assertEquals(172800000L, plain.getIntervalTime());
        assertEquals(0, plain.getMinAppVersion());
        assertEquals(172800000L, parse("7&soon").getIntervalTime());

        // A version is valid only when its minimum app version is at most the filter's: 49 is
        // below 50 and is refused.
        assertFalse(new VersionCodeFilter(49).isValid(full));
        assertTrue(new VersionCodeFilter(50).isValid(full));
        assertTrue(new StickerVersionChecker().compare(full, plain) > 0);

        // Never checked: the online version is asked for; right after a check it is not, until
        // the interval has passed.
        StickerVersionChecker checker = new StickerVersionChecker();
        assertTrue(checker.isSupported(plain));
        // Once a timestamp is saved, the default 172800000 ms interval has not passed, while a
        // version whose interval is 0 is due at once.
        checker.saveTimestamp(0);
        assertFalse(checker.isSupported(plain));
        assertTrue(checker.isSupported(parse("7&0")));
    }

    private List<ConfigResult> load(int expected) throws InterruptedException {
        List<ConfigResult> results = new ArrayList<>();
        // The config loader, version loader, checker and a validator for app version 100 are wired
        // into one task; each result is appended as it arrives.
        ConfigManager.getInstance().addTask(new OnlineConfig.Builder().setId("sticker")
                .setConfigSource(new StickerConfigLoader()).setVersionSource(new StickerVersionLoader())
                .setVersionOperator(new StickerVersionChecker()).setValidator(new VersionCodeFilter(100))
                .setListener(results::add).build());
        // Blocks until the listener has delivered the expected number of results.
        LocalResourceServer.idleUntil(() -> results.size() == expected);
        return results;
    }

    private static String text(ConfigResult result) {
        return ((ConfigPayload) result.getConfig()).getText().trim();
    }

    @Test
    public void aLostDownloadedConfigIsFetchedAgainAtTheSameVersion() throws Exception {
        // Interval 0 makes every load ask for the online version again.
        server.put("config/sticker_version_editor.txt", "2&0").put("config/sticker_editor.json", "{\"stickers\":[{\"group_name\":\"g2\"}]}");
        load(2);
        // The downloaded config is gone while its version is kept: the assets are shown and the
        // config is downloaded again, though the online version is unchanged.
        assertTrue(new File(new StickerConfigLoader().getSdcardPath(LogUtil.testMode)).delete());
        List<ConfigResult> second = load(2);
        // Without the file the assets are shown first, and the second result is a successful
        // download at the same version.
        assertEquals(0, second.get(0).getSource());
        assertEquals(1, second.get(1).getStatus());
        assertTrue(text(second.get(1)).contains("g2"));
    }

    @Test
    public void onlineVersionDecidesWhichCopyOfTheConfigIsUsed() throws Exception {
        // Assets hold version 1 with no stickers; the server has version 2 (checked every time).
        server.put("config/sticker_version_editor.txt", "2&0").put("config/sticker_editor.json", "{\"stickers\":[{\"group_name\":\"g2\"}]}");
        // First load: the assets copy with an empty sticker list, then version 2 downloaded with
        // group g2.
        List<ConfigResult> first = load(2);
        assertEquals(0, first.get(0).getSource());
        assertEquals("{\"stickers\":[]}", text(first.get(0)));
        assertEquals(2, first.get(1).getSource());
        assertEquals(1, first.get(1).getStatus());
        assertTrue(text(first.get(1)).contains("g2"));

        // The downloaded copy now comes first; version 3 needs a newer app and is refused.
        server.put("config/sticker_version_editor.txt", "3&0&999").put("config/sticker_editor.json", "{\"stickers\":[{\"group_name\":\"g3\"}]}");
        List<ConfigResult> second = load(2);
        // The downloaded g2 copy now comes first; version 3 requires app version 999, above the
        // validator's 100, so the check reports status 0 with appVersionInvalid.
        assertEquals(1, second.get(0).getSource());
        assertTrue(text(second.get(0)).contains("g2"));
        assertEquals(0, second.get(1).getStatus());
        assertTrue(second.get(1).appVersionInvalid);

        // The refused version was kept, so the local copy is now passed over for the assets.
        server.close();
        List<ConfigResult> third = load(2);
        // The refused version 3 is stored, so the local result is marked invalid and the assets
        // copy is used instead of the downloaded g2.
        assertTrue(third.get(0).appVersionInvalid);
        assertEquals(0, third.get(0).getSource());
        assertEquals("{\"stickers\":[]}", text(third.get(0)));
        // Server down: the online check fails and reports so.
        assertEquals(0, third.get(1).getStatus());
        assertTrue(third.get(1).getError().getMessage().contains("Online version load failed"));
    }
}
