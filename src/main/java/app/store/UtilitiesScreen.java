/*
 * Store page for up to twelve utility items placed at the positions of named bones in a Spine
 * skeleton. Construction loads the skeleton and twelve images and centres a Scene. onEnter runs
 * init, which looks up the bones, builds the items and resets the tracked pointer. Unlike the
 * power-up page, paintScreen draws only the items and updateScreen never calls stage.update, so
 * the skeleton's bones supply positions without this class drawing or updating the scene. Drag,
 * release and back handling follow the same tracked-pointer scheme, using the scroll helpers from
 * the base class.
 */
package app.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Bone;
import app.core.Bitmap;
import app.core.PurchaseCallback;
import app.core.Scene;
import app.game.GameAssets;
import app.game.core.GameCanvas;
import app.game.core.GameEntity;
import app.game.core.GameManager;
import app.game.core.Sprite;

/**
 * Utilities store page. Its item list and one item's placement depend on
 * GameManager.reducedMode.
 */
public class UtilitiesScreen extends BaseStoreScreen implements PurchaseCallback{
	/**
	 * One image per product, created in loadImages. secondChanceImage is used in both modes, while
	 * removeAdsImage goes to removeAdItem, which reduced mode leaves out of items.
	 */
	public Bitmap oneUpImage;
	public Bitmap twoUpImage;
	public Bitmap fiveUpImage;
	public Bitmap checkpt1Image;
	public Bitmap checkpt2Image;
	public Bitmap checkpt5Image;
	public Bitmap doubleStarImage;
	public Bitmap removeAdsImage;
	public Bitmap unlimitedLivesImage;
	public Bitmap megaSaleImage;
	public Bitmap starredTrophyImage;
	public Bitmap secondChanceImage;

	public StoreItem[] items;
	public TextureAtlas atlas;
	public SkeletonData skeletonData;
	public Scene stage;
	/**
	 * Bones are looked up by name in loadBones and read for positions in createItems; in reduced
	 * mode removeAdsBone positions two items and secondChanceBone positions none.
	 */
	public Bone oneUpBone;
	public Bone twoUpBone;
	public Bone fiveUpBone;
	public Bone checkpt1Bone;
	public Bone checkpt2Bone;
	public Bone checkpt5Bone;
	public Bone doubleStarsBone;
	public Bone removeAdsBone;
	public Bone unlimitedLivesBone;
	public Bone megaSaleBone;
	public Bone starredTrophyBone;
	public Bone secondChanceBone;
	/**
	 * Kept so init can refresh its labels. In reduced mode it is built but not listed in items.
	 */
	public StoreItem removeAdItem;

	public UtilitiesScreen(int id,GameCanvas canvas) {
		super(id, canvas);
		
		loadSkeleton();
		loadImages();
		stage = new Scene(this,atlas,skeletonData);
		// Centres the skeleton root; every item position in createItems adds this point to a
		// bone's offset.
		stage.drawable.setPosition(GameManager.screenWidth/2, GameManager.screenHeight/2);
	}

	@Override
	public void onPointerDragged(int pointer, int x, int y) {
		// Moves go to scrollItems only for the pointer claimed on press; drags from other pointers
		// are dropped.
		if(dragPointer==pointer){
			scrollItems(x,y,items);
		}
	}

	@Override
	public void onPointerPressed(int pointer, int x, int y) {
		// A press claims the pointer only when none is tracked, and it zeroes scrollDistance so
		// the drag test on release measures this gesture alone.
		if(dragPointer==9999){
			dragPointer=pointer;
			lastDragX=x;
			scrollDistance=0;			
		}
	}

	@Override
	public void paintScreen(SpriteBatch g) {
		for(StoreItem item : items){
			item.draw(g);
		}
	}

	@Override
	public void dispose() {
		// Frees the atlas, the stage and each item's frames, then drops the image and bone
		// references.
		if(atlas!=null)atlas.dispose();
		atlas = null;
		skeletonData = null;
		if(stage!=null)stage.dispose();
		stage = null;
		if(items!=null){
			for(int i=0;i<items.length;i++){
				items[i].releaseFrames();
			}
		}
		items = null;
		
		oneUpImage = null;
		twoUpImage = null;
		fiveUpImage = null;
		checkpt1Image = null;
		checkpt2Image = null;
		checkpt5Image = null;
		doubleStarImage = null;
		removeAdsImage = null;
		unlimitedLivesImage = null;
		megaSaleImage = null;
		starredTrophyImage = null;
		secondChanceImage = null;
		
		oneUpBone = null;
		twoUpBone = null;
		fiveUpBone = null;
		checkpt1Bone = null;
		checkpt2Bone = null;
		checkpt5Bone = null;
		doubleStarsBone = null;
		removeAdsBone = null;
		unlimitedLivesBone = null;
		megaSaleBone = null;
		starredTrophyBone = null;
		secondChanceBone = null;
	}

