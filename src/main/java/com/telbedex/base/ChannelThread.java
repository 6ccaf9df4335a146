/*
 * Fills the shared ChannelState once, on a background thread. It records the package name and
 * takes a channel id from the app's manifest meta-data. It then probes the package manager for a
 * fixed list of app-store packages and calls the matching ChannelState method for each one that is
 * installed. Later runs see the initialized flag and do nothing.
 */
package com.telbedex.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

final class ChannelThread extends Thread {

	private final Context context;
	
	/**
	 * The context supplies both the package manager and the package name used in run.
	 */
	ChannelThread(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		// All work is skipped once the shared state is initialized; prepare() sets that flag.
		final ChannelState state = ChannelRegistry.state;
		if (!state.initialized) {
			state.prepare();
			final PackageManager pm = context.getPackageManager();
			// Stored before the meta-data lookup, which queries this same package name.
			state.packageName = context.getPackageName();
			try {
				ApplicationInfo info = pm.getApplicationInfo(state.packageName,
		                PackageManager.GET_META_DATA);
				// Channel comes from manifest meta-data: gfan_cpid, then BaiduMobAd_CHANNEL, then
				// AdView_CHANNEL; the first non-null value wins. Without meta-data it stays unset.
				if (info.metaData != null) {
					state.channel = info.metaData.getString("gfan_cpid");
					if (state.channel==null) {
						state.channel = info.metaData.getString("BaiduMobAd_CHANNEL");
					}
					if (state.channel==null) {
						state.channel = info.metaData.getString("AdView_CHANNEL");
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package info only leaves the channel unset; the store checks below
				// still run.
				e.printStackTrace();
			}
			
			// Each store check is independent, so one run can flag several stores, called in this
			// listed order.
			if (ChannelState.isInstalled(pm, "com.android.vending")) {
				state.google();
			}
			
			if (ChannelState.isInstalled(pm, "com.mappn.gfan")) {
				state.gfan();
			}
			
			if (ChannelState.isInstalled(pm, "com.nduoa.nmarket")) {
				state.nmarket();
			}
			
			if (ChannelState.isInstalled(pm, "com.yingyonghui.market")) {
				state.yingyonghui();
			}
			
			if (ChannelState.isInstalled(pm, "cn.goapk.market")) {
				state.goapk();
			}
			
			if (ChannelState.isInstalled(pm, "com.lenovo.leos.appstore")) {
				state.lenovo();
			}
			
			if (ChannelState.isInstalled(pm, "com.slideme.sam.manager")) {
				state.slideme();
			}
			
			if (ChannelState.isInstalled(pm, "com.gigamarket.sociomall")) {
				state.gigamarket();
			}
			
			if (ChannelState.isInstalled(pm, "com.netease.apper")) {
				state.netease();
			}
			
			if (ChannelState.isInstalled(pm, "com.tencent.android.qqdownloader")) {
				state.tencent();
			}
			
			if (ChannelState.isInstalled(pm, "com.huawei.appmarket")) {
				state.huawei();
			}
			
			if (ChannelState.isInstalled(pm, "com.eoemobile.market")) {
				state.eoe();
			}
			
			if (ChannelState.isInstalled(pm, "com.hiapk.marketpho")) {
				state.anzhuo();
			}
			
			if (ChannelState.isInstalled(pm, "com.amazon.venezia")) {
				state.amazon();
			}
			
			if (ChannelState.isInstalled(pm, "com.aspire.mm")) {
				state.mm10086();
			}
		}
	}
}
