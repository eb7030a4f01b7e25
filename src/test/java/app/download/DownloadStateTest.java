/*
 * Tests the download bookkeeping: how SingleFileDownloadState and MultiFileDownloadState turn
 * per-URL start, progress and finish calls into events for one tag, how BasicDownloadTask treats a
 * partial file left from an earlier try, and how DownloadEngine.getStatus judges tags it does not
 * track from the files on disk. Each Recorder's log is compared whole, so both the order and the
 * number of events matter.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.DownloadListener;
import com.widget.library.BooleanFlag;

@RunWith(RobolectricTestRunner.class)
public class DownloadStateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static class Recorder implements DownloadListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onDownloadStart(String tag) {
            events.add("start " + tag);
        }

        @Override
        public void onDownloadProgress(String tag, long downloadedBytes, long totalBytes) {
            events.add("progress " + tag + " " + downloadedBytes + "/" + totalBytes);
        }

        @Override
        public void onDownloadEnd(String tag, int result) {
            events.add("end " + tag + " " + result);
        }
    }

    @Test
    public void singleFileStateCountsBytesAndReplaysToLateListeners() {
        DownloadEngine engine = new DownloadEngine();
        Recorder global = new Recorder();
        engine.addListener(global);
        SingleFileDownloadState state = new SingleFileDownloadState(engine, "font", "http://x/a.zip");

        // A start for a URL that is not the state's own leaves the state at 1.
        state.start("http://x/other.zip");
        assertEquals(1, state.getState());
        state.start("http://x/a.zip");
        state.onDownloadProgress("http://x/a.zip", 0, 100);
        state.onDownloadProgress("http://x/a.zip", 60, 100);
        // The three chunks sum to 0, 60 and 120, and the last sum is reported as 100/100; these
        // events reach the listener registered on the engine.
        state.onDownloadProgress("http://x/a.zip", 60, 100);
        assertEquals(2, state.getState());
        // Chunks add up and are clamped to the total.
        assertEquals(Arrays.asList("start font", "progress font 0/100", "progress font 60/100",
                "progress font 100/100"), global.events);

        Recorder late = new Recorder();
        // A listener attached mid-download gets a replay of the start and of only the latest
        // progress, not of each earlier one.
        state.attachListener(late);
        assertEquals(Arrays.asList("start font", "progress font 100/100"), late.events);

        state.finish("http://x/a.zip", 1);
        assertEquals(3, state.getState());
        Recorder afterEnd = new Recorder();
        // After finish the state is 3; a listener attached now hears only the end with its result,
        // and the listener attached earlier has received that end too.
        state.attachListener(afterEnd);
        assertEquals(Arrays.asList("end font 1"), afterEnd.events);
        assertEquals("end font 1", late.events.get(late.events.size() - 1));
    }

    @Test
    public void resumedDownloadStartsOverWhenTheServerSendsTheWholeFile() throws Exception {
        File target = new File(folder.getRoot(), "a.zip");
        // A partial file is left from an earlier try; the server ignores the range and sends all.
        write(new File(target.getPath() + ".tmp"), 3);
        try (LocalResourceServer server = new LocalResourceServer().put("a.zip", "full body")) {
            DownloadRequest request = new DownloadRequest().setDownloadUrl(server.baseUrl + "a.zip")
                    .setFilePath(target.getPath()).setThreadCount(0);
            // The task returns 0 and the target holds exactly the served body, so the three
            // leftover bytes were not kept in front of it. Closing the server first waits for the
            // I/O and network pools to go idle.
            assertEquals(0, new BasicDownloadTask().execute(request, new BooleanFlag(), (tag, done, total) -> { }));
        }
        assertEquals("full body", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void multiFileStateEndsWhenAllAreSavedOrOneFails() {
        DownloadEngine engine = new DownloadEngine();
        List<String> urls = Arrays.asList("http://x/1.png", "http://x/2.png");

        MultiFileDownloadState ok = new MultiFileDownloadState(engine, "group", urls, 0);
        Recorder recorder = new Recorder();
        ok.attachListener(recorder);
        ok.start("http://x/1.png");
        ok.start("http://x/2.png");
        // Without a known size each file counts 1000.
        ok.onDownloadProgress("http://x/1.png", 512, 1024);
        // Two starts gave one start event. The first file's 512 of 1024 bytes count as 500 of its
        // 1000, giving 500/2000; the second file's report, with no size, brings the sum to 501.
        ok.onDownloadProgress("http://x/2.png", 10, 0);
        // Finishing one of the two files sends no event and leaves the state at 2; the end with
        // result 0 comes only once the second finishes.
        ok.finish("http://x/1.png", 0);
        assertEquals(2, ok.getState());
        ok.finish("http://x/2.png", 0);
        assertEquals(Arrays.asList("start group", "progress group 500/2000",
                "progress group 501/2000", "end group 0"), recorder.events);

        MultiFileDownloadState failed = new MultiFileDownloadState(engine, "other", urls, 4096);
        Recorder second = new Recorder();
        failed.attachListener(second);
        // With a total of 4096 passed in, the bytes are reported against that total, and no start
        // event appears because start was never called.
        failed.onDownloadProgress("http://x/1.png", 1024, 2048);
        // One failed file ends the group at once with its result, even though 1.png never
        // finished.
        failed.finish("http://x/2.png", 1);
        assertEquals(3, failed.getState());
        assertEquals(Arrays.asList("progress other 1024/4096", "end other 1"), second.events);
    }

    @Test
    public void untrackedTagsTakeTheirStateFromTheFilesOnDisk() throws Exception {
        DownloadEngine engine = new DownloadEngine();
        File dir = folder.newFolder("group");
        List<String> urls = Arrays.asList("http://x/1.png", "http://x/2.png");
        // Neither file exists yet, so the status is 0; the folder resolver looks the files up in
        // dir, where the test names them after the last part of each URL.
        assertEquals(0, engine.getStatus("group", urls, DownloadManager.folderResolver(dir.getPath())));

        write(new File(dir, "1.png"), 3);
        new File(dir, "2.png").createNewFile();
        // An empty file doesn't count as downloaded.
        assertEquals(0, engine.getStatus("group", urls, DownloadManager.folderResolver(dir.getPath())));
        // Through the single-file resolver, 1.png with three bytes in it reports 3.
        assertEquals(3, engine.getStatus("http://x/1.png", "http://x/1.png",
                DownloadManager.fileResolver(new File(dir, "1.png").getPath())));
        write(new File(dir, "2.png"), 1);
        // Once both files hold at least one byte, the group reports 3 as well.
        assertEquals(3, engine.getStatus("group", urls, DownloadManager.folderResolver(dir.getPath())));
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Fills the file with size zero bytes; only its length matters to these tests.
            out.write(new byte[size]);
        }
    }
}
