/*
 * Immutable holder for a response body, its HTTP status code and an optional error code. isArray
 * is fixed at construction and tells callers which of the two casting getters fits the body.
 * Calling the getter that does not match a non-null body throws ClassCastException.
 */
package com.scoreloop.client.android.core.request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Result
{
  private final Object data;
  private final int statusCode;
  private final Integer errorCode;
  private final boolean array;

  public Result(Object data, int statusCode, Integer errorCode)
  {
    this.data = data;
    this.statusCode = statusCode;
    this.errorCode = errorCode;

    this.array = (data instanceof JSONArray);
  }

  public final Object getData() {
    return this.data;
  }

  public final Integer getErrorCode() {
    return this.errorCode;
  }

  public final boolean isArray() {
    return this.array;
  }

  public final JSONArray getJsonArray() {
    return (JSONArray)this.data;
  }

  public final JSONObject getJsonObject() {
    return (JSONObject)this.data;
  }

  public final int getStatusCode() {
    return this.statusCode;
  }
}
