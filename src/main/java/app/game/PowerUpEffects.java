package app.game;

import app.core.ObjectList;
import app.core.PrefStore;
import app.game.core.LayerManager;
import app.game.core.Point;
import app.store.ItemStore;

/**
 * Applies a power-up's effect on pickup. Every applied type is queued in appliedTypes so that
 * revertPendingEffects can revert all of them in one pass.
 */
public class PowerUpEffects {

    public static ObjectList<Integer> appliedTypes;

    static {
        appliedTypes = new ObjectList<>();
    }

    public static void applyEffect(int powerUpType, Point position) {

        // Queued before the switch, so unknown types are queued too. Their revert does nothing
        // except hide the HUD.
        appliedTypes.add(powerUpType);

        VfxEffect.spawn(VfxEffect.powerUpTakenId,
                position.x,
                position.y,
                false,
                1,
                0,
                1.0f,
                null, GameScreen.player);

        // Types 3 and 4 grant coins at once and have no revert case. Type 5 increments
        // checkpointCount and saves it under "check_point".
        switch (powerUpType) {
            case 1:
                GameConstants.maxJumps = 2;
                break;

            case 2:
                GameScreen.player.createDoubleStarsEffect();
                GameConstants.doubleStarsActive = true;
                break;

            case 3:
                ItemStore.addLives(1);
                break;

            case 4:
                ItemStore.addLives(2);

                break;

            case 5:
                GameConstants.checkpointCount++;
                PrefStore.putValue("check_point", "" + GameConstants.checkpointCount);
                break;

            case 6:
                Skater player = GameScreen.player;
                Point point = player.position;

                // The follower spawns above the player by 0.6 times the player's getHeight().
                PlayerFollower followerPlayer = new PlayerFollower(point.x, point.y - (player.controller.getHeight() * 0.6f), 0);
                GameScreen.player.magnetActive = true;
                GameScreen.player.createMagnetEffect();
                LayerManager.mainLayer.add(followerPlayer);
                break;

            case 7:

                // Reverting sets this back to the fixed 14, not to whatever value was set before.
                Skater.jumpPower = 18f;
                break;
            case 8:

                GameConstants.secondChance = true;
                break;
            default:
                break;
        }
    }

    /**
     * Reverts every queued type in queue order, then empties the queue.
     */
    public static void revertPendingEffects() {
        for (int i = 0; i < appliedTypes.size(); i++) {
            revertEffect(appliedTypes.get(i));
        }

        appliedTypes.clear();
    }

    public static void revertEffect(int type) {

        // Types 1 and 8 are undone by restoring the stored setting of item 16 or item 24.
        switch (type) {
            case 1:
                ItemStore.restoreSetting(16, ItemStore.items.get(16).getLevel());
                break;

            case 2:
                GameConstants.doubleStarsActive = false;

                // Pending stars are paid out doubled: pending 3 gives 6, which is added to both
                // levelStars and StarCounter and shown as "+6*".
                int pending = LevelData.pendingDoubleStars;
                if (pending != 0) {
                    int bonus = pending * 2;
                    LevelData.levelStars += bonus;
                    StarCounter.addStars(bonus);
                    GameScreen.showMessage("+" + bonus + "*");
                    LevelData.pendingDoubleStars = 0;
                }

                Skater.clearDoubleStarsEffect();
                break;

            case 6:
                Skater player = GameScreen.player;

                // Skipped when there is no player.
                if (player != null) {
                    player.magnetActive = false;
                    Skater.clearMagnetEffect();
                }
                break;

            case 7:
                Skater.jumpPower = 14f;
                break;
            case 8:
                ItemStore.restoreSetting(24, ItemStore.items.get(24).getLevel());
                break;
            default:
                break;
        }

        // Runs for every type, including types with no case.
        PowerUpHud.hide();
        PowerUpHud.stopTimer();
    }
}
