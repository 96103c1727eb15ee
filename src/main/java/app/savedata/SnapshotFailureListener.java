/*
 * Failure hook for the snapshot open task: it clears GameSyncManager's snapshot and prints the
 * error.
 */
package app.savedata;

import com.google.android.gms.tasks.OnFailureListener;

public final class SnapshotFailureListener implements OnFailureListener {

    @Override
    public final void onFailure(Exception ex) {
        GameSyncManager.setSnapshot(null);
        ex.printStackTrace();
    }
}
