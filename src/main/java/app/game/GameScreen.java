/*
 * Runs one level from construction to its result screens. The constructor loads the layout, the
 * assets and the background, has LayerManager create the player, puts the player on the start tile
 * and saves that as the first spawn state. onUpdate moves the world forward only when no panel is
 * open, no ad is showing and screenState is STATE_PLAYING. Deaths, the level end and ads lead
 * through respawn, the revive dialog, or the clear, fail and game-over panels, which slide in as
 * slide rises from 0 to 1. Touches, keys and back presses go first to a popup, then to the revive
 * dialog, then to a panel, and only then to the HUD. onShow releases everything the level loaded.
 */
package app.game;

import app.ads.AdManager;
import app.core.Bitmap;
import app.core.Log;
import app.core.PlatformService;
import app.core.PrefStore;
import app.game.core.Background;
import app.game.core.GameCanvas;
import app.game.core.LayerManager;
import app.game.core.Point;
import app.game.core.TileMap;
import app.store.ItemStore;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

/**
 * The running level, state 200. Career levels (levelMode 601) end on the clear or fail screen,
 * survival (levelMode 602) runs level 0 until the player falls and ends on the game-over
 * scoreboard. The world (tile map, entities, player) is frozen whenever screenState is not 400 or
 * one of the result, pause or control screens is up.
 */
public class GameScreen extends GameCanvas {

    // screen states
    public static final int STATE_PLAYING = 400;
    /**
     * Set by onLevelEnd. Only STATE_PLAYING lets the world update, so this freezes the level; it
     * also makes a second end call return early.
     */
    public static final int STATE_FINISHED = 403;

    // panels drawn over the frozen level
    public static final int PANEL_NONE = 0;
    /**
     * Any value other than PANEL_NONE freezes the world and takes all touches through
     * onPanelPressed.
     */
    public static final int PANEL_PAUSE = 1;
    public static final int PANEL_CONTROLS = 2;
    public static final int PANEL_CLEAR = 3;
    public static final int PANEL_FAILED = 4;
    public static final int PANEL_GAME_OVER = 5;

    // game key codes as GameApp delivers them
    public static final int KEY_UP = 114;
    public static final int KEY_RIGHT = 117;
    /**
     * J asks for a life and K places a checkpoint, both only in career mode; L acts as back on any
     * panel.
     */
    public static final int KEY_J = 154;
    public static final int KEY_K = 155;
    public static final int KEY_L = 156;

    /**
     * Ids passed to PlatformService.showDialog and matched in onDialogResult, which acts only on
     * button 0 ("Yes").
     */
    public static final int BUY_LIFE_DIALOG = 30;
    public static final int BUY_CHECKPOINT_DIALOG = 31;
    public static final int BUY_STARS_DIALOG = 2;

    // store items bought from the HUD: one life, one checkpoint
    public static final int LIFE_ITEM = 17;
    public static final int CHECKPOINT_ITEM = 26;

    /**
     * Tile ids in the layout: the start tile is searched for, and the star and trophy tiles are
     * counted to give the totals for the clear criteria.
     */
    public static final int START_TILE = 433;
    public static final int STAR_TILE = 448;
    public static final int TROPHY_TILE = 462;

    /**
     * The static helpers such as showPopup reach the live screen through this. onShow clears it
     * only while it still points at this screen, so a newer screen that already took the slot
     * keeps it.
     */
    public static GameScreen instance;
    public static Skater player;
    /**
     * 601 = career levels, 602 = survival on level 0. Set by the menu before state 200 is entered.
     */
    public static int levelMode = 601;
    /**
     * Set by ChoiceDialog whenever a dialog appears or goes; the next update drops the held
     * buttons, whose release went to the dialog.
     */
    public static boolean dialogChanged;
    public static float zoom = 1.0F;
    /**
     * Vertical bob of the idle stars: sway is this frame's step, swayOffset the bob so far, which
     * a new star takes on so it moves in phase with the others.
     */
    public static float sway;
    public static float swayOffset;
    // labels of the three clear-screen criteria
    public static String progressText = "";
    public static String trophyText = "";
    public static String noFallText = "";
    /**
     * Aim target a dialog hands the focus back to.
     */
    public static Viewport gameOverButtons;
    // centred text box shown by showPopup
    public static String popupText;
    /**
     * Set by showPopup. The popup is timed from popupTime, and the box is centred on popupPos.
     */
    public static Point popupPos;
    public static long popupTime;

    public TileMap levelMap;
    public LayerManager worldRenderer;
    /**
     * The level background, panned by the player as the camera moves.
     */
    public Background background;
    /**
     * Created only on snowy levels; null otherwise, and every use checks for that.
     */
    public SnowfallEffect snowfall;
    /**
     * Non-null while the revive offer is up; it then takes every touch, and back acts as "Back" on
     * it.
     */
    public ReviveDialog reviveDialog;
    /**
     * Holds STATE_PLAYING, STATE_FINISHED or GameConstants.stateOver.
     */
    public int screenState;
    public int panel = PANEL_NONE;
    /**
     * How far the panel slide-in has got, from 0 to 1. It rises by 0.08 per update, so a panel
     * settles after 13 updates; panel buttons only answer once it reaches 1.
     */
    public float slide;
    /**
     * Where the player placed a checkpoint (map pixels); a map checkpoint clears it.
     */
    public Point checkpointPos;

    public boolean isHighScoreShown;
    /**
     * Set when the platform sends the app away during a run; the pause panel opens on return.
     */
    public boolean pauseOnResume;
    /**
     * Set by the player on every jump.
     */
    public boolean jumped;
    /**
     * Set once the revived player runs again.
     */
    public boolean runResumed;
    public boolean showingPopup;
    /**
     * Recorded at the start of every onUpdate, so respawn can tell whether it is running on the
     * update thread.
     */
    public Thread updateThread;
    /**
     * Volatile because another thread sets it and the update thread reads and clears it.
     */
    public volatile boolean respawnPending;

    // spawn state saved at checkpoints
    public int spawnScrollX;
    public int spawnScrollY;
    public Point spawnPos = new Point();
    public int spawnBackgroundX;
    public float spawnBackgroundOffset;

    // input
    public boolean forwardPressed;
    public boolean jumpPressed;
    /**
     * For each pointer index from 0 to 9, the control button it pressed (0 none, 1 forward, 2
     * jump), so lifting that finger releases the right button.
     */
    public int[] pointerButtons = new int[10];
    /**
     * The button being moved in the control layout: 0 none, 1 forward, 2 jump.
     */
    public int draggedButton;
    /**
     * Where the finger grabbed the dragged button, measured from its corner, so the button does
     * not jump under the finger while it moves.
     */
    public Point dragOffset = new Point();

    // HUD
    public Point lifePos;
    public Point checkpointHudPos;
    public Point trophyHudPos;
    public Bitmap hintImage;
    public Point hintPos;
    /**
     * The time in ms at which the hint goes away; 0 keeps it until the player's own action removes
     * it.
     */
    public long hintUntil;
    /**
     * True once the push hint has been replaced by the jump hint, or when no push hint was shown,
     * so pushPlayer runs that hand-over only once.
     */
    public boolean pushHintDone;

    // results
    public int totalStars;
    public int totalTrophies;
    /**
     * The clear criteria in this order: progress (stars), trophies, no fall.
     */
    public boolean[] starsEarned = new boolean[3];
    /**
     * Fixed by endSurvivalRun. From then on the HUD and the game-over panel show this value
     * instead of the live score.
     */
    public int finalScore;
    public boolean newHighScore;
    /**
     * Make sure endSurvivalRun and showMiddleAdOrCheck each run at most once per screen.
     */
    public boolean deathHandled;
    public boolean middleAdChecked;

