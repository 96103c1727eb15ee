/*
 * Shows a scrollable panel of purchase buttons laid out on a Spine skeleton stage. The constructor
 * loads the atlas and skeleton once, loads every product image and centres the stage. onEnter then
 * finds named bones and creates one StoreItem per bone, placed at the bone's offset from the stage
 * position; refresh, handleBack, updateScreen and paintScreen all iterate packs, so they need
 * onEnter to have run first. Press, drag and release share dragPointer, lastDragX and
 * scrollDistance from BaseStoreScreen, with 9999 meaning no pointer is tracked, to tell swipes
 * from taps. updateScreen refreshes each item and settles the scroll bounds only while no pointer
 * is held.
 */
package app.store;

import app.core.Bitmap;
import app.core.PurchaseCallback;
import app.core.Scene;
import app.game.core.GameCanvas;
import app.game.core.GameEntity;
import app.game.core.GameManager;
import app.game.core.Sprite;
import app.game.GameAssets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Store panel that sells fruit packs.
 */
public class FruitPackScreen extends BaseStoreScreen implements PurchaseCallback {
	/**
	 * Scene built from this screen's skeleton; its drawable position is the origin that every bone
	 * offset is added to when placing buttons.
	 */
	public Scene stage;
	
	/**
	 * Built by buildPackButtons; its order is the draw, hit-test and scroll order. Null before
	 * onEnter and after dispose.
	 */
	public StoreItem[] packs;	

	/**
	 * Set by findPackBones; each bone gives one button's position relative to the stage.
	 */
	public Bone watchAdBone;
	public Bone starPack1Bone;
	public Bone starPack2Bone;
	public Bone starPack3Bone;
	public Bone starPack4Bone;
	public Bone starPack5Bone;
	public Bone starPack6Bone;
	public Bone starPack7Bone;
	public Bone starPack8Bone;
	public Bone comboPack1Bone;
	public Bone comboPack2Bone;
	public Bone comboPack3Bone;

	// Images for each of the fruit pack products:
	public Bitmap watchAdImage;
	public Bitmap fruitPack1Image;
	public Bitmap fruitPack2Image;
	public Bitmap fruitPack3Image;
	public Bitmap fruitPack4Image;
	public Bitmap fruitPack5Image;
	public Bitmap fruitPack6Image;
	public Bitmap fruitPack7Image;
	public Bitmap fruitPack8Image;
	public Bitmap comboPack1Image;
	public Bitmap comboPack2Image;
	public Bitmap comboPack3Image;

	/**
	 * Loaded once by loadSkeleton and released in dispose.
	 */
	public TextureAtlas atlas;
	public SkeletonData skeletonData;

	/**
	 * loadSkeleton must run before the Scene is built, because the Scene takes atlas and
	 * skeletonData; createPackImages runs here so the images exist when onEnter builds the
	 * buttons.
	 */
	public FruitPackScreen(int state, GameCanvas root) {
		super(state, root);


		loadSkeleton();
		createPackImages();
		stage = new Scene(this, atlas, skeletonData);
		//Put our stage in the center of the screen
		stage.drawable.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

	}

	/**
	 * No check that pointer equals dragPointer here, so every drag event is passed to scrollItems.
	 */
	@Override
	public void onPointerDragged(int pointer, int eventX, int eventY) {
		// Scroll items
		scrollItems(eventX, eventY, packs);
	}

	@Override
	public void onPointerPressed(int pointer, int eventX, int eventY) {
		// Only a press while nothing is tracked starts a scroll; a second finger is ignored until
		// the tracked one is released.
		if (this.dragPointer == 9999) {
			// Start tracking a scroll
			this.dragPointer = pointer;
			lastDragX = eventX;
			scrollDistance = 0;
		}
	}

	@Override
	public void paintScreen(SpriteBatch g) {
		// Draw the background:
		Scene.draw(g, stage.drawable);

		// Draw purchase buttons
		for (StoreItem item : packs) {
			item.draw(g);
		}
	}

