/*
 * Flushes bitmaps one at a time or across an array, skipping a null array and null entries.
 */
package app.game;

import app.core.Bitmap;

public class Disposables {
	public static void disposeAll(final Bitmap[] array) {
		if (array != null) {
			for (int i = 0; i < array.length; ++i) {
				dispose(array[i]);
			}
		}
	}

	public static void dispose(final Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.flush();
		}
	}
}