	@Override
	public void onEnter() {
		init();
	}

	@Override
	public void refresh() {
		// refresh only hides each item's try-now button; the per-frame refresh of each item
		// happens in updateScreen.
		for(StoreItem item : items){
			item.hideTryNowButton();
		}
	}

	@Override
	public void handleBack() {
		app.game.GameManager.playClickSound();
		
		// oneUpItem is first in both lists, so its button state stands for the whole row. State 3
		// means the row has already been switched, and only the click sound plays.
		if(items[0].getButtonState()==3)return;
		
		for(StoreItem item : items){
			item.setState(3);
		}
	}

	@Override
	public void refreshLabels() {
		// Guards against a call after dispose has set items to null.
		if(items!=null){
			for(StoreItem item : items){			
				item.refreshLabels();
			}
		}
	}

	@Override
	public void preloadImages() {

		// Queues the same twelve paths that loadImages opens, and does not add the base class's
		// list.
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/OneUp.png");		
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/TwoUp.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/FiveUp.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/checkpt1.png");		
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/checkpt2.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/checkPt5.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/doubleStar.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/RemoveAds.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/unlimitedLives.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/megaSale.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/staredTrophy.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/Utilities/secondChance.png");

	}

	@Override
	public void updateScreen() {
		for(StoreItem item : items){
			item.refresh();
		}
		
		// Runs only while no pointer is tracked, so the bounds never fight an active drag; each
		// call moves the row again by the resulting offset.
		if(dragPointer==9999){
			applyScrollBounds(items,0.1f);
		}
		
	}

	@Override
	public void update() {		
	}

	@Override
	public void reset() {
	}


	public final void loadBones(){
		// These names are looked up in the skeleton loaded from the utilities folder; createItems
		// takes item positions from the resulting fields.
		oneUpBone = stage.drawable.findBone("1Up");
		twoUpBone = stage.drawable.findBone("2Up");
		fiveUpBone = stage.drawable.findBone("5Up");
		checkpt1Bone = stage.drawable.findBone("chkpt1");
		checkpt2Bone = stage.drawable.findBone("chkpt2");
		checkpt5Bone = stage.drawable.findBone("chkpt5");
		doubleStarsBone = stage.drawable.findBone("DoubleStars");
		removeAdsBone = stage.drawable.findBone("removeAds");
		unlimitedLivesBone = stage.drawable.findBone("unlimitedLives");
		megaSaleBone = stage.drawable.findBone("MegaSale");
		starredTrophyBone = stage.drawable.findBone("StarredTrophy");
		secondChanceBone = stage.drawable.findBone("SecondChance");
	}
	
	public void init() {
		loadBones();
		// createItems replaces items and removeAdItem on each call, so re-entering rebuilds every
		// item with fresh delays.
		createItems();
		dragPointer = 9999;
		// createItems assigns removeAdItem in both modes, so this check always passes after it.
		if(removeAdItem!=null)
			removeAdItem.refreshLabels();
	}

	public final void loadImages(){
		oneUpImage = new Bitmap("Images/GUI/products/Utilities/OneUp.png");		
		twoUpImage = new Bitmap("Images/GUI/products/Utilities/TwoUp.png");
		fiveUpImage = new Bitmap("Images/GUI/products/Utilities/FiveUp.png");
		checkpt1Image = new Bitmap("Images/GUI/products/Utilities/checkpt1.png");		
		checkpt2Image = new Bitmap("Images/GUI/products/Utilities/checkpt2.png");
		checkpt5Image = new Bitmap("Images/GUI/products/Utilities/checkPt5.png");
		doubleStarImage = new Bitmap("Images/GUI/products/Utilities/doubleStar.png");
		removeAdsImage = new Bitmap("Images/GUI/products/Utilities/RemoveAds.png");
		unlimitedLivesImage = new Bitmap("Images/GUI/products/Utilities/unlimitedLives.png");
		megaSaleImage = new Bitmap("Images/GUI/products/Utilities/megaSale.png");
		starredTrophyImage = new Bitmap("Images/GUI/products/Utilities/staredTrophy.png");
		secondChanceImage = new Bitmap("Images/GUI/products/Utilities/secondChance.png");
	}
	
