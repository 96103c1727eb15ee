/*
 * Holds the game's images, sprite sequences, texture atlases and Spine skeleton data in static
 * fields, together with screen positions derived from their sizes. Loading comes first: most
 * power-up and ad loaders run only while their field is null. loadAtlas gets each atlas directly
 * or, when called off the GameApp.threadId thread, through a task posted with
 * Gdx.app.postRunnable, then remaps it into a packed texture and passes it to RenderQueue.
 * initGameLayout then measures the loaded bitmaps and fonts to place the controls, the pause
 * screen and, by GameScreen.levelMode, the result screens. clearAll and releaseAll only drop
 * references, while disposeAtlases disposes atlases.
 */
package app.game;

import app.core.Bitmap;
import app.core.GameApp;
import app.core.Log;
import app.core.PlatformService;
import app.core.PrefStore;
import app.core.Sprite;
import app.game.core.BitmapFont;
import app.game.core.Point;
import app.game.core.RenderQueue;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * All fields and methods are static, so whatever one screen loads stays visible to every other
 * screen until clearAll, releaseAll or disposeAtlases drops it. Apart from the two volatile fields
 * used by the loadAtlas handshake, the fields carry no synchronization, so readers and writers
 * depend on the call order the load and layout methods impose.
 */
public class GameAssets {
    /**
     * Filled by loadTileMap with one bitmap per sprite of the tile sheet, in sheet order, so a
     * tile's index into this array is its sprite index. releaseAll empties every slot before
     * dropping the array.
     */
    public static Bitmap[] tileImages;
    public static Bitmap clearTrophy;
    /**
     * Every field named ...StartPos is computed from its ...Pos partner in the same layout method,
     * usually offset in y by one screen height, by a third of one for bottom buttons, or moved
     * sideways for edge elements. Changing a Pos by hand without recomputing its partner leaves
     * the two out of step.
     */
    public static Point trophyLabelStartPos;
    public static SkeletonData extraSkeleton;
    public static Bitmap forwardButton;
    public static Bitmap clearRestart;
    public static Point clearHeadStartPos;
    public static Bitmap extraStarImage;
    public static Bitmap jumpButton;
    public static Bitmap clearQuit;
    public static Point noFallLabelStartPos;
    /**
     * Set together with watchAdSkeleton by loadWatchAd, which reloads both when either is null.
     * disposeAtlases disposes this atlas and nulls both fields.
     */
    public static TextureAtlas watchAdAtlas;
    public static Bitmap forwardPressed;
    public static Bitmap clearNext;
    public static Point clearBigStarStartPos;
    public static SkeletonData watchAdSkeleton;
    public static Bitmap jumpPressed;
    public static Bitmap clearHeadLost;
    public static Point progressLabelStartPos;
    /**
     * Loaded by loadUiImages from the Common folder. checkpointImages further down is a separate
     * array that loadObjectBitmaps fills for id 434 from a different file.
     */
    public static Bitmap checkpointImage;
    public static Bitmap pauseButton;
    public static Bitmap clearHead;
    /**
     * Three entries parallel to smallStarPositions, with index 1 as the middle star. Each entry is
     * its partner moved up one screen height.
     */
    public static Point[] smallStarStartPositions;
    public static Bitmap extraBoy;
    public static Bitmap lifeIcon;
    public static Bitmap clearSmallStar;
    public static Point clearRestartStartPos;
    public static Bitmap extraTrophy;
    public static Bitmap gameplayTrophy;
    public static Bitmap clearBigStar;
    public static Point clearNextStartPos;
    public static Point clearOverlayPos;
    public static Bitmap pushInfo;
    public static Bitmap clearBigStarLost;
    public static Point clearQuitStartPos;
    public static Point controlButtonShadowPos;
    public static Bitmap jumpInfo;
    public static Bitmap failBoy;
    public static Bitmap clearSmallStarLost;
    public static Bitmap watchAdBase;
    public static Bitmap buyLifeHelp;
    public static Bitmap failMsg;
    public static Bitmap gameOverQuit;
    public static Bitmap watchAdTile;
    public static Bitmap checkPointHelp;
    public static Bitmap[] trophyImages;
    public static Bitmap gameOverRestart;
    public static Point clearOverlayShadowPos;
    public static Bitmap starInside;
    public static Sprite[] trophyBlowSprites;
    public static Bitmap gameOverBoy;
    public static Point clearOverlayLabelPos;
    public static Bitmap starBorder;
    public static Bitmap[] busBelowImages;
    public static Bitmap scoreboard;
    public static Point clearOverlayLabelShadowPos;
    public static Bitmap starBehind;
    public static Bitmap[] busAboveImages;
    public static Bitmap showRank;
    public static Point clearOverlayExtraPos;
    /**
     * Top-left corner of the forward button. initPositions computes a default from the screen
     * size, then lets a saved "RightArrowPoints" preference replace it.
     */
    public static Point rightArrowPoints;
    public static Bitmap[] barrelSteelImages;
    public static Bitmap postOnFb;
    public static Bitmap[] doubleJumpImages;
    /**
     * Top-left corner of the jump button, with a default from initPositions that a saved
     * "UpArrowPoints" preference can replace.
     */
    public static Point upArrowPoints;
    public static Bitmap[] barrelWoodImages;
    public static Point postOnFbStartPos;
    public static Bitmap[] doubleStarsImages;
    public static Point pauseButtonPos;
    public static Bitmap[] barrierImages;
    public static Point postOnFbPos;
    public static Bitmap[] magnetImages;
    public static Point jumpHintPos;
    public static Bitmap[] boxImages;
    public static Point gameOverRestartButtonStartPos;
    public static Bitmap[] oneUpImages;
    public static Point pushHintPos;
    public static Bitmap[] brownRockImages;
    public static Point gameOverRestartButtonPos;
    public static Bitmap[] doubleJumpAdImages;
    public static Sprite[] starAnimFrames;
    public static Bitmap[] cactusPotImages;
    public static Point gameOverQuitButtonPos;
    public static Bitmap[] doubleStarsAdImages;
    public static Sprite[] blowAnimFrames;
    public static Bitmap[] cactusSmallImages;
    public static Point gameOverQuitButtonStartPos;
    public static Bitmap[] oneUpAdImages;
    public static Bitmap[] idleSpringImages;
    public static Bitmap[] cartImages;
    public static Point scoreboardPos;
    public static Bitmap[] twoUpAdImages;
    public static Bitmap[] animatedSpringImages;
    public static Bitmap[] crateImages;
    public static Point scoreboardStartPos;
    public static Bitmap[] checkPointAdImages;
    public static Bitmap pauseResume;
    public static Bitmap[] cutTreeImages;
    public static Point gameOverBoyStartPos;
    public static Bitmap[] magnetAdImages;
    public static Bitmap pauseRestart;
    public static Bitmap[] cutTreeSawImages;
    public static Point gameOverBoyPos;
    public static Bitmap[] magnetFollowerImages;
    public static Bitmap[] fenceImages;
    public static Point titleTextStartPos;
    public static Bitmap[] highJumpImages;
    public static Sprite[] spriteSetA;
    public static Bitmap pauseQuit;
    public static Bitmap[] garbageCanImages;
    public static Point titleTextPos;
    public static Bitmap[] secondChanceAdImages;
    public static Sprite[] spriteSetB;
    public static Bitmap pauseBoy;
    public static Bitmap[] greenRockImages;
    public static Point scoreLabelPos;
    public static Sprite[] orangeCircleConfetti;
    public static Sprite[] spriteCache;
    public static Bitmap controlButton;
    public static Bitmap[] hayBaleImages;
    public static Point scoreLabelStartPos;
    public static Sprite[] redCircleConfetti;
    public static Sprite[] spriteSetD;
    public static Bitmap backButton;
    public static Bitmap[] logsHorizontalImages;
    public static Point showRankPos;
    public static Sprite[] yellowCircleConfetti;
    public static Sprite[] spriteSetE;
    public static Point pauseResumePos;
    public static Bitmap[] logsVerticalImages;
    public static Point showRankStartPos;
    public static Sprite[] blueSquareConfetti;
    public static Sprite[] spriteSetF;
    public static Point pauseRestartPos;
    public static Bitmap[] signImages;
    public static Point failMsgPos;
    public static Sprite[] greenSquareConfetti;
    public static Sprite[] spriteSetG;
    public static Point pauseQuitPos;
    public static Bitmap[] signConstImages;
    public static Point failMsgStartPos;
    public static Sprite[] pinkSquareConfetti;
    public static Sprite[] spriteSetH;
    public static Point controlButtonPos;
    public static Bitmap[] signHornImages;
    public static Point failBoyPos;
    public static Sprite[] orangeSquareConfetti;
    public static Sprite[] spriteSetI;
    public static Point clearTrophyPos;
    public static Bitmap[] trafficConeImages;
    public static Point failBoyStartPos;
    public static Sprite[] redSquareConfetti;
    public static Sprite[] spriteSetJ;
    public static Point clearRestartPos;
    public static Bitmap[] treeImages;
    public static Point gameOverRestartLabelPos;
    public static Sprite[] groupConfetti;
    public static Sprite[] spriteSetK;
    public static Point clearQuitPos;
    public static Bitmap[] tyresImages;
    public static Point gameOverRestartLabelStartPos;
    public static Sprite[] sparkleConfetti;
    public static Sprite[] spriteSetL;
    public static Point clearNextPos;
    public static TextureAtlas extraAtlas;
    public static Point gameOverQuitPos;
    public static TextureAtlas menuAtlas;
    public static Sprite[] spriteSetM;
    public static Point clearHeadPos;
    public static Bitmap[] checkpointImages;
    public static Point gameOverQuitStartPos;
    public static SkeletonData menuSkeleton;
    public static Sprite[] spriteSetN;
    public static Point[] smallStarPositions;
    public static Point pauseBoyPos;
    public static Bitmap[] startPointImages;
    /**
     * Holds the first clear-screen column centre while initClearLayout runs, then the third column
     * centre once that method finishes. updateLayoutPositions reads this later value for the
     * no-fall label. clearAll resets it to 0.
     */
    public static float xOffset;
    public static Sprite[] spriteSetO;
    public static Point clearBigStarPos;
    public static Bitmap[] endPointImages;
    public static Point forwardPressedPos;
    /**
     * Shared y of the three clear-screen labels, scaled from the screen height by initClearLayout.
     * Each label subtracts half its font's line height from this value.
     */
    public static int yOffset;
    public static Sprite[] spriteSetP;
    public static Point clearBoyPos;
    public static Point pauseBoyStartPos;
    public static Point jumpPressedPos;
    /**
     * Copy of the first column centre. It is kept because initClearLayout reassigns xOffset to the
     * third column. updateProgressLabelPos and updateLayoutPositions centre the progress label on
     * it.
     */
    public static float baseX;
    public static Sprite[] spriteSetQ;
    public static Point clearMsgPos;
    public static Point pauseQuitStartPos;
    public static Sprite[] sparkBitmaps;
    /**
     * loadAtlas sets this false before posting its load task and polls it until it reads true. It
     * is volatile so that a write made on the other thread is seen by the waiting thread without
     * any lock.
     */
    public static volatile boolean loadedFlag;
    public static Sprite[] spriteSetR;
    public static Point trophyLabelPos;
    public static Point pauseRestartStartPos;
    public static TextureAtlas watchAdAtlasGroup;
    /**
     * Result slot of the atlas handshake. It is cleared at the start of each loadAtlas call, read
     * once the wait ends, and reassigned to the same atlas after remapping.
     */
    public static volatile TextureAtlas loadedAtlas;
    public static Sprite[] spriteSetS;
    public static Point noFallLabelPos;
    public static Point pauseResumeStartPos;
    public static SkeletonData watchAdSkeleton2;
    public static TextureAtlas vfxAtlas;
    public static Sprite[] spriteSetT;
    public static Point progressLabelPos;
    public static Point controlButtonStartPos;
    public static TextureAtlas storeAtlas;
    public static SkeletonData vfxSkeleton;
    public static Sprite[] spriteSetU;
    /**
     * Loaded by loadUiImages on every level and in every mode, and nulled by both clearAll and
     * releaseAll.
     */
    public static Bitmap background;
    public static Point pauseBoyRightPos;
    public static SkeletonData storeSkeleton;
    public static Sprite[] spriteSetV;
    public static Point pauseScreenPos;
    public static Point backButtonPos;
    public static TextureAtlas storeStarsAtlas;
    public static Sprite[] spriteSetW;
    public static Point pauseTitlePos;
    public static Point clearBoyStartPos;
    public static SkeletonData storeStarsSkeleton;
    public static Sprite[] spriteSetX;
    public static Bitmap clearMsg;
    public static Point clearBoyRightPos;
    public static TextureAtlas playerAtlas;
    public static Sprite[] spriteSetY;
    public static Bitmap clearBoy;
    public static Point clearMsgStartPos;
    public static SkeletonData playerSkeleton;
    public static Sprite[] spriteSetZ;
    public static Bitmap clearTrophyLost;
    public static Point clearTrophyStartPos;
    public static TextureAtlas trophyAtlas;

