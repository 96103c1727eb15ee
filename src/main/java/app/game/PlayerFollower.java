/*
 * An invisible follower eases each frame toward a point behind and above the player and carries
 * the player's magnet effect with it. When its 14-count timer expires, it turns the magnet off,
 * reverts power-up effect 6 and requests its own removal.
 */
package app.game;

import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MathUtil;
import app.game.core.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PlayerFollower extends GameEntity
{

  public FrameTimer delay;

  public PlayerFollower(float x, float y, int id)
  {
	super(id);
    this.position = new Point(x, y);
    GameAssets.loadMagnetFollowerImage();
    this.controller = new FrameAnimation(this);
    this.controller.setImages(GameAssets.magnetFollowerImages, 500);

    // The timer starts as soon as the follower is built.
    this.delay = new FrameTimer(14);
    delay.start();
  }

  @Override
  public void update() {
    // On expiry the follower still moves this frame, so the magnet effect tracks it once more.
    if (this.delay.tick()) {
      GameScreen.player.magnetActive = false;

      LayerManager.removeRequested = true;

      this.delay.stop();

      PowerUpEffects.revertEffect(6);
    }
    // The target is 80 pixels behind the player's next x, and 1.1 times the player's frame height
    // above the player.
    float targetX = GameScreen.player.position.x + GameScreen.player.velocity.x - 80;
    float targetY = GameScreen.player.position.y - GameScreen.player.controller.getHeight() * 1.1f;

    // Each frame closes 10% of the remaining gap: starting from 0 toward 100, x goes to 10, then
    // 19.
    this.position.x = MathUtil.lerp(this.position.x, targetX, 0.1f);
    this.position.y = MathUtil.lerp(this.position.y, targetY, 0.1f);

    this.controller.update();

    if (GameScreen.player.magnetEffect != null) {
      GameScreen.player.magnetEffect.position.x = this.position.x;
      GameScreen.player.magnetEffect.position.y = this.position.y;
    }
  }

  @Override
  public void onAnimationEnd(int id) {
  }

  @Override
  public void onProgress(int frame, float detail, String value)
  {
  }

  @Override
  public void render(SpriteBatch g) {
  }

  @Override
  public boolean onCollision(GameEntity other) {
    return false;
  }
}
