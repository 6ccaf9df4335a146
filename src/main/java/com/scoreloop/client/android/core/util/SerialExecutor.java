package com.scoreloop.client.android.core.util;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs its tasks one after another, each on a new thread once the one before has ended.
final class SerialExecutor implements Executor {

	private final ArrayDeque tasks = new ArrayDeque();
	private Runnable active;

	SerialExecutor(byte unused) {
	}

	@Override
	public final synchronized void execute(final Runnable task) {
		this.tasks.offer(new Runnable() {
			public void run() {
				try {
					task.run();
				} finally {
					scheduleNext();
				}
			}
		});
		if (this.active == null)
			scheduleNext();
	}

	private synchronized void scheduleNext() {
		this.active = (Runnable) this.tasks.poll();
		if (this.active != null)
			new Thread(this.active).start();
	}
}
