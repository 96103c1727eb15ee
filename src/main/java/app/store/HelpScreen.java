/*
 * Full-screen help view that centres one image and shows a back button unless
 * SplashView.skipToPlay is set. It changes to scene 201 either when back is requested or, with
 * skipToPlay set, once more than 6000 ms have passed since construction.
 */
package app.store;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.core.Bitmap;
import app.core.PlatformService;
import app.game.SplashView;
import app.game.core.GameCanvas;
import app.game.core.GameManager;
import app.game.core.Sprite;

public class HelpScreen extends GameCanvas {
	
	public Sprite backButton;
	/**
	 * Set by the input handlers and consumed in onUpdate, so the scene change always happens from
	 * the update step.
	 */
	public boolean backRequested;
	public Bitmap remoteImage;
	public long createdTime ;
	public HelpScreen() {
		layer = 213;		
		remoteImage = new Bitmap("Images/GUI/HelpView/remote.png");	
		createdTime = PlatformService.currentTimeMillis();
		backButton = Sprite.createImage(101,(int)(0.05f*GameManager.screenWidth), (int)(0.07f*GameManager.screenHeight),
				new Bitmap("Images/GUI/back_button.png"));
	}

	@Override
	public void onShow() {
	}

	@Override
	public void draw(SpriteBatch g, float alpha) {
		Bitmap.drawAt(g,remoteImage, GameManager.screenWidth/2-remoteImage.getWidth()/2, GameManager.screenHeight/2-remoteImage.getHeight()/2);
		
		if(!SplashView.skipToPlay)
			backButton.draw(g);
		
	}

	@Override
	public void onKeyPressed(int key) {
	}

	@Override
	public void onPointerPressed(int p, int x, int y) {
		if (backButton.contains(x, y) ) {
			// While skipToPlay is set the back button is neither drawn nor tappable, though onBack
			// still sets the flag.
			if(!SplashView.skipToPlay)
				backRequested=true;
		}
		
	}

	@Override
	public void onPointerDragged(int x, int y, int p) {
		
	}

	@Override
	public void onBack() {
		backRequested=true;
	}

	@Override
	public void onUpdate() {
		if(PlatformService.currentTimeMillis()-createdTime>6000  && SplashView.skipToPlay){
			// Cleared before the scene change so the timed jump runs once; a screen created at
			// time t fires on the first update after t + 6000.
			SplashView.skipToPlay=false;
			app.game.GameManager.changeScene(201);
		}
		if(backRequested) {
			backRequested = false;
			app.game.GameManager.changeScene(201);
		}
		
	}

	@Override
	public void onTextSent(String t) {
		
	}

	@Override
	public void onTextReceived(String t) {
		
	}

	@Override
	public void onAction(int evtId) {
		
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onKeyReleased(int key) {
		
	}

	@Override
	public void onPointerUp(int pId, int x, int y) {
		
	}

}
