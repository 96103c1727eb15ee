// Stand-in for Google Play services' com.google.android.gms.games.snapshot.SnapshotMetadataChange:
// the local saved games keep no metadata, so only the empty change exists.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    private SnapshotMetadataChange() {
    }
}
