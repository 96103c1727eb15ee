package app.game.core;

import app.core.Bitmap;
import app.core.Sprite;
import app.core.Scene;

/**
 * Plays the animations of its owner entity. setSprites and setImages do nothing unless a subclass overrides them.
 */
public abstract class MapLayer
{
    public Scene             scene;
    public GameEntity        owner;
    public int               animation;

    public int               frame;
    public int               loops;
    public Sprite[][]        frames;
    public int[][]           frameDurations;



    public abstract void update();

    public abstract void setAnimation( int animation, boolean force, int loops);

    public abstract int getHeight();

    public abstract int getWidth();

    public void setSprites( Sprite[] array, int size){
    }

    public void setImages( Bitmap[] array, int size){
    }

    public MapLayer(){}

}
