/*
 * Spring entity (id 305) that scrolls with the skater and reacts to contact with the player (id
 * 300) while the player is not dying. A contact that passes the position test below kills the
 * player. Otherwise, on the first such contact, it plays one of two spring sounds, plays its
 * second image set once and launches the player. The flag set on launch is never cleared, so each
 * spring launches at most once, but the kill branch is checked before it on every contact.
 */
package app.game;

import app.core.Bitmap;
import app.core.PlatformService;
import app.core.Sprite;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.Point;
import app.game.core.ScreenRect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class FinishFlag extends GameEntity {
   public GameScreen level;
   public Skater player;
   /**
    * Set on the first launch; later contacts no longer launch the player.
    */
   public boolean triggered = false;

   public FinishFlag(float x, float y, GameScreen level, int layer) {
      super(layer);
      this.id = 305;
      this.controller = new FrameAnimation(this);
      this.controller.setImages(GameAssets.idleSpringImages, 450);
      // Two image sets are registered. setAnimation(1, ...) on trigger plays the second one once.
      this.controller.setImages(GameAssets.animatedSpringImages, 100);
      this.level = level;
      this.position = new Point(x + this.controller.getWidth() / 2, y + this.controller.getHeight() / 2);
      this.velocity = new Point(3, 3);
      this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      // The player is taken from the level's worldRenderer.player, not from GameScreen.player.
      this.player = level.worldRenderer.player;
   }

   @Override
   public void render(SpriteBatch graphics) {
      Sprite sprite = this.controller.frames[this.controller.animation][this.controller.frame];
      Bitmap.drawSprite(graphics, sprite, this.position.x - this.controller.getWidth() / 2, this.position.y - this.controller.getHeight() / 2, this.scaleX);
   }

   @Override
   public void update() {
      // Scrolling stops while the player plays the die animation, so the spring freezes in place
      // on death.
      if (this.player.controller.animation != GameConstants.dieAnim) {
         this.position.x = this.position.x - Skater.slideDistance * this.scaleY;
         this.position.y = this.position.y - Skater.verticalCorrection;
      }

      // Removed once its right edge is past the view's left offset or when removal is pending for
      // the whole layer.
      if (this.position.x + this.controller.getWidth() / 2 < this.level.levelMap.viewOffsetX || LayerManager.pendingRemoval) {
         LayerManager.removeRequested = true;
      }

      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      this.controller.update();
   }

   @Override
   public boolean onCollision(GameEntity other) {
      if (other.id == 300) {
         if (this.player.controller.animation != GameConstants.dieAnim) {
            // Touching from below kills the player; landing on top launches him once.
            if (this.player.position.y >= this.hitBox.right) {
               this.player.die();
            } else if (!this.triggered) {
               this.playRandomCue();
               // Second image set, played once with loop count 1; onAnimationEnd does nothing, so
               // the spring stays in the level after it has played.
               this.controller.setAnimation(1, false, 1);
               this.player.launch();
               this.triggered = true;
            }
         }
      }

      return false;
   }

   public final void playRandomCue() {
      // A result of 0 picks the first spring sound and any other result picks the second.
      if (PlatformService.randomInt(2) == 0) {
         SoundManager.play(GameConstants.springSoundId);
      } else {
         SoundManager.play(GameConstants.spring2SoundId);
      }
   }

   @Override
   public void onAnimationEnd(int event) {
   }

   @Override
   public void onProgress(int eventId, float value, String name) {
   }
}
