package app.core;

/**
 * Forwards animation state events to the owning {@link Scene}.
 */
public class SpriteEventForwarderCopy implements c.b.a.c_2.a_2 {
    public final Scene scene;

    /**
     * This forwarder is attached by the Scene constructor that loads a file.
     */
    public SpriteEventForwarderCopy(Scene scene) {
        this.scene = scene;
    }

    @Override
    public void start(int trackIndex) {
        // No action
    }

    @Override
    public void end(int trackIndex) {
        // No action
    }

    @Override
    public void a(int trackIndex, int index) {
        // Step signals only set the scene's pending flag. update consumes it.
        scene.onStep(trackIndex, index);
    }

    @Override
    public void a(int trackIndex, c.b.a.g event) {
        scene.dispatchEvent(trackIndex, event);
    }
}
