package app.store;

import app.core.PurchaseCallback;
import app.core.Scene;
import app.game.core.GameCanvas;
import app.game.core.GameEntity;
import app.game.core.GameManager;
import app.game.core.Sprite;
import app.game.AimAssist;
import app.game.GameConstants;
import app.game.GameAssets;
import app.game.Skater;
import app.game.Skater.CapColor;
import app.game.Skater.SkinType;
import app.screen.ScreenBase;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Store panel for picking the player avatar. Index 0 of characters is the custom avatar, and the
 * rest are fixed skins, each shown on a preview actor shared through StoreScreen statics.
 */
public class CharacterSelectScreen extends BaseStoreScreen implements PurchaseCallback {
	//Stage for displaying animation
	public Scene mainStage;
	
    public StoreItem[] characters;
    
    /** Player with no cap **/
    public Scene noCapStage;
	
	public TextureAtlas atlas;
	public SkeletonData skeletonData;
  
    /** Player with Voilet cap on **/
    public Scene voiletStage;
	
    /** Player with red cap on **/
    public Scene redStage;
	
    /** Player with green cap on **/
    public Scene greenStage;
	
    /** Bones for determining where to place skins when displaying them **/
    public Bone skin1Bone;
    public Bone skin2Bone;
    public Bone skin3Bone;
    public Bone skin4Bone;
    public Bone skin5Bone;
    public Bone skin6Bone;
    
    /**
     * These static roots are reassigned by every loadSkinStages call or custom preview build, so
     * they follow the latest actors across screen instances.
     */
    public static Bone noCapRoot;
    
    public static Bone voiletRoot;
    
    public static Bone redRoot;
    
    public static Bone greenRoot;
    
    public static Bone yellowRoot;
    
    public static Bone blackRoot;
    
    public static Bone customRoot;
    
    /** Notified when a pointer is released on this screen **/
    public ScreenBase listener;
    
    /** Screen to navigate to on the next update, or -999 for none **/
    public int pendingTarget = -999;
    
    /**
     * root must be a StoreScreen, because it is cast to one as owner; any other GameCanvas throws
     * ClassCastException.
     */
    public CharacterSelectScreen(int state, GameCanvas root) {
        super(state, root);
        
		//Load the skeleton
      	loadSkeletonData();
		
		//Set owner
		storeScreen = (StoreScreen) root;

       	// The atlas and skeleton data must already be loaded here, since the Scene is built from
       	// them.
       	mainStage = new Scene(null, atlas, skeletonData);        
 		//Put our stage in the center of the screen
     	mainStage.drawable.setPosition(GameManager.screenWidth / 2,
     			GameManager.screenHeight / 2);
     	
     	AimAssist.enableAssist();
    }
    
    /**
     * Rebuilds the custom preview from saved state. When Skater has a cap color or skin set, the
     * saved ids override the GameManager values. A preview is made only for a non-default skin or
     * cap while transitioning; otherwise previewPlayer is cleared and customRoot keeps its old
     * value.
     */
    public static void loadCustomAvatar()
    {
    	Skater.CapColor capColor = app.game.GameManager.getHatSkin();
        Skater.SkinType skinType = app.game.GameManager.getPlayerSkin();
        
        if(Skater.capColor != null)
        {
        	capColor = app.game.GameManager.hatMap.get(Skater.savedCapId);
        }
        if(Skater.skin != null)
        {
        	skinType = app.game.GameManager.skinMap.get(Skater.savedSkinId);
        }
        
        if ((skinType != Skater.SkinType.skin0 || capColor != Skater.CapColor.NO_CAP) && StoreScreen.transitioning) {
            StoreScreen.previewPlayer = StoreScreen.createPlayer(skinType);
            Skater.applyCapColor(StoreScreen.previewPlayer.drawable, capColor);
            customRoot = StoreScreen.previewPlayer.drawable.findBone("root");
        } else {
            StoreScreen.previewPlayer = null;
        }
    }
    
    /**
     * Scrolls only for the pointer being tracked; other pointers are ignored.
     */
    public void onPointerDragged(int pointer, int eventX, int eventY)
    {
    	if (dragPointer == pointer) {
			scrollItems(eventX, eventY, characters);
    	}
    }
    
