/*
 * The HTTP verbs a request can use; a new Request starts with GET.
 */
package com.scoreloop.client.android.core.request;

public enum HttpMethod
{
  DELETE, GET, POST, PUT;
}
