/*
 * Runs the animated main menu built from a Spine skeleton. A tap is resolved to a bounding-box
 * name through menuTouch and starts a one-shot button animation. When menuScene.update() returns
 * true in onUpdate, onButtonPressed acts on the scene's current animationId by looping another
 * animation, setting nextScreen or changing scene directly. A separate watch-ad scene is built
 * only when LevelProgress.getDifficulty() is positive at construction. The exit dialog sets
 * exitPending, which onUpdate turns into stopping the game.
 */
package app.game;

import app.ads.AdManager;
import app.core.Bitmap;
import app.core.IapManager;
import app.core.Cursor;
import app.core.PlatformService;
import app.core.PrefStore;
import app.core.ProgressListener;
import app.core.Scene;
import app.core.store.StoreItem;
import app.game.core.GameCanvas;
import app.game.core.ListPanel;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.MusicPlayer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Bone;

public class MainMenuView extends GameCanvas implements ProgressListener {

	/**
	 * Animation ids looked up by name. onButtonPressed compares menuScene.animationId against
	 * them, so a button's effect runs only once menuScene.update() has returned true for its
	 * animation.
	 */
	public static final int helpButtonId = PlatformService.idOf("help"), moreButtonId = PlatformService.idOf("more"), settingIdleButtonId = PlatformService.idOf("settingIdle"),
			settingInButtonId = PlatformService.idOf("settingIN"), settingOutButtonId = PlatformService.idOf("settingOUT"),  soundOffButtonId = PlatformService.idOf("soundOFF"),
			soundOnButtonId = PlatformService.idOf("soundOn");
	public static int idleButtonId = PlatformService.idOf("idle"), playButtonId = PlatformService.idOf("play"), shopButtonId = PlatformService.idOf("shop"),
			removeAdsButtonId = PlatformService.idOf("removeAds"), careerButtonId = PlatformService.idOf("career"), careerIdleButtonId = PlatformService.idOf("careerIdle"),
			survivalButtonId = PlatformService.idOf("survival"), backButtonId = PlatformService.idOf("back");

	public static int creditButtonId = PlatformService.idOf("credit");
	public Bitmap backgroundImage;
	/**
	 * Bones named removeAds, shop, setting and help. They are collected only when
	 * computeDifficulty() is not positive, and hideMenuButtons moves them to (-1000, -2000) on
	 * every update.
	 */
	public Bone[] menuButtons;

	public Bone removeAdsButton;
	public Bone soundButton;
	public Bone creditsButton;
	public Bone moreButton;

	/**
	 * -999 means no scene change is pending; any other value is passed to GameManager.changeScene
	 * by onUpdate, for example 210 after the shop animation.
	 */
	public int nextScreen = -999;

	/**
	 * Set when Play is tapped and cleared by the Back animation. While true, the tap-to-play text
	 * is removed, and the watch-ad scene is neither drawn nor tappable. onBack replays Back
	 * instead of asking to exit, and getType and getLayer return -1.
	 */
	public boolean gameStarted = false;

	/** Animated menu scene */
	public Scene menuScene;

	/** Overlay panel for menu hit-testing */
	public ListPanel menuTouch;
	/**
	 * Changed only through openSettings and closeSettings, whose guards make a repeated open or
	 * close do nothing.
	 */
	public boolean settingsOpen;

