package app.savedata;

import c.c.b.a.h.g_2;
import app.support.AppVersion;

import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Only logs completion and whether sync is blocked; no state changes.
 */
public final class SnapshotCompleteListener implements c.c.b.a.m.c_2<g_2.a_2<Snapshot>> {

    @Override
    public final void a(c.c.b.a.m.g<g_2.a_2<Snapshot>> gtask) {
        GameSyncManager.logSync("onComplete()" + AppVersion.isSyncBlocked());
    }

}
