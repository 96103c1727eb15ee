/*
 * Builds and runs a modal choice panel on top of the current canvas. A constructor measures the
 * title and body, sums the vertical layout into totalHeight and places each button from it. show
 * adds the dialog as a child of GameManager.currentCanvas unless a child with the same layer is
 * already there. Each frame, onUpdate advances the fade, the close icon's scale and an optional
 * countdown, while drawOverlay draws the panel and lets each ChoiceButton run its own animation. A
 * button press starts that button's exit, and the button later removes the dialog; the close icon,
 * back and a timeout remove it at once through close.
 */
package app.game.core;

import app.render.SceneRenderer;
import app.core.Bitmap;
import app.core.GameApp;
import app.core.ObjectList;
import app.game.AimAssist;
import app.game.Viewport;
import app.game.FrameTimer;
import app.game.GameScreen;
import app.game.LevelSelectScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import org.json.JSONArray;

/**
 * A panel centred on screen with a title, a body, a row of buttons and a close icon. Input is
 * ignored until fadeAlpha reaches 255, and every exit reports to gameScreen.userSelectionReceived under
 * this layer id.
 */
public class ChoiceDialog extends GameCanvas {
	public final int panelWidth;
	public final int panelHeight;
	public final int buttonHeight;
	public final int buttonWidth;
	public final int buttonSpacing;
	public final int topPadding;
	public final int titleGap;
	public final int bottomPadding;
	public final int footerHeight;
	public final float smallScale;
	public final int maxLines;
	public final float bodyScale;
	public final float captionScale;
	/**
	 * slide grows each frame until it reaches at least 1 and is used as the close icon's
	 * frameScale. fadeAlpha grows by 15 per frame from 0 to 255 and gates all pointer input.
	 */
	public float slide;
	public float fadeAlpha;
	public ChoiceButton[] buttons;
	public Sprite closeButton;
	public int totalHeight;
	public ObjectList<Viewport> sprites;
	public int contentWidth;
	/**
	 * Null unless assigned from outside; when set, drawOverlay shows the remaining seconds and
	 * onUpdate closes the dialog once it fires.
	 */
	public FrameTimer countdown;

	public TextBlock titleLabel;
	public TextBlock bodyLabel;

	public NinePatchDrawable panelSkin;
	public String[] buttonLabels;
	public NinePatchDrawable buttonSkin;
	public String[] texts;
	public NinePatchDrawable selectedSkin;
	public boolean firstFrame;
	public Color tint;

	public ChoiceDialog(int id, String header, String message, String labels[], String texts[], boolean[] selectedState) {
		panelWidth = (int)(GameManager.screenWidth * 1.0f);
		panelHeight = (int)(GameManager.screenWidth * 1.0F);
		buttonHeight = 55;
		buttonWidth = 300;
		buttonSpacing = 20;
		topPadding = 40;
		titleGap = 75;
		bottomPadding = 40;
		footerHeight = 60;
		smallScale = 0.75f;
		maxLines = 8;
		bodyScale = 0.7f;
		captionScale = 0.55f;
		slide = 0.0f;
		fadeAlpha = 0.0f;
		sprites = new ObjectList<>();
		this.layer = id;
		// The texts field takes the labels argument and buttonLabels takes the texts argument;
		// only labels is used to build the buttons.
		this.texts = labels;
		this.buttonLabels = texts;
		this.tint = new Color(Color.WHITE);
		this.panelSkin = Assets.boxPatch;
		this.buttonSkin = Assets.buttonPatch;
		selectedSkin = Assets.greenButtonPatch;

		contentWidth = (int) MathUtil.clamp(panelWidth, panelHeight, Assets.dialogFont.textWidth(message));

		titleLabel = new TextBlock(Assets.dialogFont, contentWidth, header, 0, 1, 0.7f, 5, null, null);

		bodyLabel = new TextBlock(Assets.dialogFont, (int) ((float) contentWidth * 0.75F), message, 1, 1, 0.55F, 8, null, null);

		// Stacked heights plus footerHeight (60) below the buttons. A title of 30 and a body of 60
		// give 40+30+75+60+40+55+60 = 360.
		totalHeight = topPadding + titleLabel.height + titleGap + bodyLabel.height + bottomPadding + buttonHeight + footerHeight;

		createButtons(labels, selectedState);

		// The close icon is placed 0.65 of its width in from the content's right edge and 0.6 of
		// its height past the panel's starting y; 444 is its sprite id.
		closeButton = Sprite.createImage(444, (int)(GameManager.screenWidth / 2 + contentWidth / 2 - Assets.closeIcon.getWidth() * 0.65f), (int)(GameManager.screenHeight / 2 - totalHeight / 2 + Assets.closeIcon.getHeight() * 0.6f), Assets.closeIcon);
		closeButton.visible = true;
		AimAssist.clearTargets();
		this.firstFrame = true;
		LevelSelectScreen.cursorPending = true;
		AimAssist.resetAimIfIdle();
	}

