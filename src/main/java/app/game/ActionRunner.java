/*
 * Runs one pending reward action from flags in GameManager, checked in a fixed order. A reward
 * entity is handled first, then adRequestType 2 and 1, and otherwise a star grant or skin
 * selection keyed on pendingScreen. Each earlier branch clears its own flag and returns, so later
 * actions wait for a following run.
 */
package app.game;

import app.core.PlatformService;
import app.screen.StorePurchasePopup;

public final class ActionRunner implements Runnable {
	@Override
	public void run() {
		// A pending reward entity comes first. It is notified and cleared, and nothing else
		// happens on this run.
		if (GameManager.rewardEntity != null) {
			GameManager.rewardEntity.onFrameEnd();
			GameManager.rewardEntity = null;
			return;
		}
		// adRequestType 2 counts one more revive before reviving. Both ad branches reset the type
		// to -1 so that each acts once.
		if (GameManager.adRequestType == 2) {
			GameManager.adRequestType = -1;
			++ReviveDialog.reviveCount;
			ReviveDialog.revive();
			return;
		}
		if (GameManager.adRequestType == 1) {
			GameManager.adRequestType = -1;
			return;
		}
		// A pending value of -1 grants stars unless the game screen is in STATE_PLAYING. An exception
		// during that check still lets the grant happen.
		if (GameManager.pendingScreen == -1) {
			try {
				if (GameScreen.instance != null && GameScreen.instance.screenState == GameScreen.STATE_PLAYING) {
					return;
				}
			} catch (Exception ex) {
			}
			StarCounter.addStars(GameConstants.starReward);
			StarCounter.saveStars();
			PlatformService.showAlert("Thank You", "You received " + GameConstants.starReward + " Stars");
		}
		// Each listed value selects a skin with a fixed second argument (33 passes 31, for
		// example) and resets pendingScreen to -1. Any other value, including -1, falls through
		// unchanged.
		switch (GameManager.pendingScreen) {
            case 1: {
                StorePurchasePopup.selectSkin(1, 27);
                GameManager.pendingScreen = -1;
                break;
            }
            case 2: {
                StorePurchasePopup.selectSkin(2, 29);
                GameManager.pendingScreen = -1;
                break;
            }
            case 3: {
                StorePurchasePopup.selectSkin(3, 30);
                GameManager.pendingScreen = -1;
                break;
            }
            case 33: {
                StorePurchasePopup.selectSkin(33, 31);
                GameManager.pendingScreen = -1;
                break;
            }
            case 34: {
                StorePurchasePopup.selectSkin(34, 32);
                GameManager.pendingScreen = -1;
                break;
            }
        }
	}
}
