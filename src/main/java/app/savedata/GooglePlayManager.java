/*
 * Sets up Google sign-in for games with email, Drive app-folder and Games Lite scopes, and turns
 * the sign-in activity's result into account state. init registers an instance as a lifecycle
 * listener and builds the sign-in client with AppCounters.activity as its Context. It also creates
 * the thread pool that GameSyncManager.reset later adopts. onActivityResult then records the
 * account and queues SignInSuccessTask, or shows the error and queues SignOutTask. Either way, the
 * follow-up service calls and the blocking snapshot fetch run off the calling thread.
 */
package app.savedata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.AppCounters;
import app.LifecycleListener;
import app.support.DebugLog;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.taltavik.newgameproject.android.AndroidLauncher;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GooglePlayManager implements LifecycleListener {

    public static GoogleSignInAccount account;
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static ThreadPoolExecutor executor;
    public static GoogleSignInOptions signInOptions;
    public static GoogleSignInClient client;
    /**
     * This class assigns only SIGNED_OUT and SIGNED_IN.
     */
    public static SignInState state = SignInState.SIGNED_OUT;

    enum SignInState {
        SIGNING_IN, SIGNING_OUT, SIGNED_IN, SIGNED_OUT
    };

    public static GoogleSignInAccount getAccount() {
        return account;
    }

    public static void init() {
        state = SignInState.SIGNED_OUT;
        AppCounters.listeners.add(new GooglePlayManager());
        // A fixed pool of twice the processor count, e.g. 8 threads on 4 cores. Core and maximum
        // sizes are equal and the queue is unbounded, so extra tasks wait instead of adding
        // threads. By default the 10-second keep-alive does not apply to core threads.
        executor = new ThreadPoolExecutor(cpuCount * 2, cpuCount * 2, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        builder.requestEmail();
        builder.requestScopes(Drive.SCOPE_APPFOLDER);
        builder.requestScopes(Games.SCOPE_GAMES_LITE);
        signInOptions = builder.build();
        client = GoogleSignIn.getClient((Context) AppCounters.activity, signInOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        // Only the sign-in request code is handled; any other result is ignored.
        if (requestCode == AndroidLauncher.RC_SIGN_IN) {

            // data is cast to Intent and decoded into a sign-in result, which picks one of the two
            // branches below.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent((Intent)data);

            if (result.isSuccess()) {
                account = result.getSignInAccount();
                state = SignInState.SIGNED_IN;
                // account is set before the task is queued, because SignInSuccessTask reads it
                // through getAccount.
                executor.execute(new SignInSuccessTask(this));
                log("Connected..." + account);
            } else {
                String errorMsg = result.getStatus().getStatusMessage();
                log(" " + errorMsg);
                // The dialog appears only when the status carries a message; the state change and
                // the sign-out task happen either way.
                if (errorMsg != null) {
                    new AlertDialog.Builder((Context)AppCounters.activity)
                            .setMessage(errorMsg)
                            .setNeutralButton(android.R.string.ok, null)
                            .show();
                }
                state = SignInState.SIGNED_OUT;
                executor.execute(new SignOutTask(this));
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public static void log(String msg) {
        DebugLog.log("GPGSV2>> " + msg);
    }

    @Override
    public void onCreate(Object obj) {

    }


    @Override
    public void onPause(Object obj) {
    }

    @Override
    public void onResume(Object obj) {
    }

    @Override
    public void onDestroy(Object obj) {
    }
}
