package app.core;

/**
 * Thread that drives the game update loop.
 */
public class LoopThread extends Thread {

	public final GameApp game;


	public LoopThread(GameApp game)
	{
		this.game = game;
	}

	@Override
	public void run()
	{
		// Spins with no sleep, updating for as long as the loopRunning flag stays true.
		while (game.loopRunning) {
			game.gameScreen.updateGame();
		}
	}
}
