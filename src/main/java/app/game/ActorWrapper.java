/*
 * A GameEntity shell that only holds a SnowParticles reference: rendering, updating and every
 * callback do nothing, and it declines every collision by returning false.
 */
package app.game;

import app.game.core.GameEntity;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ActorWrapper extends GameEntity {
   public final SnowParticles source;

   public ActorWrapper(SnowParticles source, int layer) {
      super(layer);
      this.source = source;
   }

   @Override
   public void render(SpriteBatch g) {
   }

   @Override
   public boolean onCollision(GameEntity other) {
      return false;
   }

   @Override
   public void update() {
   }

   @Override
   public void onAnimationEnd(int keyCode) {
   }

   @Override
   public void onProgress(int eventId, float value, String name) {
   }
}