    /**
     * Lazy loader: the one-element array is created only while the field is null, so repeated
     * calls keep the first bitmap. releaseAll nulls the field, and the next call after that loads
     * it again.
     */
    public static void loadSecondChance() {
        if (secondChanceAdImages == null) {
            secondChanceAdImages = new Bitmap[]{new Bitmap("Images/Powerups/Ad/secondChance")};
        }
    }

    /**
     * Guarded by storeStarsAtlas alone, so a present atlas also skips re-reading the skeleton. The
     * atlas and JSON paths share one stem. The skeleton is read at a 0.4 scale against the atlas
     * just returned by loadAtlas, so its attachments resolve to that atlas's remapped regions.
     */
    public static void loadStoreStars() {
        if (storeStarsAtlas == null) {
            storeStarsAtlas = loadAtlas(new StringBuilder().append("Images/GUI/storeScreen/stars/skeleton").append(".atlas").toString());
            SkeletonJson loader = new SkeletonJson(storeStarsAtlas);
            loader.setScale(0.4f);
            storeStarsSkeleton = loader.readSkeletonData(Gdx.files.internal(new StringBuilder().append("Images/GUI/storeScreen/stars/skeleton").append(".json").toString()));
        }

    }

    /**
     * Same lazy one-element pattern as loadSecondChance, for the two-up ad image. releaseAll
     * clears it so it can load again.
     */
    public static void loadTwoUp() {
        if (twoUpAdImages == null) {
            twoUpAdImages = new Bitmap[]{new Bitmap("Images/Powerups/Ad/twoUp")};
        }
    }

    /**
     * Has no null check. Each call runs loadAtlas again, which builds, remaps and enqueues a new
     * atlas, and then re-reads the skeleton at a 0.2 scale. releaseAll nulls vfxAtlas and
     * vfxSkeleton, while clearAll and disposeAtlases leave them alone.
     */
    public static void loadVfx() {
        vfxAtlas = loadAtlas(new StringBuilder().append("Images/GameObjects/Common/vfx/skeleton").append(".atlas").toString());
        SkeletonJson loader = new SkeletonJson(vfxAtlas);
        loader.setScale(0.2f);
        vfxSkeleton = loader.readSkeletonData(Gdx.files.internal(new StringBuilder().append("Images/GameObjects/Common/vfx/skeleton").append(".json").toString()));
    }

    /**
     * Reloads both the atlas and the skeleton when either field is null. A half-cleared pair is
     * therefore rebuilt as a whole, and the skeleton is read against the atlas loaded in the same
     * call.
     */
    public static void loadWatchAd() {
        if (watchAdAtlas == null || watchAdSkeleton == null) {
            watchAdAtlas = loadAtlas(new StringBuilder().append("Images/GUI/watchAd/skeleton").append(".atlas").toString());
            SkeletonJson loader = new SkeletonJson(watchAdAtlas);
            loader.setScale(0.2f);
            watchAdSkeleton = loader.readSkeletonData(Gdx.files.internal(new StringBuilder().append("Images/GUI/watchAd/skeleton").append(".json").toString()));
        }

    }

    /**
     * Re-centres the progress label on the first column after GameScreen.progressText changes.
     * baseX and progressLabelPos must be set by initClearLayout first. Example: baseX 400 and text
     * 120 wide give x = 340.
     */
    public static void updateProgressLabelPos() {
        progressLabelPos.x = baseX - GameManager.clearScreenGrayFont.textWidth(GameScreen.progressText) / 2;
    }

