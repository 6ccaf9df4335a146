// Stand-in for the check-in service's client library: it logs the check-in instead of posting it
// to the service.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public final class HeyzapLib {
	public static void checkin(Context context) {
		Log.i("Checkin", "check-in from " + context.getPackageName());
	}
}
