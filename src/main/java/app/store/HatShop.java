package app.store;

import c.a.a.g_2;
import c.b.a.p;
import c.b.a.r;
import app.core.PurchaseCallback;
import app.core.Scene;
import app.game.GameAssets;
import app.game.GameConstants;
import app.game.GameManager;
import app.game.Skater;
import app.game.core.GameCanvas;
import app.game.core.GameConfig;
import app.game.core.Sprite;
import app.game.core.GameEntity;

/**
 * Store screen with six hat items placed on the hat1 to hat6 bones of the hats skeleton.
 */
public class HatShop extends BaseStoreScreen implements PurchaseCallback {
	
	
	/**
	 * Passed to applyScrollBounds when no drag is active.
	 */
	public final float scale = 0.1f;
	
	public Scene rootModel;
	
	public c.a.a.f.a.g playerAtlas;
	public p playerSkeleton;
	public c.a.a.f.a.g hatsAtlas;
	public p hatsSkeleton;
	

	public Scene capModel, redModel, blackModel, greenModel, yellowModel, voiletModel;
	
	public c.b.a.e  
	       hatAnchor1,hatAnchor2,hatAnchor3,hatAnchor4,hatAnchor5,
	       hatAnchor6,slotAnchor7,slotAnchor8,slotAnchor9,slotAnchor10    ;
	
	
	
	public StoreItem[] hatButtons;
	
	public HatShop(int id, GameCanvas canvas){
		super(id, canvas);
		
		
		loadHatAssets();
		
		
		rootModel =  new Scene(this, hatsAtlas, hatsSkeleton);
		rootModel.view.setPosition(GameConfig.screenWidth / 2, GameConfig.screenHeight / 2);
	}
	
	/**
	 * The atlas depends on the skin, but one skeleton json, loaded at scale 0.15, serves every
	 * skin.
	 */
	public void loadPlayerSkeleton(Skater.SkinType type) {
		
		playerAtlas = GameAssets.loadAtlas("Images/GameObjects/Player/"+ type +"/skeleton.atlas");
		r reader = new r(playerAtlas);
		reader.a(0.15f);
		playerSkeleton = reader.a(g_2.e.a("Images/GameObjects/Player/" + "skeleton.json"));
		
	}
	
	@Override
	public void onPointerPressed(int pointerId, int x, int y) {
		
		
		// 9999 means no pointer is tracked. The first pressed pointer claims the drag and its
		// start x is recorded.
		if (pendingAction == 9999) {
			pendingAction = pointerId;
			scrollDistance = x;
			scrollOffset = 0;
		}		
		
	}
	
	@Override
	public void draw(c.a.a.f.a.c_2 g) {
		Scene.drawSprite(g, rootModel.view);
		
			
		for (StoreItem item : hatButtons) {
			item.draw(g);
		}
	}
	
	@Override
	public void update() {
	
		
	}
	
	@Override
	public void onUpdate() {
		
		for (StoreItem item : hatButtons) {
			item.refresh();
		}
		
		// Scroll bounds apply only while no pointer is dragging.
		if (pendingAction == 9999) {
			applyScrollBounds(hatButtons, scale);
		}
	}
	
	
	
	@Override
	public boolean onCollision(GameEntity entity) {
		return false;
	}
	
	@Override
	public boolean onPurchaseSuccess(Sprite packet) {

		BaseStoreScreen pauseScreen =null;

		GameHost.setScreen(pauseScreen);

		return false;
	}
	
	@Override
	public boolean onPurchaseFailure(Sprite packet) {
		return true;
	}

	
	public final void loadHatAssets() {
		// Loads only once; release nulls the fields so a later call reloads.
		if (hatsAtlas == null) {
			hatsAtlas = GameAssets.loadAtlas("Images/GUI/storeScreen/hats/skeleton.atlas");
			r reader = new r(hatsAtlas);
			reader.a(1f);
			hatsSkeleton = reader.a(g_2.e.a("Images/GUI/storeScreen/hats/skeleton.json"));
		}
	}

	@Override
	public void onBack() {

		GameManager.pauseAll();
		// If the first button is already in state 3, the exit has been started and is not
		// repeated.
		if(hatButtons[0].getState2() == 3) {
			return;
		}
		for(StoreItem b :hatButtons){
			b.setState(3);
		}
	}
	
	@Override
	public void onSuspend() {
		
	}
	
	/**
	 * All six models share one player atlas and skeleton and differ only by cap colour. The
	 * skeleton must be loaded first.
	 */
	public final void createModels() {
		loadPlayerSkeleton(GameManager.currentSkin());
		
		capModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(capModel.view, Skater.CapColor.NO_CAP);
		
		voiletModel = new Scene(null, playerAtlas, playerSkeleton);
		
		Skater.applyCapColor(voiletModel.view, Skater.CapColor.VOILET);
		
		redModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(redModel.view, Skater.CapColor.RED);
		
		
		greenModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(greenModel.view, Skater.CapColor.GREEN);
		
		

		yellowModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(yellowModel.view, Skater.CapColor.YELLOW);
		
		
		
		blackModel = new Scene(null, playerAtlas, playerSkeleton);
		Skater.applyCapColor(blackModel.view, Skater.CapColor.BLACK);
	}
	
