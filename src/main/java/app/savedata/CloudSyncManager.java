/*
 * Static front for cloud save state. getSyncedValues reads the map that GameSyncManager decoded
 * from the last fetched snapshot. notifySyncComplete tells the single registered listener that a
 * sync finished. GameSyncManager.signIn calls it after a successful fetch, so a listener set
 * afterwards misses that result.
 */
package app.savedata;

import app.LifecycleListener;
import app.support.DebugLog;

import java.util.Map;

public class CloudSyncManager implements LifecycleListener {

    public static CloudSyncListener listener;

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void onCreate(Object obj) {

    }

    @Override
    public void onPause(Object obj) {

    }

    @Override
    public void onResume(Object obj) {

    }

    @Override
    public void onDestroy(Object obj) {

    }

    public static void log(String msg) {
        DebugLog.log("CloudSyncManager >> " + msg);
    }

    public static Map<String, String> getSyncedValues() {
        return GameSyncManager.getValues();
    }

    /**
     * Does nothing when no listener is set; success is the only result ever passed.
     */
    public static void notifySyncComplete() {
        if (listener != null)
            listener.onSyncResult(true);
    }

    public static void init() {
        log("_init");
    }

    public static void setListener(CloudSyncListener l) {
        CloudSyncManager.log("CloudSyncListener set to " + l);
        listener = l;
    }
}
