package app.core;

/**
 * loadDone is set after the put so that loadPackage sees the package once it stops waiting.
 */
public final class PackageAddTask implements Runnable {
   public final String name;

   public PackageAddTask(String name) {
      this.name = name;
   }

   public void run() {
      Bitmap.packages.put(this.name, new c.a.a.f.a.g(this.name));
      Bitmap.loadDone = true;
   }
}
