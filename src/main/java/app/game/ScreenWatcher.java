/*
 * An invisible entity that shakes the screen with its fixed strength on each update while its
 * position lies strictly inside the screen rectangle. setup must run before update, since it
 * creates position and center; update then scrolls the position with the level without checking
 * the player's state.
 */
package app.game;

import app.game.core.GameEntity;
import app.game.core.GameManager;
import app.game.core.Point;
import app.game.core.TileMap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenWatcher extends GameEntity {
   public float strength;
   public Point center;

   public ScreenWatcher(float strength) {
      super(0);
      this.strength = strength;
   }

   public void setup(int type, float x, float y) {
      this.id = type;
      this.position = new Point();
      this.center = new Point();
      // Centres the watcher on the tile whose corner is x, y; center keeps that starting point
      // while position moves.
      this.center.x = x + TileMap.tileSize / 2;
      this.center.y = y + TileMap.tileSize / 2;
      this.position.x = this.center.x;
      this.position.y = this.center.y;
   }

   @Override
   public boolean onCollision(GameEntity other) {
      return false;
   }

   @Override
   public void render(SpriteBatch g) {
   }

   @Override
   public void onAnimationEnd(int keyCode) {
   }

   @Override
   public void update() {
      this.position.x = this.position.x - Skater.slideDistance * this.scaleY;
      this.position.y = this.position.y - Skater.verticalCorrection;
      if (this.isOnScreen()) {
         GameScreen.instance.shakeScreen(this.strength);
      }
   }

   @Override
   public void onProgress(int code, float value, String name) {
   }

   public boolean isOnScreen() {
      return this.position.x > 0.0F && this.position.x < GameManager.screenWidth && this.position.y > 0.0F && this.position.y < GameManager.screenHeight;
   }
}
