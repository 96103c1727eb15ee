package app.game.core;

import app.core.Scene;

public class ScrollBar extends MapLayer {
    public c.b.a.e viewport;

    public ScrollBar(GameEntity entity, Scene scene) {
        owner = entity;
        tileSet = scene;
        tileSet.entity = entity;
        viewport = tileSet.model.f();
    }

    @Override
    public void setTile(int tile, boolean yMax, int windowNow) {
        // The animation is reapplied when the tile changes, or when it is unchanged and yMax is
        // true. tileSize records windowNow only when that happens.
        if (tileIndex == tile && yMax || tileIndex != tile) {
            tileSet.setAnimation(tile, windowNow != 1);
            tileSize = windowNow;
        }

        tileIndex = tile;
    }

    @Override
    public int getRows() {
        // An owner with id 300 reports a fixed 100 rows and columns, whatever its bounds.
        if (owner.id == 300) {
            return 100;
        } else {
            return (int) tileSet.bounds.h();
        }
    }

    @Override
    public void reset() {
        tileSet.model.a(owner.position.x);
        tileSet.model.b(owner.position.y);
        viewport.a(owner.alpha);
        // onKeyEvent fires only after tileSet reports complete and tileSize is not negative.
        if (tileSet.isComplete() && tileSize > -1) {
            owner.onKeyEvent(tileIndex);
        }

    }

    @Override
    public int getColumns() {
        if (owner.id == 300) {
            return 100;
        } else {
            return (int) tileSet.bounds.b();
        }
    }
}
