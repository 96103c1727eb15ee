package app;

/**
 * Activity lifecycle callbacks for platform services. AndroidLauncher passes each event to the
 * listeners registered in AppCounters.listeners; the Object arguments are the activity.
 */
public interface LifecycleListener {

    void onCreate(Object activity);

    void onStart();

    void onStop();

    void onPause(Object activity);

    void onResume(Object activity);

    void onDestroy(Object activity);

    void onActivityResult(int requestCode, int resultCode, Object data);
}
