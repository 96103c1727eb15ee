/*
 * A block entity that falls onto level tiles and scrolls with the level, spawning a HazardEnemy on
 * its top edge when built. Each update scrolls it unless the player is dying, snaps it onto a tile
 * below, raises the shared removal flag once it passes the view's left edge, then refreshes the
 * hit box and animation.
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

public class SpawnerBlock extends GameEntity {
   public TileTable platform;
   public GameScreen game;

   public SpawnerBlock(float x, float y, GameScreen game, int layer) {
      super(layer);
      this.id = 307;
      this.game = game;
      this.controller = new FrameAnimation(this);
      this.controller.setImages(GameAssets.busBelowImages, 450);
      // x is the left edge and becomes the centre; y + tileSize minus half the height puts the
      // bottom at the tile's lower edge.
      this.position = new Point(this.controller.getWidth() / 2 + x, y + TileMap.tileSize - this.controller.getHeight() / 2);
      this.velocity = new Point();
      this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      // The enemy treats its y as its bottom, so giving it the hit-box top starts it standing on
      // the block.
      LayerManager.mainLayer.add(new HazardEnemy(x, this.hitBox.top, game, layer));
   }

   public final void snapToPlatform() {
      // Fall speed grows by 0.5 per call and caps at 8, reached after 16 calls from rest.
      this.velocity.y += 0.5F;
      if (this.velocity.y > 8.0F) {
         this.velocity.y = 8.0F;
      }

      // Probes below the box by the fall speed, using the box from the previous update because
      // setAround runs after this; without a tile the position is left unchanged.
      this.platform = this.game.levelMap.getTileAtPoint(this.position.x, this.hitBox.bottom + this.velocity.y);
      if (this.platform != null) {
         this.position.y = this.platform.origin.y - this.hitBox.height() / 2.0F;
      }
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

      this.snapToPlatform();
      if (LayerManager.pendingRemoval || this.position.x + this.controller.getWidth() / 2 < this.game.levelMap.viewOffsetX) {
         LayerManager.removeRequested = true;
      }

      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      this.controller.update();
   }

   @Override
   public void onProgress(int code, float value, String name) {
   }
}
