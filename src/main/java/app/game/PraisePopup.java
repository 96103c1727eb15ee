/*
 * Trophy entity (id 306), drawn at 1.5 times its size, snapped onto the ground tile beneath its
 * spawn point, scrolled with the skater and pulled toward the player while the magnet is active
 * and it is on screen. On the first contact with the player (id 300) while not dying, it plays one
 * of two sounds, adds GameConstants.stars to maxScore and counts a trophy. It then shows "+100"
 * floating text in level mode 602 or a random praise message otherwise, marks itself collected and
 * spawns the trophy VFX. globalTrophyCount is read from preferences when the class loads and again
 * on reloadTrophyCount.
 */
package app.game;

import app.core.Bitmap;
import app.core.PlatformService;
import app.core.PrefStore;
import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.RandomStrings;
import app.game.core.ScreenRect;
import app.game.core.TileMap;

public class PraisePopup extends GameEntity {
   /**
    * Integer.parseInt throws NumberFormatException if the stored string is not a whole number.
    */
   public static int globalTrophyCount = Integer.parseInt(PrefStore.getValueOr("global trophy counter", "0"));
   public GameScreen level;
   public boolean collected;
   public float pullProgress;
   public RandomStrings<String> messages;

   public PraisePopup(float x, float y, GameScreen level, int layer) {
      super(layer);
      this.id = 306;
      this.controller = new FrameAnimation(this);
      this.level = level;
      this.controller.setImages(GameAssets.trophyImages, 450);
      // Centres the popup on the tile cell that contains the spawn point.
      this.position = new Point(x + TileMap.tileSize / 2, y + TileMap.tileSize / 2);
      this.hitMarginY = 20;
      this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      // Must run after level and hitBox are set, because it reads the level's map and re-fits the
      // hit box. Snapping therefore uses hitMarginY 20, not the -120 set below.
      this.snapToGround();
      // These margins apply to every re-fit in update, so collision uses them rather than the
      // snapping margins.
      this.hitMarginX = -50;
      this.hitMarginY = -120;
      String[] praises = new String[]{"Great!!", "Awesome!!", "Nice!!", "Superb!!", "Perfect!!"};
      this.messages = new RandomStrings<>(praises);
      // Compensates for scaleX. When scaleX is 1, x is unchanged and y moves by tileSize minus
      // half the hit-box height.
      this.position.x = this.position.x - (1.0F - this.scaleX) * (this.hitBox.width() / 2.0F);
      // The pull uses a 1.5 scale factor: when scaleX is 1 the extra term vanishes, and for
      // example with tileSize 32 and a box height of 40 the popup moves down by 12.
      this.position.y = this.position.y + (TileMap.tileSize - this.hitBox.height() / 2.0F + (1.0F - this.scaleX) * this.hitBox.height());
   }

   public static void reloadTrophyCount() {
      globalTrophyCount = Integer.parseInt(PrefStore.getValueOr("global trophy counter", "0"));
   }

   @Override
   public void render(SpriteBatch graphics) {
      // Collected popups are not drawn but still update, scroll and follow the magnet.
      if (!this.collected) {
         Sprite sprite = this.controller.frames[this.controller.animation][this.controller.frame];
         // Offsets are scaled by getScale so the enlarged sprite stays centred; e.g. a 40-wide
         // sprite is drawn from 30 left of the centre.
         Bitmap.drawSprite(
            graphics,
            sprite,
            this.position.x - this.controller.getWidth() * this.getScale() / 2.0F,
            this.position.y - this.controller.getHeight() * this.getScale() / 2.0F,
            this.getScale()
         );
      }
   }

