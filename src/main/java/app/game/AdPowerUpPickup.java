/*
 * A floating power-up that the player can get by watching a rewarded video. The constructor picks
 * its images, event name and reward text from powerUpType through setType. Each update moves it
 * with the level and bobs it on a cosine wave, unless the player is in the death animation.
 * Touching the entity with id 300 starts a half-second cooldown and asks
 * GameManager.showRewardedAd for a video, passing this pickup and eventName. A later onFrameEnd
 * call sets collectRequested; once GameManager.bannerEnabled is set, update turns that into
 * collectPowerUp, which applies the effect and sets collected so the pickup asks to be removed.
 */
package app.game;

import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.ScreenRect;
import app.core.Bitmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AdPowerUpPickup extends GameEntity {

    /**
     * Values 1 to 8 choose the images, event name and message in setType; any other value leaves
     * eventName null and keeps the default message.
     */
    public int powerUpType;
    /**
     * Stays set across updates until an update runs while GameManager.bannerEnabled is true; that
     * update collects the pickup and clears the flag.
     */
    public boolean collectRequested;
    public boolean collected;
    public String eventName;
    public GameScreen gameWorld;
    public String rewardMessage = "Reward Received";
    /**
     * Stops a single touch from asking for the video again on the following frames: onCollision
     * does nothing while the timer runs.
     */
    public FrameTimer cooldownTimer;
    /**
     * Bob phase in degrees. It is read before the step of 5 and reset to 0 once past 360, so the
     * values 0, 5, … 360 repeat every 73 moving updates.
     */
    public int angle;
    public AdPowerUpPickup(float startX, float startY, int powerUpType, GameScreen screen, int entityId) {
        super(entityId);
        this.powerUpType = powerUpType;
        this.position = new Point(startX, startY);
        // The controller has to exist before setType, which loads images into it; setType in turn
        // has to run before the hit box is sized around the pickup.
        this.controller = new FrameAnimation(this);
        this.gameWorld = screen;
        setType();
        cooldownTimer = new FrameTimer(0.5f);

        hitBox = new ScreenRect(this, hitMarginX, hitMarginY);
    }


    @Override
    public void render(SpriteBatch g) {
        // Draws the current frame centred on position, with scaleX as the scale.
        Bitmap.drawSprite(g, controller.frames[controller.animation][controller.frame], position.x - controller.getWidth()/2, position.y - controller.getHeight()/2, scaleX);
    }

    @Override
    public void onFrameEnd() {
        // Only sets the flag; the collection itself happens inside a later update.
        collectRequested = true;
    }

    @Override
    public void update() {
        // Returning early skips the move and the removal checks for this frame; collected is then
        // seen on the next update.
        if (collectRequested
                && GameManager.bannerEnabled) {
            collectRequested = false;
            collectPowerUp();
            return;

        }



        // When tick reports the timer has run out, stopping it ends the cooldown that onCollision
        // tests with isRunning.
        if( cooldownTimer.tick() ) {
            cooldownTimer.stop();
        }
        if( gameWorld.worldRenderer.player.controller.animation != GameConstants.dieAnim ) {
            // Uses the same Skater statics that GameScreen sets to zero on a respawn, so the
            // pickup keeps its place in the scrolling level.
            position.x -= Skater.slideDistance * scaleY;
            position.y -= Skater.verticalCorrection;

            // Adds between -1 and +1 per update. Over a full cycle the steps roughly cancel out,
            // so the pickup swings around its drifting path instead of sinking.
            position.y += MathUtil.cosDegrees(angle) * 1.0f;
            angle+=5;
            if (angle>360){
                angle = 0;

            }
        }


        // While LayerManager has a removal pending, this update asks for removal as well.
        if (LayerManager.pendingRemoval) {
            LayerManager.removeRequested = true;
        }


        if( collected )
        {
            LayerManager.removeRequested = true;
        }
        // The animation and hit box are moved last, so the next collision check uses this frame's
        // position.
        controller.update();
        hitBox.setAround(this, hitMarginX, hitMarginY); 
    }

    public void collectPowerUp() {
        // The message appears at the player rather than at the pickup, with duration argument 1000
        // and a drift of (0, 7).
        LayerManager.messages.enqueue(rewardMessage, 1000, new Point(GameScreen.player.position.x, GameScreen.player.position.y), new Point(0, 7), true, 1.0f);
        PowerUpEffects.applyEffect(powerUpType, position);
        collected = true;
    }


    /**
     * Final because the constructor calls it. Each case loads its image set on demand just before
     * giving it to the controller with a frame time of 450.
     */
    public final void setType() {
        switch (powerUpType) {
            case 1:
                GameAssets.loadDoubleJumpAd();
                controller.setImages(GameAssets.doubleJumpAdImages, 450);
                eventName = "double_jump";
                rewardMessage = "Double Jump Activated";
                break;
            case 2:
                GameAssets.loadDoubleStarsAd();
                controller.setImages(GameAssets.doubleStarsAdImages, 450);
                eventName = "double_stars";
                rewardMessage = "Double Stars Activated";
                break;
            case 3:
                GameAssets.loadOneUpAd();
                controller.setImages(GameAssets.oneUpAdImages, 450);
                eventName = "oneUp";
                rewardMessage = "One Up Received";
                break;
            case 4:
                GameAssets.loadTwoUp();
                controller.setImages(GameAssets.twoUpAdImages, 450);
                rewardMessage = "Two Up Received";
                eventName = "twoUp";
                break;
            case 5:
                GameAssets.loadCheckPointAd();
                controller.setImages(GameAssets.checkPointAdImages, 450);
                rewardMessage = "Checkpoint Received";
                eventName = "checkPoint";
                break;
            case 6:
                GameAssets.loadMagnetAd();
                controller.setImages(GameAssets.magnetAdImages, 450);
                rewardMessage = "Magnet Activated";
                eventName = "magnet";
                break;

            case 7:
                GameAssets.loadHighJumpAd();
                controller.setImages(GameAssets.highJumpImages, 450);
                rewardMessage = "High Jump Activated";
                eventName = "high_jump";
                break;

            case 8:
                GameAssets.loadSecondChance();
                controller.setImages(GameAssets.secondChanceAdImages, 450);
                rewardMessage = "Second Chance Activated";
                eventName = "secondChance";
                break;

            default:
                break;
        }
        controller.setAnimation(0,false,-1);

    }
    @Override
    public boolean onCollision(GameEntity other) {
        // Contacts are ignored during the cooldown, so one touch sends only one video request.
        if ( cooldownTimer.isRunning() ){
            return false;
        }
        // Only the entity with id 300 triggers the request. The pickup is not collected here;
        // collection waits for onFrameEnd and update.
        if ( other.id == 300 ) {
            cooldownTimer.start();
            GameManager.showRewardedAd(this,"PowerUpAds", eventName);
        }
        return false;
    }


    @Override
    public void onProgress(int code, float value, String name) {

    }

    @Override
    public void onAnimationEnd(int type) {

    }
}
