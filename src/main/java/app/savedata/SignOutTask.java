/*
 * Runs on the pool after a failed sign-in: it notifies GameServices, then drops GameSyncManager's
 * account and snapshots client.
 */
package app.savedata;

import app.games.GameServices;

public class SignOutTask implements Runnable {
    public final GooglePlayManager manager;

    public SignOutTask(GooglePlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        GameServices.onSignedOut();
        GameSyncManager.clearAccount();
    }
}
