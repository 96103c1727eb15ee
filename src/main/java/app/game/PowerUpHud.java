package app.game;

import app.core.PlatformService;

/**
 * HUD state of the timed power-up (types 2 and 6): whether its indicator is shown and since when
 * its timer runs.
 */
public class PowerUpHud {
    public static boolean visible;
    public static boolean timerRunning;
    public static long startTime;

    public static void show() {
        visible = true;
    }

    public static void hide() {
        visible = false;
    }

    public static void startTimer() {
        startTime = PlatformService.currentTimeMillis();
        timerRunning = true;
    }

    public static void stopTimer() {
        timerRunning = false;
    }
}
