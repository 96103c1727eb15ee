/*
 * Pooled skeletal-animation effect. spawn takes an instance from the shared ObjectPool, adds it to
 * the layer list if there is one and configures it through setup. Each update scrolls it with the
 * skater; when it follows a bone it first takes the bone's world position offset by the player.
 * When its animation ends it forwards the event to its owner and returns itself to the pool.
 * initPool must run before spawn, because spawn reads the pool without a null check.
 */
package app.game;

import app.core.BaseScene;
import app.core.Log;
import app.core.PlatformService;
import app.core.Scene;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.ObjectPool;
import app.game.core.Point;
import app.game.core.ScrollBar;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;

public class VfxEffect extends GameEntity {
   public static final int doubleStarsActiveId = PlatformService.idOf("doubleStarsActive");
   public static final int magnetActiveId = PlatformService.idOf("magnetActive");
   public static final int powerUpTakenId = PlatformService.idOf("powerUpTaken");
   public static final int checkpointId = PlatformService.idOf("checkpoint");
   public static final int playerRunDustId = PlatformService.idOf("playerRunDust");
   public static final int playerLandId = PlatformService.idOf("playerLand");
   public static final int playerJumpForwardId = PlatformService.idOf("playerJumpForward");
   public static final int trophyId = PlatformService.idOf("trophy");
   /**
    * One pool shared by all effects; initPool creates it on the first call and registers VfxEffect
    * with a count of 10.
    */
   public static ObjectPool pool;
   public TextureAtlas atlas;
   public SkeletonData skeletonData;
   public ScrollBar animator;
   public GameEntity owner;
   public boolean followsTarget;
   public Bone target;
   public boolean hidden;

   public VfxEffect() {
      super(0);
      this.id = 2425;
      // Every instance builds its own Scene from the shared atlas and skeleton data when
      // constructed, and pooled reuse keeps that Scene.
      this.initAnimation();
   }

   public static VfxEffect spawn(int animationId, float x, float y, boolean followsTarget, int loops, int rotation, float speed, Bone target, GameEntity owner) {
      VfxEffect effect = (VfxEffect)pool.acquire(VfxEffect.class);
      // An empty pool is logged and yields null, so callers must accept a missing effect.
      if (effect == null) {
         Log.log("VFX Pool Empty");
         return null;
      } else {
         // With no layer list the effect is still configured but is not added for update or
         // drawing.
         if (LayerManager.layers != null) {
            LayerManager.layers.add(effect);
         }

         effect.setup(animationId, x, y, followsTarget, loops, rotation, speed, target, owner);
         return effect;
      }
   }

   public static void initPool() {
      try {
         if (pool == null) {
            pool = new ObjectPool();
         }

         pool.register(VfxEffect.class, 10);
      } catch (Exception e) {
         Log.logAt("Error creating " + VfxEffect.class.getSimpleName() + " Pool", (short)4);
         e.printStackTrace();
      }
   }

   public final void setup(int animationId, float x, float y, boolean followsTarget, int loops, int rotation, float speed, Bone target, GameEntity owner) {
      // A fresh Point on every setup stops a reused instance from sharing its Point with an
      // earlier use.
      this.position = new Point();
      // When a bone is given, its world position replaces the x and y arguments.
      if (target != null) {
         this.position.x = target.getWorldX();
         this.position.y = target.getWorldY();
      } else {
         this.position.x = x;
         this.position.y = y;
      }

      this.followsTarget = followsTarget;
      this.target = target;
      this.rotation = rotation;
      this.owner = owner;
      // The speed is set as the animation state's time scale, so 2 plays the effect twice as fast.
      this.animator.scene.animationState.setTimeScale(speed);
      this.animator.setAnimation(animationId, true, loops);
      this.animator.update();
      this.animator.update();
   }

   @Override
   public void update() {
      if (this.followsTarget) {
         // The bone position is offset by the player's position, and the same update then also
         // applies the slide shift below.
         this.position.x = this.target.getWorldX() + GameScreen.player.position.x;
         this.position.y = this.target.getWorldY() + GameScreen.player.position.y;
      }

      this.position.x = this.position.x - Skater.slideDistance * this.scaleY;
      this.position.y = this.position.y - Skater.verticalCorrection;
      this.animator.update();
   }

   public void initAnimation() {
      this.atlas = GameAssets.vfxAtlas;
      this.skeletonData = GameAssets.vfxSkeleton;
      this.animator = new ScrollBar(this, new Scene(this, this.atlas, this.skeletonData));
   }

   /**
    * Requests removal from the layer, then releases the instance to the pool for reuse.
    */
   public final void returnToPool() {
      LayerManager.removeRequested = true;
      pool.release(this);
   }

   @Override
   public void render(SpriteBatch graphics) {
      if (!this.hidden) {
         BaseScene.draw(graphics, this.animator.scene.drawable);
      }
   }

   @Override
   public void onAnimationEnd(int event) {
      // The owner is notified before the effect is returned to the pool.
      if (this.owner != null) {
         this.owner.onAnimationEvent(this, event);
      }

      this.returnToPool();
   }

   @Override
   public void onProgress(int eventId, float value, String name) {
      if (this.owner != null) {
         this.owner.onAnimationDetail(this, eventId, value, name);
      }
   }

   /**
    * Clears the owner so a reused effect does not send events to the entity that spawned it
    * earlier.
    */
   public void onRecycle(Object recycled) {
      this.owner = null;
   }

   @Override
   public boolean onCollision(GameEntity other) {
      return false;
   }
}
