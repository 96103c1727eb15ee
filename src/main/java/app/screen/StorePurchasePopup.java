/*
 * Shows a confirm dialog for buying one store item, and holds the static routines that award items
 * once a purchase or reward goes through. create loads the shared Spine atlases and skeletons
 * once, builds the scene and the "Are you sure?" text, and the store then drives the popup through
 * update, renderPopup and the touch callbacks. A release on a hit box starts a press animation,
 * and onAnimationEnd then buys, closes, or reports too few Stars. update polls ItemStore every
 * frame and awards a completed purchase through applyItem, which maps item ids to grants, saved
 * skin and hat choices, ad removal, a pickup sound and an analytics event.
 */
package app.screen;

import app.analytics.AnalyticsManager;
import app.core.Bitmap;
import app.core.Log;
import app.core.PlatformService;
import app.core.PrefStore;
import app.core.Scene;
import app.game.GameAssets;
import app.game.GameManager;
import app.game.LevelData;
import app.game.Skater;
import app.game.StarCounter;
import app.game.core.BitmapFont;
import app.game.core.GameEntity;
import app.game.core.ListPanel;
import app.game.core.Point;
import app.game.core.TextBlock;
import app.AppCounters;
import app.ads.AdManager;
import app.store.BaseStoreScreen;
import app.store.CharacterSelectScreen;
import app.store.ItemStore;
import app.store.StoreScreen;
import app.support.KeyValueStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
*  Defines a popup screen that displays a dialog asking if the user wants to make a
*  purchase.  Displays an error message if the user balance is not sufficient to make
*  the purchase. Note that the user may proceed to the store to buy more Stars to 
*  make the purchase.  
*/
public class StorePurchasePopup extends ScreenBase {
    
    /**
     * Lazily filled by initActions and shared by every popup, with ExitTask at index 0 and an
     * empty slot at index 1.
     */
    public static Runnable popupActions[];
    /**
     * The four asset fields are static, so the atlases and skeletons are read from disk once and
     * reused by all later popups; loadPopupAssets fills all four together.
     */
    public static TextureAtlas popupAtlas;
    public static SkeletonData popupSkeleton;
    public static TextureAtlas tryNowAtlas;
    public static SkeletonData tryNowSkeleton;
    /**
     * Animation ids are resolved once when the class loads; onRelease starts these animations, and
     * onAnimationEnd matches the finished id against them to decide what the press does.
     */
    public static final int buyPressId = PlatformService.idOf ("buyPress");
    public static final int cancelPressId = PlatformService.idOf ("cancelPress");
    public static final int tryNowPressId = PlatformService.idOf ("tryNowPress");
    
    /** Displays a message to the user */
    public TextBlock messageBox;
    /**
     * Optional second text drawn under messageBox; only createWithMessages sets it, and
     * renderPopup skips it while it is null.
     */
    public TextBlock secondMessageBox;
    /**
     * Skeleton bone whose X scale sets the text size, so the text grows and shrinks with the
     * popup's animation.
     */
    public Bone scaleBone;
    /**
     * Scratch point reused on every frame for the text position, so drawing the text allocates no
     * new point.
     */
    public Point boxOffset;
    /**
     * This counts down by 16 on each renderPopup call. Starting from 100, seven calls take it to 4 and
     * then -12, so the message text first appears on the eighth frame.
     */
    public int textCountdown = 100;

    /** Constructs a popup screen that asks the user if he wishes to make a purchase.
     *  @param itemId The id of the item to purchase
     *  @param listener The screen to return to once this screen terminates, may be null
     */
    public StorePurchasePopup(int itemId, BaseStoreScreen listener) {
        // This class sets the scene, hit boxes and text only in create, so callers use create or
        // createWithMessages rather than this constructor alone.
        super(itemId, listener);
    }
  
