package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import app.game.GameScreen;
import app.game.LevelSelectScreen;
import app.game.MainMenuView;
import app.game.core.ChoiceDialog;
import app.game.core.GameCanvas;
import device.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps shared by the play tests: the game started through the device runner and driven from the
 * main menu by taps and keys at the screens' own boxes (the README's table of controls).
 */
public final class Play {

    /** The game's preferences file (PrefStore: "com.taltavik." + app name). */
    public static final String PREFS = "com.taltavik.SkaterGame";

    private Play() {
    }

    /** Saved state the game finds when it starts: key, value, key, value, ... */
    public static void seed(String... keyValues) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    public static GameCanvas current() {
        return app.game.core.GameManager.currentCanvas;
    }

    /** Starts the game and waits out the splash. */
    public static DeviceRunner menu() {
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        assertTrue(current() instanceof MainMenuView);
        // Activities the start-up opened (sign-in) are not the menu's; the sign-in screen stays
        // for signIn().
        while (shadowOf(device.activity()).getNextStartedActivity() != null) {
            // each call takes one
        }
        return device;
    }

    /** Main menu: Play, Career, then the first avatar, which slides off to the level select. */
    public static DeviceRunner levelSelect(DeviceRunner device) {
        device.tap(400, 300).waitMs(1000).tap(270, 300).waitMs(1500).tap(97, 242);
        until(device, 300, () -> current() instanceof LevelSelectScreen);
        return device.waitMs(300);
    }

    /** Taps the block of a level on the shown page of the level select. */
    public static void tapLevel(DeviceRunner device, int level) {
        app.game.core.Point block = ((LevelSelectScreen) current()).levelBlocks[level - 1].position;
        device.tap((int) block.x + 40, (int) block.y + 40);
    }

    /** Taps an unlocked level and waits until it is built and running. */
    public static GameScreen openLevel(DeviceRunner device, int level) {
        tapLevel(device, level);
        return running(device);
    }

    /** Waits until the gameplay screen is built. */
    public static GameScreen running(DeviceRunner device) {
        until(device, 400, () -> current() instanceof GameScreen);
        device.frames(5);
        return (GameScreen) current();
    }

    /** Runs frames until the condition holds; fails after maxFrames. */
    public static void until(DeviceRunner device, int maxFrames, BooleanSupplier condition) {
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
            device.frame();
        }
        assertTrue("still waiting after " + maxFrames + " frames", condition.getAsBoolean());
    }

    /** The player's x in the level (map pixels). */
    public static float playerX() {
        return GameScreen.instance.levelMap.getScrollX() + GameScreen.player.position.x;
    }

    public static ChoiceDialog dialog() {
        return (ChoiceDialog) current().getChildren().get(0);
    }

    /**
     * Taps a button of the open dialog once it has slid in; the choice is made when the button's
     * press animation ends.
     */
    public static void tapButton(DeviceRunner device, int index) {
        device.waitMs(500);
        ChoiceDialog dialog = dialog();
        device.tap((int) dialog.buttons[index].bounds.getX(), (int) dialog.buttons[index].bounds.getY()).frames(15);
    }
}
