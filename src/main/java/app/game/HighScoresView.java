/*
 * Displays a global high-score screen. Construction logs an analytics event, loads the button and
 * background bitmaps, and waits for a UUID. It then starts a background thread whose run() sends
 * the saved top score to the score server. HighScoresResponseHandler calls back into the static
 * setters and applyResponse, and the flags loading, retryAvailable and scoresReady choose which of
 * draw's three layouts appears. Taps on the bottom-left back area leave for scene 201; while retry
 * is offered, taps on the bottom-right area start another download.
 */
package app.game;

import app.AppCounters;
import app.analytics.AnalyticsManager;
import app.core.Bitmap;
import app.core.Log;
import app.core.PlatformService;
import app.core.PrefStore;
import app.game.core.GameCanvas;
import app.game.core.Point;
import app.render.SceneRenderer;
import app.support.KeyValueStore;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Shows the global high-score table fetched from the score server. */
public class HighScoresView extends GameCanvas implements Runnable {

	/**
	 * Top-left corner of the Yes (retry) button, which layoutButtons sets so the bitmap sits flush
	 * with the bottom-right corner of the screen.
	 */
	public Point yesButtonPosition;
	public boolean scoresReady;
	public boolean retryAvailable;
	public boolean loading;
	/**
	 * Parallel arrays indexed by table position. parseScores fills entries 0 to 29 and draw reads
	 * 0 to 14; the remaining slots of the 50 stay null.
	 */
	public String[] playerNames;
	public String[] playerScores;
	/**
	 * Rank text taken after the last name/score pair; it is "NA" until a reply has been parsed.
	 */
	public String playerRank;
	public Bitmap yesButtonImage;
	public Bitmap noButtonImage;
	public Bitmap backButtonImage;
	public Bitmap backgroundImage;
	public HighScoresView() {
		layer = 207;
		try {
			KeyValueStore props = new KeyValueStore();
			props.put("Launch Count ", Integer.valueOf(AppCounters.launchCount));
			AnalyticsManager.submitEvent("ViewScores", props, false);
		} catch (Exception e) {
			Log.log("Error While Creating Analytics View Scores Event");
		}

		// Images are loaded before layoutButtons, which reads the yes and back bitmaps' sizes. The
		// download starts only after waitForUuid has returned.
		resetState();
		loadImages();
		layoutButtons();
		waitForUuid();
		startDownload();

		SceneRenderer.useAltRender = true;
		AimAssist.setCursor(backButtonImage);
	}

	@Override
	public void draw(SpriteBatch g, float deltaTime) {
		Bitmap.drawAt(g, backgroundImage, 0, 0);
		int index = 0;
		GameManager.scoreFont.drawText("Global Hi-scores", g, (app.game.core.GameManager.screenWidth / 2) - (GameManager.scoreFont.textWidth("Global hi-scores") / 2), app.game.core.GameManager.screenHeight / 30);
		if (loading) {
			GameManager.scoreFont.drawText("Loading", g, (app.game.core.GameManager.screenWidth / 2) - (GameManager.scoreFont.textWidth("Loading") / 2), (app.game.core.GameManager.screenHeight / 2) - (GameManager.scoreFont.getLineHeight() / 2));

			Bitmap.drawAt(g, backButtonImage, 0, app.game.core.GameManager.screenHeight - backButtonImage.getHeight());

		} else if (retryAvailable) {
			GameManager.scoreFont.drawText("Connection to server failed. Retry?", g, (app.game.core.GameManager.screenWidth / 2) - (GameManager.scoreFont.textWidth("Connection to server failed. Retry?") / 2), app.game.core.GameManager.screenHeight / 2);
			Bitmap.drawAt(g, noButtonImage, 0, app.game.core.GameManager.screenHeight - noButtonImage.getHeight());

			Bitmap.drawAt(g, yesButtonImage, this.yesButtonPosition.x, this.yesButtonPosition.y);
		} else if (scoresReady) {
			Bitmap.drawAt(g, backButtonImage, 0, app.game.core.GameManager.screenHeight - backButtonImage.getHeight());
			// Fifteen rows spaced 25 pixels apart from y = 45: row 1 is at 45 and row 15 at 45 +
			// 14 * 25 = 395. These entries exist because scoresReady is set only after parseScores
			// has completed without an exception.
			while (index < 15) {
				index++;
				GameManager.scoreFont.drawText(index + ".", g, app.game.core.GameManager.screenWidth / 8, 45 + ((index - 1) * 25));
				GameManager.scoreFont.drawText(this.playerNames[index - 1], g, app.game.core.GameManager.screenWidth / 6, 45 + ((index - 1) * 25));
				GameManager.scoreFont.drawText(this.playerScores[index - 1], g, (app.game.core.GameManager.screenWidth * 2) / 3, 45 + ((index - 1) * 25));
			}
			GameManager.scoreFont.drawText("Your rank: " + this.playerRank, g, (app.game.core.GameManager.screenWidth / 2) - (GameManager.scoreFont.textWidth("Your rank: " + this.playerRank) / 2), app.game.core.GameManager.screenHeight - (GameManager.scoreFont.getLineHeight() * 2));
		}
	}


