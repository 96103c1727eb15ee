/*
 * One shared static instance holds a count, an index and a Bitmap.
 */
package app.game.core;

import app.core.Bitmap;

public class Session {
	public static Session instance = new Session();

	public int count;
	public int index;
	public Bitmap currentScene;
}
