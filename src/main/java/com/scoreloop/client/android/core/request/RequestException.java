/*
 * Base checked exception for request failures; RequestHandler reports it with code 3, except
 * InterruptedRequestException, which gets 2.
 */
package com.scoreloop.client.android.core.request;

class RequestException extends Exception
{
    public RequestException()
    {

    }

    public RequestException(Throwable t)
    {
        super(t);
    }

    public RequestException(String s, Throwable t)
    {
        super(s, t);
    }

}
