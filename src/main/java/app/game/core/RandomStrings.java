package app.game.core;

import app.core.PlatformService;

/**
 * Picks items of a fixed set at random.
 */
public class RandomStrings<T> {

	public T[] items;

	public RandomStrings(T[] items) {
		this.items = items;
	}

	public T next() {
		return items[PlatformService.randomInt(items.length)];
	}
}
