package app.game;

import app.core.Bitmap;
import app.core.PlatformService;
import app.game.core.GameApp;
import app.game.core.GameCanvas;
import app.game.core.RenderQueue;
import c.a.a.f.a.c_2;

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
	public void draw(c_2 g, float deltaTime) {

		Bitmap bitmap = logoImage;
		Bitmap.drawAt(g, bitmap, (GameApp.screenWidth / 2) - (bitmap.getWidth() / 2), (GameApp.screenHeight / 2) - (logoImage.getHeight() / 2));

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

	public static boolean skipToPlay;

	@Override
	public void onUpdate() {

		if (PlatformService.currentTimeMillis() - startTime > 4000) {
			if (GameManager.skipIntro) {
				skipToPlay = true;
				GameManager.navigateTo(213);
				return;
			}


			try {


				GameManager.navigateTo(201);
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	@Override
	public void drawUnderlay(c_2 g) {

	}

}
