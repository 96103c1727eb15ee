/*
 * A scrolling enemy sprite that SpawnerBlock creates on top of its block. Each update moves it
 * with the level unless the player is dying, raises the shared removal flag once it passes the
 * view's left edge, and refreshes its hit box and animation. Touching an entity with id 307, the
 * id SpawnerBlock uses, sets it to rest on that entity's hit-box top.
 */
package app.game;

import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MapLayer;
import app.game.core.Point;
import app.game.core.ScreenRect;
import app.core.Bitmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class HazardEnemy extends GameEntity {
   public GameScreen game;

   public HazardEnemy(float x, float y, GameScreen game, int layer) {
      super(layer);
      this.id = 308;
      this.game = game;
      this.controller = new FrameAnimation(this);
      this.controller.setImages(GameAssets.busAboveImages, 450);
      // The offset goes through percentOfScreenWidth so it follows screen scaling. Position is the sprite
      // centre.
      int offsetX = GameManager.percentOfScreenWidth(11.5F);
      // x moves right by 11.5% of the screen width plus half the sprite width, and y minus half
      // the height puts the sprite's bottom at the given y.
      this.position = new Point(x + offsetX + this.controller.getWidth() / 2, y - this.controller.getHeight() / 2);
      this.velocity = new Point();
      this.hitMarginY = 12;
      this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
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
      if (other.id == 307) {
         // Re-seated on each collision, so its bottom edge follows the block as the block moves.
         this.position.y = other.hitBox.top - this.controller.getHeight() / 2;
      }

      return false;
   }

   @Override
   public void onAnimationEnd(int keyCode) {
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
