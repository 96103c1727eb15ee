package app.core;

import app.game.Hurdle;

/**
 * Builds a Bitmap for every region whose name lacks "pixel" and caches it in Hurdle.imageCache.
 * Each remaining name must be a number once "hurt" is removed, e.g. "hurt12" becomes 12, or
 * parseInt throws.
 */
public final class FrameBuilderTask implements Runnable {
   public final c.a.a.j.a_2 frames;

   public FrameBuilderTask(c.a.a.j.a_2 frames) {
      this.frames = frames;
   }

   public void run() {
      for(int index = 0; index < this.frames.b; ++index) {
         if (!((c.a.a.f.a.g.a_2)this.frames.get(index)).i.contains("pixel")) {
            Bitmap frame = new Bitmap();
            frame.region = new c.a.a.f.a.d((c.a.a.f.a.h)this.frames.get(index));
            frame.texture = frame.region.e();
            frame.uploadTexture();
            int id = Integer.parseInt(((c.a.a.f.a.g.a_2)this.frames.get(index)).i.replace("hurt", ""));
            frame.region.a(false, true);
            Hurdle.imageCache.put(Integer.valueOf(id), frame);
         }
      }

   }
}