	/**
	 * After this call stage and packs are null, so the drawing, update and input methods can no
	 * longer run on this instance.
	 */
	@Override
	public void dispose() {
		if (atlas != null) {
			atlas.dispose();
		}
		atlas = null;
		skeletonData = null;
		
		if (stage != null) {
			stage.dispose();
		}
		stage = null;

		// Dispose of the buttons array:
		if (packs != null) {
			for (int i = 0; i < packs.length; i++) {
				packs[i].releaseFrames();
			}
			packs = null;
		}

		watchAdImage = null;
		fruitPack1Image = null;
		fruitPack2Image = null;
		fruitPack3Image = null;
		fruitPack4Image = null;
		watchAdBone = null;
		starPack1Bone = null;
		starPack2Bone = null;
		starPack3Bone = null;
		starPack4Bone = null;
		starPack5Bone = null;
		starPack6Bone = null;
		starPack7Bone = null;
		starPack8Bone = null;
		comboPack1Bone = null;
		comboPack2Bone = null;
		comboPack3Bone = null;
	}

	@Override
	public void onEnter() {
		// Build all of the buttons for the game store:
		buildStore();
	}

	/**
	 * Requires packs from onEnter; before buildStore the array is null.
	 */
	public void refresh() {
		// Hide all of the buttons if they are visible:
		for (StoreItem item : packs) {
			item.hideTryNowButton();
		}
	}
	

	/**
	 * The click sound plays first. packs[0] is the free item or the first combo pack, depending
	 * on ad state. If it is already in state 3, the rest are left unchanged.
	 */
	public void handleBack() {
		// Play the click sound.
		app.game.GameManager.playClickSound();

		// Advances the fruit-plus button frame; buildStore does the same on entry.
		StoreScreen.fruitPlusButton.nextFrame();       
		
		// No null check on packs here, so this needs onEnter to have built the items.
		if(packs[0].getButtonState() == 3) 
			return;		

		for (StoreItem item : packs) {
			item.setState(3);
		}
	}

	/**
	 * Null-safe, so it may run before onEnter.
	 */
	public void refreshLabels() {
		// Refresh the button labels:
		if (packs != null) {
			for (StoreItem item : packs) {
				item.refreshLabels();
			}
		}
	}

	/**
	 * Same paths as createPackImages.
	 */
	@Override
	public void preloadImages() {
		ImageCache.preload("Images/GUI/products/fruitPacks/watchAd.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/fruitPack1.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/fruitpack2.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/fruitpack3.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/fruitpack4.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/fruitpack5.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/fruitpack6.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/fruitpack7.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/fruitpack8.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/comboPack1.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/comboPack2.png");
		ImageCache.preload("Images/GUI/products/fruitPacks/comboPack3.png");
	}

	@Override
    public void updateScreen()
    {
		// Advances the stage skeleton before the items refresh, so drawing shows the current
		// frame.
		stage.update();
        
        // Update the status of the buttons:
      	for(StoreItem item : packs) item.refresh();
    	
        // Settle the scroll position once the pointer is released:
        if (this.dragPointer == 9999) {        
        	// Runs only when no pointer is tracked, so the bounds never fight an active drag.
        	super.applyScrollBounds(this.packs, 0.1f);
        }
    }

	/**
	 * Names must match the skeleton JSON exactly, including "watchAdd" and the capitalised
	 * "ComboPack" names.
	 */
	public final void findPackBones() {
		watchAdBone      	 = stage.drawable.findBone("watchAdd");//1
		starPack1Bone       = stage.drawable.findBone("starPack1");//2
		starPack2Bone       = stage.drawable.findBone("starPack2");//3
		starPack3Bone        = stage.drawable.findBone("starPack3");//4
		starPack4Bone      = stage.drawable.findBone("starPack4");//5
		starPack5Bone      = stage.drawable.findBone("starPack5");//6
		starPack6Bone      = stage.drawable.findBone("starPack6");//7
		starPack7Bone      = stage.drawable.findBone("starPack7");//8
		starPack8Bone      = stage.drawable.findBone("starPack8");//9
		comboPack1Bone      = stage.drawable.findBone("ComboPack1");//10
		comboPack2Bone      = stage.drawable.findBone("ComboPack2");//11
		comboPack3Bone      = stage.drawable.findBone("ComboPack3");// 12
	}