    /**
     * Drops per-level references: gameplay and UI bitmaps, object and tile images, sparks, every
     * layout point, and the store, player, watch-ad and trophy atlas fields. It calls dispose on
     * nothing, and disposeAtlases only disposes atlases still held in fields, so run
     * disposeAtlases first if those atlases are to be disposed. Power-up and ad images, the vfx
     * and menu atlases, and confetti keep their values.
     */
    public static void clearAll() {
        spriteSetA = null;
        spriteSetB = null;
        spriteCache = null;
        spriteSetD = null;
        spriteSetE = null;
        spriteSetF = null;
        spriteSetG = null;
        spriteSetH = null;
        spriteSetI = null;
        spriteSetJ = null;
        spriteSetK = null;
        spriteSetL = null;
        spriteSetM = null;
        spriteSetN = null;
        spriteSetO = null;
        spriteSetP = null;
        spriteSetQ = null;
        spriteSetR = null;
        spriteSetS = null;
        spriteSetT = null;
        spriteSetU = null;
        spriteSetV = null;
        spriteSetW = null;
        spriteSetX = null;
        spriteSetY = null;
        spriteSetZ = null;
        tileImages = null;
        forwardButton = null;
        jumpButton = null;
        forwardPressed = null;
        jumpPressed = null;
        pauseButton = null;
        lifeIcon = null;
        gameplayTrophy = null;
        pushInfo = null;
        jumpInfo = null;
        buyLifeHelp = null;
        checkPointHelp = null;
        starInside = null;
        starBorder = null;
        starBehind = null;
        rightArrowPoints = null;
        upArrowPoints = null;
        pauseButtonPos = null;
        jumpHintPos = null;
        pushHintPos = null;
        starAnimFrames = null;
        blowAnimFrames = null;
        idleSpringImages = null;
        animatedSpringImages = null;
        pauseResume = null;
        pauseRestart = null;
        pauseQuit = null;
        pauseBoy = null;
        controlButton = null;
        backButton = null;
        pauseResumePos = null;
        pauseRestartPos = null;
        pauseQuitPos = null;
        controlButtonPos = null;
        clearTrophyPos = null;
        clearRestartPos = null;
        clearQuitPos = null;
        clearNextPos = null;
        clearHeadPos = null;
        smallStarPositions = null;
        clearBigStarPos = null;
        clearBoyPos = null;
        clearMsgPos = null;
        trophyLabelPos = null;
        noFallLabelPos = null;
        progressLabelPos = null;
        background = null;
        pauseScreenPos = null;
        pauseTitlePos = null;
        clearMsg = null;
        clearBoy = null;
        clearTrophyLost = null;
        clearTrophy = null;
        clearRestart = null;
        clearQuit = null;
        clearNext = null;
        clearHeadLost = null;
        clearHead = null;
        clearSmallStar = null;
        clearBigStar = null;
        clearBigStarLost = null;
        failBoy = null;
        failMsg = null;
        trophyImages = null;
        trophyBlowSprites = null;
        busBelowImages = null;
        busAboveImages = null;
        barrelSteelImages = null;
        barrelWoodImages = null;
        barrierImages = null;
        boxImages = null;
        brownRockImages = null;
        cactusPotImages = null;
        cactusSmallImages = null;
        cartImages = null;
        crateImages = null;
        cutTreeImages = null;
        cutTreeSawImages = null;
        fenceImages = null;
        garbageCanImages = null;
        greenRockImages = null;
        hayBaleImages = null;
        logsHorizontalImages = null;
        logsVerticalImages = null;
        signImages = null;
        signConstImages = null;
        signHornImages = null;
        trafficConeImages = null;
        treeImages = null;
        tyresImages = null;
        checkpointImages = null;
        pauseBoyPos = null;
        endPointImages = null;
        pauseBoyStartPos = null;
        pauseQuitStartPos = null;
        pauseRestartStartPos = null;
        pauseResumeStartPos = null;
        controlButtonStartPos = null;
        pauseBoyRightPos = null;
        backButtonPos = null;
        clearBoyStartPos = null;
        clearBoyRightPos = null;
        clearMsgStartPos = null;
        clearTrophyStartPos = null;
        trophyLabelStartPos = null;
        clearHeadStartPos = null;
        noFallLabelStartPos = null;
        clearBigStarStartPos = null;
        progressLabelStartPos = null;
        smallStarStartPositions = null;
        clearRestartStartPos = null;
        clearNextStartPos = null;
        clearQuitStartPos = null;
        clearSmallStarLost = null;
        gameOverQuit = null;
        gameOverRestart = null;
        gameOverBoy = null;
        scoreboard = null;
        showRank = null;
        postOnFb = null;
        postOnFbStartPos = null;
        postOnFbPos = null;
        gameOverRestartButtonStartPos = null;
        gameOverRestartButtonPos = null;
        gameOverQuitButtonPos = null;
        gameOverQuitButtonStartPos = null;
        scoreboardPos = null;
        scoreboardStartPos = null;
        gameOverBoyStartPos = null;
        gameOverBoyPos = null;
        titleTextStartPos = null;
        titleTextPos = null;
        scoreLabelPos = null;
        scoreLabelStartPos = null;
        showRankPos = null;
        showRankStartPos = null;
        failMsgPos = null;
        failMsgStartPos = null;
        failBoyPos = null;
        gameOverRestartLabelPos = null;
        gameOverRestartLabelStartPos = null;
        gameOverQuitPos = null;
        gameOverQuitStartPos = null;
        startPointImages = null;
        forwardPressedPos = null;
        jumpPressedPos = null;
        sparkBitmaps = null;
        watchAdAtlasGroup = null;
        watchAdSkeleton2 = null;
        storeAtlas = null;
        storeSkeleton = null;
        storeStarsAtlas = null;
        storeStarsSkeleton = null;
        playerAtlas = null;
        playerSkeleton = null;
        trophyAtlas = null;
        extraSkeleton = null;
        extraStarImage = null;
        watchAdAtlas = null;
        watchAdSkeleton = null;
        checkpointImage = null;
        extraBoy = null;
        extraTrophy = null;
        clearOverlayPos = null;
        controlButtonShadowPos = null;
        watchAdBase = null;
        watchAdTile = null;
        clearOverlayShadowPos = null;
        clearOverlayLabelPos = null;
        clearOverlayLabelShadowPos = null;
        clearOverlayExtraPos = null;
        // The offsets go back to zero with the positions, so updateProgressLabelPos and
        // updateLayoutPositions need a new initClearLayout before they give real positions.
        xOffset = 0.0F;
        yOffset = 0;
        baseX = 0.0F;
    }

    /**
     * Works like clearAll, but it also drops the vfx atlas and skeleton and every power-up, ad and
     * magnet image, so their loaders fetch them again on next use. It leaves the store, player,
     * watch-ad and trophy atlas fields, the layout offsets, confetti and the menu atlas untouched,
     * and it calls dispose on nothing.
     */
    public static void releaseAll() {
        vfxAtlas = null;
        vfxSkeleton = null;
        doubleJumpImages = null;
        doubleStarsImages = null;
        magnetImages = null;
        oneUpImages = null;
        doubleJumpAdImages = null;
        doubleStarsAdImages = null;
        oneUpAdImages = null;
        twoUpAdImages = null;
        checkPointAdImages = null;
        magnetAdImages = null;
        magnetFollowerImages = null;
        highJumpImages = null;
        secondChanceAdImages = null;
        spriteSetA = null;
        spriteSetB = null;
        spriteCache = null;
        spriteSetE = null;
        spriteSetF = null;
        spriteSetG = null;
        spriteSetH = null;
        spriteSetI = null;
        spriteSetJ = null;
        spriteSetK = null;
        spriteSetL = null;
        spriteSetM = null;
        spriteSetN = null;
        spriteSetO = null;
        spriteSetP = null;
        spriteSetQ = null;
        spriteSetR = null;
        spriteSetS = null;
        spriteSetT = null;
        spriteSetU = null;
        spriteSetV = null;
        spriteSetW = null;
        spriteSetX = null;
        forwardButton = null;
        jumpButton = null;
        forwardPressed = null;
        jumpPressed = null;
        pauseButton = null;
        lifeIcon = null;
        gameplayTrophy = null;
        starInside = null;
        starBorder = null;
        starBehind = null;
        // This point is replaced by a fresh Point instead of being nulled like upArrowPoints
        // below. Code that reads rightArrowPoints after a release therefore finds an object rather
        // than null, holding whatever Point() starts with until initPositions runs.
        rightArrowPoints = new Point();
        upArrowPoints = null;
        pauseButtonPos = null;
        starAnimFrames = null;
        blowAnimFrames = null;
        idleSpringImages = null;
        animatedSpringImages = null;
        pauseResume = null;
        pauseRestart = null;
        pauseQuit = null;
        pauseBoy = null;
        controlButton = null;
        backButton = null;
        pauseResumePos = null;
        pauseRestartPos = null;
        pauseQuitPos = null;
        controlButtonPos = null;
        clearTrophyPos = null;
        clearRestartPos = null;
        clearQuitPos = null;
        clearNextPos = null;
        clearHeadPos = null;
        smallStarPositions = null;
        clearBigStarPos = null;
        clearBoyPos = null;
        clearMsgPos = null;
        trophyLabelPos = null;
        noFallLabelPos = null;
        progressLabelPos = null;
        background = null;
        pauseScreenPos = null;
        pauseTitlePos = null;
        clearMsg = null;
        clearBoy = null;
        clearTrophyLost = null;
        clearTrophy = null;
        clearRestart = null;
        clearQuit = null;
        clearNext = null;
        clearHeadLost = null;
        clearHead = null;
        clearSmallStar = null;
        clearBigStar = null;
        clearBigStarLost = null;
        failBoy = null;
        failMsg = null;
        trophyImages = null;
        trophyBlowSprites = null;
        busBelowImages = null;
        busAboveImages = null;
        barrelSteelImages = null;
        barrelWoodImages = null;
        barrierImages = null;
        boxImages = null;
        brownRockImages = null;
        cactusPotImages = null;
        cactusSmallImages = null;
        cartImages = null;
        crateImages = null;
        cutTreeImages = null;
        cutTreeSawImages = null;
        fenceImages = null;
        garbageCanImages = null;
        greenRockImages = null;
        hayBaleImages = null;
        logsHorizontalImages = null;
        logsVerticalImages = null;
        signImages = null;
        signConstImages = null;
        signHornImages = null;
        trafficConeImages = null;
        treeImages = null;
        tyresImages = null;
        checkpointImages = null;
        pauseBoyPos = null;
        endPointImages = null;
        pauseBoyStartPos = null;
        pauseQuitStartPos = null;
        pauseRestartStartPos = null;
        pauseResumeStartPos = null;
        controlButtonStartPos = null;
        pauseBoyRightPos = null;
        backButtonPos = null;
        clearBoyStartPos = null;
        clearBoyRightPos = null;
        clearMsgStartPos = null;
        clearTrophyStartPos = null;
        trophyLabelStartPos = null;
        clearHeadStartPos = null;
        noFallLabelStartPos = null;
        clearBigStarStartPos = null;
        progressLabelStartPos = null;
        smallStarStartPositions = null;
        clearRestartStartPos = null;
        clearNextStartPos = null;
        clearQuitStartPos = null;
        clearSmallStarLost = null;
        gameOverQuit = null;
        gameOverRestart = null;
        gameOverBoy = null;
        scoreboard = null;
        showRank = null;
        postOnFb = null;
        postOnFbStartPos = null;
        postOnFbPos = null;
        gameOverRestartButtonStartPos = null;
        gameOverRestartButtonPos = null;
        gameOverQuitButtonPos = null;
        gameOverQuitButtonStartPos = null;
        scoreboardPos = null;
        scoreboardStartPos = null;
        gameOverBoyStartPos = null;
        gameOverBoyPos = null;
        titleTextStartPos = null;
        titleTextPos = null;
        scoreLabelPos = null;
        scoreLabelStartPos = null;
        showRankPos = null;
        showRankStartPos = null;
        failMsgPos = null;
        failMsgStartPos = null;
        failBoyPos = null;
        failBoyStartPos = null;
        gameOverRestartLabelPos = null;
        gameOverRestartLabelStartPos = null;
        gameOverQuitPos = null;
        gameOverQuitStartPos = null;
        startPointImages = null;
        forwardPressedPos = null;
        jumpPressedPos = null;
        sparkBitmaps = null;
        // The slots are nulled before the array reference is dropped, so any other holder of this
        // same array also stops reaching the bitmaps. An empty array skips the loop, and a null
        // field skips the whole block.
        if (tileImages != null) {
            for (int i = 0; i < tileImages.length; i++) {
                tileImages[i] = null;
            }
            tileImages = null;
        }
    }

