/*
 * Render-thread task that loads a texture atlas by name into Bitmap.packages and then sets
 * Bitmap.loadDone for the thread waiting in loadPackage.
 */
package app.core;

public final class PackageAddTask implements Runnable {
   public final String name;

   public PackageAddTask(String name) {
      this.name = name;
   }

   public void run() {
      Bitmap.packages.put(this.name, new com.badlogic.gdx.graphics.g2d.TextureAtlas(this.name));
      Bitmap.loadDone = true;
   }
}