    public float swayAngle;
    /**
     * The shake radius in pixels; onUpdate lowers it by 10% per update and sets it to 0 once it
     * drops below 0.5.
     */
    public float shakeAmount;
    /**
     * Kept as fields so draw creates no new matrices while the screen shakes.
     */
    public Matrix4 savedTransform = new Matrix4();
    public Matrix4 shakeTransform = new Matrix4();

    public int screenWidth;
    public int screenHeight;

    /**
     * LevelData.setLevel must have run for the wanted level, and levelMode must be set.
     */
    public GameScreen() {
        // The layer number is the state number 200; AdEntry messages are matched against a
        // canvas's layer.
        layer = 200;
        instance = this;
        screenState = STATE_PLAYING;
        dialogChanged = false;
        GameManager.adFollowUp = 50;
        screenWidth = app.game.core.GameManager.screenWidth;
        screenHeight = app.game.core.GameManager.screenHeight;
        Log.log("Starting level " + LevelData.levelIndex + " in mode " + levelMode);

        LevelData.restoreProgress();
        progressText = "";
        trophyText = "";
        noFallText = "";
        popupText = null;
        // Survival shows this title on its game-over scoreboard.
        if (levelMode == 602) {
            GameManager.titleText = "Game Over";
        }
        // The Skater statics outlast the screen, so every new level sets the motion totals back to
        // zero.
        Skater.gravityScale = GameConstants.gravityScale;
        Skater.slideDistance = 0;
        Skater.verticalCorrection = 0;
        Skater.totalSlideDistance = 0;
        sway = 0;
        swayOffset = 0;

        // the level layout; the level size from setLevel is replaced by the layout's own
        levelMap = new TileMap(this, LevelData.mapWidth, LevelData.mapHeight);
        levelMap.parseMapData(getLayoutPath());
        // the video power-ups appear only where a video can be shown
        levelMap.showAds = GameManager.adsDisabled;
        // The tile tables are loaded before the tile ids are collected, and only the ids the
        // layout uses are loaded.
        TileTable.loadTileTables();
        int[] tileIds = levelMap.collectTileIds();
        GameAssets.loadTileMap(this, 1.0F, tileIds);
        GameAssets.loadObjectBitmaps(levelMap.collectSpecialIds());
        GameAssets.loadCommonBitmaps();
        GameAssets.loadVfx();
        GameAssets.loadConfetti();
        GameAssets.initGameLayout();
        SoundManager.loadAll();

        background = LevelData.createBackground(this);
        // the layer manager creates the player
        worldRenderer = new LayerManager(this);
        player = worldRenderer.player;
        if (LevelData.snowy) {
            snowfall = new SnowfallEffect();
        }
        // Kept off while playing; startLevelResult turns the particles on for the clear screen.
        SnowParticles.getInstance().setActive(false);

        // The totals come from the layout before play starts, because the clear criteria compare
        // the collected counts with them.
        totalStars = levelMap.countTiles(STAR_TILE);
        totalTrophies = levelMap.countTiles(TROPHY_TILE);

        // Order matters: placeAtStart uses the band to set the vertical scroll, and saveSpawnState
        // must see the player already placed.
        initScrollBand();
        placeAtStart();
        saveSpawnState();
        player.playStartAnim();
        initHud();

        // Only career levels are recorded as the last level played.
        if (levelMode == 601) {
            LevelProgress.saveLastPlayed(LevelData.levelIndex);
        }
    }

    /**
     * Career levels of one theme share a layout; survival has its own.
     */
    public String getLayoutPath() {
        // Level 0 uses the survival layout even in career mode.
        if (levelMode == 602 || LevelData.levelIndex == 0) {
            return "Maps/Layouts/survival.txt";
        }
        return "Maps/Layouts/" + LevelData.themeName + ".txt";
    }

    /**
     * The vertical band (percent of the screen height) the player is kept in, from
     * scrollingPercent.json under the level number; 30 to 60 when the level has no entry.
     */
    public final void initScrollBand() {
        // The key is the level number as a string, and the point holds the band's top (x) and
        // bottom (y) in percent.
        Point range = LevelData.scrollRanges.get("" + LevelData.levelIndex);
        if (range != null) {
            Skater.targetBandTop = range.x;
            Skater.targetBandBottom = range.y;
        } else {
            Skater.targetBandTop = 30;
            Skater.targetBandBottom = 60;
        }
        Skater.bandTop = Skater.targetBandTop;
        Skater.bandBottom = Skater.targetBandBottom;
    }

    /**
     * Scrolls the map so the start tile sits where the player is kept, and puts the player on it.
     */
    public final void placeAtStart() {
        Point start = levelMap.findTile(START_TILE);
        // With no start tile, the player starts two tiles in at the top of the map.
        if (start == null) {
            start = new Point(TileMap.tileSize * 2, 0);
        }
        // Example: if percentOfScreenWidth(35) gives 280 and start.x is 2000, then scrollX is
        // 1720. That value is then held between 0 and maxScrollX minus the screen width, so the
        // player sits 280 px from the left edge unless the map edge is reached.
        int scrollX = (int) start.x - GameManager.percentOfScreenWidth(35);
        scrollX = Math.max(0, Math.min(scrollX, levelMap.maxScrollX - screenWidth));
        // With the default band of 30 to 60, the start tile is brought to 45% of the screen
        // height.
        int bandMiddle = GameManager.percentOfScreenHeight((Skater.targetBandTop + Skater.targetBandBottom) / 2);
        int scrollY = (int) start.y - bandMiddle;
        scrollY = Math.max(0, Math.min(scrollY, levelMap.maxScrollY - screenHeight));
        levelMap.setScrollX(scrollX);
        levelMap.setScrollY(scrollY);

        // The player's position is in screen coordinates: the map position minus the scroll, plus
        // half a tile to centre the player on the tile.
        player.position.set(start.x - scrollX + TileMap.tileSize / 2, start.y - scrollY + TileMap.tileSize / 2);
        player.velocity.set(0, 0);
        player.hitBox.setAround(player, player.hitMarginX, player.hitMarginY);
        if (background != null) {
            // The background is set by how far down the map the bottom edge of the view is.
            background.setPercent(GameManager.ratioAsPercent(scrollY + screenHeight, levelMap.maxScrollY));
        }
    }

    public final void initHud() {
        // The life icon goes top left with 2% margins and the checkpoint icon below it; the trophy
        // counter is on the same row at 40% of the width, a spot survival uses for the score.
        int margin = GameManager.percentOfScreenWidth(2);
        lifePos = new Point(margin, GameManager.percentOfScreenHeight(2));
        checkpointHudPos = new Point(margin, lifePos.y + GameAssets.lifeIcon.getHeight() + GameManager.percentOfScreenHeight(2));
        trophyHudPos = new Point(GameManager.percentOfScreenWidth(40), lifePos.y);
        // The push hint has a duration of 0, so it stays until pushPlayer swaps it for the jump
        // hint. Without it, pushHintDone is set so that swap never happens.
        if (GameAssets.pushInfo != null && levelMode == 601) {
            showHint(GameAssets.pushInfo, GameAssets.pushHintPos, 0);
        } else {
            pushHintDone = true;
        }
    }

    // ------------------------------------------------------------------------------------------
    // static helpers used by the entities

