package app.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Spine assets of the store's info pop-up, shared by every instance. StoreScreen releases the atlas
 * and clears both when the store closes.
 */
public class StoreInfoPopup {
	public static TextureAtlas infoAtlas;
	public static SkeletonData infoSkeleton;
}
