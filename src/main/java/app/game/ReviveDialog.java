/*
 * A revive dialog that offers either a rewarded ad or a paid revive with stars. onTouch maps the
 * touched skeleton label to an animation. onAnimationEnd then acts when the video or fruits
 * animation finishes: it requests an ad or calls tryBuyRevive. updateIdleAnimation picks the idle
 * state from reviveCostOnly, reviveCount against maxSaves and adsDisabled. revive is static and
 * uses the static gameScreen that each constructor sets, so a dialog must have been built before
 * revive runs.
 */
package app.game;

import app.core.PlatformService;
import app.core.PrefStore;
import app.core.Scene;
import app.game.core.BitmapFont;
import app.game.core.GameEntity;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.ScreenRect;
import app.game.core.ScrollBar;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Bone;

/**
 * Revive dialog drawn from a spine skeleton. The current animation id in controller.animation
 * decides both what render draws and what a key event does.
 */
public class ReviveDialog extends GameEntity {

    /**
     * These animation ids are resolved by name once, when the class is initialised. render,
     * onTouch and onAnimationEnd compare them with controller.animation.
     */
    public static final int SAVE_ME_IDLE_ANIM = PlatformService.idOf("saveMeIdle");
    public static final int SAVE_ME_IDLE_COST_ANIM = PlatformService.idOf("saveMeIdleCost");
    public static final int IDLE01_ANIM = PlatformService.idOf("idle01");
    public static final int IDLE_ANIM = PlatformService.idOf("idle");
    public static final int VIDEO_ANIM = PlatformService.idOf("video");
    public static final int FRUITS_ANIM = PlatformService.idOf("fruits");
    public static final int BACK_PRESS_ANIM = PlatformService.idOf("backPress");
    /**
     * Compared with maxSaves to decide whether the ad option is shown. In this class only
     * resetCount writes it.
     */
    public static int reviveCount;
    /**
     * Static, so the most recently constructed dialog's screen is the one that revive and onTouch
     * act on.
     */
    public static GameScreen gameScreen;
    public final int maxSaves = 5;
    /**
     * The price shown and charged is reviveCost / GameConstants.reducedLimit in integer division: a
     * divisor of 2 gives 250, a divisor of 3 gives 166, and a divisor of 0 throws
     * ArithmeticException.
     */
    public final int reviveCost = 500;
    public Scene skeleton;
    public ScreenRect collider;
    public Bone bone;
    public BitmapFont font;
    public boolean notEnoughStars;

    public ReviveDialog(float x, float y, GameScreen gameScreen) {
        super(0);

        // The skeleton atlas and json are loaded at scale 0.5, and the ScrollBar controller drives
        // their animations.
        this.skeleton = new Scene("Images/GUI/saveme/skeleton.atlas", "Images/GUI/saveme/skeleton.json", 0.5f, this);
        this.controller = new ScrollBar(this, this.skeleton);
        this.skeleton.drawable.setPosition(x, y);
        this.position = new Point(x, y);
        // This must run after the controller is created, because it sets and updates an animation
        // on it.
        this.updateIdleAnimation();
        this.collider = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
        // Bone "bone3" gives the anchor for the price text drawn while IDLE01_ANIM is showing.
        this.bone = this.skeleton.drawable.findBone("bone3");
        ReviveDialog.gameScreen = gameScreen;
        this.font = new BitmapFont("/Images/GUI/treasureFont/fonts");
    }

    public static void resetCount() {
        reviveCount = 0;
    }