	public MainMenuView() {
		layer = 201;

		GameAssets.loadMenuSkeleton();

		// Music is started and resumed here, then paused again below if soundFlag is off.
		MusicPlayer.startMusic(MusicPlayer.defaultMusic);
		MusicPlayer.resumeMusic();

		AimAssist.resetAimIfIdle();


		backgroundImage = new Bitmap("Images/GUI/MenuView/bg.png");
		menuScene = new Scene(null, GameAssets.menuAtlas, GameAssets.menuSkeleton);
		menuScene.drawable.setPosition(app.game.core.GameManager.screenWidth / 2, app.game.core.GameManager.screenHeight / 2);
		menuScene.setAnimation(idleButtonId, true);
		menuTouch = new ListPanel(menuScene.drawable);
		menuScene.setListener(this);

		if (LevelProgress.computeDifficulty() <= 0) {
			final String[] menuButtonNames = { "removeAds", "shop", "setting", "help" };
			this.menuButtons = new Bone[menuButtonNames.length];
			for (int index = 0; index < menuButtonNames.length; index++) {
				this.menuButtons[index] = menuScene.drawable.findBone(menuButtonNames[index]);
			}
		}

		// watchMenuScene stays null unless difficulty is positive here. draw and onUpdate check
		// getDifficulty() again before touching it, and onUpdate also catches exceptions around
		// its update.
		if ( LevelProgress.getDifficulty() > 0 ) {
			GameAssets.loadWatchAd();
			watchMenuScene = new Scene(null, GameAssets.watchAdAtlas, GameAssets.watchAdSkeleton);
			updateWatchButton();
			watchMenuScene.update();
			watchMenuScene.drawable.setPosition(app.game.core.GameManager.screenWidth * 0.52f, app.game.core.GameManager.screenHeight *0.9f);
		}
		if (GameManager.soundFlag) {
			MusicPlayer.resumeMusic();
		} else {
			MusicPlayer.pauseMusic();
		}

		removeAdsButton = this.menuScene.drawable.findBone("removeAds");
		soundButton = this.menuScene.drawable.findBone("sound");
		creditsButton = this.menuScene.drawable.findBone("credits");
		moreButton = this.menuScene.drawable.findBone("more");

		// check if ads are removed
		if (GameManager.networkAvailable || GameManager.adsDisabled) {
			// Moving a bone far off-screen is how this class hides a button; onUpdate repeats this
			// on every update.
			removeAdsButton.setPosition(-52000f, -50000f);
		}



	}


	@Override
	public void draw(SpriteBatch g, float deltaTime) {
		Bitmap.drawAt(g, backgroundImage, app.game.core.GameManager.screenWidth / 2 - backgroundImage.getWidth() / 2, app.game.core.GameManager.screenHeight / 2 - backgroundImage.getHeight() / 2);

		if (menuScene != null) { 
			Scene.draw(g, menuScene.drawable);
		}
		menuTouch.draw(g, Point.ORIGIN);

		// The watch-ad scene is drawn under the same conditions that let onPointerPressed act on a
		// tap on it.
		if (LevelProgress.getDifficulty() > 0 && !GameManager.adsDisabled && !GameManager.skipIntro && !gameStarted) {
			Scene.draw(g, watchMenuScene.drawable);
		}
	}



