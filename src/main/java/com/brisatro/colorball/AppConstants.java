/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.brisatro.colorball;

public final class AppConstants {
}
