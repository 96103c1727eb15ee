/*
 * Wraps one libGDX Music stream loaded from an internal asset path, with volume given as a
 * percentage and looping as -1 for endless. load creates the player and adds to the shared
 * activeCount, and release stops, disposes and subtracts it. play and resume call the player
 * directly or, while GameManager.adsEnabled is set, queue a PlayTask or ResumeTask through
 * GameApp.enqueueTask; both record the clip in lastPlayed.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import app.game.GameManager;

public class AudioClip {

    /**
     * Incremented by load and decremented by release; resetCount zeroes it without disposing any
     * player.
     */
    public static int activeCount;
    public static AudioClip lastPlayed;
    public String path;
    public int volume;
    public int looping;

    public Music player;

    /**
     * The clip loads at once, and the player is configured from volume and looping.
     */
    public AudioClip(int volume, String filePath, int looping) {
        // Internal handles are relative to the assets root, so "/music/a.ogg" becomes
        // "music/a.ogg".
        if (filePath.startsWith("/")) {
            filePath = filePath.substring(1);
        }

        this.volume = volume;
        path = filePath;
        this.looping = looping;
        load(volume, filePath, looping);
    }

    public static void resetCount() {
        activeCount = 0;
    }

    /**
     * Only valid before release, which sets player to null.
     */
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void play() {
        if (player == null) {

            return;
        }
        if (isPlaying()) {
            return;

        }
        // With the task queue on, play() runs later, but lastPlayed is still set right away.
        if (GameManager.adsEnabled) {
            GameApp.enqueueTask(new PlayTask(this));

        } else {
            player.play();
        }
        lastPlayed = this;
    }

    public void resume() {
        if (player == null || isPlaying()) {
            return;
        }
        try {

            if (GameManager.adsEnabled) {
                GameApp.enqueueTask(new ResumeTask(this));
            } else {
                player.play();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        lastPlayed = this;
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A second call returns false without touching activeCount again.
     */
    public boolean release() {
        if (player == null) {
            return false;
        }
        stop();
        player.dispose();
        player = null;
        activeCount--;
        return true;
    }

    /**
     * Each call creates a new player and adds one to activeCount; the result is true whenever the
     * method completes.
     */
    public boolean load(int volume, String path, int looping) {
        Log.logAt("Loading..." + path, Log.INFO);

        player = Gdx.audio.newMusic(Gdx
                .files.internal(path));
        // -1 means loop forever
        player.setLooping(looping == -1);
        // For example, a volume of 75 passes 0.75f.
        player.setVolume(volume / 100f);

        activeCount++;
        return true;
    }

}
