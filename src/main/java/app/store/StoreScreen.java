/*
 * Runs the store hub screen. The constructor logs a store-view analytics event, loads fonts,
 * textures and the shop and palette skeletons, builds the category panels, and lays out the tab
 * buttons at bones of the shop skeleton. Drawing and input go to the first of these that exists:
 * an open sub screen popup, then the active panel in currentPanel, then the home tab list, which
 * scrolls sideways through homePage. Tab taps come back through onPurchaseFailure, and setPanel
 * switches panels by calling exit on the old one and enter on the new one. Scene changes wait in
 * pendingState until the next onUpdate, and onShow disposes the atlases, panels and sprites and
 * clears the static fields.
 */
package app.store;

import app.ads.AdManager;
import app.analytics.AnalyticsManager;
import app.core.Bitmap;
import app.core.GameApp;
import app.core.Log;
import app.core.PlatformService;
import app.core.ProgressListener;
import app.core.PurchaseCallback;
import app.core.Scene;
import app.core.TimedAnimation;
import app.game.AimAssist;
import app.game.GameAssets;
import app.game.GameScreen;
import app.game.LevelData;
import app.game.Skater;
import app.game.StarCounter;
import app.game.Viewport;
import app.game.core.BitmapFont;
import app.game.core.SceneButton;
import app.game.core.GameCanvas;
import app.game.core.GameManager;
import app.game.core.Point;
import app.game.core.Sprite;
import app.render.SceneRenderer;
import app.screen.ScreenBase;
import app.screen.StoreInfoPopup;
import app.screen.StorePurchasePopup;
import app.AppCounters;
import app.support.KeyValueStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class StoreScreen extends GameCanvas
  implements ProgressListener, PurchaseCallback
{
  public static final int comingCode = PlatformService.idOf("coming");
  public static final int defaultCode = PlatformService.idOf("default");
  public static final int default2Code = PlatformService.idOf("default2");
  public static final int goingCode = PlatformService.idOf("going");
  /**
   * The array has four entries; the last one is null.
   */
  public static final String[] stateNames = new String[] { "coming", "default", "going", null };
  /**
   * These shared player previews are drawn over the panel in drawOverlay while transitioning is
   * set, and are disposed in onShow.
   */
  public static Scene noCapPlayer;
  public static Scene greenPlayer;
  public static Scene blackPlayer;
  public static Scene yellowPlayer;
  public static Scene packTitle;
  /**
   * Set near the end of the constructor and cleared in onShow; setSubScreen and setPanel(null)
   * reach the screen through it.
   */
  public static StoreScreen instance;
  /**
   * Null means the home tab list is shown; otherwise this panel gets all drawing, updates and
   * input.
   */
  public static BaseStoreScreen currentPanel;
  public static Scene voiletPlayer;
  public static Scene redPlayer;
  /** The custom-outfit preview shown on the first character card, or null. */
  public static Scene previewPlayer;
  public static TextureAtlas paletteAtlas;
  public static TextureAtlas playerAtlas;
  public static SkeletonData paletteSkeleton;
  public static SkeletonData playerSkeleton;
  public static BaseStoreScreen parachutePage;
  public static BaseStoreScreen powerUpPage;
  public static BaseStoreScreen utilityPage;
  public static BaseStoreScreen fruitPackPage;
  public static BaseStoreScreen productPage;
  public static BaseStoreScreen unusedPage;
  public static BaseStoreScreen homePage;
  public ScreenBase subScreen;
  public static BitmapFont storeFont;
  /**
   * -999 is the "no scene change pending" sentinel; any other value is passed to changeScene on
   * the next onUpdate and then reset.
   */
  public int pendingState = -999;

  public StoreScreen()
  {
    this.layer = 210;

    // If building or sending the analytics event fails, the exception is caught and logged, so the
    // store still opens.
    try {
    
    	KeyValueStore event=new KeyValueStore();
    	event.put("Lives ",LevelData.storedLives+"");
    	// The launch count is passed as it is, while lives and stars are turned into strings by
    	// concatenating them with an empty string.
    	event.put("Launch Count ", AppCounters.launchCount);
    	event.put("Current Fruits", StarCounter.getStars()+"");
    	AnalyticsManager.submitEvent("ViewStore", event, false);
    	
	}catch(Exception e){
		Log.log("Error While Creating Analytics store view Event");
	}
    
    
    storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1");
    starTexture = new Bitmap("Images/GUI/LevelSelectView/block_star");
    fruitPlusTextures = new Bitmap[2];
    fruitPlusTextures[0] = new Bitmap("Images/GUI/products/fruitplus");
    fruitPlusTextures[1] = new Bitmap("Images/GUI/products/fruitplus_bar");
    fruitPlusBarTexture = new Bitmap("Images/GUI/products/fruitplus_bar");
    starIconTexture = new Bitmap("Images/GUI/MenuView/starIcon");
    backgroundTexture = new Bitmap("Images/GUI/storeScreen/background.png");
    // Must run before shopActor is built, because the Scene takes shopAtlas and shopSkeleton.
    loadSkeletons();
    // Panels are constructed with this screen as an argument before instance is assigned below.
    createPanels();
    shopActor = new Scene(null, shopAtlas, shopSkeleton);
    shopActor.drawable.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
    // Must run before backButton is created, because its position and size come from
    // backButtonTexture.
    loadIcons();
    // The back button is placed at half the texture's width and height, and its size is set to
    // twice the texture. For a 100x60 texture that gives position (50, 30) and size 200x120.
    backButton = Sprite.createAnimated(7, backButtonTexture.getWidth() / 2, backButtonTexture.getHeight() / 2, backButtonTexture, backButtonTexture.getWidth() * 2.0F, backButtonTexture.getHeight() * 2.0F);
    // The fruit-plus button and iconPosition share one anchor, so the star HUD drawn during
    // transitions sits over the button. On a 1280x720 screen the button lands at (1024, 50) and the icon at
    // (1024.0, 50.4).
    fruitPlusButton = Sprite.createFramesAuto(8, (int)(GameManager.screenWidth * 0.8F), (int)(GameManager.screenHeight * 0.07F), fruitPlusTextures);
    // Requires shopActor; createCategories then reads these bones and the textures from loadIcons
    // to place the tabs.
    loadBones();
    createCategories();
    BaseStoreScreen.loadPopUps();
    iconPosition = new Point(GameManager.screenWidth * 0.8F, GameManager.screenHeight * 0.07F);
    AdManager.loadAd("start");


    pickupSound = new TimedAnimation(100, "Audio/pickUps/stoneTaken.ogg", 1);
    instance = this;
    // 9999 is the "no pointer is dragging the home list" value that the touch handlers test for.
    homePage.dragPointer = 9999;
    leftSlideButton = Sprite.createFramesAuto(0, (int)(GameManager.screenWidth * 0.12F / 2.0F), GameManager.screenHeight / 2, new Bitmap[] { new Bitmap("Images/GUI/left_slide_button.png"), new Bitmap("Images/GUI/left_slide_button.png") });
    rightSlideButton = Sprite.createFramesAuto(0, (int)(GameManager.screenWidth * 0.93F), GameManager.screenHeight / 2, new Bitmap[] { new Bitmap("Images/GUI/right_slide_button.png"), new Bitmap("Images/GUI/right_slide_button.png") });
    SceneRenderer.useAltRender = true;
    AimAssist.setTargetName("boundingbox");
  }

  public static void loadSkeletons()
  {
    loadPalette();
    loadShop();
  }

  public static void loadPalette() {
    // Loads only once while the atlas is non-null; onShow nulls it, so the next call loads it
    // again.
    if (paletteAtlas == null) {
      paletteAtlas = GameAssets.loadAtlas("Images/GUI/storeScreen/palette/skeleton" + ".atlas");
      SkeletonJson json = new SkeletonJson(paletteAtlas);
      json.setScale(1.0F);
      paletteSkeleton = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/palette/skeleton" + ".json"));
    }
  }

  public static void loadShop() {
    // Same lazy guard as loadPalette. The shop atlas and skeleton feed shopActor in the
    // constructor.
    if (shopAtlas == null) {
      shopAtlas = GameAssets.loadAtlas("Images/GUI/storeScreen/shop/skeleton" + ".atlas");
      SkeletonJson json = new SkeletonJson(shopAtlas);
      json.setScale(1.0F);
      shopSkeleton = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/shop/skeleton" + ".json"));
    }
  }

  @Override
  public void draw(SpriteBatch g, float dt) {
    drawOverlay(g);
    if ((!GameApp.instance.platform.isRequesting()) && (!GameApp.instance.platform.isConnecting())) {
      boolean test1 = GameManager.vibrationOn;
    }
  }

  @Override
  public void drawOverlay(SpriteBatch g) {
    Bitmap.drawAtInt(g, backgroundTexture, 0, 0);
    // The back button is drawn only while GameManager.vibrationOn is set.
    if (GameManager.vibrationOn)
      backButton.draw(g);
    if (currentPanel != null) {
      currentPanel.draw(g);
      // During a transition the shared player previews are drawn here, and the panel refreshes
      // only when GameManager asks for it. Otherwise the panel refreshes on every
      // frame.
      if (transitioning) {
        Scene.draw(g, redPlayer.drawable);
        Scene.draw(g, voiletPlayer.drawable);
        Scene.draw(g, yellowPlayer.drawable);
        Scene.draw(g, blackPlayer.drawable);
        Scene.draw(g, greenPlayer.drawable);
        Scene.draw(g, noCapPlayer.drawable);
        if (packTitle != null)
          Scene.draw(g, packTitle.drawable);
        if ((app.game.GameManager.pendingFlag) || (app.game.GameManager.pendingAdFlag))
          currentPanel.refresh();
      }
      else {
        currentPanel.refresh();
      }
    } else {
      Scene.draw(g, shopActor.drawable);

      // On the home view each tab is drawn, and its try-now button is hidden again on every frame.
      for (SceneButton widget : widgets) {
        widget.draw(g);
        if ((widget instanceof StoreItem)) {
          StoreItem item = (StoreItem)widget;
          item.hideTryNowButton();
        }
      }
    }
  
    // The popup is drawn after the panel or tab list, so it appears on top of them.
    if (subScreen != null)
    {
      subScreen.renderPopup(g);
    }
    
    // While transitioning, only the star count is drawn at iconPosition. Otherwise the fruit-plus
    // button and the star HUD are drawn.
    if (transitioning) {
      StarCounter.drawStarsAtPosition(g, storeFont, starIconTexture, 0.8F, 1.5F, iconPosition);
    } else {
      if (fruitPlusButton.visible) {
        // The button is registered with AimAssist only on frames where it is visible.
        AimAssist.registerCallback(fruitPlusButton);
      }
      fruitPlusButton.draw(g);
      StarCounter.drawStarsHud(g, storeFont, null, 0.8F, 1.3F);
    }
  }

  @Override
  public void onPointerDragged(int id, int x, int y) {
    // While a slide-out runs, inputLocked blocks every touch handler.
    if (inputLocked)
      return;
    if (subScreen != null) {
      subScreen.onDrag(id, x, y);
      return;
    }if (currentPanel != null) {
      currentPanel.onPointerDragged(id, x, y);
      return;
    }if (homePage.dragPointer == id)
      homePage.scrollItems(x, y, widgets);
  }

  public void onPointerReleased(int id, int x, int y)
  {
    if (inputLocked)
      return;
    if (subScreen != null) {
      subScreen.onTouchAction(id, x, y);
      return;
    }if (currentPanel != null) {
      currentPanel.onPointerPressed(id, x, y);
      return;
    }
    // A pointer claims the home drag only if no other pointer holds it.
    if (homePage.dragPointer == 9999) {
      homePage.dragPointer = id;
      // The last drag x is not updated while the platform is requesting or connecting, but
      // scrollDistance is still reset.
      if ((!GameApp.instance.platform.isRequesting()) && (!GameApp.instance.platform.isConnecting()))
        homePage.lastDragX = x;

      homePage.scrollDistance = 0;
    }
  }

  @Override
  public void onPointerPressed(int id, int x, int y)
  {
    if (inputLocked)
      return;
    if (subScreen != null) {
      subScreen.onTouchAction(id, x, y);
      return;
    }if (currentPanel != null) {
      currentPanel.onPointerPressed(id, x, y);
      return;
    }
    // The first pointer down claims the home drag and starts its scroll distance at zero. Other
    // pointers cannot claim it until this one lifts in onPointerUp.
    if (homePage.dragPointer == 9999) {
      homePage.dragPointer = id;
      homePage.lastDragX = x;
      homePage.scrollDistance = 0;
    }
  }

  @Override
  public void onPointerUp(int id, int x, int y)
  {
    if (inputLocked)
      return;
    // When the platform is busy or vibrationOn is false, any held slide buttons are released and
    // their frames set back to 0.
    if (((GameApp.instance.platform.isRequesting()) || (GameApp.instance.platform.isConnecting()) || (!GameManager.vibrationOn)) && 
      ((leftHeld) || (rightHeld))) {
      leftHeld = false;
      leftSlideButton.frameIndex = 0;
      rightHeld = false;
      rightSlideButton.frameIndex = 0;
    }

    // Lifting the drag pointer frees the drag. If more than 10 was scrolled, the lift counts as a
    // scroll, and no button under the finger is triggered.
    if (homePage.dragPointer == id) {
      homePage.dragPointer = 9999;
      if (homePage.scrollDistance > 10)
        return;
    }
    if (subScreen != null) {
      subScreen.onRelease(id, x, y);
      return;
    }if (currentPanel != null) {
      // The current AimAssist target is saved in lastTouch before the panel handles the release.
      lastTouch = AimAssist.getTarget();
      currentPanel.onPointerReleased(id, x, y);
      return;
    }
    if (backButton.contains(x, y)) {
      // Stars are saved before leaving the store. The exit itself happens on the next onUpdate,
      // through pendingState 201.
      StarCounter.saveStars();
      app.game.GameManager.playClickSound();
      this.pendingState = 201;
      return;
    }if ((fruitPlusButton.contains(x, y)) && (!app.game.GameManager.reducedMode)) {
      app.game.GameManager.playClickSound();
      setPanel(fruitPackPage);
    }

    for (SceneButton widget : widgets)
      widget.contains(x, y);
  }

  // The back key acts like a tap on the back button
  @Override
  public void onBack()
  {
    // The back key is ignored while a slide-out runs or a popup is open.
    if (inputLocked)
      return;
    if (subScreen != null)
      return;
    if (currentPanel != null) {
      currentPanel.handleBack();
    }
    else {
      // Simulates a release with pointer id -1, 5 pixels right of and below the back button's
      // reported position, so the back-button branch of onPointerUp runs.
      onPointerUp(-1, (int)backButton.getX() + 5, (int)backButton.getY() + 5);
    }
  }

  @Override
  public void onLeave()
  {
    // With a panel open, the cache is cleared and the panel preloads its own images. On the home
    // view, the tab, star and fruit-plus images are preloaded.
    if (currentPanel != null) {
      ImageCache.clear();
      currentPanel.preloadImages();
    }
    else {
      ImageCache.preload("Images/GUI/products/category/Characters.png");
      ImageCache.preload("Images/GUI/products/category/powerUps.png");
      ImageCache.preload("Images/GUI/products/category/Utilities.png");
      ImageCache.preload("Images/GUI/products/category/FruitsPacks.png");
      ImageCache.preload("Images/GUI/products/category/Parachutes.png");
      ImageCache.preload("Images/GUI/LevelSelectView/block_star.png");
      ImageCache.preload("Images/GUI/products/fruitplus.png");
      ImageCache.preload("Images/GUI/products/fruitplus_bar.png");
      ImageCache.preload("Images/GUI/LevelSelectView/block_star.png");
      ImageCache.preload("Images/GUI/storeScreen/font/storeFont1.png");
      ImageCache.preload("Images/GUI/products/fruitplus");
      ImageCache.preload("Images/GUI/products/fruitplus_bar");
    }
  }

  @Override
  public void onEnter() {
    if (subScreen != null)
      subScreen.restoreDefaultState();
  }

  @Override
  public void onUpdate()
  {
    // A pending scene change is handled first, and the method returns, so nothing else updates on
    // that frame.
    if (this.pendingState != -999) {
      app.game.GameManager.changeScene(this.pendingState);
      this.pendingState = -999;
      return;
    }

    // The popup updates in addition to the panel or the home tabs.
    if (subScreen != null) {
      subScreen.update();
    }
    if (currentPanel != null) {
      currentPanel.updateScreen();
    }
    else {
      shopActor.update();

      for (SceneButton widget : widgets) {
        widget.refresh();
      }
    }

    // Slides the chosen character off screen, then leaves the store
    if ((currentPanel != null) && (currentPanel == productPage) && (inputLocked)) {
      if (transitioning) {
        // Only one character moves per frame, chosen in this else-if order with the seventh flag
        // checked first. Its root moves by slideOutOffset, which grows 8 each frame (7 for the
        // fifth and sixth). From 0 on a 1280-wide screen, noCapRoot reaches 1280 after 160 frames.
        if ((slideOutSeven) && (CharacterSelectScreen.customRoot != null)) {
          CharacterSelectScreen.customRoot.setX(this.slideOutOffset);
          this.slideOutOffset += 8;
        }
        else if (slideOutOne) {
          CharacterSelectScreen.noCapRoot.setX(this.slideOutOffset);
          this.slideOutOffset += 8;
        }
        else if (slideOutTwo) {
          CharacterSelectScreen.voiletRoot.setX(this.slideOutOffset);
          this.slideOutOffset += 8;
        }
        else if (slideOutThree) {
          CharacterSelectScreen.redRoot.setX(this.slideOutOffset);
          this.slideOutOffset += 8;
        }
        else if (slideOutFour) {
          CharacterSelectScreen.greenRoot.setX(this.slideOutOffset);
          this.slideOutOffset += 8;
        }
        else if (slideOutFive) {
          CharacterSelectScreen.yellowRoot.setX(this.slideOutOffset);
          this.slideOutOffset += 7;
        }
        else if (slideOutSix) {
          CharacterSelectScreen.blackRoot.setX(this.slideOutOffset);
          this.slideOutOffset += 7;
        }
        // The slide ends as soon as any root passes its own limit. The limits are the screen width
        // for three roots and the width minus 100, 150, 250 or 205 for the others.
        if ((CharacterSelectScreen.noCapRoot.getX() >= GameManager.screenWidth) || (CharacterSelectScreen.voiletRoot.getX() >= GameManager.screenWidth) || (CharacterSelectScreen.redRoot.getX() >= GameManager.screenWidth - 100) || (CharacterSelectScreen.greenRoot.getX() >= GameManager.screenWidth - 150) || (CharacterSelectScreen.yellowRoot.getX() >= GameManager.screenWidth - 250) || (CharacterSelectScreen.blackRoot.getX() >= GameManager.screenWidth - 205) || ((CharacterSelectScreen.customRoot != null) && (CharacterSelectScreen.customRoot.getX() >= GameManager.screenWidth))) {
          // Clears the lock and every slide flag so input and drawing return to normal before the
          // scene changes.
          transitioning = false;
          inputLocked = false;
          slideOutOne = false;
          slideOutTwo = false;
          slideOutThree = false;
          slideOutFour = false;
          slideOutFive = false;
          slideOutSix = false;
          slideOutSeven = false;

          // Level mode 601 goes to scene 204. Level mode 602 forces a reset, selects level 0 and
          // goes to scene 200. Any other mode stays in the store.
          if (GameScreen.levelMode == 601) {
            app.game.GameManager.changeScene(204);
          }
          else if (GameScreen.levelMode == 602) {
            app.game.GameManager.forceReset = true;
            LevelData.setLevel(0);
            app.game.GameManager.changeScene(200);
          }
          return;
        }
      }
    }

    // When no pointer is dragging, the tab list is pulled back within its scroll bounds with
    // factor 0.1 on each update.
    if ((homePage != null) && 
      (homePage.dragPointer == 9999)) {
      homePage.applyScrollBounds(widgets, 0.1F);
    }
  }

  /**
   * Rebuilds the tabs from the bones, frees the home drag, and puts each tab back to state 0.
   * setPanel(null) calls it when returning to the home view.
   */
  public void refresh()
  {
    createCategories();
    homePage.dragPointer = 9999;
    for (SceneButton widget : widgets) {
      widget.setState(0);
      widget.refresh();
    }
  }

  public final void loadIcons() {
    backButtonTexture = new Bitmap("Images/GUI/back_button.png");
    this.charactersTexture = new Bitmap("Images/GUI/products/category/Characters.png");
    this.powerUpsTexture = new Bitmap("Images/GUI/products/category/powerUps.png");
    this.utilitiesTexture = new Bitmap("Images/GUI/products/category/Utilities.png");
    this.fruitPacksTexture = new Bitmap("Images/GUI/products/category/FruitsPacks.png");
    this.parachutesTexture = new Bitmap("Images/GUI/products/category/Parachutes.png");
  }

  public final void loadBones() {
    // The bone names must match bones in the shop skeleton; these bones give the positions of the
    // tabs.
    this.charactersBone = shopActor.drawable.findBone("characters");
    this.powerUpsBone = shopActor.drawable.findBone("PowerUps");
    this.hatsBone = shopActor.drawable.findBone("hats");
    this.utilitiesBone = shopActor.drawable.findBone("utilities");
    this.fruitPacksBone = shopActor.drawable.findBone("FruitsPacks");
  }

  /**
   * Page ids 1, 2, 4, 5 and 6 match the negated tab ids that onPurchaseFailure switches on. The
   * home page is a separate CharacterSelectScreen with id -1.
   */
  public final void createPanels() {
    productPage = new CharacterSelectScreen(1, this);
    powerUpPage = new PowerUpScreen(2, this);
    parachutePage = new HatShop(4, this);
    utilityPage = new UtilitiesScreen(5, this);
    if (!app.game.GameManager.reducedMode) {
      fruitPackPage = new FruitPackScreen(6, this);
    }
    homePage = new CharacterSelectScreen(-1, this);
  }

  public final void createCategories()
  {
    // Each tab's x is the bone x plus the actor x, and its y is the actor y minus the bone y. With
    // the actor at (640, 360) and a bone at (-200, 100), the tab lands at (440, 260).
    StoreItem characterTab = StoreItem.create(-1, this.charactersBone.getX() + shopActor.drawable.getX(), -this.charactersBone.getY() + shopActor.drawable.getY() - 0.0F, null, this.charactersTexture, null, "Characters");

    StoreItem powerUpTab = StoreItem.create(-2, this.powerUpsBone.getX() + shopActor.drawable.getX(), -this.powerUpsBone.getY() + shopActor.drawable.getY() - 0.0F, null, this.powerUpsTexture, null, "Power Ups");

    StoreItem hatTab = StoreItem.create(-4, this.hatsBone.getX() + shopActor.drawable.getX(), -this.hatsBone.getY() + shopActor.drawable.getY() - 0.0F, null, this.parachutesTexture, null, "Hats");

    StoreItem utilityTab = StoreItem.create(-5, this.utilitiesBone.getX() + shopActor.drawable.getX(), -this.utilitiesBone.getY() + shopActor.drawable.getY() - 0.0F, null, this.utilitiesTexture, null, "Utilities");

    StoreItem packTab = StoreItem.create(-6, this.fruitPacksBone.getX() + shopActor.drawable.getX(), -this.fruitPacksBone.getY() + shopActor.drawable.getY() - 0.0F, null, this.fruitPacksTexture, null, "Star Packs");

    // Each tab reports taps to this screen through the PurchaseCallback interface.
    characterTab.setListener(this);
    powerUpTab.setListener(this);
    hatTab.setListener(this);
    utilityTab.setListener(this);
    packTab.setListener(this);

    characterTab.labelOffset.y = 50.0F;
    powerUpTab.labelOffset.y = 40.0F;
    hatTab.labelOffset.y = 30.0F;
    utilityTab.labelOffset.y = 40.0F;
    packTab.labelOffset.y = 40.0F;

    characterTab.gap = 10.0F;
    powerUpTab.gap = 100.0F;
    hatTab.gap = 200.0F;
    utilityTab.gap = 100.0F;
    packTab.gap = 10.0F;

    characterTab.category = "character";
    powerUpTab.category = "power";
    hatTab.category = "parachutes";
    utilityTab.category = "utilities";
    packTab.category = "fruitPacks";
    // In reducedMode the fruit-pack tab is left out. In both cases the order is characters, hats,
    // power ups, utilities, then packs.
    if (app.game.GameManager.reducedMode)
      widgets = new SceneButton[] { characterTab, hatTab, powerUpTab, utilityTab };
    else {
      widgets = new SceneButton[] { characterTab, hatTab, powerUpTab, utilityTab, packTab };
    }
    // Offsets are set only after the final array is built, so they follow this order.
    BaseStoreScreen.setItemOffsets(widgets);
  }

  /**
   * Calls onExit on the old panel and resets the AimAssist sweep before the new panel enters.
   * Passing null returns to the home view by calling instance.refresh(), so instance must be set.
   */
  public static void setPanel(BaseStoreScreen panel) {
    if (currentPanel != null) {
      currentPanel.onExit();
      AimAssist.resetSweep();
    }
    if (panel != null)
      panel.onEnter();
    else {
      instance.refresh();
    }
    // currentPanel is assigned only after the enter or refresh call, so those calls still see the
    // previous panel.
    currentPanel = panel;
    SceneRenderer.useAltRender = true;
  }

  @Override
  public void onShow()
  {
    // Each shared atlas is disposed before its static reference is cleared, and a null atlas is
    // skipped.
    TextureAtlas popUpAtlas = BaseStoreScreen.popUpAtlas;
    if (popUpAtlas != null)
      popUpAtlas.dispose();
    BaseStoreScreen.popUpAtlas = null;
    BaseStoreScreen.popUpSkeleton = null;
    TextureAtlas itemAtlas = StoreItem.atlas;
    if (itemAtlas != null)
      itemAtlas.dispose();
    StoreItem.atlas = null;
    StoreItem.skeleton = null;
    TextureAtlas sharedAtlas = GameAssets.storeStarsAtlas;
    if (sharedAtlas != null)
      sharedAtlas.dispose();
    GameAssets.storeStarsAtlas = null;
    GameAssets.storeStarsSkeleton = null;
    backgroundTexture = null;
    if (shopAtlas != null)
      shopAtlas.dispose();
    shopAtlas = null;
    shopSkeleton = null;
    if (paletteAtlas != null)
      paletteAtlas.dispose();
    paletteAtlas = null;
    paletteSkeleton = null;
    if (shopActor != null)
      shopActor.dispose();
    shopActor = null;
    if (widgets != null) {
      for (int i = 0; i < widgets.length; i++)
        widgets[i].releaseFrames();
    }
    widgets = null;

    // currentPanel is disposed first, and the page that it points to is disposed again below
    // through its own field.
    if (currentPanel != null)
      currentPanel.dispose();
    if (productPage != null)
      productPage.dispose();
    if (powerUpPage != null)
      powerUpPage.dispose();
    if (unusedPage != null)
      unusedPage.dispose();
    if (parachutePage != null)
      parachutePage.dispose();
    if (utilityPage != null)
      utilityPage.dispose();
    if (fruitPackPage != null)
      fruitPackPage.dispose();
    if (homePage != null)
      homePage.dispose();
    homePage = null;
    fruitPackPage = null;
    utilityPage = null;
    parachutePage = null;
    unusedPage = null;
    powerUpPage = null;
    productPage = null;
    currentPanel = null;

    if (subScreen != null)
      subScreen.dispose();
    subScreen = null;
    if (backButton != null)
      backButton.releaseFrames();
    backButton = null;
    if (playerAtlas != null)
      playerAtlas.dispose();
    playerAtlas = null;
    playerSkeleton = null;

    if (noCapPlayer != null)
      noCapPlayer.dispose();
    if (voiletPlayer != null)
      voiletPlayer.dispose();
    if (redPlayer != null)
      redPlayer.dispose();
    if (greenPlayer != null)
      greenPlayer.dispose();
    if (yellowPlayer != null)
      yellowPlayer.dispose();
    if (blackPlayer != null)
      blackPlayer.dispose();
    if (packTitle != null)
      packTitle.dispose();
    packTitle = null;
    blackPlayer = null;
    yellowPlayer = null;
    greenPlayer = null;
    redPlayer = null;
    voiletPlayer = null;
    noCapPlayer = null;
    // After this, setSubScreen does nothing, and setPanel(null) can no longer reach a screen.
    instance = null;

    this.charactersBone = null;
    this.powerUpsBone = null;
    this.unusedBone = null;
    this.hatsBone = null;
    this.utilitiesBone = null;
    this.fruitPacksBone = null;
    StorePurchasePopup.popupActions = null;
    StorePurchasePopup.popupAtlas = null;
    StorePurchasePopup.popupSkeleton = null;
    TextureAtlas infoAtlas = StoreInfoPopup.infoAtlas;
    if (infoAtlas != null)
      infoAtlas.dispose();
    StoreInfoPopup.infoAtlas = null;
    StoreInfoPopup.infoSkeleton = null;

    slideOutSix = false;
    slideOutFive = false;
    slideOutFour = false;
    slideOutThree = false;
    slideOutTwo = false;
    slideOutOne = false;

    if (fruitPlusButton != null)
      fruitPlusButton.releaseFrames();
    fruitPlusButton = null;
    if (leftSlideButton != null)
      leftSlideButton.releaseFrames();
    leftSlideButton = null;
    if (rightSlideButton != null)
      rightSlideButton.releaseFrames();
    rightSlideButton = null;

    backButtonTexture = null;
    this.charactersTexture = null;
    this.powerUpsTexture = null;
    this.utilitiesTexture = null;
    this.unusedTexture = null;
    this.parachutesTexture = null;
    this.fruitPacksTexture = null;
    starTexture = null;
    if (fruitPlusTextures != null) {
      // Each fruit-plus texture is flushed before the array is dropped.
      for (int i = 0; i < fruitPlusTextures.length; i++)
        fruitPlusTextures[i].flush();
    }
    fruitPlusTextures = null;
    fruitPlusBarTexture = null;
    if (pickupSound != null)
      pickupSound.release();
    pickupSound = null;
  }

  @Override
  public boolean onPurchaseFailure(Sprite button)
  {
    Log.log("Clicked " + button.toString());
    // Tab ids are negative: -1 characters, -2 power ups, -3 the unusedPage field, -4 hats, -5
    // utilities, -6 packs. Any other id is ignored, and the method always returns true.
    switch (button.getId()) {
    case -6:
      setPanel(fruitPackPage);
      break;
    case -5:
      setPanel(utilityPage);
      break;
    case -4:
      setPanel(parachutePage);
      break;
    case -3:
      setPanel(unusedPage);
      break;
    case -2:
      setPanel(powerUpPage);
      break;
    case -1:
      setPanel(productPage);
      break;
    default:
      break;
    }
    return true;
  }

  public static void setSubScreen(ScreenBase screen)
  {
    // Has no effect when no store instance exists, for example after onShow.
    StoreScreen store = instance;
    if (store != null)
      store.subScreen = screen;
  }

  @Override
  public void onDialogResult(int id, int choice)
  {
    // Dialog results are ignored while a popup is open. Dialog 2 with choice 0 ends the transition
    // and opens the fruit-pack page.
    if (subScreen != null)
      return;
    if ((id == 2) && (choice == 0)) {
      transitioning = false;
      setPanel(fruitPackPage);
    }
  }

  public static Scene createPlayer(Skater.SkinType variant)
  {
    // Each call replaces playerAtlas and playerSkeleton with the requested skin's atlas. The
    // skeleton JSON is shared by all skins and read at 0.15 scale.
    playerAtlas = GameAssets.loadAtlas("Images/GameObjects/Player/" + variant + "/skeleton.atlas");
    SkeletonJson json = new SkeletonJson(playerAtlas);
    json.setScale(0.15F);
    playerSkeleton = json.readSkeletonData(Gdx.files.internal("Images/GameObjects/Player/" + "skeleton.json"));
    return new Scene(null, playerAtlas, playerSkeleton);
  }

  @Override
  public void onKeyPressed(int id)
  {
  }

  @Override
  public void onProgress(int id, float progress, String message)
  {
  }

  @Override
  public void onTextReceived(String message)
  {
  }

  @Override
  public boolean onPurchaseSuccess(Sprite button)
  {
    return false;
  }

  @Override
  public void onKeyReleased(int id)
  {
  }

  @Override
  public void onTextSent(String message)
  {
  }

  @Override
  public void onAction(int id)
  {
  }

  @Override
  public void onPause()
  {
  }

  @Override
  public void onResume()
  {
  }

  public Bitmap starTexture = null;
  public Bitmap charactersTexture;
  public Bitmap powerUpsTexture;
  public Bitmap utilitiesTexture;
  public Bitmap unusedTexture;
  public Bitmap parachutesTexture;
  public Bitmap fruitPacksTexture;
  public Bitmap starIconTexture;
  public Bone charactersBone;
  public Bone powerUpsBone;
  public Bone unusedBone;
  public Bone hatsBone;
  public Bone utilitiesBone;
  public Bone fruitPacksBone;
  public Scene shopActor;
  /**
   * When set, this blocks input. Together with transitioning on the product page, it drives the
   * slide-out in onUpdate.
   */
  public static boolean inputLocked = false;
  public static Bitmap backgroundTexture;
  public static TextureAtlas shopAtlas;
  public static SkeletonData shopSkeleton;
  public static Sprite backButton;
  public static Sprite fruitPlusButton;
  public static Sprite leftSlideButton;
  public static Sprite rightSlideButton;
  /**
   * The x position given to the sliding character root; it grows each frame during a slide-out.
   */
  public int slideOutOffset = 0;
  public static boolean leftHeld;
  public static boolean rightHeld;
  /**
   * Switches drawOverlay to drawing the player previews and the star count, and is needed for the
   * slide-out to advance.
   */
  public static boolean transitioning;
  /**
   * Each flag selects one character root to slide out; onUpdate clears all of them when the slide
   * ends.
   */
  public static boolean slideOutOne;
  public static boolean slideOutTwo;
  public static boolean slideOutThree;
  public static boolean slideOutFour;
  public static boolean slideOutFive;
  public static boolean slideOutSix;
  public static boolean slideOutSeven;
  public static Viewport lastTouch;
  /**
   * The category tabs of the home view; createCategories replaces the array each time it runs.
   */
  public SceneButton[] widgets;
  public static TimedAnimation pickupSound;
  public Bitmap backButtonTexture;
  public Bitmap fruitPlusBarTexture;
  public Bitmap[] fruitPlusTextures;
  public Point iconPosition;
}
