/*
 * Drives the game as a libGDX application and input processor. render() first steps through a
 * staged setup, one stage per frame. After that it runs fixed 16 ms update steps, draws the frame,
 * hands queued tasks to a worker executor and flushes changed preferences. Touch and key events
 * are rescaled or remapped and forwarded to gameScreen, which initGame creates at setup stage 3.
 * While loopRunning is true, LoopThread calls updateGame on its own thread, and updateFrame stops
 * doing so.
 */
package app.core;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.esotericsoftware.spine.SkeletonRenderer;

import app.game.GameManager;
import app.game.LevelData;
import app.game.core.CameraController;
import app.game.core.ShutdownHelper;
import app.game.core.Viewport;
import app.analytics.AnalyticsManager;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main application lifecycle handler.
 *
 * <p>Runs the fixed-step frame loop and forwards input to the game screen.
 */



public class GameApp extends ApplicationAdapter implements InputProcessor {

	public static long threadId;

	public SpriteBatch spriteBatch;

	public static GameApp instance;
	public PlatformHost platform;

	public Matrix4 backProjection;
	public Matrix4 frontProjection;

	public GestureTracker gestureTracker;
	public SkeletonRenderer skeletonRenderer;

	/**
	 * Milliseconds of elapsed time not yet used by fixed update steps; render() adds each frame's
	 * delta and takes off frameInterval for every updateFrame call.
	 */
	public long accumulator;
	/**
	 * Wall-clock time in milliseconds of the previous frame. It starts at 0, so the first frame's
	 * delta is huge and is clamped to one step.
	 */
	public long lastTime;



	/**
	 * Actual window size from the last resize. The touch handlers divide by these to map pointer
	 * positions onto the fixed 800x480 logical screen.
	 */
	public int screenWidth;
	public int screenHeight;

	public app.game.core.GameManager gameScreen;

	/**
	 * While this is true and the loop thread is not running, renderFrame draws only the wait
	 * screen and updateFrame only pauses the game once; resetFlags clears it.
	 */
	public static boolean loading = false;

	/**
	 * Makes updateFrame call pauseGame just once per loading phase.
	 */
	public static boolean assetsPrepared = false;
	public static boolean spareFlag;
	/**
	 * Guarded by its own monitor. enqueueTask fills it from any thread, and render() drains it.
	 */
	public static final ArrayList<Runnable> pendingTasks = new ArrayList();
	public static float[] tempFloats = new float[3];

	public void processPending() {
		platform.drainQueue();
	}

	/**
	 * Current setup stage for advanceInit, counting from 0 up to MAX_INIT_STEP.
	 */
	public int initStep = 0;
	/**
	 * render() skips all frame work until advanceInit has brought initStep to this value.
	 */
	public final int MAX_INIT_STEP = 6;

    // Attributes necessary to calculate fps.
	public boolean showFps;
	public long fpsTimer = 0;
	public int fps;
	public int frameSum;
	public int frameCount;
	public long lastFrameTime;
	public boolean flagV = false;
	public boolean flagW = false;





	public Random random = new Random();




	public static void resetFlags() {
		loading = false;
		assetsPrepared = false;
	}

	/** True while the game loop thread should keep running. */
	public boolean loopRunning = false;
	public boolean paused = false;
	public boolean needsReset = false;

	/**
	 * Runs the TaskBatch jobs submitted by render() one after another on a single background
	 * thread.
	 */
	public ExecutorService workerExecutor = Executors.newSingleThreadExecutor();
	public ExecutorService loaderExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Fixed update step in milliseconds, about 62 updates a second.
	 */
	public final int frameInterval = 16;
	public int markerIndex = -1;
	public boolean markerSet = false;



	/**
	 * Set together by shouldShowRateMe; rateMeShown keeps the prompt from being offered twice
	 * while the process runs.
	 */
	public static boolean rateMePrompted;
	public static boolean rateMeShown;



	// Key code definitions
	public final int DIGIT_10 = 10;

