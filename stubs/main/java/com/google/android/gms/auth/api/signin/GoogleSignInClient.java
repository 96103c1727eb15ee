// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient; the
// program only keeps it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }
}
