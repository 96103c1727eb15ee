package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import app.game.core.RenderQueue;

public class Scene {

    /**
     * Loads an atlas and a skeleton and prepares drawing resources for them.
     *
     * @param atlasPath    path of the atlas file
     * @param skeletonPath path of the skeleton JSON file
     * @param scale     scale multiplier
     * @param entity    associated entity
     */
    public Scene(String atlasPath, String skeletonPath, float scale, app.game.core.GameEntity entity) {
        skeletonRenderer = GameApp.instance.skeletonRenderer;
        // The atlas is created on the GameApp.threadId thread. Other threads post a LoadTask and
        // poll every 5 ms until it finishes.
        if (Thread.currentThread().getId() != GameApp.threadId) {
            // Cleared before posting so a true value left from earlier cannot end the wait before
            // the new atlas exists.
            ready = false;
            Gdx.app.postRunnable(new LoadTask(this, atlasPath));
            while (!ready) {
                PlatformService.sleepThread(5);
            }
        } else {
            textureAtlas = new TextureAtlas(Gdx.files.internal(atlasPath));
        }
        // textureAtlas is non-null on both branches by this point, since the wait returns only after
        // LoadTask assigned it.
        RenderQueue.enqueueAtlas(textureAtlas);
        skeletonJson = new SkeletonJson(textureAtlas);

        skeletonJson.setScale(scale);
        drawable = new Skeleton(skeletonJson.readSkeletonData(Gdx.files.internal(skeletonPath)));
        drawable.setScaleY(-1f);
        stateData = new AnimationStateData(drawable.getData());
        animationState = new AnimationState(stateData);
        animationState.addListener(new SpriteEventForwarder(this));
        // Starts without a pending step, so the first update returns false unless a step arrives.
        stepPending = false;
        this.entity = entity;
    }

    /**
     * Sets the ready flag.
     * Used internally to synchronize loading across threads.
     *
     * @param scene scene requesting update
     * @param value new ready state
     * @return updated ready state
     */
    public static boolean setReady(Scene scene, boolean value) {
        scene.ready = value;
        return value;
    }

    public String name;
    public int animationId;
    public boolean visible;
    public SkeletonBounds bounds = new SkeletonBounds();
    /**
     * Static and shared by all scenes. Each constructor refreshes it from GameApp.instance.
     */
    public static SkeletonRenderer skeletonRenderer = GameApp.instance.skeletonRenderer;
    public AnimationState animationState;
    public AnimationStateData stateData;
    public Skeleton drawable;
    public SkeletonJson skeletonJson;
    public TextureAtlas textureAtlas;
    public volatile boolean unloadDone;
    public volatile boolean ready;
    public boolean stepPending;

    public app.game.core.GameEntity entity;

    /**
     * Creates a scene from already loaded data.
     * @param entity - entity
     * @param atlas - texture atlas
     * @param skeletonData - skeleton data
     */
    public Scene(app.game.core.GameEntity entity, TextureAtlas atlas, SkeletonData skeletonData) {
        skeletonRenderer = GameApp.instance.skeletonRenderer;
        textureAtlas = atlas;
        drawable = new Skeleton(skeletonData);
        drawable.setScaleY(-1f);
        stateData = new AnimationStateData(drawable.getData());
        animationState = new AnimationState(stateData);
        animationState.addListener(new SpriteEventForwarder(this));
        stepPending = false;

        this.entity = entity;

        // Only this constructor sets name to "". The file-loading constructor leaves it null.
        this.name = "";
    }

    /**
     * The entity takes precedence over progressListener. With neither set, the event is dropped.
     */
    public void dispatchEvent(int track, Event event) {
        if (entity != null) {
            entity.onProgress(event.getInt(), event.getFloat(), event.getString());
        } else if (progressListener != null) {
            progressListener.onProgress(event.getInt(), event.getFloat(), event.getString());
        }
    }

    public void onStep(int trackIndex, int loops) {
        // The arguments are ignored. Any number of steps before an update collapse into one true
        // result.
        stepPending = true;
    }

    /**
     * Advances the animation by one frame.
     *
     * @return true if a track step was signalled since the last update
     */
    public boolean update() {
        drawable.updateWorldTransform();
        // A fixed 1/60 s step, so animation speed follows the update rate and not wall time.
        float timeStep = 1f / 60f;

        animationState.update(timeStep);
        animationState.apply(drawable);
        bounds.update(drawable, true);
        // The flag is cleared when read, so each signalled step is reported by exactly one update.
        if (stepPending) {
            stepPending = false;
            return true;
        }
        return false;
    }

    public ProgressListener progressListener;

    /**
     * Passes two animation names and a mix duration in seconds to the state data.
     *
     * @param fromName first animation name
     * @param toName   second animation name
     * @param duration duration in seconds
     */
    public void setMix(String fromName, String toName, float duration) {
        // The state data takes seconds, as update advances the animation state in seconds.
        stateData.setMix(fromName, toName, duration);
    }

    /**
     * Starts the specified effect clip.
     *
     * @param clip       clip name
     * @param loop       true to loop the clip
     */
    public void playClip(String clip, boolean loop) {
        // Always uses track 0.
        animationState.setAnimation(0, clip, loop);
    }

    /**
     * Starts the animation whose name has the given id (see PlatformService.idOf) and records it
     * in animationId; visible keeps the loop flag.
     *
     * @param animationId id of the animation name
     * @param loop        true to loop the animation
     */
    public void setAnimation(int animationId, boolean loop) {
        visible = loop;
        this.animationId = animationId;
        // This call also targets track 0.
        animationState.setAnimation(0, PlatformService.namesById.get(animationId), loop);
    }

    /**
     * Draws the skeleton with the shared skeletonRenderer.
     *
     * @param batch    batch to draw with
     * @param skeleton skeleton to draw
     */
    public static void draw(SpriteBatch batch, Skeleton skeleton) {
        skeletonRenderer.draw(batch, skeleton);
    }

    public void dispose() {
        // Disposal follows the same rule as loading. Off the main thread, this waits in 5 ms polls
        // for an UnloadTask.
        if (Thread.currentThread().getId() != GameApp.threadId) {
            // Cleared before posting so a true value left from an earlier dispose cannot end the
            // wait early.
            unloadDone = false;
            Gdx.app.postRunnable(new UnloadTask(this));
            while (!unloadDone) {
                PlatformService.sleepThread(5);
            }
        } else {
            if (textureAtlas != null) {
                textureAtlas.dispose();
            }
        }
        // All references are dropped after disposal, so update and the play methods must not be
        // called on this scene afterwards.
        animationState = null;
        stateData = null;
        drawable = null;
        skeletonJson = null;
        textureAtlas = null;
    }

    /**
     * Sets unload complete flag. Used to notify scene unload.
     *
     * @param scene target scene
     * @param value new unloadDone state
     * @return updated value
     */
    public static boolean setUnloadDone(Scene scene, boolean value) {
        scene.unloadDone = value;
        return value;
    }

    public void setListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
