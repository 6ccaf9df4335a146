// Stand-in for the ad SDK's HTTP task: one request (POST with a body, GET without) run off the caller's
// thread with Apache HttpClient, honouring the JVM's proxy properties; the outcome goes to its callback.
package com.tencent.exmobwin.net;

import com.tencent.exmobwin.data.DownloadInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public class HttpTask {
    private static final int MAX_RETRIES = 3;
    private final String url;
    private final boolean retry;
    private final byte[] body;
    private final HttpCallback callback;
    private final HashMap headers;
    public final int taskType;
    public final DownloadInfo downloadInfo;
    public volatile boolean interrupted;
    public int retryCount;

    public HttpTask(String url, boolean retry, int taskType, byte[] body, HttpCallback callback, HashMap headers) {
        this(url, retry, taskType, body, null, callback, headers);
    }

    public HttpTask(String url, boolean retry, int taskType, byte[] body, DownloadInfo downloadInfo,
            HttpCallback callback, HashMap headers) {
        this.url = url;
        this.retry = retry;
        this.taskType = taskType;
        this.body = body;
        this.downloadInfo = downloadInfo;
        this.callback = callback;
        this.headers = headers != null ? headers : new HashMap();
    }

    // sets a header, replacing one of the same name
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    // netType is the connection kind RequestManager.getNetType gave; the JVM's proxy properties pick the route
    public static void execute(final HttpTask task, int netType) {
        new Thread("HttpTask") {
            @Override
            public void run() {
                task.run();
            }
        }.start();
    }

    private void run() {
        HttpRequestBase request;
        if (body != null) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new ByteArrayEntity(body));
            request = post;
        } else {
            request = new HttpGet(url);
        }
        Iterator it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry header = (Map.Entry) it.next();
            request.setHeader((String) header.getKey(), (String) header.getValue());
        }
        // plain http only: Android's own legacy org.apache.http.conn.ssl classes clash with HttpClient's TLS factory
        BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.INSTANCE).build());
        int status;
        try (CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties().setConnectionManager(connections).build();
                CloseableHttpResponse response = send(client, request)) {
            status = response.getStatusLine().getStatusCode();
            if (status < 400) {
                callback.onHttpResponse(response, this);
                return;
            }
        } catch (Throwable t) {
            // a failed request or a response handling that stopped (an interruption too)
            status = -1;
        }
        callback.onHttpError(status, this);
    }

    // retries a request that could not be sent, while the task allows it and is not interrupted
    private CloseableHttpResponse send(CloseableHttpClient client, HttpRequestBase request) throws IOException {
        while (true) {
            try {
                return client.execute(request);
            } catch (IOException e) {
                if (!retry || interrupted || ++retryCount >= MAX_RETRIES) {
                    throw e;
                }
            }
        }
    }
}
