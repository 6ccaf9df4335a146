// Stand-in for the ad SDK's HTTP callback: HttpTask.execute reports a request's outcome through it.
package com.tencent.exmobwin.net;

import org.apache.http.HttpResponse;

public interface HttpCallback {
    void onHttpError(int errorCode, HttpTask task);

    void onHttpResponse(HttpResponse response, HttpTask task);
}
