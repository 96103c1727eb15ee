/*
 * Coin entity (id 301) that scrolls left with the skater, sways while idle, and is pulled toward
 * the player while the magnet is active and it is on camera. On contact with an entity of id 300
 * it credits stars, switches to its second animation and requests removal when that animation
 * ends. Idle coins read a static frameIndex that advanceFrame steps at frameDelay intervals, so
 * all idle coins show the same frame; collected coins use their own controller frame. frameDelay,
 * targetY and lastFrameTime are shared by all instances and restored by resetStaticState, which
 * leaves frameIndex unchanged.
 */
package app.game;

import app.core.Bitmap;
import app.core.PlatformService;
import app.core.Sprite;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.ScreenRect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AnimatedCoin extends GameEntity {
   /**
    * Milliseconds between shared frame steps; each constructor sets it so that one full idle cycle
    * takes about 500 ms.
    */
   public static int frameDelay = 1000;
   /**
    * Shared vertical anchor used only in level mode 602; it is reset to a coin's hit-box bottom
    * and then raised by three quarters of a font line on each pickup.
    */
   public static float targetY = -1.0F;
   public static int frameIndex = 0;
   public static long lastFrameTime = 0L;
   public GameScreen level;
   public float easeProgress;
   public boolean collected;

   public AnimatedCoin(float x, float y, GameScreen level, int layer) {
      super(layer);
      this.id = 301;
      // Integer division: with 10 star frames this gives 50 ms per frame, and with more than 500
      // frames it gives 0.
      frameDelay = 500 / GameAssets.starAnimFrames.length;
      this.controller = new FrameAnimation(this);
      // Star frames are registered first and become animation 0, the idle spin; blow frames become
      // animation 1, played on collection.
      this.controller.setSprites(GameAssets.starAnimFrames, 1000);
      this.controller.setSprites(GameAssets.blowAnimFrames, 500);
      this.controller.setAnimation(0, false, -1);
      this.level = level;
      // Both offsets use getWidth, so the y offset is half the sprite width rather than half its
      // height.
      this.position = new Point(x + this.controller.getWidth() / 2, y + this.controller.getWidth() / 2);
      this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      // The sway offset is added after the hit box was fitted, so the box lags until the first
      // update re-fits it.
      this.position.y = this.position.y + GameScreen.swayOffset;
      // The hit box was fitted above with the default margins. Every later setAround uses
      // -100, -100.
      this.hitMarginX = -100;
      this.hitMarginY = -100;
   }

   public static void resetStaticState() {
      frameDelay = 1000;
      targetY = -1.0F;
      lastFrameTime = 0L;
   }

   // All idle coins share one frame counter so they spin in sync.
   public static void advanceFrame() {
      long now = PlatformService.currentTimeMillis();
      // At most one frame step happens per call, however much time has passed; with a 50 ms delay,
      // a step needs more than 50 ms since the last step.
      if (now - lastFrameTime > frameDelay) {
         frameIndex++;
         if (frameIndex == GameAssets.starAnimFrames.length) {
            frameIndex = 0;
         }

         lastFrameTime = now;
      }
   }

   @Override
   public void render(SpriteBatch graphics) {
      if (this.controller.animation == 0) {
         // Idle coins ignore controller.frame and use the shared frameIndex.
         Sprite sprite = this.controller.frames[0][frameIndex];
         float left = this.position.x - this.controller.getWidth() / 2;
         float top = this.position.y - this.controller.getHeight() / 2;
         Bitmap.drawSprite(graphics, sprite, left, top, this.scaleX);
      } else {
         Sprite sprite = this.controller.frames[this.controller.animation][this.controller.frame];
         float left = this.position.x - this.controller.getWidth() / 2;
         float top = this.position.y - this.controller.getHeight() / 2;
         Bitmap.drawSprite(graphics, sprite, left, top, this.scaleX);
      }
   }

   @Override
   public void update() {
      if (this.controller.animation == 0) {
         // Only idle coins sway; once the blow animation starts, the coin stops moving vertically
         // with the sway.
         this.position.y = this.position.y + GameScreen.sway;
      }

      // Scrolling stops while the player plays the die animation, so coins freeze in place on
      // death.
      if (this.level.worldRenderer.player.controller.animation != GameConstants.dieAnim) {
         this.position.x = this.position.x - Skater.slideDistance * this.scaleY;
         this.position.y = this.position.y - Skater.verticalCorrection;
      }

      // The test uses the coin's centre, so a coin is dropped once half of it has passed the
      // view's left offset.
      if (LayerManager.pendingRemoval || this.position.x < this.level.levelMap.viewOffsetX) {
         LayerManager.removeRequested = true;
      }

      if (GameScreen.player != null && GameScreen.player.magnetActive && this.isOnCamera() && this.controller.animation == 0) {
         // Progress grows by 0.005 per update and is capped at 1, so after 200 magnet updates the
         // lerp places the coin exactly on the player.
         this.easeProgress = this.easeProgress + 0.005F;
         if (this.easeProgress > 1.0F) {
            this.easeProgress = 1.0F;
         }

         // Each lerp starts from the coin's current position, so the pull speeds up as
         // easeProgress rises.
         this.position.x = MathUtil.lerp(this.position.x, GameScreen.player.position.x, this.easeProgress);
         this.position.y = MathUtil.lerp(this.position.y, GameScreen.player.position.y, this.easeProgress);
      }

      // This re-fit and every later one uses the -100 margins set in the constructor.
      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      if (this.controller.animation == 0) {
         advanceFrame();
      } else {
         this.controller.update();
      }
   }

   public final boolean isOnCamera() {
      return this.position.x > app.game.core.GameManager.viewport.camera.x && this.position.x < app.game.core.GameManager.viewport.camera.x + app.game.core.GameManager.viewport.camera.width * 0.8F;
   }

   @Override
   public boolean onCollision(GameEntity other) {
      if (other.id == 300) {
         if (this.level.worldRenderer.player.controller.animation != GameConstants.dieAnim) {
            // Prevents double crediting while the blow animation is still playing and the boxes
            // still overlap.
            if (this.collected) {
               return false;
            }

            SoundManager.play(GameConstants.starSoundId);
            // With double stars active the pickup is only counted in pendingDoubleStars and
            // neither levelStars nor StarCounter changes; the doubler adds 2, otherwise 1 is
            // added.
            if (GameConstants.doubleStarsActive) {
               LevelData.pendingDoubleStars++;
            } else if (GameConstants.starDoubler) {
               LevelData.levelStars += 2;
               StarCounter.addStars(2);
            } else {
               LevelData.levelStars++;
               StarCounter.addStars(1);
            }

            if (GameScreen.levelMode == 602) {
               // A new stacking column starts when no messages are showing or more than four are
               // queued; otherwise each message is placed above the previous one.
               if (LayerManager.messages.messageList.size() == 0 || LayerManager.messages.messageList.size() > 4) {
                  targetY = this.hitBox.bottom;
               }

               targetY -= GameManager.gameplayFont.getLineHeight() * 3 / 4;
               if (LayerManager.messages.font != GameManager.gameplayFont) {
                  LayerManager.messages.font = GameManager.gameplayFont;
               }

               GameScreen.showMessage("+10*");
            }

            // Moves the coin to where the player will be after its next velocity step, so the blow
            // effect plays at the player.
            this.position.x = other.position.x + other.velocity.x;
            // Plays once with loop count 1; its end event 1 triggers the removal in
            // onAnimationEnd.
            this.controller.setAnimation(1, false, 1);
            this.collected = true;
         }
      }

      // Always returns false, whether or not the coin was collected.
      return false;
   }

   @Override
   public void onAnimationEnd(int event) {
      if (event == 1) {
         LayerManager.removeRequested = true;
      }
   }

   @Override
   public void onProgress(int eventId, float value, String name) {
   }
}
