package app.core;

import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

/**
 * Forwards animation state events to the owning {@link Scene}.
 */
public class SpriteEventForwarder extends AnimationStateAdapter {
    public final Scene scene;

    /**
     * Both Scene constructors attach this forwarder.
     */
    public SpriteEventForwarder(Scene scene) {
        this.scene = scene;
    }

    /**
     * start and end are ignored. Only step and event callbacks reach the scene.
     */
    @Override
    public void start(TrackEntry entry) {
        // No action
    }

    @Override
    public void end(TrackEntry entry) {
        // No action
    }

    @Override
    public void complete(TrackEntry entry) {
        // Step signals only set the scene's pending flag. update consumes it.
        scene.onStep(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimationEnd()));
    }

    @Override
    public void event(TrackEntry entry, Event event) {
        // Events go to the scene, which routes them to its entity or progress listener.
        scene.dispatchEvent(entry.getTrackIndex(), event);
    }
}
