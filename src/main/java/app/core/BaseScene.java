package app.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public class BaseScene {
    /**
     * Read once when the class loads. Unlike Scene, nothing here refreshes it.
     */
    public static SkeletonRenderer skeletonRenderer = GameApp.instance.skeletonRenderer;
    public Skeleton drawable;

    /**
     * Attaches this node to the provided target.
     *
     * @param actor source actor
     * @param target destination container
     */
    public static void attach(SpriteBatch actor, Skeleton target) {
        skeletonRenderer.draw(actor, target);
    }



    /**
     * Brings the frame skeleton up to date for the next draw (BaseScene has no animation state of
     * its own, so only the world transform is updated).
     */
    public void close() {
        drawable.updateWorldTransform();
    }

    public void dispose() {
        throw null;
    }
}
