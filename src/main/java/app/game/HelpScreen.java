/*
 * Shows help pages as full-screen images placed side by side, one screen width apart, with a back
 * button in the bottom-left corner. Each page has a current position and a target. stepBack sets
 * movingBack, and onUpdate eases each page toward its target plus one screen width; once there, it
 * drops the other pages' images. Stepping back from page 1 sets exitRequested instead, and the
 * next update changes to scene 201. The arrays hold a single page, so back from the first page
 * leaves the screen.
 */
package app.game;

import app.game.core.GameCanvas;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.Viewport;
import app.core.Bitmap;
import app.core.PlatformService;
import app.store.ImageCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class HelpScreen extends GameCanvas {
    public Bitmap helpImages[]; // help screens
    public Point helpPositions[]; // current pos of each help screen
    /**
     * syncTargets copies current x values here before a slide. A slide ends at target plus one
     * screen width times the direction.
     */
    public Point helpTargets[]; // the default help screen positions

    public Bitmap backButtonImage;
    public Point backButtonPos;

    public Bitmap spareImage;
    public Point spareOffset;

    /**
     * One-based page number; page n's image sits at array index n-1.
     */
    public int currentPage = 1;

    /**
     * While either flag is set, stepBack ignores input and onUpdate keeps sliding.
     */
    public boolean movingForward;
    public boolean movingBack;

    public boolean exitRequested = false;

    public HelpScreen() {
        layer = 203;

        loadFirstPage();
        layoutPages();
        PlatformService.createGestureTracker();
    }

    @Override
    public void draw(SpriteBatch g, float dt) {
        for (int i = 0; i < helpImages.length; i = i + 1) {
            if (helpImages[i] != null) {
                Bitmap.drawAt(g, helpImages[i], helpPositions[i].x, helpPositions[i].y);
            }
        }

        Bitmap.drawAt(g, backButtonImage, backButtonPos.x, backButtonPos.y);
    }

    @Override
    public void onKeyPressed(int i) {

    }

    @Override
    public void onKeyReleased(int i) {

    }

    @Override
    public void onPointerPressed(int pointer, int x, int y) {

    }

    @Override
    public void onPointerDragged(int pointer, int x, int y) {

    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {

        // Acts on release, not press, and only within the back button image's bounds.
        if (Bitmap.containsPoint(x, y, backButtonImage, backButtonPos.x, backButtonPos.y)) {
            stepBack();
        }
    }

    @Override
    public void onBack() {
        stepBack();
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
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onShow() {

        // Pairs with the createGestureTracker call in the constructor.
        PlatformService.releaseGestureTracker();

        Disposables.disposeAll(helpImages);
        Disposables.dispose(backButtonImage);

        helpImages = null;
        helpPositions = null;
        helpTargets = null;
        backButtonImage = null;
        backButtonPos = null;

        spareImage = null;
        spareOffset = null;
    }

    @Override
    public void onLeave() {
        ImageCache.clear();
    }

    @Override
    public void onEnter() {

        super.onEnter();
        AimAssist.clearTargets(); // clear images from any previous screen

        // Registers a sprite centred on the back button as the aim target and selects it. Targets
        // are cleared first so none remain from the previous screen.
        AimAssist.addTargetAndSelect(app.game.core.Sprite.createImage(101, backButtonPos.x + backButtonImage.getWidth() / 2, backButtonPos.y + backButtonImage.getHeight() / 2, backButtonImage), true);
    }

    @Override
    public void onUpdate() {
        if (exitRequested) {
            GameManager.changeScene(201);
            return;
        }
        // movingForward slides pages left (direction -1); movingBack slides them right (+1).
        if (movingForward) {
            slide(-1);
        } else if (movingBack) {
            slide(1);
        }
    }

    public final void loadFirstPage() {
        helpImages = new Bitmap[1];
        loadPage(currentPage);
        backButtonImage = new Bitmap("/Images/GUI/back_button.png");
    }

    public final void layoutPages() {
        helpPositions = new Point[1];
        helpTargets = new Point[1];

        for (int i = 0; i < helpPositions.length; i = i + 1) {
            // Page i starts at x = screenWidth * i, so the first page (index 0) fills the screen
            // at x 0.
            helpPositions[i] = new Point(app.game.core.GameManager.screenWidth * i, 0);
            helpTargets[i] = new Point(app.game.core.GameManager.screenWidth * i, 0);
        }

        backButtonPos = new Point(0, app.game.core.GameManager.screenHeight - backButtonImage.getHeight());
    }

    public final void syncTargets() {
        for (int i = 0; i < helpTargets.length; i = i + 1) {
            helpTargets[i].x = helpPositions[i].x;
        }
    }

    public final void stepBack() {

        if (movingForward || movingBack) {
            return;
        }

        GameManager.playClickSound();

        // The page is decremented before loadPage, so page 1 becomes 0. loadPage then returns
        // without loading, and the check below turns this into an exit.
        currentPage--;
        loadPage(currentPage);

        if (currentPage < 1) {
            exitRequested = true;
        } else {
            // Targets must match current positions first, because slide aims at target plus one
            // screen width.
            syncTargets();
            movingBack = true;
        }
    }

    public final void unloadOtherPages() {
        int currentIndex = currentPage - 1;

        for (int i = 0; i < helpImages.length; i = i + 1) {
            if (i != currentIndex) {
                helpImages[i] = null;
            }
        }
    }

    public final void slide(int direction) {
        for (int i = 0; i < helpPositions.length; i = i + 1) {
            // Each update moves a page toward its destination using lerp factor 32.0F. The slide
            // counts as done only when the last page's x equals the destination exactly, so it
            // relies on MathUtil.lerp reaching that value.
            helpPositions[i].x = MathUtil.lerp(helpPositions[i].x, helpTargets[i].x + (app.game.core.GameManager.screenWidth * direction), 32.0F);

            // done moving?
            if (helpPositions[helpPositions.length - 1].x == helpTargets[helpPositions.length - 1].x
                + (app.game.core.GameManager.screenWidth * direction)) {
                movingForward = false;
                movingBack = false;

                // Once the pages land, images of every page except currentPage are dropped and
                // targets are reset to the new positions.
                unloadOtherPages();
                syncTargets();
            }
        }
    }

    public final void loadPage(int page) {
        int index = page - 1;
        if (index < 0) {
            return;
        }
        // Page n loads Images/GUI/HelpView/n.png into index n-1.
        helpImages[index] = new Bitmap("Images/GUI/HelpView/" + page + ".png");
    }
}
