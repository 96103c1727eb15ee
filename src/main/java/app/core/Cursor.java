/*
 * Steps through an iterator and keeps its last returned element in current; at the end, advance
 * returns false and leaves current unchanged.
 */
package app.core;

import java.util.Iterator;

public class Cursor<E> {

	public Iterator<E> source;

	public E current;

	public boolean ready = false;

	public Cursor(Iterator<E> src) {
		this.source = src;

	}

	public E getCurrent() {
		return current;
	}

	public boolean advance() {
		if (source.hasNext()) {
			current = source.next();
			return true;

		} else {
			return false;
		}
	}
}
