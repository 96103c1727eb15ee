package app.game;

import app.ads.AdManager;
import app.core.Bitmap;
import app.core.IapManager;
import app.core.Iterator;
import app.core.PlatformService;
import app.core.PrefStore;
import app.core.ProgressListener;
import app.core.Scene;
import app.core.store.StoreItem;
import app.game.core.GameApp;
import app.game.core.GameCanvas;
import app.game.core.ListPanel;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.adsEnabled;
import c.a.a.f.a.c_2;

public class MainMenuView extends GameCanvas implements ProgressListener {

	public static final int helpButtonId = PlatformService.idOf("help"), moreButtonId = PlatformService.idOf("more"), settingIdleButtonId = PlatformService.idOf("settingIdle"),
			settingInButtonId = PlatformService.idOf("settingIN"), settingOutButtonId = PlatformService.idOf("settingOUT"),  soundOffButtonId = PlatformService.idOf("soundOFF"),
			soundOnButtonId = PlatformService.idOf("soundOn");
	public static int idleButtonId = PlatformService.idOf("idle"), playButtonId = PlatformService.idOf("play"), shopButtonId = PlatformService.idOf("shop"),
			removeAdsButtonId = PlatformService.idOf("removeAds"), careerButtonId = PlatformService.idOf("career"), careerIdleButtonId = PlatformService.idOf("careerIdle"),
			survivalButtonId = PlatformService.idOf("survival"), backButtonId = PlatformService.idOf("back");

	public static int creditButtonId = PlatformService.idOf("credit");
	public Bitmap backgroundImage;
	public c.b.a.e[] menuButtons;

	public c.b.a.e removeAdsButton;
	public c.b.a.e soundButton;
	public c.b.a.e creditsButton;
	public c.b.a.e moreButton;

	public int nextScreen = -999;

	public boolean gameStarted = false;

	/** Animated menu scene */
	public Scene menuScene;

	/** Overlay panel for menu hit-testing */
	public ListPanel menuTouch;
	public boolean settingsOpen;

	public MainMenuView() {
		layer = 201;

		GameAssets.loadMenuSkeleton();

		adsEnabled.startMusic(adsEnabled.defaultMusic);
		adsEnabled.resumeMusic();

		AimAssist.resetAimIfIdle();


		backgroundImage = new Bitmap("Images/GUI/MenuView/bg.png");
		menuScene = new Scene(null, GameAssets.menuAtlas, GameAssets.menuSkeleton);
		menuScene.renderer.setOrigin(GameApp.screenWidth / 2, GameApp.screenHeight / 2);
		menuScene.playAnim(idleButtonId, true);
		menuTouch = new ListPanel(menuScene.renderer);
		menuScene.setListener(this);

		if (LevelProgress.computeDifficulty() <= 0) {
			final String[] menuButtonNames = { "removeAds", "shop", "setting", "help" };
			this.menuButtons = new c.b.a.e[menuButtonNames.length];
			for (int index = 0; index < menuButtonNames.length; index++) {
				this.menuButtons[index] = menuScene.renderer.findNode(menuButtonNames[index]);
			}
		}

		if ( LevelProgress.getDifficulty() > 0 ) {
			GameAssets.loadWatchAd();
			watchMenuScene = new Scene(null, GameAssets.watchAdAtlas, GameAssets.watchAdSkeleton);
			updateWatchButton();
			watchMenuScene.update();
			watchMenuScene.renderer.setOrigin(GameApp.screenWidth * 0.52f, GameApp.screenHeight *0.9f);
		}
		if (GameManager.soundFlag) {
			adsEnabled.resumeMusic();
		} else {
			adsEnabled.pauseMusic();
		}

		removeAdsButton = this.menuScene.renderer.findNode("removeAds");
		soundButton = this.menuScene.renderer.findNode("sound");
		creditsButton = this.menuScene.renderer.findNode("credits");
		moreButton = this.menuScene.renderer.findNode("more");

		// check if ads are removed
		if (GameManager.adsRemoved || GameManager.adsDisabled) {
			removeAdsButton.a(-52000f, -50000f);
		}



	}


	@Override
	public void draw(c_2 g, float deltaTime) {
		Bitmap.drawAt(g, backgroundImage, GameApp.screenWidth / 2 - backgroundImage.getWidth() / 2, GameApp.screenHeight / 2 - backgroundImage.getHeight() / 2);

		if (menuScene != null) { 
			Scene.draw(g, menuScene.renderer);
		}
		menuTouch.draw(g, Point.ORIGIN);

		if (LevelProgress.getDifficulty() > 0 && !GameManager.adsDisabled && !GameManager.skipIntro && !gameStarted) {
			Scene.draw(g, watchMenuScene.renderer);
		}
	}



