/*
 * Request failure type that takes an optional message and cause; it adds no state of its own to
 * RequestException.
 */
package com.scoreloop.client.android.core.request;

final class PublishFailedException extends RequestException
{
    public PublishFailedException()
    {

    }

    public PublishFailedException(Throwable t)
    {
        super(t);
    }

    public PublishFailedException(String s, Throwable t)
    {
        super(s, t);
    }

}
