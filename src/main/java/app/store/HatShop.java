/*
 * Runs the hat page of the store. One Spine scene, centred on screen, holds six bones named hat1
 * to hat6, and a StoreItem panel is placed at each bone; every panel shows the current player skin
 * skating in a different cap colour. The constructor loads only that layout scene. onEnter calls
 * reset, which finds the bones, builds the six player scenes and then the panels, so anything that
 * loops over hatButtons needs onEnter first. While one pointer is held, touch input scrolls the
 * panels, and a release that moved little counts as a tap.
 */
package app.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import app.core.PurchaseCallback;
import app.core.Scene;
import app.game.GameAssets;
import app.game.GameConstants;
import app.game.GameManager;
import app.game.Skater;
import app.game.core.GameCanvas;
import app.game.core.Sprite;
import app.game.core.GameEntity;

public class HatShop extends BaseStoreScreen implements PurchaseCallback {
	
	
	/**
	 * Easing factor passed to applyScrollBounds on each frame in which no pointer is dragging.
	 */
	public final float scrollEase = 0.1f;
	
	public Scene rootModel;
	
	public TextureAtlas playerAtlas;
	public SkeletonData playerSkeleton;
	public TextureAtlas hatsAtlas;
	public SkeletonData hatsSkeleton;
	

	/**
	 * Player scenes, one per cap colour; each is handed to one hat panel as its animated preview.
	 */
	public Scene capModel, redModel, blackModel, greenModel, yellowModel, voiletModel;
	
	/**
	 * Bones of rootModel where the panels are centred. Only the first six are ever looked up; the
	 * slot anchors are only cleared, in dispose.
	 */
	public Bone  
	       hatAnchor1,hatAnchor2,hatAnchor3,hatAnchor4,hatAnchor5,
	       hatAnchor6,slotAnchor7,slotAnchor8,slotAnchor9,slotAnchor10    ;
	
	
	
	public StoreItem[] hatButtons;
	
	public HatShop(int id, GameCanvas canvas){
		super(id, canvas);
		
		
		loadHatAssets();
		
		
		// The hat scene gets this screen as its listener and is centred on screen.
		// createHatButtons later adds this centre to each bone position.
		rootModel =  new Scene(this, hatsAtlas, hatsSkeleton);
		rootModel.drawable.setPosition(app.game.core.GameManager.screenWidth / 2, app.game.core.GameManager.screenHeight / 2);
	}
	
	public void loadPlayerSkeleton(Skater.SkinType type) {
		
		// Each skin has its own atlas folder, named after the enum's string form, but all skins
		// share one skeleton json. Each skin's atlas therefore has to supply every region that
		// file names. The 0.15 scale shrinks the player to preview size.
		playerAtlas = GameAssets.loadAtlas("Images/GameObjects/Player/"+ type +"/skeleton.atlas");
		SkeletonJson reader = new SkeletonJson(playerAtlas);
		reader.setScale(0.15f);
		playerSkeleton = reader.readSkeletonData(Gdx.files.internal("Images/GameObjects/Player/" + "skeleton.json"));
		
	}
	
	@Override
	public void onPointerPressed(int pointerId, int x, int y) {
		
		
		// 9999 means no pointer is dragging. Only a press made while no drag is active claims the
		// drag; a second finger is ignored until the first lifts. scrollOffset restarts at zero so
		// that the release can tell a tap from a drag.
		if (dragPointer == 9999) {
			dragPointer = pointerId;
			scrollDistance = x;
			scrollOffset = 0;
		}		
		
	}
	
	@Override
	public void paintScreen(SpriteBatch g) {
		Scene.draw(g, rootModel.drawable);
		
			
		for (StoreItem item : hatButtons) {
			item.draw(g);
		}
	}
	
	@Override
	public void update() {
	
		
	}
	
	@Override
	public void updateScreen() {
		
		for (StoreItem item : hatButtons) {
			item.refresh();
		}
		
		// Bounds are eased back only between drags, so the panels follow the finger freely during
		// one.
		if (dragPointer == 9999) {
			applyScrollBounds(hatButtons, scrollEase);
		}
	}
	
	
	
	@Override
	public boolean onCollision(GameEntity entity) {
		return false;
	}
	
	@Override
	public boolean onPurchaseSuccess(Sprite packet) {

		// A successful purchase closes any open store panel.
		StoreScreen.setPanel(null);

		return false;
	}
	