	/**
	 * Builds all of the buttons for the game store
	 */
	public void buildStore() {
		// Bones are found before the buttons are built because each button's position comes from a
		// bone; dragPointer is reset last so no earlier drag carries over.
		StoreScreen.fruitPlusButton.nextFrame();
		
		findPackBones();

		buildPackButtons();

		this.dragPointer = 9999;
	}


	// Create all of the images that we need for this view so we don't have to load the images when creating the store:
	public final void createPackImages() {
		this.watchAdImage = new Bitmap("Images/GUI/products/fruitPacks/watchAd.png");
		this.fruitPack1Image = new Bitmap("Images/GUI/products/fruitPacks/fruitPack1.png");
		this.fruitPack2Image = new Bitmap("Images/GUI/products/fruitPacks/fruitpack2.png");
		this.fruitPack3Image = new Bitmap("Images/GUI/products/fruitPacks/fruitpack3.png");
		this.fruitPack4Image = new Bitmap("Images/GUI/products/fruitPacks/fruitpack4.png");	
		this.fruitPack5Image = new Bitmap("Images/GUI/products/fruitPacks/fruitpack5.png");
		this.fruitPack6Image = new Bitmap("Images/GUI/products/fruitPacks/fruitpack6.png");
		this.fruitPack7Image = new Bitmap("Images/GUI/products/fruitPacks/fruitpack7.png");
		this.fruitPack8Image = new Bitmap("Images/GUI/products/fruitPacks/fruitpack8.png");
		this.comboPack1Image = new Bitmap("Images/GUI/products/fruitPacks/comboPack1.png");
		this.comboPack2Image = new Bitmap("Images/GUI/products/fruitPacks/comboPack2.png");
		this.comboPack3Image = new Bitmap("Images/GUI/products/fruitPacks/comboPack3.png");
	}

