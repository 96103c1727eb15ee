package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import app.game.GameManager;

/**
 * Helper class used to play loaded data with gradual timing.
 */
public class TimedAnimation {
    public boolean running = false;

    public Sound player;
    public int id;
    public String path;
    public int loopCount;
    public boolean risingPitch;
    /**
     * Static, so pitch, lastPlayTime and activeCount are shared by every instance.
     */
    public static float pitch;
    public static long lastPlayTime;
    public static int activeCount;

    /**
     * Creates a new animation defined by the given parameters.
     *
     * @param id        the identifier of the animation
     * @param path      path to the animation data
     * @param loopValue -1 to loop, otherwise played once
     */
    public TimedAnimation(int id, String path, int loopValue) {
        // A leading slash is stripped: "/fx/star.p" is stored and loaded as "fx/star.p".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.id = id;
        // The path field must be set before load, because load checks this.path, not its argument.
        this.path = path;
        loopCount = loopValue;
        load(id, path, loopValue);
    }

    /**
     * Loads the data at the given path.
     */
    public boolean load(int id, String path, int loop) {
        Log.log("Loading..." + path);

        player = Gdx.audio.newSound(Gdx.files.internal(path));
        this.id = id;
        // Counts loads minus releases across all instances. resetCount sets it back to zero.
        ++activeCount;
        Log.logAt("Loaded..." + path, Log.INFO);
        // Any path containing "star" uses the gradual speed from advancePitch.
        if (this.path.contains("star")) {
            risingPitch = true;
        }
        return true;
    }

    /**
     * Resets the number of active animations.
     */
    public static void resetCount() {
        activeCount = 0;
    }

    public final float advancePitch() {
        // Within 200 ms of the last rising-pitch play, pitch grows 0.05 per call with no upper limit.
        // After a longer gap it returns to 1. The first call sees lastPlayTime 0 and gives 1.
        if (PlatformService.currentTimeMillis() - lastPlayTime < 200) {
            pitch += 0.05f;
        } else {
            pitch = 1;
        }
        return pitch;
    }

    /**
     * Indicates if the animation is currently running.
     *
     * @return true if still playing
     */
    public boolean isRunning() {
        return running;
    }


    /**
     * Plays the sound, scheduling a playNow call if ads are enabled.
     */
    public void play() {
        if (GameManager.adsEnabled) {
            GameApp.enqueueTask(new DrawTask(this));
        } else {
            playNow();
        }
    }

    /**
     * Returns a fixed code for any path.
     */
    public static int codeFor(String path) {
        // Every path gives the same code, 99.
        return 99;
    }

    /**
     * Stops playback of the animation.
     */
    public void stop() {
        running = false;
        // player is null after release, so stop must not follow release.
        player.stop();
    }

    /**
     * Releases the underlying resources.
     *
     * @return true if cleared successfully
     */
    public boolean release() {
        player.stop();
        try {
            player.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player = null;
        // The count is decremented even when freeing the player threw.
        --activeCount;
        return true;
    }

    /**
     * Plays the sound using the configured loop mode; skipped below 30 FPS.
     */
    public void playNow() {
        if (Gdx.graphics.getFramesPerSecond() < 30) {
            // A skipped play leaves running and lastPlayTime unchanged.
            return;
        }

        float speed = risingPitch ? advancePitch() : 1;
        running = true;
        if (loopCount == -1) {
            // loopCount -1 selects the looping call. Any other value plays once at speed.
            player.loop();
        } else {
            player.play(1, speed, 0);
        }

        if (risingPitch) {
            // Updated only by rising-pitch sounds. Since the field is shared, any such instance
            // resets the 200 ms window for all.
            lastPlayTime = PlatformService.currentTimeMillis();
        }
    }
}
