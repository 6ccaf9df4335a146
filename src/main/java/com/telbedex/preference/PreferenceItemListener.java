/*
 * One callback with a boolean result, taking the item whose setting changed.
 */
package com.telbedex.preference;

/**
 * Told by a PreferenceItem when its setting changes.
 */
public interface PreferenceItemListener {
	boolean onItemChanged(PreferenceItem item);
}
