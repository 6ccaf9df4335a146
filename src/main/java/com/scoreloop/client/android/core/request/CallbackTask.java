/*
 * Runnable that passes its stored request to that request's own callback through onRequestDone
 * when run.
 */
package com.scoreloop.client.android.core.request;

final class CallbackTask
  implements Runnable
{
  private Request request;

  CallbackTask(Request request)
  {
    this.request = request;
  }

  public final void run()
  {
    this.request.getCallback().onRequestDone(this.request);
  }
}