    /**
     * Overrides the button corners with values saved under the "RightArrowPoints" and
     * "UpArrowPoints" keys. Each value holds two floats split at the first character with code 44:
     * a value with 150.5 before that character and 420 after it gives (150.5, 420). A missing key
     * leaves its point as it is. A value without the separator makes indexOf return -1, so
     * substring throws, and a non-numeric part makes Float.parseFloat throw NumberFormatException.
     * Both points must already exist, and initPositions creates them before calling this.
     */
    public static void importArrowPoints() {
        String value = PrefStore.getValue("RightArrowPoints");
        if (value != null) {
            Log.log("Importing right arrow point values");
            rightArrowPoints.x = Float.parseFloat(value.substring(0, value.indexOf(44)));
            rightArrowPoints.y = Float.parseFloat(value.substring(value.indexOf(44) + 1));
        }
        value = PrefStore.getValue("UpArrowPoints");
        if (value != null) {
            Log.log("Importing up arrow point values");
            upArrowPoints.x = Float.parseFloat(value.substring(0, value.indexOf(44)));
            upArrowPoints.y = Float.parseFloat(value.substring(value.indexOf(44) + 1));
        }
    }

    /**
     * Builds the control points from the loaded button sizes, so loadUiImages must run first. Both
     * arrow buttons have their centre at 85% of the screen height, the forward one on 20% of the
     * width and the jump one on 80%. If percentOfScreenWidth(20) is 160 and the forward button is
     * 100 wide, its x is 110. Saved preferences then replace these defaults, and the pressed
     * images and hints are placed from the final corners.
     */
    public static void initPositions() {
        rightArrowPoints = new Point();
        rightArrowPoints.x = GameManager.percentOfScreenWidth(20) - (forwardButton.getWidth() / 2);
        rightArrowPoints.y = GameManager.percentOfScreenHeight(85) - (forwardButton.getHeight() / 2);
        upArrowPoints = new Point();
        upArrowPoints.x = GameManager.percentOfScreenWidth(80) - (jumpButton.getWidth() / 2);
        upArrowPoints.y = GameManager.percentOfScreenHeight(85) - (jumpButton.getHeight() / 2);
        // This runs after the defaults exist so that a saved corner wins, and before the pressed
        // positions are derived so that those follow the saved corner too. Moving it below the two
        // place calls would leave the pressed images over the default spots.
        importArrowPoints();
        forwardPressedPos = new Point();
        placeForwardPressed(rightArrowPoints);
        jumpPressedPos = new Point();
        placeJumpPressed(upArrowPoints);
        // Uses the same level-1 check as loadUiImages, which loads jumpInfo only on level 1;
        // jumpHintPos reads its height. The jump hint sits one button width left of the jump
        // button, and the push hint one button width right of the forward button. On other levels
        // both hint points keep their previous values.
        if (LevelData.levelIndex == 1) {
            jumpHintPos = new Point();
            jumpHintPos.x = upArrowPoints.x - jumpButton.getWidth();
            jumpHintPos.y = (upArrowPoints.y - jumpButton.getHeight()) - (jumpInfo.getHeight() / 2);
            pushHintPos = new Point();
            pushHintPos.x = rightArrowPoints.x + forwardButton.getWidth();
            pushHintPos.y = rightArrowPoints.y - (forwardButton.getHeight() / 2);
        }
        // The pause button's vertical centre is at 10% of the screen height, and its right edge
        // sits a 2%-of-width margin in from the right side. On a 1000-wide screen with a margin of
        // 20 and an 80-wide button, x is 900.
        int centerY = GameManager.percentOfScreenHeight(10.0F);
        int margin = GameManager.percentOfScreenWidth(2.0F);
        pauseButtonPos = new Point();
        pauseButtonPos.x = (app.game.core.GameManager.screenWidth - pauseButton.getWidth()) - margin;
        pauseButtonPos.y = centerY - (pauseButton.getHeight() / 2);
    }

    /**
     * Entry point for the per-level layout. It reads the sizes of bitmaps that loadUiImages loaded
     * for the same LevelData.levelIndex and GameScreen.levelMode, so it must follow that call.
     * initPositions comes first, the pause layout next, then the result screens by mode. A mode
     * other than 601 or 602 builds no result layout.
     */
    public static void initGameLayout() {
        // The pause screen's point starts one full screen height off its resting y of 0.
        pauseScreenPos = new Point(0, -app.game.core.GameManager.screenHeight);
        pauseTitlePos = new Point();
        initPositions();
        initLayoutOffsets();
        // 601 shows the clear/fail screens, 602 the game-over scoreboard
        int levelMode = GameScreen.levelMode;
        // In mode 601, loadUiImages loads both the clear images and the fail images, so both
        // layouts are built here. initGameOverLayout also reads clearRestart from the clear set.
        if (levelMode == 601) {
            initClearLayout();
            initGameOverLayout();
        } else if (levelMode == 602) {
            initResultLayout();
        }
    }

    /**
     * Lays out the clear screen as three columns over clearMsg. Each "...StartPos" twin, where
     * the slide-in starts, is the same point moved up one screen height, and button twins are moved
     * down a third of a screen. Needs clearMsg, clearBigStar, clearTrophy, clearHead, clearSmallStar,
     * clearNext and clearRestart loaded, plus the label texts in GameScreen.
     */
    public static void initClearLayout() {
        // The character rests past the left edge, starts ten times further left, and has a mirror
        // point as far past the right edge. With percentOfScreenWidth(10) at 80 on an 800-wide
        // screen, the resting x is -80, the start x is -800 and the right x is 880.
        clearBoyPos = new Point();
        clearBoyPos.x = -GameManager.percentOfScreenWidth(10.0F);
        clearBoyPos.y = GameManager.percentOfScreenHeight(15.0F);
        clearBoyRightPos = new Point();
        clearBoyRightPos.x = -clearBoyPos.x + app.game.core.GameManager.screenWidth;
        clearBoyRightPos.y = clearBoyPos.y;

        clearBoyStartPos = new Point();
        clearBoyStartPos.x = clearBoyPos.x * 10.0F;
        clearBoyStartPos.y = clearBoyPos.y;

        clearMsgPos = new Point();
        // clearMsg is centred at 50% of the width and 40% of the height, and every later clear
        // element is placed relative to clearMsgPos, so this point must be set first.
        clearMsgPos.x = GameManager.percentOfScreenWidth(50.0F) - clearMsg.getWidth() / 2;
        clearMsgPos.y = GameManager.percentOfScreenHeight(40.0F) - clearMsg.getHeight() / 2;
        clearMsgStartPos = new Point(clearMsgPos.x, clearMsgPos.y - app.game.core.GameManager.screenHeight);

        // Column centres across clearMsg. For a width of 600 and integer division: the first is
        // 600*18/100 = 108, the middle is 300, and the third is 400 + 200/2 = 500, each from
        // clearMsgPos.x.
        int columnWidth = clearMsg.getWidth() / 3;
        // imageY and yOffset are the image row and the label row shared by all three columns. Each
        // element is centred on them by subtracting half its own height, or half the font's line
        // height.
        float imageY = GameManager.percentOfScreenHeight(35.41F);
        yOffset = GameManager.percentOfScreenHeight(50.83F);
        xOffset = clearMsgPos.x + clearMsg.getWidth() * 18 / 100;
        baseX = xOffset;
        clearBigStarPos = new Point();
        clearBigStarPos.x = xOffset - clearBigStar.getWidth() / 2;
        clearBigStarPos.y = imageY - clearBigStar.getHeight() / 2;
        clearBigStarStartPos = new Point(clearBigStarPos.x, clearBigStarPos.y - app.game.core.GameManager.screenHeight);
        progressLabelPos = new Point();
        progressLabelPos.x = xOffset - GameManager.clearScreenGrayFont.textWidth(GameScreen.progressText) / 2;
        progressLabelPos.y = yOffset - GameManager.clearScreenGrayFont.getLineHeight() / 2;
        progressLabelStartPos = new Point(progressLabelPos.x, progressLabelPos.y - app.game.core.GameManager.screenHeight);
        clearTrophyPos = new Point();
        // The middle column is centred on clearMsg's centre directly. For a 600-wide clearMsg at x
        // 100 the centre is 400, so a 60-wide trophy lands at x 370.
        clearTrophyPos.x = clearMsgPos.x + clearMsg.getWidth() / 2 - clearTrophy.getWidth() / 2;
        clearTrophyPos.y = imageY - clearTrophy.getHeight() / 2;
        clearTrophyStartPos = new Point(clearTrophyPos.x, clearTrophyPos.y - app.game.core.GameManager.screenHeight);
        trophyLabelPos = new Point();
        trophyLabelPos.x = clearMsgPos.x + clearMsg.getWidth() / 2 - GameManager.clearScreenGrayFont.textWidth(GameScreen.trophyText) / 2;
        trophyLabelPos.y = yOffset - GameManager.clearScreenGrayFont.getLineHeight() / 2;
        trophyLabelStartPos = new Point(trophyLabelPos.x, trophyLabelPos.y - app.game.core.GameManager.screenHeight);
        int twoThirds = clearMsg.getWidth() * 2 / 3;
        // From here xOffset holds the third column. updateLayoutPositions reuses this value later,
        // so any later change to xOffset also moves the no-fall label.
        xOffset = clearMsgPos.x + twoThirds + columnWidth / 2;
        clearHeadPos = new Point();
        clearHeadPos.x = xOffset - clearHead.getWidth() / 2;
        clearHeadPos.y = imageY - clearHead.getHeight() / 2;
        clearHeadStartPos = new Point(clearHeadPos.x, clearHeadPos.y - app.game.core.GameManager.screenHeight);
        noFallLabelPos = new Point();
        noFallLabelPos.x = xOffset - GameManager.clearScreenGrayFont.textWidth(GameScreen.noFallText) / 2;
        noFallLabelPos.y = yOffset - GameManager.clearScreenGrayFont.getLineHeight() / 2;
        noFallLabelStartPos = new Point(noFallLabelPos.x, noFallLabelPos.y - app.game.core.GameManager.screenHeight);

        int starGap = GameManager.percentOfScreenWidth(3.5F);
        int starOffset = GameManager.percentOfScreenHeight(10.41F);
        // The small stars share one row, a distance of 10.41% of the screen height above the
        // bottom edge of clearMsg. With clearMsgPos.y at 100, a height of 400 and starOffset at
        // 50, the row centre is 450.
        float y = clearMsgPos.y + clearMsg.getHeight() - starOffset;
        smallStarPositions = new Point[3];
        smallStarStartPositions = new Point[3];
        // The middle star is placed first because the outer two are offset from it, each by one
        // star width plus starGap. With a middle x of 280, 40-wide stars and a gap of 28, the left
        // star is at 212 and the right one at 348.
        smallStarPositions[1] = new Point();
        smallStarPositions[1].x = clearMsgPos.x + clearMsg.getWidth() / 2 - clearSmallStar.getWidth() / 2;
        smallStarPositions[1].y = y - clearSmallStar.getHeight() / 2;
        smallStarStartPositions[1] = new Point(smallStarPositions[1].x, smallStarPositions[1].y - app.game.core.GameManager.screenHeight);

        smallStarPositions[0] = new Point();
        smallStarPositions[0].x = smallStarPositions[1].x - starGap - clearSmallStar.getWidth();
        smallStarPositions[0].y = smallStarPositions[1].y;
        smallStarStartPositions[0] = new Point(smallStarPositions[0].x, smallStarPositions[0].y - app.game.core.GameManager.screenHeight);

        smallStarPositions[2] = new Point();
        smallStarPositions[2].x = smallStarPositions[1].x + starGap + clearSmallStar.getWidth();
        smallStarPositions[2].y = smallStarPositions[1].y;
        smallStarStartPositions[2] = new Point(smallStarPositions[2].x, smallStarPositions[2].y - app.game.core.GameManager.screenHeight);

        // Next is centred at 75% of the width and Restart at 25%, both at 78% of the height. Quit
        // copies Restart's point and moves right by Restart's width plus buttonGap, so it depends
        // on clearRestart's size rather than its own. These button twins add a third of a screen
        // height to y, the opposite direction from the other twins.
        int buttonGap = GameManager.percentOfScreenWidth(6.0F);
        clearNextPos = new Point();
        clearNextPos.y = GameManager.percentOfScreenHeight(78.0F);
        clearNextPos.x = GameManager.percentOfScreenWidth(75.0F) - clearNext.getWidth() / 2;
        clearNextStartPos = new Point(clearNextPos.x, clearNextPos.y + app.game.core.GameManager.screenHeight / 3);
        clearRestartPos = new Point(clearNextPos);
        clearRestartPos.x = GameManager.percentOfScreenWidth(25.0F) - clearRestart.getWidth() / 2;
        clearRestartStartPos = new Point(clearRestartPos.x, clearRestartPos.y + app.game.core.GameManager.screenHeight / 3);
        clearQuitPos = new Point(clearRestartPos);
        clearQuitPos.x += clearRestart.getWidth() + buttonGap;
        clearQuitStartPos = new Point(clearQuitPos.x, clearQuitPos.y + app.game.core.GameManager.screenHeight / 3);
    }

