package app.game;

import c.a.a.g_2;

public final class ShapeLoadTask implements Runnable {
   public final String resourceName;

   public ShapeLoadTask(String resourceName) {
      this.resourceName = resourceName;
   }

   @Override
   public void run() {
      GameAssets.loadedAtlas = new c.a.a.f.a.g(g_2.e.a(this.resourceName));
      // Raised only after loadedAtlas has been assigned on the line above.
      GameAssets.loadedFlag = true;
   }
}
