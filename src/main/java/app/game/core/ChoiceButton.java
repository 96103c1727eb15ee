/*
 * Draws one dialog button as a tinted nine-patch with a centred text label, and runs its own
 * fade-in and exit animation. Each draw call first advances the fade, so the owning dialog only
 * has to call draw every frame. startExit begins a ten-frame fade-out. After that the button
 * reports its index to the game screen under the dialog's layer and removes the dialog from the
 * current canvas. The Viewport methods report its centre and scaled size, and ChoiceDialog hands
 * the buttons to AimAssist as Viewport objects.
 */
package app.game.core;

import app.core.GameApp;
import app.game.Viewport;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import org.json.JSONArray;

public class ChoiceButton implements Viewport {
	public Sprite bounds;
	public int index;
	public TextBlock label;
	public ChoiceDialog parentDialog;
	public float patchScaleY;
	public float patchScaleX;
	public float scale;
	public float scaleX;
	public float scaleY;
	public boolean exiting;
	public int ticks;
	public NinePatchDrawable skin;
	public int alpha;
	public Color tint;

	public JSONArray actions;


	public ChoiceButton(int id, String text, Sprite bounds, NinePatchDrawable skin, ChoiceDialog dialog, JSONArray actions) {
		this.patchScaleY = 0.0f;
		this.patchScaleX = 0.0f;
		this.exiting = false;
		this.ticks = 0;
		this.scale = 1.0f;
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.tint = new Color(Color.WHITE);
		this.index = id;
		this.bounds = bounds;
		this.skin = skin;
		// The label wraps to the button's width and is drawn at the bounds' position, which is the
		// button's centre.
		this.label = new TextBlock(Assets.dialogFont, bounds.width, text, 1, 1, 0.55f, 5, null, null);
		this.parentDialog = dialog;
		this.actions = actions;
	}

	public void draw(SpriteBatch graphics) {
		updateFade();
		// ticks only advances after startExit, and alpha drops by 15 per frame, so a fully
		// faded-in button is at 105 when ticks reaches 10.
		if (this.exiting) {
			this.ticks += 1;
			this.alpha -= 15;
		}

		if (this.ticks == 10) {
			this.ticks = 0;
			this.notifyRemoved();
			GameManager.currentCanvas.removeChild(this.parentDialog);
		}

		this.tint.a = (float) this.alpha / 255.0f;
		NinePatchDrawable tinted = this.skin.tint(this.tint);
		// bounds holds the centre point, so half the size is subtracted to get the corner passed
		// to the nine-patch.
		float x = this.bounds.getX() - (this.bounds.width / 2);
		float y = this.bounds.getY() - (this.bounds.height / 2);
		int width = this.bounds.width;
		tinted.draw(graphics, x, y, (float) (width / 2), (float)(this.bounds.height / 2), (float)(width), (float)(this.bounds.height), this.patchScaleX, this.patchScaleY, 0.0f);
		this.label.drawRuns(graphics, this.bounds.getX(), this.bounds.getY(), this.scale, 255, 255, 255, 255);
	}

	public final void notifyRemoved() {
		// The index is the button's position in the dialog's row, starting at 0.
		GameApp.instance.gameScreen.userSelectionReceived(this.parentDialog.layer, this.index);
	}

	public void startExit() {
		this.exiting = true;
		this.patchScaleX = 1.2f;
		this.patchScaleY = -1.2f;
	}

	/**
	 * The patch scales move toward 1 and -1 by a constant step. startExit sets them past those limits,
	 * so they stop changing. Alpha fades in by 15 from 0 and reaches 255 after 17 frames.
	 */
	public final void updateFade() {
		if (this.patchScaleX < 1.0f) {
			this.patchScaleX += MathUtil.lerp(0.0f, 0.95f, 0.09f);
		}

		if (this.patchScaleY > -1.0f) {
			this.patchScaleY += MathUtil.lerp(0.0f, -0.95f, 0.09f);
		}

		if (this.alpha < 255 && !this.exiting) {
			this.alpha += 15;
		}
	}

	@Override
	public int getCenterY() {
		return (int) this.bounds.getY();
	}

	@Override
	public void setVisible(boolean visible) {
		// The argument is ignored; any call restores the label scale to 1.
		this.scale = 1.0f;
	}

	@Override
	public int getCenterX() {
		return (int) this.bounds.getX();
	}

	/**
	 * Stores factors that scale getHeight and getScaledWidth, not a position.
	 */
	@Override
	public void setSizeScale(float posX, float posY) {
		this.scaleX = posX;
		this.scaleY = posY;
	}

	@Override
	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public float getHeight() {
		return (this.bounds.getBottom() - this.bounds.getTop()) * this.scaleY;
	}

	@Override
	public float getScaledWidth() {
		return (this.bounds.getRight() - this.bounds.getLeft()) * this.scaleX;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public boolean isHidden() {
		return false;
	}
}
