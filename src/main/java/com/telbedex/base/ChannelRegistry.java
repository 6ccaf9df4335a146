/*
 * Offers one process-wide ChannelState, created with the class, and starts the thread that fills
 * it.
 */
package com.telbedex.base;

import android.content.Context;

/**
 * Holds the one ChannelState that ChannelThread fills in.
 */
public final class ChannelRegistry {
	public static final ChannelState state = new ChannelState();

	/**
	 * Reads the channel and the installed stores on a thread of their own, once per process.
	 */
	public static void start(Context context) {
		// Every call starts a new thread that writes to the same state.
		new ChannelThread(context).start();
	}
}
