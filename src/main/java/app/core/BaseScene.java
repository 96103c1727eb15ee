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
     * Draws the skeleton with the shared skeletonRenderer.
     *
     * @param batch batch to draw with
     * @param skeleton skeleton to draw
     */
    public static void draw(SpriteBatch batch, Skeleton skeleton) {
        skeletonRenderer.draw(batch, skeleton);
    }



    /**
     * Brings the frame skeleton up to date for the next draw (BaseScene has no animation state of
     * its own, so only the world transform is updated).
     */
    public void updateTransform() {
        drawable.updateWorldTransform();
    }

    public void dispose() {
        throw null;
    }
}
