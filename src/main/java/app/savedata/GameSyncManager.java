/*
 * Loads the key/value save stored in a Google Play Games snapshot named "gameKVStorage" into a
 * SyncData, keeping the account, client, snapshot and decoded data in static fields. Sign-in
 * stores the account, builds a snapshots client and calls fetchSnapshot, which opens the snapshot
 * and blocks until its bytes are read on the shared executor. The state field refuses a fetch
 * unless it is IDLE. reset must run first, because it adopts GooglePlayManager's executor and
 * seeds empty data.
 */
package app.savedata;

import android.content.Context;

import app.AppCounters;
import app.support.AppVersion;
import app.support.DebugLog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public class GameSyncManager {

    public static GoogleSignInAccount account;
    public static Snapshot snapshot;
    public static SnapshotsClient snapshotsClient;
    public static SyncData snapshotData;
    public static GameSyncState state = GameSyncState.IDLE;
    public static ThreadPoolExecutor executor;

    enum GameSyncState {
        IDLE, FETCHING, COMMITING
    }

    public static Snapshot getSnapshot() {
        return snapshot;
    }

    /**
     * Returns true only when bytes were read and decoded. Tasks.await blocks the calling thread,
     * so this runs off the main thread; here it is reached through SignInSuccessTask on the pool.
     */
    public static boolean fetchSnapshot() {

        // A refused call also forces state back to IDLE, so the next call is allowed to start.
        if (AppVersion.isSyncBlocked() || state != GameSyncState.IDLE) {
            state = GameSyncState.IDLE;
            return false;
        }

        state = GameSyncState.FETCHING;

        if (snapshotsClient == null || account == null) {
            state = GameSyncState.IDLE;
            return false;
        }

        // true creates the snapshot if it is absent; the third argument selects a conflict
        // resolution policy by its integer code.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask = snapshotsClient.open("gameKVStorage", true, 3);
        openTask.addOnFailureListener(executor, new SnapshotFailureListener());
        openTask.addOnCompleteListener(executor, new SnapshotCompleteListener());
        // The continuation runs on the executor once the open finishes and reads the contents; its
        // result is what the await below waits for.
        Task<byte[]> bytesTask = openTask.continueWith(executor, new SnapshotBytesContinuation());


        try {
            Tasks.await(bytesTask);
            byte[] bytes = bytesTask.getResult();
            // Null bytes keep the previous snapshotData and put state back at IDLE. Data that is
            // present is decoded with the platform default charset.
            if (bytes != null)
                snapshotData = new SyncData(new String(bytes));
            else
                state = GameSyncState.IDLE;
            logGameSync("Fetch Snapshot = " + snapshotData.toString());
            return bytes != null;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached on a JSON parse error, an interruption, or a failed task, where
        // ExecutionException wraps the open failure or an exception thrown in the continuation.
        state = GameSyncState.IDLE;
        return false;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers show up in snapshotData;
     * returns null when snapshotData is null.
     */
    public static Map<String, String> getValues(){
        try {
            return snapshotData.getValues();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies GooglePlayManager.executor at call time, so it must run after GooglePlayManager.init
     * or the fetch listeners get a null executor.
     */
    public static void reset() {
        state = GameSyncState.IDLE;
        executor = GooglePlayManager.executor;
        snapshot = null;
        try {
            snapshotData = new SyncData("{}");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void clearAccount() {
        snapshotsClient = null;
        account = null;
    }

   public static Snapshot setSnapshot(Snapshot snapshot) {
        GameSyncManager.snapshot = snapshot;
        return GameSyncManager.snapshot;
    }

    public static void logSync(String msg){
        logGameSync(msg);
    }

    /**
     * A null account is ignored. On a failed fetch, fetchSnapshot has already set IDLE and no
     * listener is told.
     */
    public static void signIn(GoogleSignInAccount acc) {

        if (acc != null) {
            account = acc;
            snapshotsClient = Games.getSnapshotsClient((Context) AppCounters.activity, acc);

            if (fetchSnapshot())
            {
                CloudSyncManager.notifySyncComplete();
                // On success fetchSnapshot leaves state at FETCHING, so this reset is what lets a
                // later fetch start.
                state = GameSyncState.IDLE;
            }
        }
    }

    public static void logGameSync(String s) {
        DebugLog.log("<<GameSyncV2>> " + s);
    }
}
