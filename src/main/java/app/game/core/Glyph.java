package app.game.core;

import app.core.Bitmap;

/**
 * One character of a BitmapFont: its image, the advance to the next character and the vertical
 * offset of the image.
 */
public class Glyph {

	/** Marks a tab; the drawing loops move the cursor to the next tab stop instead of drawing it. */
	public static final Glyph TAB = new Glyph();

	public Bitmap bitmap;
	public int advance;
	public int yOffset;
}
