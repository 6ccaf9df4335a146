/*
 * The three stages of a task, declared in the order a task passes through them.
 */
package com.scoreloop.client.android.core.util;

enum TaskStatus {
	PENDING, RUNNING, FINISHED
}
