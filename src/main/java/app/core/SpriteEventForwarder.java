package app.core;

/**
 * Forwards animation state events to the owning {@link Scene}.
 */
public class SpriteEventForwarder implements c.b.a.c_2.a_2 {
    public final Scene scene;

    public SpriteEventForwarder(Scene scene) {
        this.scene = scene;
    }

    /**
     * start and end are ignored. Only step and event callbacks reach the scene.
     */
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
        // This forwarder is attached by the Scene constructor that takes preloaded data.
        scene.onStep(trackIndex, index);
    }

    @Override
    public void a(int trackIndex, c.b.a.g event) {
        // Events go to the scene, which routes them to its entity or progress listener.
        scene.dispatchEvent(trackIndex, event);
    }
}
