/*
 * Drives DownloadManager against a local server to which every http URL is proxied, so the jar
 * download and the report post both land there by path. /common.jar answers the Range offset with
 * the rest of 20000 seeded random bytes; when stall is set, it stops after HALF bytes until
 * release. /mobwin_plugin/packageDown decodes the report with ByteCodec and answers code 0. Tests
 * then check the plugin file, the saved database row, the recorded ranges and reports and the
 * callback count, polling through await.
 */
package com.tencent.exmobwin.plugin;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.exmobwin.data.DownloadInfo;
import com.tencent.exmobwin.util.FileUtils;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Bytes sent before a stall, and so the offset an interrupted download saves and resumes from.
     */
    private static final int HALF = 8192;
    /**
     * Filled from Random(7) in setUp, so the content and its md5 are the same on every run.
     */
    private final byte[] jar = new byte[20000];
    /**
     * Copy-on-write because server threads add entries while the test reads them.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>(), reports = new CopyOnWriteArrayList<>();
    private final CountDownLatch release = new CountDownLatch(1);
    private final AtomicInteger finished = new AtomicInteger();
    private final HashMap<Integer, DownloadCallback> callbacks = new HashMap<>();
    private volatile boolean stall;
    private Application app;
    private HttpServer server;
    private DownloadManager manager;
    private File tmp, plugin;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(jar);
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool lets the report be answered while a stalled jar download still holds a thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/common.jar", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Keeps only the digits, so bytes=8192- gives 8192 and bytes=0- gives 0; every request
            // must carry a Range header.
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            ex.sendResponseHeaders(206, jar.length - from);
            OutputStream out = ex.getResponseBody();
            // A stalled reply still declares the full length, writes HALF bytes, waits, then sends
            // the rest from HALF on.
            if (stall && from == 0) {
                out.write(jar, 0, HALF);
                out.flush();
                try {
                    release.await(10, SECONDS);
                } catch (InterruptedException e) {
                }
                from = HALF;
            }
            out.write(jar, from, jar.length - from);
            ex.close();
        });
        server.createContext("/mobwin_plugin/packageDown", ex -> {
            reports.add(new String(ByteCodec.decode(ex.getRequestBody().readAllBytes()), "utf-8"));
            byte[] reply = ByteCodec.encode("{\"code\":0}".getBytes());
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // These proxy settings send the manager's http connections to this server, which matches
        // only on the path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        // The callback under key 1 counts its calls in finished; destroy() is expected to empty
        // this map.
        callbacks.put(1, finished::incrementAndGet);
        manager = new DownloadManager(app, true, callbacks);
        tmp = new File(FileUtils.getDownloadDir(app, true) + "common.jar");
        plugin = new File(FileUtils.getPluginDir(app, true) + "common.jar");
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void downloadLandsInPluginFolderAndIsReported() throws Exception {
        manager.startDownload(info(md5()));
        await(() -> reports.size() == 1);
        assertEquals(List.of("bytes=0-"), ranges);
        assertArrayEquals(jar, read(plugin));
        // Success row: state 0, offset at the full 20000 bytes, report code 0.
        assertArrayEquals(new int[] {0, jar.length, 0}, saved());
        assertEquals(1, finished.get());
        JSONObject report = new JSONObject(reports.get(0)).getJSONArray("plugins").getJSONObject(0);
        assertEquals(0, report.getInt("code"));
        assertEquals(md5(), report.getString("pluginMd5"));
    }

    @Test
    public void wrongMd5DeletesFile() throws Exception {
        // An md5 that does not match the jar.
        manager.startDownload(info("00000000000000000000000000000000"));
        await(() -> reports.size() == 1);
        assertFalse(tmp.exists() || plugin.exists());
        // a retry starts from the beginning again
        assertArrayEquals(new int[] {0, 0, 1}, saved());
    }

    @Test
    public void networkLossInterruptsAndReturnResumes() throws Exception {
        stall = true;
        manager.startDownload(info(md5()));
        // halfWritten waits for a temp file as long as the whole jar whose first HALF bytes match.
        await(this::halfWritten);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo up = cm.getActiveNetworkInfo();
        // With no active network, broadcast and handled on the main looper, release lets the
        // server finish, but the manager has stopped. It calls back once, saves state 1 at offset
        // HALF with report code 3, and reports nothing.
        setNetwork(cm, null);
        release.countDown();
        await(() -> finished.get() == 1);
        assertArrayEquals(new int[] {1, HALF, 3}, saved());
        assertTrue(reports.isEmpty());
        // Restoring the network resumes with a Range from HALF and completes the file.
        setNetwork(cm, up);
        await(() -> reports.size() == 1);
        assertEquals(List.of("bytes=0-", "bytes=" + HALF + "-"), ranges);
        assertArrayEquals(jar, read(plugin));
        assertArrayEquals(new int[] {0, jar.length, 0}, saved());
    }

    @Test
    public void destroyStopsDownloadAndDropsCallbacks() throws Exception {
        stall = true;
        manager.startDownload(info(md5()));
        await(this::halfWritten);
        // destroy() clears the callbacks and unregisters receivers at once; the stopped download
        // still saves the same interrupted row as a network loss but leaves no plugin and calls
        // nothing back.
        manager.destroy();
        assertTrue(callbacks.isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        release.countDown();
        await(() -> saved() != null);
        assertArrayEquals(new int[] {1, HALF, 3}, saved());
        assertFalse(plugin.exists());
        assertEquals(0, finished.get());
    }

    private DownloadInfo info(String md5) {
        return new DownloadInfo(0, "http://127.0.0.1:" + server.getAddress().getPort() + "/common.jar", md5, 2);
    }

    private String md5() throws Exception {
        // %032x pads to 32 hex digits, since BigInteger drops the digest's leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(jar)));
    }

    private boolean halfWritten() {
        byte[] b = read(tmp);
        return b.length == jar.length && Arrays.equals(b, 0, HALF, jar, 0, HALF);
    }

    private void setNetwork(ConnectivityManager cm, NetworkInfo info) {
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // state, offset and report code as saved for type 0, null before any save
    private int[] saved() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mobwin_test.db").getPath(), null, 0);
                Cursor c = db.rawQuery("SELECT state, file_offset, report_code FROM download_info WHERE type = 0", null)) {
            return c.moveToFirst() ? new int[] {c.getInt(0), c.getInt(1), c.getInt(2)} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Polls up to 1000 times with 10 ms pauses, pumping the main looper each time, and asserts the
     * condition once more at the end.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
