package app.game.core;

/**
 * Game-time factor and the frame time gathered under it. Both are reset when the player starts
 * again.
 */
public class TimeScale {

	/** 1 is normal speed. */
	public static float scale = 1.0f;
	public static float accumulatedDelta;

	public static void resetAccumulatedDelta() {
		accumulatedDelta = 0.0f;
	}

	public static void clear() {
		scale = 1.0f;
	}
}
