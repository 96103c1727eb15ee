/*
 * Thin generic wrapper over a HashMap. keys() and values() copy the current entries into new
 * Object arrays in the map's iteration order, which is not insertion order.
 */
package app.core;

import app.game.core.MathUtil;

import java.util.HashMap;
import java.util.Iterator;

public class KeyValueStore<K, V> {

	public HashMap<K, V> map;

	public KeyValueStore() {
		map = new HashMap<K, V>();
	}

	/**
	 * A repeated key replaces its old value.
	 */
	public void put(K key, V value) {
		if (map.containsKey(key)) {
			map.put(key, value);
		} else {
			map.put(key, value);
		}
	}

	public V get(K key) {
		return map.get(key);
	}

	public V remove(K key) {
		return map.remove(key);
	}

	public String toString() {
		return map.toString();
	}

	public Object[] keys() {
		Object[] keys = new Object[map.size()];
		Iterator<K> iterator = map.keySet().iterator();
		int count = 0;
		while (iterator.hasNext()) {
			keys[count++] = iterator.next();
		}

		return keys;
	}

	public Object[] values() {

		Object[] values = new Object[map.size()];
		Iterator<V> iterator = map.values().iterator();
		int count = 0;
		while (iterator.hasNext()) {
			if (count >= values.length) {
				values = MathUtil.growObjectArray(values, 1);
			}

			values[count++] = iterator.next();
		}

		return values;
	}

	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public void clear() {
		map.clear();
	}
}
