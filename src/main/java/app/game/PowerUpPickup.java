/*
 * A floating pickup that scrolls with the level, bobs on a cosine wave and, on contact with an
 * entity whose id is 300, applies its effect once through PowerUpEffects. The constructor calls
 * setType, which picks the images, label and effectDuration and decides whether the pickup is
 * "active". After collection, active pickups ask to be removed at once, while the others trail the
 * player. A pickup with an effectTimer reverts its effect when the timer fires. Removal is always
 * requested through LayerManager.removeRequested rather than done here.
 */
package app.game;

import app.core.Bitmap;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MapLayer;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.ScreenRect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PowerUpPickup extends GameEntity {

    public float effectDuration;

    public String label;
    public boolean active;
    public float angle;
    public GameScreen world;
    public FrameTimer effectTimer;

    public int type;
    public boolean collected;

    public PowerUpPickup(float x, float y, GameScreen level, int powerUpId, int frame) {
        super(frame);

        this.position = new Point(x, y);
        this.world = level;
        this.controller = new FrameAnimation(this);
        this.type = powerUpId;
        // setType calls controller.setImages, so the FrameAnimation must already exist when it
        // runs.
        this.setType(powerUpId);
        // The looping animation 0 is started only after setType has loaded the images it plays.
        this.controller.setAnimation(0, true, -1);

        // effectDuration is set by setType; -1 means no timer. Type 2 gets FrameTimer(16). An id with
        // no case keeps 0 and also gets a timer.
        if (this.effectDuration != -1) {
            this.effectTimer = new FrameTimer(this.effectDuration);
        }

        this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
        this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
        this.collected = false;
    }

    @Override
    public void onAnimationEnd(int keyCode) {

    }

    @Override
    public void render(SpriteBatch g) {

        // A collected double-stars pickup draws nothing, so among collected pickups only type 6
        // reaches the draw below.
        if (type == 2 && collected) {
            return;
        }

        if (collected) {

            if (type == 6 || type == 2) {
                MapLayer map = this.controller;
                // The frame is centred on position by subtracting half of the animation's width
                // and height.
                Bitmap.drawSprite(g, map.frames[map.animation][map.frame], this.position.x - (map.getWidth() / 2), this.position.y - (map.getHeight() / 2), this.scaleX);
            }

        } else {
            MapLayer map = this.controller;
            Bitmap.drawSprite(g, map.frames[map.animation][map.frame], this.position.x - (map.getWidth() / 2), this.position.y - (map.getHeight() / 2), this.scaleX);

        }
    }

    public final void setType(int powerUpId) {

        // Only types 3 and 6 set active back to true, so types 1 and 2 follow the player after
        // they are collected.
        this.active = false;

        // Ids 4, 5, 7 and 8 have no case here, so they get no images or label and keep the current
        // effectDuration.
        switch (powerUpId) {

            case 1:
                effectDuration = -1;
                GameAssets.loadDoubleJumpImage();
                this.controller.setImages(GameAssets.doubleJumpImages, 500);
                label = "Double Jump";
                break;

            case 2:

                effectDuration = 16;
                GameAssets.loadDoubleStarsImage();
                this.controller.setImages(GameAssets.doubleStarsImages, 500);
                label = "Double Stars";
                break;
            case 3:
                effectDuration = -1;
                GameAssets.loadOneUpImage();

                this.controller.setImages(GameAssets.oneUpImages, 500);
                label = "+1 Life";
                this.active = true;
                break;

            case 6:
                effectDuration = -1;
                GameAssets.loadMagnetImage();
                this.controller.setImages(GameAssets.magnetImages, 500);
                label = "Magnet";
                this.active = true;
                break;


        }

    }

    @Override
    public void update() {

        // When tick() reports true, the effect is reverted and removal is requested. The timer is
        // then stopped so that the revert does not repeat.
        if (effectTimer != null) {
            if (effectTimer.tick()) {

                PowerUpEffects.revertEffect(type);
                LayerManager.removeRequested = true;
                effectTimer.stop();
            }
        }

        // Active pickups leave right after collection. The others follow the player and revert
        // their effect if the player dies first.
        if (collected) {
            if (active) {
                LayerManager.removeRequested = true;

            } else {

                GameEntity player = GameScreen.player;
                Point point = player.position;
                // Follow point: 80 left of the player's next x, and 1.1 times the player's
                // getHeight() above it.
                float x = point.x + player.velocity.x - 80;
                float y = point.y - player.controller.getHeight() * 1.1f;

                Point pos = this.position;
                // Each update moves the pickup part of the way toward the follow point, using a
                // factor of 0.1, instead of jumping there.
                pos.x = MathUtil.lerp(pos.x, x, 0.1f);
                pos.y = MathUtil.lerp(pos.y, y, 0.1f);

                if (world.worldRenderer.player.controller.animation == GameConstants.dieAnim) {
                    PowerUpEffects.revertEffect(type);
                    LayerManager.removeRequested = true;
                }
            }

        } else {
            // A pickup whose right edge has passed the left edge of the view is dropped. Otherwise
            // it scrolls only while the player is not in the die animation.
            if (this.position.x + this.controller.getWidth() < this.world.levelMap.viewOffsetX) {
                LayerManager.removeRequested = true;
            } else if (world.worldRenderer.player.controller.animation != GameConstants.dieAnim) {
                this.position.x -= (Skater.slideDistance * this.scaleY);
                this.position.y -= Skater.verticalCorrection;

                // The bob adds cos(angle) each update. The angle rises 5 degrees per update and
                // goes back to 0 once it passes 360.
                this.position.y += (MathUtil.cosDegrees(this.angle) * 1.0f);
                this.angle += 5.0f;

                if (this.angle > 360) {
                    this.angle = 0;
                }
            }
        }

        // The animation and the hit box are updated after every branch, so the hit box follows the
        // position moved above.
        this.controller.update();
        this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
    }

    public final void collect() {

        // The steps run in this order: message, effect, sound, then the HUD for types 6 and 2, and
        // last the effect timer.
        GameScreen.showMessage(label);
        PowerUpEffects.applyEffect(type, this.position);
        SoundManager.play(GameConstants.powerUpSoundId);


        if (type == 6 || type == 2) {
            PowerUpHud.show();
            PowerUpHud.startTimer();
        }

        // Only pickups built with a timer start one here, which means type 2 or an id with no case
        // in setType.
        if (this.effectTimer != null) {
            this.effectTimer.start();
        }
    }

    @Override
    public boolean onCollision(GameEntity entity) {
        // The collected flag makes collect run only once, even though collisions with entity 300
        // repeat on later updates. Every case returns false.
        switch (entity.id) {
            case 300:
                if (!collected) {
                    collected = true;
                    collect();
                }
            default:
                break;
        }

        return false;
    }

    @Override
    public void onProgress(int progress, float value, String label) {

    }
}
