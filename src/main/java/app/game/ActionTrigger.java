/*
 * An invisible 64 by 64 zone that scrolls left with the slide and, on its first contact with an
 * entity whose id is 300, runs one GameScreen callback picked by its action code. onCollision sets
 * triggered and calls runAction. The next update then sees triggered and asks LayerManager to
 * remove the zone. The zone is also removed once it scrolls past the viewport's left edge.
 */
package app.game;

import app.game.core.GameEntity;
import app.game.core.GameManager;
import app.game.core.LayerManager;
import app.game.core.Point;
import app.game.core.ScreenRect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ActionTrigger extends GameEntity
{
  public int action;
  /**
   * Guards against running the action twice. It is set in onCollision and read in update to
   * request removal.
   */
  public boolean triggered;
  public GameScreen owner;
  
  public ActionTrigger(float x, float y, GameScreen owner, int action)
  {
	super(0);
    this.position = new Point(x, y);
    this.owner = owner;
    this.action = action;
    this.hitMarginX = 0;
    this.hitMarginY = 0;
    this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY, false);
    this.hitBox.setAroundSize(this, this.hitMarginX, this.hitMarginY, 64.0F, 64.0F);

    this.triggered = false;
  }

  @Override
  public boolean onCollision(GameEntity entity)
  {
    // Returns true only for the first hit by id 300. Later hits, and hits by other ids, return
    // false.
    if ((entity.id == 300) && (!this.triggered))
    {
      this.triggered = true;
      runAction(this.action);
      return true;
    }
    return false;
  }

  /**
   * Action 1 records the position, and actions 2 and 3 show help screens. Any other value does
   * nothing.
   */
  public void runAction(int actionType) {
    if (actionType == 1)
      this.owner.recordPos();
    else if (actionType == 2)
      this.owner.showCheckpointHelp();
    else if (actionType == 3) {
      this.owner.showBuyLifeHelp();
    }

  }

  @Override
  public void update()
  {
    // Scrolling stops while the owner's player plays the die animation, so the zone stays put on
    // screen.
    if (this.owner.worldRenderer.player.controller.animation != GameConstants.dieAnim) {
      this.position.x -= Skater.slideDistance* scaleY;
      this.position.y -= Skater.verticalCorrection;
    }

    if (this.triggered) {
      LayerManager.removeRequested = true;
    }

    // Removal is also requested once x falls below the value viewport returns for 0.0F.
    if (this.position.x < GameManager.viewport.adjustX(0.0F)) {
      LayerManager.removeRequested = true;
    }

    // The box is rebuilt after the move so that collisions use this frame's position.
    this.hitBox.setAroundSize(this, this.hitMarginX, this.hitMarginY, 64.0F, 64.0F);
  }

  @Override
  public void render(SpriteBatch g)
  {
  }

  @Override
  public void onAnimationEnd(int event)
  {
  }

  @Override
  public void onProgress(int eventId, float value, String name)
  {
  }
}
