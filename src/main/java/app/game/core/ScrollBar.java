package app.game.core;

import app.core.Scene;
import com.esotericsoftware.spine.Bone;

public class ScrollBar extends MapLayer {
    public Bone viewport;

    public ScrollBar(GameEntity entity, Scene scene) {
        owner = entity;
        tileSet = scene;
        tileSet.entity = entity;
        viewport = tileSet.drawable.getRootBone();
    }

    @Override
    public void setTile(int tile, boolean yMax, int windowNow) {
        // The animation is reapplied when the tile changes, or when it is unchanged and yMax is
        // true. tileSize records windowNow only when that happens.
        if (columns == tile && yMax || columns != tile) {
            tileSet.setLayer(tile, windowNow != 1);
            tileSize = windowNow;
        }

        columns = tile;
    }

    @Override
    public int getWidth() {
        // An owner with id 300 reports a fixed width and height of 100, whatever its bounds.
        if (owner.id == 300) {
            return 100;
        } else {
            return (int) tileSet.updater.getWidth();
        }
    }

    @Override
    public void reset() {
        tileSet.drawable.setX(owner.position.x);
        tileSet.drawable.setY(owner.position.y);
        viewport.setRotation(owner.alpha);
        // onKeyEvent fires only after tileSet reports complete and tileSize is not negative.
        if (tileSet.update() && tileSize > -1) {
            owner.onKeyEvent(columns);
        }

    }

    @Override
    public int getHeight() {
        if (owner.id == 300) {
            return 100;
        } else {
            return (int) tileSet.updater.getHeight();
        }
    }
}
