package app.game.core;

import app.core.Bitmap;
import app.core.Sprite;

/**
 * Each tiles row is one animation, and tileIndex holds matching per-frame durations in ms. columns
 * picks the row, rows the frame, and tileSize the loops left.
 */
public class FrameAnimation extends MapLayer {
	public long startTime;

	public FrameAnimation(GameEntity target) {
		tiles = new Sprite[1][];
		tileIndex = new int[1][];
		startTime = System.currentTimeMillis();
		tileSize = -1;
		owner = target;
	}

	@Override
	public void setImages(Bitmap[] images, int delay) {
		// The first call fills the empty slot made by the constructor; later calls append a row.
		if (tiles[tiles.length - 1] != null) {
			tiles = MathUtil.growSpriteRows(tiles, 1);
			tileIndex = MathUtil.growIntRows(tileIndex, 1);
		}

		Sprite[] images2 = createFrames(images);

		tiles[tiles.length - 1] = images2;
		int[] tileIndex1 = new int[images.length];

		for(int i = 0; i < images.length; i++) {
			// The split uses integer division, so a delay of 100 over 3 images gives 33 each.
			tileIndex1[i] = delay / images.length;
		}
		tileIndex[tileIndex.length - 1] = tileIndex1;
	}

	// getHeight and getWidth return the frame's width and height the other way round.
	@Override
	public int getHeight() {
		return this.tiles[columns][rows].frameWidth;
	}

	@Override
	public int getWidth() {
		return this.tiles[columns][rows].frameHeight;
	}

	@Override
	public void reset() {
		long time = System.currentTimeMillis();

		// A duration of -1 holds the frame indefinitely.
		if (this.tileIndex[columns][rows] != -1 && (time - this.startTime) > this.tileIndex[columns][rows]) {
			rows += 1;
			startTime = time;

			if (rows >= tiles[columns].length) {
				// A negative count, such as the constructor's -1, never reaches 0, so the
				// animation loops forever. Once the count is reset to 1, the owner is notified
				// again each time the last frame's duration passes.
				tileSize -= 1;

				// last loop finished: hold the final frame and notify the owner
				if (tileSize == 0 && tileSize > -1) {
					tileSize = 1;
					rows = tiles[columns].length - 1;
					owner.onKeyEvent(columns);
					return;
				}
				rows = 0;
			}
		}
	}

	public final Sprite[] createFrames(Bitmap[] images) {
		Sprite[] frames = new Sprite[images.length];

		for (int i = 0; i < images.length; i++) {
			frames[i] = new Sprite();
			frames[i].bitmap = images[i];
			frames[i].offsetX = 0;
			frames[i].offsetY = 0;
			frames[i].frameWidth = images[i].getWidth();
			frames[i].frameHeight = images[i].getHeight();
		}

		return frames;
	}

	@Override
	public void setTiles(Sprite[] images, int delay) {
		if (this.tiles[this.tiles.length - 1] != null) {
			tiles = MathUtil.growSpriteRows(tiles, 1);
			tileIndex = MathUtil.growIntRows(tileIndex, 1);
		}

		tiles[this.tiles.length - 1] = images;
		int[] frameCount = new int[images.length];

		for (int i = 0; i < images.length; i++) {
			frameCount[i] = delay / images.length;
		}

		tileIndex[tileIndex.length - 1] = frameCount;
	}

	@Override
	public void setTile(int columns, boolean forceChange, int tileSize) {
		// Restarts only for a new animation or when forced; otherwise the tileSize argument is
		// ignored.
		if (this.columns == columns && forceChange || this.columns != columns) {
			this.rows = 0;
			this.tileSize = tileSize;
			this.startTime = System.currentTimeMillis();
		}

		this.columns = columns;
	}
}
