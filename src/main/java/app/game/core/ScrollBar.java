package app.game.core;

import app.core.Scene;
import com.esotericsoftware.spine.Bone;

public class ScrollBar extends MapLayer {
    public Bone rootBone;

    public ScrollBar(GameEntity entity, Scene scene) {
        owner = entity;
        this.scene = scene;
        scene.entity = entity;
        rootBone = scene.drawable.getRootBone();
    }

    @Override
    public void setAnimation(int animation, boolean force, int loops) {
        // The animation is reapplied when it changes, or when it is unchanged and force is
        // true. The loops field records the argument only when that happens.
        if (this.animation == animation && force || this.animation != animation) {
            scene.setAnimation(animation, loops != 1);
            this.loops = loops;
        }

        this.animation = animation;
    }

    @Override
    public int getWidth() {
        // An owner with id 300 reports a fixed width and height of 100, whatever its bounds.
        if (owner.id == 300) {
            return 100;
        } else {
            return (int) scene.bounds.getWidth();
        }
    }

    @Override
    public void update() {
        scene.drawable.setX(owner.position.x);
        scene.drawable.setY(owner.position.y);
        rootBone.setRotation(owner.rotation);
        // onAnimationEnd fires only after scene reports complete and loops is not negative.
        if (scene.update() && loops > -1) {
            owner.onAnimationEnd(animation);
        }

    }

    @Override
    public int getHeight() {
        if (owner.id == 300) {
            return 100;
        } else {
            return (int) scene.bounds.getHeight();
        }
    }
}
