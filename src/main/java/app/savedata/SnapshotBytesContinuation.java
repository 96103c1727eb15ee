package app.savedata;

import c.c.b.a.h.g_2;

import com.google.android.gms.games.snapshot.Snapshot;

import java.io.IOException;

/**
 * Stores the opened snapshot, then returns its bytes. An IOException returns null, and
 * fetchSnapshot treats null as failure.
 */
public final class SnapshotBytesContinuation implements c.c.b.a.m.a_2<g_2.a_2<Snapshot>, byte[]> {

    @Override
    public final byte[] a(c.c.b.a.m.g<g_2.a_2<Snapshot>> gtask) {

        GameSyncManager.setSnapshot(gtask.b().a());

        try {
            return GameSyncManager.getSnapshot().ba().ca();
        } catch (IOException e) {
            return null;
        }
    }

}
