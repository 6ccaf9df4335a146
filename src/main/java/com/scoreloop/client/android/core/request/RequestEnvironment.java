/*
 * Runs one request round trip. It builds the post from the execution, adds the handler's
 * extensions to the payload, sends it through postFactory, then passes the parsed reply, an error
 * code and the HTTP status to the handler. setResultHandler must run before execute.
 */
package com.scoreloop.client.android.core.request;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one execution's payload through the encoder and hands the reply to the result handler.
 * A reply object with an "error" object carries its "code" as the error code.
 */
final class RequestEnvironment
{
    final BaseRequestEncoder postFactory;
    private ResultHandler resultHandler;

    RequestEnvironment(BaseRequestEncoder postFactory)
    {
        this.postFactory = postFactory;
    }

    final void setResultHandler(ResultHandler resultHandler)
    {
        this.resultHandler = resultHandler;
    }

    final void execute(RequestExecution execution) throws RequestException
    {
        HttpPost post = execution.createHttpPost();
        String reply;
        try {
            reply = this.postFactory.executeRequest(post, this.resultHandler.addExtensions(execution.payload).toString());
        } catch (IllegalStateException e) {
            // An aborted post means abort() stopped the request, not that the send failed.
            if (post.isAborted())
                throw new InterruptedRequestException(e);
            throw new PublishFailedException(e);
        }
        try {
            // A reply whose first non-space character is [ is read as an array, and anything else
            // as an object. An empty reply therefore fails to parse and becomes
            // PublishFailedException.
            Object data = reply.trim().startsWith("[") ? new JSONArray(reply) : new JSONObject(reply);
            JSONObject error = (data instanceof JSONObject) ? ((JSONObject) data).optJSONObject("error") : null;
            // optInt gives 0 when code is missing. For example, {"error":{"code":5}} yields 5, and
            // a reply with no error object yields null.
            this.resultHandler.setResult(error != null ? Integer.valueOf(error.optInt("code")) : null, data, this.postFactory.statusCode);
        } catch (JSONException e) {
            throw new PublishFailedException(e);
        }
    }
}
