/*
 * Adapts BackgroundTask to Callable, so a FutureTask runs doInBackground and keeps its return
 * value as the result.
 */
package com.scoreloop.client.android.core.util;

import java.util.concurrent.Callable;

final class WorkerCallable implements Callable {

	private final BackgroundTask task;

	WorkerCallable(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public final Object call() {
		return this.task.doInBackground();
	}
}
