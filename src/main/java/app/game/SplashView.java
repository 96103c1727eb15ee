/*
 * Shows the logo centred on screen until more than 4000 ms have passed since construction. It then
 * leaves for scene 213 if GameManager.skipIntro is set, raising skipToPlay first, or for scene 201
 * otherwise.
 */
package app.game;

import app.core.Bitmap;
import app.core.PlatformService;
import app.game.core.GameCanvas;
import app.game.core.RenderQueue;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SplashView extends GameCanvas {
	public Bitmap logoImage;
	public long startTime;

	public SplashView() {
		RenderQueue.enabled = true;
		logoImage = new Bitmap("/Images/GUI/SplashView/company_logo.png");
		startTime = PlatformService.currentTimeMillis();

		AimAssist.stopAiming();
	}


	@Override
	public void draw(SpriteBatch g, float deltaTime) {

		Bitmap.drawAt(g, logoImage, (app.game.core.GameManager.screenWidth / 2) - (logoImage.getWidth() / 2), (app.game.core.GameManager.screenHeight / 2) - (logoImage.getHeight() / 2));

	}
	@Override
	public void onAction(int action) {

	}

	@Override
	public void onKeyPressed(int k) {

	}

	@Override
	public void onKeyReleased(int k) {

	}

	@Override
	public void onPointerDragged(int pointerId, int x, int y) {

	}

	@Override
	public void onPointerPressed(int pointerId, int x, int y) {

	}

	@Override
	public void onPointerUp(int pointerId, int x, int y) {

	}

	@Override
	public void onTextReceived(String text) {

	}

	@Override
	public void onTextSent(String text) {

	}

	@Override
	public void onShow() {

		logoImage = null;
	}

	@Override
	public void onBack() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * Static flag raised just before jumping straight to scene 213; nothing in this class clears
	 * it.
	 */
	public static boolean skipToPlay;

	@Override
	public void onUpdate() {

		// For example, if the view was built at t = 10000 ms, an update at t = 14001 switches
		// scene, while one at exactly 14000 does not.
		if (PlatformService.currentTimeMillis() - startTime > 4000) {
			if (GameManager.skipIntro) {
				skipToPlay = true;
				GameManager.changeScene(213);
				return;
			}


			try {


				// An exception here is printed and swallowed; the time check still holds, so a
				// later onUpdate tries again.
				GameManager.changeScene(201);
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	@Override
	public void drawOverlay(SpriteBatch g) {

	}

}