    /** Factory method, constructor
     */
    public static StorePurchasePopup create (int itemId, BaseStoreScreen listener) {
        // Asset loading and action setup run before the scene is built because the scene needs the
        // static skeletons; after the first popup both calls find their fields set and do nothing.
        StorePurchasePopup popup = new StorePurchasePopup(itemId, listener);
        loadPopupAssets ();
        initActions();
        // The try-now skeleton is used only when the popup returns to the character select screen
        // during a store transition with debug mode off; every other case gets the plain popup
        // skeleton.
        if ((listener instanceof CharacterSelectScreen) && StoreScreen.transitioning
                && !app.game.core.GameManager.debugMode) {
            popup.scene = new Scene(popup, tryNowAtlas, tryNowSkeleton);
        } else {
            popup.scene = new Scene(popup, popupAtlas, popupSkeleton);
        }
        // The skeleton is placed at the screen centre, e.g. (400, 240) on an 800 by 480 screen,
        // and the hit panel built next takes its boxes from this positioned skeleton.
        popup.scene.drawable.setPosition(app.game.core.GameManager.screenWidth / 2, app.game.core.GameManager.screenHeight / 2);
        // The hit panel comes from the skeleton just chosen, which is why it follows the scene
        // choice; onRelease asks it which box label lies under a touch.
        popup.hitBoxes = new ListPanel(popup.scene.drawable);
        popup.setState(0);
        // The store font is shared with StoreScreen and created here only if it is still null; a
        // load failure is printed, and the text box below is built anyway.
        try {
            if (StoreScreen.storeFont == null) {
                StoreScreen.storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default prompt: a 400 by 100 box whose text starts with a newline, centred both ways by
        // the two alignment calls; createWithMessages replaces it.
        popup.messageBox = new TextBlock(StoreScreen.storeFont, 400, 100,"\nAre you sure?" , 1.0f);
        popup.messageBox.setAlign(1);
        popup.messageBox.setValign(1);
        // The bone named "bone" is kept so renderPopup can read the text scale from it on every frame.
        popup.scaleBone = popup.scene.drawable.findBone("bone");
        popup.boxOffset = new Point();
        return popup;
    }
    
    /**
     * Awards a bundle listed in ItemStore.PackContents under the given id: element 0 is a Star
     * amount that is added and saved, and each later element is an item id passed to applyItem
     * with that item's unlockable flag. For example, contents {500, 3, 30} add 500 Stars and then
     * apply items 3 and 30. The array must hold at least one element, and each applyItem call may
     * play the pickup sound and sends its own analytics event unless its label is SKIN_1.
     */
    public static void grantBundleItems(int screenId) {
    	Log.log("ITEM ID:"+ItemStore.PackContents.contents.get(screenId));
    	int[] rewards = ItemStore.PackContents.contents.get(screenId);
    	StarCounter.addAndSaveStars(rewards[0]);
    	// The loop starts at index 1 because element 0 is the Star amount, and it runs up to the
    	// last index.
    	for(int i =1 ;i<=rewards.length-1;i++){
    		applyItem(rewards[i],ItemStore.getItem(rewards[i]).isUnlockable);
    	}
    }

    /**
     * Creates the shared action table once; later calls keep the existing array.
     */
    public static void initActions() {
        if (popupActions == null) {
            popupActions = new Runnable[] {
                new ExitTask(), null
            };
        }
    }

    /**
     * Loads both popup atlases and skeletons on the first call only, keyed on popupAtlas being
     * null. The try-now assets sit in a tryNow subfolder of the same path, and both skeletons are
     * read at 1.2 times their authored size, so the two layouts match in scale.
     */
    public static void loadPopupAssets() {
        if (popupAtlas == null) {
            String assetPath = "Images/GUI/storeScreen/"
                    + "popUps" + "/";
            popupAtlas = GameAssets.loadAtlas(assetPath + "skeleton.atlas");
            tryNowAtlas = GameAssets.loadAtlas(assetPath + "tryNow"
                    + "/skeleton.atlas");
            SkeletonJson popupLoader = new SkeletonJson(popupAtlas);
            popupLoader.setScale(1.2f);
            SkeletonJson tryNowLoader = new SkeletonJson(tryNowAtlas);
            tryNowLoader.setScale(1.2f);
            // Each SkeletonJson resolves attachments against its own atlas, so each skeleton must
            // be read with the loader built on its matching atlas.
            popupSkeleton = popupLoader.readSkeletonData(Gdx.files.internal(assetPath
                    + "skeleton.json"));
            tryNowSkeleton = tryNowLoader.readSkeletonData(Gdx.files.internal(assetPath
                    + "tryNow" + "/skeleton.json"));
        }
    }

    /**
     * Reloads the custom avatar only during a store transition; outside one it does nothing.
     */
    public static void updateSkins() {
        if (StoreScreen.transitioning) {
            CharacterSelectScreen.loadCustomAvatar();
        }        
    }

/** Tracks key down events
     */
    @Override
    public void onAnimationEnd (int actionId) {
        // Runs when the buy press animation has finished, so the purchase check happens after the
        // button has shown its press.
        if (actionId == buyPressId) {
            // An upgrade status of 1 is handled as too few Stars: the popup is closed first, then
            // reduced mode gets a plain alert while normal mode gets a two-button dialog with id 2
            // offering to buy Stars.
            if (ItemStore.getUpgradeStatus(purchaseId) == 1) {
                GameManager.playInsufficientSound();
                StoreScreen.setSubScreen(null);
                if (!GameManager.reducedMode)
                    PlatformService.showDialog (2, "Sorry", "You don't have enough Stars to buy this item. Would you like to buy Stars?", new String[] {"Yes", "No"});
                else 
                    PlatformService.showAlert ("Not enough Stars!", "Sorry you don't have sufficient Stars.  ");
            } else {
                // purchaseItem is handed this popup; checkItemState polls the purchase state on
                // each update, and that is where a completed purchase gets awarded.
                ItemStore.purchaseItem(purchaseId, this);
                setState(2);
        }
        } else if (actionId == cancelPressId || actionId == tryNowPressId) {
            setState(2);
        }
        
    }

	/**
	 * Turns ads off: raises item 201's level, saves ADS_REMOVED as TRUE in the preference store,
	 * sets two GameManager flags and disables the ad manager, then logs the network flag. Several
	 * item cases in applyItem and completeItemPurchase call it besides their own grant.
	 */
	public static void removeAdsPurchase(){
		ItemStore.getItem(201).incrementLevel();
		Log.logAt("Removing ads...",(short) 1);
		PrefStore.putValue("ADS_REMOVED", "TRUE");
		GameManager.networkAvailable = true;
		GameManager.pendingFlag = true;
		ItemStore.getItem(201).incrementLevel();
		AdManager.disableAds();
        Log.logAt("Removing ads..."+GameManager.networkAvailable,(short) 1);
	}
	/**
	 * Same steps as removeAdsPurchase but also saves ADS_REMOVED_BY_PACK, which tells a pack-based
	 * removal apart from a direct one; the fruit and combo packs use this variant.
	 */
	public static void removeAdsByPack(){
		ItemStore.getItem(201).incrementLevel();
		Log.logAt("Removing ads...",(short) 1);
		PrefStore.putValue("ADS_REMOVED", "TRUE");
		PrefStore.putValue("ADS_REMOVED_BY_PACK", "TRUE");
		GameManager.networkAvailable = true;
		GameManager.pendingFlag = true;
		GameManager.networkAvailable = true;
		ItemStore.getItem(201).incrementLevel();
		AdManager.disableAds();
		Log.logAt("Removing ads..."+GameManager.networkAvailable,(short) 1);
		}
    /** Renders the popup screen
     */
    @Override
    public void renderPopup(SpriteBatch g) {
        // Each frame first darkens the whole screen with black at alpha 150 of 255, then draws the
        // skeleton over it, so the popup sits visibly above the store.
        Bitmap.drawPixelRect (g, 0, 0, app.game.core.GameManager.screenWidth, app.game.core.GameManager.screenHeight, 0, 0, 0, 150);
        Scene.draw(g, scene.drawable);
        // Text is held back until the countdown has gone negative; until then each call only
        // counts down and draws no text.
        if (textCountdown < 0) {
            if (textCountdown < 0 && messageBox != null) {
                // The second box below overwrites boxOffset.x, so both coordinates are reset on
                // every frame.
                boxOffset.x = app.game.core.GameManager.screenWidth / 2 - messageBox.width / 2;
                boxOffset.y = 100; 
                // While the animation isn't the one in stateIds[1], both texts copy the bone's X
                // scale, e.g. a bone at 0.5 draws the text at half size; during that animation the
                // last copied scale stays.
                if (scene.animationId != stateIds[1]) {
                    messageBox.charScale = scaleBone.getScaleX();
                    if (secondMessageBox != null)
                        secondMessageBox.charScale = scaleBone.getScaleX();
                }
                // The first box is centred on its own width: on an 800-wide screen a 400-wide box
                // starts at x 200, at y 100.
                messageBox.drawLines(g, boxOffset.x, boxOffset.y);
                if (secondMessageBox != null) {
                    // The second box is centred on its own width and placed one messageBox height
                    // further along y, e.g. a 300-wide box on an 800-wide screen starts at x 250
                    // and y 100 plus that height.
                    boxOffset.x = app.game.core.GameManager.screenWidth / 2 - secondMessageBox.width / 2;
                    secondMessageBox.drawLines(g, boxOffset.x, boxOffset.y + messageBox.height);
                }
            }
        } else {
            textCountdown -= 16;
        }
    }

    @Override
    public boolean onCollision (GameEntity e) {
        // The popup takes part in no collisions.
        return false;
    }
    
    /** Processes timer events
     */
    @Override
    public void onTimer(int amount) {
        // Only timer value 1 acts: it awards the item without the unlockable flag, refreshes the
        // caller's labels if there is a caller and closes the popup; -1, -2 and any other value do
        // nothing.
        switch (amount) {
        case -2:
        case -1:
            break;
        case 1:
            applyItem(purchaseId,false);
            
            if (listener != null) listener.refreshLabels();
            // Setting the sub-screen to null is how the popup leaves the store; the same call
            // closes it in checkItemState and after a failed buy.
            StoreScreen.setSubScreen(null);
            // Clearing messageBox makes renderPopup skip the text from here on.
            messageBox = null;
            break;
        } // end of switch
    }
    
    /** Tracks when a button is pressed
     */
    @Override
    public void onTouchAction (int pointer, int x, int y) {
    }

    /** Tracks for boxes
     */
    @Override
    public void onRelease(int pointer, int x, int y) {
        // Touches are acted on at release; the label is compared with each constant as the
        // receiver, so a null result from textAt simply matches nothing.
        String interactiveBox = hitBoxes.textAt(x, y);
        if (("buybox").equals(interactiveBox)) {
            // Buy only starts its press animation here, with no click sound; the purchase check
            // waits for onAnimationEnd.
            scene.setAnimation(buyPressId, false);
        }else if (("cancelbox").equals(interactiveBox)) {
            scene.setAnimation(cancelPressId, false);
            GameManager.playClickSound();
        }else if(("TryNowbox").equals(interactiveBox)) {
           scene.setAnimation(tryNowPressId, false);
           GameManager.playClickSound();
           
           // A rewarded video is tried from the first source, then the second; purchaseId is
           // stored in GameManager.pendingScreen just before showing, and only on the paths where
           // an ad is shown.
           if(AdManager.isAdReady("video1"))
           {
               GameManager.pendingScreen=purchaseId ;
               AdManager.showAd("video1");
           }
           else if(AdManager.isAdReady("video2"))
           {

               GameManager.pendingScreen=purchaseId;
               AdManager.showAd("video2");
           }
           else
           {
               // With no ad ready, a load is started for the first source not already loading, at
               // most one per tap, and the user is told to try later.
               if(!(AdManager.isAdLoading("video1")))
               {
            	   AdManager.loadAd("video1");
               } 
               else if(!(AdManager.isAdLoading("video2")))
               {
            	   AdManager.loadAd("video2");
               }
               
               PlatformService.showAlert("No Video", "Sorry No Video Available try after sometime");
           }
        }
    } // onRelease
    
    /** Called whenever drag events are made
     */
    @Override
    public void onDrag(int pointer, int x, int y) {
    }
    
    /** Re-renders the screen to reflect changes from the last frame
     */
    @Override
    public void update () {
        // The purchase state is checked before the scene steps, so a purchase completed since the
        // last frame is awarded before the scene advances.
        checkItemState();
        if (scene.update()) {
            onStateFinished(scene.animationId);
        }
        hitBoxes.attach();
    }

    /** Performs actions based on the state of the item being considered for
     *  purchase
     */
    public final void checkItemState() {
        // A purchase state of 1 or 2 awards the item with the unlockable flag set, refreshes the
        // calling screen's labels if there is one and closes the popup; the early return skips the
        // upgrade check below.
        int purItemState = ItemStore.getPurchaseState(purchaseId);
        if (purItemState == 1 ||
            purItemState == 2) {
            applyItem(purchaseId,true);
            if (listener != null) listener.refreshLabels();
            StoreScreen.setSubScreen(null);
            messageBox = null;
            return;
        }
        // An item at upgrade status 2 is not offered again: a one-button dialog is shown and the
        // popup closes.
        if (ItemStore.getUpgradeStatus(purchaseId) == 2) {
            switch (ItemStore.getUpgradeStatus(purchaseId)) {
                case 0:
                case 1:
                    PlatformService.showDialog(1,
                            "Hurray!!!", 
                            "You have already purchased this item.", 
                            new String[] {"OK"});
                    break;
                case 2:
                    PlatformService.showDialog(1,
                            "Hurray!!!", 
                            "You have upgraded this item to maximum level.", 
                            new String[] {"OK"});
                    break;
            }
            StoreScreen.setSubScreen(null);
            messageBox = null;
        }
    }

    /** Awards a purchased store item
     *  @param id Id of the item awarded
     */
    public static void applyItem(int id, boolean unlockable) 
    {
        // Each case grants its item and any paired items, may remove ads or save skin choices, and
        // sets fullFill to the label sent to analytics; an id with no case leaves the label empty
        // but still reaches the sound and the event.
        String fullFill = "";
        switch (id) 
        {
        // Skin cases grant the skin and its paired hat, each one level up through grantItem(id,
        // getLevel(id) + 1), e.g. level 0 becomes 1, and save both as the player's current skin
        // and hat. During a store transition they also raise that skin's slide-out flag and lock
        // store input.
        case 0:
            if(StoreScreen.transitioning){
                StoreScreen.slideOutOne = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "0");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "10");
            }
            
            ItemStore.grantItem(0, ItemStore.getLevel(0)+1);
            ItemStore.grantItem(10, ItemStore.getLevel(10)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "0");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "10");
            fullFill = "SKIN_0";
            break;
        
        case 1:
            if(StoreScreen.transitioning){
                StoreScreen.slideOutTwo = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "1");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "27");
            }
            ItemStore.grantItem(1, ItemStore.getLevel(1)+1);
            ItemStore.grantItem(27, ItemStore.getLevel(27)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "1");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "27");
            fullFill = "SKIN_1";
            break;
    
        case 2:
            if(StoreScreen.transitioning){
                StoreScreen.slideOutThree = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "2");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "29");
            }
            ItemStore.grantItem(2, ItemStore.getLevel(2)+1);
            ItemStore.grantItem(29, ItemStore.getLevel(29)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "2");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "29");
            fullFill = "SKIN_2";
            break;
    
        case 3:            
            if(StoreScreen.transitioning){
                StoreScreen.slideOutFour = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "3");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "30");
            }
            // In this method skins 3 and 34 also remove ads, as do hats 30 and 32 and items 201,
            // 21, 24, 25 and 11.
            removeAdsPurchase();
            ItemStore.grantItem(3, ItemStore.getLevel(3)+1);
            ItemStore.grantItem(30, ItemStore.getLevel(30)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "3");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "30");
            fullFill = "SKIN_3";
            break;
        
        case 33:            
            if(StoreScreen.transitioning){
                StoreScreen.slideOutFive = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "33");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "31");
            }
            ItemStore.grantItem(33, ItemStore.getLevel(33)+1);
            ItemStore.grantItem(31, ItemStore.getLevel(31)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "33");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "31");
            fullFill = "SKIN_4";
            break;
        
        case 34:            
            removeAdsPurchase();
            if(StoreScreen.transitioning){
                StoreScreen.slideOutSix = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "34");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "32");
            }
            ItemStore.grantItem(34, ItemStore.getLevel(34)+1);
            ItemStore.grantItem(32, ItemStore.getLevel(32)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "34");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "32");
            fullFill = "SKIN_5";
            break;
            
        // Hat cases grant only the hat and save it as the current hat, leaving the stored skin as
        // it is.
        case 10:
            ItemStore.grantItem(10, ItemStore.getLevel(10)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "10");
            fullFill = "NO_CAP";
            break;
        
        case 27:
            ItemStore.grantItem(27, ItemStore.getLevel(27)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "27");
            fullFill = "HAT_1";
            break;
    
        case 29:
            ItemStore.grantItem(29, ItemStore.getLevel(29)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "29");
            fullFill = "HAT_2";
            break;
    
        case 30:
            removeAdsPurchase();
            ItemStore.grantItem(30, ItemStore.getLevel(30)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "30");
            fullFill = "HAT_3";
            break;
            
        case 31:
            ItemStore.grantItem(31, ItemStore.getLevel(31)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "31");
            fullFill = "HAT_4";
            break;
        
        case 32:
            removeAdsPurchase();
            ItemStore.grantItem(32, ItemStore.getLevel(32)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "32");
            fullFill = "HAT_5";
            break;
        
        // REMOVE AD PURCHASE
        case 201:
            // Item 201 grants nothing beyond ad removal, whose own code raises item 201's level.
            removeAdsPurchase();
            fullFill = "REMOVE_ADS";
        break;
        
        case 17:
            // The consumable and upgrade items from here on each go up one level through
            // grantItem, with no saved skin or hat change.
            ItemStore.grantItem(17, ItemStore.getLevel(17)+1);
            fullFill = "ONE_UP";
        break;
        
        case 18:
            ItemStore.grantItem(18, ItemStore.getLevel(18)+1);
            fullFill = "TWO_UP";
        break;
        
        case 19:
            ItemStore.grantItem(19, ItemStore.getLevel(19)+1);
            fullFill = "FIVE_UP";
        break;
        
        case 26:
            ItemStore.grantItem(26, ItemStore.getLevel(26)+1);
            fullFill = "CHECK_POINT_1";
        break;
        
        case 20:
            ItemStore.grantItem(20, ItemStore.getLevel(20)+1);
            fullFill = "CHECK_POINT_2";
        break;

        case 22:
            ItemStore.grantItem(22, ItemStore.getLevel(22)+1);
            fullFill = "CHECK_POINT_5";
        break;
        case 21:
        	removeAdsPurchase();
			ItemStore.grantItem(21, ItemStore.getLevel(21)+1);
			fullFill = "DOUBLE_STARS";
		break;
		case 23:
			ItemStore.grantItem(23, ItemStore.getLevel(23)+1);
			fullFill = "STARED_TROFY";
		break;
		case 16:
			ItemStore.grantItem(16, ItemStore.getLevel(16)+1);
			fullFill = "DOUBLE_JUMP";
		break;
        case 28:
        	// Item 28 grants nothing here; only its analytics label is set.
        	fullFill = "PARACHUTE_BALLOON";
        break;
        
        case 6:
        	ItemStore.grantItem(6, ItemStore.getLevel(6)+1);
        	fullFill = "MAGNET_UPGRADE";
        break;

      case 4:
            ItemStore.grantItem(4, ItemStore.getLevel(4)+1);
            fullFill = "AIR_RESISTANCE_UPGRADE";
        break;

      case 9:
            ItemStore.grantItem(9, ItemStore.getLevel(9)+1);
            fullFill = "CHECKPOINT_STARS_UPGRADE";
        break;

      case 24:
            removeAdsPurchase();
            ItemStore.grantItem(24, ItemStore.getLevel(24)+1);
            fullFill = "CHECKPOINT_STARS_UPGRADE";
        break;
       
        case 25:
    		removeAdsPurchase();
			// Item 25 sets the shared StoreItem.priceScale to 0.5 and raises its own level with
			// incrementLevel instead of grantItem.
			ItemStore.StoreItem.priceScale = 0.5f;
			ItemStore.getItem(25).incrementLevel();
			fullFill = "HALF_STORE_PRICES";
		break;

        case 13:
            // Item 13 grants nothing; it only raises the seventh slide-out flag and locks store
            // input, and its label stays empty.
            StoreScreen.slideOutSeven = true;
            StoreScreen.inputLocked= true;
            fullFill = "";
        break;

        case 40:
            // Item 40 only raises its level; its label stays empty.
            ItemStore.getItem(id).incrementLevel();
            fullFill = "";
        break;

        case 11:
        	removeAdsPurchase();
            ItemStore.grantItem(11, ItemStore.getLevel(11)+1);
            fullFill = "UNLIMITED_LIFE";
            break;
        case 215:
        	// Fruit packs add a fixed amount through addFruits; 215 does so without touching ads,
        	// while 202 to 205 and 210 to 213 also remove ads through the pack variant.
        	ItemStore.addFruits(1000);
        	fullFill = "QUICK_FRUIT_PACK2";
        	break;
        
        case 202:
        	ItemStore.addFruits(1000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_1";
        	break;
        case 203:
        	ItemStore.addFruits(1800);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_2";
        	break;
        case 204:
        	ItemStore.addFruits(3500);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_3";
        	break;
        case 205:
        	ItemStore.addFruits(8000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_4";
        	break;
        case 210:
        	ItemStore.addFruits(20000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_5";
        	break;
        case 211:
        	ItemStore.addFruits(50000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_6";
        	break;
        case 212:
        	ItemStore.addFruits(100000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_7";
        	break;
        case 213:
        	ItemStore.addFruits(200);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_8";
        	break;
        	
        case 207:
        	Log.log("COMBO pack...");
        	// Combo packs hand their contents to grantBundleItems, which calls back into applyItem
        	// for each contained item, so the sound and analytics below may fire once per item and
        	// once more for the pack.
        	grantBundleItems(207);
        	removeAdsByPack();
        	fullFill = "COMBO_PACK_1";
        	break;
        case 208:
        	// Packs 208 and 209 first save marker preferences with the value notNull before
        	// granting their contents.
        	PrefStore.putValue("SKIN_3_COMBO_PACK_PURCHASE", "notNull");
        	PrefStore.putValue("WIG_COMBO_PACK_PURCHASE", "notNull");
        	Log.log("COMBO pack...");
        	grantBundleItems(208);
        	removeAdsByPack();
        	fullFill = "COMBO_PACK_2";
        	break;
        case 209:
        	PrefStore.putValue("SKIN_5_COMBO_PACK_PURCHASE", "notNull");
        	PrefStore.putValue("HAT_COMBO_PACK_PURCHASE", "notNull");
        	PrefStore.putValue("UNLIMITED_LIFE_COMBO_PACK_PURCHASE", "notNull");
        	Log.log("COMBO pack...");
        	grantBundleItems(209);
        	removeAdsByPack();
        	fullFill = "COMBO_PACK_3";
        	break;
        case 206:
        	Log.log("//** showAd fulfill");
        	// Item 206 starts a rewarded ad for Stars instead of granting anything, and is the
        	// only id that skips the pickup sound.
        	GameManager.showRewardedAd(null,"watchAdStore","Stars");
        	fullFill = "WATCH_AD from Store";
        break;
        }
        // The pickup sound needs both a loaded sound and the sound setting turned on.
        if (id == 206 ){
        	Log.log("//**  Dont play sound");
        }else if (StoreScreen.pickupSound != null && GameManager.soundFlag) {
			StoreScreen.pickupSound.play();
		}
        
        try {
			// Analytics skips the SKIN_1 label, compared ignoring case; any exception while
			// building or sending the event is logged and swallowed, so the grants above stay in
			// place.
			if(!fullFill.equalsIgnoreCase("SKIN_1")){
				KeyValueStore map = new KeyValueStore();
				map.put("Lives ", ""+LevelData.storedLives);
				// Launch count is stored as an Integer while the other values are strings.
				map.put("Launch Count ", Integer.valueOf(AppCounters.launchCount));
				map.put("Current Fruits", ""+StarCounter.getStars());
				map.put("Item purchased", ""+fullFill);
	    		AnalyticsManager.submitEvent("store fullFill event", map, false);
			}
    	} catch (Exception e) {
    		Log.log("Error While Creating Analytics store Event");
    	}
    }
    
    /**
     * Builds a normal popup, then swaps in caller-supplied texts. The first block is used as
     * given, not copied, so the caller's own object is resized to 400 by 160, rewrapped and
     * centred; the second is cloned before being set to width 300, wrapped and given a 0.7 scale,
     * and it must not be null.
     */
    public static StorePurchasePopup createWithMessages(int itemId, BaseStoreScreen listener,
                                                            TextBlock first, TextBlock second) {
        StorePurchasePopup popup = StorePurchasePopup.create(itemId, listener);
        popup.messageBox = first;
        popup.messageBox.width = 400;
        popup.messageBox.height = 160;
        popup.messageBox.wrapText();
        popup.messageBox.setAlign(1);
        popup.messageBox.setValign(1);
        popup.secondMessageBox = second.clone();
        popup.secondMessageBox.width = 300;
        popup.secondMessageBox.wrapText();
        popup.secondMessageBox.scale = 0.7f;
        return popup;
    }

	/**
	 * Applies the same id-to-grant mapping as applyItem, with the same sound rule and analytics
	 * event, keyed by type and with no unlockable flag. Item 16 differs: here it also calls
	 * removeAdsPurchase. Changes to one mapping don't reach the other, since each writes out its
	 * cases separately.
	 */
	public static void completeItemPurchase(int type) {
		String fullFill = "";
		switch (type) 
        {
        case 0:
            if(StoreScreen.transitioning){
                StoreScreen.slideOutOne = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "0");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "10");
            }
            
            ItemStore.grantItem(0, ItemStore.getLevel(0)+1);
            ItemStore.grantItem(10, ItemStore.getLevel(10)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "0");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "10");
            fullFill = "SKIN_0";
            break;
        
        case 1:
            if(StoreScreen.transitioning){
                StoreScreen.slideOutTwo = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "1");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "27");
            }
            ItemStore.grantItem(1, ItemStore.getLevel(1)+1);
            ItemStore.grantItem(27, ItemStore.getLevel(27)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "1");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "27");
            fullFill = "SKIN_1";
            break;
    
        case 2:
            if(StoreScreen.transitioning){
                StoreScreen.slideOutThree = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "2");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "29");
            }
            ItemStore.grantItem(2, ItemStore.getLevel(2)+1);
            ItemStore.grantItem(29, ItemStore.getLevel(29)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "2");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "29");
            fullFill = "SKIN_2";
            break;
    
        case 3:            
            if(StoreScreen.transitioning){
                StoreScreen.slideOutFour = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "3");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "30");
            }
            removeAdsPurchase();
            ItemStore.grantItem(3, ItemStore.getLevel(3)+1);
            ItemStore.grantItem(30, ItemStore.getLevel(30)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "3");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "30");
            fullFill = "SKIN_3";
            break;
        
        case 33:            
            if(StoreScreen.transitioning){
                StoreScreen.slideOutFive = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "33");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "31");
            }
            ItemStore.grantItem(33, ItemStore.getLevel(33)+1);
            ItemStore.grantItem(31, ItemStore.getLevel(31)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "33");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "31");
            fullFill = "SKIN_4";
            break;
        
        case 34:            
            removeAdsPurchase();
            if(StoreScreen.transitioning){
                StoreScreen.slideOutSix = true;
                StoreScreen.inputLocked = true;
                PrefStore.putValue("PLAYER_SKIN_STORAGE", "34");
                PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "32");
            }
            ItemStore.grantItem(34, ItemStore.getLevel(34)+1);
            ItemStore.grantItem(32, ItemStore.getLevel(32)+1);
            PrefStore.putValue("PLAYER_SKIN_STORAGE", "34");
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "32");
            fullFill = "SKIN_5";
            break;
            
        case 10:
            ItemStore.grantItem(10, ItemStore.getLevel(10)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "10");
            fullFill = "NO_CAP";
            break;
        
        case 27:
            ItemStore.grantItem(27, ItemStore.getLevel(27)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "27");
            fullFill = "HAT_1";
            break;
    
        case 29:
            ItemStore.grantItem(29, ItemStore.getLevel(29)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "29");
            fullFill = "HAT_2";
            break;
    
        case 30:
            removeAdsPurchase();
            ItemStore.grantItem(30, ItemStore.getLevel(30)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "30");
            fullFill = "HAT_3";
            break;
            
        case 31:
            ItemStore.grantItem(31, ItemStore.getLevel(31)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "31");
            fullFill = "HAT_4";
            break;
        
        case 32:
            removeAdsPurchase();
            ItemStore.grantItem(32, ItemStore.getLevel(32)+1);
            PrefStore.putValue("PLAYER_HAT_SKIN_STORAGE", "32");
            fullFill = "HAT_5";
            break;
        
        // REMOVE AD PURCHASE
        case 201:
            removeAdsPurchase();
            fullFill = "REMOVE_ADS";
        break;
        
        case 17:
            ItemStore.grantItem(17, ItemStore.getLevel(17)+1);
            fullFill = "ONE_UP";
        break;
        
        case 18:
            ItemStore.grantItem(18, ItemStore.getLevel(18)+1);
            fullFill = "TWO_UP";
        break;
        
        case 19:
            ItemStore.grantItem(19, ItemStore.getLevel(19)+1);
            fullFill = "FIVE_UP";
        break;
        
        case 26:
            ItemStore.grantItem(26, ItemStore.getLevel(26)+1);
            fullFill = "CHECK_POINT_1";
        break;
        
        case 20:
            ItemStore.grantItem(20, ItemStore.getLevel(20)+1);
            fullFill = "CHECK_POINT_2";
        break;

        case 22:
            ItemStore.grantItem(22, ItemStore.getLevel(22)+1);
            fullFill = "CHECK_POINT_5";
        break;
        case 21:
        	removeAdsPurchase();
			ItemStore.grantItem(21, ItemStore.getLevel(21)+1);
			fullFill = "DOUBLE_STARS";
		break;
		case 23:
			ItemStore.grantItem(23, ItemStore.getLevel(23)+1);
			fullFill = "STARED_TROFY";
		break;
		case 16:
			// Unlike applyItem, item 16 removes ads here before raising its level.
			removeAdsPurchase();
			ItemStore.grantItem(16, ItemStore.getLevel(16)+1);
			fullFill = "DOUBLE_JUMP";
		break;
        case 28:
        	fullFill = "PARACHUTE_BALLOON";
        break;
        
        case 6:
        	ItemStore.grantItem(6, ItemStore.getLevel(6)+1);
        	fullFill = "MAGNET_UPGRADE";
        break;

      case 4:
            ItemStore.grantItem(4, ItemStore.getLevel(4)+1);
            fullFill = "AIR_RESISTANCE_UPGRADE";
        break;

      case 9:
            ItemStore.grantItem(9, ItemStore.getLevel(9)+1);
            fullFill = "CHECKPOINT_STARS_UPGRADE";
        break;

      case 24:
            removeAdsPurchase();
            ItemStore.grantItem(24, ItemStore.getLevel(24)+1);
            fullFill = "CHECKPOINT_STARS_UPGRADE";
        break;
       
        case 25:
    		removeAdsPurchase();
			ItemStore.StoreItem.priceScale = 0.5f;
			ItemStore.getItem(25).incrementLevel();
			fullFill = "HALF_STORE_PRICES";
		break;

        case 13:
            StoreScreen.slideOutSeven = true;
            StoreScreen.inputLocked= true;
            fullFill = "";
        break;

        case 40:
            // type is 40 in this case, so this raises item 40's level.
            ItemStore.getItem(type).incrementLevel();
            fullFill = "";
        break;

        case 11:
        	removeAdsPurchase();
            ItemStore.grantItem(11, ItemStore.getLevel(11)+1);
            fullFill = "UNLIMITED_LIFE";
            break;
        case 215:
        	ItemStore.addFruits(1000);
        	fullFill = "QUICK_FRUIT_PACK2";
        	break;
        
        case 202:
        	ItemStore.addFruits(1000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_1";
        	break;
        case 203:
        	ItemStore.addFruits(1800);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_2";
        	break;
        case 204:
        	ItemStore.addFruits(3500);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_3";
        	break;
        case 205:
        	ItemStore.addFruits(8000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_4";
        	break;
        case 210:
        	ItemStore.addFruits(20000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_5";
        	break;
        case 211:
        	ItemStore.addFruits(50000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_6";
        	break;
        case 212:
        	ItemStore.addFruits(100000);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_7";
        	break;
        case 213:
        	ItemStore.addFruits(200);
        	removeAdsByPack();
        	fullFill = "FRUITPACK_8";
        	break;
        	
        case 207:
        	Log.log("COMBO pack...");
        	grantBundleItems(207);
        	removeAdsByPack();
        	fullFill = "COMBO_PACK_1";
        	break;
        case 208:
        	PrefStore.putValue("SKIN_3_COMBO_PACK_PURCHASE", "notNull");
        	PrefStore.putValue("WIG_COMBO_PACK_PURCHASE", "notNull");
        	Log.log("COMBO pack...");
        	grantBundleItems(208);
        	removeAdsByPack();
        	fullFill = "COMBO_PACK_2";
        	break;
        case 209:
        	PrefStore.putValue("SKIN_5_COMBO_PACK_PURCHASE", "notNull");
        	PrefStore.putValue("HAT_COMBO_PACK_PURCHASE", "notNull");
        	PrefStore.putValue("UNLIMITED_LIFE_COMBO_PACK_PURCHASE", "notNull");
        	Log.log("COMBO pack...");
        	grantBundleItems(209);
        	removeAdsByPack();
        	fullFill = "COMBO_PACK_3";
        	break;
        case 206:
        	Log.log("//** showAd fulfill");
        	GameManager.showRewardedAd(null,"watchAdStore","Stars");
        	fullFill = "WATCH_AD from Store";
        break;
        }
        if (type == 206 ){
        	Log.log("//**  Dont play sound");
        }else if (StoreScreen.pickupSound != null && GameManager.soundFlag) {
			StoreScreen.pickupSound.play();
		}
        
        try {
			if(!fullFill.equalsIgnoreCase("SKIN_1")){
				KeyValueStore map = new KeyValueStore();
				map.put("Lives ", ""+LevelData.storedLives);
				map.put("Launch Count ", Integer.valueOf(AppCounters.launchCount));
				map.put("Current Fruits", ""+StarCounter.getStars());
				map.put("Item purchased", ""+fullFill);
	    		AnalyticsManager.submitEvent("store fullFill event", map, false);
			}
    	} catch (Exception e) {
    		Log.log("Error While Creating Analytics store Event");
    	}
        
    }
	
	/**
	 * Switches the displayed skin during a store transition only: for skins 0, 1, 2, 3, 33 and 34
	 * it raises that skin's slide-out flag, locks store input, stores gender as Skater.savedCapId
	 * and select as Skater.savedSkinId, then reloads the avatar through updateSkins. Any other
	 * select value, or a call outside a transition, changes nothing, and unlike applyItem nothing
	 * is written to the preference store.
	 */
	public static void selectSkin(int select, int gender){
		
		switch (select) {
			case 0:
				if (StoreScreen.transitioning) {
					StoreScreen.slideOutOne = true;
					StoreScreen.inputLocked= true;
					Skater.savedCapId = gender;
					Skater.savedSkinId = select;
					updateSkins();
				}
			break;
			case 1:
				if (StoreScreen.transitioning) {
					StoreScreen.slideOutTwo = true;
					StoreScreen.inputLocked= true;
					Skater.savedCapId = gender;
					Skater.savedSkinId = select;
					updateSkins();
				}
			break;
			case 2:
				if (StoreScreen.transitioning) {
					StoreScreen.slideOutThree = true;
					StoreScreen.inputLocked= true;
					Skater.savedCapId = gender;
					Skater.savedSkinId = select;
					updateSkins();
				}
			break;
			case 3:
				if (StoreScreen.transitioning) {
					StoreScreen.slideOutFour = true;
					StoreScreen.inputLocked= true;
					Skater.savedCapId = gender;
					Skater.savedSkinId = select;
					updateSkins();
				}
			break;
			case 33:
                if (StoreScreen.transitioning) {
                    StoreScreen.slideOutFive = true;
                    StoreScreen.inputLocked = true;
                    Skater.savedCapId = gender;
                    Skater.savedSkinId = select;
                    updateSkins();
                }
			break;
			case 34:
                if (StoreScreen.transitioning) {
                    StoreScreen.slideOutSix = true;
                    StoreScreen.inputLocked = true;
                    Skater.savedCapId = gender;
                    Skater.savedSkinId = select;
                    updateSkins();
                }
			break;
		}
	}

    /**
     * The popup draws only through renderPopup; the plain render, progress and dispose hooks are
     * empty, so the shared static assets stay loaded after a popup closes.
     */
    @Override
    public void render(SpriteBatch g) {
    }

    @Override
    public void onProgress(int step, float progress, String text) {
    }

    @Override
    public void dispose() {
    }
}