   @Override
   public void update() {
      if (this.level.worldRenderer.player.controller.animation != GameConstants.dieAnim) {
         this.position.x = this.position.x - Skater.slideDistance * this.scaleY;
         this.position.y = this.position.y - Skater.verticalCorrection;
      }

      // Unlike the coin and the block, this entity has no off-screen test and is only removed by a
      // pending layer removal or animation end event 1.
      if (LayerManager.pendingRemoval) {
         LayerManager.removeRequested = true;
      }

      if (GameScreen.player != null && GameScreen.player.magnetActive && this.isOnScreen() && this.controller.animation == 0) {
         // Same easing as the coin: 0.005 per update, capped at 1, reaching the player after 200
         // updates.
         this.pullProgress = this.pullProgress + 0.005F;
         if (this.pullProgress > 1.0F) {
            this.pullProgress = 1.0F;
         }

         this.position.x = MathUtil.lerp(this.position.x, GameScreen.player.position.x, this.pullProgress);
         this.position.y = MathUtil.lerp(this.position.y, GameScreen.player.position.y, this.pullProgress);
      }

      this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      this.controller.update();
   }

   // Places the popup on top of the tile found below its bottom edge.
   public final void snapToGround() {
      TileMap map = this.level.levelMap;
      float probeX = this.position.x;
      // Probes at the bottom edge of the scaled sprite: y plus half of 1.5 times the sprite
      // height.
      float probeY = this.position.y + this.controller.getHeight() * this.getScale() / 2.0F;
      TileTable tile = map.getTileAtPoint(probeX, probeY);
      if (tile != null) {
         // Only runs when a tile is found; with no tile the popup keeps its centred spawn
         // position.
         this.position.y = tile.origin.y - this.hitBox.height() / 2.0F;
         this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      }
   }

   /**
    * Fixed scale used for drawing, for the ground probe and for the position compensation in the
    * constructor.
    */
   public float getScale() {
      return 1.5F;
   }

   public final boolean isOnScreen() {
      // Uses the right edge (x plus the full getWidth value) against the scaled screen width, but
      // uses the centre for the other three sides.
      return this.position.x + this.controller.getWidth() < app.game.core.GameManager.viewport.camera.x + app.game.core.GameManager.viewport.camera.width
         && this.position.x > app.game.core.GameManager.viewport.camera.x
         && this.position.y > app.game.core.GameManager.viewport.camera.y
         && this.position.y < app.game.core.GameManager.viewport.camera.y + app.game.core.GameManager.viewport.camera.height;
   }

   @Override
   public boolean onCollision(GameEntity other) {
      if (other.id == 300) {
         if (this.level.worldRenderer.player.controller.animation != GameConstants.dieAnim) {
            // Blocks further credit once collected, because the popup stays in the layer after
            // pickup.
            if (this.collected) {
               return false;
            }

            if (PlatformService.randomInt(2) == 0) {
               SoundManager.play(GameConstants.trophySoundId);
            } else {
               SoundManager.play(GameConstants.trophy2SoundId);
            }

            // The bonus may be 0, in which case the score is unchanged and no floating text
            // appears.
            LevelData.maxScore = LevelData.maxScore + GameConstants.stars;
            if (GameConstants.stars != 0) {
               GameScreen.showFloatingText("+" + GameConstants.stars, this.position.x, GameScreen.player.hitBox.right, true);
            }

            LevelData.levelTrophies++;
            // In level mode 602 the fixed "+100" text replaces the random praise message.
            if (GameScreen.levelMode == 602) {
               if (LayerManager.messages.font != GameManager.gameplayFont) {
                  LayerManager.messages.font = GameManager.gameplayFont;
               }

               GameScreen.showFloatingText("+100", this.position.x, GameScreen.player.hitBox.right, true);
            } else {
               GameScreen.showMessage(this.messages.next());
            }

            this.collected = true;
            // The trophy VFX plays once at speed 1 with the player as owner, so the player
            // receives its animation events.
            VfxEffect.spawn(VfxEffect.trophyId, this.position.x, this.position.y, false, 1, 0, 1.0F, null, GameScreen.player);
         }
      }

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
