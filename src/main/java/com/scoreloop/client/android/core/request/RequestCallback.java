/*
 * Receives a request once it is done; CallbackTask.run makes this call.
 */
package com.scoreloop.client.android.core.request;

public abstract interface RequestCallback
{
  public abstract void onRequestDone(Request request);
}
