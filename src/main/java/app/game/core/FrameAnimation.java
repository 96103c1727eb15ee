package app.game.core;

import app.core.Bitmap;
import app.core.Sprite;

/**
 * Each row of frames is one animation, and frameDurations holds matching per-frame durations in
 * ms. animation picks the row, frame the frame in it, and loops counts the loops left.
 */
public class FrameAnimation extends MapLayer {
	public long startTime;

	public FrameAnimation(GameEntity target) {
		frames = new Sprite[1][];
		frameDurations = new int[1][];
		startTime = System.currentTimeMillis();
		loops = -1;
		owner = target;
	}

	@Override
	public void setImages(Bitmap[] images, int delay) {
		// The first call fills the empty slot made by the constructor; later calls append a row.
		if (frames[frames.length - 1] != null) {
			frames = MathUtil.growSpriteRows(frames, 1);
			frameDurations = MathUtil.growIntRows(frameDurations, 1);
		}

		Sprite[] sprites = createFrames(images);

		frames[frames.length - 1] = sprites;
		int[] durations = new int[images.length];

		for(int i = 0; i < images.length; i++) {
			// The split uses integer division, so a delay of 100 over 3 images gives 33 each.
			durations[i] = delay / images.length;
		}
		frameDurations[frameDurations.length - 1] = durations;
	}

	// getHeight and getWidth return the frame's width and height the other way round.
	@Override
	public int getHeight() {
		return this.frames[animation][frame].frameWidth;
	}

	@Override
	public int getWidth() {
		return this.frames[animation][frame].frameHeight;
	}

	@Override
	public void update() {
		long time = System.currentTimeMillis();

		// A duration of -1 holds the frame indefinitely.
		if (this.frameDurations[animation][frame] != -1 && (time - this.startTime) > this.frameDurations[animation][frame]) {
			frame += 1;
			startTime = time;

			if (frame >= frames[animation].length) {
				// A negative count, such as the constructor's -1, never reaches 0, so the
				// animation loops forever. Once the count is reset to 1, the owner is notified
				// again each time the last frame's duration passes.
				loops -= 1;

				// last loop finished: hold the final frame and notify the owner
				if (loops == 0 && loops > -1) {
					loops = 1;
					frame = frames[animation].length - 1;
					owner.onAnimationEnd(animation);
					return;
				}
				frame = 0;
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
	public void setSprites(Sprite[] images, int delay) {
		if (this.frames[this.frames.length - 1] != null) {
			frames = MathUtil.growSpriteRows(frames, 1);
			frameDurations = MathUtil.growIntRows(frameDurations, 1);
		}

		frames[this.frames.length - 1] = images;
		int[] durations = new int[images.length];

		for (int i = 0; i < images.length; i++) {
			durations[i] = delay / images.length;
		}

		frameDurations[frameDurations.length - 1] = durations;
	}

	@Override
	public void setAnimation(int animation, boolean forceChange, int loops) {
		// Restarts only for a new animation or when forced; otherwise the loops argument is
		// ignored.
		if (this.animation == animation && forceChange || this.animation != animation) {
			this.frame = 0;
			this.loops = loops;
			this.startTime = System.currentTimeMillis();
		}

		this.animation = animation;
	}
}