    /**
     * The listener is told of every release. Tracking starts only when no pointer is tracked
     * (9999), with this x as the scroll origin and the distance reset.
     */
    public void onPointerPressed(int pointer, int eventX, int eventY)
    {
          if(listener != null)
      	   listener.onTouchAction(pointer, eventX, eventY);
    	
    	if (dragPointer == 9999  ) {
    		  
    		//Scroll items
    		dragPointer = pointer;
      	  	lastDragX = eventX;
        	scrollDistance = 0;
        	
    	}
    }

    public void paintScreen(SpriteBatch g) {
    	Scene.draw(g, mainStage.drawable);

    	// Left edge and top of the header at scale 1.5. With screenWidth 800 and text width 200:
    	// |200*1.5/2 - 400| = 250, which centers the 300-wide label. With line height 40 and
    	// screenHeight 600: |20 - 48| = 28.
    	int textX = (int) Math.abs((StoreScreen.storeFont.textWidth("Select Avatar")*1.5f/2) - GameManager.screenWidth / 2);
    	int textY = (int) Math.abs((StoreScreen.storeFont.getLineHeight()/2) - (GameManager.screenHeight*0.08f));

        // Draw the header graphics for the screen:
    	if (StoreScreen.transitioning) {
    		StoreScreen.storeFont.drawTextTinted("Select Avatar", g, textX, textY, 1.5f, 255, 255, 255, 255.0f);
    	}

    	for (StoreItem item : characters) {
    		item.draw(g);
    	}
    }

    /**
     * Each reference is nulled after release, so a repeated dispose skips it. Every characters
     * entry must be non-null.
     */
    public void dispose() {
		if (atlas != null) {
			atlas.dispose();
		}
		atlas = null;
		skeletonData = null;
		
		if (noCapStage != null) {
			noCapStage.dispose();
		}
		noCapStage = null;
		
		if (voiletStage != null) {
			voiletStage.dispose();
		}
		voiletStage = null;
		
		if (redStage != null) {
			redStage.dispose();
		}
		redStage = null;
		
		if (greenStage != null) {
			greenStage.dispose();
		}
		greenStage = null;
		
		if (mainStage != null) {
			mainStage.dispose();
		}
    	mainStage = null;
    	
		// Dispose of the sprites in the buttons array:
		if (characters != null) {
			for (int i = 0; i < characters.length; i++) {
				characters[i].releaseFrames();
			}
			characters = null;
		}
		
		storeScreen = null;
    }
    
    public void onEnter() {
        buildCharacters();

    }

    /**
     * Requires onEnter to have built characters; before that the array is null and the loop throws.
     * The same holds for refreshLabels and updateScreen.
     */
    public void refresh() {
        // Hide all of the buttons if they are visible:
    	for (StoreItem item : characters) {
    		item.hideTryNowButton();    		
    	}
    }
    
