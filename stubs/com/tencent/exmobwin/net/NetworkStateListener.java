// Stand-in for the ad SDK's network state listener: RequestManager tells it when connectivity changes.
package com.tencent.exmobwin.net;

public interface NetworkStateListener {
    void onNetworkStateChanged(boolean available);
}
