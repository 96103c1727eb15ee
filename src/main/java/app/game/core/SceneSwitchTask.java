/*
 * Runs on the worker thread started by SceneChanger.startSwitch. It polls every 20 ms until
 * GameManager.ready, then switches scene and clears the busy flag.
 */
package app.game.core;

public final class SceneSwitchTask implements Runnable {

    public final int sceneId;

    public SceneSwitchTask(int id) {
        sceneId = id;
    }

    @Override
    public void run() {
        while (!app.game.GameManager.ready) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        SceneChanger.switchScene(sceneId);
        SceneChanger.setBusy(false);
    }
}
