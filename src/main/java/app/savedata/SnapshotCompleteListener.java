/*
 * Completion hook for the snapshot open task that runs on success and failure alike. It only logs,
 * including whether AppVersion currently blocks sync, and changes no state.
 */
package app.savedata;

import app.support.AppVersion;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SnapshotCompleteListener implements OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> {

    @Override
    public final void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        GameSyncManager.logSync("onComplete()" + AppVersion.isSyncBlocked());
    }

}
