/*
 * Records the install channel and a map from store name to package, filled through the
 * package-private methods and read by openMarket. prepare must come before the store methods,
 * because it marks the record initialized and empties the map. Calling a store method twice simply
 * replaces its entry.
 */
package com.telbedex.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;

/**
 * The app's channel and the stores found on the device, each by its name and package.
 */
public final class ChannelState {
	/**
	 * volatile, so threads other than the one that fills the record see the flag change without
	 * locking.
	 */
	public volatile boolean initialized = false;
	public String packageName;
	public String channel;
	private final HashMap stores = new HashMap();

	final void prepare() {
		initialized = true;
		stores.clear();
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not on the device, and
	 * that maps to false.
	 */
	static boolean isInstalled(PackageManager pm, String packageName) {
		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the market page of packageName in the named store's app when it was found, else
	 * through the default market intent.
	 */
	public final void openMarket(Activity activity, String store, String packageName) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// Keys are the names the methods store, such as lestore for lenovo(). An unknown key sets
		// no package and leaves the choice of app to the system.
		final String storePackage = (String) stores.get(store);
		if (storePackage != null) {
			intent.setPackage(storePackage);
		}
		activity.startActivity(intent);
	}

	final void google() {
		stores.put("google", "com.android.vending");
	}

	final void gfan() {
		stores.put("gfan", "com.mappn.gfan");
	}

	final void nmarket() {
		stores.put("nmarket", "com.nduoa.nmarket");
	}

	final void yingyonghui() {
		stores.put("yingyonghui", "com.yingyonghui.market");
	}

	final void goapk() {
		stores.put("goapk", "cn.goapk.market");
	}

	final void lenovo() {
		stores.put("lestore", "com.lenovo.leos.appstore");
	}

	final void slideme() {
		stores.put("slideme", "com.slideme.sam.manager");
	}

	final void gigamarket() {
		stores.put("gigamarket", "com.gigamarket.sociomall");
	}

	final void netease() {
		stores.put("netease", "com.netease.apper");
	}

	final void tencent() {
		stores.put("tencent", "com.tencent.android.qqdownloader");
	}

	final void huawei() {
		stores.put("huawei", "com.huawei.appmarket");
	}

	final void eoe() {
		stores.put("eoe", "com.eoemobile.market");
	}

	final void anzhuo() {
		stores.put("anzhuo", "com.hiapk.marketpho");
	}

	final void amazon() {
		stores.put("amazon", "com.amazon.venezia");
	}

	final void mm10086() {
		stores.put("mm10086", "com.aspire.mm");
	}
}