	// Action keys
	public final int CODE_99 = 99;
	public final int CODE_101 = 101;
	public final int CODE_102 = 102;
	public final int CODE_103 = 103;

	// Digit keys
	public final int DIGIT_1 = 104;
	public final int DIGIT_2 = 105;
	public final int DIGIT_3 = 106;
	public final int DIGIT_4 = 107;
	public final int DIGIT_5 = 108;
	public final int DIGIT_6 = 109;
	public final int DIGIT_7 = 110;
	public final int DIGIT_8 = 111;
	public final int DIGIT_9 = 112;
	public final int DIGIT_0 = 113;

	// Directional keys
	public final int KEY_UP = 114;
	public final int KEY_DOWN = 115;
	public final int KEY_LEFT = 116;
	public final int KEY_RIGHT = 117;

	// Alphabet keys
	public final int KEY_A = 150;
	public final int KEY_S = 151;
	public final int KEY_D = 152;
	public final int KEY_W = 153;
	public final int KEY_J = 154;
	public final int KEY_K = 155;



	/**
	 * Stores this object in the static instance field, so the most recently built GameApp is the
	 * one static code reaches.
	 */
	public GameApp(PlatformHost platform) {
		instance = this;
		this.platform = platform;
	}

	/**
	 * Can be called from any thread. The task runs only after render() drains the list while
	 * GameManager.adsEnabled is true, and it then runs on workerExecutor.
	 */
	public static void enqueueTask(Runnable task) {
		synchronized (pendingTasks) {
			pendingTasks.add(task);
		}
	}

