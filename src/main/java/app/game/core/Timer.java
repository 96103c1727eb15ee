package app.game.core;

/**
 * Source of the root offset and scale that a SceneButton in a non-zero mode takes each frame.
 */
public interface Timer {

	float getOffsetX();

	float getOffsetY();

	float getScale();

	Pose getPose();

	interface Pose {
		float getValue();
	}
}
