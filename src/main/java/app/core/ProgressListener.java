package app.core;

/**
 * Reports a numbered step with its progress value and a status text.
 */
public interface ProgressListener { void onProgress(int step, float progress, String text); }
