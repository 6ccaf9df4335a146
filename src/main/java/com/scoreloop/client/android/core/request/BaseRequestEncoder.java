/*
 * Posts a request body to one fixed URI and returns the reply bytes. The Content-Type header comes
 * from getContentType, so a subclass can change it. executeRequest and executeRawRequest share the
 * same client, so calls on one encoder go through its single connection one after another.
 */
package com.scoreloop.client.android.core.request;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Makes the posts to the server's URI and sends them. I/O failures come out as
 * IllegalStateException; statusCode holds the HTTP status of the last reply. Plain HTTP only:
 * the framework's own older org.apache.http classes (no AllowAllHostnameVerifier.INSTANCE) keep
 * HttpClient's SSL socket factory from loading.
 */
class BaseRequestEncoder {

    /**
     * Only the http scheme is registered, so an https URI fails inside execute and surfaces as
     * IllegalStateException. BasicHttpClientConnectionManager keeps one connection for this
     * client.
     */
    private final HttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
            RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
    private final URI uri;
    /**
     * Set only after a reply arrives. A failed call leaves the previous status in place.
     */
    int statusCode;

    BaseRequestEncoder(final Context context, final URI uri) {
        this.uri = uri;
    }

    protected String getContentType() {
        return "application/json";
    }

    final HttpPost createHttpPost() {
        final HttpPost post = new HttpPost(uri);
        post.setHeader("Content-Type", getContentType());
        return post;
    }

    String executeRequest(HttpPost request, String string) {
        // Both the body and the reply are handled as UTF-8.
        return new String(executeRawRequest(request, string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    final byte[] executeRawRequest(HttpPost request, byte[] body) {
        request.setEntity(new ByteArrayEntity(body));
        try {
            final HttpResponse response = client.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
            // Reading the whole entity also releases the connection for the next request.
            return EntityUtils.toByteArray(response.getEntity());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