	/**
	 * The atlas null check makes repeat calls do nothing; scale 1 keeps bone coordinates in the
	 * JSON's own units.
	 */
	public final void loadSkeleton() {
		if (atlas == null) {
			// Load the atlas and skeleton data once
			atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/fruitPacks/skeleton"
					+ ".atlas");
			SkeletonJson loader = new SkeletonJson(atlas);
			loader.setScale(1);
			skeletonData = loader.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/fruitPacks/skeleton"
					+ ".json"));
		}		
	}

	// Allocates all of the buttons for the game store
	public final void buildPackButtons() {
		// Attempt to create the product buttons:
		StoreItem freeStarsItem = StoreItem.create(206, 
				watchAdBone.getX() + stage.drawable.getX(), 
				-watchAdBone.getY() + stage.drawable.getY(), 
				this, watchAdImage, null, "Free Stars");

		// Item order comes from the packs array, not from the bones: free item, combo packs 207 to
		// 209, then the star packs.
		StoreItem comboPack1 = StoreItem.create(207, 
				comboPack1Bone.getX() + stage.drawable.getX(), 
				-comboPack1Bone.getY() + stage.drawable.getY(), 
				this, comboPack1Image, new String[] {ItemStore.getDescription(207)}, "Amateur Pack");

		// Each button's x is bone x plus stage x, and its y is stage y minus bone y. For example,
		// with the stage at (400, 240) and a bone at (-100, 50), the button is placed at (300,
		// 190).
		StoreItem comboPack2 = StoreItem.create(208, 
				comboPack2Bone.getX() + stage.drawable.getX(), 
				-comboPack2Bone.getY() + stage.drawable.getY(), 
				this, comboPack2Image, new String[] {ItemStore.getDescription(208)}, "Expert Pack");

		StoreItem comboPack3 = StoreItem.create(209, 
				comboPack3Bone.getX() + stage.drawable.getX(), 
				-comboPack3Bone.getY() + stage.drawable.getY(), 
				this, comboPack3Image, new String[] {ItemStore.getDescription(209)}, "Pro Pack");

		StoreItem starPack1 = StoreItem.create(202, 
				starPack1Bone.getX() + stage.drawable.getX(), 
				-starPack1Bone.getY() + stage.drawable.getY(), 
				this, fruitPack1Image, new String[] {ItemStore.getDescription(202)}, "Handful of Stars");

		StoreItem starPack2 = StoreItem.create(203, 
				starPack2Bone.getX() + stage.drawable.getX(), 
				-starPack2Bone.getY() + stage.drawable.getY(), 
				this, fruitPack2Image, new String[] {ItemStore.getDescription(203)}, "Pouch of Stars");

		StoreItem starPack3 = StoreItem.create(204, 
				starPack3Bone.getX() + stage.drawable.getX(), 
				-starPack3Bone.getY() + stage.drawable.getY(), 
				this, fruitPack3Image, new String[] {ItemStore.getDescription(204)}, "Pile of Stars");

		StoreItem starPack4 = StoreItem.create(205, 
				starPack4Bone.getX() + stage.drawable.getX(), 
				-starPack4Bone.getY() + stage.drawable.getY(), 
				this, fruitPack4Image, new String[] {ItemStore.getDescription(205)}, "Heap of Stars");

		StoreItem starPack5 = StoreItem.create(210, 
				starPack5Bone.getX() + stage.drawable.getX(), 
				-starPack5Bone.getY() + stage.drawable.getY(), 
				this, fruitPack5Image, new String[] {ItemStore.getDescription(210)}, "Sack of Stars");

		StoreItem starPack6 = StoreItem.create(211, 
				starPack6Bone.getX() + stage.drawable.getX(), 
				-starPack6Bone.getY() + stage.drawable.getY(), 
				this, fruitPack6Image, new String[] {ItemStore.getDescription(211)}, " Bag of Stars");

		StoreItem starPack7 = StoreItem.create(212, 
				starPack7Bone.getX() + stage.drawable.getX(), 
				-starPack7Bone.getY() + stage.drawable.getY(), 
				this, fruitPack7Image, new String[] {ItemStore.getDescription(212)}, "Crate of Stars");

		// The free item is listed only when ads are not disabled and no network is available,
		// giving 11 items; otherwise there are 10 and packs[0] is the first combo pack.
		if(!app.game.GameManager.adsDisabled && app.game.GameManager.networkAvailable == false){
			this.packs = new StoreItem[]{freeStarsItem, comboPack1, comboPack2, comboPack3, starPack1, starPack2, 
					starPack3, starPack4, starPack5, starPack6, starPack7};		
		}
		else{
			this.packs = new StoreItem[]{comboPack1, comboPack2, comboPack3, starPack1, starPack2, 
					starPack3, starPack4, starPack5, starPack6, starPack7};	
		}

		// Only the free item and star packs 1 to 6 lose their levelText; the combo packs and
		// starPack7 keep theirs. Labels are set on just the five items below.
		freeStarsItem.levelText.clear();
		starPack1.levelText.clear();
		starPack2.levelText.clear();
		starPack3.levelText.clear();
		starPack4.levelText.clear();
		starPack5.levelText.clear();
		starPack6.levelText.clear();
		freeStarsItem.label = "watchad";
		starPack1.label = "fp1";
		starPack2.label = "fp2";
		starPack3.label = "fp3";
		starPack4.label = "fp4";
		
		// Now that the buttons have been created, we can set the scroll container offset:
		BaseStoreScreen.setItemOffsets(packs);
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

	@Override
	public boolean onPurchaseSuccess(Sprite target) {
		// Closes the current panel by passing null to setPanel.
		StoreScreen.setPanel(null);		
		return false;
	}

	@Override
	public boolean onPurchaseFailure(Sprite target) {
		return false;
	}

	/**
	 * A swipe longer than 10 returns before any hit test. A release from a pointer that is not
	 * tracked is still treated as a tap.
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

		
		// The back button is tested before the items, and handleBack does not stop the loop below,
		// so one tap can act on both.
		if (StoreScreen.backButton.contains(screenX, screenY)) {
			handleBack();
		}
		
		// Update the status of the buttons:
		for(StoreItem item: this.packs)
		{
			// Called for its effect on the button's state; the result is ignored.
			item.contains(screenX, screenY);
		}		
	}
}