    /**
     * Floating text at the player.
     */
    public static void showMessage(String text) {
        // The static helpers do nothing when no level is live (player is null after onShow).
        if (player == null) {
            return;
        }
        showText(text, player.position.x, player.position.y, true);
    }

    public static void showText(String text, float x, float y, boolean fading) {
        if (LayerManager.messages == null) {
            return;
        }
        // Duration argument 1000 and a drift of (0, 7), the same as the power-up reward text.
        LayerManager.messages.enqueue(text, 1000, new Point(x, y), new Point(0, 7), fading, 1.0F);
    }

    public static void showFloatingText(String text, float x, float y, boolean fading) {
        showText(text, x, y, fading);
    }

    /**
     * Stunt score above the player.
     */
    public static void showPopupText(String text) {
        if (player == null) {
            return;
        }
        // Placed half the sprite height above the player's centre.
        showText(text, player.position.x, player.position.y - player.controller.getHeight() / 2, true);
    }

    /**
     * A text box centred on (x, y); a tap or two seconds close it.
     */
    public static void showPopup(String text, float x, float y, boolean modal) {
        popupText = text;
        popupPos = new Point(x, y);
        popupTime = PlatformService.currentTimeMillis();
        if (instance != null) {
            // modal is only recorded here. Any touch or back press closes the popup, and onUpdate
            // closes it after 2000 ms.
            instance.showingPopup = modal;
        }
    }

    public static void log(String text) {
        Log.log(text);
        showMessage(text);
    }

    /**
     * The ten level digits stored under "s" + level / 10.
     */
    public static String getSlotValue(int level) {
        // Example: level 23 gives a start of 20 and the digits 20 to 29. The end is held to the
        // status length, so the last slot can be shorter.
        int start = level / 10 * 10;
        int end = Math.min(start + 10, LevelData.levelStatus.length());
        return LevelData.levelStatus.substring(start, end);
    }

    public static void resetStatics() {
        // The statics outlast the screen instance, so this puts every one of them back to its
        // first value, including levelMode back to career (601).
        instance = null;
        player = null;
        levelMode = 601;
        dialogChanged = false;
        zoom = 1.0F;
        sway = 0;
        swayOffset = 0;
        progressText = "";
        trophyText = "";
        noFallText = "";
        gameOverButtons = null;
        popupText = null;
        popupPos = null;
        popupTime = 0;
    }

    // ------------------------------------------------------------------------------------------
    // level flow

    /**
     * Keeps the current place to come back to after a fall.
     */
    public void saveSpawnState() {
        // The scroll is saved together with the player's screen position, because the position
        // only means something relative to that scroll.
        spawnScrollX = levelMap.getScrollX();
        spawnScrollY = levelMap.getScrollY();
        spawnPos.set(player.position.x, player.position.y);
        if (background != null) {
            spawnBackgroundX = background.scrollX;
            spawnBackgroundOffset = background.offset;
        }
        // The level's running stars and trophies are counted in levelStars and
        // levelTrophies: saveCheckpoint copies them into score and lives, and restoreCheckpoint
        // (on respawn) puts them back.
        LevelData.saveCheckpoint();
        StarCounter.saveStars();
    }

    /**
     * Puts the world and the player back at the last saved spawn state and lets the run go on.
     * A revive paid by a video comes from the ad's loader thread: the respawn then waits for the
     * next update. The revive dialog that asked for it goes on the next update too.
     */
    public void respawn() {
        // updateThread is null until the first onUpdate, so until then respawn runs directly on
        // whatever thread calls it.
        if (updateThread != null && Thread.currentThread() != updateThread) {
            respawnPending = true;
            return;
        }
        // The checkpoint counters are restored first, so the rest of the reset and the HUD see the
        // values saved with this spawn point.
        LevelData.restoreCheckpoint();
        LayerManager.clearAll();
        LayerManager.footEffectActive = false;
        levelMap.clearVisited();
        // The scroll and background go back to exactly what saveSpawnState recorded, which lines
        // spawnPos up with the map again.
        levelMap.setScrollX(spawnScrollX);
        levelMap.setScrollY(spawnScrollY);
        if (background != null) {
            background.scrollX = spawnBackgroundX;
            background.offset = spawnBackgroundOffset;
        }
        // Zeroed so that entities moved by these shared offsets, such as AdPowerUpPickup, do not
        // move on the first update after the respawn.
        Skater.slideDistance = 0;
        Skater.verticalCorrection = 0;
        player.position.set(spawnPos.x, spawnPos.y);
        player.velocity.set(0, 0);
        player.respawn();
        player.hitBox.setAround(player, player.hitMarginX, player.hitMarginY);
        SnowParticles.getInstance().setActive(false);
        // Buttons held when the player died must not keep pushing after the revive.
        releaseButtons();
        runResumed = false;
        // Back in STATE_PLAYING, the next onUpdate sees the revive dialog still open and removes
        // it.
        screenState = STATE_PLAYING;
    }

    /**
     * Called from the player's animation event once the respawned player may run again.
     */
    public void reviveRun() {
        runResumed = true;
        // The start animation is played again only if the respawned player is idle.
        if (player.isIdle()) {
            player.playStartAnim();
        }
    }

    /**
     * Leaving a grind: the sparks and the rail sound end.
     */
    public void endGrind() {
        SoundManager.stop(GameConstants.railSoundId);
        LayerManager.footEffectActive = false;
    }

    /**
     * The player has passed the end of the level.
     */
    public void onLevelEnd() {
        // The end can be reached on several frames in a row; only the first call counts.
        if (screenState == STATE_FINISHED) {
            return;
        }
        screenState = STATE_FINISHED;
        // Active power-up effects are undone before the stars are saved and the result is shown.
        PowerUpEffects.revertPendingEffects();
        StarCounter.saveStars();
    }

    /**
     * Drops the run's input state and goes on to the result, after the "end" ad when one is ready
     * (SceneChanger then calls startLevelResult on adFollowUp 54).
     */
    public void resetPlayState() {
        releaseButtons();
        pauseOnResume = false;
        // showAd returns false when ads are disabled or no "end" ad is ready; the result screen
        // then comes up at once.
        if (!showAd("end", 54)) {
            startLevelResult();
        }
    }

    /**
     * Puts the ready ad of the key on screen, unless ads are disabled; SceneChanger runs the
     * follow-up it is given when it returns. False when no ad was shown.
     */
    public boolean showAd(String key, int followUp) {
        if (GameManager.adsDisabled || !AdManager.isAdReady(key)) {
            return false;
        }
        // The follow-up is stored before the ad starts, so it is already in place when the ad
        // returns. adShowing freezes onUpdate and stops onPause from arming the pause panel.
        GameManager.adFollowUp = followUp;
        GameManager.adShowing = true;
        AdManager.showAd(key);
        return true;
    }