    /**
     * Places the fail screen. failMsg is centred at 50% width and 40% height like clearMsg, and
     * the fail character rests at a negative x so it overlaps the left edge; its start twin is
     * moved one screen height in y rather than sideways. The restart label and the quit point
     * share the 78% row, each centred on half the screen width, measured with clearRestart and
     * with gameOverRestart respectively.
     */
    public static void initGameOverLayout() {
        failMsgPos = new Point();
        failMsgPos.x = GameManager.percentOfScreenWidth(50.0F) - failMsg.getWidth() / 2;
        failMsgPos.y = GameManager.percentOfScreenHeight(40.0F) - failMsg.getHeight() / 2;
        failMsgStartPos = new Point(failMsgPos.x, failMsgPos.y - app.game.core.GameManager.screenHeight);
        failBoyPos = new Point();
        failBoyPos.x = -GameManager.percentOfScreenWidth(9.0F);
        failBoyPos.y = GameManager.percentOfScreenHeight(5.0F);
        failBoyStartPos = new Point();
        failBoyStartPos.x = failBoyPos.x;
        failBoyStartPos.y = failBoyPos.y - app.game.core.GameManager.screenHeight;
        GameManager.percentOfScreenWidth(15.0F);
        gameOverRestartLabelPos = new Point();
        // Mode 601, the caller through initGameLayout, does not load gameOverRestart in
        // loadUiImages, so it is loaded here when missing. In mode 602 it already exists and is
        // kept.
        if (gameOverRestart == null) {
            gameOverRestart = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/gameover_restart.png");
        }
        gameOverRestartLabelPos.y = GameManager.percentOfScreenHeight(78.0F);
        gameOverRestartLabelPos.x = app.game.core.GameManager.screenWidth * 0.5f - clearRestart.getWidth() / 2;
        gameOverRestartLabelStartPos = new Point(gameOverRestartLabelPos.x, gameOverRestartLabelPos.y + app.game.core.GameManager.screenHeight / 3);
        gameOverQuitPos = new Point(gameOverRestartLabelPos);
        gameOverQuitPos.x = app.game.core.GameManager.screenWidth * 0.5f - gameOverRestart.getWidth() / 2;
        gameOverQuitStartPos = new Point(gameOverQuitPos.x, gameOverQuitPos.y + app.game.core.GameManager.screenHeight / 3);
    }

    /**
     * Lays out the mode-602 scoreboard screen. It needs scoreboard, postOnFb, showRank and
     * gameOverQuit from loadUiImages, plus GameManager.gameplayFont and GameManager.titleText. The
     * scoreboard and the title are centred at 50% width, with start twins one screen height off.
     * The character starts at ten times its negative resting x. The side buttons are right-aligned
     * with a 1%-of-width margin, and the bottom buttons sit at 82.5% of the height.
     */
    public static void initResultLayout() {
        gameOverBoyPos = new Point();
        gameOverBoyPos.x = -GameManager.percentOfScreenWidth(6.25F);
        gameOverBoyPos.y = GameManager.percentOfScreenHeight(15.0F);
        gameOverBoyStartPos = new Point();
        gameOverBoyStartPos.x = gameOverBoyPos.x * 10.0F;
        gameOverBoyStartPos.y = gameOverBoyPos.y;
        scoreboardPos = new Point();
        scoreboardPos.x = GameManager.percentOfScreenWidth(50.0F) - scoreboard.getWidth() / 2;
        scoreboardPos.y = GameManager.percentOfScreenHeight(40.0F) - scoreboard.getHeight() / 2;
        scoreboardStartPos = new Point(scoreboardPos.x, scoreboardPos.y - app.game.core.GameManager.screenHeight);
        titleTextPos = new Point();
        titleTextPos.x = GameManager.percentOfScreenWidth(50.0F) - GameManager.gameplayFont.textWidth(GameManager.titleText) / 2;
        titleTextPos.y = GameManager.percentOfScreenHeight(30.0F) - GameManager.gameplayFont.getLineHeight() / 2;
        titleTextStartPos = new Point(titleTextPos);
        titleTextStartPos.y = titleTextPos.y - app.game.core.GameManager.screenHeight;
        scoreLabelPos = new Point();
        // The label is centred on the fixed sample text "Score: 10", not on the live score. A
        // score whose text is longer or shorter keeps this x and is no longer exactly centred.
        scoreLabelPos.x = GameManager.percentOfScreenWidth(50.0F) - GameManager.gameplayFont.textWidth("Score: 10") / 2;
        scoreLabelPos.y = GameManager.percentOfScreenHeight(60.0F) - GameManager.gameplayFont.getLineHeight() / 2;
        scoreLabelStartPos = new Point(scoreLabelPos);
        scoreLabelStartPos.y = scoreLabelPos.y - app.game.core.GameManager.screenHeight;
        int edgeMargin = GameManager.percentOfScreenWidth(1.0F);
        postOnFbPos = new Point();
        postOnFbPos.x = app.game.core.GameManager.screenWidth - postOnFb.getWidth() - edgeMargin;
        postOnFbPos.y = GameManager.percentOfScreenHeight(10.0F);
        postOnFbStartPos = new Point(postOnFbPos);
        // The twin x of screenWidth + width + margin puts the button fully past the right edge.
        // showRankStartPos below does the same for showRank.
        postOnFbStartPos.x = app.game.core.GameManager.screenWidth + postOnFb.getWidth() + edgeMargin;
        showRankPos = new Point();
        showRankPos.x = app.game.core.GameManager.screenWidth - showRank.getWidth() - edgeMargin;
        showRankPos.y = GameManager.percentOfScreenHeight(45.0F);
        showRankStartPos = new Point(showRankPos);
        showRankStartPos.x = app.game.core.GameManager.screenWidth + showRank.getWidth() + edgeMargin;
        int margin = GameManager.percentOfScreenWidth(15.0F);
        gameOverRestartButtonPos = new Point();
        gameOverRestartButtonPos.y = GameManager.percentOfScreenHeight(82.5F);
        // Example on a 1000-wide screen where the margin is 150: restart x is 150, and a 200-wide
        // quit button lands at x 650.
        gameOverRestartButtonPos.x = margin;
        gameOverRestartButtonStartPos = new Point(gameOverRestartButtonPos.x, gameOverRestartButtonPos.y + app.game.core.GameManager.screenHeight / 3);
        gameOverQuitButtonPos = new Point(gameOverRestartButtonPos);
        // Right-aligned with the same scaledX(15) margin that the restart button keeps on the left.
        gameOverQuitButtonPos.x = app.game.core.GameManager.screenWidth - gameOverQuit.getWidth() - margin;
        gameOverQuitButtonStartPos = new Point(gameOverQuitButtonPos.x, gameOverQuitButtonPos.y + app.game.core.GameManager.screenHeight / 3);
    }

