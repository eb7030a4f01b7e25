package app.download;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import app.concurrent.ExecutorPools;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * A resource server on 127.0.0.1 for tests: serves the files put into it, 404 for others, and
 * points DownloadConfig's base URL at itself.
 */
public class LocalResourceServer implements AutoCloseable {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final HttpServer server;
    public final String baseUrl;

    public LocalResourceServer() throws IOException {
        // Port 0 lets the system pick a free port, so tests never compete for a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path without its leading slash is the key, so put("a.zip", ...) answers
            // "/a.zip".
            byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
            if (body == null) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // The exchange is closed on both branches, including the 404 that opened no body
            // stream.
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // This changes a global setting, so every test that builds a server redirects resource
        // downloads to it.
        DownloadConfig.setResourceBaseUrl(baseUrl);
    }

    public LocalResourceServer put(String path, String text) {
        files.put(path, text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public LocalResourceServer put(String path, byte[] bytes) {
        files.put(path, bytes);
        return this;
    }

    /**
     * Waits (ten seconds at most) until the config and download threads are idle, so that no task
     * of this test is still writing when the next one starts, then stops.
     */
    @Override
    public void close() {
        long end = System.currentTimeMillis() + 10000;
        while ((busy(ExecutorPools.ioExecutor) || busy(ExecutorPools.netExecutor)) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // When interrupted, the wait gives up, but the server is still stopped below.
                break;
            }
        }
        server.stop(0);
    }

    private static boolean busy(ThreadPoolExecutor pool) {
        // A missing pool counts as idle. Queued tasks count as busy even when no thread is active
        // yet.
        return pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
    }

    /**
     * Runs the main looper until the condition holds, while background threads do their work;
     * fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Posted main-thread tasks run before each check, because callbacks from background
            // work land there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