    /**
     * The clear screen with its three stars: progress (stars collected), trophies and no fall.
     * The result is saved and the next level unlocked.
     */
    public void startLevelResult() {
        // Stops the result from being built twice, for example after an ad has returned.
        if (panel == PANEL_CLEAR || panel == PANEL_GAME_OVER) {
            return;
        }
        if (levelMode == 602) {
            showGameOverScreen();
            return;
        }
        int stars = LevelData.levelStars;
        int trophies = LevelData.levelTrophies;
        // Progress needs half the stars: 15 of 30 gives 30 >= 30 and earns it, 14 gives 28 and
        // does not. A level with no stars or no trophies meets that criterion with zero.
        starsEarned[0] = stars * 2 >= totalStars;
        starsEarned[1] = trophies >= totalTrophies;
        starsEarned[2] = !player.hasDied;
        progressText = stars + "/" + totalStars;
        trophyText = trophies + "/" + totalTrophies;
        noFallText = player.hasDied ? "Fell" : "No Fall";
        GameAssets.updateLayoutPositions(labelFont(starsEarned[1]), labelFont(starsEarned[2]), labelFont(starsEarned[0]));

        int earned = 0;
        for (int i = 0; i < starsEarned.length; i++) {
            if (starsEarned[i]) {
                earned++;
            }
        }
        // a cleared level counts at least one star
        saveLevelResult(Math.max(1, earned));
        Log.log("Level " + LevelData.levelIndex + " cleared with " + Math.max(1, earned) + " stars: " + progressText + " stars, " + trophyText + " trophies, " + noFallText);
        StarCounter.saveStars();
        SoundManager.play(GameConstants.threeStarsSoundId);
        openPanel(PANEL_CLEAR);
        // The particles keep moving under the panel, because onUpdate's panel branch still updates
        // them.
        SnowParticles.getInstance().setActive(true);
    }

    public final app.game.core.BitmapFont labelFont(boolean earned) {
        return earned ? GameManager.clearScreenFont : GameManager.clearScreenGrayFont;
    }

    /**
     * Writes the level digit (never lowering an earlier result) and unlocks the next level.
     */
    public final void saveLevelResult(int digit) {
        int level = LevelData.levelIndex;
        // '0' and '4' are always replaced; '1' to '3' only by a higher count. For example, '2'
        // with digit 3 becomes '3', but '3' with digit 1 stays '3'. Any other character is left
        // alone.
        char old = LevelData.levelStatus.charAt(level);
        if (old == '0' || old == '4' || (old >= '1' && old <= '3' && old - '0' < digit)) {
            LevelData.levelStatus.setCharAt(level, (char) ('0' + digit));
        }
        // The whole ten-digit slot containing the level is written back under "s" plus level / 10.
        PrefStore.putValue("s" + (level / 10), getSlotValue(level));

        int next = level + 1;
        // The last level is 100, so levelStatus must hold at least 101 characters. '4' is the
        // digit this method writes to unlock the next level.
        if (next <= 100) {
            if (LevelData.levelStatus.charAt(next) == '0') {
                LevelData.levelStatus.setCharAt(next, '4');
                PrefStore.putValue("s" + (next / 10), getSlotValue(next));
            }
            // unlockedLevel is only ever raised.
            if (next > GameManager.unlockedLevel) {
                GameManager.setUnlockedLevel(next);
            }
        }
    }

    /**
     * Survival: the fall ends the run. The score is settled here; adFollowUp 53 keeps the player
     * from asking again.
     */
    public void endSurvivalRun() {
        if (deathHandled) {
            return;
        }
        deathHandled = true;
        GameManager.adFollowUp = 53;
        screenState = GameConstants.stateOver;
        releaseButtons();
        PowerUpEffects.revertPendingEffects();
        finalScore = getScore();
        // Only a score strictly above the top score is saved; an equal score is not a new high
        // score.
        if (finalScore > GameManager.topScore) {
            GameManager.topScore = finalScore;
            GameManager.saveScore(finalScore);
            newHighScore = true;
        }
        StarCounter.saveStars();
    }

    /**
     * Shows the "middle" ad when one is ready (SceneChanger then calls continueAfterAd on
     * adFollowUp 52), otherwise the game-over screen at once.
     */
    public void showMiddleAdOrCheck() {
        // At most one attempt per screen, however often the fall is seen.
        if (middleAdChecked) {
            return;
        }
        middleAdChecked = true;
        if (!showAd("middle", 52)) {
            showGameOverScreen();
        }
    }

    public void continueAfterAd() {
        showGameOverScreen();
    }

    public void showGameOverScreen() {
        // Career levels are sent to the fail screen instead.
        if (levelMode == 601) {
            showFailScreen();
            return;
        }
        if (panel == PANEL_GAME_OVER) {
            return;
        }
        // When this is reached without endSurvivalRun having run, for example straight after the
        // "middle" ad, the score is settled first.
        if (!deathHandled) {
            endSurvivalRun();
        }
        screenState = GameConstants.stateOver;
        openPanel(PANEL_GAME_OVER);
        Log.log("Game over, score " + finalScore + ", top score " + GameManager.topScore);
        if (newHighScore) {
            SoundManager.play(GameConstants.highScoreSoundId);
        }
    }

    public final void showFailScreen() {
        if (panel == PANEL_FAILED) {
            return;
        }
        screenState = GameConstants.stateOver;
        StarCounter.saveStars();
        openPanel(PANEL_FAILED);
        Log.log("Level " + LevelData.levelIndex + " failed");
        SoundManager.play(GameConstants.failSoundId);
    }

    /**
     * "Back" on the revive dialog: the run stays over and the fail screen comes up.
     */
    public void goBack() {
        // The dialog is removed before the fail panel opens, since an open dialog would take every
        // touch.
        removeReviveDialog();
        screenState = GameConstants.stateOver;
        showFailScreen();
    }

    public final void showReviveDialog() {
        // Centred on the screen; the buttons held at the moment of death are dropped.
        reviveDialog = new ReviveDialog(screenWidth / 2, screenHeight / 2, this);
        releaseButtons();
    }

    public final void removeReviveDialog() {
        if (reviveDialog != null) {
            reviveDialog.dispose();
            reviveDialog = null;
        }
    }

    /**
     * Trigger tile 487: the place is kept as the spawn point, like a checkpoint without a flag.
     */
    public void recordPos() {
        saveSpawnState();
    }

    /**
     * Trigger tile 489: the buy-life help (level 1).
     */
    public void showBuyLifeHelp() {
        // Placed two icon widths to the right of the life icon for 4 seconds; showCheckpointHelp
        // does the same beside the checkpoint icon.
        showHint(GameAssets.buyLifeHelp, new Point(lifePos.x + GameAssets.lifeIcon.getWidth() * 2, lifePos.y), 4000);
    }

    /**
     * Trigger tile 488: the checkpoint help (level 1).
     */
    public void showCheckpointHelp() {
        showHint(GameAssets.checkPointHelp, new Point(checkpointHudPos.x + GameAssets.checkpointImage.getWidth() * 2, checkpointHudPos.y), 4000);
    }

    /**
     * A help picture; a duration of 0 keeps it until the player does what it shows.
     */
    public final void showHint(Bitmap image, Point position, int duration) {
        if (image == null || position == null) {
            return;
        }
        hintImage = image;
        hintPos = position;
        // Example: a duration of 4000 sets the end to now plus 4000 ms, while 0 stores 0, which
        // onUpdate never times out.
        hintUntil = duration > 0 ? PlatformService.currentTimeMillis() + duration : 0;
    }

    public void shakeScreen(float strength) {
        // The strongest pending shake wins; a strength of 1 shakes by 2% of the screen height.
        shakeAmount = Math.max(shakeAmount, strength * GameManager.percentOfScreenHeight(2));
    }

    public final int getScore() {
        // The tiles slid, plus bonusRate cut to a whole number, plus the level stars. Example:
        // tileSize 64, totalSlideDistance 6400, bonusRate 12.7 and 5 stars give 100 + 12 + 5 =
        // 117.
        return Skater.totalSlideDistance / TileMap.tileSize + (int) LevelData.bonusRate + LevelData.levelStars;
    }