	public final void loadSkeleton(){
		// Loads the atlas and skeleton data once; the guard skips reloading while an atlas is
		// held.
		if(atlas==null){
			atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/utilities/" + "skeleton"+".atlas");
			SkeletonJson json = new SkeletonJson(atlas);
			json.setScale(1);
			skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/utilities/" + "skeleton"+".json"));
		}		
	}
	
	public final void createItems() {
		StoreItem oneUpItem,twoUpItem,fiveUpItem,checkpt1Item,checkpt2Item,checkpt5Item,doubleStarItem,megaSaleItem,starredTrophyItem,secondChanceItem,unlimitedLivesItem;
		StoreItem[] storeitems;

		// Items 17 to 20, 22, 23 and 26 take their descriptions from these local arrays, while
		// items 21, 201, 25, 24 and 11 ask ItemStore.getDescription with their own id.
		String[] oneUpDesc = { "Gives you 1 additional Life, for next play." };
		String[] twoUpDesc = { "Gives you 2 additional Lives, for next play." };
		String[] fiveUpDesc = { "Gives you 5 additional Lives, for next play." };
		String[] checkpt1Desc = { "Allows you to place 1 checkpoint wherever needed." };
		String[] checkpt2Desc = { "Allows you to place 2 checkpoint wherever needed." };
		String[] checkpt5Desc = { "Allows you to place 5 checkpoint wherever needed." };
		String[] iceballDesc = { "Gives you 10 additional iceballs." };
		String[] boomerangDesc = { "Gives you 10 additional boomerangs." };
		String[] halfCostDesc = { "Reduces cost of all store products by half." };
		String[] starredTrophyDesc = { "Gives you 50 stars for each trophy collected." };
		String[] bossRushDesc = { "Unlock Boss Rush mini game." };

		// The first argument is an item id, and it need not follow list order: checkpt1Item uses
		// 26, checkpt2Item uses 20. The same ids are passed to ItemStore.getDescription.
		oneUpItem = StoreItem.create(17, oneUpBone.getX()+stage.drawable.getX(), -oneUpBone.getY()+stage.drawable.getY(), 
				this, oneUpImage, oneUpDesc, "1up");
		
		// Each position is the bone's x plus the skeleton's x, and the skeleton's y minus the
		// bone's y. With the skeleton at (400, 240), a bone at (-150, 60) lands at (250, 180).
		twoUpItem = StoreItem.create(18, twoUpBone.getX()+stage.drawable.getX(), -twoUpBone.getY()+stage.drawable.getY(), 
				this, twoUpImage, twoUpDesc, "2up");

		fiveUpItem = StoreItem.create(19, fiveUpBone.getX()+stage.drawable.getX(), -fiveUpBone.getY()+stage.drawable.getY(), 
				this, fiveUpImage, fiveUpDesc, "5Up");

		checkpt1Item = StoreItem.create(26, checkpt1Bone.getX()+stage.drawable.getX(), -checkpt1Bone.getY()+stage.drawable.getY(), 
				this, checkpt1Image, checkpt1Desc, "Check Pt.1");

		checkpt2Item = StoreItem.create(20, checkpt2Bone.getX()+stage.drawable.getX(), -checkpt2Bone.getY()+stage.drawable.getY(), 
				this, checkpt2Image, checkpt2Desc, "Check Pt.2");

		checkpt5Item = StoreItem.create(22, checkpt5Bone.getX()+stage.drawable.getX(), -checkpt5Bone.getY()+stage.drawable.getY(), 
				this, checkpt5Image, checkpt5Desc, "Check Pt.5");

		doubleStarItem = StoreItem.create(21, doubleStarsBone.getX()+stage.drawable.getX(), -doubleStarsBone.getY()+stage.drawable.getY(), 
				this, doubleStarImage, new String[]{ItemStore.getDescription(21)}, "DoubleStar");

		removeAdItem = StoreItem.create(201, removeAdsBone.getX()+stage.drawable.getX(), -removeAdsBone.getY()+stage.drawable.getY(), this, removeAdsImage,
				new String[] { ItemStore.getDescription(201) }, "Remove Ad");
		
		megaSaleItem = StoreItem.create(25, megaSaleBone.getX()+stage.drawable.getX(), -megaSaleBone.getY()+stage.drawable.getY(), this, megaSaleImage,
				new String[] { ItemStore.getDescription(25) }, "Mega Sale");
		
		starredTrophyItem = StoreItem.create(23, starredTrophyBone.getX()+stage.drawable.getX(), -starredTrophyBone.getY()+stage.drawable.getY(), this, starredTrophyImage,
				starredTrophyDesc, "Stared Trophy");
		
		
		if(app.game.GameManager.reducedMode){
			// takes the slot of the remove-ads item, which is not listed in this mode
			secondChanceItem = StoreItem.create(24, removeAdsBone.getX()+stage.drawable.getX(), -removeAdsBone.getY()+stage.drawable.getY(), 
					this, secondChanceImage, new String[]{ItemStore.getDescription(24)}, "Second Chance");
		}else{
			// Normal mode gives secondChanceItem its own bone; both branches pass the same id,
			// image and description, and only the position differs.
			secondChanceItem = StoreItem.create(24, secondChanceBone.getX()+stage.drawable.getX(), -secondChanceBone.getY()+stage.drawable.getY(), 
					this, secondChanceImage, new String[]{ItemStore.getDescription(24)}, "Second Chance");
		}
		
		// unlimitedLivesItem sits at index 7 in both lists, so its entry delay is 400 in either
		// mode.
		unlimitedLivesItem = StoreItem.create(11, unlimitedLivesBone.getX()+stage.drawable.getX(), -unlimitedLivesBone.getY()+stage.drawable.getY(), this, unlimitedLivesImage,
				new String[] { ItemStore.getDescription(11) }, "` Lives");
		
		// Reduced mode lists 11 items: removeAdItem is left out and secondChanceItem takes its place
		// after unlimitedLivesItem.
		// The normal list has 12 items, so its delays run 50 to 600 and the reduced list's run 50
		// to 550.
		if(app.game.GameManager.reducedMode){
			// Here secondChanceItem is at index 8 with delay 450, and the last item is
			// starredTrophyItem, whose right edge applyScrollBounds checks against the screen.
			storeitems = new StoreItem[] { oneUpItem, twoUpItem, fiveUpItem, checkpt1Item, checkpt2Item, checkpt5Item, doubleStarItem, unlimitedLivesItem, secondChanceItem, megaSaleItem, starredTrophyItem};
		}else{
			// Here removeAdItem holds index 8, and secondChanceItem comes last at index 11 with
			// delay 600, so its right edge bounds the scroll.
			storeitems = new StoreItem[] {oneUpItem,twoUpItem,fiveUpItem,checkpt1Item,checkpt2Item,checkpt5Item,doubleStarItem,unlimitedLivesItem,removeAdItem,megaSaleItem,starredTrophyItem,secondChanceItem};
		}
		items = storeitems;

		// checkpt1Item, secondChanceItem and unlimitedLivesItem get no label here.
		oneUpItem.label = "oneUp";
		twoUpItem.label = "twoUp";
		fiveUpItem.label = "fiveUp";
		checkpt2Item.label = "stone";
		checkpt5Item.label = "iceball";
		doubleStarItem.label = "boomrang";
		// removeAdItem is labelled in both modes, including reduced mode, where it is absent from
		// items.
		removeAdItem.label = "removeAd";
		megaSaleItem.label = "halfcostStoreitem";
		starredTrophyItem.label = "tensecBonusLevel";
		
		
		setItemOffsets(items);
	}


