/*
 * Block entity (id 310) whose bottom is placed on the tile below its spawn y. It cycles through
 * the start-point images, scrolls left with the skater unless the player is dying, and requests
 * removal once its right edge passes the view's left offset. It takes no action on collision.
 */
package app.game;

import app.core.Bitmap;
import app.core.Sprite;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.Point;
import app.game.core.ScreenRect;
import app.game.core.TileMap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class FallingBlock extends GameEntity {
   public GameScreen level;

   public FallingBlock(float x, float y, GameScreen level) {
      super(0);
      this.id = 310;
      this.level = level;
      this.controller = new FrameAnimation(this);
      this.controller.setImages(GameAssets.startPointImages, 450);
      this.position = new Point();
      this.position.x = x + this.controller.getWidth() / 2;
      // This first y uses the sprite height; it is replaced below once the hit box exists and its
      // height is known.
      this.position.y = TileMap.tileSize + y - this.controller.getHeight() / 2;
      this.velocity = new Point(4, 4);
      this.hitMarginY = 10;
      this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
      // The bottom sits on the tile below y. For example, y=64, tileSize=32 and hit-box height 20
      // give 64+32-10=86. The box is then re-fitted to the new y.
      this.position.y = y + TileMap.tileSize - this.hitBox.height() / 2.0F;
      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
   }

   @Override
   public void render(SpriteBatch graphics) {
      Sprite sprite = this.controller.frames[this.controller.animation][this.controller.frame];
      Bitmap.drawSprite(graphics, sprite, this.position.x - this.controller.getWidth() / 2, this.position.y - this.controller.getHeight() / 2, this.scaleX);
   }

   @Override
   public void update() {
      // Reads the static GameScreen.player, which must be non-null whenever this entity updates.
      if (GameScreen.player.controller.animation != GameConstants.dieAnim) {
         this.position.x = this.position.x - Skater.slideDistance * this.scaleY;
         this.position.y = this.position.y - Skater.verticalCorrection;
      }

      // Uses the right edge, so the block is only dropped after it has fully left the view on the
      // left.
      if (LayerManager.pendingRemoval || this.position.x + this.controller.getWidth() / 2 < this.level.levelMap.viewOffsetX) {
         LayerManager.removeRequested = true;
      }

      // The hit box is re-fitted after every move so collision tests use the current position.
      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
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