    public final void openPanel(int newPanel) {
        panel = newPanel;
        // Resetting slide restarts the slide-in; callers that want the panel in place at once set
        // slide to 1 afterwards.
        slide = 0;
        releaseButtons();
    }

    public final void releaseButtons() {
        forwardPressed = false;
        jumpPressed = false;
        for (int i = 0; i < pointerButtons.length; i++) {
            pointerButtons[i] = 0;
        }
    }

    // ------------------------------------------------------------------------------------------
    // player actions

    public final void pushPlayer() {
        if (player.isIdle()) {
            player.playStartAnim();
        }
        player.boostJump();
        // The first push swaps the push hint for the jump hint. jumped is cleared so that only a
        // jump made later removes it in onUpdate.
        if (!pushHintDone) {
            pushHintDone = true;
            hintImage = null;
            showHint(GameAssets.jumpInfo, GameAssets.jumpHintPos, 0);
            jumped = false;
        }
    }

    public final void jumpPlayer() {
        player.jump(Skater.jumpPower);
    }

    /**
     * Key J or the life icon: one more life for stars.
     */
    public final void askExtraLife() {
        releaseButtons();
        // The price is only shown here; the purchase happens in onDialogResult through buyItem.
        int price = ItemStore.getItem(LIFE_ITEM).nextPrice();
        PlatformService.showDialog(BUY_LIFE_DIALOG, "Extra Life", "Do you want to buy one life for " + price + " Stars?", new String[] {
            "Yes", "No"
        });
    }

    /**
     * Key K or the checkpoint icon: places a checkpoint where the player stands, or offers one
     * for stars when none is left.
     */
    public final void placeCheckpoint() {
        if (GameConstants.checkpointCount <= 0) {
            releaseButtons();
            int price = ItemStore.getItem(CHECKPOINT_ITEM).nextPrice();
            PlatformService.showDialog(BUY_CHECKPOINT_DIALOG, "Checkpoint", "Do you want to buy one checkpoint for " + price + " Stars?", new String[] {
                "Yes", "No"
            });
            return;
        }
        // A checkpoint can only be placed while the player is on the ground and not dying.
        if (!player.grounded || player.controller.animation == GameConstants.dieAnim) {
            return;
        }
        float mapX = player.position.x + levelMap.getScrollX();
        // A checkpoint within half a screen width of the last placed one is refused. On an 800 px
        // screen with the last one at 5000, anything between 4600 and 5400 (exclusive) is refused.
        if (checkpointPos != null && Math.abs(mapX - checkpointPos.x) < screenWidth / 2) {
            showMessage("Checkpoint already placed");
            return;
        }
        GameConstants.checkpointCount--;
        // The remaining count is stored as a string so it survives the level.
        PrefStore.putValue("check_point", "" + GameConstants.checkpointCount);
        // The flag is drawn at the player's screen position, while checkpointPos keeps the map
        // position for the distance check.
        LayerManager.mainLayer.add(new Checkpoint(player.position.x, player.position.y, this, true, 0));
        checkpointPos = new Point(mapX, player.position.y + levelMap.getScrollY());
        showMessage("Checkpoint!!");
    }

    public final void buyItem(int itemId, String message) {
        int status = ItemStore.checkUpgrade(itemId);
        // Status 1 buys the item and -2 offers to buy Stars; any other status does nothing.
        if (status == 1) {
            ItemStore.buy(itemId, null);
            showMessage(message);
        } else if (status == -2) {
            PlatformService.showDialog(BUY_STARS_DIALOG, "Sorry", "You don't have enough Stars to buy this item. Would you like to buy Stars?", new String[] {
                "Yes", "No"
            });
        }
    }

    public final void openPause() {
        // Pause opens only while a run is in progress with no panel open.
        if (panel != PANEL_NONE || screenState != STATE_PLAYING) {
            return;
        }
        GameManager.playClickSound();
        openPanel(PANEL_PAUSE);
    }

    public final void closePause() {
        GameManager.playClickSound();
        panel = PANEL_NONE;
        releaseButtons();
    }

    public final void restartLevel() {
        GameManager.playClickSound();
        if (levelMode == 602) {
            // state 208 starts survival again
            GameManager.changeScene(208);
        } else {
            // setLevel runs again because the constructor that changeScene(200) triggers relies on
            // it.
            LevelData.setLevel(LevelData.levelIndex);
            GameManager.changeScene(200);
        }
    }

    public final void nextLevel() {
        GameManager.playClickSound();
        // After level 100, scene 204 follows instead of another level.
        if (LevelData.levelIndex >= 100) {
            GameManager.changeScene(204);
            return;
        }
        LevelData.setLevel(LevelData.levelIndex + 1);
        GameManager.changeScene(200);
    }

    public final void quitToMenu() {
        GameManager.playClickSound();
        StarCounter.saveStars();
        GameManager.changeScene(201);
    }

    /**
     * Leaves the control layout and stores where the forward and jump buttons were put.
     */
    public final void saveControls() {
        GameManager.playClickSound();
        // Each position is stored as "x,y".
        PrefStore.putValue("RightArrowPoints", GameAssets.rightArrowPoints.x + "," + GameAssets.rightArrowPoints.y);
        PrefStore.putValue("UpArrowPoints", GameAssets.upArrowPoints.x + "," + GameAssets.upArrowPoints.y);
        // The pressed images follow the buttons to their new places.
        GameAssets.placeForwardPressed(GameAssets.rightArrowPoints);
        GameAssets.placeJumpPressed(GameAssets.upArrowPoints);
        draggedButton = 0;
        openPanel(PANEL_PAUSE);
        // The pause panel comes back in place, without sliding in again.
        slide = 1;
    }

    // ------------------------------------------------------------------------------------------
    // GameCanvas

    @Override
    public void onUpdate() {
        updateThread = Thread.currentThread();
        // A deferred respawn runs first, so the rest of this update sees the restored level.
        if (respawnPending) {
            respawnPending = false;
            respawn();
        }
        // A respawn has put the run back in play, so the revive dialog that asked for it goes.
        if (reviveDialog != null && screenState == STATE_PLAYING) {
            removeReviveDialog();
        }
        if (dialogChanged) {
            dialogChanged = false;
            releaseButtons();
        }
        if (popupText != null && PlatformService.currentTimeMillis() - popupTime > 2000) {
            popupText = null;
            showingPopup = false;
        }
        if (hintImage != null && hintUntil > 0 && PlatformService.currentTimeMillis() > hintUntil) {
            hintImage = null;
        }
        // The jump hint goes as soon as the player jumps, even with no timeout set.
        if (hintImage == GameAssets.jumpInfo && jumped) {
            hintImage = null;
        }
        // Example: a shake of 10 becomes 9, then 8.1, and drops below 0.5 (and so to 0) after 29
        // updates.
        shakeAmount *= 0.9F;
        if (shakeAmount < 0.5F) {
            shakeAmount = 0;
        }

        // With a panel open, only the slide-in and the snow particles move; the world stays
        // frozen.
        if (panel != PANEL_NONE) {
            if (slide < 1.0F) {
                slide = Math.min(1.0F, slide + 0.08F);
            }
            SnowParticles.getInstance().update();
            return;
        }

        // the level stands still while an ad covers it
        if (GameManager.adShowing) {
            return;
        }
        // In career mode the revive dialog is created when first needed and updated every frame.
        // Survival just waits for its panel.
        if (screenState == GameConstants.stateOver) {
            // out of lives in a career level
            if (levelMode == 601) {
                if (reviveDialog == null) {
                    showReviveDialog();
                }
                reviveDialog.update();
            }
            return;
        }
        if (screenState != STATE_PLAYING) {
            SnowParticles.getInstance().update();
            return;
        }

        // sway is the change in offset this frame: an offset going from 3.0 to 3.2 gives a sway of
        // 0.2.
        float lastOffset = swayOffset;
        swayAngle += 0.1F;
        swayOffset = (float) Math.sin(swayAngle) * GameManager.percentOfScreenHeight(1);
        sway = swayOffset - lastOffset;

        worldRenderer.updateLayers();
        if (snowfall != null) {
            snowfall.update();
        }
        SnowParticles.getInstance().update();

        // Shown once per run, and only when a previous top score exists.
        if (levelMode == 602 && !isHighScoreShown && GameManager.topScore > 0 && getScore() > GameManager.topScore) {
            isHighScoreShown = true;
            showMessage("New High Score!");
            SoundManager.play(GameConstants.highScoreSoundId);
        }
    }

