package app.core;

/**
 * AudioClip.play queues this so that player.play() runs when the queue executes it.
 */
public class PlayTask implements Runnable {

    public final AudioClip owner;

    public PlayTask(AudioClip owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.player.play();
    }
}
