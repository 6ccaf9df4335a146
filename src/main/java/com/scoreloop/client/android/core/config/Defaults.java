/*
 * Empty abstract holder class in the config package; it declares no members.
 */
package com.scoreloop.client.android.core.config;

public abstract class Defaults {

}
