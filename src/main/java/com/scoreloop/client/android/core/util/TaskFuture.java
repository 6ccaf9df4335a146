/*
 * Ties a BackgroundTask to a FutureTask and reports its end on the main thread.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {

	private final BackgroundTask task;

	TaskFuture(BackgroundTask task, WorkerCallable worker) {
		super(worker);
		this.task = task;
	}

	// Hands the result (null when cancelled) to BackgroundTask.finish on the main thread.
	@Override
	protected final void done() {
		Object result = null;
		try {
			// get does not block here, because done runs only after the task has finished or been
			// cancelled.
			result = get();
		} catch (CancellationException e) {
		} catch (InterruptedException e) {
		} catch (ExecutionException e) {
			// A failure inside doInBackground is rethrown on the thread that ran it, and finish is
			// never posted.
			throw new RuntimeException(e.getCause());
		}
		final Object value = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				BackgroundTask.finish(TaskFuture.this.task, value);
			}
		});
	}
}
