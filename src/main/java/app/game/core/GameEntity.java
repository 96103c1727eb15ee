/*
 * Base for level objects kept in LayerManager's lists: each frame they get update and render.
 * checkCollisions calls onCollision on both the player and any entity whose hit box passes its
 * test. The animation and frame-end callbacks do nothing unless a subclass overrides them.
 */
package app.game.core;

import app.core.ProgressListener;
import app.game.GameConstants;
import app.game.VfxEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class GameEntity implements ProgressListener
{
    public MapLayer             controller;
    public int                  hitMarginY;
    public float                scaleX          = 1;
    public float                scaleY          = 1;
    public int                  hitMarginX;
    public float                rotation;
    public boolean              dead;
    public Point                position;
    public Point                velocity;
    public int                  id;
    /**
     * A null hitBox leaves the entity out of LayerManager.checkCollisions.
     */
    public ScreenRect           hitBox;


    /**
     * level indexes both GameConstants tables, so it must be a valid index in each. scaleX comes
     * from scoreMultipliers and scaleY from trickMultipliers.
     */
    public GameEntity( int level)
    {
        scaleX = GameConstants.scoreMultipliers[level];
        scaleY = GameConstants.trickMultipliers[level];
    }

    public abstract void render( SpriteBatch g );

    public abstract void update();

    public abstract boolean onCollision( GameEntity collided );

    public abstract void onAnimationEnd( int animationId);

    public void onAnimationDetail( VfxEffect effect, int eventId, float value, String name){

    }

    @Override
    public void onAnimationEvent( VfxEffect effect, int event){

    }

    @Override
    public void onFrameEnd(){

    }

}
