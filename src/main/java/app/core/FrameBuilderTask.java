/*
 * Turns atlas regions into flipped, filtered Bitmaps on the render thread and stores them in
 * Hurdle.imageCache, keyed by a number taken from each region name. Regions whose names contain
 * "pixel" are skipped.
 */
package app.core;

import app.game.Hurdle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;

public final class FrameBuilderTask implements Runnable {
   public final Array<AtlasRegion> frames;

   public FrameBuilderTask(Array<AtlasRegion> frames) {
      this.frames = frames;
   }

   public void run() {
      for(int index = 0; index < this.frames.size; ++index) {
         if (!this.frames.get(index).name.contains("pixel")) {
            Bitmap frame = new Bitmap();
            frame.region = new com.badlogic.gdx.graphics.g2d.Sprite(this.frames.get(index));
            frame.texture = frame.region.getTexture();
            frame.uploadTexture();
            // A name like "hurt12" gives key 12; any non-numeric text left after removing "hurt"
            // makes parseInt throw, which ends the loop.
            int id = Integer.parseInt(this.frames.get(index).name.replace("hurt", ""));
            frame.region.flip(false, true);
            Hurdle.imageCache.put(id, frame);
         }
      }

   }
}
