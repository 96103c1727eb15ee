/*
 * Render-thread task that disposes a bitmap's texture and then marks it flushed, releasing the
 * thread polling in Bitmap.flush.
 */
package app.core;

public class SpriteFlushTask implements Runnable {
   public final Bitmap sprite;

   public SpriteFlushTask(Bitmap sprite) {
      this.sprite = sprite;
   }

   public void run() {
      this.sprite.texture.dispose();
      Bitmap.setFlushed(this.sprite, true);
   }
}
