/*
 * Callback that CloudSyncManager tells when a cloud sync finishes; the shown callers pass only
 * true.
 */
package app.savedata;

public interface CloudSyncListener {
    public void onSyncResult(boolean success);
}
