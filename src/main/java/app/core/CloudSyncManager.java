package app.core;

import app.game.GameManager;
import app.AppCounters;
import app.ads.AdManager;
import app.savedata.CloudSyncListener;
import com.badlogic.gdx.Preferences;
import app.store.ItemStore;

import java.util.Iterator;
import java.util.Map;

/**
 * Receives cloud sync results and folds them into local preferences and game state.
 */
public class CloudSyncManager implements CloudSyncListener {

    public static Map<String, String> syncedData;
    /**
     * Every constructor call overwrites this; getInstance creates one lazily without locking.
     */
    public static CloudSyncManager instance;

    /** Registers the new object as the shared instance. */
    public CloudSyncManager(){
        instance = this;
    }

    /**
     * @return the shared CloudSyncManager object
     */
    public static CloudSyncManager getInstance(){
        if(instance == null)
            instance = new CloudSyncManager();
        return instance;
    }

    /**
     * Requires syncedData to be set, because a null map throws when iterated.
     */
    public static void logSyncedData () {
        Iterator<String> iter = syncedData.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();

            Log.log(key + " = " + syncedData.get(key));
        }
    }


    /* *************** Cloud Sync Methods ******************* */


    /**
     * The preference store given to init.
     */
    public static Preferences preferences;

    public static void init(Preferences preferences){
        CloudSyncManager.preferences = preferences;
        // getInstance creates the shared listener here if none exists yet.
        app.savedata.CloudSyncManager.setListener(getInstance());
    }

    //==========================================================================
    //===================SYNCING VALUES HERE AFTER GETTING RESULT===============
    //=========================================================================



    @Override
    public void onSyncResult(boolean done) {

        Log.log("onCloudSyncComplete(" + done + ")");

        // A failed sync drops the map from an earlier successful sync, so its old values cannot
        // overwrite newer local progress.
        if (done)
            syncedData = app.savedata.CloudSyncManager.getSyncedValues();
        else
            syncedData = null;

        // Without a successful sync the map is null, and preferences are left untouched.
        if (syncedData == null) {
            Log.log("Data object is not retrieved from extension manager");
            return;
        }

        Log.log("#############--------LaunchCount OnCloudSyncComplete =  " + AppCounters.launchCount );

        // Cloud values overwrite local preferences that have the same key.
        Iterator<String> iter = syncedData.keySet().iterator();
        while (iter.hasNext()) {
            Log.log("CLOUDSYNCMANAGER: OnCloudSyncComplete Listnr");
            String key = iter.next();
            PrefStore.putValue(key, syncedData.get(key));
        }

        // After this the map also holds local-only keys, mirroring the whole preference store.
        syncedData.putAll(PrefStore.getAll());



        // State is reloaded from the updated preferences, then levels and items are refreshed, and
        // only then is it saved.
        GameManager.checkPersistentData();
        GameManager.loadPersistedData(); //to refresh levels data from new
        ItemStore.registerItems(false);
        ItemStore.refreshStorage();//to refresh available items from new
        logSyncedData();
        PrefStore.flush();

        // parseBoolean accepts "true" in any letter case, and a missing key counts as false.
        if (Boolean.parseBoolean(PrefStore.getValueOr("ADS_REMOVED", "false"))) {
            AdManager.disableAds();
            GameManager.networkAvailable = true;
            GameManager.pendingFlag = true;
        }

    }

}
