// Stand-in for the ad SDK's request manager: follows the connectivity broadcasts and tells its listeners.
package com.tencent.exmobwin.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {
    // whether the network is up, as last seen by a RequestManager
    public static boolean networkEnabled = false;
    private final Context context;
    private final List listeners = new ArrayList();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            boolean available = isNetworkAvailable();
            networkEnabled = available;
            for (int i = 0; i < listeners.size(); i++) {
                ((NetworkStateListener) listeners.get(i)).onNetworkStateChanged(available);
            }
        }
    };

    public RequestManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(NetworkStateListener listener) {
        listeners.add(listener);
    }

    public void start() {
        networkEnabled = isNetworkAvailable();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        context.unregisterReceiver(receiver);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    // the active network's ConnectivityManager type, -1 when there is none
    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null ? info.getType() : -1;
    }

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
