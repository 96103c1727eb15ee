/*
 * Base for the scrolling store pages. It keeps the drag state that subclasses set from pointer
 * events, shifts a row of SceneButton items by the drag delta, and pulls the row back inside a
 * 30-pixel margin. Subclasses supply drawing, input and lifecycle through the abstract methods,
 * and draw forwards to paintScreen. The Spine atlas and skeleton for pop-ups are static, so every
 * page shares one copy.
 */
package app.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import app.core.ProgressListener;
import app.game.AimAssist;
import app.game.GameAssets;
import app.game.core.SceneButton;
import app.game.core.GameCanvas;
import app.game.core.GameEntity;
import app.game.core.GameManager;
import app.game.core.MathUtil;

public abstract class BaseStoreScreen extends GameEntity implements ProgressListener {
	public StoreScreen storeScreen;
	public static TextureAtlas popUpAtlas;
	public static SkeletonData popUpSkeleton;

	public int screenId;
	public final GameCanvas canvas;
	/**
	 * 9999 means no pointer is tracked; subclasses claim a pointer on press only while it holds
	 * this value, and they restore it on release.
	 */
	public int dragPointer = 9999;
	public int margin = 30;
	/**
	 * Sum of the absolute drag offsets since the last press; subclasses treat a release after more
	 * than 10 as a drag, not a tap.
	 */
	public int scrollDistance;
	public float scrollOffset = 0f;
	public int lastDragX;
	
	public BaseStoreScreen(int id,GameCanvas canvas) {
		super(0);
		this.screenId = id;
		this.canvas = canvas;
		AimAssist.enableAssist();		
	}

	public static void setItemOffsets(SceneButton[] items){
		// Index i gets a delay of 50 * (i + 1), so three items get 50, 100 and 150.
		int delay = 50;
		for(int i=0; i<items.length;i++){
			items[i].delay = delay;
			delay+=50;
		}
	}

	public void draw(SpriteBatch g) {
		paintScreen(g);
	}

	public abstract void onPointerDragged(int pointer, int x, int y);

	public abstract void onPointerPressed(int pointer, int x, int y);
	
	public abstract void onPointerReleased(int pointer, int x, int y);

	public abstract void paintScreen(SpriteBatch g);

	public abstract void dispose() ;

	public abstract void onEnter();

	public abstract void update();

	public abstract void refresh();
	
	public abstract void handleBack();

	public abstract void refreshLabels();
	
	public abstract void updateScreen();

	/** Called on the open panel before StoreScreen.setPanel shows another one. */
	public void onExit() {
	}

	public void reset() {
	}

	/**
	 * Queues asset paths on the current canvas; both store pages shown here override this with
	 * their own lists and do not call it.
	 */
	public void preloadImages() {
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/category/Characters.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/category/powerUps.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/category/Utilities.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/category/FruitsPacks.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/category/Parachutes.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/LevelSelectView/block_star.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/LevelSelectView/block_star.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/storeScreen/font/storeFont1.png");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/fruitplus");
		GameManager.currentCanvas.pendingStrings.add("Images/GUI/products/fruitplus_bar");
	}

	@Override
	public String toString(){
		return "Screen: " + screenId;
	}

	public void scrollItems(int x, int y, SceneButton[] items) {
			// smooth the drag delta; large jumps are ignored
			scrollOffset = MathUtil.lerp(scrollOffset, x-lastDragX, 0.5f);
			lastDragX = x;
			
			// Above 100 in either direction, the method returns before any item moves or
			// scrollDistance grows, yet scrollOffset and lastDragX already hold the new values.
			if(Math.abs(scrollOffset)>100)
				return;
			
			scrollDistance += Math.abs(scrollOffset);
			
			for(SceneButton item: items){
				item.move(scrollOffset, 0);
			}
		
	}
	public void applyScrollBounds(SceneButton[] items,float t) {
		// If the offset would push the first item's left edge past x = 30, it is aimed back at 30.
		// A left edge at 50 gives the target -20, which goes to MathUtil.lerp from 0 with factor t
		// and is truncated to int.
		if(items[0].getLeft()+scrollOffset>30){
			scrollOffset = (int) MathUtil.lerp(0, -items[0].getLeft()+30, t);
		}else if(items[items.length-1].getRight()+scrollOffset<GameManager.screenWidth-30){
			scrollOffset = (int) MathUtil.lerp(0, GameManager.screenWidth-items[items.length-1].getRight()-30, t);
		}else{
			// Inside both margins the offset is passed through MathUtil.lerp toward 0 with factor
			// 0.01 and, unlike the two edge branches, keeps its fractional part.
			scrollOffset = MathUtil.lerp(scrollOffset,0, 0.01f);
		}
		
		for(SceneButton item: items){
			item.move(scrollOffset, 0);
		}
	}
	public static void loadPopUps(){
		loadPopUpSkeleton();
	}
	public static void loadPopUpSkeleton(){
		// Loaded once: later calls skip everything while popUpAtlas is non-null.
		if(popUpAtlas==null){
			popUpAtlas = GameAssets.loadAtlas("Images/GUI/storeScreen/popUps/" + "skeleton"+".atlas");
			SkeletonJson json = new SkeletonJson(popUpAtlas);
			json.setScale(1);
			popUpSkeleton = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/popUps/" + "skeleton"+".json"));
		}		
	}
	
}