	@Override
	public void onTextReceived(String text) {
	}

	@Override
	public void onKeyPressed(int k) {
	}

	@Override
	public void onKeyReleased(int k) {
	}

	@Override
	public void onAction(int action) {
	}

	@Override
	public void onShow() {
		// Releases the four bitmaps and drops the score arrays and button position. draw,
		// layoutButtons and onPointerPressed read these fields and expect them to be non-null.
		disposeImages();
		this.playerNames = null;
		this.playerScores = null;
		this.playerRank = null;
		this.yesButtonPosition = null;
	}

	public final void waitForUuid() {

		// Busy-waits on the calling thread, feeding random screen coordinates to appendUuidSeed
		// until uuidGenerated becomes true. The constructor therefore does not return until that
		// flag is set.
		while (!app.game.core.GameManager.uuidGenerated) {
			app.game.core.GameManager.instance.appendUuidSeed(PlatformService.randomInt(app.game.core.GameManager.screenWidth), PlatformService.randomInt(app.game.core.GameManager.screenHeight));
		}
		Log.log("done checking UUID: " + app.game.core.GameManager.uuid);

	}

	public final void disposeImages() {
		Disposables.dispose(this.backButtonImage);
		Disposables.dispose(this.noButtonImage);
		Disposables.dispose(this.yesButtonImage);
		Disposables.dispose(this.backgroundImage);
		this.backButtonImage = null;
		this.yesButtonImage = null;
		this.noButtonImage = null;
		this.backgroundImage = null;
	}

	/**
	 * Static setters used by HighScoresResponseHandler; each one returns the value it stored.
	 */
	public static boolean setScoresReady(HighScoresView view, boolean ready) {
		view.scoresReady = ready;
		return ready;
	}

	public static boolean setLoading(HighScoresView view, boolean loading) {
		view.loading = loading;
		return loading;
	}

	public void startDownload() {
		Log.log("downloadingSCores");
		// Clears the retry and ready flags and shows the loading text before the worker thread
		// enters run(), which calls postScore.
		this.retryAvailable = false;
		this.scoresReady = false;
		this.loading = true;
		new Thread(this).start();
	}

	public final void retryDownload() {
		GameManager.playClickSound();
		this.loading = true;
		this.retryAvailable = false;
		startDownload();
	}

	public static boolean setRetryAvailable(HighScoresView view, boolean available) {
		view.retryAvailable = available;
		return available;
	}

	/**
	 * 201 is the number MainMenuView assigns to its layer.
	 */
	public final void goBack() {
		GameManager.playClickSound();
		GameManager.changeScene(201);
	}

	public final void loadImages() {
		this.backButtonImage = new Bitmap("/Images/GUI/back_button.png");
		this.yesButtonImage = new Bitmap("/Images/GUI/yes_button.png");
		this.noButtonImage = new Bitmap("/Images/GUI/no_button.png");
		this.backgroundImage = new Bitmap("/Images/Backgrounds/4.png");
	}

