// Stand-in for the market's licence checker: it answers as a licence server that always refuses,
// so isLicensed() is always false.
package com.android.vending.licensing;

import android.content.Context;

public final class LicenseManager {
	public LicenseManager(Context context) {
	}

	public boolean isLicensed() {
		return false;
	}
}
