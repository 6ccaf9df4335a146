/*
 * Lifecycle states of a Request; COMPLETED, CANCELLED and FAILED count as finished.
 */
package com.scoreloop.client.android.core.request;

public enum RequestState
{
    CANCELLED,
    COMPLETED,
    ENQUEUED,
    EXECUTING,
    FAILED,
    IDLE
}
