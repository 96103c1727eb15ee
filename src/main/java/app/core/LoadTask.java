package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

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
        scene.sprite = new TextureAtlas(Gdx.files.internal(path));
        // ready is set only after sprite is assigned, because the waiting constructor reads sprite
        // as soon as ready is true.
        Scene.setReady(scene, true);
    }
}
