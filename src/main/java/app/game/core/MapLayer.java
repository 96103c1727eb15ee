package app.game.core;

import app.core.Bitmap;
import app.core.Sprite;
import app.core.Scene;

/**
 * A grid of tiles. setTiles and setImages do nothing unless a subclass overrides them.
 */
public abstract class MapLayer
{
    public Scene             tileSet;
    public GameEntity        owner;
    public int               columns;

    public int               rows;
    public int               tileSize;
    public Sprite[][]        tiles;
    public int[][]           tileIndex;



    public abstract void reset();

    public abstract void setTile( int col, boolean row, int tileIndex);

    public abstract int getHeight();

    public abstract int getWidth();

    public void setTiles( Sprite[] array, int size){
    }

    public void setImages( Bitmap[] array, int size){
    }

    public MapLayer(){}

}
