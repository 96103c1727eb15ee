package app.store;

import app.core.Bitmap;
import app.core.KeyValueStore;

/**
 * Bitmaps kept loaded between screens, keyed by the path they were asked for. A path is loaded
 * once; clear releases every cached bitmap and empties the cache.
 */
public class ImageCache {
	public static KeyValueStore<String, Bitmap> images = new KeyValueStore<String, Bitmap>();

	/**
	 * Loads the bitmap of the path unless it is cached already.
	 */
	public static void preload(String path) {
		if (images.get(path) == null) {
			images.put(path, new Bitmap(path));
		}
	}

	/**
	 * Bitmaps cut from a loaded atlas share its texture, so only bitmaps loaded from their own file
	 * are flushed.
	 */
	public static void clear() {
		Object[] keys = images.keys();
		for (int i = 0; i < keys.length; i++) {
			String path = (String) keys[i];
			Bitmap image = images.get(path);
			if (image != null && !Bitmap.containsRegion(path)) {
				image.flush();
			}
		}
		images.clear();
	}
}
