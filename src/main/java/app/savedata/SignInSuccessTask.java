/*
 * Runs on the sign-in pool after success: it notifies GameServices first, then passes the stored
 * account to GameSyncManager, whose fetch blocks.
 */
package app.savedata;

import app.games.GameServices;

public class SignInSuccessTask implements Runnable {

    public final GooglePlayManager manager;

    public SignInSuccessTask(GooglePlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        GameServices.onSignedIn();
        GameSyncManager.signIn(GooglePlayManager.getAccount());
    }
}
