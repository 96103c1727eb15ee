/*
 * Drives the main menu and the screens it opens with taps and keys on a simulated device. It then
 * checks the view state, the GameManager state codes, the stored preferences and the started
 * intents that each action leaves. Most tests start from Play.menu() and tap fixed points for the
 * menu's boxes: 70,440 toggles settings, 730,440 opens the store, 730,370 opens help, 400,300 is
 * play, and 50,450 is back on the menu's help. Static flags such as skipIntro, skipToPlay and
 * gameRunning are set inside try and reset in finally, because every test in the run shares them.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import app.Play;
import app.core.GameApp;
import app.core.PlatformService;
import app.core.PrefStore;
import app.game.core.MusicPlayer;
import app.rating.RatingService;
import app.store.StoreScreen;
import device.DeviceRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main menu and its screens, driven by taps and keys at the
 * menu's own boxes (the README's table of controls), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Test
    public void settingsPanelOpensAndCloses() {
        DeviceRunner device = Play.menu();
        MainMenuView menu = (MainMenuView) Play.current();
        // The same point opens and closes settings, and the scene's animation id switches between
        // the settings idle id and the plain idle id.
        device.tap(70, 440).waitMs(600);
        assertTrue(menu.settingsOpen);
        assertEquals(MainMenuView.settingIdleButtonId, menu.menuScene.animationId);
        device.tap(70, 440).waitMs(600);
        assertFalse(menu.settingsOpen);
        assertEquals(MainMenuView.idleButtonId, menu.menuScene.animationId);
    }

    @Test
    public void menuButtonsReachTheirScreens() {
        DeviceRunner device = Play.menu();
        // The store opens with state 210; BACK returns to the menu after a 1.5 s wait for its
        // transition.
        device.tap(730, 440).waitMs(600);
        assertTrue(Play.current() instanceof StoreScreen);
        assertEquals(210, GameManager.currentState);
        device.key("BACK").waitMs(1500);
        assertTrue(Play.current() instanceof MainMenuView);
        // The first tap on play switches to the career idle animation; the tap at 270,300 then
        // opens the store on its product page with level mode 601.
        device.tap(400, 300).waitMs(600);
        assertEquals(MainMenuView.careerIdleButtonId, ((MainMenuView) Play.current()).menuScene.animationId);
        device.tap(270, 300).waitMs(600);
        assertTrue(Play.current() instanceof StoreScreen);
        assertTrue(StoreScreen.transitioning);
        assertSame(StoreScreen.productPage, StoreScreen.currentPanel);
        assertEquals(601, GameScreen.levelMode);
    }

    @Test
    public void aButtonAnimationOfAnOddNumberOfStepsStillActs() {
        DeviceRunner device = Play.menu();
        // 0.31 s ends on the 19th 1/60 s step of the scene.
        ((MainMenuView) Play.current()).menuScene.drawable.getData().findAnimation("shop").setDuration(0.31f);
        device.tap(730, 440).waitMs(600);
        assertTrue(Play.current() instanceof StoreScreen);
    }

    @Test
    public void backAsksToExitAndYesEndsTheApp() {
        DeviceRunner device = Play.menu();
        // BACK shows the exit dialog on layer 11; button 1 closes it, leaving the menu with no
        // children and the activity running.
        device.key("BACK").frames(20);
        assertEquals(11, Play.dialog().layer);
        Play.tapButton(device, 1);
        assertEquals(0, Play.current().getChildren().size());
        assertFalse(device.activity().isFinishing());
        // the delete key asks too
        device.key("DEL").frames(20);
        // DEL brings up the same exit dialog; later, BACK followed by button 0 finishes the
        // activity.
        assertEquals(11, Play.dialog().layer);
        Play.tapButton(device, 1);
        device.key("BACK").frames(20);
        Play.tapButton(device, 0);
        assertTrue(device.activity().isFinishing());
    }

    @Test
    public void soundOffThenOn() {
        DeviceRunner device = Play.menu();
        MainMenuView menu = (MainMenuView) Play.current();
        assertTrue(MusicPlayer.current.isPlaying());
        // Opens settings, then taps the sound switch at 70,370; the flag, the stored SOUND_FLAG
        // text, the sound slot's attachment and the music all follow each toggle.
        device.tap(70, 440).waitMs(600).tap(70, 370).waitMs(600);
        assertFalse(GameManager.soundFlag);
        assertEquals("false", PrefStore.getValue("SOUND_FLAG"));
        assertEquals("btn/sound_off", menu.menuScene.drawable.findSlot("sound").getAttachment().getName());
        assertFalse(MusicPlayer.current.isPlaying());
        device.tap(70, 370).waitMs(600);
        assertTrue(GameManager.soundFlag);
        assertEquals("true", PrefStore.getValue("SOUND_FLAG"));
        assertEquals("btn/sound_on", menu.menuScene.drawable.findSlot("sound").getAttachment().getName());
        assertTrue(MusicPlayer.current.isPlaying());
    }

    @Test
    public void helpAndBack() {
        DeviceRunner device = Play.menu();
        device.tap(730, 370).waitMs(600);
        assertTrue(Play.current() instanceof HelpScreen);
        // Help has state 203, and its back box at 50,450 returns to the menu with state 201 within
        // three frames.
        assertEquals(203, GameManager.currentState);
        device.tap(50, 450).frames(3);
        assertTrue(Play.current() instanceof MainMenuView);
        assertEquals(201, GameManager.currentState);
    }

    @Test
    public void remoteHelpWhenSkipIntro() {
        // With skipIntro set, start-up opens the remote help screen with state 213, which moves on
        // to the menu by itself within 6 s.
        GameManager.skipIntro = true;
        try {
            DeviceRunner device = new DeviceRunner().start().waitMs(4500);
            assertTrue(Play.current() instanceof app.store.HelpScreen);
            assertEquals(213, GameManager.currentState);
            device.waitMs(6000);
            assertTrue(Play.current() instanceof MainMenuView);
            device.tap(730, 370).waitMs(600);
            assertTrue(Play.current() instanceof app.store.HelpScreen);
            // On the remote help screen the back box is at 50,40, not at 50,450 as on the menu's
            // help.
            device.tap(50, 40).frames(3);
            assertTrue(Play.current() instanceof MainMenuView);
        } finally {
            GameManager.skipIntro = false;
        }
    }

    @Test
    public void aboutScrollsDragsShowsVersionAndOpensPrivacyPage() {
        DeviceRunner device = Play.menu();
        // Settings, then the about box at 70,310, opens the about screen with state 206.
        device.tap(70, 440).waitMs(600).tap(70, 310).waitMs(600);
        assertEquals(206, GameManager.currentState);
        AboutScreen about = (AboutScreen) Play.current();
        assertEquals("Version 1.0", about.creditLines[2][0]);
        int y = about.scrollOffset;
        // The credits scroll by themselves by at least one unit per frame, so ten frames lower the
        // offset by at least 10.
        device.frames(10);
        assertTrue(about.scrollOffset <= y - 10);
        y = about.scrollOffset;
        // A 200 px downward drag raises the offset by more than 90.
        device.drag(400, 100, 400, 300);
        assertTrue(about.scrollOffset > y + 90);
        // After the 2 s cooldown, a tap on the privacy box at 72,48 starts a VIEW intent for the
        // policy page.
        device.waitMs(2000).tap(72, 48);
        Intent intent = shadowOf(device.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.samplestudio.example/PrivacyPolicyGDPR/permission.php", intent.getDataString());
        device.tap(50, 450).frames(3);
        assertEquals(201, GameManager.currentState);
    }

    /**
     * A second cleared level on this install, with level 4 cleared: the end of a level (Skater
     * calls PlatformService.checkRateMe there) brings up the rate prompt.
     */
    static void promptRating(DeviceRunner device) {
        // Clears the shown flag, sets launchCount to 1 and writes '3' for level 4 in the status
        // string, then calls checkRateMe and runs two frames so the dialog can show.
        GameApp.rateMeShown = false;
        PrefStore.putValue("launchCount", "1");
        LevelData.levelStatus.setCharAt(4, '3');
        PlatformService.checkRateMe();
        device.run("frames 2");
    }

    @Test
    public void ratePromptAfterAClearedLevelOpensTheStore() {
        DeviceRunner device = Play.menu();
        promptRating(device);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof app.rating.RateDialog && rate.isShowing());
        device.run("click Rate now; frames 2");
        assertFalse(rate.isShowing());
        Intent intent = shadowOf(device.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + device.activity().getPackageName(), intent.getDataString());
        assertEquals("rated", PrefStore.getValue("rateApp"));
    }

    @Test
    public void dpadMovesTheAimAndEnterSelects() {
        // remote() makes the device present a TV remote, which turns aim assist on.
        DeviceRunner.remote();
        // A touch screen listed after the remote does not hide it.
        shadowOf((InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE)).addInputDevice(
                new InputDevice.Builder().setId(8).setName("touch").setSources(InputDevice.SOURCE_TOUCHSCREEN).build());
        // Aim starts on the play box; right moves to help, down to shop, up back to help, and
        // ENTER acts on the current target.
        DeviceRunner device = Play.menu();
        assertFalse(AimAssist.isDisabled());
        assertEquals("boundingBoxPlay", AimAssist.activeTarget.toString());
        device.key("DPAD_RIGHT").frames(2);
        assertEquals("boundingBoxHelp", AimAssist.activeTarget.toString());
        device.key("DPAD_DOWN").frames(2);
        assertEquals("boundingBoxShop", AimAssist.activeTarget.toString());
        device.key("DPAD_UP").frames(2);
        assertEquals("boundingBoxHelp", AimAssist.activeTarget.toString());
        device.key("ENTER").waitMs(600);
        assertTrue(Play.current() instanceof HelpScreen);
    }

    // Rules the tests above rest on.

    @Test
    public void backUndoesPlayTapOutsideClosesSettingsDialogCloseIconKeepsTheApp() {
        DeviceRunner device = Play.menu();
        MainMenuView menu = (MainMenuView) Play.current();
        // BACK after the play tap undoes it: no game is started, the idle animation returns and no
        // dialog is open.
        device.tap(400, 300).waitMs(600).key("BACK").waitMs(600);
        assertFalse(menu.gameStarted);
        assertEquals(MainMenuView.idleButtonId, menu.menuScene.animationId);
        assertEquals(0, menu.getChildren().size());

        // A tap at 400,150, away from the settings buttons, closes settings.
        device.tap(70, 440).waitMs(600).tap(400, 150).waitMs(600);
        assertFalse(menu.settingsOpen);
        assertEquals(MainMenuView.idleButtonId, menu.menuScene.animationId);

        device.key("BACK").frames(20);
        app.game.core.ChoiceDialog exit = Play.dialog();
        // Taps the close icon at its own position; it dismisses the dialog without finishing the
        // activity.
        device.tap((int) exit.closeButton.getX(), (int) exit.closeButton.getY()).frames(2);
        assertEquals(0, menu.getChildren().size());
        // Five more frames give any delayed finish a chance to appear before the activity is
        // checked.
        device.frames(5);
        assertFalse(device.activity().isFinishing());
        assertSame(menu, Play.current());
    }

    @Test
    public void theDialogUnderAnotherTakesReleasesAndPressesOnItsOwnButtons() {
        DeviceRunner device = Play.menu();
        MainMenuView menu = (MainMenuView) Play.current();
        device.key("BACK").frames(20);
        app.game.core.ChoiceDialog exit = Play.dialog();
        // An alert is shown on top of the exit dialog.
        PlatformService.showAlert("Note", "Saved");
        device.waitMs(500);
        int noX = (int) exit.buttons[1].bounds.getX();
        int noY = (int) exit.buttons[1].bounds.getY();
        // The press starts at 60,240, off the exit dialog, and is released on its No button; the
        // aim target name stays the generic one.
        device.press(60, 240).release(noX, noY);
        assertEquals("boundingbox", AimAssist.targetName);
        // A full tap on No closes the exit dialog, leaving only the alert on layer 445, and the
        // app keeps running.
        device.tap(noX, noY).frames(15);
        assertEquals(1, menu.getChildren().size());
        assertEquals(445, menu.getChildren().get(0).layer);
        assertFalse(device.activity().isFinishing());
    }

    @Test
    public void aListDialogDrawsAndItsChosenButtonClosesIt() throws Exception {
        DeviceRunner device = Play.menu();
        // A list dialog with one Play button and an empty action list; tapping that button removes
        // the dialog from the screen.
        PlatformService.showListDialog(999, "News", "A new level", new org.json.JSONArray("[{\"text\":\"Play\",\"actions\":[]}]"), null);
        Play.tapButton(device, 0);
        assertEquals(0, Play.current().getChildren().size());
    }

    @Test
    public void soundOffIsKeptForTheNextStart() {
        DeviceRunner device = Play.menu();
        device.tap(70, 440).waitMs(600).tap(70, 370).waitMs(600);
        assertEquals("false", PrefStore.getValue("SOUND_FLAG"));
        // A new process: music not loaded, sound on by default until SOUND_FLAG is read.
        MusicPlayer.current = null;
        GameManager.soundFlag = true;
        Play.menu();
        assertFalse(GameManager.soundFlag);
        assertFalse(MusicPlayer.current.isPlaying());
        assertEquals("btn/sound_off", ((MainMenuView) Play.current()).menuScene.drawable.findSlot("sound").getAttachment().getName());
    }

    @Test
    public void remoteHelpFromTheSplashHidesItsBackButtonButBackLeaves() {
        GameManager.skipIntro = true;
        try {
            DeviceRunner device = new DeviceRunner().start().waitMs(4500);
            // The tap where the remote help's back box would be does nothing, and the state stays
            // 213; BACK still reaches the menu.
            device.tap(50, 40).frames(3);
            assertEquals(213, GameManager.currentState);
            device.key("BACK").frames(3);
            assertTrue(Play.current() instanceof MainMenuView);
        } finally {
            GameManager.skipIntro = false;
            // Both static flags are reset so that later tests start from the normal splash.
            SplashView.skipToPlay = false;
        }
    }

    @Test
    public void privacyButtonWaitsForItsTwoSecondCooldown() {
        DeviceRunner device = Play.menu();
        device.tap(70, 440).waitMs(600).tap(70, 310).waitMs(600);
        // A tap within the cooldown starts nothing; after 2 s, only the first of two quick taps
        // starts an activity.
        device.tap(72, 48);
        assertNull(shadowOf(device.activity()).getNextStartedActivity());
        device.waitMs(2000).tap(72, 48).tap(72, 48);
        assertNotNull(shadowOf(device.activity()).getNextStartedActivity());
        assertNull(shadowOf(device.activity()).getNextStartedActivity());
    }

    @Test
    public void laterKeepsAskingOnALaterRunOnceARunTvAsksOnlyWithoutAdsAmazonStore() {
        DeviceRunner device = Play.menu();
        promptRating(device);
        RatingService rating = (RatingService) GameApp.instance.platform;
        // Later closes the prompt without starting an activity or storing rateApp, and a second
        // checkRateMe in the same run shows no new dialog.
        device.run("click Later; frames 2");
        assertNull(shadowOf(device.activity()).getNextStartedActivity());
        assertNull(PrefStore.getValue("rateApp"));
        Dialog later = ShadowDialog.getLatestDialog();
        PlatformService.checkRateMe();
        device.frames(2);
        assertSame(later, ShadowDialog.getLatestDialog());

        GameManager.skipIntro = true;
        try {
            GameApp.rateMeShown = false;
            // With skipIntro set, the prompt is refused until ADS_REMOVED is TRUE.
            assertFalse(GameApp.instance.shouldShowRateMe());
            PrefStore.putValue("ADS_REMOVED", "TRUE");
            assertTrue(GameApp.instance.shouldShowRateMe());
        } finally {
            GameManager.skipIntro = false;
            GameApp.rateMePrompted = false;
        }

        GameManager.gameRunning = true;
        try {
            rating.openStore();
        } finally {
            GameManager.gameRunning = false;
        }
        assertEquals("amzn://apps/android?p=" + device.activity().getPackageName(),
                shadowOf(device.activity()).getNextStartedActivity().getDataString());
        // With no app for the link the game goes on.
        shadowOf(device.activity().getApplication()).checkActivities(true);
        // checkActivities(true) makes the shadow throw when no activity matches an intent, so this
        // call checks that openStore returns without an exception in that case.
        GameManager.gameRunning = true;
        try {
            rating.openStore();
        } finally {
            GameManager.gameRunning = false;
        }
    }

    @Test
    public void tvRemoteBackAndCentreAreTheGamesOwnKeys() {
        DeviceRunner.remote();
        GameManager.skipIntro = true;
        try {
            DeviceRunner device = new DeviceRunner().start().waitMs(4500);
            assertEquals(213, GameManager.currentState);
            device.key("BACK").frames(3);
            assertTrue(Play.current() instanceof MainMenuView);
            device.key("DPAD_RIGHT").frames(2).key("DPAD_CENTER").waitMs(600);
            assertTrue(Play.current() instanceof app.store.HelpScreen);
        } finally {
            GameManager.skipIntro = false;
            SplashView.skipToPlay = false;
        }
    }

    @Test
    public void nameInputDialogWaitsForOkAndReportsTheTextCutTo15() {
        // The name dialog is not cancelable and keeps the service busy until Ok; the listener gets
        // the 20 letters cut to the first 15 and the code 5 that was passed in.
        DeviceRunner device = new DeviceRunner().start().frames(10);
        RatingService rating = (RatingService) GameApp.instance.platform;
        String[] got = new String[2];
        rating.setListener((text, code) -> {
            got[0] = text;
            got[1] = "" + code;
        });
        rating.showInputDialog("Your name", 5);
        device.frames(2);
        android.app.AlertDialog input = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isBusy());
        assertFalse(shadowOf(input).isCancelable());
        ((android.widget.EditText) shadowOf(input).getView()).setText("ABCDEFGHIJKLMNOPQRST");
        device.click("Ok");
        assertEquals("ABCDEFGHIJKLMNO", got[0]);
        assertEquals("5", got[1]);
        assertFalse(rating.isBusy());
    }
}
