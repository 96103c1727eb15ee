package app.game.core;

import app.core.AudioClip;

/**
 * The one background-music track. startMusic loads a track (looping, full volume) unless it is
 * already the current one; resumeMusic plays it only while the sound setting is on.
 */
public class MusicPlayer {

	public static String defaultMusic = "Audio/music.ogg";
	public static AudioClip current;

	public static void startMusic(String path) {
		if (current != null && current.path.equals(path.startsWith("/") ? path.substring(1) : path)) {
			return;
		}
		if (current != null) {
			current.release();
			current = null;
		}
		// A track that cannot be loaded leaves the game silent instead of stopping it.
		try {
			current = new AudioClip(100, path, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void resumeMusic() {
		if (current != null && app.game.GameManager.soundFlag) {
			current.resume();
		}
	}

	public static void pauseMusic() {
		if (current != null) {
			current.pause();
		}
	}

	public static void stop() {
		if (current != null) {
			current.stop();
		}
	}
}
