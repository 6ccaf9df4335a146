/*
 * Callbacks that a request environment uses to extend a request body and to report the result of
 * that request.
 */
package com.scoreloop.client.android.core.request;

import org.json.JSONObject;

abstract interface ResultHandler
{
  public abstract JSONObject addExtensions(JSONObject request);

  public abstract void setResult(Integer errorCode, Object data, int statusCode);
}
