/*
 * Host operations the game core calls: store and device queries, text dialogs, view invalidation,
 * and a queue of platform events run by processQueue or drainQueue.
 */
package app.core;

public interface PlatformHost {

    void runLauncherTask();

    void openStore();

    String getVersionCode();

    String getAppName();

    String getDeviceModel();

    boolean hasGameController();

    boolean hasKeyboard();

    void invalidateView();

    void releaseResources();

    void setListener(ValueListener listener);

    void showInputDialog(String value, int code);

    void setView(Object view);

    void processQueue();

    void drainQueue();

    String getApplicationId();

    String getVersionName();

    boolean isConnecting();

    boolean isRequesting();

    boolean isBusy();

    boolean isAdOpen();
}
