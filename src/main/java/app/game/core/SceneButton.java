package app.game.core;

import app.core.PlatformService;
import app.core.ProgressListener;
import app.core.Scene;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Before positioning or animation handling, scene, hitBoxes and animationIds must be set.
 */
public class SceneButton extends Sprite implements ProgressListener {


		
	public short mode = 0;
	public int[] animationIds;
	public ListPanel hitBoxes ;
	public int buttonState;
	public int lastAnimation;
	public Scene scene;
	public String label;
	public Timer clock;
	public float delay = 0.0f;
	
	
	public int[] setAnimationNames(String[] names) {
		
		// names needs at least four entries. A null name becomes 9999, which playAnimation treats as
		// "hide the node".
		animationIds = new int[] {
			names[0]!=null?PlatformService.idOf(names[0]):9999,
			names[1]!=null?PlatformService.idOf(names[1]):9999,
			names[2]!=null?PlatformService.idOf(names[2]):9999,
			names[3]!=null?PlatformService.idOf(names[3]):9999
		};

		return animationIds;
	}
	
	
	@Override
	public void setCenter(float x, float y) {
		
	
		this.x=x;
		this.y=y;
		
		// The node moves first and hitBoxes are refreshed before the bounds are read back from them.
		scene.drawable.setPosition(x, y);
		
		hitBoxes.attach();
		
		
		this.left = (int) hitBoxes.getMinX();
		this.right = (int) hitBoxes.getMaxX();
		this.top = (int) hitBoxes.getMinY();
		this.bottom = (int) hitBoxes.getMaxY();
	}
	
	
	public void move(float x, float y) {
		
		
		// The move is relative to the current centre.
		setCenter(this.x+x, this.y+y);
	}
		

	@Override
	public int getId() {
		
		return id2;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}


	public int getButtonState() {

		return buttonState;
	}
	
	
	
		public SceneButton( int id) {
		super(id);

	}


	@Override
	public void onAnimationEnd(int animationId) {

	// Branches are tested in index order, so when two frame ids are equal (for example two 9999
	// entries), the earlier branch wins.
	if(animationId==animationIds[0]) setState(1);
	else if(animationId==animationIds[1]) {
		// animationIds[1] leaves the state unchanged
	} 
	
	else if(animationId==animationIds[2]) {
		
		 // The listener is told before the state resets to 1 and before onRelease runs.
		 if(listener!=null)listener.onPurchaseFailure(this);	setState(1);
			onRelease();
			
		}else if(animationId==animationIds[3]) {
				
				 if(listener!=null)listener.onPurchaseSuccess(this);
					
					
				}

}
			
			
	
	public void refresh() {
		
		throw null;
			
		}

		public void setState(int state) {
			
			this.buttonState = state;
			
			// Any state outside 0–3 is stored in buttonState but changes no frame. Only state 1
			// passes true to playAnimation.
			switch(state) {
			
			case 0:
				playAnimation(animationIds[0], false);break;
			case 1:
				playAnimation(animationIds[1], true);break;
			case 2:
				playAnimation(animationIds[2], false);break;
			case 3:
				playAnimation(animationIds[3], false);break;
			
			
			
			
			}
			
		}

	
	
		public final void playAnimation(int animationId,boolean loop) {

			// 9999 marks a missing frame name: hide the node instead
			if(animationId==9999) scene.visible = false;
			else  scene.setAnimation(animationId, loop);
			
			// The 9999 sentinel is recorded here too.
			lastAnimation=animationId;
			
		}

		@Override
		public void onProgress(int code, float progress, String message) {

			
			
		}


	

	@Override
	public void nextFrame() {}

	public void onRelease() {
				
	}


	@Override
	public boolean contains(int x, int y) {
		throw null;
	}


	@Override
	public void draw(SpriteBatch g) {
		throw null;
	}


	@Override
	public void releaseFrames() {
		throw null;
	}
	
}
