/*
 * Holds one request's callback, settings, outcome and lifecycle state. A request starts IDLE,
 * moves to ENQUEUED and then EXECUTING, and ends COMPLETED, FAILED or CANCELLED; complete, fail
 * and cancel each clear whichever of result and error does not apply. The state checks run only
 * when assertions are enabled. Subclasses can supply a body through getPayload, which returns null
 * here, and computeDigest hashes the cache key together with that payload for GET requests.
 */
package com.scoreloop.client.android.core.request;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class Request
{

  /**
   * True when assertions are off for this class, in which case every state check below is skipped.
   */
  private static boolean assertionsDisabled = !Request.class.desiredAssertionStatus();
  /**
   * Shared counter that gives each new request the next serial, starting at 0.
   */
  private static int nextSerial = 0;
  private String cacheKey;
  private Exception error;
  private JSONObject jsonResponse;
  private Result result;
  private RequestCallback callback;
  private RequestState state;
  private HttpMethod httpMethod;
  private long timestamp;
  private Object userData;
  private final int serial;

  public Request(RequestCallback callback)
  {
    this.callback = callback;
    this.state = RequestState.IDLE;
    this.httpMethod = HttpMethod.GET;
    this.timestamp = 0L;
    this.serial = (nextSerial++);
  }

  public String getCacheKey() {
    return this.cacheKey;
  }

  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public final void setHttpMethod(HttpMethod httpMethod) {
    this.httpMethod = httpMethod;
  }

  public final void complete(Result result) {
    if (!assertionsDisabled && this.state != RequestState.EXECUTING) {
      throw new AssertionError();
    }
    this.state = RequestState.COMPLETED;
    this.result = result;
    this.error = null;
  }

  public final void fail(Exception error) {
    if (!assertionsDisabled && this.state != RequestState.EXECUTING) {
      throw new AssertionError();
    }
    this.state = RequestState.FAILED;
    this.result = null;
    this.error = error;
  }

  public final void setUserData(Object userData) {
    this.userData = userData;
  }

  public final void setCacheKey(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  public final void setJsonResponse(JSONObject jsonObject) {
	  this.jsonResponse = jsonObject;
  }
  public JSONObject getPayload() {
    return null;
  }

  public HttpMethod getHttpMethod() {
    return this.httpMethod;
  }

  public final RequestCallback getCallback() {
    // Throws instead of returning null, so RequestHandler can call this only to check that a
    // callback is still set.
    if (this.callback == null) {
      throw new IllegalStateException("callback missing");
    }
    return this.callback;
  }

  public final void clearCallback() {
    this.callback = null;
  }

  public final Exception getError() {
    return this.error;
  }

  public final JSONObject getJsonResponse() {
	  return this.jsonResponse;
  }
  public final int getSerial() {
    return this.serial;
  }

  public final Result getResult() {
    return this.result;
  }

  public final synchronized RequestState getState() {
    return this.state;
  }

  public final Object getUserData() {
    return this.userData;
  }

  /**
   * True for any of the three end states; IDLE, ENQUEUED and EXECUTING count as unfinished.
   */
  public final boolean isFinished() {
    RequestState currentState = getState();
    return (currentState == RequestState.COMPLETED) || (currentState == RequestState.CANCELLED) || (currentState == RequestState.FAILED);
  }

  public final void cancel() {
    // Cancelling is allowed only while the request is queued or running.
    if (!assertionsDisabled && (this.state != RequestState.EXECUTING) && (this.state != RequestState.ENQUEUED)) {
      throw new AssertionError();
    }
    this.state = RequestState.CANCELLED;
    this.result = null;
    this.error = null;
  }

  public final void markEnqueued() {
    if (!assertionsDisabled && (this.state != RequestState.IDLE)) {
      throw new AssertionError();
    }
    this.state = RequestState.ENQUEUED;
  }

  public final void markExecuting() {
    // A request may skip ENQUEUED and go straight from IDLE to EXECUTING.
    if (!assertionsDisabled && (this.state != RequestState.IDLE) && (this.state != RequestState.ENQUEUED)) {
      throw new AssertionError();
    }
    this.state = RequestState.EXECUTING;
  }

  // MD5 of cache key and payload, only for GET requests
  public final String computeDigest()
  {
    String digest = null;
    String source;
    if (this.httpMethod == HttpMethod.GET) {
      try {
        // String concatenation turns a null key or payload into the text null, so with the base
        // getPayload the source is the key followed by null.
        source = getCacheKey() + getPayload();
      }
      catch (Exception e)
      {
        return digest;
      }
      try {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(source.getBytes());
        byte[] hash = md5.digest();
        // Signum 1 reads the hash as a positive number; toString(16) drops leading zeros, so the
        // digest can be shorter than 32 hex digits.
        digest = new BigInteger(1, hash).toString(16);
      }
      catch (NoSuchAlgorithmException e)
      {
        // Without MD5 the method returns null, the same as for requests other than GET.
        digest = null;
      }
    }
    return digest;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }
}
