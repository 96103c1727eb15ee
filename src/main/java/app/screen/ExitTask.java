package app.screen;

import app.store.StoreScreen;

/**
 * Closes the open pop-up: the store drops its sub-screen.
 */
public class ExitTask implements Runnable {
	@Override
	public void run() {
		StoreScreen.setSubScreen(null);
	}
}
