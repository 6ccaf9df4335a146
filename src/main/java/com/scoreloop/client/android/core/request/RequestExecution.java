/*
 * Carries one request's serial, cache key, payload and stored response to the environment that
 * executes it. It also keeps the HTTP POST it builds, so another thread can abort that POST.
 * createHttpPost and abort lock the same object, so an abort either sees the latest post or runs
 * before that post exists.
 */
package com.scoreloop.client.android.core.request;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

final class RequestExecution
{
    private RequestEnvironment environment;
    private HttpPost httpPost;
    protected String cacheKey;
    protected JSONObject payload;
    protected JSONObject response;
    protected int serial;

    RequestExecution(RequestEnvironment requestEnvironment)
    {
        this.environment = requestEnvironment;
        this.httpPost = null;
    }
    
    final HttpPost createHttpPost()
    {
        synchronized (this)
        {
            this.httpPost = this.environment.postFactory.createHttpPost();
            return this.httpPost;
        }
    }

    public final void abort()
    {
        synchronized (this)
        {
            // Before createHttpPost has run there is nothing to abort, so the call does nothing.
            if (this.httpPost != null)
                this.httpPost.abort();
        }
    }

    public final void setParameters(int serial, String cacheKey, JSONObject payload, JSONObject response)
    {
        this.serial = serial;
        this.cacheKey = cacheKey;
        this.payload = payload;
        this.response = response;
    }
}