	@Override
	public void onPointerPressed(int pointerId, int x, int y) {


		// A tap on the watch-ad scene requests a rewarded ad and switches to the loading
		// animation, then still falls through to the menu hit test below. The early return, for
		// disabled ads or a started game, skips that hit test as well.
		if (this.watchMenuScene != null) {
			if (MathUtil.getLabelAt(x, y, this.watchMenuScene) != null) {

				if (GameManager.adsDisabled || GameManager.skipIntro || gameStarted) {
					return;
				}
				GameManager.playClickSound();
				GameManager.showRewardedAd(null,"WatchMenuView","stars");
				watchMenuScene.setAnimation(GameConstants.loadingId,true);
			}
		}

		String name = menuTouch.textAt(x, y);
		if (name != null && !name.equals("")) {

			if (name.equals("boundingBoxPlay")) {


				// Play gets no click sound here; onButtonPressed plays it once the animation has
				// completed.
				menuScene.setAnimation(playButtonId, false);

				gameStarted = true;


			}  else if (name.equals("boundingBoxCareer")) {
				GameManager.playClickSound();
				menuScene.setAnimation(careerButtonId, false);

			} else if (name.equals("boundingBoxSurvival")) {
				GameManager.playClickSound();
				menuScene.setAnimation(survivalButtonId, false);

			} else if (name.equals("boundingBoxBack")) {
				GameManager.playClickSound();
				menuScene.setAnimation(backButtonId, false);

			}  else if (name.equals("boundingBoxShop")) {
				GameManager.playClickSound();


				menuScene.setAnimation(shopButtonId, false);

			}  else if (name.equals("boundingBoxRemoveAds")) {
				GameManager.playClickSound();
				menuScene.setAnimation(removeAdsButtonId, false);

			} else if (name.equals("boundingBoxHelp")) {
				GameManager.playClickSound();
				menuScene.setAnimation(helpButtonId, false);

			} else if (name.equals("boundingBoxSetting")) {
				GameManager.playClickSound();
				if (!settingsOpen) {
					openSettings();
				} else {
					closeSettings();
				}


			} else if (name.equals("boundingBoxSound")) {
				GameManager.playClickSound();
				menuScene.setAnimation(soundOnButtonId, false);

			}  else if (name.equals("boundingBoxMore")) {
				// the More button has no action here
			} else if (name.equals("boundingBoxCredits")) {
				GameManager.playClickSound();
				menuScene.setAnimation(creditButtonId, false);
			}


		} else {
			// A tap on no named box closes the settings panel if it is open.
			closeSettings();
		}

	}
	public static void reset() {
	}
	@Override
	public void onAction(int action) {

	}

	public void onButtonPressed(int buttonId) {

		if ( playButtonId == buttonId )
		{


			// Copies the last played level into LevelData.levelIndex. When difficulty is not
			// positive, that level starts directly in mode 601 on scene 200. Otherwise the
			// career/survival choice loops and aim moves to the Career box.
			prepareCareerStart();


			if (LevelProgress.computeDifficulty() <= 0) {

				GameScreen.levelMode = 601;
				LevelData.setLevel( LevelData.levelIndex );
				nextScreen = 200;
				GameManager.playClickSound();

			} else {

				menuScene.setAnimation(careerIdleButtonId, true);

				AimAssist.setTargetName("boundingBoxCareer");


				GameManager.playClickSound();
			}

		} else if ( buttonId == careerButtonId ) {


			goToCareer();

		} else if ( buttonId == survivalButtonId ) {

			goToSurvival();

		}  else if ( buttonId == backButtonId ) {

			// Back undoes Play: the idle loop returns, aim goes back to Play and gameStarted is
			// cleared.
			menuScene.setAnimation(idleButtonId, true);

			AimAssist.setTargetName("boundingBoxPlay");
			gameStarted = false;

		}  else if ( buttonId == removeAdsButtonId ) {

			IapManager.startPurchase("remove_ads","",false);
			menuScene.setAnimation(idleButtonId, true);

		} else if (shopButtonId == buttonId) {

			nextScreen = 210;
			menuScene.setAnimation(idleButtonId, true);

		} else if (buttonId == settingInButtonId) {
			// settingIn (the panel closing) ends in the idle loop; settingOut (the panel opening)
			// ends in the settingIdle loop.
			menuScene.setAnimation(idleButtonId, true);

		} else if (buttonId == settingOutButtonId) {
			menuScene.setAnimation(settingIdleButtonId, true);

		} else if (buttonId == soundOnButtonId) {
			toggleSound();
			menuScene.setAnimation(settingIdleButtonId, true);

		}else if ( buttonId == moreButtonId )
		{

		} else if ( buttonId == helpButtonId )
		{
			nextScreen = 203;
		} else if ( buttonId == creditButtonId )
		{
			nextScreen = 206;
		}
	}

	@Override
	public void onBack() {


		if(gameStarted ){
			menuScene.setAnimation(backButtonId, false);
		}else {
			showExitDialog();
		}

	}