	@Override
	public void onPointerPressed(int pointerId, int x, int y) {


		if (this.watchMenuScene != null) {
			if (MathUtil.getLabelAt(x, y, this.watchMenuScene) != null) {

				if (GameManager.adsDisabled || GameManager.skipIntro || gameStarted) {
					return;
				}
				GameManager.playClick();
				GameManager.showAd(null,"WatchMenuView","stars");
				watchMenuScene.playAnim(GameConstants.loadingId,true);
			}
		}

		String name = menuTouch.textAt(x, y);
		if (name != null && !name.equals("")) {

			if (name.equals("boundingBoxPlay")) {


				menuScene.playAnim(playButtonId, false);

				gameStarted = true;


			}  else if (name.equals("boundingBoxCareer")) {
				GameManager.playClick();
				menuScene.playAnim(careerButtonId, false);

			} else if (name.equals("boundingBoxSurvival")) {
				GameManager.playClick();
				menuScene.playAnim(survivalButtonId, false);

			} else if (name.equals("boundingBoxBack")) {
				GameManager.playClick();
				menuScene.playAnim(backButtonId, false);

			}  else if (name.equals("boundingBoxShop")) {
				GameManager.playClick();


				menuScene.playAnim(shopButtonId, false);

			}  else if (name.equals("boundingBoxRemoveAds")) {
				GameManager.playClick();
				menuScene.playAnim(removeAdsButtonId, false);

			} else if (name.equals("boundingBoxHelp")) {
				GameManager.playClick();
				menuScene.playAnim(helpButtonId, false);

			} else if (name.equals("boundingBoxSetting")) {
				GameManager.playClick();
				if (!settingsOpen) {
					openSettings();
				} else {
					closeSettings();
				}


			} else if (name.equals("boundingBoxSound")) {
				GameManager.playClick();
				menuScene.playAnim(soundOnButtonId, false);

			}  else if (name.equals("boundingBoxMore")) {
				// the More button has no action here
			} else if (name.equals("boundingBoxCredits")) {
				GameManager.playClick();
				menuScene.playAnim(creditButtonId, false);
			}


		} else {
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


			prepareCareerStart();


			if (LevelProgress.computeDifficulty() <= 0) {

				GameScreen.levelMode = 601;
				LevelInfo.setLevel( LevelInfo.levelIndex );
				nextScreen = 200;
				GameManager.playClick();

			} else {

				menuScene.playAnim(careerIdleButtonId, true);

				AimAssist.setTargetName("boundingBoxCareer");


				GameManager.playClick();
			}

		} else if ( buttonId == careerButtonId ) {


			goToCareer();

		} else if ( buttonId == survivalButtonId ) {

			goToSurvival();

		}  else if ( buttonId == backButtonId ) {

			menuScene.playAnim(idleButtonId, true);

			AimAssist.setTargetName("boundingBoxPlay");
			gameStarted = false;

		}  else if ( buttonId == removeAdsButtonId ) {

			IapManager.startPurchase("remove_ads","",false);
			menuScene.playAnim(idleButtonId, true);

		} else if (shopButtonId == buttonId) {

			nextScreen = 210;
			menuScene.playAnim(idleButtonId, true);

		} else if (buttonId == settingInButtonId) {
			menuScene.playAnim(idleButtonId, true);

		} else if (buttonId == settingOutButtonId) {
			menuScene.playAnim(settingIdleButtonId, true);

		} else if (buttonId == soundOnButtonId) {
			toggleSound();
			menuScene.playAnim(settingIdleButtonId, true);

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
			menuScene.playAnim(backButtonId, false);
		}else {
			showExitDialog();
		}

	}

	@Override
	public void onLeave() {
		ImageCache.clear();
	}

