/*
 * Holds one Settings instance, created when the class loads.
 */
package com.brisatro.colorball;

final class GameHolder {
	public static Settings instance = new Settings();
}
