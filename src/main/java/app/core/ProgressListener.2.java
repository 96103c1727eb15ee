package app.core;

/**
 * Notified with a world number, a progress value and a text.
 */
public interface ProgressListener {

	public void onProgress(int worldNo, float progress, String txt);

}
