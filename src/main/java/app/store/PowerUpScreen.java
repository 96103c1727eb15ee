/*
 * Store page listing three power-up items whose positions come from named bones of a Spine
 * skeleton. The constructor loads the skeleton data and three images, then builds a Scene centred
 * on the screen. onEnter runs init, which must look up the bones before createItems reads them.
 * While one pointer is tracked, drags scroll the items through the base class; once it is
 * released, updateScreen pulls the row back inside the margins, and short taps reach the back,
 * fruit-plus and item buttons. dispose releases the stage, the atlas and the item frames, then
 * sets items to null.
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

public class PowerUpScreen extends BaseStoreScreen implements PurchaseCallback{
	public Bitmap parachuteImage;
	public Bitmap checkpointHealthImage;
	public Bitmap doubleJumpImage;

	public StoreItem[] items;
	public TextureAtlas atlas;
	public SkeletonData skeletonData;
	public Scene stage;
	public Bone doubleJumpBone;
	public Bone inAirResistanceBone;
	public Bone checkPointStarsBone;
	public Bone magnetDurationBone;
	public Bone unusedBone;
	public Bitmap unusedImageD;
	public Bitmap unusedImageA;
	public Bitmap unusedImageB;
	public Bitmap unusedImageC;
	public Bitmap unusedImageG;
	public Bitmap unusedImageF;
	public Bitmap unusedImageE;
	
	public PowerUpScreen(int id,GameCanvas canvas) {
		super(id, canvas);
		
		loadSkeleton();
		loadImages();
		stage = new Scene(this,atlas,skeletonData);
		// Centres the skeleton root; each item position in createItems adds this point to a bone's
		// offset.
		stage.drawable.setPosition(GameManager.screenWidth/2, GameManager.screenHeight/2);
	}

	@Override
	public void onPointerDragged(int pointer, int x, int y) {
		// Only the pointer recorded on press scrolls.
		if(dragPointer==pointer){
			scrollItems(x,y,items);
		}
	}

	@Override
	public void onPointerPressed(int pointer, int x, int y) {
		// Only the first pointer down is claimed; further pointers are ignored until it is
		// released.
		if(dragPointer==9999){
			dragPointer=pointer;
			lastDragX=x;
			scrollDistance=0;
		}
	}

	@Override
	public void paintScreen(SpriteBatch g) {
		// The Spine scene is drawn first, so the items appear on top of it.
		Scene.draw(g, stage.drawable);		
		
		for(StoreItem item : items){
			item.draw(g);
		}
	}

	@Override
	public void dispose() {
		if(stage!=null)stage.dispose();
		stage = null;
		if(atlas!=null)atlas.dispose();
		atlas = null;
		skeletonData = null;
		if(items!=null){
			for(int i=0;i<items.length;i++){
				items[i].releaseFrames();
			}
		}
		items = null;
		
		unusedImageA = null;
		unusedImageB = null;
		parachuteImage = null;
		unusedImageC = null;
		unusedImageD = null;
		checkpointHealthImage = null;		
		unusedImageE = null;
		unusedImageF = null;
		unusedImageG = null;
		inAirResistanceBone = null;
		checkPointStarsBone = null;
		unusedBone = null;
		doubleJumpBone = null;
		magnetDurationBone = null;
	}

	@Override
	public void onEnter() {
		init();
	}

	@Override
	public void refresh() {
		for(StoreItem item : items){
			item.hideTryNowButton();
		}
	}

	@Override
	public void handleBack() {
		app.game.GameManager.playClickSound();
		
		// State 3 on the first item is taken to mean the whole row is already in that state, so a
		// second back press only plays the click.
		if(items[0].getButtonState()==3)return;
		
		for(StoreItem item : items){
			item.setState(3);
		}
	}

	@Override
	public void refreshLabels() {
		for(StoreItem item : items){			
			item.refreshLabels();
		}
	}

	@Override
	public void preloadImages() {

		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/powerUp/parachute.png");		
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/powerUp/checkpointHealth.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/powerUp/doubleJump.png");

	}

	@Override
	public void updateScreen() {
		stage.update();
		
		for(StoreItem item : items){
			item.refresh();
		}
		
		// The bounds pull runs only while no pointer is tracked, so it does not fight a drag in
		// progress.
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


	/**
	 * Looks up bones by their names in the skeleton; createItems reads the inAirResistance,
	 * CheckPointStars and doubleJump fields set here.
	 */
	public final void loadBones(){
		inAirResistanceBone = stage.drawable.findBone("inAirResistance");
		magnetDurationBone = stage.drawable.findBone("MagnetDuration");
		checkPointStarsBone = stage.drawable.findBone("CheckPointStars");
		doubleJumpBone = stage.drawable.findBone("doubleJump");
	}
	
	public void init() {
		loadBones();
		createItems();
		// Clears any pointer left tracked from earlier input, so the next press is claimed.
		dragPointer = 9999;
	}

	public final void loadImages(){
		parachuteImage = new Bitmap("Images/GUI/products/powerUp/parachute.png");		
		checkpointHealthImage = new Bitmap("Images/GUI/products/powerUp/checkpointHealth.png");
		doubleJumpImage = new Bitmap("Images/GUI/products/powerUp/doubleJump.png");		
	}
	
	public final void loadSkeleton(){
		// The guard keeps a second call from loading the atlas again while one is held; dispose
		// sets atlas back to null.
		if(atlas==null){
			atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/powerUps/" + "skeleton"+".atlas");
			SkeletonJson json = new SkeletonJson(atlas);
			json.setScale(1);
			skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/powerUps/" + "skeleton"+".json"));
		}		
	}
	
	public final void createItems() {
		StoreItem stuntTimeItem,checkpointStarsItem,doubleJumpItem;

		// A screen position is the bone's x plus the skeleton's x, and the skeleton's y minus the
		// bone's y. A bone at (100, 40) with the skeleton at (400, 240) gives (500, 200).
		stuntTimeItem = StoreItem.create(4,inAirResistanceBone.getX()+stage.drawable.getX(),-inAirResistanceBone.getY()+stage.drawable.getY(), this, parachuteImage,
				new String[] { "Increase Stunt Time.", "Increase Stunt Time." }, "STUNT TIME");

		checkpointStarsItem = StoreItem.create(9,checkPointStarsBone.getX()+stage.drawable.getX(), -checkPointStarsBone.getY()+stage.drawable.getY(), 
				this, checkpointHealthImage, new String[] { "Receive 10 stars everytime you reach checkpoint.",
						"Receive 20 stars everytime you reach checkpoint.",
						"Receive 50 stars everytime you reach checkpoint.",
						"Receive 100 stars everytime you reach checkpoint." }, "CHKPT STARS ");
		doubleJumpItem = StoreItem.create(16,doubleJumpBone.getX()+stage.drawable.getX(),-doubleJumpBone.getY()+stage.drawable.getY(), this, doubleJumpImage,
				new String[] { "Allows you to jump twice." }, "Double Jump");

		// Array order fixes the entry delays (50, 100, 150) and which items applyScrollBounds
		// treats as first and last.
		items = new StoreItem[] { stuntTimeItem, checkpointStarsItem, doubleJumpItem};		

		stuntTimeItem.label = "inAirResistance";		
		checkpointStarsItem.label = "checkpointStars";
		doubleJumpItem.label = "doubleJump";
		

		setItemOffsets(items);
	}

	@Override
	public boolean onPurchaseSuccess(Sprite product) {
		// The items' exit animation closes the panel.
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

	@Override
	public void onPointerReleased(int pointer, int x, int y) {
		// A tracked pointer that moved more than 10 in total counts as a drag, and tap handling
		// stops here.
		if(dragPointer==pointer){
			dragPointer=9999;
			
			// A release from an untracked pointer skips this check and is handled as a tap.
			if(scrollDistance>10)return;
		}
		if(StoreScreen.backButton.contains(x,y)){
			handleBack();
		}
		if(StoreScreen.fruitPlusButton.contains(x, y)){
			// In reduced mode the fruit-plus button does nothing on this page.
			if(!app.game.GameManager.reducedMode){
			app.game.GameManager.playClickSound();
			StoreScreen.setPanel(StoreScreen.fruitPackPage);
			}
		}
		// Every item receives the tap position; the result of contains is not used here.
		for(StoreItem item : items){			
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
