/*
 * Runs RequestThread against a local HTTP server whose paths play the backend: /plain echoes the
 * body inside {"got":...}, /sjson does the same through AES, /denied answers 403 with an error
 * code, /slow blocks until release is counted down, and anything else gets 500. Each test starts a
 * thread with one encoder and enqueues requests whose callback records them in done and resumes
 * the thread's handler. It then pumps the main looper in awaitDone until those callbacks have run.
 * The hits counter and the two latches are shared between the server thread and the test.
 */
package com.scoreloop.client.android.core.request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.scoreloop.client.android.core.util.MainThreadHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestThreadTest {
    /**
     * Sixteen bytes used as both the AES key and the IV in crypt, and also given to
     * EncryptedSjsonPost, so client and server encrypt alike.
     */
    private static final byte[] SECRET = "0123456789abcdef".getBytes();
    private final List<Request> done = new ArrayList<Request>();
    /**
     * Counted down by a test or by stop() to let a blocked /slow handler answer.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counted down when the /slow handler starts, so a test knows the post is in flight before it
     * aborts, cancels or shuts down.
     */
    private final CountDownLatch entered = new CountDownLatch(1);
    private HttpServer server;
    private RequestThread thread;
    /**
     * Written on the server's thread and read by the test thread; every request counts, whatever
     * its path.
     */
    private volatile int hits;

    private static byte[] crypt(int mode, byte[] bytes) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(SECRET, "AES"), new IvParameterSpec(SECRET));
        return cipher.doFinal(bytes);
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; uri() reads back the port actually given.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits++;
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            try {
                if (path.equals("/sjson")) {
                    assertEquals("x-application/sjson", ex.getRequestHeaders().getFirst("Content-Type"));
                    String got = new String(crypt(Cipher.DECRYPT_MODE, body), "UTF-8");
                    reply(ex, 200, crypt(Cipher.ENCRYPT_MODE, ("{\"got\":" + got + "}").getBytes("UTF-8")));
                } else if (path.equals("/plain")) {
                    reply(ex, 200, ("{\"got\":" + new String(body, "UTF-8") + "}").getBytes("UTF-8"));
                } else if (path.equals("/denied")) {
                    reply(ex, 403, "{\"error\":{\"code\":17}}".getBytes());
                } else if (path.equals("/slow")) {
                    entered.countDown();
                    release.await(10, TimeUnit.SECONDS);
                    reply(ex, 200, "{}".getBytes());
                } else {
                    reply(ex, 500, "oops".getBytes());
                }
            } catch (Exception e) {
                reply(ex, 400, "{}".getBytes());
            }
        });
        server.start();
    }

    @After
    public void stop() {
        release.countDown();
        if (thread != null)
            thread.shutdown();
        server.stop(0);
    }

    private void start(BaseRequestEncoder encoder) throws Exception {
        thread = new RequestThread(new MainThreadHandler(), new RequestEnvironment(encoder));
        thread.start();
        // Polls because the request callbacks call resume() on getHandler(), which must not be
        // null by then.
        while (thread.getHandler() == null)
            Thread.sleep(5);
    }

    private URI uri(String path) {
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    private Request request(final int score) {
        // The callback records the finished request and resumes the handler, which waits for each
        // outcome to be handled before it takes the next request; without resume() a second queued
        // request would not run.
        return new Request(r -> { done.add(r); thread.getHandler().resume(); }) {
            @Override
            public JSONObject getPayload() {
                try {
                    return new JSONObject().put("ext", new JSONObject()).put("score", score);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /**
     * Pumps the main looper up to 1000 times with 10 ms pauses, about ten seconds, so outcomes
     * posted there reach done; the count must then match exactly.
     */
    private void awaitDone(int count) throws Exception {
        for (int i = 0; i < 1000 && done.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, done.size());
    }

    @Test
    public void completesWithReplyPlainAndEncrypted() throws Exception {
        BaseRequestEncoder[] encoders = { new BaseRequestEncoder(RuntimeEnvironment.getApplication(), uri("/plain")),
                new EncryptedSjsonPost(RuntimeEnvironment.getApplication(), uri("/sjson"), SECRET) };
        for (BaseRequestEncoder encoder : encoders) {
            done.clear();
            start(encoder);
            // These extras end up inside the payload's ext object, as the check on got.ext.v below
            // shows.
            thread.setExtraParams(new JSONObject().put("v", "1"));
            Request request = request(5);
            thread.enqueue(request);
            awaitDone(1);
            assertEquals(RequestState.COMPLETED, request.getState());
            JSONObject got = request.getResult().getJsonObject().getJSONObject("got");
            assertEquals(5, got.getInt("score"));
            assertEquals("1", got.getJSONObject("ext").getString("v"));
            assertEquals(200, request.getResult().getStatusCode());
            assertNull(request.getResult().getErrorCode());
            thread.shutdown();
        }
    }

    @Test
    public void failsErrorCodesAndSkipsFinished() throws Exception {
        // /fail has no route, so the server answers 500 and the request fails with
        // PublishFailedException.
        start(new BaseRequestEncoder(RuntimeEnvironment.getApplication(), uri("/fail")));
        Request failing = request(1);
        Request cancelled = request(2);
        cancelled.markEnqueued();
        thread.enqueue(failing);
        thread.enqueue(cancelled);
        // the handler waits for the first outcome to be handled; cancel the second meanwhile
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(10);
        // The main looper stops being idle once the first outcome is posted. Cancelling now, while
        // the handler waits, means the second request is never sent, so hits stays 1.
        cancelled.cancel();
        awaitDone(2);
        assertEquals(RequestState.FAILED, failing.getState());
        assertTrue(failing.getError() instanceof PublishFailedException);
        assertEquals(RequestState.CANCELLED, cancelled.getState());
        assertEquals(1, hits);
        thread.shutdown();

        done.clear();
        start(new BaseRequestEncoder(RuntimeEnvironment.getApplication(), uri("/denied")));
        // extras with no keys add nothing
        thread.setExtraParams(new JSONObject());
        Request denied = request(3);
        thread.enqueue(denied);
        awaitDone(1);
        // The code comes from error.code in the 403 body.
        assertEquals(Integer.valueOf(17), denied.getResult().getErrorCode());
        assertEquals(403, denied.getResult().getStatusCode());
    }

    @Test
    public void abortedPostIsInterrupted() throws Exception {
        start(new BaseRequestEncoder(RuntimeEnvironment.getApplication(), uri("/slow")));
        Request request = request(4);
        thread.enqueue(request);
        assertTrue(entered.await(10, TimeUnit.SECONDS));
        // Aborting while the server holds the /slow exchange ends the post with
        // InterruptedRequestException and a FAILED state.
        thread.connection.abort();
        awaitDone(1);
        assertEquals(RequestState.FAILED, request.getState());
        assertTrue(request.getError() instanceof InterruptedRequestException);
    }

    @Test
    public void shutdownOnTheMainThreadDropsTheQueuedRequest() throws Exception {
        start(new BaseRequestEncoder(RuntimeEnvironment.getApplication(), uri("/slow")));
        thread.enqueue(request(7));
        thread.enqueue(request(8));
        assertTrue(entered.await(10, TimeUnit.SECONDS));
        // the main thread waits in shutdown, so it handles no outcome and resumes nothing
        Thread stopper = new Thread(thread::shutdown);
        stopper.setDaemon(true);
        stopper.start();
        // shutdown() has to return while the first post still blocks in /slow; the 5 s join bounds
        // the wait, and hits of 1 shows the second request was never posted.
        stopper.join(5000);
        boolean stopped = !stopper.isAlive();
        if (!stopped)
            thread = null; // stop() would wait for it too
        assertTrue(stopped);
        assertEquals(1, hits);
    }

    @Test
    public void cancelWhileExecutingStaysCancelled() throws Exception {
        start(new BaseRequestEncoder(RuntimeEnvironment.getApplication(), uri("/slow")));
        Request request = request(6);
        thread.enqueue(request);
        assertTrue(entered.await(10, TimeUnit.SECONDS));
        // Cancelled while the post is blocked; the reply that release then lets through must
        // neither change the state nor set a result.
        request.cancel();
        release.countDown();
        awaitDone(1);
        // Waits and pumps again so that a second callback, if there were one, would show up in
        // done.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, done.size());
        assertEquals(RequestState.CANCELLED, request.getState());
        assertNull(request.getResult());
    }
}
