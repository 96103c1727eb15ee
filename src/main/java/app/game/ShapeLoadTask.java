/*
 * Loads a texture atlas from an internal file into GameAssets, setting loadedFlag only after the
 * atlas field is assigned.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class ShapeLoadTask implements Runnable {
   public final String resourceName;

   public ShapeLoadTask(String resourceName) {
      this.resourceName = resourceName;
   }

   @Override
   public void run() {
      GameAssets.loadedAtlas = new TextureAtlas(Gdx.files.internal(this.resourceName));
      GameAssets.loadedFlag = true;
   }
}
