/*
 * Sound entries are keyed by GameConstants ids. loadAll rebuilds the map and loads a fixed set
 * that depends on the level mode. play, forcePlay and stop only look entries up, so a key that was
 * never loaded is ignored. After unloadAll, init or loadAll must run again before any sound works.
 */
package app.game;

import app.core.KeyValueStore;
import app.core.Log;
import app.core.PlatformService;
import app.core.TimedAnimation;

/**
 * Sound cache keyed by GameConstants sound ids. Every call does nothing while soundFlag is false
 * or after unloadAll has nulled the map.
 */
public class SoundManager {

    public static KeyValueStore sounds;

    /**
     * Unlike the other methods, this creates the map whether or not soundFlag is set.
     */
    public static void init() {
        sounds = new KeyValueStore<>();
    }

    public static void loadAll() {
        if (!GameManager.soundFlag) {
            return;
        }

        // Each call starts from a fresh map before loading.
        sounds = new KeyValueStore<>();

        try {

            load(GameConstants.jumpSoundId, 100, "/Audio/Gameplay/jump.ogg", 1);
            load(GameConstants.jump2SoundId, 100, "/Audio/Gameplay/jump2.ogg", 1);
            load(GameConstants.powerUpSoundId, 100, "/Audio/pickUps/powerUpTaken.ogg", 1);
            load(GameConstants.dieSoundId, 100, "/Audio/Gameplay/die.ogg", 1);
            load(GameConstants.starSoundId, 100, "/Audio/Gameplay/star.ogg", 1);
            load(GameConstants.springSoundId, 100, "/Audio/Gameplay/spring.ogg", 1);
            // The rail sound is the only entry with volume 30 and loop -1 instead of 100 and 1.
            load(GameConstants.railSoundId, 30, "/Audio/Gameplay/railing.ogg", -1);
            load(GameConstants.trophySoundId, 100, "/Audio/Gameplay/trophy.ogg", 1);
            load(GameConstants.trophy2SoundId, 100, "/Audio/Gameplay/trophy2.ogg", 1);
            load(GameConstants.jumpStuntSoundId, 100, "/Audio/Gameplay/jumpstunt.ogg", 1);
            load(GameConstants.jumpStunt2SoundId, 100, "/Audio/Gameplay/jumpstunt2.ogg", 1);
            load(GameConstants.spring2SoundId, 100, "/Audio/Gameplay/spring2.ogg", 1);
            // Level mode 601 adds the end-of-level, three-star, checkpoint and fail sounds, and
            // other modes add only the high-score sound. Playing a sound that was not loaded does
            // nothing.
            if (GameScreen.levelMode == 601) {
                load(GameConstants.endOfLevelSoundId, 100, "/Audio/Gameplay/endoflevel.ogg", 1);
                load(GameConstants.threeStarsSoundId, 100, "/Audio/Gameplay/3stars.ogg", 1);
                load(GameConstants.checkpointSoundId, 100, "/Audio/Gameplay/checkpoint.ogg", 1);
                load(GameConstants.failSoundId, 100, "/Audio/Gameplay/failscreen.ogg", 1);
            } else {
                load(GameConstants.highScoreSoundId, 100, "/Audio/Gameplay/highscore.ogg", 1);
            }

        } catch (Exception ex) {
            // An exception here stops the remaining loads; the sounds loaded before it stay in the
            // map.
            Log.log("Could not load sounds in SoundManager");
            ex.printStackTrace();
        }
    }

    public static void stop(Object key) {
        if (!GameManager.soundFlag || sounds == null) {
            return;
        }

        TimedAnimation value = (TimedAnimation) sounds.get(key);
        if (value != null) {
            value.stop();
        }
    }

    public static void load(Object key, int volume, String path, int loop) {
        if (!GameManager.soundFlag || sounds == null) {
            return;
        }

        // A key that is already present is left alone, so the first load of a key wins.
        if (!sounds.containsKey(key)) {
            if (!PlatformService.isEnabled()) {
                return;
            }

            // While clickSoundId is below 1, no new sound is added.
            if (GameManager.clickSoundId < 1) {
                return;
            }

            sounds.put(key, new TimedAnimation(volume, path, loop));
        }
    }

    public static void unloadAll() {
        if (!GameManager.soundFlag || sounds == null) {
            return;
        }

        // Every sound is released before the map is cleared and set to null.
        Object values[] = sounds.values();
        for (int i = 0; i < values.length; i++) {
            TimedAnimation value = (TimedAnimation) values[i];
            Log.log("Unloading: " + value.path);
            value.release();
        }

        sounds.clear();
        sounds = null;
    }

    public static void play(Object key) {
        if (!GameManager.soundFlag || sounds == null) {
            return;
        }

        TimedAnimation value = (TimedAnimation) sounds.get(key);
        // The condition holds exactly when value is non-null.
        if (value != null || (value != null && value.player != null)) {
            value.play();
        }
    }

    public static void forcePlay(Object key) {
        if (!GameManager.soundFlag || sounds == null) {
            return;
        }

        TimedAnimation value = (TimedAnimation) sounds.get(key);
        if (value != null) {
            // The same as play except that it logs the path first.
            Log.log("PLAY_FORCE: " + value.path);
            value.play();
        }
    }
}
