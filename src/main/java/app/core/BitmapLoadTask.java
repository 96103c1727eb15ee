package app.core;

import c.a.a.g_2;

/**
 * Sets loaded only after the texture, because the waiting Bitmap constructor stops polling as soon
 * as loaded flips.
 */
public class BitmapLoadTask implements Runnable {
   public final Bitmap target;
   public final String path;

   public BitmapLoadTask(Bitmap target, String path) {
      this.target = target;
      this.path = path;
   }

   public void run() {
      this.target.texture = new c.a.a.f.m(g_2.e.a(this.path));
      this.target.loaded = true;
   }
}