    /**
     * Needs pauseResume, pauseRestart, pauseQuit, controlButton and backButton loaded. The pause
     * buttons are centred on scaledX(50) and stacked from scaledY(20) down. Each one starts below
     * the previous one by that button's height plus a scaledY(10) gap. The
     * "...StartPos" twins are moved up one screen height.
     */
    public static void initLayoutOffsets() {
        // The pause character rests slightly past the left edge at minus 2.5% of the width, starts
        // twenty times further left, and has a mirror point past the right edge. With a resting x
        // of -20 on an 800-wide screen, the start x is -400 and the right x is 820.
        pauseBoyPos = new Point();
        pauseBoyPos.x = -GameManager.percentOfScreenWidth(2.5F);
        pauseBoyPos.y = GameManager.percentOfScreenHeight(10.41F);
        pauseBoyRightPos = new Point();
        pauseBoyRightPos.x = -pauseBoyPos.x + app.game.core.GameManager.screenWidth;
        pauseBoyRightPos.y = pauseBoyPos.y;
        pauseBoyStartPos = new Point();
        pauseBoyStartPos.x = pauseBoyPos.x * 20.0F;
        pauseBoyStartPos.y = pauseBoyPos.y;
        int gap = GameManager.percentOfScreenHeight(10.0F);
        int centerX = GameManager.percentOfScreenWidth(50.0F);
        pauseResumePos = new Point();
        pauseResumePos.x = centerX - pauseResume.getWidth() / 2;
        pauseResumePos.y = GameManager.percentOfScreenHeight(20.0F);
        pauseResumeStartPos = new Point(pauseResumePos.x, pauseResumePos.y - app.game.core.GameManager.screenHeight);
        pauseRestartPos = new Point(pauseResumePos);
        pauseRestartPos.x = centerX - pauseRestart.getWidth() / 2;
        // Example: resume at y 120, 90 tall, with a gap of 60 gives restart y 270. A 90-tall
        // restart button then gives quit y 420.
        pauseRestartPos.y += pauseResume.getHeight() + gap;
        pauseRestartStartPos = new Point(pauseRestartPos.x, pauseRestartPos.y - app.game.core.GameManager.screenHeight);
        pauseQuitPos = new Point(pauseRestartPos);
        pauseQuitPos.x = centerX - pauseQuit.getWidth() / 2;
        pauseQuitPos.y += pauseRestart.getHeight() + gap;
        pauseQuitStartPos = new Point(pauseQuitPos.x, pauseQuitPos.y - app.game.core.GameManager.screenHeight);

        controlButtonPos = new Point();
        // The control button is centred on 90% of the width at 4.76% of the height. Its shadow
        // point starts at the same place, and its start twin is one screen height off like the
        // pause buttons.
        controlButtonPos.x = GameManager.percentOfScreenWidth(90.0F) - controlButton.getWidth() / 2;
        controlButtonPos.y = GameManager.percentOfScreenHeight(4.76F);
        controlButtonStartPos = new Point(controlButtonPos.x, controlButtonPos.y - app.game.core.GameManager.screenHeight);
        controlButtonShadowPos = new Point(controlButtonPos);

        backButtonPos = new Point();
        backButtonPos.x = 0.0F;
        // The back button is pinned to x 0 with its far edge on screenHeight, so its y depends on
        // its own height. A 96-tall button on a 720-high screen lands at y 624.
        backButtonPos.y = app.game.core.GameManager.screenHeight - backButton.getHeight();
    }

    /**
     * Lazy one-element loader for the checkpoint ad image. releaseAll nulls it so the next call
     * loads it again.
     */
    public static void loadCheckPointAd() {
        if (checkPointAdImages == null) {
            checkPointAdImages = new Bitmap[]{new Bitmap("Images/Powerups/Ad/checkPoint")};
        }
    }

    /**
     * Both loads run without a null check, so each call replaces the sparks and the UI bitmaps.
     * loadUiImages chooses images by LevelData.levelIndex and GameScreen.levelMode, so call this
     * after both are set and before initGameLayout, which measures what it loads.
     */
    public static void loadCommonBitmaps() {
        Log.log("Loading common bitmaps");
        loadSparks();
        loadUiImages();
    }

    /**
     * Each of the ten confetti groups has its own null check, so a call fills only the groups
     * still missing, and later calls only repeat the checks. Neither clearAll nor releaseAll nulls
     * these fields, so confetti loaded once stays across levels.
     */
    public static void loadConfetti() {
        if (orangeCircleConfetti == null) {
            orangeCircleConfetti = Sprite.loadSprites("Images/Confetti/circle/orange/orange");
        }
        if (redCircleConfetti == null) {
            redCircleConfetti = Sprite.loadSprites("Images/Confetti/circle/red/red");
        }
        if (yellowCircleConfetti == null) {
            yellowCircleConfetti = Sprite.loadSprites("Images/Confetti/circle/yellow/yellow");
        }
        if (blueSquareConfetti == null) {
            blueSquareConfetti = Sprite.loadSprites("Images/Confetti/square/blue/blue");
        }
        if (greenSquareConfetti == null) {
            greenSquareConfetti = Sprite.loadSprites("Images/Confetti/square/green/green");
        }
        if (pinkSquareConfetti == null) {
            pinkSquareConfetti = Sprite.loadSprites("Images/Confetti/square/pink/pink");
        }
        if (orangeSquareConfetti == null) {
            orangeSquareConfetti = Sprite.loadSprites("Images/Confetti/square/orange/orange");
        }
        if (redSquareConfetti == null) {
            redSquareConfetti = Sprite.loadSprites("Images/Confetti/square/red/red");
        }
        if (groupConfetti == null) {
            groupConfetti = Sprite.loadSprites("Images/Confetti/group/group");
        }
      
        if (sparkleConfetti == null) {
            sparkleConfetti = Sprite.loadSprites("Images/Confetti/sparkle/sparkle");
        }
    }

    /**
     * Lazy like the other ad loaders: it creates a one-element array only while the field is null,
     * and rebuilds it after releaseAll clears it.
     */
    public static void loadDoubleJumpAd() {
        if (doubleJumpAdImages == null) {
            doubleJumpAdImages = new Bitmap[]{new Bitmap("Images/Powerups/Ad/doubleJump")};
        }
    }

    /**
     * Same lazy pattern, for the double-stars ad image. releaseAll also clears this field.
     */
    public static void loadDoubleStarsAd() {
        if (doubleStarsAdImages == null) {
            doubleStarsAdImages = new Bitmap[]{new Bitmap("Images/Powerups/Ad/doubleStars")};
        }
    }

    /**
     * Loads unconditionally and reads LevelData.levelIndex and GameScreen.levelMode, so both must
     * be set first. Help images exist only on level 1. Clear and fail images load only in mode
     * 601, and game-over images only in mode 602.
     */
    public static void loadUiImages() {
        // The controls, pause screen and background load without null checks, so each call
        // replaces them with new bitmaps whatever the level or mode.
        forwardButton = new Bitmap("/Images/GameObjects/Common/forward.png");
        forwardPressed = new Bitmap("/Images/GameObjects/Common/forwardpress.png");
        jumpButton = new Bitmap("/Images/GameObjects/Common/jump.png");
        jumpPressed = new Bitmap("/Images/GameObjects/Common/jumpress.png");
        pauseButton = new Bitmap("/Images/GameObjects/Common/pause.png");
        lifeIcon = new Bitmap("/Images/GameObjects/Common/life.png");
        gameplayTrophy = new Bitmap("/Images/GameObjects/Common/gameplay_trophy.png");
        starInside = new Bitmap("/Images/GameObjects/Common/starInside.png");
        starBorder = new Bitmap("/Images/GameObjects/Common/starBorder.png");
        starBehind = new Bitmap("/Images/GameObjects/Common/starBehind.png");
        checkpointImage = new Bitmap("/Images/GameObjects/Common/checkpoint.png");
        // The four help images load only on level 1. On other levels these fields keep whatever
        // they held before, and initPositions skips the hints that read jumpInfo.
        if (LevelData.levelIndex == 1) {
            pushInfo = new Bitmap("/Images/GUI/GamePlayView/pushInfo.png");
            jumpInfo = new Bitmap("/Images/GUI/GamePlayView/jumpInfo.png");
            buyLifeHelp = new Bitmap("/Images/GUI/GamePlayView/buyLifeHelp.png");
            checkPointHelp = new Bitmap("/Images/GUI/GamePlayView/checkPtHelp.png");
        }
        pauseBoy = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_boy.png");
        pauseResume = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_resume.png");
        pauseRestart = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_restart.png");
        pauseQuit = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/pause_quit.png");
        controlButton = new Bitmap("/Images/GUI/GamePlayView/PauseScreen/control_button.png");
        backButton = new Bitmap("/Images/GUI/back_button.png");
        background = new Bitmap("/Images/GUI/GamePlayView/bg.png");
        int levelMode = GameScreen.levelMode;
        if (levelMode == 601) {
            clearMsg = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_msg.png");
            clearBoy = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_boy.png");
            clearRestart = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_restart.png");
            clearQuit = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_quit.png");
            clearNext = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_next.png");
            clearTrophyLost = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_trophy_lost.png");
            clearTrophy = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_trophy.png");
            clearHeadLost = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_head_lost.png");
            clearHead = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_head.png");
            clearSmallStar = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_smallstar.png");
            clearSmallStarLost = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_smallstar_lose.png");
            clearBigStar = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_bigstar.png");
            clearBigStarLost = new Bitmap("/Images/GUI/GamePlayView/ClearScreen/clear_bigstar_lost.png");
            failBoy = new Bitmap("/Images/GUI/GamePlayView/FailedScreen/fail_boy.png");
            failMsg = new Bitmap("/Images/GUI/GamePlayView/FailedScreen/fail_msg.png");
        } else if (levelMode == 602) {
            scoreboard = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/scoreboard.png");
            gameOverBoy = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/gameover_boy.png");
            gameOverRestart = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/gameover_restart.png");
            gameOverQuit = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/gameover_quit.png");
            showRank = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/show_rank.png");
            postOnFb = new Bitmap("/Images/GUI/GamePlayView/GameOverScreen/post_on_fb.png");
        }
    }

