/*
 * Runs a daemon looper thread that owns a RequestHandler, registers itself as the environment's
 * result handler and passes each outcome to the main thread handler. enqueue posts unfinished
 * requests to the handler. The environment reports back through setResult, which fills
 * pendingResult for the handler to read, and addExtensions merges extra parameters into a request
 * body's ext object. The handler field is set only once run has started, so enqueue, deliver and
 * shutdown need the thread to be started first.
 */
package com.scoreloop.client.android.core.request;

import android.os.Looper;

import com.scoreloop.client.android.core.util.MainThreadHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RequestThread extends Thread
  implements ResultHandler
{
  /**
   * Gives each thread name a distinct numeric suffix, counting up from 0.
   */
  private static int threadCount = 0;
  private RequestHandler handler;
  private JSONObject extraParams = null;
  private final MainThreadHandler mainThreadHandler;
  /**
   * Volatile because shutdown reads it from another thread while the handler thread sets and
   * clears it.
   */
  volatile RequestExecution connection;
  final RequestEnvironment environment;
  /**
   * Written by setResult during environment.execute, and read right afterwards by RequestHandler
   * on the same thread.
   */
  protected Result pendingResult;

  RequestThread(MainThreadHandler mainThreadHandler, RequestEnvironment environment)
  {
    this.mainThreadHandler = mainThreadHandler;
    this.environment = environment;
    this.environment.setResultHandler(this);
    setName(getClass().getSimpleName() + threadCount++);
    setDaemon(true);
  }

  // pauses the handler and posts the outcome to the main thread handler
  final void deliver(Request request, Result result, int what, Exception error) {
    if ((this.connection != null) && (result != null)) {
        request.getCacheKey();
        request.getHttpMethod();
    }
    RequestOutcome outcome = new RequestOutcome(request, result, error);
    // Pausing before posting makes the handler wait before its next request until something calls
    // resume.
    this.handler.pause();
    this.mainThreadHandler.obtainMessage(what, outcome).sendToTarget();
  }

  final RequestHandler getHandler() {
    return this.handler;
  }

  public final JSONObject addExtensions(JSONObject jsonobject)
  {
      if(extraParams!=null){
          try {
              // If the body has no ext object this throws JSONException, which is rethrown below
              // as IllegalStateException.
              JSONObject ext = jsonobject.getJSONObject("ext");
              JSONArray keys = extraParams.names();
              // names() is null for an object with no keys.
              int keyCount = keys == null ? 0 : keys.length();
              for(int i=0;i<keyCount;i++){
                  String key = keys.getString(i);
                  ext.put(key, extraParams.get(key));
              }
          } catch (JSONException e) {
              throw new IllegalStateException("Should never happen", e);
          }
      }
      return jsonobject;
  }

  final void enqueue(Request request)
  {
      if (!(request.isFinished())) {
          handler.obtainMessage(RequestHandler.MSG_ENQUEUE, request).sendToTarget();
      } else {
          // A request that is already finished skips the queue and is reported at once with code
          // 4.
          deliver(request, null, 4, null);
      }
  }

  public final void setResult(Integer errorCode, Object data, int statusCode)
  {
      pendingResult = new Result(data, statusCode, errorCode);
  }

  final void shutdown()
  {
      // The quit message queues behind pending requests, which are dropped while the handler is
      // paused. Aborting cuts short the request in progress so join can return.
      handler.sendEmptyMessage(RequestHandler.MSG_SHUTDOWN);
      RequestExecution running = connection;
      if (running != null)
          running.abort();
      try {
          join();
      }catch (InterruptedException e) {
      }
  }

  public final void setExtraParams(JSONObject extParams)
  {
      extraParams = extParams;
  }

  public void run()
  {
      Looper.prepare();
      handler = new RequestHandler(this);
      Looper.loop();
  }
}
