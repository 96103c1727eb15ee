// Stand-in for Google Play services' com.google.android.gms.games.snapshot.SnapshotContents.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public interface SnapshotContents {

    byte[] readFully() throws IOException;

    /**
     * Replaces the contents; SnapshotsClient.commitAndClose saves them.
     */
    boolean writeBytes(byte[] content);
}