    /**
     * The click sound plays before any early return. While transitioning, navigation to 201 waits
     * for the next update through pendingTarget. Items are set to state 3 only once: if the first
     * is already in state 3, the rest are left alone. Any exception is printed and swallowed.
     */
    public void handleBack() {
		try {
	        // Play the click sound. 
	        app.game.GameManager.playClickSound();     	

			if (StoreScreen.transitioning) {
				onExit();
				this.pendingTarget = 201;
				return;
			} else if(characters == null) 
				return;
			else if(characters[0].getButtonState() == 3) 
				return;		
			
			for (StoreItem item : characters) {
				item.setState(3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    public void refreshLabels() {
        for(StoreItem product: characters)
        	product.refreshLabels();
    }

	@Override
	public void preloadImages() {
		ImageCache.preload("Images/GUI/storeScreen/font/storeFont1.png");
		ImageCache.preload("Images/GUI/products/fruitplus.png");
		ImageCache.preload("Images/GUI/products/fruitplus_bar.png");
	}

    @Override
    public void updateScreen() {
        // Check if we have somewhere to go:
    	if (pendingTarget != -999) {
    		// Navigation runs alone in its frame: the stage and items are not updated, and the
    		// sentinel is reset so it fires once.
    		app.game.GameManager.changeScene(this.pendingTarget);
    		this.pendingTarget = -999;
    		return;
    	}

        mainStage.update();

       	for(StoreItem product : characters)
       		product.refresh();

        // Settle the scroll position once the pointer is released:
        if (this.dragPointer == 9999) {        
        	// Bounds are applied only while no pointer is tracked, so a drag in progress is not
        	// pulled back.
        	super.applyScrollBounds(this.characters, 0.1f);
        }
    }
    
    public final void findSkinBones() {
        skin1Bone = mainStage.drawable.findBone("skin1");
        skin2Bone = mainStage.drawable.findBone("skin2");
        skin3Bone = mainStage.drawable.findBone("skin3");
        skin4Bone = mainStage.drawable.findBone("skin4");
        skin5Bone = mainStage.drawable.findBone("skin5");
        skin6Bone = mainStage.drawable.findBone("skin6");
    }
    
    /**
     * Bones must be found before items are placed. loadSkinStages must run first so the actors
     * passed to the items exist; if it throws, the items are still built with whatever actors are
     * set.
     */
    public void buildCharacters() {
    	//Find bones for future events
        findSkinBones();
        
        try {
			loadSkinStages();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        this.characters = new StoreItem[7];
        this.characters[0] = StoreItem.create(13, skin1Bone.getX() + mainStage.drawable.getX(), -skin1Bone.getY() + mainStage.drawable.getY(), this, null, GameConstants.skatingAnim, new String[] {"Selected"}, "Custom Character");
		this.characters[1] = StoreItem.create(0, skin1Bone.getX() + mainStage.drawable.getX(), -skin1Bone.getY() + mainStage.drawable.getY(), this, StoreScreen.noCapPlayer, GameConstants.skatingAnim, new String[] {"TED"}, "ted");
		this.characters[2] =  StoreItem.create(3, skin2Bone.getX() + mainStage.drawable.getX(), -skin2Bone.getY() + mainStage.drawable.getY(), this, StoreScreen.greenPlayer, GameConstants.skatingAnim, new String[] {ItemStore.getDescription(3)}, "Kenny");
		this.characters[3] =  StoreItem.create(34, skin3Bone.getX() + mainStage.drawable.getX(), -skin3Bone.getY() + mainStage.drawable.getY(), this, StoreScreen.blackPlayer, GameConstants.skatingAnim, new String[] {ItemStore.getDescription(34)}, "Clown");
		this.characters[4] =  StoreItem.create(33, skin4Bone.getX() + mainStage.drawable.getX(), -skin4Bone.getY() + mainStage.drawable.getY(), this, StoreScreen.yellowPlayer, GameConstants.skatingAnim, new String[] {"Play as Antonio"}, "Antonio");
		this.characters[5] =  StoreItem.create(1, skin5Bone.getX() + mainStage.drawable.getX(), -skin5Bone.getY() + mainStage.drawable.getY(), this, StoreScreen.voiletPlayer, GameConstants.skatingAnim, new String[] {"Play as Monk."}, "Monk");
		this.characters[6] =  StoreItem.create(2, skin6Bone.getX() + mainStage.drawable.getX(), -skin6Bone.getY() + mainStage.drawable.getY(), this, StoreScreen.redPlayer, GameConstants.skatingAnim, new String[] {"Play as Jimmy."}, "Jimmy");
        
        CapColor capColor = app.game.GameManager.getHatSkin();
        SkinType skinType = app.game.GameManager.getPlayerSkin();
        // The custom preview is attached to item 0 and started on the skating animation.
        if ((skinType != SkinType.skin0 || capColor != CapColor.NO_CAP) && StoreScreen.transitioning) {
            StoreScreen.previewPlayer = StoreScreen.createPlayer(skinType);
            Skater.applyCapColor(StoreScreen.previewPlayer.drawable, capColor);
			characters[0].extraActor = StoreScreen.previewPlayer;
			characters[0].extraActor.setAnimation(GameConstants.skatingAnim, true);
	        customRoot = StoreScreen.previewPlayer.drawable.findBone("root");
        } else {
            StoreScreen.previewPlayer = null;
        }
        
		// With a custom preview shown, every other item moves 200 to the right to make room.
		if ( StoreScreen.transitioning && StoreScreen.previewPlayer != null ) {
			for (int i = 1 ; i < characters.length; i++) {
				characters[i].setCenter(characters[i].getX() + 200, characters[i].getY());
			}
		}
		
		layoutStage();

		// Now that the buttons have been created, we can set the scroll container offset:
    	BaseStoreScreen.setItemOffsets(characters);
    	// setItemOffsets needs the finished array; 9999 marks that no pointer is tracked.
    	this.dragPointer = 9999;
    }

	public void loadSkeletonData() {
		// The atlas guard keeps repeated calls from reloading.
		if (atlas == null) {
			// Load the atlas and skeleton data once
			atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/characters/skeleton"
					+ ".atlas");
			SkeletonJson loader = new SkeletonJson(atlas);
			loader.setScale(1);
			skeletonData = loader.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/characters/skeleton"
					+ ".json"));
		}		
	}
	
    /**
     * Apply new cap colors to each player on the stage
     */
    public final void loadSkinStages()
    {
    	// Actors are created only when missing and are shared through StoreScreen statics. Cap
    	// colors and root lookups are reapplied on every call.
    	if(StoreScreen.noCapPlayer == null) {
    		StoreScreen.noCapPlayer = StoreScreen.createPlayer(SkinType.skin0);
    	}
    	
    	if(StoreScreen.voiletPlayer == null){
    		StoreScreen.voiletPlayer = StoreScreen.createPlayer(SkinType.skin1);
    	}
    	
    	if(StoreScreen.redPlayer == null) {
    		StoreScreen.redPlayer = StoreScreen.createPlayer(SkinType.skin2);
    	}
    	
    	if(StoreScreen.greenPlayer == null) {
    		StoreScreen.greenPlayer = StoreScreen.createPlayer(SkinType.skin3);
    	}
    	
    	if(StoreScreen.yellowPlayer == null) {
    		StoreScreen.yellowPlayer = StoreScreen.createPlayer(SkinType.skin4);
    	}
    	
    	if(StoreScreen.blackPlayer == null) {
    		StoreScreen.blackPlayer = StoreScreen.createPlayer(SkinType.skin5);
    	}
    	Skater.applyCapColor(StoreScreen.noCapPlayer.drawable, CapColor.NO_CAP);
    	Skater.applyCapColor(StoreScreen.voiletPlayer.drawable, CapColor.VOILET);
    	Skater.applyCapColor(StoreScreen.redPlayer.drawable, CapColor.RED);
    	Skater.applyCapColor(StoreScreen.greenPlayer.drawable, CapColor.GREEN);
    	Skater.applyCapColor(StoreScreen.yellowPlayer.drawable, CapColor.YELLOW);
    	Skater.applyCapColor(StoreScreen.blackPlayer.drawable, CapColor.BLACK);    
    	
    	noCapRoot = StoreScreen.noCapPlayer.drawable.findBone("root");
    	
        voiletRoot = StoreScreen.voiletPlayer.drawable.findBone("root");
        
        redRoot = StoreScreen.redPlayer.drawable.findBone("root");
        
        greenRoot = StoreScreen.greenPlayer.drawable.findBone("root");
        
        yellowRoot = StoreScreen.yellowPlayer.drawable.findBone("root");
        
        blackRoot = StoreScreen.blackPlayer.drawable.findBone("root");
    }

	@Override
	public void update() {
		
	}

	@Override
	public void render(SpriteBatch g) {
		
	}

	@Override
	public void onAnimationEnd(int keyId) {
		
	}

	@Override
	public void onProgress(int guid, float percent, String message) {
		
	}

	@Override
	public void onExit() {
		
	}

	@Override
	public boolean onCollision(GameEntity otherEntity) {
		return false;
	}
	
	public final void layoutStage()
	{
	}

	@Override
	public boolean onPurchaseSuccess(Sprite target) {
		StoreScreen.setPanel(null);
		
		return false;
	}

	@Override
	public boolean onPurchaseFailure(Sprite target) {
		return false;
	}

	/**
	 * A tap that ends a tracked drag of more than 10 counts as a swipe and never reaches the
	 * buttons.
	 */
	@Override
	public void onPointerReleased(int pointer, int screenX, int screenY) {
		// Make sure the pointer is up:
    	if(this.dragPointer == pointer) {
        	this.dragPointer = 9999;
        
        	//Treat as swipe
        	if(scrollDistance > 10) {
        		return; //Don't treat swipes as touch.
        	}
    	}
    	
    	// The fruit-plus button is ignored while transitioning or in reduced mode. The click sound
    	// plays before switching.
    	if (StoreScreen.fruitPlusButton.contains(screenX, screenY) && 
    			!StoreScreen.transitioning && 
    			app.game.GameManager.reducedMode == false) {
    		// Play the click sound. 
            app.game.GameManager.playClickSound();  
            
        	StoreScreen.setPanel(StoreScreen.fruitPackPage);
    	}
    	
		// Update the status of the buttons:
		if(this.characters != null) {
		   	for(StoreItem item : this.characters) {
		   		// Every item is tested; the loop does not stop at the first hit.
		   		item.contains(screenX, screenY);
		   	}
		}
		
		if (StoreScreen.backButton != null && StoreScreen.backButton.contains(screenX, screenY)) {
			handleBack();
		}
	}
}
