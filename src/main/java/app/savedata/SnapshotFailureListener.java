package app.savedata;

/**
 * Clears the current snapshot so later reads see null, then prints the error.
 */
public final class SnapshotFailureListener implements c.c.b.a.m.d {

    @Override
    public final void a(Exception ex) {
        GameSyncManager.setSnapshot(null);
        ex.printStackTrace();
    }
}
