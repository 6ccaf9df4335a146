/*
 * Runs on RequestThread's looper and executes queued requests one at a time. For each enqueue
 * message it waits while paused, then marks the request executing and has the environment run a
 * fresh RequestExecution. It then hands the result or error to RequestThread.deliver, which pauses
 * the handler again until resume is called. The codes passed on are 1 for a result, 2 for an
 * interruption, 3 for other failures and 4 for a request that was already finished.
 */
package com.scoreloop.client.android.core.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class RequestHandler extends Handler
{
    static final int MSG_ENQUEUE = 1;
    static final int MSG_SHUTDOWN = 0;
    /**
     * Reads RequestThread's assertion status, not this class's.
     */
    private static boolean assertionsDisabled = !RequestThread.class.desiredAssertionStatus();
    /**
     * Volatile so that the polling loop in handleMessage sees a change made by another thread.
     */
    private volatile boolean paused;
    private RequestThread requestThread;

    public RequestHandler(RequestThread requestThread)
    {
        this.requestThread = requestThread;
    }

    public final void pause()
    {
        if (!assertionsDisabled && this.paused)
            throw new AssertionError();
        this.paused = true;
    }

    public final void resume()
    {
        if (!assertionsDisabled && !this.paused)
            throw new AssertionError();
        this.paused = false;
    }

    public final void handleMessage(Message message)
    {
        if (message.what == MSG_ENQUEUE) {
            // wait until the previous outcome has been handled, unless a shutdown is queued
            while (this.paused) {
                if (hasMessages(MSG_SHUTDOWN))
                    return;
                Thread.yield();
                try {
                    // Polls every 50 ms; an interrupt only ends the current sleep early.
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                }
            }

            Request request = (Request)message.obj;
            // A request that was cancelled or otherwise finished before its turn is reported with
            // code 4 and is not executed.
            if (request.isFinished()) {
                this.requestThread.deliver(request, null, 4, null);
            } else {
                // fails when the callback is missing
                request.getCallback();
                request.markExecuting();
                try {
                    this.requestThread.connection = new RequestExecution(this.requestThread.environment);
                    this.requestThread.connection.setParameters(request.getSerial(), request.getCacheKey(), request.getPayload(), request.getJsonResponse());
                    // Cleared first so that a result left by the previous request cannot pass for
                    // this one's; the environment must call setResult during execute.
                    requestThread.pendingResult = null;
                    this.requestThread.environment.execute(this.requestThread.connection);
                    if (this.requestThread.pendingResult == null) {
                        throw new IllegalStateException("callback not called");
                    }
                    this.requestThread.deliver(request, this.requestThread.pendingResult, 1, null);
                }catch (InterruptedRequestException e) {
                    this.requestThread.deliver(request, null, 2, e);
                }catch (RequestException e) {
                    this.requestThread.deliver(request, null, 3, e);
                }catch (Exception e) {
                    this.requestThread.deliver(request, null, 3, e);
                }finally {
                    // Cleared so that shutdown does not abort a connection that has already
                    // finished.
                    this.requestThread.connection = null;
                }
            }

        }else if (message.what == MSG_SHUTDOWN)
            Looper.myLooper().quit();
    }
}