	public final void postScore() {
		// Builds the query from the stored UUID, the player name and the stored top score, each
		// URL-encoded; for example, the name "Ann Lee" becomes fname=Ann+Lee. The base comes from
		// the system property scores.url or a built-in default, and HighScoresResponseHandler
		// receives the reply.
		String postData = ("?UUID=" + encodeParam(PrefStore.getValue("UUID"))) + "&fname=" + encodeParam(GameManager.userName) + "&score=" + encodeParam(PrefStore.getValue("topScore"));
		Log.log("postData: " + postData);
		PlatformService.requestServer(System.getProperty("scores.url", "http://scores.example/scores/SkaterKid.php") + postData, null, new HighScoresResponseHandler(this));
	}

	public static String encodeParam(Object value) {
		try {
			// String.valueOf turns a null value into the text "null" before encoding. Every Java
			// runtime must support UTF-8, so the checked exception is rewrapped rather than
			// declared.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void resetState() {
		this.retryAvailable = false;
		this.loading = true;
		this.scoresReady = false;
		this.playerNames = new String[50];
		this.playerScores = new String[50];
		this.playerRank = "NA";
	}

	@Override
	public void run() {
		postScore();
	}

	public final void layoutButtons() {
		new Point(0, app.game.core.GameManager.screenHeight - this.backButtonImage.getHeight());
		this.yesButtonPosition = new Point(app.game.core.GameManager.screenWidth - this.yesButtonImage.getWidth(), app.game.core.GameManager.screenHeight - this.yesButtonImage.getHeight());
		new Point((app.game.core.GameManager.screenWidth / 2) - (app.game.core.GameManager.screenWidth / 2), (app.game.core.GameManager.screenHeight / 2) - (app.game.core.GameManager.screenHeight / 2));
	}

	@Override
	public void onPointerDragged(int pointerId, int x, int y) {
	}

	@Override
	public void onPointerPressed(int pointerId, int x, int y) {
		// The back area is the open region 0 < x < back width and screenHeight - back height < y <
		// screenHeight, and a tap there goes back in any state. Otherwise, while retry is offered,
		// a tap in an area of the same size at the bottom-right retries. For example, on an
		// 800x480 screen with a 100x50 back image, back covers 0<x<100 and 430<y<480, and retry
		// covers 700<x<800 in the same y band.
		if (x <= 0 || x >= this.backButtonImage.getWidth() || y <= app.game.core.GameManager.screenHeight - this.backButtonImage.getHeight() || y >= app.game.core.GameManager.screenHeight) {
			if (this.retryAvailable && x > app.game.core.GameManager.screenWidth - this.backButtonImage.getWidth() && x < app.game.core.GameManager.screenWidth && y > app.game.core.GameManager.screenHeight - this.backButtonImage.getHeight() && y < app.game.core.GameManager.screenHeight) {
				retryDownload();
			}
		} else {
			goBack();
		}
	}

	@Override
	public void onPointerUp(int pointerId, int x, int y) {
	}

	public final void parseScores(String response) {
		int scoreStart;
		int endIndex = 0;
		// Reads 30 name|score pairs and then a rank ended by '|', as in "Ann|900|Bob|850|...|12|".
		// A reply with fewer separators makes indexOf return -1 and substring throw, which the
		// handler turns into the retry state.
		for (int index = 0; index < 30; index++) {
			this.playerNames[index] = response.substring(endIndex, response.indexOf("|", endIndex));
			scoreStart = response.indexOf("|", endIndex) + 1;
			this.playerScores[index] = response.substring(scoreStart, response.indexOf("|", scoreStart));
			endIndex = response.indexOf("|", scoreStart) + 1;
		}
		this.playerRank = response.substring(endIndex, response.indexOf("|", endIndex));
	}

	public static void applyResponse(HighScoresView view, String response) {
		view.parseScores(response);
	}

	@Override
	public void onBack() {
		goBack();
	}

	@Override
	public void drawOverlay(SpriteBatch g) {
	}

	@Override
	public void onTextSent(String text) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onResume() {
	}
}
