package app.core;

public class DrawTask implements Runnable {
    public final TimedAnimation animation;

    /**
     * Creates the task and stores the animation instance.
     *
     * @param animation animation instance used by the task
     */
    public DrawTask(TimedAnimation animation) {
        this.animation = animation;
    }

    /**
     * Plays the sound of the animation instance.
     */
    @Override
    public void run() {
        // Runs playNow later from GameApp's task queue. play uses this when adsEnabled is set.
        animation.playNow();
    }
}
