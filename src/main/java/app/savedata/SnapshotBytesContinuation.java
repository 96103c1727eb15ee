/*
 * Continuation of the snapshot open task: it stores the opened snapshot in GameSyncManager and
 * returns the snapshot's full contents, or null when reading throws IOException.
 */
package app.savedata;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class SnapshotBytesContinuation implements Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]> {

    @Override
    public final byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

        // getResult throws when the open failed, which fails this task and makes the awaiting
        // fetch see ExecutionException; getData is null when the open reports a conflict.
        GameSyncManager.setSnapshot(task.getResult().getData());

        try {
            return GameSyncManager.getSnapshot().getSnapshotContents().readFully();
        } catch (IOException e) {
            return null;
        }
    }

}