    @Override
    public void draw(SpriteBatch g, float alpha) {
        // Only the world is shaken; the transform is restored before the particles, HUD and
        // panels, so they stay still.
        boolean shaking = shakeAmount > 0;
        if (shaking) {
            savedTransform.set(g.getTransformMatrix());
            shakeTransform.set(savedTransform).translate(PlatformService.randomRange(-shakeAmount, shakeAmount), PlatformService.randomRange(-shakeAmount, shakeAmount), 0);
            g.setTransformMatrix(shakeTransform);
        }
        if (background != null) {
            background.draw(g);
        }
        // Drawn in order, each over the one before: the layers, then the map tiles, then the
        // overlay and the snowfall.
        worldRenderer.renderLayers(g);
        levelMap.render(g);
        worldRenderer.renderOverlay(g);
        if (snowfall != null) {
            snowfall.render(g);
        }
        if (shaking) {
            g.setTransformMatrix(savedTransform);
        }
        SnowParticles.getInstance().render(g);

        // The controls panel draws the buttons itself, so the HUD is hidden under it.
        if (panel != PANEL_CONTROLS) {
            drawHud(g);
        }
        if (reviveDialog != null) {
            reviveDialog.render(g);
        }
        switch (panel) {
            case PANEL_PAUSE:
                drawPausePanel(g);
                break;
            case PANEL_CONTROLS:
                drawControlsPanel(g);
                break;
            case PANEL_CLEAR:
                drawClearPanel(g);
                break;
            case PANEL_FAILED:
                drawFailPanel(g);
                break;
            case PANEL_GAME_OVER:
                drawGameOverPanel(g);
                break;
        }
        // The popup is drawn last, over any panel.
        drawPopup(g);
    }

    public final void drawHud(SpriteBatch g) {
        app.game.core.BitmapFont font = GameManager.gameplayFont;
        if (levelMode == 601) {
            Bitmap.drawAt(g, GameAssets.lifeIcon, lifePos.x, lifePos.y);
            // With unlimited lives the counter reads "x -".
            String lives = GameConstants.unlimitedLives ? "x -" : "x " + LevelData.storedLives;
            font.drawText(lives, g, lifePos.x + GameAssets.lifeIcon.getWidth() + 5, lifePos.y + GameAssets.lifeIcon.getHeight() / 2 - font.getLineHeight() / 2);
            Bitmap.drawAt(g, GameAssets.gameplayTrophy, trophyHudPos.x, trophyHudPos.y);
            font.drawText(LevelData.levelTrophies + "/" + totalTrophies, g, trophyHudPos.x + GameAssets.gameplayTrophy.getWidth() + 5, trophyHudPos.y + GameAssets.gameplayTrophy.getHeight() / 2 - font.getLineHeight() / 2);
            Bitmap.drawAt(g, GameAssets.checkpointImage, checkpointHudPos.x, checkpointHudPos.y);
            font.drawText("x " + GameConstants.checkpointCount, g, checkpointHudPos.x + GameAssets.checkpointImage.getWidth() + 5, checkpointHudPos.y + GameAssets.checkpointImage.getHeight() / 2 - font.getLineHeight() / 2);
        } else {
            String score = "Score: " + (deathHandled ? finalScore : getScore());
            font.drawText(score, g, trophyHudPos.x, trophyHudPos.y);
            font.drawText("Best: " + GameManager.topScore, g, trophyHudPos.x, trophyHudPos.y + font.getLineHeight());
        }
        StarCounter.drawStarsHud(g, StarCounter.font, GameAssets.starInside, 1.0F, 1.5F);

        // The pause button, the controls and the hint are drawn only during play with no panel
        // open.
        if (panel == PANEL_NONE && screenState == STATE_PLAYING) {
            Bitmap.drawAt(g, GameAssets.pauseButton, GameAssets.pauseButtonPos.x, GameAssets.pauseButtonPos.y);
            drawControlButtons(g);
            if (hintImage != null) {
                Bitmap.drawAt(g, hintImage, hintPos.x, hintPos.y);
            }
        }
    }

    public final void drawControlButtons(SpriteBatch g) {
        if (forwardPressed) {
            // The pressed images have their own positions, set by placeForwardPressed and
            // placeJumpPressed.
            Bitmap.drawAt(g, GameAssets.forwardPressed, GameAssets.forwardPressedPos.x, GameAssets.forwardPressedPos.y);
        } else {
            Bitmap.drawAt(g, GameAssets.forwardButton, GameAssets.rightArrowPoints.x, GameAssets.rightArrowPoints.y);
        }
        if (jumpPressed) {
            Bitmap.drawAt(g, GameAssets.jumpPressed, GameAssets.jumpPressedPos.x, GameAssets.jumpPressedPos.y);
        } else {
            Bitmap.drawAt(g, GameAssets.jumpButton, GameAssets.upArrowPoints.x, GameAssets.upArrowPoints.y);
        }
    }

    /**
     * The point between from and to that the slide-in has reached.
     */
    public final float slideX(Point from, Point to) {
        // Example: from x 900 to x 300 with slide at 0.5 gives 600.
        return from.x + (to.x - from.x) * slide;
    }

    public final float slideY(Point from, Point to) {
        return from.y + (to.y - from.y) * slide;
    }

    public final void drawSliding(SpriteBatch g, Bitmap image, Point from, Point to) {
        Bitmap.drawAt(g, image, slideX(from, to), slideY(from, to));
    }

    public final void drawSlidingText(SpriteBatch g, app.game.core.BitmapFont font, String text, Point from, Point to) {
        font.drawText(text, g, slideX(from, to), slideY(from, to));
    }

    public final void drawPanelBackground(SpriteBatch g) {
        // The background slides from pauseScreenPos.y up to 0 as slide grows from 0 to 1.
        Bitmap.drawAt(g, GameAssets.background, 0, GameAssets.pauseScreenPos.y * (1.0F - slide));
    }

    public final void drawPausePanel(SpriteBatch g) {
        drawPanelBackground(g);
        drawSliding(g, GameAssets.pauseBoy, GameAssets.pauseBoyStartPos, GameAssets.pauseBoyPos);
        drawSliding(g, GameAssets.pauseResume, GameAssets.pauseResumeStartPos, GameAssets.pauseResumePos);
        drawSliding(g, GameAssets.pauseRestart, GameAssets.pauseRestartStartPos, GameAssets.pauseRestartPos);
        drawSliding(g, GameAssets.pauseQuit, GameAssets.pauseQuitStartPos, GameAssets.pauseQuitPos);
        drawSliding(g, GameAssets.controlButton, GameAssets.controlButtonStartPos, GameAssets.controlButtonPos);
    }

