// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth: sign-in always succeeds
// for the local player.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

    private Auth() {
    }

    /**
     * Every sign-in result, whatever the intent holds, is a success for the local player.
     */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(GoogleSignInAccount.LOCAL_PLAYER, new Status(0));
        }
    };
}