	@Override
	public boolean onPurchaseSuccess(Sprite product) {
		// A successful purchase closes the panel through StoreScreen.setPanel(null); this method
		// returns false in every case, as does onPurchaseFailure.
		StoreScreen.setPanel(null);
		return false;
	}


	@Override
	public boolean onPurchaseFailure(Sprite product) {
		return false;
	}
	
	@Override
	public boolean onCollision(GameEntity other) {
		
		return false;
	}

	@Override
	public void onProgress(int completed, float total, String label) {

	}

	/**
	 * A tracked pointer that moved more than 10 in total counts as a drag and skips tap handling.
	 */
	@Override
	public void onPointerReleased(int pointer, int x, int y) {
		if(dragPointer==pointer){
			dragPointer=9999;
			
			if(scrollDistance>10)return;
		}
		// A short release, or one from a pointer that was never tracked, tests the back button,
		// the fruit-plus button and each item in turn with no else between them, so more than one
		// can react to the same point.
		if(StoreScreen.backButton.contains(x,y)){
			handleBack();
		}
		if(StoreScreen.fruitPlusButton.contains(x, y)){
			// In reduced mode the fruit-plus button does nothing here.
			if(!app.game.GameManager.reducedMode){
			app.game.GameManager.playClickSound();
			StoreScreen.setPanel(StoreScreen.fruitPackPage);
			}
		}
		for(StoreItem item : items){			
			// contains is called for each item and its result is dropped; any response to the tap
			// happens inside StoreItem.
			item.contains(x, y);
		}	
	}


	@Override
	public void render(SpriteBatch g) {
		
	}

	@Override
	public void onAnimationEnd(int evt) {
		
	}
}