    /**
     * Lazy one-element loader for the high-jump image. releaseAll clears it along with the
     * power-up images.
     */
    public static void loadHighJumpAd() {
        if (highJumpImages == null) {
            highJumpImages = new Bitmap[]{new Bitmap("Images/Powerups/Ad/highJump")};
        }
    }


    /**
     * Same one-element lazy pattern for the magnet follower image, which releaseAll also clears.
     */
    public static void loadMagnetFollowerImage() {
        if (magnetFollowerImages == null) {
            magnetFollowerImages = new Bitmap[]{new Bitmap("Images/magnet")};
        }
    }


    /**
     * Has no null check. Each call loads a new menu atlas through loadAtlas and reads the skeleton
     * at a 0.13 scale. The paths join a directory ending in a slash with a file name, giving
     * Images/GUI/MenuView/skeleton/skeleton.atlas and the matching .json. clearAll, releaseAll and
     * disposeAtlases all leave menuAtlas and menuSkeleton alone.
     */
    public static void loadMenuSkeleton() {
        menuAtlas = loadAtlas(new StringBuilder().append("Images/GUI/MenuView/skeleton/").append("skeleton.atlas").toString());
        SkeletonJson loader = new SkeletonJson(menuAtlas);
        loader.setScale(0.13f);
        menuSkeleton = loader.readSkeletonData(Gdx.files.internal(new StringBuilder().append("Images/GUI/MenuView/skeleton/").append("skeleton.json").toString()));
    }

    /**
     * Lazy one-element loader for the one-up ad image, cleared by releaseAll.
     */
    public static void loadOneUpAd() {
        if (oneUpAdImages == null) {
            oneUpAdImages = new Bitmap[]{new Bitmap("Images/Powerups/Ad/oneUp")};
        }
    }

    /**
     * Runs unconditionally, so each call replaces sparkBitmaps with a freshly loaded sequence.
     * Both clearAll and releaseAll null it.
     */
    public static void loadSparks() {
        sparkBitmaps = Sprite.loadSprites("/Images/GameObjects/Sparks/sparks");
    }

    /**
     * Lazy one-element loader for the magnet ad image, cleared by releaseAll.
     */
    public static void loadMagnetAd() {
        if (magnetAdImages == null) {
            magnetAdImages = new Bitmap[]{new Bitmap("Images/Powerups/Ad/magnet")};
        }
    }

    /**
     * Lazy one-element loader for the in-level double-jump image, kept until releaseAll nulls it.
     */
    public static void loadDoubleJumpImage() {
        if (doubleJumpImages == null) {
            doubleJumpImages = new Bitmap[]{new Bitmap("Images/GameObjects/Common/Powerups/doubleJump")};
        }
    }

    /**
     * Same pattern for the in-level double-stars image.
     */
    public static void loadDoubleStarsImage() {
        if (doubleStarsImages == null) {
            doubleStarsImages = new Bitmap[]{new Bitmap("Images/GameObjects/Common/Powerups/doubleStars")};
        }
    }

    /**
     * Same pattern for the in-level one-up image.
     */
    public static void loadOneUpImage() {
        if (oneUpImages == null) {
            oneUpImages = new Bitmap[]{new Bitmap("Images/GameObjects/Common/Powerups/oneUp")};
        }
    }

    /**
     * Same pattern for the in-level magnet image.
     */
    public static void loadMagnetImage() {
        if (magnetImages == null) {
            magnetImages = new Bitmap[]{new Bitmap("Images/GameObjects/Common/Powerups/magnet")};
        }
    }


    /**
     * Disposes, then nulls, six atlases: the watch-ad group, store, player, store stars, watch-ad
     * and trophy atlases. It also nulls the skeleton field paired with each. The null checks let
     * it run twice, or before anything has loaded. vfxAtlas, menuAtlas and extraAtlas are not
     * touched. Since loadPlayerAtlas returns early while playerAtlas is set, calling this first is
     * what lets a different player skin load.
     */
    public static void disposeAtlases() {
        if (watchAdAtlasGroup != null) {
            watchAdAtlasGroup.dispose();
        }
        watchAdAtlasGroup = null;
        watchAdSkeleton2 = null;
        if (storeAtlas != null) {
            storeAtlas.dispose();
        }
        storeAtlas = null;
        storeSkeleton = null;
        if (playerAtlas != null) {
            playerAtlas.dispose();
        }
        playerAtlas = null;
        playerSkeleton = null;
        if (storeStarsAtlas != null) {
            storeStarsAtlas.dispose();
        }
        storeStarsAtlas = null;
        storeStarsSkeleton = null;
        if (watchAdAtlas != null) {
            watchAdAtlas.dispose();
        }
        watchAdAtlas = null;
        watchAdSkeleton = null;
        if (trophyAtlas != null) {
            trophyAtlas.dispose();
        }
        trophyAtlas = null;
        extraSkeleton = null;
    }

    /**
     * Fills tileImages from the sprite sequence under /Maps/128_1. The final array is sized to the
     * sprite count, and entry i is the bitmap of sprite i. Sprite.loadSprites must return a
     * non-null array because its length is read.
     */
    public static void loadTileMap(GameScreen screen, float scale, int[] tileIds) {
        Log.log("Loading tile map");
        tileImages = new Bitmap[588];
        Sprite[] sprites = Sprite.loadSprites("/Maps/128_1");
        tileImages = new Bitmap[sprites.length];
        for (int i = 0; i < sprites.length; i++) {
            tileImages[i] = sprites[i].bitmap;
        }
    }

    /**
     * Centres the pressed forward image over the button at point, so a pressed image of a
     * different size still lines up. Example: button 100x100 at (50, 600) and pressed 120x120 give
     * (40, 590). forwardPressedPos must already exist.
     */
    public static void placeForwardPressed(Point point) {
        float centerX = point.x + forwardButton.getWidth() / 2;
        float centerY = point.y + forwardButton.getHeight() / 2;
        forwardPressedPos.set(centerX - forwardPressed.getWidth() / 2, centerY - forwardPressed.getHeight() / 2);
    }

    /**
     * Same centring as placeForwardPressed, for the jump button's pressed image into jumpPressedPos.
     */
    public static void placeJumpPressed(Point point) {
        float centerX = point.x + jumpButton.getWidth() / 2;
        float centerY = point.y + jumpButton.getHeight() / 2;
        jumpPressedPos.set(centerX - jumpPressed.getWidth() / 2, centerY - jumpPressed.getHeight() / 2);
    }

    /**
     * Called on the GameApp.threadId thread, it builds the atlas directly. Called elsewhere, it
     * posts a ShapeLoadTask with Gdx.app.postRunnable and polls loadedFlag with sleepThread(1)
     * until it is true, then reads loadedAtlas. The handshake uses shared static fields, so calls
     * from two background threads must not overlap, and a background caller blocks until the
     * posted task has run. Either way the atlas is remapped and enqueued before it is returned.
     */
    public static TextureAtlas loadAtlas(String atlasPath) {
        // Cleared first so that a value left over from an earlier call cannot be returned as this
        // call's atlas.
        loadedAtlas = null;
        // Off the main thread the atlas is created there and this thread waits for it
        if (Thread.currentThread().getId() != GameApp.threadId) {
            // Reset before posting, so the wait below ends only when loadedFlag is set true after
            // this point, not on a true left by an earlier load.
            loadedFlag = false;
            Gdx.app.postRunnable(new ShapeLoadTask(atlasPath));
            while (!loadedFlag) {
                PlatformService.sleepThread(1);
            }
        } else {
            loadedAtlas = new TextureAtlas(Gdx.files.internal(atlasPath));
        }
        TextureAtlas atlas = loadedAtlas;
        // Remapping runs on the calling thread once the atlas exists. It changes region textures
        // and coordinates, not the atlas object, so the same reference is stored back and
        // returned.
        remapAtlasRegions(atlas, atlasPath);
        loadedAtlas = atlas;
        // Every atlas this method returns is passed to RenderQueue.enqueueAtlas, including
        // repeated loads from callers without a null check.
        RenderQueue.enqueueAtlas(loadedAtlas);
        return loadedAtlas;
    }

