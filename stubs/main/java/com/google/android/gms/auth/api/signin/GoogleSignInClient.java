// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient: the
// program keeps it and starts its sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /**
     * The Google sign-in screen; its result goes to Auth.GoogleSignInApi.getSignInResultFromIntent.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
