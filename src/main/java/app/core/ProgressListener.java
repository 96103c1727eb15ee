package app.core;

/**
 * Reports a numbered step with its progress value and a status text.
 */
public interface ProgressListener {
    void onProgress(int step, float progress, String text);

    /** Called by a VfxEffect on its owner for each of its animation events; ignored unless overridden. */
    default void onAnimationEvent(app.game.VfxEffect effect, int event) {
    }

    /** Ignored unless overridden. */
    default void onFrameEnd() {
    }
}