	public final void bindHatAnchors() {
		hatAnchor1 = rootModel.view.findBone("hat1");	
		hatAnchor2 = rootModel.view.findBone("hat2");
		hatAnchor3 = rootModel.view.findBone("hat3");
		hatAnchor4 = rootModel.view.findBone("hat4");	
		hatAnchor5 = rootModel.view.findBone("hat5");		
		hatAnchor6 = rootModel.view.findBone("hat6");
		
	}
	

	
	/**
	 * Needs bindHatAnchors and createModels first, since every item is placed on an anchor bone
	 * and shows one model.
	 */
	public final void createHatButtons() {
		
		String[] statusNames = new String[] { "coming", "default", "going", null };
		
	
		
		final StoreItem capItem = StoreItem.create(10, hatAnchor1.o()  + rootModel.view.getOriginX(), -hatAnchor1.p()  + rootModel.view.getOriginY(), this, capModel, GameConstants.iconScale, new String[] { "cap" }, "cap");
		StoreItem Item1 = StoreItem.create(30, hatAnchor2.o()  + rootModel.view.getOriginX(), -hatAnchor2.p()  + rootModel.view.getOriginY(), this, greenModel, GameConstants.iconScale, new String[] { ItemStore.getDescription(30)}, "Hat");
		
		StoreItem Item2 = StoreItem.create(32, hatAnchor3.o()  + rootModel.view.getOriginX(), -hatAnchor3.p()  + rootModel.view.getOriginY(), this, blackModel, GameConstants.iconScale, new String[] { ItemStore.getDescription(32)}, "wig");
		
		StoreItem Item3 = StoreItem.create(31, hatAnchor4.o()  + rootModel.view.getOriginX(), -hatAnchor4.p()  + rootModel.view.getOriginY(), this, yellowModel, GameConstants.iconScale, new String[] { "Buy Sembrero" }, "Sembrero");
		
		StoreItem Item4 = StoreItem.create(27, hatAnchor5.o()  + rootModel.view.getOriginX(), -hatAnchor5.p()  + rootModel.view.getOriginY(), this, voiletModel, GameConstants.iconScale, new String[] { "Buy Kasa." }, "Kasa");
	
		StoreItem Item5 = StoreItem.create(29, hatAnchor6.o()  + rootModel.view.getOriginX(), -hatAnchor6.p()  + rootModel.view.getOriginY(), this, redModel, GameConstants.iconScale, new String[] { "Buy Helmet." }, "Helmet");

		hatButtons = new StoreItem[] { capItem,Item1,Item2,Item3,Item4,Item5};
		
		capItem.tryNowSkeletonName="glide1";
		Item1.tryNowSkeletonName="glide2";
		Item2.tryNowSkeletonName="glide3";
		Item3.tryNowSkeletonName="glide4";
		Item4.tryNowSkeletonName="glide5";

		applyItems(hatButtons);
	}
	
	/**
	 * Order matters: anchors, then models, then buttons that use both. Any drag left from before
	 * is cleared.
	 */
	public void reset() {
		
		bindHatAnchors();
		
		
		createModels();
		
		
		createHatButtons();
		
		
		pendingAction = 9999;
	}
	
	/**
	 * Each button's releaseFrames also frees the palette atlas shared by all StoreItems.
	 */
	@Override
	public void release() {
		
		if(hatsAtlas!=null) {
			
			hatsAtlas.a();	
		}
		
		hatsAtlas = null;
		hatsSkeleton = null;
		
		if(rootModel != null) {
			rootModel.dispose();
		}
		rootModel = null;
		
		if(playerAtlas!=null) {
			
			playerAtlas.a();	
		}
		
		playerAtlas = null;
		playerSkeleton = null;
		
		
		
		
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
	
	/**
	 * Rebuilds labels so slots and prices reflect purchases made while away.
	 */
	@Override
	public void onPause() {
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
	public void onKeyPressed(int keyCode) {
		
	}
	
	@Override
	public void onKeyPressed(int key, int x, int y) 
	{	
		// Releasing the tracked pointer ends the drag. A movement of more than 10 counts as a
		// scroll and no tap is handled.
		if (pendingAction == key) {
			pendingAction = 9999;
			
			if (scrollOffset > 10) {
				return;
			}
		}
		
		if (GameHost.buyButton.contains(x, y)) {
			 onBack();
		}
		
		// The back button is ignored in reduced mode.
		if (GameHost.backButton.contains(x, y) && !GameManager.reducedMode) {
			GameManager.pauseAll();
			
			GameHost.setScreen(GameHost.backScreen);
		}

		// Called for its side effects on each button; the results are ignored.
		for (StoreItem button : hatButtons) {	
			button.contains(x, y);
		}
	}
	
	@Override
	public void drawOverlay(c.a.a.f.a.c_2 g) {
	}
	
	@Override
	public void onProgress(int code, float value, String text) {
	}
	
	@Override
	public void onPointerDragged(int pointerId, int x, int y) {
		
		
		// Only the pointer that started the drag scrolls the items.
		if (pendingAction == pointerId) {
			scrollItems(x, y, hatButtons);
		}
	}
}
