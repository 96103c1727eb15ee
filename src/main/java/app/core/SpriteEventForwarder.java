package app.core;

import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

/**
 * Forwards animation state events to the owning {@link Scene}.
 */
public class SpriteEventForwarder extends AnimationStateAdapter {
    public final Scene scene;

    public SpriteEventForwarder(Scene scene) {
        this.scene = scene;
    }

    /**
     * start and end are ignored. Only step and event callbacks reach the scene.
     */
    @Override
    public void start(TrackEntry trackIndex) {
        // No action
    }

    @Override
    public void end(TrackEntry trackIndex) {
        // No action
    }

    @Override
    public void complete(TrackEntry entry) {
        // This forwarder is attached by the Scene constructor that takes preloaded data.
        scene.onStep(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimationEnd()));
    }

    @Override
    public void event(TrackEntry entry, Event event) {
        // Events go to the scene, which routes them to its entity or progress listener.
        scene.dispatchEvent(entry.getTrackIndex(), event);
    }
}
