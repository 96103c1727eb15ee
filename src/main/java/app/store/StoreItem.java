/*
 * A store panel for one item, drawn from a shared Spine skeleton whose named bones place a preview
 * (an image or an animated scene), a status caption and a level/cost text. create builds the panel
 * and reads the item's state from ItemStore. refreshLabels rebuilds the texts and calls
 * updateSlots, which chooses the badge attachments and the try-now button from three status codes.
 * refresh runs once per frame to follow the panel's animation and carry the overlays along, and
 * draw paints them in layer order. contains sends a tap either to a rewarded video (try-now box)
 * or to the clicked state, after which onRelease opens a purchase popup.
 */
package app.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import app.render.SceneRenderer;
import app.ads.AdManager;
import app.core.Bitmap;
import app.core.PlatformService;
import app.core.ObjectList;
import app.core.PurchaseCallback;
import app.core.Scene;
import app.game.AimAssist;
import app.game.GameAssets;
import app.game.GameManager;
import app.game.PolygonSprite;
import app.game.Viewport;
import app.game.core.SceneButton;
import app.game.core.ListPanel;
import app.game.core.Point;
import app.game.core.TextBlock;
import app.screen.StorePurchasePopup;

public class StoreItem extends SceneButton {
	
	/**
	 * Palette atlas and skeleton data shared by every instance. The first constructor loads them,
	 * and the first releaseFrames call of any item disposes them.
	 */
	public static TextureAtlas atlas;
	
	public static SkeletonData skeleton;
	
	/**
	 * Static, and reset to 50 by every constructor. It is the height added above the products bone
	 * when extraActor is placed.
	 */
	public static float itemOffsetY;
	
	public BaseStoreScreen owner;



	/**
	 * The index of each name matches the state numbers used in this code: 0 when created, 2 when
	 * tapped, and 3 when HatShop handles back.
	 */
	public static final String[] animationNames = { "entry", "idle", "clicked", "exit" };
	
	
	/**
	 * Index 0 is null, which clears the equip slot.
	 */
	public static final String[] equipSlotNames = { null, "equippedGreen","availableYellow" };
	
	/**
	 * updateSlots uses indexes 0 to 3 for buy/upgrade art, 4 and 5 for done states, and 6 and 7
	 * for Android unlock art.
	 */
	public static final String[] purchaseSlotNames = {
		"buyGreen", "upgradeGreen", "buyGray", "upgradeGray",
		"purchasedYellow", "upgradedYellow", "unlockGrey", "unlockGreen",
	};
	
	
	
	public Bone headerLabel;
	
	public Bone productsLabel;

	public Bone descriptionLabel;
	
	public Scene extraActor;
	
	public Bitmap previewImage;
	
	public TextBlock levelText, descriptionText,statusText;
	
	/**
	 * Last result of statusFor: upgrade status, item status, purchase state.
	 */
	public int[] statusCodes;
	
	public Scene skeletonActor;
	
	public boolean unlocked;
	
	public float statusScale;
	
	public int statusWidth;
	
	public int extraSlot;
	
	public String itemKey;
	
	public String[] levelNames;
	
	public Point tryNowOffset = new Point();
	
	public Point imagePosition = new Point();
	
	/**
	 * Extra shift added to the preview image position; it stays zero unless it is set.
	 */
	public Point labelOffset = new Point();
	
	public Point previewScale = new Point();
	
	public Point unusedPosition = new Point();
	
	public Point unusedOffset = new Point();
	
	public Point descriptionPosition = new Point();
	
	public Point descriptionOffset = new Point();
	
	public Point statusPosition = new Point();

	/** Category name of a store tab. */
	public String category;

	/** Gap set on the store tabs. */
	public float gap;

