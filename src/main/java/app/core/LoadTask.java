package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Loads a texture atlas file on the main thread.
 */
public class LoadTask implements Runnable {
    public final Scene scene;
    public final String path;
    /**
     * Constructs the task with the provided scene and file path.
     *
     * @param scene owning scene
     * @param path atlas file path
     */
    public LoadTask(Scene scene, String path) {
        this.scene = scene;
        this.path = path;
    }
    /**
     * Loads the atlas and triggers the ready flag.
     */
    @Override
    public void run() {
        scene.textureAtlas = new TextureAtlas(Gdx.files.internal(path));
        // ready is set only after textureAtlas is assigned, because the waiting constructor reads textureAtlas
        // as soon as ready is true.
        Scene.setReady(scene, true);
    }
}