	/**
	 * Builds buttons from JSON choices, each of which must have a text string and an actions array
	 * that is stored on the button. This constructor sets no closeButton and no selectedSkin, and
	 * does not touch the aim targets or cursor flags.
	 */
	public ChoiceDialog(int id, String header, String message, JSONArray choices, String[] labels) {
		this.panelWidth = (int)((float)GameManager.screenWidth * 1.0F);
		this.panelHeight = (int)((float)GameManager.screenWidth * 1.0F);
		this.buttonHeight = 55;
		this.buttonWidth = 300;
		this.buttonSpacing = 20;
		this.topPadding = 40;
		this.titleGap = 75;
		this.bottomPadding = 40;
		this.footerHeight = 60;
		this.smallScale = 0.75F;
		this.maxLines = 8;
		this.bodyScale = 0.7F;
		this.captionScale = 0.55F;
		this.slide = 0.0F;
		this.fadeAlpha = 0.0F;
		this.sprites = new ObjectList<>();
		this.layer = id;
		this.buttonLabels = labels;
		this.tint = new Color(Color.WHITE);
		this.panelSkin = Assets.boxPatch;
		this.buttonSkin = Assets.buttonPatch;
		this.contentWidth = (int)MathUtil.clamp(this.panelWidth, this.panelHeight, Assets.dialogFont.textWidth(message));
		this.titleLabel = new TextBlock(Assets.dialogFont, this.contentWidth, header, 0, 1, 0.7F, 5, null, null);
		this.bodyLabel = new TextBlock(Assets.dialogFont, (int)((float)this.contentWidth * 0.75F), message, 1, 1, 0.55F, 8, null, null);
		this.totalHeight = this.topPadding
				+ this.titleLabel.height
				+ this.titleGap
				+ this.bodyLabel.height
				+ this.bottomPadding
				+ this.buttonHeight
				+ this.footerHeight;

		// Any exception while reading the choices, including a missing key or a null array,
		// replaces every button built so far with a single Ok button whose actions are null.
		try {
			ChoiceButton[] returnArray = new ChoiceButton[choices.length()];
			this.buttons = returnArray;
			for(int i = 0; i < choices.length(); i++) {

				String text = choices.getJSONObject(i).getString("text");
				// Row centring: for two buttons on an 800-wide screen the row is 2*300+20 = 620
				// wide, so the centres fall at 400-310+150 = 240 and 240+320 = 560.
				returnArray[i] = new ChoiceButton(i, text, Sprite.createText(i, text,
						GameManager.screenWidth / 2
								- (this.buttons.length * this.buttonWidth + (this.buttons.length - 1) * this.buttonSpacing)
								/ 2
								+ i * (this.buttonWidth + this.buttonSpacing)
								+ this.buttonWidth / 2,
						GameManager.screenHeight / 2
								- this.totalHeight / 2
								+ this.topPadding
								+ this.titleLabel.height
								+ this.titleGap
								+ this.bodyLabel.height
								+ this.bottomPadding
								+ this.buttonHeight / 2, this.buttonWidth, this.buttonHeight), this.buttonSkin, this, choices.getJSONObject(i).getJSONArray("actions"));
			}
		} catch (Exception e) {
			ChoiceButton[] fallback = new ChoiceButton[1];
			this.buttons = fallback;
			fallback[0] = new ChoiceButton(0, "Ok", Sprite.createText(0, "Ok",
					GameManager.screenWidth / 2
							- (this.buttons.length * this.buttonWidth + (this.buttons.length - 1) * this.buttonSpacing)
							/ 2
							+ this.buttonWidth / 2,
					GameManager.screenHeight / 2
							- this.totalHeight / 2
							+ this.topPadding
							+ this.titleLabel.height
							+ this.titleGap
							+ this.bodyLabel.height
							+ this.bottomPadding
							+ this.buttonHeight / 2, this.buttonWidth, this.buttonHeight), this.buttonSkin, this, null);

			e.printStackTrace();
		}
		this.firstFrame = true;
	}

