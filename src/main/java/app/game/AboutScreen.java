/*
 * Shows a scrolling credits page over a centred background image. Two string tables are drawn row
 * by row at the same spacing, so row i of each table lands on the same line. The block drifts
 * upward each update and wraps back to the bottom once it has moved far enough. Dragging moves the
 * text directly. Input handlers mostly set flags that onUpdate acts on; only key code 101 leaves
 * at once. A privacy button opens a web page; it is drawn and tappable only while the static
 * showPrivacyButton is set, and a frame timer limits how often it can be tapped.
 */
package app.game;

import app.render.SceneRenderer;
import app.game.core.BitmapFont;
import app.game.core.GameCanvas;
import app.game.core.Point;
import app.game.core.Sprite;
import app.game.Viewport;
import app.core.Bitmap;
import app.support.AppVersion;
import app.game.support.Browser;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AboutScreen extends GameCanvas {
    /**
     * Set by the back action or by a release over the back corner; onUpdate acts on it and then
     * clears it.
     */
    public boolean exitRequested;
    public int textY;
    public int scrollSpeed = 1;
    public int scrollOffset = 0;
    /**
     * Pixels the text moves up per update while no drag is active.
     */
    public int scrollStep = 1;
    /**
     * True from pointer press until pointer release; auto-scroll pauses meanwhile.
     */
    public boolean dragging = false;
    public int dragFrames = 0;
    public int lastTouchX;
    public int lastTouchY;

    /**
     * The 52 title rows and 48 credit rows use one row spacing, so title row i and credit row i
     * share a line. Blank entries in one table leave room for text in the other.
     */
    public String titleLines[][] = {
        { "Skater Kid" },
        { "" },
        { "" },
        { "" },
        { "Copyright 2018" },
        { "Sample Studio" },
        { "" },
        { "" },
        { "Info and Support" },
        { "" },
        { "" },
        { "" },
        { "Privacy Policy" },
        { "" },
        { "" },
        { "Disclaimer" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "Credits" },
        { "" },
        { "Project Lead" },
        { "" },
        { "" },
        { "" },
        { "Programmer" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "Artist" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "Quality Assurance" },
        { "" },
        { "" },
        { "Like us on Facebook" },
        { "facebook.com/SampleStudio" },
        { "" },
        { "" },
        { "Thanks for playing!" }
    };

    public String creditLines[][] = {
        { "" },
        { "" },
        { "Version " + AppVersion.getVersion() },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "www.samplestudio.example" },
        { "support@samplestudio.example" },
        { "" },
        { "" },
        { "www.samplestudio.example/privacy" },
        { "" },
        { "" },
        { "This software is provided without" },
        { "warranty of any kind. Developer" },
        { "will not be liable to any damages or" },
        { "loss relating to your use of this" },
        { "software. Visit www.samplestudio.example" },
        { "for more details." },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "Alex Morgan" },
        { "Jordan Lee" },
        { "" },
        { "" },
        { "Casey Brooks" },
        { "Alex Morgan" },
        { "Riley Adams" },
        { "" },
        { "" },
        { "" },
        { "Taylor Reed" },
        { "Jordan Lee" },
        { "Morgan Hale" },
        { "Jamie Cole" },
        { "Sam Turner" },
        { "" },
        { "" },
        { "Jordan Lee" },
        { "" },
        { "" }
    };

    // assets
    public Bitmap backButton;
    public Bitmap aboutImage;

    public Point backButtonPos;
    public Point privacyButtonPos;
    public Sprite privacyButton;

    public BitmapFont titleFont;
    public BitmapFont bodyFont;

    /**
     * Acts as a cooldown for the privacy button: a tap counts only while the timer is not running,
     * and onUpdate stops it once tick() reports true.
     */
    public FrameTimer ticker;

    public AboutScreen() {
        scrollSpeed = 2;
        // Starting at the screen height puts the first row just below the bottom edge, so the text
        // scrolls in from below.
        scrollOffset = app.game.core.GameManager.screenHeight;

        layer = 206;

        // load assets
        backButton = new Bitmap("/Images/GUI/back_button.png");
        aboutImage = new Bitmap("/Images/GUI/AboutView/about_screen.png");
        backButtonPos = new Point(0, app.game.core.GameManager.screenHeight - backButton.getHeight());

        privacyButtonPos = new Point();
        privacyButtonPos.x = (int) (app.game.core.GameManager.screenWidth * 0.09F);
        privacyButtonPos.y = (int) (app.game.core.GameManager.screenHeight * 0.1F);
        privacyButton = Sprite.createAnimated(13, (int) privacyButtonPos.x, (int) privacyButtonPos.y, new Bitmap("Images/GUI/AboutView/privacySetting.png"), 100.0F, 100.0F);

        titleFont = GameManager.aboutFont;
        bodyFont = GameManager.scoreFont;

        // Started here, so privacy taps are refused until the first tick completes.
        ticker = new FrameTimer(2.0F);
        ticker.start();

        new Thread(new ValidationTask(this)).start();
        SceneRenderer.useAltRender = true;
        AimAssist.setCursor(backButton);
    }

    @Override
    public void draw(SpriteBatch g, float dt) {
        // background
        Bitmap.drawAtInt(g, aboutImage, app.game.core.GameManager.screenWidth / 2 - aboutImage.getWidth() / 2, (app.game.core.GameManager.screenHeight / 2) - aboutImage.getHeight() / 2);

        // draw title text
        for (int i = 0; i < titleLines.length; i = i + 1) {
            if (titleLines == null) {
                return;
            }
            // Rows are one and a half line heights apart in integer maths. With a line height of
            // 20, each row is 20*3/2 = 30 pixels down, so row 4 sits at scrollOffset + 120.
            textY = ((scrollOffset) + titleFont.getLineHeight() * 3 / 2 * i);
            // On screens narrower than 200 pixels, the centring width is measured on the
            // upper-case text that is drawn. Otherwise it is measured on the original text.
            if (app.game.core.GameManager.screenWidth < 200) {
                titleFont.drawText(titleLines[i][0].toUpperCase(), g, app.game.core.GameManager.screenWidth / 2 - this.titleFont.textWidth(titleLines[i][0].toUpperCase()) / 2, textY);
            } else {
                titleFont.drawText(titleLines[i][0].toUpperCase(), g, app.game.core.GameManager.screenWidth / 2 - this.titleFont.textWidth(titleLines[i][0]) / 2, textY);
            }
        }
        // draw credit lines
        for (int i = 0; i < creditLines.length; i = i + 1) {
            if (creditLines == null) {
                return;
            }
            // Uses the title font's line height, not the body font's, so credit rows line up with
            // title rows.
            int lineY = ((scrollOffset) + titleFont.getLineHeight() * 3 / 2 * i);
            if (app.game.core.GameManager.screenWidth < 200) {
                bodyFont.drawText(creditLines[i][0].toUpperCase(), g, app.game.core.GameManager.screenWidth / 2 - bodyFont.textWidth(creditLines[i][0].toUpperCase()) / 2, lineY);
            } else {
                bodyFont.drawText(creditLines[i][0].toUpperCase(), g, app.game.core.GameManager.screenWidth / 2 - bodyFont.textWidth(creditLines[i][0]) / 2, lineY);
            }
        }

        // overlay
        if (!GameManager.isDemo)
            Bitmap.drawAtInt(g, backButton, 0, app.game.core.GameManager.screenHeight - backButton.getHeight());
        if (showPrivacyButton) {
            privacyButton.draw(g);
        }
    }

    @Override
    public void onKeyReleased(int keyCode) {

        if (keyCode == 101) {
            returnToMenu();
        }
    }

    @Override
    public void onKeyPressed(int keyCode) {
    }

    @Override
    public void onPointerPressed(int pointer, int x, int y) {
        // The page opens only when the button is shown, hit, and the cooldown is idle. The drag
        // setup below runs on every press regardless.
        if (showPrivacyButton && privacyButton.contains(x, y) && !ticker.isRunning()) {
            ticker.start();
            GameManager.playClickSound();
            Browser.instance.open("https://privacy.samplestudio.example/PrivacyPolicyGDPR/permission.php", true);
        }
        lastTouchX = x;
        lastTouchY = y;
        dragging = true;
        dragFrames = 0;
    }

    @Override
    public void onPointerDragged(int pointer, int x, int y) {
        // The text moves by half the finger's vertical motion. Integer division truncates toward
        // zero, so a 1-pixel step moves nothing and a 9-pixel step moves 4. Storing the new y on
        // each event drops the remainder.
        scrollOffset += (y - lastTouchY) / 2;
        lastTouchX = x;
        lastTouchY = y;
    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {
        // The hit area is the back button enlarged by half, anchored at the bottom-left corner.
        // For an 80 by 60 button, x must lie strictly between 0 and 120, and y within 90 pixels of
        // the bottom edge.
        if (x > 0 && x < backButton.getWidth() + ((backButton.getWidth() * 50) / 100) && y > (app.game.core.GameManager.screenHeight - (backButton.getHeight() + ((backButton.getHeight() * 50) / 100))) && y < app.game.core.GameManager.screenHeight) {
            exitRequested = true;
        }

        dragging = false;
    }

    @Override
    public void onTextReceived(String text) {
    }

    @Override
    public void onTextSent(String text) {
    }

    @Override
    public void onAction(int action) {
    }

    @Override
    public void onBack() {
        exitRequested = true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Drops the references the constructor set up. Draw and onUpdate read these fields, so neither
     * may run after this.
     */
    @Override
    public void onShow() {
        // release image assets
        backButton = null;
        aboutImage = null;
        titleLines = null;
        creditLines = null;
        backButtonPos = null;
        bodyFont = null;
        titleFont = null;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        AimAssist.addTargetAndSelect(privacyButton, false);
        AimAssist.clearTargets();
    }

    @Override
    public void onUpdate() {
        // The exit is handled on the update pass rather than in the input handlers; return skips
        // scrolling for this frame.
        if (exitRequested) {
            returnToMenu();
            exitRequested = false;
            return;
        }
        if (ticker.tick()) {
            ticker.stop();
        }
        if (!dragging) {
            scrollOffset -= scrollStep;
        }
        // The *2/2 cancels out, so the text wraps once it has risen one line height per row of
        // both tables. With 100 rows and a line height of 20, that happens at -2000.
        if (scrollOffset <= -((titleLines.length + creditLines.length) * 2 / 2 * titleFont.getLineHeight())) {
            scrollOffset = app.game.core.GameManager.screenHeight;
        }
    }

    public static boolean showPrivacyButton;

    /**
     * Shared by key 101 and the deferred exit flag: switches to scene 201 and plays the click
     * sound.
     */
    public void returnToMenu() {
        GameManager.changeScene(201);
        GameManager.playClickSound();
    }
}
