/*
 * A canvas with no drawing or input handling. Each update plays a click and switches to scene 200
 * in level mode 602 at level 0, the same start that MainMenuView.goToSurvival performs.
 */
package app.game;

import app.game.core.GameCanvas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ReturnToMenuView extends GameCanvas {


	@Override
	public void draw(SpriteBatch g, float deltaTime) {


	}

	@Override
	public void onTextReceived(String text) {

	}

	@Override
	public void onKeyPressed(int k) {

	}

	@Override
	public void onKeyReleased(int k) {

	}

	@Override
	public void onAction(int action) {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onPointerDragged(int pointerId, int x, int y) {

	}

	@Override
	public void onPointerPressed(int pointerId, int x, int y) {

	}
	@Override
	public void onTextSent(String text) {

	}
	@Override
	public void onPointerUp(int pointerId, int x, int y) {

	}

	@Override
	public void onBack() {

	}

	@Override
	public void onUpdate() {
		// Called from every update, so the scene change is already requested on the first onUpdate
		// call.
		returnToMenu();
	}

	public final void returnToMenu() {
		GameManager.playClickSound();


			GameScreen.levelMode = 602;
			LevelData.setLevel(0);
			GameManager.changeScene(200);

	}



	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}





}
