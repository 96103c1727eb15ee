package app.core;

import c.a.a.g_2;

/**
 * Loads a sprite file on the main thread.
 */
public class LoadTask implements Runnable {
    public final Scene scene;
    public final String path;
    /**
     * Constructs the task with the provided scene and file path.
     *
     * @param scene owning scene
     * @param path sprite file path
     */
    public LoadTask(Scene scene, String path) {
        this.scene = scene;
        this.path = path;
    }
    /**
     * Loads the sprite and triggers the ready flag.
     */
    @Override
    public void run() {
        scene.sprite = new c.a.a.f.a.g(g_2.e.a(path));
        // ready is set only after sprite is assigned, because the waiting constructor reads sprite
        // as soon as ready is true.
        Scene.setReady(scene, true);
    }
}
