// Stand-in for the trial/licence service (not served here). It keeps when the trial started, in the
// app's preferences, and counts the days since; it grants nothing and has no way to end or extend
// a trial, so no trial check can be passed through it.
package app.trial;

import app.support.AppVersion;

public class TrialManager {

    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * When the trial started (System.currentTimeMillis), 0 before startTrial.
     */
    public static long trialStart;

    /**
     * Whole days since the trial started.
     */
    public static int trialDays;

    /**
     * Records the start of the trial the first time it runs on this device.
     */
    public static synchronized void startTrial() {
        trialStart = Long.parseLong(AppVersion.loadString("trial_start", "0"));
        if (trialStart == 0) {
            trialStart = System.currentTimeMillis();
            AppVersion.saveString("trial_start", "" + trialStart);
        }
    }

    public static synchronized void loadTrialDays() {
        trialStart = Long.parseLong(AppVersion.loadString("trial_start", "0"));
        trialDays = trialStart == 0 ? 0 : (int) ((System.currentTimeMillis() - trialStart) / DAY_MS);
    }
}
