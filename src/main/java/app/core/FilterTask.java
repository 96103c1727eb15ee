/*
 * Render-thread task that sets linear min and mag filtering on a bitmap's texture and then sets
 * Bitmap.loadDone for the thread waiting in uploadTexture.
 */
package app.core;

import com.badlogic.gdx.graphics.Texture.TextureFilter;

public class FilterTask implements Runnable {
   public final Bitmap sprite;

   public FilterTask(Bitmap sprite) {
      this.sprite = sprite;
   }

   public void run() {
      this.sprite.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
      Bitmap.loadDone = true;
   }
}
