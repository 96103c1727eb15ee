package app.games;

import app.support.DebugLog;

/**
 * Google Play Games state of the player; GooglePlayManager reports sign-in and sign-out.
 */
public class GameServices {

    public static boolean signedIn;

    public static void onSignedIn() {
        signedIn = true;
        DebugLog.log("GameServices: signed in");
    }

    public static void onSignedOut() {
        signedIn = false;
        DebugLog.log("GameServices: signed out");
    }
}
