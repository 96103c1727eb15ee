/*
 * Device stand-in: the phone that starts the game. Builds the launcher Activity with Robolectric,
 * brings up its GL surface (DeviceGL), runs frames at the game's 16 ms step, and applies taps,
 * drags, keys and waits, from Java or from a short script:
 *   "wait 300; tap 400 300; key BACK; drag 100 200 300 200; wait 4000"
 * Commands: wait MS, frames N, tap X Y, press X Y, release X Y, drag X1 Y1 X2 Y2, key NAME|CODE
 * (NAME as in KeyEvent.KEYCODE_NAME), signin (the player picks the local account on the Google
 * sign-in screen), click TEXT (presses that button of the Android dialog the game shows), remote
 * (plugs in a TV remote). Coordinates are screen pixels of the 800x480 surface, y down. After each
 * command the display stand-in says in words what changed on the screen (report()).
 * Properties: -Dlocal.server=true serves the game's score and error-report URLs from LocalServer;
 * -Dsnapshot.NAME=TEXT puts a saved game NAME (e.g. gameKVStorage) in the Play Games stand-in's
 * store before the start.
 *
 * Robolectric's Android clock (SystemClock, Handler, Looper, MediaPlayer) stands still until it is
 * moved; the game and libGDX are not instrumented, so System.currentTimeMillis() and nanoTime()
 * there are wall-clock time. Each frame first moves the Android clock 16 ms (running the main
 * looper's due work), then calls onDrawFrame on this thread, which is both the UI and the render
 * thread; frames are also paced to 16 ms of real time by default (see pace()), which GameApp's
 * own frame wait asks for anyway, so the game's background threads (launcher task, loaders that
 * wait for the next frame) get the real time per frame they get on a device, and the main looper
 * is idled while they run. A frame that runs longer than 10 s prints where the main thread is.
 * The game's log goes to System.out by itself; android.util.Log is routed there too.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.game.GameScreen;
import app.game.core.ChoiceButton;
import app.game.core.ChoiceDialog;
import app.game.core.GameCanvas;
import app.game.core.TextBlock;
import app.store.StoreScreen;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

public class DeviceRunner {

    public static final String LAUNCHER = "com.taltavik.newgameproject.android.AndroidLauncher";
    public static final int STEP_MS = 16;
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    /** Frames a drag takes from press to release. */
    public static final int DRAG_STEPS = 10;

    private final Class<? extends AndroidApplication> activityClass;
    private final DeviceGL gl = new DeviceGL();
    private ActivityController<? extends AndroidApplication> controller;
    private AndroidApplication activity;
    private AndroidGraphics graphics;
    private ShadowLooper mainLooper;
    private long frames;
    private int paceMs = STEP_MS;
    private long lastFrameReal;
    private volatile long frameStartReal;
    private Thread mainThread;

    /** A runner for the game's launcher, AndroidLauncher. */
    public DeviceRunner() {
        this(launcherClass());
    }

    /** A runner for any libGDX AndroidApplication that calls initialize() in onCreate. */
    public DeviceRunner(Class<? extends AndroidApplication> activityClass) {
        this.activityClass = activityClass;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends AndroidApplication> launcherClass() {
        try {
            return (Class<? extends AndroidApplication>) Class.forName(LAUNCHER);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(LAUNCHER + " is not in the build", e);
        }
    }

    /** Builds and sets up the Activity (create, start, resume, visible) and brings up its surface. */
    public DeviceRunner start() {
        ShadowLog.stream = System.out;
        RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp-land-mdpi");
        DeviceAudio.install();
        // A new process starts with empty statics; the preference write cache and the UUID seed
        // are the statics the game does not reset itself on start.
        app.core.PrefStore.pending.clear();
        app.game.core.GameManager.uuidGenerated = false;
        app.game.core.GameManager.uuidSeed = "";
        // Nor does it reset the store's: the page left open, the avatar step and its slide-out lock,
        // the screen waiting for a purchase and the Mega Sale price scale.
        app.store.StoreScreen.currentPanel = null;
        app.store.StoreScreen.transitioning = false;
        app.store.StoreScreen.inputLocked = false;
        app.store.ItemStore.purchaseListener = null;
        app.store.ItemStore.StoreItem.priceScale = 1f;
        // A remote plugged in by an earlier test is gone, and with no input device left the game
        // keeps the remote mode it last saw.
        app.game.core.GameManager.debugMode = false;
        // Nor the aim focus history.
        app.game.AimAssist.lastTarget = null;
        // Nor the lifecycle listeners: every GooglePlayManager.init adds another instance.
        app.AppCounters.listeners.clear();
        // Nor the refresh flag a purchase or a loaded save raises; the game never lowers it.
        app.game.GameManager.pendingFlag = false;
        // Nor the power-ups a level had in effect when the last run stopped.
        app.game.GameConstants.doubleStarsActive = false;
        app.game.PowerUpEffects.appliedTypes.clear();
        if (Boolean.getBoolean("local.server")) {
            LocalServer.start();
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("snapshot.")) {
                putSnapshot(name.substring(9), System.getProperty(name));
            }
        }
        mainThread = Thread.currentThread();
        mainLooper = shadowOf(Looper.getMainLooper());
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        gl.bringUp(graphics, WIDTH, HEIGHT);
        lastFrameReal = realMillis();
        startWatchdog();
        return this;
    }

    public AndroidApplication activity() {
        return activity;
    }

    /** For the lifecycle use pause() and resume() here: controller().pause() waits for a display thread. */
    public ActivityController<? extends AndroidApplication> controller() {
        return controller;
    }

    public AndroidGraphics graphics() {
        return graphics;
    }

    /** The GL surface view that takes the touches and keys. */
    public View view() {
        return graphics.getView();
    }

    /** Frames run since start(). */
    public long frameCount() {
        return frames;
    }

    /** Real milliseconds each frame takes at least (default 16; 0 runs frames as fast as they go). */
    public DeviceRunner pace(int realMsPerFrame) {
        paceMs = realMsPerFrame;
        return this;
    }

    /** One frame: the clock moves 16 ms, the main looper runs what is due, then onDrawFrame. */
    public DeviceRunner frame() {
        mainLooper.idleFor(Duration.ofMillis(STEP_MS));
        frameStartReal = realMillis();
        try {
            gl.drawFrame(graphics);
        } finally {
            frameStartReal = 0;
        }
        frames++;
        while (true) {
            mainLooper.idle();
            if (realMillis() - lastFrameReal >= paceMs) {
                break;
            }
            sleepReal(1);
        }
        lastFrameReal = realMillis();
        return this;
    }

    public DeviceRunner frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
        return this;
    }

    /** Runs frames for ms milliseconds of game time. */
    public DeviceRunner waitMs(int ms) {
        return frames((ms + STEP_MS - 1) / STEP_MS);
    }

    /** Finger down at (x, y); the next frame hands it to the InputProcessor. */
    public DeviceRunner press(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        return frame();
    }

    /** Finger up at (x, y). */
    public DeviceRunner release(int x, int y) {
        touch(MotionEvent.ACTION_UP, x, y);
        return frame();
    }

    /** Press and release at (x, y), one frame apart. */
    public DeviceRunner tap(int x, int y) {
        return press(x, y).release(x, y);
    }

    /** Press at the start, move over DRAG_STEPS frames, release at the end. */
    public DeviceRunner drag(int x1, int y1, int x2, int y2) {
        press(x1, y1);
        for (int i = 1; i <= DRAG_STEPS; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / DRAG_STEPS, y1 + (y2 - y1) * i / DRAG_STEPS);
            frame();
        }
        return release(x2, y2);
    }

    private long downTime;

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Key down and key up, one frame apart. A key the view leaves unhandled goes to the Activity. */
    public DeviceRunner key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        sendKey(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        frame();
        sendKey(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        return frame();
    }

    /** Key by number or by name: "BACK", "ENTER", "DPAD_LEFT", "A" (KeyEvent.KEYCODE_ + name). */
    public DeviceRunner key(String name) {
        return key(keyCode(name));
    }

    public static int keyCode(String name) {
        if (name.matches("\\d+")) {
            return Integer.parseInt(name);
        }
        String field = name.toUpperCase();
        if (!field.startsWith("KEYCODE_")) {
            field = "KEYCODE_" + field;
        }
        try {
            return KeyEvent.class.getField(field).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown key " + name);
        }
    }

    private void sendKey(KeyEvent event) {
        View view = view();
        if (!view.dispatchKeyEvent(event)) {
            event.dispatch(activity, view.getKeyDispatcherState(), activity);
        }
    }

    /**
     * The Activity goes to the background (onPause). libGDX hands pause() to the game through the
     * GLSurfaceView's own thread; when the Activity is finishing, AndroidGraphics.destroy() then
     * waits for one more frame to hand dispose() to the game, which a thread of its own runs here.
     */
    public DeviceRunner pause() {
        java.util.concurrent.atomic.AtomicBoolean paused = new java.util.concurrent.atomic.AtomicBoolean();
        Thread display = new Thread(() -> {
            try {
                java.lang.reflect.Field destroying = AndroidGraphics.class.getDeclaredField("destroy");
                destroying.setAccessible(true);
                while (!paused.get()) {
                    if (destroying.getBoolean(graphics)) {
                        gl.drawFrame(graphics);
                    }
                    sleepReal(1);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, "device-display");
        display.start();
        try {
            controller.pause();
        } finally {
            paused.set(true);
        }
        try {
            display.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    /** The Activity comes back (onResume); the next frame hands resume() to the game. */
    public DeviceRunner resume() {
        controller.resume();
        return frame();
    }

    /**
     * A saved game of the local player in the Play Games stand-in's store (the files dir), as if
     * saved from another device; it is there for the game's next sign-in.
     */
    public static void putSnapshot(String name, String contents) {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "snapshots");
        dir.mkdirs();
        try {
            java.nio.file.Files.write(new java.io.File(dir, name).toPath(),
                    contents.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The player picks the local account on the Google sign-in screen the game started: the
     * screen closes with RESULT_OK and the game hears it in onActivityResult. Nothing happens when
     * no sign-in screen is up.
     */
    public DeviceRunner signIn() {
        org.robolectric.shadows.ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        if (screen != null) {
            shadowOf(activity).receiveResult(screen.intent, android.app.Activity.RESULT_OK, new android.content.Intent());
        }
        return frame();
    }

    /** Applies a script: commands separated by ';' or new lines (see the top of this file). */
    public DeviceRunner run(String script) {
        for (String command : script.split("[;\n]")) {
            String[] words = command.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("[device] " + command.trim() + "  (frame " + frames + ", "
                    + frames * STEP_MS + " ms)");
            switch (words[0].toLowerCase()) {
            case "wait":
                waitMs(Integer.parseInt(words[1]));
                break;
            case "frames":
                frames(Integer.parseInt(words[1]));
                break;
            case "tap":
                tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                break;
            case "press":
                press(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                break;
            case "release":
                release(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                break;
            case "drag":
                drag(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                        Integer.parseInt(words[4]));
                break;
            case "key":
                key(words[1]);
                break;
            case "signin":
                signIn();
                break;
            case "click":
                click(command.trim().substring(words[0].length()).trim());
                break;
            case "remote":
                remote();
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + command.trim());
            }
            report();
        }
        System.out.println("[device] done  (frame " + frames + ", " + frames * STEP_MS + " ms)");
        return report();
    }

    /**
     * Plugs in a TV remote: a D-pad with a non-alphabetic keyboard, as RatingService.hasKeyboard
     * looks for it. The game turns to its remote mode when it next looks (a new screen or dialog).
     */
    public static void remote() {
        InputManager input = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        shadowOf(input).addInputDevice(new InputDevice.Builder().setId(7).setName("remote")
                .setSources(InputDevice.SOURCE_DPAD | InputDevice.SOURCE_KEYBOARD)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC).build());
    }

    /** The Android dialog the game shows last, or null. */
    public static Dialog androidDialog() {
        Dialog showing = null;
        for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing = dialog;
            }
        }
        return showing;
    }

    /** The shown buttons of a dialog, in their order on screen. */
    private static java.util.List<Button> buttons(View view, java.util.List<Button> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Presses the button with this text on the Android dialog the game shows; stops the script when there is none. */
    public DeviceRunner click(String text) {
        Dialog dialog = androidDialog();
        if (dialog != null) {
            for (Button button : buttons(dialog.getWindow().getDecorView(), new java.util.ArrayList<>())) {
                if (text.contentEquals(button.getText())) {
                    button.performClick();
                    return frame();
                }
            }
        }
        throw new IllegalStateException("click " + text + ": no Android dialog showing has a button \"" + text + "\"");
    }

    /** The panels of the gameplay screen, by GameScreen.PANEL_* number. */
    private static final String[] PANELS = {"", "pause", "controls", "clear", "failed", "game over"};

    /** The lines report() printed last: screen, game dialog, Android dialog; nothing before the start. */
    private final String[] shown = {"[screen] none", "[dialog] none", "[android dialog] none"};

    /**
     * The display stand-in in words: prints the line of the screen (with its page or panel), of
     * the game dialog on top and of the Android dialog showing, each when it changed.
     */
    public DeviceRunner report() {
        GameCanvas canvas = app.game.core.GameManager.currentCanvas;
        String screen = "[screen] none";
        ChoiceDialog top = null;
        if (canvas != null) {
            screen = "[screen] " + canvas.getClass().getSimpleName() + " (" + app.game.GameManager.currentState + ")";
            for (GameCanvas child : canvas.getChildren().items) {
                if (child instanceof ChoiceDialog) {
                    top = (ChoiceDialog) child;
                }
            }
        }
        if (canvas instanceof StoreScreen && StoreScreen.currentPanel != null) {
            screen += " page " + StoreScreen.currentPanel.getClass().getSimpleName();
        } else if (canvas instanceof GameScreen && ((GameScreen) canvas).panel != GameScreen.PANEL_NONE) {
            screen += " panel " + PANELS[((GameScreen) canvas).panel];
        }
        String game = "[dialog] none";
        if (top != null) {
            game = "[dialog " + top.layer + "] " + words(top.titleLabel) + " / " + words(top.bodyLabel);
            for (ChoiceButton button : top.buttons) {
                game += "  " + words(button.label) + " @" + (int) button.bounds.getX() + "," + (int) button.bounds.getY();
            }
        }
        String android = "[android dialog] none";
        Dialog dialog = androidDialog();
        if (dialog != null) {
            CharSequence title = shadowOf(dialog).getTitle();
            if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage() != null) {
                title = (title == null || title.length() == 0 ? "" : title + " / ") + shadowOf((AlertDialog) dialog).getMessage();
            }
            android = "[android dialog] " + title;
            for (Button button : buttons(dialog.getWindow().getDecorView(), new java.util.ArrayList<>())) {
                android += "  \"" + button.getText() + "\"";
            }
        }
        String[] lines = {screen, game, android};
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].equals(shown[i])) {
                System.out.println(lines[i]);
            }
            shown[i] = lines[i];
        }
        return this;
    }

    /** The text of a dialog's text block (ChoiceDialog lays out all of them in runs). */
    private static String words(TextBlock block) {
        String text = "";
        for (app.game.core.TextRun run : block.runs) {
            text += (text.isEmpty() ? "" : " ") + run.text;
        }
        return text;
    }

    /** Prints the main thread's stack once when a frame has run 10 s, so a frame that waits for good shows where. */
    private void startWatchdog() {
        Thread watchdog = new Thread(() -> {
            long reported = 0;
            while (true) {
                sleepReal(500);
                long started = frameStartReal;
                if (started != 0 && started != reported && realMillis() - started > 10_000) {
                    reported = started;
                    System.out.println("[device] frame " + frames + " has run 10 s; main thread at:");
                    StackTraceElement[] stack = mainThread.getStackTrace();
                    for (int i = 0; i < stack.length && i < 15; i++) {
                        System.out.println("[device]     " + stack[i]);
                    }
                }
            }
        }, "device-watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    /** Wall-clock milliseconds, whatever Robolectric instruments. */
    private static long realMillis() {
        return java.time.Instant.now().toEpochMilli();
    }

    private static void sleepReal(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