	/**
	 * When selected is not null it must have at least as many entries as labels; a true entry
	 * gives that button the green skin.
	 */
	public final void createButtons(String[] labels, boolean[] selected) {
		this.buttons = new ChoiceButton[labels.length];
		for (int i = 0; i < labels.length; i++) {
			NinePatchDrawable skin;
			if (selected == null) {
				skin = this.buttonSkin;
			} else {
				skin = selected[i] ? this.selectedSkin : this.buttonSkin;
			}

			// The y is the panel's start plus every section above the buttons plus half a button.
			// With screenHeight 480, totalHeight 360, a title of 30 and a body of 60, it is
			// 240-180+40+30+75+60+40+27 = 332, where 55/2 truncates to 27.
			Sprite sprite = Sprite.createText(
					i,
					labels[i],
					GameManager.screenWidth / 2
							- (this.buttons.length * this.buttonWidth + (this.buttons.length - 1) * this.buttonSpacing)
							/ 2
							+ i * (this.buttonWidth + this.buttonSpacing)
							+ this.buttonWidth / 2,
					GameManager.screenHeight / 2
							- this.totalHeight / 2
							+ this.topPadding
							+ this.titleLabel.height
							+ this.titleGap
							+ this.bodyLabel.height
							+ this.bottomPadding
							+ this.buttonHeight / 2,
					this.buttonWidth, this.buttonHeight
			);
			this.buttons[i] = new ChoiceButton(i, labels[i], sprite, skin, this, null);
		}
	}

	@Override
	public void drawOverlay(SpriteBatch batch) {
		// Only the panel and the body take fadeAlpha; the info icon, title and close icon are
		// drawn at full opacity, and the buttons use their own alpha.
		this.tint.a = this.fadeAlpha / 255.0f;
		this.panelSkin.tint(this.tint).draw(batch,
				(float)(GameManager.screenWidth / 2 - this.contentWidth / 2),
				(float)(GameManager.screenHeight / 2 - this.totalHeight / 2),
				(float)this.contentWidth,
				(float)this.totalHeight);
		Bitmap.drawTransformed(
				batch,
				Assets.infoIcon,
				GameManager.screenWidth / 16,
				GameManager.screenHeight / 2 - this.totalHeight / 2 + 25,
				Assets.infoIcon.getWidth() / 2,
				Assets.infoIcon.getHeight() / 2,
				0.0F,
				0.4F,
				0.4F);
		this.titleLabel.drawRuns(
				batch,
				GameManager.screenWidth / 1.4F,
				(float)(GameManager.screenHeight / 2
						- this.totalHeight / 2
						+ this.topPadding
						+ this.titleLabel.height / 2
						+ 50),
				1.0F,
				255,
				255,
				255,
				255);
		this.bodyLabel.drawRuns(
				batch,
				(float)(GameManager.screenWidth / 2),
				(float)(GameManager.screenHeight / 2
						- this.totalHeight / 2
						+ this.topPadding
						+ this.titleLabel.height
						+ this.titleGap
						+ this.bodyLabel.height / 2),
				1.0F,
				255,
				255,
				255,
				(int)this.fadeAlpha);

		// A button's draw may remove this dialog from the current canvas once its exit finishes.
		for(ChoiceButton button: buttons) {
			button.draw(batch);
		}

		Sprite closeButton = this.closeButton;
		if (closeButton != null) {
			closeButton.draw(batch);
		}

		if (countdown != null) {
			// The time left is cut to whole seconds for display and placed 0.38 of totalHeight
			// from the vertical centre.
			Assets.dialogFont.drawText("Close in: " + (int)(countdown.getDurationSeconds() - countdown.getElapsedSeconds()) + " seconds",
					batch, GameManager.screenWidth * 0.5f - Assets.dialogFont.textWidth("Close in: " + (countdown.getDurationSeconds() - countdown.getElapsedSeconds()) + "seconds")/2, GameManager.screenHeight * 0.5f + totalHeight * 0.38f);
		}
	}

