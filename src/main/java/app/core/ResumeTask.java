package app.core;

/**
 * AudioClip.resume queues this; it makes the same player.play() call as PlayTask.
 */
public class ResumeTask implements Runnable {

    public final AudioClip owner;

    public ResumeTask(AudioClip owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.player.play();
    }
}
