package app.core;

import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

/**
 * Forwards animation state events to the owning {@link Scene}.
 */
public class SpriteEventForwarderCopy extends AnimationStateAdapter {
    public final Scene scene;

    /**
     * This forwarder is attached by the Scene constructor that loads a file.
     */
    public SpriteEventForwarderCopy(Scene scene) {
        this.scene = scene;
    }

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
        // Step signals only set the scene's pending flag. update consumes it.
        scene.onStep(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimationEnd()));
    }

    @Override
    public void event(TrackEntry entry, Event event) {
        scene.dispatchEvent(entry.getTrackIndex(), event);
    }
}
