/*
 * Bundles a request with its result or error, so RequestThread can post both to the main thread
 * handler in one message.
 */
package com.scoreloop.client.android.core.request;

public final class RequestOutcome
{
    public Exception error;
    public Request request;
    public Result result;

    public RequestOutcome(Request request, Result result, Exception error)
    {
        this.request = request;
        this.result = result;
        this.error = error;
    }
}
