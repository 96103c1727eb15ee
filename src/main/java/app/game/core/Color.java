/*
 * Holds an RGBA colour as four short components in 0 to 255 form, along with eight preset opaque
 * colours.
 */
package app.game.core;

public class Color {

	public short blue;
	public short green;
	public short red;
	public short alpha;

	public Color(int red, int green, int blue, int alpha) {
		super();
		// Each int is cast to short, so values outside the short range wrap instead of failing.
		this.red = (short) red;
		this.green = (short) green;
		this.blue = (short) blue;
		this.alpha = (short) alpha;
	}

	public static final Color WHITE = new Color(255, 255, 255, 255);
	public static final Color RED = new Color(255, 0, 0, 255);
	public static final Color BLUE = new Color(0, 0, 255, 255);
	public static final Color YELLOW = new Color(255, 255, 0, 255);
	public static final Color SLATE_GRAY = new Color(47, 79, 79, 255);
	public static final Color MAROON = new Color(128, 0, 0, 255);
	public static final Color GREEN = new Color(0, 255, 0, 255);
	public static final Color BLACK = new Color(0, 0, 0, 255);
}
