package app.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.core.Scene;
import app.game.core.GameEntity;
import app.game.core.ListPanel;
import app.store.BaseStoreScreen;
import app.store.StoreScreen;

/**
 * Base for the pop-ups a store panel opens over itself (StoreScreen.subScreen). The scene plays
 * the states coming, default and going. When one of its animations ends, onStateFinished moves on:
 * coming is followed by default, going closes the pop-up, and any other animation is a button
 * press passed to onAnimationEnd.
 */
public abstract class ScreenBase extends GameEntity {
	/** Id of the store item the pop-up is about. */
	public int purchaseId;
	/** The panel that opened the pop-up, refreshed after a purchase. May be null. */
	public BaseStoreScreen listener;
	public Scene scene;
	/** Hit boxes of the scene's skeleton. */
	public ListPanel hitBoxes;
	/** Animation ids of state 0 (coming), 1 (default) and 2 (going). */
	public int[] stateIds = { StoreScreen.comingCode, StoreScreen.defaultCode, StoreScreen.goingCode };

	public ScreenBase(int id, BaseStoreScreen parent) {
		super(0);
		this.purchaseId = id;
		this.listener = parent;
	}

	/**
	 * Plays the animation of the state. Only the default state loops.
	 */
	public void setState(int state) {
		scene.setAnimation(stateIds[state], state == 1);
	}

	public void onStateFinished(int animationId) {
		if (animationId == stateIds[0]) {
			setState(1);
		} else if (animationId == stateIds[2]) {
			new ExitTask().run();
		} else if (animationId != stateIds[1]) {
			onAnimationEnd(animationId);
		}
	}

	/**
	 * Called when the store is entered again while the pop-up is open: the pop-up goes back to its
	 * default state with its boxes ready.
	 */
	public void restoreDefaultState() {
		setState(1);
	}

	/** Draws the pop-up over the store. */
	public abstract void renderPopup(SpriteBatch g);

	/** Receives the result code of a purchase. */
	public abstract void onTimer(int result);

	public abstract void onTouchAction(int pointer, int x, int y);

	public abstract void onRelease(int pointer, int x, int y);

	public abstract void onDrag(int pointer, int x, int y);

	public abstract void dispose();
}