    public final void drawControlsPanel(SpriteBatch g) {
        drawPanelBackground(g);
        drawControlButtons(g);
        Bitmap.drawAt(g, GameAssets.backButton, GameAssets.backButtonPos.x, GameAssets.backButtonPos.y);
    }

    public final void drawClearPanel(SpriteBatch g) {
        drawPanelBackground(g);
        drawSliding(g, GameAssets.clearBoy, GameAssets.clearBoyStartPos, GameAssets.clearBoyPos);
        drawSliding(g, GameAssets.clearMsg, GameAssets.clearMsgStartPos, GameAssets.clearMsgPos);
        drawSliding(g, starsEarned[0] ? GameAssets.clearBigStar : GameAssets.clearBigStarLost, GameAssets.clearBigStarStartPos, GameAssets.clearBigStarPos);
        drawSlidingText(g, labelFont(starsEarned[0]), progressText, GameAssets.progressLabelStartPos, GameAssets.progressLabelPos);
        drawSliding(g, starsEarned[1] ? GameAssets.clearTrophy : GameAssets.clearTrophyLost, GameAssets.clearTrophyStartPos, GameAssets.clearTrophyPos);
        drawSlidingText(g, labelFont(starsEarned[1]), trophyText, GameAssets.trophyLabelStartPos, GameAssets.trophyLabelPos);
        drawSliding(g, starsEarned[2] ? GameAssets.clearHead : GameAssets.clearHeadLost, GameAssets.clearHeadStartPos, GameAssets.clearHeadPos);
        drawSlidingText(g, labelFont(starsEarned[2]), noFallText, GameAssets.noFallLabelStartPos, GameAssets.noFallLabelPos);
        // One small star per criterion, lit when that criterion was earned.
        for (int i = 0; i < 3; i++) {
            drawSliding(g, starsEarned[i] ? GameAssets.clearSmallStar : GameAssets.clearSmallStarLost, GameAssets.smallStarStartPositions[i], GameAssets.smallStarPositions[i]);
        }
        drawSliding(g, GameAssets.clearNext, GameAssets.clearNextStartPos, GameAssets.clearNextPos);
        drawSliding(g, GameAssets.clearRestart, GameAssets.clearRestartStartPos, GameAssets.clearRestartPos);
        drawSliding(g, GameAssets.clearQuit, GameAssets.clearQuitStartPos, GameAssets.clearQuitPos);
    }

    public final void drawFailPanel(SpriteBatch g) {
        drawPanelBackground(g);
        drawSliding(g, GameAssets.failBoy, GameAssets.failBoyStartPos, GameAssets.failBoyPos);
        drawSliding(g, GameAssets.failMsg, GameAssets.failMsgStartPos, GameAssets.failMsgPos);
        drawSliding(g, GameAssets.clearRestart, GameAssets.clearRestartStartPos, GameAssets.clearRestartPos);
        drawSliding(g, GameAssets.clearQuit, GameAssets.clearQuitStartPos, GameAssets.clearQuitPos);
    }

    public final void drawGameOverPanel(SpriteBatch g) {
        drawPanelBackground(g);
        drawSliding(g, GameAssets.gameOverBoy, GameAssets.gameOverBoyStartPos, GameAssets.gameOverBoyPos);
        drawSliding(g, GameAssets.scoreboard, GameAssets.scoreboardStartPos, GameAssets.scoreboardPos);
        drawSlidingText(g, GameManager.gameplayFont, GameManager.titleText, GameAssets.titleTextStartPos, GameAssets.titleTextPos);
        drawSlidingText(g, GameManager.gameplayFont, "Score: " + finalScore, GameAssets.scoreLabelStartPos, GameAssets.scoreLabelPos);
        drawSliding(g, GameAssets.showRank, GameAssets.showRankStartPos, GameAssets.showRankPos);
        drawSliding(g, GameAssets.gameOverRestart, GameAssets.gameOverRestartButtonStartPos, GameAssets.gameOverRestartButtonPos);
        drawSliding(g, GameAssets.gameOverQuit, GameAssets.gameOverQuitButtonStartPos, GameAssets.gameOverQuitButtonPos);
    }

    public final void drawPopup(SpriteBatch g) {
        if (popupText == null) {
            return;
        }
        app.game.core.BitmapFont font = GameManager.gameplayFont;
        // The box is the text width plus 6% of the screen width, and two lines tall, centred on
        // popupPos.
        int width = font.textWidth(popupText) + GameManager.percentOfScreenWidth(6);
        int height = font.getLineHeight() * 2;
        Bitmap.drawPixelRect(g, popupPos.x - width / 2, popupPos.y - height / 2, width, height, 0, 0, 0, 180);
        font.drawText(popupText, g, popupPos.x - font.textWidth(popupText) / 2, popupPos.y - font.getLineHeight() / 2);
    }

    public final boolean hit(Bitmap image, Point position, int x, int y) {
        // Returns false for a missing image or position, so an asset that was not loaded cannot be
        // hit.
        return image != null && position != null && Bitmap.containsPoint(x, y, image, position.x, position.y);
    }