    // Moves the atlas regions into the packed region of the same name, if there is one
    public static TextureAtlas remapAtlasRegions(TextureAtlas atlasIn, String originalPath) {
        // The packed-region key is the atlas path without ".atlas", so
        // Images/GUI/watchAd/skeleton.atlas looks up Images/GUI/watchAd/skeleton. Without such a
        // region, the atlas is returned unchanged and keeps its own textures.
        if (Bitmap.containsRegion(originalPath.replace(".atlas", ""))) {
            TextureRegion packedRegion;
            packedRegion = Bitmap.findRegion(originalPath.replace(".atlas", ""));
            Array<TextureAtlas.AtlasRegion> regions = atlasIn.getRegions();
            for (int j = 0; j < regions.size; j++) {
                TextureAtlas.AtlasRegion region = regions.get(j);
                // Each region is moved into the packed texture by adding the packed region's
                // origin to its own, keeping its size. A packed region at (512, 256) and an atlas
                // region at (10, 20) of 64 by 32 give (522, 276), still 64 by 32, on the packed
                // texture.
                int convertedX = packedRegion.getRegionX() + region.getRegionX();
                int convertedY = packedRegion.getRegionY() + region.getRegionY();
                int w = region.getRegionWidth();
                int h = region.getRegionHeight();
                // setTexture must come before setRegion: in libGDX, TextureRegion.setRegion with
                // pixel values computes the u and v coordinates from the current texture's size.
                // Done the other way round, the coordinates would be scaled by the old page's
                // size.
                region.setTexture(packedRegion.getTexture());
                region.setRegion(convertedX, convertedY, w, h);
            }
        }
        return atlasIn;
    }

    /**
     * Loads the images for each object type id in typeIds. Ids without a case are skipped, and a
     * repeated id loads again and replaces the earlier array. Most ids give a one-element Bitmap
     * array; 447 fills two arrays, 448 and 462 add sprite sequences, and 461 pairs an idle image
     * with frames split from one sheet. An empty array loads nothing, and a null array throws at
     * the log line.
     */
    public static void loadObjectBitmaps(int[] typeIds) {
        Log.log("Loading object bitmaps: " + typeIds.length);
        for (int i : typeIds) {
            switch (i) {
                case 433:
                    startPointImages = new Bitmap[1];
                    startPointImages[0] = new Bitmap("/Images/GameObjects/Common/Spawn/startpoint.png");
                    break;
                case 434:
                    checkpointImages = new Bitmap[1];
                    checkpointImages[0] = new Bitmap("/Images/GameObjects/Common/Checkpoint/checkpoint.png");
                    break;
                case 435:
                    cartImages = new Bitmap[1];
                    cartImages[0] = new Bitmap("/Images/GameObjects/Hurdle/cart.png");
                    break;
                case 436:
                    boxImages = new Bitmap[1];
                    boxImages[0] = new Bitmap("/Images/GameObjects/Hurdle/box.png");
                    break;
                case 437:
                    logsVerticalImages = new Bitmap[1];
                    logsVerticalImages[0] = new Bitmap("/Images/GameObjects/Hurdle/logs_vertical.png");
                    break;
                case 438:
                    cactusSmallImages = new Bitmap[1];
                    cactusSmallImages[0] = new Bitmap("/Images/GameObjects/Hurdle/cactus_small.png");
                    break;
                case 439:
                    signImages = new Bitmap[1];
                    signImages[0] = new Bitmap("/Images/GameObjects/Hurdle/sign.png");
                    break;
                case 440:
                    trafficConeImages = new Bitmap[1];
                    trafficConeImages[0] = new Bitmap("/Images/GameObjects/Hurdle/traffic_cone.png");
                    break;
                case 441:
                    brownRockImages = new Bitmap[1];
                    brownRockImages[0] = new Bitmap("/Images/GameObjects/Hurdle/brown_rock.png");
                    break;
                case 442:
                    cutTreeImages = new Bitmap[1];
                    cutTreeImages[0] = new Bitmap("/Images/GameObjects/Hurdle/cut_tree.png");
                    break;
                case 443:
                    barrelWoodImages = new Bitmap[1];
                    barrelWoodImages[0] = new Bitmap("/Images/GameObjects/Hurdle/barrel_wood.png");
                    break;
                case 444:
                    hayBaleImages = new Bitmap[1];
                    hayBaleImages[0] = new Bitmap("/Images/GameObjects/Hurdle/hay_bale.png");
                    break;
                case 445:
                    fenceImages = new Bitmap[1];
                    fenceImages[0] = new Bitmap("/Images/GameObjects/Hurdle/fence.png");
                    break;
                case 446:
                    barrelSteelImages = new Bitmap[1];
                    barrelSteelImages[0] = new Bitmap(
                            "/Images/GameObjects/Hurdle/barrel_steel.png");
                    break;
                case 447:
                    busBelowImages = new Bitmap[1];
                    busAboveImages = new Bitmap[1];
                    busBelowImages[0] = new Bitmap("/Images/GameObjects/Bus/bus_below.png");
                    busAboveImages[0] = new Bitmap("/Images/GameObjects/Bus/bus_above.png");
                    break;
                // starAnimFrames and blowAnimFrames load together for this id, and clearAll and
                // releaseAll both null them together.
                case 448:
                    starAnimFrames = Sprite.loadSprites("/Images/GameObjects/Common/Star/star");
                    blowAnimFrames = Sprite.loadSprites("/Images/GameObjects/Common/Star/blow");
                    break;
                case 449:
                    treeImages = new Bitmap[1];
                    treeImages[0] = new Bitmap("/Images/GameObjects/Hurdle/tree.png");
                    break;
                case 450:
                    signHornImages = new Bitmap[1];
                    signHornImages[0] = new Bitmap("/Images/GameObjects/Hurdle/sign_horn.png");
                    break;
                case 451:
                    signConstImages = new Bitmap[1];
                    signConstImages[0] = new Bitmap("/Images/GameObjects/Hurdle/sign_const.png");
                    break;
                case 452:
                    crateImages = new Bitmap[1];
                    crateImages[0] = new Bitmap("/Images/GameObjects/Hurdle/crate.png");
                    break;
                case 453:
                    barrierImages = new Bitmap[1];
                    barrierImages[0] = new Bitmap("/Images/GameObjects/Hurdle/barrier.png");
                    break;
                case 454:
                    greenRockImages = new Bitmap[1];
                    greenRockImages[0] = new Bitmap("/Images/GameObjects/Hurdle/green_rock.png");
                    break;
                case 455:
                    cactusPotImages = new Bitmap[1];
                    cactusPotImages[0] = new Bitmap("/Images/GameObjects/Hurdle/cactus_pot.png");
                    break;
                case 456:
                    tyresImages = new Bitmap[1];
                    tyresImages[0] = new Bitmap("/Images/GameObjects/Hurdle/tyres.png");
                    break;
                case 457:
                    garbageCanImages = new Bitmap[1];
                    garbageCanImages[0] = new Bitmap("/Images/GameObjects/Hurdle/garbage_can.png");
                    break;
                case 420:
                    endPointImages = new Bitmap[1];
                    endPointImages[0] = new Bitmap("/Images/GameObjects/Common/EndOfLevel/endpoint.png");
                    break;
                case 462:
                    trophyImages = new Bitmap[1];
                    trophyImages[0] = new Bitmap("/Images/GameObjects/Common/Trophy/trophy.png");
                    trophyBlowSprites = Sprite.loadSprites("/Images/GameObjects/Common/Trophy/trophyblow");
                    break;
                case 459:
                    logsHorizontalImages = new Bitmap[1];
                    logsHorizontalImages[0] = new Bitmap("/Images/GameObjects/Hurdle/logs_horizontal.png");
                    break;
                case 460:
                    cutTreeSawImages = new Bitmap[1];
                    cutTreeSawImages[0] = new Bitmap("/Images/GameObjects/Hurdle/cut_tree_saw.png");
                    break;
                case 461:
                    idleSpringImages = new Bitmap[1];
                    idleSpringImages[0] = new Bitmap("/Images/GameObjects/Common/Spring/idleSpring.png");
                    animatedSpringImages = Bitmap.split(new Bitmap("/Images/GameObjects/Common/Spring/animatedSpring.png"), 0, 0, 2, 1);
                    break;
            }
        }
    }

    /**
     * The same centring as initClearLayout, but measured with the given fonts. It needs
     * progressLabelPos, trophyLabelPos, noFallLabelPos and clearMsgPos from that
     * method. Progress is centred on baseX, the trophy on the middle of clearMsg, and no-fall on
     * xOffset.
     */
    public static void updateLayoutPositions(BitmapFont trophyFont, BitmapFont noFallFont, BitmapFont progressFont) {
        // Each label is measured with its own font, so the fonts may differ in size. With yOffset
        // at 400 and a line height of 30, a label's y is 385.
        progressLabelPos.x = baseX - progressFont.textWidth(GameScreen.progressText) / 2;
        progressLabelPos.y = yOffset - progressFont.getLineHeight() / 2;
        trophyLabelPos.x = clearMsgPos.x + clearMsg.getWidth() / 2 - trophyFont.textWidth(GameScreen.trophyText) / 2;
        trophyLabelPos.y = yOffset - trophyFont.getLineHeight() / 2;
        noFallLabelPos.x = xOffset - noFallFont.textWidth(GameScreen.noFallText) / 2;
        noFallLabelPos.y = yOffset - noFallFont.getLineHeight() / 2;
    }

    /**
     * Returns at once while playerAtlas is set, whatever skin is asked for, so switching skins
     * needs disposeAtlases first to null it. The atlas path includes the skin's string form: a
     * skin whose string is Blue gives Images/GameObjects/Player/Blue/skeleton.atlas. The skeleton
     * JSON comes from one path shared by all skins and is read at a 0.15 scale.
     */
    public static void loadPlayerAtlas(Skater.SkinType skin) {
        if (playerAtlas != null) return;
        
        String path = "Images/GameObjects/Player/" + skin + "/skeleton.atlas";
        playerAtlas = loadAtlas(path);
        SkeletonJson loader = new SkeletonJson(playerAtlas);
        loader.setScale(0.15f);
        playerSkeleton = loader.readSkeletonData(Gdx.files.internal("Images/GameObjects/Player/" + "skeleton.json"));
    }

}
