package app.core;

/**
 * Disposes the scene's texture atlas on the main thread.
 */
public class UnloadTask implements Runnable {
    public final Scene scene;
    /**
     * Constructs the task for the given scene.
     *
     * @param scene owning scene
     */
    public UnloadTask(Scene scene) {
        this.scene = scene;
    }
    /**
     * Disposes the texture atlas and triggers the unload flag.
     */
    @Override
    public void run() {
        if (scene.textureAtlas != null) {
            scene.textureAtlas.dispose();
        }
        // Set even when there is no atlas, so the polling loop in Scene.dispose always ends.
        Scene.setUnloadDone(scene, true);
    }
}
