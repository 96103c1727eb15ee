package app.game.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fixed-size pools of ready-made instances, one pool per class. register fills a pool once;
 * acquire hands out a free instance, or null when all are in use, and release gives it back.
 */
public class ObjectPool {

	public HashMap<Class<?>, ArrayList<Object>> free = new HashMap<Class<?>, ArrayList<Object>>();

	/**
	 * Creates capacity instances with the public no-argument constructor. A class registered again
	 * gets that many more.
	 */
	public <T> void register(Class<T> type, int capacity) throws Exception {
		ArrayList<Object> list = free.get(type);
		if (list == null) {
			list = new ArrayList<Object>();
			free.put(type, list);
		}
		for (int i = 0; i < capacity; i++) {
			list.add(type.getDeclaredConstructor().newInstance());
		}
	}

	public <T> T acquire(Class<T> type) {
		ArrayList<Object> list = free.get(type);
		if (list == null || list.isEmpty()) {
			return null;
		}
		return type.cast(list.remove(list.size() - 1));
	}

	/**
	 * An instance already back in its pool is not added twice.
	 */
	public <T> void release(T item) {
		ArrayList<Object> list = free.get(item.getClass());
		if (list != null && !list.contains(item)) {
			list.add(item);
		}
	}
}
