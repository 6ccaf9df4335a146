/*
 * A Handler on the main looper, so its work runs on the UI thread.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;
import android.os.Looper;

final class CacheHandler extends Handler {

    CacheHandler() {
        super(Looper.getMainLooper());
    }
}