	@Override
	public void onEnter() {
		super.onEnter();

		AimAssist.clearTargets();
		AimAssist.registerShapes(menuScene.renderer, false);

		AimAssist.setTargetName("boundingBoxPlay");



		for (Iterator<AimTarget> it = AimAssist.targets.iterator(); it.advance(); ) {
			if (it.getCurrent().toString().equals("boundingBoxRemoveAds")) {
				it.getCurrent().set(1.6f, 1.6f);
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

		if(text.equalsIgnoreCase("video1")||text.equalsIgnoreCase("video2")){

			if(watchMenuScene!=null) {
				watchMenuScene.playAnim(GameConstants.tvFruitId, true);
			}
		}
	}

	@Override
	public void onTextSent(String text) {

		if((text.equalsIgnoreCase("video1")||text.equalsIgnoreCase("video2"))&&watchMenuScene!=null&&watchMenuScene.tag.equalsIgnoreCase("tvFruit")) {
			watchMenuScene.playAnim(GameConstants.loadingId, true);
		}
	}

	@Override
	public void drawUnderlay(c_2 g) {

	}

	@Override
	public void onProgress(int arg0, float arg1, String arg2) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onShow() {
		menuScene = null;
		GameAssets.disposeAtlases();
		GameAssets.menuAtlas = null;
		GameAssets.menuSkeleton = null;

		GameAssets.watchAdAtlas=null;
		GameAssets.watchAdSkeleton=null;
	}

	@Override
	public int getType() {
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

		if (nextScreen != -999) {
			GameManager.navigateTo(nextScreen);

		} else if (exitPending) {
			adsEnabled.initialized = null;
			exitPending = false;
			PlatformService.refreshSettings();
		} else {


			if (menuScene != null) {

				menuScene.update();

				menuScene.renderer.findNode("more").a(1000000f, 100000f);

			}


			if (gameStarted) {
				menuScene.renderer.setNodeText("btn/tapToPlay", null);
				menuScene.renderer.setNodeText("btn/tapToPlay", null);

			} else {
				if (AimAssist.isDisabled()) {
					menuScene.renderer.setNodeText("btn/tapToPlay", "btn/tapToPlay");
				} else {
					menuScene.renderer.setNodeText("btn/tapToPlay", "btn/pressSelectToContinue");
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

			if (GameManager.adsRemoved || GameManager.adsDisabled) {
				removeAdsButton.a(-52000f, -50000f);
			}

			if (!settingsOpen && !AimAssist.isDisabled()) {
				soundButton.a(-52000f, -50000f);
				moreButton.a(-52000f, -50000f);
				creditsButton.a(-52000f, -50000f);
			}
			if (menuScene.update()) {
				// Handle the button whose animation the scene reports.
				onButtonPressed(menuScene.pressedId);
			}

		}

	}

	public final void closeSettings() {
		if (!settingsOpen) {
			return;
		}

		settingsOpen = false;
		menuScene.playAnim(settingInButtonId, false);
	}

	public void hideMenuButtons() {
		if (this.menuButtons != null) {
			for (int index = 0; index < this.menuButtons.length; index++) {
				this.menuButtons[index].a(-1000f, -2000f);
			}
		}
	}

	public final void openSettings() {
		if (settingsOpen) {
			return;
		}

		settingsOpen = true;
		menuScene.playAnim(settingOutButtonId, false);
	}


	public final void toggleSound() {
		GameManager.soundFlag = !GameManager.soundFlag;
		updateSoundButton();
		PrefStore.putValue("SOUND_FLAG", GameManager.soundFlag + "");
		if (GameManager.soundFlag) {
			adsEnabled.resumeMusic();
		} else {
			adsEnabled.pauseMusic();
		}
	}

	public final void goToCareer() {
		GameScreen.levelMode = 601;

		GameManager.navigateTo(211);

	}

	public final void goToSurvival() {
		GameScreen.levelMode = 602;
		LevelInfo.setLevel(0);

		GameManager.navigateTo(200);
	}

	public final void prepareCareerStart() {
		GameManager.prepareLevel();
		LevelInfo.levelIndex = LevelProgress.lastPlayedLevel;

	}

	public void updateSoundButton() {
		if (GameManager.soundFlag && menuScene != null) {
			menuScene.renderer.setNodeText("sound", "btn/sound_on");
		} else if (menuScene != null) {
			menuScene.renderer.setNodeText("sound", "btn/sound_off");
		}
	}



	public final void updateWatchButton() {

		if (!AdManager.hasAd("video1")&& !AdManager.hasAd("video2")) {
			watchMenuScene.playAnim(GameConstants.loadingId,true);
		}
		else {
			watchMenuScene.playAnim(GameConstants.tvFruitId,true);
		}


	}




	private static final int EXIT_DIALOG_ID = 11;
	public Scene watchMenuScene;
	public boolean exitPending;

	public void showExitDialog() {
		PlatformService.showDialog(EXIT_DIALOG_ID, "Exit", "Do you want to quit?", new String[]{"Yes", "No"});
	}

	@Override
	public void onPointerMoved(int dialogId, int buttonIndex) {
		if (dialogId == EXIT_DIALOG_ID) {
			switch (buttonIndex) {
				case 0:
					exitPending = true;
			}

		}
	}

	@Override
	public int getLayer() {
		if (children != null && children.size() > 0) {
			return -1;
		}

		if (gameStarted) {
			return -1;
		}
		return 0;
	}



}