    /**
     * Static, and it depends on gameScreen having been set by a constructor.
     */
    public static void revive() {

        // Each revive adds 1 to storedLives and saves it under lifeKey before respawning.
        LevelData.storedLives++;
        PrefStore.putValue(GameConstants.lifeKey, "" + LevelData.storedLives);
        gameScreen.screenState = GameScreen.STATE_PLAYING;
        // If respawn fails, the error is only printed; storedLives and screenState stay changed.
        try {
            gameScreen.respawn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int progress, float value, String label) {

    }

    @Override
    public boolean onCollision(GameEntity entity) {
        return false;
    }

    @Override
    public void render(SpriteBatch g) {

        // The skeleton is drawn first so that the price text is drawn over it.
        Scene.draw(g, this.controller.scene.drawable);

        if (this.controller.animation == IDLE01_ANIM) {

            // The price sits at the bone's world position offset by the dialog position, raised by
            // half a line height.
            this.font.drawText(("" + (reviveCost / GameConstants.reducedLimit)), g, this.position.x + this.bone.getWorldX(), this.position.y + this.bone.getWorldY() - (this.font.getLineHeight() / 2));
        } else if (this.controller.animation == SAVE_ME_IDLE_COST_ANIM) {

            // In the cost idle, the price is placed to the right of position by its own text width
            // plus 30, and above it by one line height plus 9.
            this.font.drawText(("" + (reviveCost / GameConstants.reducedLimit)), g, (this.position.x + (this.font.textWidth("" + (reviveCost / GameConstants.reducedLimit))) + 30), this.position.y - (this.font.getLineHeight() + 9));
        }
    }

    @Override
    public void update() {

        this.controller.update();
        this.collider.setAround(this, this.hitMarginX, this.hitMarginY);
    }

    @Override
    public void onAnimationEnd(int keyCode) {
        // keyCode is not used; the current animation alone decides the action.
        if (this.controller.animation == VIDEO_ANIM) {

            // The idle animation is restored right after the ad is requested, without waiting for
            // any result of the ad.
            GameManager.adRequestType = 2;
            GameManager.showRewardedAd(null, "saveMe", "revive");
            updateIdleAnimation();

        } else if (this.controller.animation == FRUITS_ANIM) {
            tryBuyRevive();
        }
    }

    /**
     * After this call the font, skeleton and bone are null, so the dialog must not be rendered or
     * touched again.
     */
    public void dispose() {
        this.font = null;
        if (this.skeleton != null) {
            this.skeleton.dispose();
        }
        this.skeleton = null;

        this.collider = null;
        this.bone = null;
    }

    /**
     * The same integer-divided price is checked, then spent. Whether or not the purchase succeeds,
     * the idle animation is refreshed at the end.
     */
    public final void tryBuyRevive() {
        if (StarCounter.hasStars(reviveCost / GameConstants.reducedLimit)) {
            StarCounter.spendAndSaveStars(reviveCost / GameConstants.reducedLimit);
            revive();

        } else {
            GameScreen.showPopup(
                    "Not Enough Stars " + (reviveCost / GameConstants.reducedLimit),
                    app.game.core.GameManager.screenWidth / 2,
                    app.game.core.GameManager.screenHeight / 2,
                    true);
            gameScreen.showingPopup = true;

            notEnoughStars = true;
        }
        updateIdleAnimation();
    }

    public final void updateIdleAnimation() {
        // reviveCostOnly forces the looping cost idle. Otherwise the ad-offering IDLE01 plays once
        // while fewer than 5 revives are counted and ads are enabled.
        if (GameManager.reviveCostOnly) {

            this.controller.setAnimation(SAVE_ME_IDLE_COST_ANIM, true, -1);
            this.controller.update();

        } else if (reviveCount < maxSaves && !GameManager.adsDisabled) {
            this.controller.setAnimation(IDLE01_ANIM, false, 1);
            this.controller.update();
        } else {
            this.controller.setAnimation(SAVE_ME_IDLE_COST_ANIM, true, -1);
            this.controller.update();
        }
    }

    /**
     * Returns true whenever the touch hits any label, even one with no branch. It returns false
     * when no label is hit or an exception is caught.
     */
    public boolean onTouch(int x, int y) {

        try {
            String label = MathUtil.getLabelAt(x, y, this.controller.scene);
            if (label != null) {
                // "saveMeBox" acts by state: in SAVE_ME_IDLE it switches to IDLE01, and in
                // SAVE_ME_IDLE_COST it buys at once.
                if (label.equalsIgnoreCase("saveMeBox") && this.controller.animation == SAVE_ME_IDLE_ANIM) {

                    this.controller.setAnimation(IDLE01_ANIM, false, 1);
                } else if (label.equalsIgnoreCase("freeAd")) {

                    this.controller.setAnimation(VIDEO_ANIM, false, 1);
                } else if (label.equalsIgnoreCase("cost")) {

                    // The purchase is not made here; it happens in onAnimationEnd once FRUITS_ANIM
                    // finishes.
                    this.controller.setAnimation(FRUITS_ANIM, false, 1);
                } else if (label.equalsIgnoreCase("saveMeBox") && this.controller.animation == SAVE_ME_IDLE_COST_ANIM) {
                    tryBuyRevive();
                } else if (label.equalsIgnoreCase("back")) {
                    // screenState is set to STATE_PLAYING before goBack, as in revive().
                    gameScreen.screenState = GameScreen.STATE_PLAYING;
                    gameScreen.goBack();

                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