    /**
     * The control button under (x, y): 1 forward, 2 jump, 0 none.
     */
    public final int controlButtonAt(int x, int y) {
        // Forward is tested first, so it wins where the two buttons overlap.
        if (hit(GameAssets.forwardButton, GameAssets.rightArrowPoints, x, y)) {
            return 1;
        }
        if (hit(GameAssets.jumpButton, GameAssets.upArrowPoints, x, y)) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onPointerPressed(int pointer, int x, int y) {
        // A touch that closes the popup does nothing else.
        if (popupText != null) {
            popupText = null;
            showingPopup = false;
            return;
        }
        if (reviveDialog != null) {
            reviveDialog.onTouch(x, y);
            return;
        }
        if (panel != PANEL_NONE) {
            // Panel buttons ignore touches until the slide-in is complete.
            if (slide >= 1.0F) {
                onPanelPressed(x, y);
            }
            return;
        }
        if (screenState != STATE_PLAYING) {
            return;
        }
        // The pause button and the HUD icons are tested before the control buttons, so a touch on
        // them never pushes or jumps.
        if (hit(GameAssets.pauseButton, GameAssets.pauseButtonPos, x, y)) {
            openPause();
            return;
        }
        if (levelMode == 601 && hit(GameAssets.lifeIcon, lifePos, x, y)) {
            askExtraLife();
            return;
        }
        if (levelMode == 601 && hit(GameAssets.checkpointImage, checkpointHudPos, x, y)) {
            placeCheckpoint();
            return;
        }
        int button = controlButtonAt(x, y);
        // Pointer indices outside 0 to 9 are not recorded; onPointerUp then releases all buttons.
        if (pointer >= 0 && pointer < pointerButtons.length) {
            pointerButtons[pointer] = button;
        }
        if (button == 1) {
            forwardPressed = true;
            pushPlayer();
        } else if (button == 2) {
            jumpPressed = true;
            jumpPlayer();
        }
    }

    public final void onPanelPressed(int x, int y) {
        switch (panel) {
            case PANEL_PAUSE:
                if (hit(GameAssets.pauseResume, GameAssets.pauseResumePos, x, y)) {
                    closePause();
                } else if (hit(GameAssets.pauseRestart, GameAssets.pauseRestartPos, x, y)) {
                    restartLevel();
                } else if (hit(GameAssets.pauseQuit, GameAssets.pauseQuitPos, x, y)) {
                    quitToMenu();
                } else if (hit(GameAssets.controlButton, GameAssets.controlButtonPos, x, y)) {
                    GameManager.playClickSound();
                    openPanel(PANEL_CONTROLS);
                    // The controls panel appears at once, without sliding in.
                    slide = 1;
                }
                break;
            case PANEL_CONTROLS:
                if (hit(GameAssets.backButton, GameAssets.backButtonPos, x, y)) {
                    saveControls();
                    return;
                }
                // The offset is worked out even when no button was hit, but onPointerDragged
                // ignores it while draggedButton is 0.
                draggedButton = controlButtonAt(x, y);
                Point dragged = draggedButton == 1 ? GameAssets.rightArrowPoints : GameAssets.upArrowPoints;
                dragOffset.set(x - dragged.x, y - dragged.y);
                break;
            case PANEL_CLEAR:
                if (hit(GameAssets.clearNext, GameAssets.clearNextPos, x, y)) {
                    nextLevel();
                } else if (hit(GameAssets.clearRestart, GameAssets.clearRestartPos, x, y)) {
                    restartLevel();
                } else if (hit(GameAssets.clearQuit, GameAssets.clearQuitPos, x, y)) {
                    quitToMenu();
                }
                break;
            case PANEL_FAILED:
                if (hit(GameAssets.clearRestart, GameAssets.clearRestartPos, x, y)) {
                    restartLevel();
                } else if (hit(GameAssets.clearQuit, GameAssets.clearQuitPos, x, y)) {
                    quitToMenu();
                }
                break;
            case PANEL_GAME_OVER:
                if (hit(GameAssets.gameOverRestart, GameAssets.gameOverRestartButtonPos, x, y)) {
                    restartLevel();
                } else if (hit(GameAssets.gameOverQuit, GameAssets.gameOverQuitButtonPos, x, y)) {
                    quitToMenu();
                } else if (hit(GameAssets.showRank, GameAssets.showRankPos, x, y)) {
                    GameManager.playClickSound();
                    GameManager.changeScene(207);
                }
                break;
        }
    }

    @Override
    public void onPointerDragged(int pointer, int x, int y) {
        if (panel == PANEL_CONTROLS && draggedButton != 0) {
            Point dragged = draggedButton == 1 ? GameAssets.rightArrowPoints : GameAssets.upArrowPoints;
            Bitmap image = draggedButton == 1 ? GameAssets.forwardButton : GameAssets.jumpButton;
            // The button is kept fully on screen: on an 800 px wide screen, a 100 px button's x
            // stays between 0 and 700.
            float newX = Math.max(0, Math.min(x - dragOffset.x, screenWidth - image.getWidth()));
            float newY = Math.max(0, Math.min(y - dragOffset.y, screenHeight - image.getHeight()));
            dragged.set(newX, newY);
            if (draggedButton == 1) {
                GameAssets.placeForwardPressed(dragged);
            } else {
                GameAssets.placeJumpPressed(dragged);
            }
        }
    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {
        if (panel == PANEL_CONTROLS) {
            draggedButton = 0;
            return;
        }
        // With an unknown pointer index the held button cannot be identified, so all buttons are
        // released.
        if (pointer < 0 || pointer >= pointerButtons.length) {
            releaseButtons();
            return;
        }
        if (pointerButtons[pointer] == 1) {
            forwardPressed = false;
        } else if (pointerButtons[pointer] == 2) {
            jumpPressed = false;
        }
        pointerButtons[pointer] = 0;
    }

    /**
     * GameApp delivers a key going down here.
     */
    @Override
    public void onKeyReleased(int keyCode) {
        // L acts as back at all times, even over panels and the revive dialog.
        if (keyCode == KEY_L) {
            onBack();
            return;
        }
        if (panel != PANEL_NONE || screenState != STATE_PLAYING || reviveDialog != null) {
            return;
        }
        switch (keyCode) {
            case KEY_RIGHT:
                // The guard stops a repeated key event from pushing again while the key is held.
                if (!forwardPressed) {
                    forwardPressed = true;
                    pushPlayer();
                }
                break;
            case KEY_UP:
                if (!jumpPressed) {
                    jumpPressed = true;
                    jumpPlayer();
                }
                break;
            case KEY_J:
                if (levelMode == 601) {
                    askExtraLife();
                }
                break;
            case KEY_K:
                if (levelMode == 601) {
                    placeCheckpoint();
                }
                break;
        }
    }

    /**
     * GameApp delivers a key coming up here.
     */
    @Override
    public void onKeyPressed(int keyCode) {
        if (keyCode == KEY_RIGHT) {
            forwardPressed = false;
        } else if (keyCode == KEY_UP) {
            jumpPressed = false;
        }
    }

    @Override
    public void onBack() {
        // Back first closes the popup, then answers the revive dialog, then depends on the panel.
        if (popupText != null) {
            popupText = null;
            showingPopup = false;
            return;
        }
        if (reviveDialog != null) {
            goBack();
            return;
        }
        switch (panel) {
            case PANEL_NONE:
                openPause();
                break;
            case PANEL_PAUSE:
                closePause();
                break;
            case PANEL_CONTROLS:
                saveControls();
                break;
            // The clear, fail and game-over panels go back to the menu.
            default:
                quitToMenu();
                break;
        }
    }

    /**
     * Dialog results.
     */
    @Override
    public void onDialogResult(int dialogId, int button) {
        // Only button 0 ("Yes") acts; any other button closes the dialog with no effect.
        if (button != 0) {
            return;
        }
        if (dialogId == BUY_LIFE_DIALOG) {
            buyItem(LIFE_ITEM, "+1 Life");
        } else if (dialogId == BUY_CHECKPOINT_DIALOG) {
            buyItem(CHECKPOINT_ITEM, "+1 Checkpoint");
        } else if (dialogId == BUY_STARS_DIALOG) {
            StarCounter.saveStars();
            GameManager.changeScene(210);
        }
    }

    @Override
    public void onPause() {
        // Arms the pause panel only for a run in progress; a pause while an ad is showing does not
        // open it on return.
        if (!GameManager.adShowing && panel == PANEL_NONE && screenState == STATE_PLAYING) {
            pauseOnResume = true;
        }
        releaseButtons();
    }

    @Override
    public void onResume() {
        if (pauseOnResume) {
            pauseOnResume = false;
            openPause();
        }
    }

    /**
     * Called by changeScene when the level is left: everything the level loaded is let go.
     */
    @Override
    public void onShow() {
        // Effects are undone and the stars saved before the assets are released, because both
        // still read level state.
        PowerUpEffects.revertPendingEffects();
        StarCounter.saveStars();
        removeReviveDialog();
        SoundManager.unloadAll();
        if (snowfall != null) {
            snowfall.dispose();
            snowfall = null;
        }
        SnowParticles.getInstance().setActive(false);
        if (worldRenderer != null) {
            worldRenderer.dispose();
            worldRenderer = null;
        }
        if (levelMap != null) {
            levelMap.dispose();
            levelMap = null;
        }
        if (background != null) {
            background.dispose();
            background = null;
        }
        // The cached hurdle images belong to this level and go with it.
        Hurdle.imageCache.clear();
        GameAssets.releaseAll();
        // the player's atlas was handed to the render queue; the next level loads its own skin
        GameAssets.playerAtlas = null;
        GameAssets.playerSkeleton = null;
        popupText = null;
        player = null;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * This screen uses no text input and no actions.
     */
    @Override
    public void onTextSent(String text) {
    }

    @Override
    public void onTextReceived(String text) {
    }

    @Override
    public void onAction(int action) {
    }
}