	@Override
	public boolean onPurchaseFailure(Sprite packet) {
		return true;
	}

	
	public final void loadHatAssets() {
		// The atlas doubles as a loaded flag, so repeated calls keep the first load. dispose nulls
		// it, so the next load reads the files again.
		if (hatsAtlas == null) {
			hatsAtlas = GameAssets.loadAtlas("Images/GUI/storeScreen/hats/skeleton.atlas");
			SkeletonJson reader = new SkeletonJson(hatsAtlas);
			reader.setScale(1f);
			hatsSkeleton = reader.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/hats/skeleton.json"));
		}
	}

	@Override
	public void handleBack() {

		GameManager.playClickSound();
		// State 3 is the index of "exit" in StoreItem.animationNames. If the first panel is
		// already in it, a repeated back press does nothing; otherwise every panel is switched at
		// once.
		if(hatButtons[0].getButtonState() == 3) {
			return;
		}
		for(StoreItem b :hatButtons){
			b.setState(3);
		}
	}
	
	@Override
	public void onExit() {
		
	}
	
	public final void createModels() {
		// The skin is read on each reset, so a skin change shows on the next visit.
		loadPlayerSkeleton(GameManager.getPlayerSkin());
		
		capModel = new Scene(null, playerAtlas, playerSkeleton);
		// Each line builds a fresh Scene from the same atlas and skeleton data and sets only its
		// cap, so the six previews differ only in cap colour. The cap panel's preview uses NO_CAP.
		Skater.applyCapColor(capModel.drawable, Skater.CapColor.NO_CAP);
		
		voiletModel = new Scene(null, playerAtlas, playerSkeleton);
		
		Skater.applyCapColor(voiletModel.drawable, Skater.CapColor.VOILET);
		
		redModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(redModel.drawable, Skater.CapColor.RED);
		
		
		greenModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(greenModel.drawable, Skater.CapColor.GREEN);
		
		

		yellowModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(yellowModel.drawable, Skater.CapColor.YELLOW);
		
		
		
		blackModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(blackModel.drawable, Skater.CapColor.BLACK);
	}
	
	public final void bindHatAnchors() {
		hatAnchor1 = rootModel.drawable.findBone("hat1");	
		hatAnchor2 = rootModel.drawable.findBone("hat2");
		hatAnchor3 = rootModel.drawable.findBone("hat3");
		hatAnchor4 = rootModel.drawable.findBone("hat4");	
		hatAnchor5 = rootModel.drawable.findBone("hat5");		
		hatAnchor6 = rootModel.drawable.findBone("hat6");
		
	}
	

	
	public final void createHatButtons() {
		
		
	
		
		// Each bone's y is negated before the scene's y is added. Example: a bone at (-200, 150)
		// in a scene centred at (640, 360) gives a panel centre of (440, 210). Every preview loops
		// GameConstants.skatingAnim.
		final StoreItem capItem = StoreItem.create(10, hatAnchor1.getX()  + rootModel.drawable.getX(), -hatAnchor1.getY()  + rootModel.drawable.getY(), this, capModel, GameConstants.skatingAnim, new String[] { "cap" }, "cap");
		StoreItem hatItem = StoreItem.create(30, hatAnchor2.getX()  + rootModel.drawable.getX(), -hatAnchor2.getY()  + rootModel.drawable.getY(), this, greenModel, GameConstants.skatingAnim, new String[] { ItemStore.getDescription(30)}, "Hat");
		
		StoreItem wigItem = StoreItem.create(32, hatAnchor3.getX()  + rootModel.drawable.getX(), -hatAnchor3.getY()  + rootModel.drawable.getY(), this, blackModel, GameConstants.skatingAnim, new String[] { ItemStore.getDescription(32)}, "wig");
		
		StoreItem sombreroItem = StoreItem.create(31, hatAnchor4.getX()  + rootModel.drawable.getX(), -hatAnchor4.getY()  + rootModel.drawable.getY(), this, yellowModel, GameConstants.skatingAnim, new String[] { "Buy Sembrero" }, "Sembrero");
		
		StoreItem kasaItem = StoreItem.create(27, hatAnchor5.getX()  + rootModel.drawable.getX(), -hatAnchor5.getY()  + rootModel.drawable.getY(), this, voiletModel, GameConstants.skatingAnim, new String[] { "Buy Kasa." }, "Kasa");
	
		StoreItem helmetItem = StoreItem.create(29, hatAnchor6.getX()  + rootModel.drawable.getX(), -hatAnchor6.getY()  + rootModel.drawable.getY(), this, redModel, GameConstants.skatingAnim, new String[] { "Buy Helmet." }, "Helmet");

		// handleBack relies on this order, because index 0 (the cap panel) stands for all six.
		hatButtons = new StoreItem[] { capItem,hatItem,wigItem,sombreroItem,kasaItem,helmetItem};
		
		// Only five panels get a try-now animation name; helmetItem keeps null.
		capItem.tryNowSkeletonName="glide1";
		hatItem.tryNowSkeletonName="glide2";
		wigItem.tryNowSkeletonName="glide3";
		sombreroItem.tryNowSkeletonName="glide4";
		kasaItem.tryNowSkeletonName="glide5";

		setItemOffsets(hatButtons);
	}
	
