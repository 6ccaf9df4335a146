/*
 * Runs a subclass's doInBackground away from the calling thread, with hooks before and after.
 * execute moves a task from PENDING to RUNNING, calls onPreExecute on the caller's thread, and
 * submits the task's future to the shared executor. finish later passes the result to
 * onPostExecute and marks the task FINISHED. Each instance can run only once.
 */
package com.scoreloop.client.android.core.util;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundTask {

	/**
	 * Shared by all tasks. It has at most one worker thread, so tasks run one at a time in
	 * submission order from an unbounded queue. An idle worker ends after one second.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.CallerRunsPolicy());
	static final SerialExecutor serialExecutor = new SerialExecutor();
	volatile TaskStatus status = TaskStatus.PENDING;
	private final WorkerCallable worker = new WorkerCallable(this);
	final FutureTask future = new TaskFuture(this, this.worker);

	// Delivers the result (null if cancelled) and marks the task finished.
	static void finish(BackgroundTask task, Object result) {
		task.onPostExecute(task.future.isCancelled() ? null : result);
		task.status = TaskStatus.FINISHED;
	}

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	public final BackgroundTask execute() {
		// PENDING is the only state that may proceed; a second call throws, whether the task is
		// still running or already done.
		if (this.status != TaskStatus.PENDING)
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		this.status = TaskStatus.RUNNING;
		onPreExecute();
		executor.execute(this.future);
		return this;
	}
}
