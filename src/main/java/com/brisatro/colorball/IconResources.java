/*
 * Exposes the app icon's drawable id as a constant for dialog icons.
 */
package com.brisatro.colorball;

public final class IconResources {
	public static final int icon = R.drawable.icon;
}
