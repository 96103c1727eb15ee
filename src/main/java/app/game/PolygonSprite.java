package app.game;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

/**
 * Viewport whose geometry comes from the mesh's current shape. Each getter re-projects the shape
 * into vertices and takes axis-aligned bounds, so vertices is overwritten on every call.
 */
public class PolygonSprite implements Viewport {
   public BoundingBoxAttachment mesh;
   public Slot cachedSlot;
   public Skeleton shapeSource;
   public Bone cachedBone;
   public float[] vertices;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;

   @Override
   public float getHeight() {
      Bone bone = this.getBone();
      if (bone == null) {
         // With no bone, every getter returns Integer.MAX_VALUE as a sentinel.
         return Integer.MAX_VALUE;
      } else {
         this.mesh.computeWorldVertices(this.cachedSlot, 0, this.vertices.length, this.vertices, 0, 2);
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
   public float getScaledWidth() {
      Bone bone = this.getBone();
      if (bone == null) {
         return Integer.MAX_VALUE;
      } else {
         this.mesh.computeWorldVertices(this.cachedSlot, 0, this.vertices.length, this.vertices, 0, 2);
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
   public int getCenterX() {
      Bone bone = this.getBone();
      if (bone == null) {
         return Integer.MAX_VALUE;
      } else {
         this.mesh.computeWorldVertices(this.cachedSlot, 0, this.vertices.length, this.vertices, 0, 2);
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
   public int getCenterY() {
      Bone bone = this.getBone();
      if (bone == null) {
         return Integer.MAX_VALUE;
      } else {
         this.mesh.computeWorldVertices(this.cachedSlot, 0, this.vertices.length, this.vertices, 0, 2);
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
   public void setSizeScale(float scaleX, float scaleY) {
   }

   @Override
   public void setVisible(boolean visible) {
   }

   @Override
   public void setScale(float scale) {
   }

   @Override
   public boolean isHidden() {
      // False while no slot has been resolved, so an unloaded sprite never counts as hidden.
      return this.cachedSlot != null && this.cachedSlot.getAttachment() == null;
   }

   /**
    * Resolves bone and slot by the names read through findSlot() and sizes vertices to match mesh.getVertices().
    * Callers must ensure findSlot() is non-null.
    */
   public final void loadBone() {
      String boneName = this.findSlot().getBone().getData().getName();
      this.cachedBone = this.shapeSource.findBone(boneName);
      String slotName = this.findSlot().getData().getName();
      this.cachedSlot = this.shapeSource.findSlot(slotName);
      this.vertices = new float[this.mesh.getVertices().length];
   }

   public Bone getBone() {
      // Lazy load. While findSlot() is null, nothing is cached and null is returned. If the source
      // yields null, loading is retried on the next call.
      if (this.cachedBone == null) {
         if (this.findSlot() == null) {
            return null;
         }

         this.loadBone();
      }

      return this.cachedBone;
   }

   public PolygonSprite(BoundingBoxAttachment mesh, Skeleton shapeSource) {
      this.mesh = mesh;
      this.shapeSource = shapeSource;
   }

   @Override
   public String toString() {
      return this.mesh.getName();
   }

   @Override
   public int getWidth() {
      // Spine 3.8 attachments have no width: this is the x extent of the box's own vertices.
      float[] local = this.mesh.getVertices();
      float minX = Integer.MAX_VALUE;
      float maxX = -Integer.MAX_VALUE;
      for (int i = 0; i < local.length; i += 2) {
         minX = Math.min(minX, local[i]);
         maxX = Math.max(maxX, local[i]);
      }
      return (int)(maxX - minX);
   }

   /**
    * The slot that holds mesh in shapeSource's default skin, or null when none does. Spine 3.8
    * attachments do not keep their slot, so it is looked up through the skin.
    */
   public Slot findSlot() {
      Skin skin = this.shapeSource.getData().getDefaultSkin();
      if (skin != null) {
         for (Skin.SkinEntry entry : skin.getAttachments()) {
            if (entry.getAttachment() == this.mesh) {
               return this.shapeSource.getSlots().get(entry.getSlotIndex());
            }
         }
      }
      return null;
   }
}
