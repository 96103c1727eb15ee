/*
 * Lays out 100 level blocks in pages of 3 rows by 5 columns, each page one screen width to the
 * right of the last, and pages by sliding every block one screen width. Input handlers only set
 * request flags; onUpdate turns them into page changes, scene changes and the slide animation,
 * after first showing any pending demo purchase prompt. Tapping an unlocked block opens that level
 * through scene 200. Tapping the next locked level asks to spend stars, and onDialogResult handles
 * the answer by unlocking the level, saving progress and spending stars. Images load before layout
 * because block and button sizes are read, and the blocks must exist before scrollToPage moves
 * them.
 */
package app.game;

import app.render.SceneRenderer;
import app.game.core.GameCanvas;
import app.game.core.Point;
import app.core.Bitmap;
import app.core.Log;
import app.core.PlatformService;
import app.core.PrefStore;
import app.store.ImageCache;
import app.store.ItemStore;
import app.screen.StorePurchasePopup;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LevelSelectScreen extends GameCanvas {

    // sprites
    public Bitmap backgroundImage;
    public Point backgroundPos;
    /**
     * Pixels each block moves per update during a page slide: 4% of the screen width. A 1000-pixel
     * screen takes 25 updates per page.
     */
    public float scrollSpeed = GameManager.percentOfScreenWidth(4);

    /**
     * x of each block when the current slide began, saved by saveBlockPositions. A slide stops
     * once blocks are one screen width from here.
     */
    public float[] blockOriginX;

    public int currentPage = 1;
    public int pageCount;
    public boolean scrollingNext;
    public boolean scrollingPrev;

    /**
     * Static, so it is shared by every instance, unlike nextRequested.
     */
    public static boolean prevRequested;
    public boolean nextRequested;

    public float scrollStep;
    /**
     * Static. Set by the constructor and cleared by onUpdate once the level sprite has loaded and
     * the cursor is placed on it.
     */
    public static boolean cursorPending;
    public boolean showBuyPrompt;
    public int pendingUnlockCost; // the number of stars to spend to unlock the selected level
    public int buyDialogId = 10;
    public boolean levelChosen;
    /**
     * Indexed by level id minus one. It is sized past the 100 levels, so every index read by draw
     * and by the unlock dialog is filled.
     */
    public int[] unlockCosts = new int[110];
    public Bitmap backButton;
    public Point backButtonPos;
    public Bitmap nextButton;
    public Point nextButtonPos;
    public boolean pointerDown;
    /**
     * Set by any key press, so the next pointer release is ignored.
     */
    public boolean skipNextTap;
    public int rows;
    public int columns;
    public final int levelCount;

    /**
     * The level after the highest unlocked one, capped at 100. Only a locked block with this id
     * offers an unlock.
     */
    public int unlockableLevel;
    public LevelBlock[] levelBlocks;

    public LevelSelectScreen() {
        layer = 204;
        rows = 3;
        columns = 5;
        levelCount = 100;

        loadImages();
        layoutBackground();

        computeUnlockCosts();
        PlatformService.createGestureTracker();
        AimAssist.clearTargets();

        AimAssist.resetAimIfIdle();
        SceneRenderer.useAltRender = true;
        SceneRenderer.renderEnabled = true;
        cursorPending = true;
        // Must follow layoutBackground, which creates the blocks this moves.
        scrollToPage();
    }

    @Override
    public void draw(SpriteBatch g, float dt) {
        Bitmap.drawAtInt(g, backgroundImage, (int) backgroundPos.x, (int) backgroundPos.y);
        // All 100 blocks render every frame. Blocks of other pages lie one screen width or more
        // away and fall off screen.
        for (int i = 0; i < levelCount; i++) {
            levelBlocks[i].render(g, unlockCosts[i]);
        }
        Bitmap.drawAtInt(g, backButton, (int) backButtonPos.x, (int) backButtonPos.y);
        // The next button is hidden on the last page, which is also when nextPage points the
        // cursor at the back button instead.
        if (currentPage < pageCount) {
            Bitmap.drawAtInt(g, nextButton, (int) nextButtonPos.x, (int) nextButtonPos.y);
        }
        Bitmap.drawAtInt(g, backButton, (int) backButtonPos.x, (int) backButtonPos.y);
        // Page counter such as "3 / 7", centred and raised one line height above 95% of the screen
        // height.
        GameManager.gameplayFont.drawText(currentPage + " / " + pageCount, g,
            app.game.core.GameManager.screenWidth / 2 - GameManager.gameplayFont.textWidth(currentPage + " / " + pageCount) / 2,
            GameManager.percentOfScreenHeight(95.0F) - GameManager.gameplayFont.getLineHeight());
    }

    @Override
    public void onKeyPressed(int keyCode) {
        skipNextTap = true;
        if (keyCode == 118) {
            nextRequested = true;
        } else if (keyCode == 119) {
            prevRequested = true;
        }
    }

    @Override
    public void onKeyReleased(int keyCode) {

    }

    @Override
    public void onPointerPressed(int pointer, int x, int y) {
        pointerDown = true;
    }

    @Override
    public void onPointerDragged(int pointer, int x, int y) {

    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {
        if (GameManager.isDemo) {
            if (GameManager.unlockedLevel >= 6 && ItemStore.getLevel(40) == -1) {
                unlockableLevel = GameManager.unlockedLevel;
            } else {
                unlockableLevel = GameManager.unlockedLevel + 1;
            }
        }
        // With level 12 unlocked, the candidate is 13. With level 100 unlocked it would be 101,
        // which is capped below.
        unlockableLevel = GameManager.unlockedLevel + 1;
        Log.log("-----canUlockLevel " + unlockableLevel);
        if (unlockableLevel >= 100)
            unlockableLevel = 100;
        // A release without a press seen on this screen is ignored.
        if (!pointerDown) {
            return;
        }

        if (skipNextTap) {
            skipNextTap = false;
            return;
        }

        // prev button
        if (x > backButtonPos.x && y > backButtonPos.y && x < backButtonPos.x + backButton.getWidth()
            && y < backButtonPos.y + backButton.getHeight()) {
            prevRequested = true;
            return;
        }

        // next button
        if (x > nextButtonPos.x && y > nextButtonPos.y && x < nextButtonPos.x + nextButton.getWidth()
            && y < nextButtonPos.y + nextButton.getHeight()) {
            nextRequested = true;
            return;
        }

        // find which level was selected, if any
        for (int i = 0; i < levelBlocks.length; i = i + 1) {
            // The hit test uses the level sprite's size at each block's current position. Blocks
            // of other pages sit at least one screen width away from their on-screen spot.
            if (x > levelBlocks[i].position.x && y > levelBlocks[i].position.y
                && x < levelBlocks[i].position.x + LevelBlock.levelSprite.getWidth()
                && y < levelBlocks[i].position.y + LevelBlock.levelSprite.getHeight()) {

                Log.log("LevelBlocks at index = " + i + "  isLocked = " + levelBlocks[i].locked);

                if (!levelBlocks[i].locked) {
                    if (!GameManager.isDemo) {
                        openLevel(levelBlocks[i].levelId);
                        return;
                    } else {
                        // In demo mode, levels 6 and up open only once item 40 is owned. Otherwise
                        // onUpdate shows the purchase dialog on its next pass.
                        if (levelBlocks[i].levelId >= 6 && ItemStore.getLevel(40) == -1) {
                            showBuyPrompt = true;
                        } else {
                            openLevel(levelBlocks[i].levelId);
                        }
                    }
                } else {
                    // Only the next level in order can be bought. With unlockable level 5, the
                    // price is unlockCosts[4] = 150 stars outside reduced mode.
                    if (unlockableLevel == levelBlocks[i].levelId) {
                        pendingUnlockCost = unlockCosts[unlockableLevel - 1];
                        PlatformService.showDialog(buyDialogId, "Are you sure?", "Do you want to unlock level for " + pendingUnlockCost + " stars?", new String[] {
                            "Yes", "No"
                        });
                    }
                }
            }
        }
    }

    public final void openLevel(int id) {
        GameManager.playClickSound();
        LevelData.setLevel(id);
        // The scene change to 200 happens in onUpdate once it sees levelChosen.
        GameManager.pendingAdFlag = true;
        levelChosen = true;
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
        prevRequested = true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onLeave() {

        // unload everything
        ImageCache.clear();

        // After the cache is cleared, these four images are loaded again so they remain available
        // after the screen leaves.
        ImageCache.preload("Images/GUI/LevelSelectView/block_star.png");
        ImageCache.preload("Images/GUI/LevelSelectView/tick.png");
        ImageCache.preload("Images/GUI/LevelSelectView/block_star_black.png");
        ImageCache.preload("Font/font_gameplay.png");
    }

    @Override
    public void onShow() {
        // Blocks are disposed before LevelBlock's shared sprites are released. Draw and onUpdate
        // must not run afterwards, because these fields are nulled.
        for (int i = 0; i < levelBlocks.length; i = i + 1) {
            levelBlocks[i].dispose();
        }

        levelBlocks = null;
        LevelBlock.releaseSprites();

        // clear image references
        nextButton = null;
        backButton = null;
        backgroundImage = null;

        // clear point references
        backgroundPos = null;

        backButtonPos = null;
        nextButtonPos = null;
    }

    @Override
    public void onUpdate() {
        // The prompt requested in onPointerUp is shown here; returning skips all other handling
        // for this update.
        if (GameManager.isDemo && showBuyPrompt) {
            showBuyPrompt = false;
            PlatformService.showDialog(13, "Buy Full Game", "Please purchase full game to continue playing. Would you like to buy now? ", new String[] {
                "Yes", "No"
            });
            return;
        }
        scrollStep = scrollSpeed * 1.0F;

        // transfer to previous screen?
        if (prevRequested) {
            // Each request is cleared after it is handled. The page methods themselves ignore
            // requests made while a slide is running.
            previousPage();
            prevRequested = false;
        }
        if (nextRequested) {
            nextPage();
            nextRequested = false;
        }

        // Checked before the slide steps, so leaving for scene 200 skips the animation in this
        // update.
        if (levelChosen) {
            GameManager.changeScene(200);
            levelChosen = false;
            return;
        }

        // scroll left if necessary
        if (scrollingNext) {
            for (int i = 0; i < levelCount; i = i + 1) {
                levelBlocks[i].shift(-scrollStep);

                // Once a block is a full screen width left of its saved origin, it is snapped to
                // exactly origin minus screen width, removing overshoot from the fixed step. The
                // flag is cleared inside the loop, but the remaining blocks still move in this
                // pass. Since every block moves by the same amount, all of them reach the
                // threshold together.
                if (blockOriginX[i] - levelBlocks[i].position.x >= app.game.core.GameManager.screenWidth) {
                    levelBlocks[i].position.x = blockOriginX[i] - app.game.core.GameManager.screenWidth;
                    levelBlocks[i].updateLayout();
                    scrollingNext = false;
                }
            }
        }

        // scroll right if necessary
        if (scrollingPrev) {
            for (int i = 0; i < levelCount; i = i + 1) {
                levelBlocks[i].shift(scrollStep);

                // Mirror of the left slide: blocks snap to origin plus one screen width.
                if (levelBlocks[i].position.x - blockOriginX[i] >= app.game.core.GameManager.screenWidth) {
                    levelBlocks[i].position.x = app.game.core.GameManager.screenWidth + blockOriginX[i];
                    levelBlocks[i].updateLayout();
                    scrollingPrev = false;
                }
            }
        }

        // aim at the level sprite once it is loaded
        if (cursorPending) {
            // make sure sprite is ready
            if (LevelBlock.levelSprite.fileName == null) {
                return;
            }

            AimAssist.clearTargets();
            AimAssist.setCursor(LevelBlock.levelSprite);
            cursorPending = false;
        }
    }

    // scroll the screen immediately to its appropriate area in the world
    public final void scrollToPage() {
        // Picks the page from the highest unlocked level. For level 31, 31 / 15 = 2.07 floors to
        // 2, every block shifts two screen widths left, and currentPage (1 at construction)
        // becomes 1 + 2 * 1 = 3.
        int scrollCount = (int) Math.floor(GameManager.unlockedLevel / (15f));
        float scrollPosition = -app.game.core.GameManager.screenWidth * scrollCount;

        // scroll all blocks
        for (int i = 0; i < levelCount; i = i + 1) {
            levelBlocks[i].position.x += scrollPosition;
            levelBlocks[i].labelPosition.x += scrollPosition;

            for (int ii = 0; ii < 3; ii = ii + 1) {
                levelBlocks[i].starPositions[ii].x += scrollPosition;
            }
        }

        // update current page number
        currentPage = currentPage + scrollCount * currentPage;
    }

    public final void layoutBackground() {
        backgroundPos = new Point(0, 0);
        // The back button goes bottom-left and the next button bottom-right.
        backButtonPos = new Point(0, app.game.core.GameManager.screenHeight - backButton.getHeight());
        nextButtonPos = new Point(app.game.core.GameManager.screenWidth - nextButton.getWidth(), app.game.core.GameManager.screenHeight - nextButton.getHeight());

        createLevels();
    }

    public final void createLevels() {
        int perPage = rows * columns;
        // 100 levels at 15 per page leave a remainder of 10, so pageCount is 6 + 1 = 7 and the
        // last page holds 10 blocks.
        pageCount = pageCountFor(levelCount, perPage);

        levelBlocks = new LevelBlock[levelCount];

        blockOriginX = new float[levelBlocks.length];

        // Byte counters are enough here: ids run from 1 to 100 and indices from 0 to 99.
        byte levelId = 1;
        byte blockIndex = 0;

        Point gridOffset = new Point(GameManager.percentOfScreenWidth(10.5f), GameManager.percentOfScreenHeight(19.2f));
        Point firstBlockPosition = new Point(gridOffset);
        // Both gaps are fractions of the screen width, including the vertical one.
        Point gridGap = new Point(GameManager.percentOfScreenWidth(8), GameManager.percentOfScreenWidth(2));
        Point offset = new Point();

        // loops through pages
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex = pageIndex + 1) {
            // Page p starts p screen widths to the right, so level 16 is the first block of the
            // second page, at gridOffset.x + screenWidth.
            firstBlockPosition.x = gridOffset.x + (app.game.core.GameManager.screenWidth * pageIndex);

            // i, bounded by rows, steps down by block height; ii, bounded by columns, steps right.
            // Each page is therefore 3 blocks high and 5 wide.
            for (int i = 0; i < rows; i = i + 1) {
                for (int ii = 0; ii < columns; ii = ii + 1) {
                    // get locked status from saved data
                    byte lockedStatus = Byte.parseByte("" + LevelData.levelStatus.charAt(levelId));
                    if (lockedStatus != 0) {
                        GameManager.setUnlockedLevel(levelId);
                    }
                    // calculate offset
                    offset = new Point(firstBlockPosition.x + ((LevelBlock.lockedSprite.getWidth() + gridGap.x) * ii),
                        firstBlockPosition.y + ((LevelBlock.lockedSprite.getHeight() + gridGap.y) * i));

                    // Blocks step by the locked sprite's size plus the gap, on both axes.
                    levelBlocks[blockIndex] = new LevelBlock(offset, levelId, lockedStatus);

                    // levels past levelCount do not exist
                    blockIndex = (byte) (blockIndex + 1);
                    levelId = (byte) (levelId + 1);
                    // Returns right after level 100 is created, ending both loops partway through
                    // the last page.
                    if (levelId > levelCount)
                        return;

                }
            }
        }
    }

    public final void computeUnlockCosts() {
        // Index 0 is free and indices 1-3 cost 100; the cost rises by 50 after every index
        // divisible by 3 (150 for 4-6, 200 for 7-9). Reduced mode divides by GameConstants.reducedLimit using
        // integer division.
        int costs = 100;
        // For example, index 10 costs 250 outside reduced mode.
        for (int i = 0; i < unlockCosts.length; i++) {
            if (i == 0) {
                unlockCosts[i] = 0;
                continue;
            }
            if (GameManager.reducedMode)
                unlockCosts[i] = costs / GameConstants.reducedLimit;
            else
                unlockCosts[i] = costs;
            if (i % 3 == 0)
                costs += 50;
        }
    }

    public final void loadImages() {
        nextButton = new Bitmap("/Images/GUI/next_button.png");
        backButton = new Bitmap("/Images/GUI/back_button.png");

        backgroundImage = new Bitmap("/Images/GUI/LevelSelectView/levelselect_screen.png");

        // Loads LevelBlock's shared sprites, whose sizes createLevels and the hit test read.
        LevelBlock.loadSprites();
    }

    public final void saveBlockPositions() {
        for (int i = 0; i < levelBlocks.length; i = i + 1) {
            blockOriginX[i] = levelBlocks[i].position.x;
        }
    }

    public final void previousPage() {
        GameManager.playClickSound();
        // The click plays even when a running slide makes this call do nothing.
        if (scrollingPrev || scrollingNext) {
            return;
        }

        // Going back from the first page leaves for scene 211.
        if (currentPage == 1) {
            GameManager.changeScene(211);
            return;
        }

        // Origins must be saved before the flag is set, since onUpdate measures the slide from
        // them.
        saveBlockPositions();
        scrollingPrev = true;
        currentPage--;
    }

    public final void nextPage() {
        // When no move is possible, only the cursor is placed: on the back button on the last
        // page, on the next button otherwise.
        if (scrollingNext || scrollingPrev || currentPage >= pageCount) {
            if (currentPage == pageCount) {
                AimAssist.setCursor(backButton);
            } else {
                AimAssist.setCursor(nextButton);
            }
        } else {
            GameManager.playClickSound();
            saveBlockPositions();
            currentPage++;
            scrollingNext = true;

            if (currentPage == pageCount) {
                AimAssist.setCursor(backButton);
            } else {
                AimAssist.setCursor(nextButton);
            }
        }

    }

    @Override
    public void onDialogResult(int dialogId, int selectedButton) {
        // BUY_STARS_DIALOG is the "not enough Stars" offer raised in unlockLevel.
        if (dialogId == GameScreen.BUY_STARS_DIALOG && selectedButton == 0) {
            GameManager.changeScene(210);
        }
        // Button index 0 is the first label, "Yes", in every dialog this screen shows.
        if (dialogId == buyDialogId && selectedButton == 0) {
            unlockLevel();
        }
        if (dialogId == 13 && selectedButton == 0) {
            // Dialog 13 is the demo purchase prompt; "Yes" starts a purchase of item 40.
            ItemStore.reportPurchase(40, StorePurchasePopup.create(40, null));
        }
    }

    public final void unlockLevel() {
        // Progress is saved and the block marked before the stars are spent. Without enough stars,
        // reduced mode shows an alert; otherwise the player gets an offer to buy stars, answered
        // through onDialogResult.
        if (StarCounter.hasStars(pendingUnlockCost)) {
            saveUnlockedLevel(unlockableLevel);
            // The block array is indexed by level id minus one.
            levelBlocks[unlockableLevel - 1].setStars((byte) 4);
            StarCounter.spendAndSaveStars(pendingUnlockCost);
        } else {
            if (GameManager.reducedMode) {
                PlatformService.showAlert("Not enough Stars!", "Sorry you don't have sufficient Stars.  ");
            } else {
                PlatformService.showDialog(GameScreen.BUY_STARS_DIALOG, "Sorry", "You don't have enough Stars to buy this item. Would you like to buy Stars?", new String[] {
                    "Yes", "No"
                });
            }
        }
    }

    public final void saveUnlockedLevel(int level) {
        Log.log("making Changes In Persistant Data");
        // save changes
        if (LevelData.levelStatus.charAt(level) == '0') {
            // Only a '0' entry is replaced, with character code 52, the digit '4', matching the
            // value set on the block; other digits are kept.
            LevelData.levelStatus.setCharAt(level, (char) 52);
        }
        // Progress is stored in slots of ten levels. Level 23 writes key "s2" with the slot value
        // GameScreen computes.
        PrefStore.putValue(("s" + (level / 10)), GameScreen.getSlotValue(level));
        GameManager.setUnlockedLevel(level);
    }

    public final int pageCountFor(int itemCount, int itemsPerPage) {
        // Ceiling division: 100 items at 15 per page gives 7, while 90 items would give exactly 6.
        return itemCount % itemsPerPage == 0 ? itemCount / itemsPerPage : itemCount / itemsPerPage + 1;
    }
}