	public void reset() {
		
		// The order matters. The anchors come from rootModel, the models must exist before
		// createHatButtons passes them in, and the drag sentinel is set last.
		bindHatAnchors();
		
		
		createModels();
		
		
		createHatButtons();
		
		
		dragPointer = 9999;
	}
	
	@Override
	public void dispose() {
		
		// Each release is guarded and its field nulled, so dispose can run twice, or before reset,
		// without failing.
		if(hatsAtlas!=null) {
			
			hatsAtlas.dispose();	
		}
		
		hatsAtlas = null;
		hatsSkeleton = null;
		
		if(rootModel != null) {
			rootModel.dispose();
		}
		rootModel = null;
		
		if(playerAtlas!=null) {
			
			playerAtlas.dispose();	
		}
		
		playerAtlas = null;
		playerSkeleton = null;
		
		
		
		
		// Each panel's releaseFrames disposes the atlas that all StoreItems share. The first call
		// disposes and nulls it, and the rest find it null.
		if (hatButtons != null) {
			for (int i = 0; i < hatButtons.length; i++) {
				hatButtons[i].releaseFrames();
			}
		}
		hatButtons = null;
		
		hatAnchor1=null;
		hatAnchor2=null;
		hatAnchor3=null;
		hatAnchor4=null;
		hatAnchor5=null;
		hatAnchor6=null;
		slotAnchor7=null;
		slotAnchor8=null;
		slotAnchor9=null;
		slotAnchor10=null;
	}
	
	@Override
	public void refreshLabels() {
		// Needs hatButtons to have been built by reset.
		for(StoreItem b :hatButtons){
			
			b.refreshLabels();
		}
	}
	
	
	@Override
	public void onEnter() {
		reset();
	}
	
	@Override
	public void refresh(){
		for(StoreItem b : hatButtons){
			b.hideTryNowButton();
		}
		
	}
	
	@Override
	public void onAnimationEnd(int keyCode) {
		
	}
	
	@Override
	public void onPointerReleased(int pointer, int x, int y) 
	{	
		// Lifting the dragging finger ends the drag. If scrollOffset has grown past 10, the
		// release counts as a scroll and no button reacts. A release from any other pointer is
		// always treated as a tap.
		if (dragPointer == pointer) {
			dragPointer = 9999;
			
			if (scrollOffset > 10) {
				return;
			}
		}
		
		if (StoreScreen.backButton.contains(x, y)) {
			 handleBack();
		}
		
		// The fruit-plus button is ignored in reduced mode.
		if (StoreScreen.fruitPlusButton.contains(x, y) && !GameManager.reducedMode) {
			GameManager.playClickSound();
			
			StoreScreen.setPanel(StoreScreen.fruitPackPage);
		}

		// contains is called for its side effect: each panel tests the point and reacts on its
		// own. The return value is unused.
		for (StoreItem button : hatButtons) {	
			button.contains(x, y);
		}
	}
	
	@Override
	public void render(SpriteBatch g) {
	}
	
	@Override
	public void onProgress(int code, float value, String text) {
	}
	
	@Override
	public void onPointerDragged(int pointerId, int x, int y) {
		
		
		// Only moves of the pointer that started the drag scroll the panels.
		if (dragPointer == pointerId) {
			scrollItems(x, y, hatButtons);
		}
	}
}
