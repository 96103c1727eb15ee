// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount:
// there is one account, the local player on this device.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    public static final GoogleSignInAccount LOCAL_PLAYER = new GoogleSignInAccount();

    private GoogleSignInAccount() {
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount(local player)";
    }
}
