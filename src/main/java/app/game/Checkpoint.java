/*
 * A checkpoint entity that scrolls with the level and, when an entity with id 300 touches it,
 * saves the spawn state once. update moves it by the skater's slide distance unless the player is
 * in the die animation, raises the shared removal flag once it scrolls past the view's left edge,
 * and refreshes its hit box and animation. Placed checkpoints also log, spawn a visual effect and
 * clear the screen's pending checkpoint position; auto-placed ones activate silently.
 */
package app.game;

import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MapLayer;
import app.game.core.Point;
import app.game.core.ScreenRect;
import app.game.core.TileMap;
import app.core.Bitmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Checkpoint extends GameEntity {
   public boolean activated = false;
   public GameScreen game;
   public boolean autoPlaced;

   public Checkpoint(float x, float y, GameScreen game, boolean autoPlaced, int layer) {
      super(layer);
      this.id = 304;
      this.game = game;
      this.autoPlaced = autoPlaced;
      this.controller = new FrameAnimation(this);
      this.controller.setImages(GameAssets.checkpointImages, 450);
      this.position = new Point();
      // For a placed checkpoint x is its left edge and is shifted to the sprite centre; an
      // auto-placed one is given its centre directly.
      if (!autoPlaced) {
         this.position.x = x + this.controller.getWidth() / 2;
      } else {
         this.position.x = x;
      }

      if (!this.autoPlaced) {
         this.position.y = y + TileMap.tileSize - this.controller.getHeight() / 2;
      }

      this.velocity = new Point(4, 4);
      this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
      if (!this.autoPlaced) {
         // Overrides the earlier y: the hit-box height, not the sprite height, now puts the box
         // bottom at y + tileSize.
         this.position.y = y + TileMap.tileSize - this.hitBox.height() / 2.0F;
      } else {
         this.position.y = y;
      }

      // The new margin only takes effect once setAround rebuilds the box, which happens right away
      // and on every update.
      this.hitMarginY = -100;
      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
   }

   @Override
   public void render(SpriteBatch g) {
      MapLayer map = this.controller;
      Bitmap.drawSprite(
         g,
         map.frames[map.animation][map.frame],
         this.position.x - map.getWidth() / 2,
         this.position.y - this.controller.getHeight() / 2,
         this.scaleX
      );
   }

   @Override
   public boolean onCollision(GameEntity other) {
      if (other.id == 300) {
         this.activate();
      }

      return false;
   }

   @Override
   public void onAnimationEnd(int keyCode) {
   }

   public final void activate() {
      if (!this.activated && this.canActivate()) {
         // While the player is dying, activation is skipped without setting activated, so a later
         // touch can still activate it.
         if (GameScreen.player.controller.animation != GameConstants.dieAnim) {
            SoundManager.play(GameConstants.checkpointSoundId);
            this.game.saveSpawnState();
            if (!this.autoPlaced) {
               GameScreen.log("Checkpoint!!");
               VfxEffect.spawn(
                  VfxEffect.checkpointId, this.position.x, this.position.y, false, 1, 0, 1.0F, null, this
               );
            }

            if (!this.autoPlaced) {
               GameScreen.instance.checkpointPos = null;
            }

            this.activated = true;
         }
      }
   }

   public final boolean canActivate() {
      return true;
   }

   @Override
   public void update() {
      if (this.game.worldRenderer.player.controller.animation != GameConstants.dieAnim) {
         this.position.x = this.position.x - Skater.slideDistance * this.scaleY;
         this.position.y = this.position.y - Skater.verticalCorrection;
      }

      if (LayerManager.pendingRemoval || this.position.x + this.controller.getWidth() / 2 < this.game.levelMap.viewOffsetX) {
         LayerManager.removeRequested = true;
      }

      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      this.controller.update();
   }

   @Override
   public void onProgress(int eventId, float value, String name) {
   }
}