	/** Name of the try-now animation of a hat item. */
	public String tryNowSkeletonName;

	

	
	public StoreItem(int id) {
		super(id);
		// Every construction calls loadAssets, which loads only while the static atlas is null, so
		// an item created after releaseFrames reads the files again.
		itemOffsetY = 50f;
		statusScale = 0.57f;
		statusWidth = 150;
		
		loadAssets();
	}
	
	
	/**
	 * Builds a panel centred at (x, y) with an optional static preview. A non-null listener must
	 * implement PurchaseCallback, because it is cast to that type.
	 */
	public static StoreItem create(int id, float x, float y, BaseStoreScreen listener, Bitmap previewImage, String[] levelNames, String itemKey) {
		StoreItem item = new StoreItem(id);
		item.setAnimationNames(animationNames);
		item.scene = new Scene(item, atlas, skeleton);
		// Android shows the "panal" attachment in the palette slot; other platforms show
		// "palette".
		if(PlatformService.isAndroid()) {
			item.scene.drawable.setAttachment("palette", "panal");	
		}
		else {
			item.scene.drawable.setAttachment("palette", "palette");
		}
		
		
		
		// The scene is advanced once before its skeleton goes to the hit-box list and the item is
		// centred.
		item.scene.update();
		
		
		
		item.hitBoxes = new ListPanel(item.scene.drawable);
		
		item.setCenter((int) x, (int) y);
		
		if (listener != null) {
			item.listener = (PurchaseCallback) listener;
			
			item.owner = listener;
		}
		
		item.previewImage = previewImage;
		item.headerLabel = item.scene.drawable.findBone("header");
		item.productsLabel = item.scene.drawable.findBone("products");
		item.setState(0);
		
		
		GameAssets.loadStoreStars();
		// Each item gets its own star scene from shared star data, looping "stars"; refresh keeps
		// it 30 below the panel.
		item.skeletonActor = new Scene(item,GameAssets.storeStarsAtlas, GameAssets.storeStarsSkeleton);
		
		item.skeletonActor.playClip("stars", true);
		
		item.unlocked = ItemStore.isLocked(id);
		
		item.descriptionLabel = item.scene.drawable.findBone("description");
		
		item.itemKey = itemKey;

		item.levelNames = levelNames;

		
		item.statusText = new TextBlock(GameManager.storeFont, item.statusWidth, 100, itemKey, item.statusScale);
		item.statusText.setAlign(1);
		// refreshLabels must come before refresh, because refresh reads levelText whenever a
		// "description" bone exists.
		item.refreshLabels();
		
		// Each call either advances one frame or, while a start delay is pending, takes about
		// 16.67 off that delay.
		item.refresh();
		item.refresh();
		item.refresh();
		return item;
	}
	
	
	public void hideTryNowButton() {

		// Only the first AimAssist target registered for this skeleton is removed. Any exception
		// from the lookup is printed and ignored, so the attachments below are still cleared.
		try{
			if(scene!=null) {
				if(shapesOf(scene.drawable)!=null) {
					AimAssist.removeTarget(shapesOf(scene.drawable).get(0));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		if (scene != null) {
			scene.drawable.setAttachment("TryNow_button", null);
			scene.drawable.setAttachment("Flare7", null);
		}
	}

	/**
	 * The AimAssist targets made from the skeleton's bounding boxes, in registration order, or null
	 * when none is registered.
	 */
	public static ObjectList<Viewport> shapesOf(Skeleton skeleton) {
		ObjectList<Viewport> shapes = null;
		// Matches by reference to the given skeleton. If AimAssist.targets is null, the loop ends
		// at once.
		for (int i = 0; AimAssist.targets != null && i < AimAssist.targets.size(); i++) {
			Viewport target = AimAssist.targets.get(i);
			if (target instanceof PolygonSprite && ((PolygonSprite) target).shapeSource == skeleton) {
				if (shapes == null) {
					shapes = new ObjectList<Viewport>();
				}
				shapes.add(target);
			}
		}
		return shapes;
	}

	public void showTryNowButton() {
		// The button and its flare are shown together, and hideTryNowButton clears both.
		scene.drawable.setAttachment("TryNow_button", "TryNow_button");
		scene.drawable.setAttachment("Flare7", "Flare7");

	}




	public static void loadAssets() {
		if (atlas == null) {
			atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/palette/skeleton.atlas");
			SkeletonJson reader = new SkeletonJson(atlas);
			reader.setScale(1f);
			skeleton = reader.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/palette/skeleton.json"));
		}
	}
	
	public int[] statusFor(int id) {
		int[] out = new int[3];
		
		out[0] = ItemStore.getUpgradeStatus(id);
		out[1] = ItemStore.getItemStatus(id);
		out[2] = ItemStore.getPurchaseState(id);
		
		return out;
	}
	
	@Override
	public void draw(SpriteBatch g) {
		// An item still waiting out its start delay draws nothing.
		if (delay > 0) return;
		
		// Later draws land on top: panel, stars, preview, hit boxes, extra actor, level text, then
		// status text.
		Scene.draw(g, scene.drawable);
		
		if (skeletonActor != null) {
			Scene.draw(g,skeletonActor.drawable);
		}
		
		if (previewImage != null) {
			// The preview is drawn around its own centre, unrotated, with the products bone's
			// scale.
			Bitmap.drawTransformed(g, previewImage, imagePosition.x, imagePosition.y,
				previewImage.getWidth()/2, previewImage.getHeight()/2,
				0, previewScale.x, previewScale.y);
		}
		
		hitBoxes.draw(g, Point.ORIGIN);
		
		
		if(extraActor != null) {
			Scene.draw(g, extraActor.drawable);
		}

		// Items with a negative id get no descriptionText, so their level text is never drawn.
		if(descriptionText!=null ) {
			// levelText is drawn at descriptionPosition, which refresh updates only when the
			// skeleton has a "description" bone.
			levelText.drawLines(g, descriptionPosition.x,descriptionPosition.y);
		}	
		
		if (statusText != null) {
			statusText.drawLines(g,statusPosition.x,statusPosition.y);
		}
	
	}
	
	@Override
	public void releaseFrames() {
		// This nulls the points that refresh and draw write to and read, so the item must not be
		// refreshed or drawn afterwards.
		statusCodes = null;
		imagePosition=null;
		previewScale=null;
		statusPosition=null;
		unusedPosition=null;
		labelOffset=null;
		
		if (skeletonActor != null) {
		skeletonActor.dispose();
		}
		skeletonActor = null;
		// The atlas is static, so this disposes it for every other item too; their own calls then
		// find it null.
		if(atlas!=null) {
			atlas.dispose();	
		}
		
		atlas = null;
		skeleton = null;


		tryNowOffset = null;
		
		headerLabel = null;
		
		productsLabel = null;
		
		descriptionLabel = null;
		


		
		
		if(extraActor != null) {
			
			extraActor.dispose();
		}
		extraActor = null;
		
		if(previewImage!=null) {
			
			previewImage.flush();	
		}
		
		previewImage = null;
		
		
		levelText = null;
		descriptionText = null;
		statusText = null;
				
		itemKey = null;
		levelNames = null;
	
	}
	
	@Override
	public void onRelease() {
		super.onRelease();
		
		// Id 206 skips the popup screen: the purchase starts at once, with a popup built to go
		// with it. Other ids need an owner. With level names, the popup gets descriptionText and a
		// copy of levelText; without them, it gets only the id and owner.
		if (id2 != 206) {
			
			if (owner != null) {
				
				if(levelNames!=null && levelNames.length > 0) {
					StoreScreen.setSubScreen(StorePurchasePopup.createWithMessages(this.id2, this.owner, descriptionText, levelText.clone()));
					
				} else {
					StoreScreen.setSubScreen(StorePurchasePopup.create(this.id2, this.owner));
				}
				
				SceneRenderer.useAltRender = true;
				AimAssist.setTargetName("boundingbox");
			}
		} else {
			ItemStore.purchaseItem(this.id2, StorePurchasePopup.createWithMessages(id2, owner, descriptionText, levelText.clone()));
		}
		
		
	}
	
	
	@Override
	public void refresh() {
		
		// count down the start delay by one 60 fps frame
		if (this.delay > 0) {
			this.delay -= 16.6666f;
			return;
		}
		
		// The mode bits choose what the clock drives: 4 sets the root bone position, 8 the root
		// bone scale, and 0x10 the whole skeleton's scale from the pose value. Bits combine; for
		// example, mode 12 both moves and scales the root bone.
		if (mode != 0 && clock != null) {
			if ((mode & 4) != 0) {
				scene.drawable.getRootBone().setPosition(clock.getOffsetX(), clock.getOffsetY());
			}
			if ((mode & 8) != 0) {
				scene.drawable.getRootBone().setScale(clock.getScale());
			}

			if ((mode & 0x10) != 0) {
				float scale = clock.getPose().getValue();
				scene.drawable.setScale(scale, scale);
			}
		}
		
		if(previewImage !=null) {
			// Centres the preview horizontally on the products bone and shifts it by a quarter of
			// its height. Example: bone x 40, scene x 300 and width 120 give 300 + 40 − 60 = 280,
			// plus labelOffset.x.
			imagePosition.x = productsLabel.getX()+scene.drawable.getX() - (previewImage.getWidth()/2) + labelOffset.x;
			imagePosition.y = -productsLabel.getY()+ scene.drawable.getY() - (previewImage.getHeight()/4) + labelOffset.y;
			previewScale.x = productsLabel.getScaleX();
			previewScale.y = productsLabel.getScaleY();	
		}	
		
		if (extraActor != null) {
			extraActor.update();
			// The actor is placed itemOffsetY from the products bone and scaled with it, so it
			// follows the panel animation.
			extraActor.drawable.setPosition(productsLabel.getX()+scene.drawable.getX(),
				-productsLabel.getY() + scene.drawable.getY() + itemOffsetY);
			
			extraActor.drawable.getRootBone().setScale(productsLabel.getScaleX(), productsLabel.getScaleY());
		}
		
		if (skeletonActor != null) {
			skeletonActor.drawable.setPosition(scene.drawable.getX(),
				scene.drawable.getY() - 30f);	
			
			skeletonActor.update();
		}
		
		
		// While lastAnimation is 9999 the scene is not advanced and the status text keeps its last
		// position.
		if (lastAnimation != 9999) {
			// When the scene's animation finishes, update returns true and onAnimationEnd receives
			// the animation id.
			if (scene.update()) {
				onAnimationEnd(scene.animationId);
			}
			
			// Hit boxes are re-read after each pose change, so taps match the animated panel.
			hitBoxes.attach();
			
			// The caption sits at the header bone, shifted left by half of statusText.height, with
			// 25 added to its y.
			statusPosition.x = headerLabel.getX() + scene.drawable.getX() - statusText.height / 2;
			
			statusPosition.y = -headerLabel.getY()+ scene.drawable.getY() + 25f;
		}
		
		if(descriptionLabel != null) {
			// Level text follows the description bone plus descriptionOffset, with 20 added to y.
			// Its charScale tracks the bone's x scale, so the text grows and shrinks with the
			// panel.
			descriptionPosition.x = descriptionLabel.getX() + scene.drawable.getX() - (levelText.height / 2) + descriptionOffset.x;
			descriptionPosition.y = -descriptionLabel.getY() + scene.drawable.getY() + descriptionOffset.y + 20f;

			levelText.charScale = descriptionLabel.getScaleX();
		}
		
	}
	
	public void refreshLabels() {
		 
		 
		// A negative id means no purchasable item: both slots are cleared, the level text is empty
		// and descriptionText stays null.
		if (id2 < 0) {
			scene.drawable.setAttachment("equipSlot", null);
			scene.drawable.setAttachment("purchaseSlot", null);
			
			// levelText is still built, so that refresh has a text to measure when the description
			// bone exists.
			levelText = new TextBlock(GameManager.storeFont, 150, 150, "", 1f);
			
			hideTryNowButton();
			
			return;	
		}
		
		statusCodes = statusFor(id2);
		String priceText=ItemStore.getPriceText(id2)+"";
		
		
		// level is one above ItemStore's level and picks the description, clamped to the last
		// name. With three names, a stored level of 1 picks the third name, and a stored level of
		// 4 still picks the third.
		int level = ItemStore.getLevel(id2) + 1;

		String description ="";
		
		if(levelNames!=null&&levelNames.length > 0) {
			if(level >= levelNames.length) {
				
				description = description + levelNames[levelNames.length - 1];
			}
			else {
				
				description = description + levelNames[level];
			}
		}
			 
			 statusText.clear();
			
			descriptionText=	new TextBlock(GameManager.storeFont, 300, 140, description, 0.7f ); 
		 
			 descriptionText.setAlign(1);
		
			String levelCost = "";

		// Upgrade status 2 shows "Level:" with level + 1, or with just level when the price
		// contains "-1". For example, stored level 2 with price "500" gives "Level:4\nCost:500".
		// Any other status starts with " \n".
		if (statusCodes[0] == 2) {

			if (!priceText.contains("-1")) {
				
				levelCost = levelCost + ("Level:" + (level + 1) + "\n");
			} else {
				levelCost = levelCost + ("Level:" + (level) + "\n");
			}

		} else {
			levelCost = levelCost + ("" + " \n");
		}
		
		// A price containing "-1" adds no cost line. A price of " " replaces the whole text with
		// one space, and "Free" replaces it with a newline and the price; any other price is
		// appended after "Cost:".
		if (!priceText.contains("-1")) 
		{
			//cost
			if (priceText.equalsIgnoreCase(" ")) {
				levelCost = " ";
			} else if (priceText.equalsIgnoreCase("Free")) {
				levelCost = "\n" + priceText;
			} else {
				levelCost = levelCost + ("Cost:" + priceText);
			}
		} 
		
		levelText =  new TextBlock(GameManager.storeFont, 150, 150, levelCost, 0.9f);
		
		
		// If the text wraps to more than two lines at scale 0.9, it is rebuilt once at 0.8 and not
		// checked again.
		if(levelText.lines.size()>2){
			
			levelText =  new TextBlock(GameManager.storeFont, 150, 150, levelCost, 0.8f);
		}
		
		 levelText.setAlign(1);
  
		
     updateSlots();
	
	}
	
	
	public final void updateSlots() {
		
		// The order matters. The first switch fills purchaseSlot from codes 0 and 1 and hides
		// try-now in every branch. The second switch, on purchase state, may then clear
		// purchaseSlot, and it is the only place that shows try-now. Id 206 overrides both. Codes
		// outside 0 to 2 leave the slots as they were.
		statusCodes = statusFor(id2);
		
		switch (statusCodes[0]) {
		
			case 0:	
			case 1:
			
				switch (statusCodes[1]) {
					// Item status 2 gives purchasedYellow; 1 gives grey buy art (unlockGrey on
					// Android); 0 gives green (unlockGreen on Android).
					case 2:
						scene.drawable.setAttachment("purchaseSlot", purchaseSlotNames[4]);
						
						hideTryNowButton();
						break;
						
					case 1:
							if (PlatformService.isAndroid()) {
								scene.drawable.setAttachment("purchaseSlot", purchaseSlotNames[6]);								
							} else {
								scene.drawable.setAttachment("purchaseSlot", purchaseSlotNames[2]);
								
							}						
							
							hideTryNowButton();
							break;
						
					case 0:
						if (PlatformService.isAndroid()) {
						scene.drawable.setAttachment("purchaseSlot", purchaseSlotNames[7]);
						} else {
							scene.drawable.setAttachment("purchaseSlot", purchaseSlotNames[0]);
						}
						
						hideTryNowButton();
						
						break;
				}
				
				break;
				
			// Upgrade status 2 uses the upgrade art instead: 2 gives upgradedYellow, 1
			// upgradeGray, 0 upgradeGreen.
			case 2:
					hideTryNowButton();
					
					switch (statusCodes[1]) {
							case 2:	
								scene.drawable.setAttachment("purchaseSlot", purchaseSlotNames[5]);
								
								break;
						
						case 1:	
							scene.drawable.setAttachment("purchaseSlot", purchaseSlotNames[3]);
							break;
						
						case 0:
								scene.drawable.setAttachment("purchaseSlot", purchaseSlotNames[1]);
								
							break;
					}
				break;
				
		}
		
		switch (statusCodes[2]) {
			
			// Purchase state 0 clears the equip slot through the null at index 0. Try-now shows
			// only on Android, and only when GameManager.tryNowDisabled is false.
			case 0:
				scene.drawable.setAttachment("equipSlot", equipSlotNames[0]);
				
				if (PlatformService.isAndroid() && !GameManager.tryNowDisabled) {
					showTryNowButton();
				}
				
				break;
				
			// On Android, states 1 and 2 clear both badges; elsewhere they show equippedGreen or
			// availableYellow.
			case 1:
				if (PlatformService.isAndroid()) {
					scene.drawable.setAttachment("equipSlot", null);
					scene.drawable.setAttachment("purchaseSlot", null);
				
					hideTryNowButton();
				} else {
					scene.drawable.setAttachment("equipSlot", equipSlotNames[1]);
				
					hideTryNowButton();
				}
				
				break;
			case 2:
				if (PlatformService.isAndroid()) {
					scene.drawable.setAttachment("equipSlot", null);
					scene.drawable.setAttachment("purchaseSlot", null);
				
					hideTryNowButton();
				} else {
					scene.drawable.setAttachment("equipSlot", equipSlotNames[2]);
				
					hideTryNowButton();
				}
				
				break;
		}
		
		// Id 206 always shows "watch" in the purchase slot, whatever the codes.
		if (id2 == 206) {
			scene.drawable.setAttachment("purchaseSlot", "watch");
			
			hideTryNowButton();
		}
	}
	
	
	/**
	 * The first create has already run refresh before extraActor is assigned, so the actor is
	 * positioned here the same way refresh does it. extraSlot is then looped as its animation.
	 */
	public static StoreItem create(int id, float x, float y, BaseStoreScreen listener, Scene extra, int extraSlot, String[] levelNames, String itemKey){
		
		StoreItem button = create(id, x, y, listener, null, levelNames, itemKey);
		button.extraActor = extra;
		
		button.extraSlot = extraSlot;
		if(button.extraActor !=null) {
			
			button.extraActor.drawable.setPosition(button.productsLabel.getX() + button.scene.drawable.getX(), -button.productsLabel.getY() + button.scene.drawable.getY()+itemOffsetY);
			button.extraActor.setAnimation(extraSlot,true);	
		}
		
		
		return button;
	
	}
	
	

	
	@Override
	public boolean contains(int x, int y) {

		boolean tryNowHit = "tryNowBox".equals(hitBoxes.textAt(x, y));
		// A try-now hit on Android with vibrationOn never returns true. An item whose level equals
		// its tier count is ignored; if that lookup throws, the item counts as not maxed.
		if (tryNowHit && PlatformService.isAndroid() && app.game.core.GameManager.vibrationOn) {

			try {
				if (ItemStore.getItem(id2).getLevel() == ItemStore.getItem(id2).getTierCount()) {
					return false;
				}
			}catch(Exception e) {
			}

			GameManager.playClickSound();

			// video1 is tried before video2. Either one records id2 in pendingScreen and passes
			// itemKey, with null turned into "".
			if (AdManager.isAdReady("video1")) {
				GameManager.pendingScreen = id2;


				if (itemKey==null) {

					itemKey = "";
				}

				GameManager.showRewardedAd(null, "characterSelect", itemKey);

				return false;			}

			else if(AdManager.isAdReady("video2")) {
				GameManager.pendingScreen = id2;


				if (itemKey==null) {

					itemKey = "";
				}

				GameManager.showRewardedAd(null, "characterSelect", itemKey);

				return false;
			}
			else {
				// With no video ready, starts loading one that is not already loading and shows
				// the alert.
				if (!AdManager.isAdLoading("video1")) {
					AdManager.loadAd("video1");
				}
				else if (!AdManager.isAdLoading("video2")) {
					AdManager.loadAd("video2");
				}
				PlatformService.showAlert("No Video", "Sorry No Video Available try after sometime");
			}
			return false;
		}
		
		boolean buttonSelected = "boundingbox".equals(hitBoxes.textAt(x, y));
		
		if (buttonSelected) {
			// State 2 is the "clicked" index in animationNames.
			setState(2);
			
			GameManager.playClickSound();
		}
		
		if (buttonSelected) {
			return buttonSelected;
		}
		
		// This is true only for a try-now hit outside the Android/vibration branch above.
		return (tryNowHit);
	}
}
