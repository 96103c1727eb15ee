package app.game;

/**
 * Viewport whose geometry comes from the mesh's current shape. Each getter re-projects the shape
 * into vertices and takes axis-aligned bounds, so vertices is overwritten on every call.
 */
public class PolygonSprite implements Viewport {
   public c.b.a.a.e mesh;
   public c.b.a.v cachedBody;
   public c.b.a.k shapeSource;
   public c.b.a.e cachedShape;
   public float[] vertices;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;

   @Override
   public float getHeight() {
      c.b.a.e shape = this.getShape();
      if (shape == null) {
         // With no shape, every getter returns Integer.MAX_VALUE as a sentinel.
         return Integer.MAX_VALUE;
      } else {
         this.mesh.a(shape, this.vertices);
         // Bounds start inverted so the first vertex replaces them. Vertices holds x,y pairs,
         // hence the step of 2.
         float minX = Integer.MAX_VALUE;
         float maxX = -Integer.MAX_VALUE;
         float minY = Integer.MAX_VALUE;
         float maxY = -Integer.MAX_VALUE;

         for (int i = 0; i < this.vertices.length; i += 2) {
            float x = this.vertices[i];
            float y = this.vertices[i + 1];
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
         }

         // Scaled vertical extent: y from 10 to 40 with scaleY 2 gives 60.
         return (maxY - minY) * this.scaleY;
      }
   }

   @Override
   public float getRotation() {
      c.b.a.e shape = this.getShape();
      if (shape == null) {
         return Integer.MAX_VALUE;
      } else {
         this.mesh.a(shape, this.vertices);
         float minX = Integer.MAX_VALUE;
         float maxX = -Integer.MAX_VALUE;
         float minY = Integer.MAX_VALUE;
         float maxY = -Integer.MAX_VALUE;

         for (int i = 0; i < this.vertices.length; i += 2) {
            float x = this.vertices[i];
            float y = this.vertices[i + 1];
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
         }

         // Scaled horizontal extent. AimAssist uses this value as the target's width.
         return (maxX - minX) * this.scaleX;
      }
   }

   @Override
   public int getFrame() {
      c.b.a.e shape = this.getShape();
      if (shape == null) {
         return Integer.MAX_VALUE;
      } else {
         this.mesh.a(shape, this.vertices);
         float minX = Integer.MAX_VALUE;
         float maxX = -Integer.MAX_VALUE;
         float minY = Integer.MAX_VALUE;
         float maxY = -Integer.MAX_VALUE;

         for (int i = 0; i < this.vertices.length; i += 2) {
            float x = this.vertices[i];
            float y = this.vertices[i + 1];
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
         }

         // Centre x, truncated by the int cast with no scale applied: minX 3 and maxX 8 give
         // (int)5.5 = 5.
         return (int)(minX + (maxX - minX) / 2.0F);
      }
   }

   @Override
   public int getState() {
      c.b.a.e shape = this.getShape();
      if (shape == null) {
         return Integer.MAX_VALUE;
      } else {
         this.mesh.a(shape, this.vertices);
         float minX = Integer.MAX_VALUE;
         float maxX = -Integer.MAX_VALUE;
         float minY = Integer.MAX_VALUE;
         float maxY = -Integer.MAX_VALUE;

         for (int i = 0; i < this.vertices.length; i += 2) {
            float x = this.vertices[i];
            float y = this.vertices[i + 1];
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
         }

         return (int)(minY + (maxY - minY) / 2.0F);
      }
   }

   /**
    * The three setters below do nothing, so AimAssist's show, hide and pulse-scale calls leave
    * this sprite unchanged.
    */
   @Override
   public void setPosition(float x, float y) {
   }

   @Override
   public void setVisible(boolean x) {
   }

   @Override
   public void setScale(float scale) {
   }

   @Override
   public boolean isActive() {
      // False while no body has been resolved, so an unloaded sprite never counts as active.
      return this.cachedBody != null && this.cachedBody.a() == null;
   }

   /**
    * Resolves shape and body by ids read through mesh.c and sizes vertices to match mesh.h().
    * Callers must ensure mesh.c is non-null.
    */
   public final void loadShape() {
      String actorId = this.mesh.c.c().a().b();
      this.cachedShape = this.shapeSource.a(actorId);
      String parentId = this.mesh.c.e().c();
      this.cachedBody = this.shapeSource.b(parentId);
      this.vertices = new float[this.mesh.h().length];
   }

   public c.b.a.e getShape() {
      // Lazy load. While mesh.c is null, nothing is cached and null is returned. If the source
      // yields null, loading is retried on the next call.
      if (this.cachedShape == null) {
         if (this.mesh.c == null) {
            return null;
         }

         this.loadShape();
      }

      return this.cachedShape;
   }

   public PolygonSprite(c.b.a.a.e mesh, c.b.a.k shapeSource) {
      this.mesh = mesh;
      this.shapeSource = shapeSource;
   }

   @Override
   public String toString() {
      return this.mesh.f();
   }

   @Override
   public int getWidth() {
      return this.mesh.getWidth();
   }
}
