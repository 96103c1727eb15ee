/*
 * Callback that receives a named integer value when it changes.
 */
package app.core;

public interface ValueListener { void onValueChanged(String name, int value); }