	@Override
	public void onLeave() {
		app.store.ImageCache.clear();
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// Rebuilds the aim targets from the skeleton's shapes and points aim at Play. Only the
		// remove-ads target is enlarged, by 1.6 on both axes.
		AimAssist.clearTargets();
		AimAssist.registerShapes(menuScene.drawable, false);

		AimAssist.setTargetName("boundingBoxPlay");



		for (Cursor<Viewport> it = AimAssist.targets.iterator(); it.advance(); ) {
			if (it.getCurrent().toString().equals("boundingBoxRemoveAds")) {
				it.getCurrent().setSizeScale(1.6f, 1.6f);
			}

		}

		LevelProgress.getDifficulty();




	}

	@Override
	public void onKeyPressed(int k) {

	}

	@Override
	public void onKeyReleased(int k) {

	}

	@Override
	public void onPointerDragged(int pointerId, int x, int y) {

	}

	@Override
	public void onPointerUp(int pointerId, int x, int y) {

	}

	@Override
	public void onTextReceived(String text) {

		// The names are compared case-insensitively. Receiving one switches the watch button to
		// tvFruit; sending one returns it to loading, but only while tvFruit is showing.
		if(text.equalsIgnoreCase("video1")||text.equalsIgnoreCase("video2")){

			if(watchMenuScene!=null) {
				watchMenuScene.setAnimation(GameConstants.tvFruitId, true);
			}
		}
	}

	@Override
	public void onTextSent(String text) {

		if((text.equalsIgnoreCase("video1")||text.equalsIgnoreCase("video2"))&&watchMenuScene!=null&&watchMenuScene.animationId == GameConstants.tvFruitId) {
			watchMenuScene.setAnimation(GameConstants.loadingId, true);
		}
	}

	@Override
	public void drawOverlay(SpriteBatch g) {

	}

	@Override
	public void onProgress(int code, float value, String name) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onShow() {
		// Drops this view's scene and the shared atlas and skeleton fields. draw and
		// updateSoundButton tolerate a null menuScene.
		menuScene = null;
		GameAssets.disposeAtlases();
		GameAssets.menuAtlas = null;
		GameAssets.menuSkeleton = null;

		GameAssets.watchAdAtlas=null;
		GameAssets.watchAdSkeleton=null;
	}

	@Override
	public int getType() {
		// Returns -1 while child canvases exist, a store item is painting or a game has been
		// started, and 0 otherwise.
		if (children != null && children.size() > 0) {
			return -1;
		}

		if (StoreItem.painting) {
			return -1;
		}
		if (gameStarted) {
			return -1;
		}
		return 0;
	}

	@Override
	public void onUpdate() {

		// Only one branch runs per update: a pending scene change first, then a pending exit, then
		// the per-frame menu work.
		if (nextScreen != -999) {
			GameManager.changeScene(nextScreen);

		} else if (exitPending) {
			MusicPlayer.current = null;
			exitPending = false;
			PlatformService.stopGame();
		} else {


			boolean buttonDone = false;
			if (menuScene != null) {

				buttonDone = menuScene.update();

				// The More bone is pushed far off-screen on every update, after the scene's own
				// update.
				menuScene.drawable.findBone("more").setPosition(1000000f, 100000f);

			}


			if (gameStarted) {
				// The tapToPlay slot is emptied once Play is tapped. Otherwise it shows the tap
				// prompt when AimAssist is disabled, or the select-button prompt when AimAssist is
				// active.
				menuScene.drawable.setAttachment("btn/tapToPlay", null);
				menuScene.drawable.setAttachment("btn/tapToPlay", null);

			} else {
				if (AimAssist.isDisabled()) {
					menuScene.drawable.setAttachment("btn/tapToPlay", "btn/tapToPlay");
				} else {
					menuScene.drawable.setAttachment("btn/tapToPlay", "btn/pressSelectToContinue");
				}

			}

			menuTouch.attach();

			updateSoundButton();

			try {
				if ( LevelProgress.getDifficulty() > 0 ) {
					watchMenuScene.update();
				}


			}catch (Exception e) {
				e.printStackTrace();
			}


			hideMenuButtons();

			if (GameManager.networkAvailable || GameManager.adsDisabled) {
				removeAdsButton.setPosition(-52000f, -50000f);
			}

			// While settings are closed and AimAssist is active, the sound, more and credits bones
			// are moved away. They therefore show only while the panel is open or AimAssist is
			// disabled.
			if (!settingsOpen && !AimAssist.isDisabled()) {
				soundButton.setPosition(-52000f, -50000f);
				moreButton.setPosition(-52000f, -50000f);
				creditsButton.setPosition(-52000f, -50000f);
			}
			if (buttonDone) {
				// Handle the button whose animation the scene reports.
				onButtonPressed(menuScene.animationId);
			}

		}

	}