	@Override
	public void onPointerUp(int pointerId, int x, int y) {
		// Releases during fade-in are dropped, the same gate used for presses and drags.
		if (this.fadeAlpha < 255.0F) {
			return;
		}

		for(ChoiceButton button: buttons) {
			// The choice itself was made on press; a release over a button only switches rendering
			// and moves the aim to the game-over buttons when they exist.
			if (button.bounds.contains(x, y)) {
				SceneRenderer.useAltRender = true;
				AimAssist.setTargetName("boundingbox");
				Viewport gameOverBtns = GameScreen.gameOverButtons;
				if (gameOverBtns != null) {
					AimAssist.switchTarget(gameOverBtns);
				}
			}
		}
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onKeyPressed(int keyCode) {

	}

	@Override
	public void draw(SpriteBatch graphics, float alpha) {

	}

	@Override
	public void onBack() {
		close();
		GameScreen.dialogChanged = true;
	}

	@Override
	public void onTextReceived(String text) {

	}

	@Override
	public void onKeyReleased(int keyCode) {

	}

	@Override
	public void onTextSent(String text) {

	}

	@Override
	public void onAction(int actionCode) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onEnter() {
		// Aim targets are cleared and rebuilt from the buttons on each entry; only the first entry
		// also selects button 0.
		SceneRenderer.renderEnabled = false;
		AimAssist.clearTargets();
		if (this.firstFrame) {
			int i = 0;
			while (i < this.buttons.length) {
				AimAssist.addTargetAndSelect(this.buttons[i], false);
				if (i == 0) {
					AimAssist.switchTarget(this.buttons[i]);
				}
				i++;
			}
			this.firstFrame = false;
			return;
		}
		int i = 0;
		while (i < this.buttons.length) {
			AimAssist.addTargetAndSelect(this.buttons[i], false);
			i++;
		}
	}

	@Override
	public void onUpdate() {
		if (this.slide < 1.0F) {
			this.slide += MathUtil.lerp(0.0F, 0.95F, 0.09F);
		}

		Sprite closeButton = this.closeButton;
		if (closeButton != null) {
			closeButton.frameScale = this.slide;
		}

		if (this.fadeAlpha < 255.0F) {
			// 17 steps of 15 reach exactly 255, after which input is accepted.
			this.fadeAlpha += 15.0F;
		}

		FrameTimer countdown = this.countdown;
		// The timer is stopped before onTimeout, which closes the dialog by default.
		if (countdown != null && countdown.tick()) {
			countdown.stop();
			onTimeout();
		}
	}

	public void onTimeout() {
		close();
	}

	public final void onSelectionChanged() {
	}

	public void close() {
		this.onSelectionChanged();
		GameScreen.dialogChanged = true;
		// -111 is the index reported when no button was chosen; button indices start at 0.
		GameApp.instance.gameScreen.userSelectionReceived(this.layer, -111);
		GameManager.currentCanvas.removeChild(this);
	}

	public boolean isShowing() {
		GameCanvas currentCanvas = GameManager.currentCanvas;
		// With no current canvas this returns true, so show never tries to add to a null canvas.
		if (currentCanvas == null) {
			return true;
		}

		ObjectList<GameCanvas> children = currentCanvas.getChildren();
		for(int i = 0; i < children.size(); i++) {
			// Matching is by layer id, so another dialog with the same id counts as this one
			// showing.
			if (children.get(i).layer == this.layer) {
				return true;
			}
		}

		return false;
	}

	public void show() {
		GameScreen.dialogChanged = true;
		if (!isShowing()) {
			GameManager.currentCanvas.addChild(this);
		}
	}

	@Override
	public void onPointerDragged(int pointerId, int x, int y) {
		if (this.fadeAlpha < 255.0F) {
			return;
		}
	}

	@Override
	public void onPointerPressed(int pointerId, int x, int y) {
		if (this.fadeAlpha < 255.0F) {}
		else {
			for(ChoiceButton choiceButton: buttons) {
				// Every button under the point starts its exit, and the dialog stays until that
				// button's ten-frame fade ends.
				if (choiceButton.bounds.contains(x, y)) {
					choiceButton.startExit();
					GameScreen.dialogChanged = true;
					onSelectionChanged();
				}
			}

			Sprite closeButton = this.closeButton;
			// The close icon is checked after the buttons, so a press over both starts a button
			// exit and also closes at once.
			if (closeButton != null && closeButton.contains(x, y)) {
				this.close();
				GameScreen.dialogChanged = true;
			}
		}
	}
}