	/**
	 * Resizes both views of the game screen and stores the new size.
	 */
	@Override
	public void resize(int width, int height) {
		// The views exist only after initGame creates gameScreen. The size is stored either way
		// because touch scaling divides by it.
		if (gameScreen != null) {
			app.game.core.GameManager.viewport.backView.update(width, height, true);
			app.game.core.GameManager.viewport.frontView.update(width, height, true);
		}
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Renders the current frame.
	 */
	@Override
	public void render() {
		// During setup each frame does one stage and skips updating and drawing. So renderFrame
		// never runs before initGame has set gameScreen and the projections.
		if (advanceInit()) {
			return;
		}

		try {
			// Errors from the platform queue are printed and do not stop the frame.
			platform.processQueue();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		long currentTime = System.currentTimeMillis();
		long delta;
		// Busy-waits until at least frameInterval ms have passed since the last frame, so delta is
		// 16 or more after this loop.
		while ((delta = currentTime - this.lastTime) < frameInterval) {
			currentTime = System.currentTimeMillis();
			currentTime = System.currentTimeMillis();
		}

		this.lastTime = currentTime;
		// A gap over 80 ms, such as the first frame or a long stall, counts as a single step
		// instead of a burst of catch-up updates.
		if (delta > 80) {
			delta = frameInterval;

		}

		accumulator += delta;

		// Runs one update per whole 16 ms step, and leftovers of 4 ms or less are dropped. With
		// delta 20 it updates once and the remaining 4 is zeroed. With delta 35 it updates twice,
		// leaving 3, which is also zeroed.
		while (accumulator >= frameInterval) {

			updateFrame();
			accumulator -= frameInterval;

			if (accumulator <= 4) {
				accumulator = 0;

            }
		}

		// Draws once per render call, however many updates ran.
		renderFrame();

		// Queued tasks are handed off only while ads are enabled; otherwise they stay in
		// pendingTasks.
		if (GameManager.adsEnabled) {
			if (pendingTasks.size() > 0) {
				ArrayList taskBatch;
				synchronized (pendingTasks) {
					// The batch is copied and the list cleared under the lock. Tasks queued
					// meanwhile wait for a later frame, and the worker gets a list no other thread
					// touches.
					taskBatch = new ArrayList(pendingTasks);
					pendingTasks.clear();
				}
				workerExecutor.submit(new TaskBatch(this, taskBatch));
			}
		}

		// Writes out preferences changed since the last flush.
		if (PrefStore.dirty)
			PrefStore.flush();
	}

	public void renderFrame() {
		// Loading screen: a black fill with a centred wait message on the 800x480 logical screen,
		// drawn instead of the game.
		if (loading && !loopRunning) {

			spriteBatch.begin();
			Bitmap.drawPixelRect(spriteBatch, 0.0F, 0.0F, getScreenWidth(), getScreenHeight(), 0, 0, 0, 255);
			Bitmap.drawText(spriteBatch, "Please wait..."
							, getScreenWidth() / 2 - Bitmap.getStringWidth("Please wait...") / 2,
					getScreenHeight() / 2 - Bitmap.getLineHeight() / 2, 0xFF, 0xFF, 0xFF, 0xFF);
			spriteBatch.end();

			return;
		}

		spriteBatch.begin();

        // Layer order: the canvas is drawn under the front projection, then the game under the
        // back projection, then the after-paint layer under the front projection again. Later
        // passes draw over earlier ones.
        spriteBatch.setProjectionMatrix(frontProjection);// Front Layer Matrix
        gameScreen.renderCanvas(spriteBatch);

        spriteBatch.setProjectionMatrix(backProjection);// Back Layer Matrix
		gameScreen.paintGame(spriteBatch, 0);

		spriteBatch.setProjectionMatrix(frontProjection);// Front Layer Matrix
		gameScreen.afterPaint(spriteBatch);


		// Paints out fps on the screen if "showFps" flag is set to true
		drawFps(spriteBatch);

		spriteBatch.end();
	}

    public void updateFrame() {
        // During loading the game is paused once, and no update, gesture or camera work happens.
        if (loading && !loopRunning) {
            if (!assetsPrepared) {
                gameScreen.pauseGame();
                assetsPrepared = true;
            }

            return;
        }

        // When loopRunning is true, LoopThread is already calling updateGame on its own thread, so
        // it is not called here as well.
        if (!loopRunning)
            gameScreen.updateGame();

        // Gesture and camera updates still run at every fixed step while the loop thread updates
        // the game.
        if (gestureTracker != null)
            gestureTracker.evaluate();

        if (CameraController.drawEnabled)
            CameraController.update();
    }

	/**
	 * Not used
	 */
	@Override
	public void create() {
	}

	/**
	 * Called when the Application is paused, usually when its not visible. Paused
	 * applications continue to render.
	 */
	@Override
	public void pause() {
		paused = true;
		if (gameScreen != null)
			gameScreen.pauseGame();
	}

	@Override
	public void resume() {
		paused = false;
		if (gameScreen != null)
			gameScreen.resumeGame();
	}

	public final void drawFps(SpriteBatch batch) {
		if (showFps) {
			long now = System.currentTimeMillis();
			// Adds this frame's instant rate. Frames 20 ms apart add 1000/20 = 50 each, so after a
			// second fps = sum / count = 50; the value refreshes about once a second.
			frameSum = (int) (frameSum + 1000.0F / (now - lastFrameTime));
			frameCount++;
			lastFrameTime = now;
			if (now - fpsTimer > 1000) {
				fps = frameSum / frameCount;
				frameSum = 0;
				frameCount = 0;
				fpsTimer = now;
			}
			// Drawn at the origin of the batch's current projection, with the batch's render call
			// count on the next line.
			Bitmap.drawText(batch, "fps: " + (fps), 0.0F, 0.0F, 0xff, 0x00, 0x00, 255);
			Bitmap.drawText(batch, "rc: " + (batch.renderCalls), 0.0F, Bitmap.getLineHeight(),
					0xff, 0x00, 0x00, 0xff);
		}
	}

	/**
	 * Called when a pointer (button/mouse) has been pressed down.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (gameScreen == null)
			return false;

		// Maps window coordinates onto the 800x480 logical screen. On a 1600-pixel-wide window, x
		// = 1000 becomes 1000 * 800 / 1600 = 500.
		x = (int) ((float) (x * getScreenWidth()) / screenWidth);
		y = (int) ((float) (y * getScreenHeight()) / screenHeight);
		// Set on every press. keyDown clears it for key codes other than 4, 24 and 25.
		app.game.core.GameManager.vibrationOn = true;



		gameScreen.pointerPressed(pointer, x, y);

		// The tracker is unblocked for this pointer before its first sample is added.
		if (gestureTracker != null) {
			gestureTracker.unblock(pointer);
			gestureTracker.addSample(pointer, x, y);
		}

		return true;
	}

	/**
	 * Called when a pointer (button/mouse) has been released.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (gameScreen == null)
			return false;

		x = (int) ((float) (x * getScreenWidth()) / screenWidth);
		y = (int) ((float) (y * getScreenHeight()) / screenHeight);

		gameScreen.pointerReleased(pointer, x, y);

		// The release point is recorded before the pointer's track is reset.
		if (gestureTracker != null) {
			gestureTracker.addSample(pointer, x, y);
			gestureTracker.reset(pointer);
		}

		return true;
	}

	/**
	 * Called when the cursor has been dragged with a pointer.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (gameScreen == null)
			return false;

		x = (int) ((float) (x * getScreenWidth()) / screenWidth);
		y = (int) ((float) (y * getScreenHeight()) / screenHeight);

		gameScreen.pointerDragged(pointer, x, y);

		if (gestureTracker != null)
			gestureTracker.addSample(pointer, x, y);

		return true;
	}

	/**
	 * Logical screen size, fixed whatever the window size; drawing and touch scaling both use it.
	 */
	public int getScreenWidth() {
		return 800;
	}

	public int getScreenHeight() {
		return 480;
	}

	/**
	 * Cleanly stops and exits app.
	 */
	public void stop() {

		// An analytics failure is printed and exit still happens, after a 100 ms pause.
		try {
			AnalyticsManager.endSession();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		PlatformService.sleepThread(100);
		Gdx.app.exit();
	}

	/**
	 * Hands over to the game flow: app.game.GameManager.startGame puts up the splash screen. The
	 * engine object calls this once it is set up, and SceneChanger calls it for a pending reset.
	 */
	public void startGame() {
		GameManager.startGame();
	}

	public String getVersionCode() {
		return platform.getVersionCode();
	}

	public String getAppName() {
		return platform.getAppName();
	}

	/**
	 * Maps a key-up code to a game key code.
	 */
	@Override
	public boolean keyUp(int code) {
		// Codes are libGDX Input.Keys values. Arrows, A S D W J K and digits 0 to 9 map to this
		// class's game key constants, and ESCAPE (131) passes through unchanged.
		if (gameScreen == null)
			return false;

		// In debug mode with skipIntro, ENTER (66) and DPAD_CENTER (23) both release as 66, and
		// DEL (67) and BACK (4) both release as 4.
		if (GameManager.skipIntro && app.game.core.GameManager.debugMode) {
			if (code == 21) {
				gameScreen.keyReleased(KEY_LEFT);
			} else if (code == 22) {
				gameScreen.keyReleased(KEY_RIGHT);
			} else if (code == 19) {
				gameScreen.keyReleased(KEY_UP);
			} else if (code == 20) {
				gameScreen.keyReleased(KEY_DOWN);
			} else if (code == 29) {
				gameScreen.keyReleased(KEY_A);
			} else if (code == 47) {
				gameScreen.keyReleased(KEY_S);
			} else if (code == 32) {
				gameScreen.keyReleased(KEY_D);
			} else if (code == 51) {
				gameScreen.keyReleased(KEY_W);
			} else if (code == 38) {
				gameScreen.keyReleased(KEY_J);
			} else if (code == 39) {
				gameScreen.keyReleased(KEY_K);
			} else if (code == 7) {
				gameScreen.keyReleased(DIGIT_0);
			} else if (code == 8) {
				gameScreen.keyReleased(DIGIT_1);
			} else if (code == 9) {
				gameScreen.keyReleased(DIGIT_2);
			} else if (code == 10) {
				gameScreen.keyReleased(DIGIT_3);
			} else if (code == 11) {
				gameScreen.keyReleased(DIGIT_4);
			} else if (code == 12) {
				gameScreen.keyReleased(DIGIT_5);
			} else if (code == 13) {
				gameScreen.keyReleased(DIGIT_6);
			} else if (code == 14) {
				gameScreen.keyReleased(DIGIT_7);
			} else if (code == 15) {
				gameScreen.keyReleased(DIGIT_8);
			} else if (code == 16) {
				gameScreen.keyReleased(DIGIT_9);
			} else if (code == 66 || code == 23) {
				gameScreen.keyReleased(66);
			} else if (code == 67 || code == 4) {
				gameScreen.keyReleased(4);
			} else if (code == 131) {
				gameScreen.keyReleased(131);
			}
			return true;
		}

		// Otherwise DPAD_CENTER stays 23, E (33) becomes 157, L (40) becomes 156, ENTER stays 66
		// and DEL becomes 4. BACK (4) is not forwarded on release.
		if (code == 21) {
			gameScreen.keyReleased(KEY_LEFT);
		} else if (code == 22) {
			gameScreen.keyReleased(KEY_RIGHT);
		} else if (code == 19) {
			gameScreen.keyReleased(KEY_UP);
		} else if (code == 20) {
			gameScreen.keyReleased(KEY_DOWN);
		} else if (code == 29) {
			gameScreen.keyReleased(KEY_A);
		} else if (code == 47) {
			gameScreen.keyReleased(KEY_S);
		} else if (code == 32) {
			gameScreen.keyReleased(KEY_D);
		} else if (code == 51) {
			gameScreen.keyReleased(KEY_W);
		} else if (code == 38) {
			gameScreen.keyReleased(KEY_J);
		} else if (code == 39) {
			gameScreen.keyReleased(KEY_K);
		} else if (code == 7) {
			gameScreen.keyReleased(DIGIT_0);
		} else if (code == 8) {
			gameScreen.keyReleased(DIGIT_1);
		} else if (code == 9) {
			gameScreen.keyReleased(DIGIT_2);
		} else if (code == 10) {
			gameScreen.keyReleased(DIGIT_3);
		} else if (code == 11) {
			gameScreen.keyReleased(DIGIT_4);
		} else if (code == 12) {
			gameScreen.keyReleased(DIGIT_5);
		} else if (code == 13) {
			gameScreen.keyReleased(DIGIT_6);
		} else if (code == 14) {
			gameScreen.keyReleased(DIGIT_7);
		} else if (code == 15) {
			gameScreen.keyReleased(DIGIT_8);
		} else if (code == 16) {
			gameScreen.keyReleased(DIGIT_9);
		} else if (code == 23) {
			gameScreen.keyReleased(23);
		} else if (code == 33) {
			gameScreen.keyReleased(157);
		} else if (code == 40) {
			gameScreen.keyReleased(156);
		} else if (code == 66) {
			gameScreen.keyReleased(66);
		} else if (code == 67) {
			gameScreen.keyReleased(4);
		} else if (code == 131) {
			gameScreen.keyReleased(131);
		}
		// Once gameScreen exists, every code is reported as handled, whether it was mapped or not.
		return true;

	}

	/**
	 * Maps a key-down code to a game key code.
	 */
	@Override
	public boolean keyDown(int code) {
		if (gameScreen == null)
			return false;

		// Any key except BACK and the two volume keys (24, 25) turns vibration off; touchDown
		// turns it back on.
		if (code != 4 && code != 24 && code != 25)
			app.game.core.GameManager.vibrationOn = false;

		if (GameManager.skipIntro && app.game.core.GameManager.debugMode) {
			// In debug mode DPAD_CENTER sends CODE_99 here and then 66 from the chain below, so
			// the game gets two presses.
			if (code == 23) {
				gameScreen.keyPressed(CODE_99);
			}

			if (code == 21) {
				gameScreen.keyPressed(KEY_LEFT);
			} else if (code == 22) {
				gameScreen.keyPressed(KEY_RIGHT);
			} else if (code == 19) {
				gameScreen.keyPressed(KEY_UP);
			} else if (code == 20) {
				gameScreen.keyPressed(KEY_DOWN);
			} else if (code == 29) {
				gameScreen.keyPressed(KEY_A);
			} else if (code == 47) {
				gameScreen.keyPressed(KEY_S);
			} else if (code == 32) {
				gameScreen.keyPressed(KEY_D);
			} else if (code == 51) {
				gameScreen.keyPressed(KEY_W);
			} else if (code == 38) {
				gameScreen.keyPressed(KEY_J);
			} else if (code == 39) {
				gameScreen.keyPressed(KEY_K);
			} else if (code == 7) {
				gameScreen.keyPressed(DIGIT_0);
			} else if (code == 8) {
				gameScreen.keyPressed(DIGIT_1);
			} else if (code == 9) {
				gameScreen.keyPressed(DIGIT_2);
			} else if (code == 10) {
				gameScreen.keyPressed(DIGIT_3);
			} else if (code == 11) {
				gameScreen.keyPressed(DIGIT_4);
			} else if (code == 12) {
				gameScreen.keyPressed(DIGIT_5);
			} else if (code == 13) {
				gameScreen.keyPressed(DIGIT_6);
			} else if (code == 14) {
				gameScreen.keyPressed(DIGIT_7);
			} else if (code == 15) {
				gameScreen.keyPressed(DIGIT_8);
			} else if (code == 16) {
				gameScreen.keyPressed(DIGIT_9);
			} else if (code == 67 || code == 4) {
				gameScreen.keyPressed(4);
			} else if (code == 131) {
				gameScreen.keyPressed(131);
			} else if (code == 66 || code == 23) {
				gameScreen.keyPressed(66);
			}
			return true;

		}

		// The normal mapping matches keyUp: 23 stays 23, E gives 157, L gives 156, ENTER stays 66
		// and DEL gives 4.
		if (code == 21) {
			gameScreen.keyPressed(KEY_LEFT);
		} else if (code == 22) {
			gameScreen.keyPressed(KEY_RIGHT);
		} else if (code == 19) {
			gameScreen.keyPressed(KEY_UP);
		} else if (code == 20) {
			gameScreen.keyPressed(KEY_DOWN);
		} else if (code == 29) {
			gameScreen.keyPressed(KEY_A);
		} else if (code == 47) {
			gameScreen.keyPressed(KEY_S);
		} else if (code == 32) {
			gameScreen.keyPressed(KEY_D);
		} else if (code == 51) {
			gameScreen.keyPressed(KEY_W);
		} else if (code == 38) {
			gameScreen.keyPressed(KEY_J);
		} else if (code == 39) {
			gameScreen.keyPressed(KEY_K);
		} else if (code == 7) {
			gameScreen.keyPressed(DIGIT_0);
		} else if (code == 8) {
			gameScreen.keyPressed(DIGIT_1);
		} else if (code == 9) {
			gameScreen.keyPressed(DIGIT_2);
		} else if (code == 10) {
			gameScreen.keyPressed(DIGIT_3);
		} else if (code == 11) {
			gameScreen.keyPressed(DIGIT_4);
		} else if (code == 12) {
			gameScreen.keyPressed(DIGIT_5);
		} else if (code == 13) {
			gameScreen.keyPressed(DIGIT_6);
		} else if (code == 14) {
			gameScreen.keyPressed(DIGIT_7);
		} else if (code == 15) {
			gameScreen.keyPressed(DIGIT_8);
		} else if (code == 16) {
			gameScreen.keyPressed(DIGIT_9);
		} else if (code == 23) {
			gameScreen.keyPressed(23);
		} else if (code == 33) {
			gameScreen.keyPressed(157);
		} else if (code == 40) {
			gameScreen.keyPressed(156);
		} else if (code == 131) {
			gameScreen.keyPressed(131);
		} else if (code == 66) {
			gameScreen.keyPressed(66);
		} else if (code == 67) {
			// Back (4) itself reaches the game through the launcher's key listener.
			gameScreen.keyPressed(4);
		}
		return true;
	}

	/**
	 * Not used
	 */
	@Override
	public boolean keyTyped(char character) {
		// Returning false reports the event as not handled.
		return false;
	}

	/**
	 * Not used
	 */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Not used
	 */
	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	public final void initGame() {
		// Runs from advanceInit inside render(), so the recorded id is the render thread's. No
		// input reaches this object before setup stage 3.
		threadId = Thread.currentThread().getId();
        Gdx.input.setInputProcessor(this);


        spriteBatch = new SpriteBatch();

		// Spine renderer with premultiplied alpha turned off.
		skeletonRenderer = new SkeletonRenderer();
		skeletonRenderer.setPremultipliedAlpha(false);



        ShutdownHelper.resetAll();

        // The two projections are taken from the viewport's cameras after gameScreen is built;
        // renderFrame switches between them.
        gameScreen = new app.game.core.GameManager();
        Viewport viewport = app.game.core.GameManager.viewport;
        backProjection = viewport.backCamera.projection;
        frontProjection = viewport.frontCamera.projection;
        gameScreen.releaseResources();
	}

	/**
	 * Runs one setup step per frame until the setup is finished.
	 */
	public final boolean advanceInit() {
		// Stage 0 waits one frame, 1 runs the platform launcher task, 3 runs initGame and jumps to
		// 5, and 5 applies the window size and reaches 6. At 2 or 4 it returns true without
		// changing initStep, so setup waits there until initStep is moved from outside this
		// method.
		if (initStep >= MAX_INIT_STEP)
			return false;

		switch (initStep) {
		case 0:
			initStep++;
			return true;
		case 1:
			initStep++;
			platform.runLauncherTask();
			return true;

		case 3:
			initStep++;
			initGame();
			initStep++;
			return true;
		case 5:
			initStep++;
			resize(Gdx.app.getGraphics().getWidth(), Gdx.app.getGraphics().getHeight());
			return true;
		case 2:
		case 4:
			return true;
		}

		return false;
	}



    public boolean shouldShowRateMe() {
		try {
			int launchCount;
			// Each call counts one launch: a stored "3" becomes 4 and is written back. With no
			// stored value, "1" is written and 0 is used, so the first call never prompts.
			if (PrefStore.getValue("launchCount") != null) {
				launchCount = Integer.parseInt(PrefStore.getValue("launchCount")) + 1;
				PrefStore.putValue("launchCount", "" + launchCount);
			} else {
				PrefStore.putValue("launchCount", "1");
				launchCount = 0;
			}

			// The fifth character of levelStatus is read as a digit, and 0 blocks the prompt. A
			// non-digit or a string that is too short ends in the catch, which returns false.
			int level = Integer.parseInt("" + LevelData.levelStatus.charAt(4));

			Log.log("rate my app LaunchCount = " + launchCount + " currentLevelStatus " + level);

			// With skipIntro the prompt also needs ads removed. Both modes need: not yet shown
			// this run, launchCount of 2 or more, a non-zero level digit and no stored rateApp
			// answer.
			if (GameManager.skipIntro) {
				if ( !IapManager.isAdsRemoved() || rateMeShown ||
						launchCount <= 1 || level == 0 || !PrefStore.getValueOr("rateApp", "NA").equals("NA")) {
					return false;
				}
			} else {

				if (rateMeShown || launchCount <= 1 || level == 0 || !PrefStore.getValueOr("rateApp", "NA").equals("NA"))
					return false;
			}


			Log.log("rateMeApp");

			// Both flags are set, so later calls in this run return false.
			rateMePrompted = true;
			rateMeShown = true;

            return true;

		} catch (Exception ex) {
			ex.printStackTrace();
		}


		return false;
	}



	/**
	 * Starts the game loop thread.
	 */
	public void startLoop() {
		// The flag is set before the thread starts because LoopThread exits as soon as it reads
		// false; clearing the flag stops the thread.
		loopRunning = true;
		new LoopThread(this).start();
	}

}