	public final void closeSettings() {
		if (!settingsOpen) {
			return;
		}

		settingsOpen = false;
		menuScene.setAnimation(settingInButtonId, false);
	}

	public void hideMenuButtons() {
		if (this.menuButtons != null) {
			for (int index = 0; index < this.menuButtons.length; index++) {
				this.menuButtons[index].setPosition(-1000f, -2000f);
			}
		}
	}

	public final void openSettings() {
		if (settingsOpen) {
			return;
		}

		settingsOpen = true;
		menuScene.setAnimation(settingOutButtonId, false);
	}


	public final void toggleSound() {
		// Persists the new flag as the text "true" or "false" under SOUND_FLAG, then pauses or
		// resumes the music to match.
		GameManager.soundFlag = !GameManager.soundFlag;
		updateSoundButton();
		PrefStore.putValue("SOUND_FLAG", GameManager.soundFlag + "");
		if (GameManager.soundFlag) {
			MusicPlayer.resumeMusic();
		} else {
			MusicPlayer.pauseMusic();
		}
	}

	public final void goToCareer() {
		// Career uses level mode 601 and scene 211; goToSurvival instead uses mode 602, level 0
		// and scene 200.
		GameScreen.levelMode = 601;

		GameManager.changeScene(211);

	}

	public final void goToSurvival() {
		GameScreen.levelMode = 602;
		LevelData.setLevel(0);

		GameManager.changeScene(200);
	}

	public final void prepareCareerStart() {
		LevelProgress.loadLastPlayed();
		LevelData.levelIndex = LevelProgress.lastPlayedLevel;

	}

	public void updateSoundButton() {
		if (GameManager.soundFlag && menuScene != null) {
			menuScene.drawable.setAttachment("sound", "btn/sound_on");
		} else if (menuScene != null) {
			menuScene.drawable.setAttachment("sound", "btn/sound_off");
		}
	}



	public final void updateWatchButton() {

		// Shows the loading animation unless at least one of the two rewarded video slots reports
		// ready.
		if (!AdManager.isAdReady("video1")&& !AdManager.isAdReady("video2")) {
			watchMenuScene.setAnimation(GameConstants.loadingId,true);
		}
		else {
			watchMenuScene.setAnimation(GameConstants.tvFruitId,true);
		}


	}




	private static final int EXIT_DIALOG_ID = 11;
	public Scene watchMenuScene;
	public boolean exitPending;

	public void showExitDialog() {
		PlatformService.showDialog(EXIT_DIALOG_ID, "Exit", "Do you want to quit?", new String[]{"Yes", "No"});
	}

	@Override
	public void onDialogResult(int dialogId, int buttonIndex) {
		// Only button 0 ("Yes") on dialog 11 has an effect: it sets exitPending, so the next
		// onUpdate clears the current music and stops the game.
		if (dialogId == EXIT_DIALOG_ID) {
			switch (buttonIndex) {
				case 0:
					exitPending = true;
			}

		}
	}

	@Override
	public int getLayer() {
		// Same -1 rule as getType, but without the store-painting check.
		if (children != null && children.size() > 0) {
			return -1;
		}

		if (gameStarted) {
			return -1;
		}
		return 0;
	}



}
