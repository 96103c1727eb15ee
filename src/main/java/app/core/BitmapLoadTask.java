/*
 * Render-thread task that creates a texture from an internal file for the target bitmap and then
 * sets its loaded flag, releasing the thread polling in the Bitmap constructor.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class BitmapLoadTask implements Runnable {
   public final Bitmap target;
   public final String path;

   public BitmapLoadTask(Bitmap target, String path) {
      this.target = target;
      this.path = path;
   }

   public void run() {
      this.target.texture = new Texture(Gdx.files.internal(this.path));
      this.target.loaded = true;
   }
}
