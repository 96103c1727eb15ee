package app.core;

/**
 * loadDone is shared with PackageAddTask, so only one of these waits should be pending at a time.
 */
public class FilterTask implements Runnable {
   public final Bitmap sprite;

   public FilterTask(Bitmap sprite) {
      this.sprite = sprite;
   }

   public void run() {
      c.a.a.f.g texture = this.sprite.texture;
      c.a.a.f.m.a_2 minFilter = c.a.a.f.m.a_2.Linear;
      c.a.a.f.m.a_2 magFilter = c.a.a.f.m.a_2.Linear;
      texture.a(minFilter, magFilter);
      Bitmap.loadDone = true;
   }
}
