/*
 * Rotated spark effect (id 311) with no hit box that tracks the player. Each update, while the
 * player is not dying, it moves to the player's x and hit-box bottom and shifts by an offset
 * chosen from the player's current stunt animation. The same tracking happens after the level is
 * finished, even during the die animation. It never requests its own removal; instead it clears
 * LayerManager.dialogOpen when the player is neither landing nor sliding, or when it lies outside
 * the horizontal view.
 */
package app.game;

import app.core.Bitmap;
import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.Point;

public class SpinningPickup extends GameEntity {
   public Skater player;
   public GameScreen level;
   public float angle;

   public SpinningPickup(float x, float y, GameScreen level, int animation, float angle) {
      super(0);
      this.id = 311;
      this.level = level;
      // Captures the static player at construction, so the player must exist before any spark is
      // created.
      this.player = GameScreen.player;
      this.angle = angle;
      this.controller = new FrameAnimation(this);
      this.controller.setSprites(GameAssets.sparkBitmaps, 200);
      this.controller.setAnimation(0, false, -1);
      // Adds 2.08 percent of the screen height, e.g. about 15 on a 720-high screen, before the
      // stunt offset is applied.
      this.position = new Point(x, y + GameManager.percentOfScreenHeight(2.08F));
      this.alignToAnimation(animation);
      this.velocity = new Point(6, 6);
      this.hitMarginY = 15;
      // No hit box is kept, so the spark takes part in no overlap test and onCollision always
      // returns false.
      this.hitBox = null;
   }

   @Override
   public void render(SpriteBatch graphics) {
      Sprite sprite = this.controller.frames[this.controller.animation][this.controller.frame];
      float left = this.position.x - (this.controller.getWidth() / 2);
      float top = this.position.y - (this.controller.getHeight() / 2);
      // Width and height come from the current frame's bitmap rather than from the controller, so
      // the rotation origin follows each frame's own size.
      int width = this.controller.frames[this.controller.animation][this.controller.frame].bitmap.getWidth();
      int halfWidth = width / 2;
      int height = this.controller.frames[this.controller.animation][this.controller.frame].bitmap.getHeight();
      Bitmap.drawSpriteRotated(graphics, sprite, left, top, halfWidth, height, this.angle, 1.0F, 1.0F);
   }

   // Shifts the effect so it lines up with the player's current stunt animation.
   public final void alignToAnimation(int animation) {
      // Offsets are screen percentages and scale with resolution; e.g. on a 1280-wide screen 2.5
      // percent is 32.
      if (animation == GameConstants.slopeUpStunt45Anim) {
         this.position.x = this.position.x + GameManager.percentOfScreenWidth(2.5F);
         this.position.y = this.position.y - GameManager.percentOfScreenHeight(2.0F);
      } else if (animation == GameConstants.slopeUpStunt30Anim) {
         this.position.x = this.position.x + GameManager.percentOfScreenWidth(2.0F);
         this.position.y = this.position.y - GameManager.percentOfScreenHeight(1.0F);
      } else if (animation == GameConstants.slopeDownStunt45Anim) {
         this.position.x = this.position.x - GameManager.percentOfScreenWidth(4.0F);
         this.position.y = this.position.y - GameManager.percentOfScreenHeight(5.0F);
      } else if (animation == GameConstants.slopeDownStunt30Anim) {
         this.position.x = this.position.x - GameManager.percentOfScreenWidth(3.75F);
         this.position.y = this.position.y - GameManager.percentOfScreenHeight(2.0F);
      } else if (animation == GameConstants.stunt4Anim) {
         // Any other animation leaves the position unchanged.
         this.position.x = this.position.x + GameManager.percentOfScreenWidth(1.5F);
      }
   }

   @Override
   public void update() {
      // Cleared on any frame where the player's animation is neither a landing nor a slide state.
      if (!this.player.isLandingState(this.player.controller.animation) && !this.player.isSlideState(this.player.controller.animation)) {
         LayerManager.dialogOpen = false;
      }

      // While the player is dying, tracking stops and the spark keeps its last position.
      if (GameScreen.player.controller.animation != GameConstants.dieAnim) {
         this.position.x = this.player.position.x;
         this.position.y = this.player.hitBox.bottom;
         this.alignToAnimation(this.player.controller.animation);
      }

      // The spark is outside the view when its right edge is left of the view offset or its left
      // edge is beyond the screen width.
      if (LayerManager.pendingRemoval
         || this.position.x + (this.controller.getWidth() / 2) < this.level.levelMap.viewOffsetX
         || this.position.x - (this.controller.getWidth() / 2) > app.game.core.GameManager.screenWidth) {
         LayerManager.dialogOpen = false;
      }

      // After the level is finished the spark keeps tracking the player, even during the die
      // animation.
      if (LevelData.finished) {
         this.position.x = this.player.position.x;
         this.position.y = this.player.hitBox.bottom;
         this.alignToAnimation(this.player.controller.animation);
      }

      this.controller.update();
   }

   @Override
   public boolean onCollision(GameEntity other) {
      return false;
   }

   @Override
   public void onAnimationEnd(int event) {
   }

   @Override
   public void onProgress(int eventId, float value, String name) {
   }
}
