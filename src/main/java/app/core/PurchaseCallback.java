package app.core;

import app.game.core.Sprite;

/**
 * Both methods receive the sprite involved and return a boolean to the caller.
 */
public interface PurchaseCallback
{
    /**
     * Executed when purchase succeeds
     */
	boolean onPurchaseSuccess(Sprite e);
	
	/**
	 * Executed when purchase fails
	 */
	boolean onPurchaseFailure(Sprite e);
}
