/*
 * Request failure type that RequestHandler reports with outcome code 2 instead of 3.
 */
package com.scoreloop.client.android.core.request;

final class InterruptedRequestException extends RequestException
{
    public InterruptedRequestException()
    {

    }

    public InterruptedRequestException(Throwable t)
    {
        super(t);
    }
}
