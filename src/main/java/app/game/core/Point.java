/*
 * Keeps an x and y as public floats that callers change in place, starting at zero, at given
 * values or at another point's values.
 */
package app.game.core;

/**
 * A mutable 2-D point.
 */
public class Point {

	public static final Point ORIGIN = new Point();

	public float x;
	public float y;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point other) {
		this.x = other.x;
		this.y = other.y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
