// Stand-in for the ad SDK's download callback: DownloadManager tells it when its downloads are over.
package com.tencent.exmobwin.plugin;

public interface DownloadCallback {
    void onDownloadFinished();
}
