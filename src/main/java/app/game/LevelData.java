/*
 * Keeps the game's level state in static fields and configures it for one level index at a time.
 * setLevel writes the map size, theme, snow flag, back colour and the GameConstants score, trick
 * and gravity tables for an index, and createBackground picks an image for the same levelIndex.
 * loadScrollRanges fills scrollRanges from a bundled JSON file. restoreProgress starts a run and
 * settles the stored lives preference; saveCheckpoint copies the running stars and trophies into
 * score and lives, restoreCheckpoint copies them back, and resetState zeroes the progress and
 * layout fields. All callers share one copy, so the order of these calls decides what each one
 * reads.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import app.core.KeyValueStore;
import app.core.Log;
import app.core.PrefStore;
import app.game.core.Background;
import app.game.core.Color;
import app.game.core.Point;

/**
 * Every field and method is static, so values carry over from level to level until setLevel,
 * restoreProgress, restoreCheckpoint, saveCheckpoint or resetState overwrites them. A level is set
 * up by calling setLevel before createBackground and before reading the map size, theme or tables,
 * since all of those come from that call.
 */
public class LevelData {

    // level layout meta
    public static int levelIndex = 0;
    /**
     * Width of the current map as set by setLevel, between 300 and 3000 across its table; for
     * example 400 for level 1 and 3000 for level 0. setLevel zeroes it before its switch, so it
     * stays 0 only for an index that has no case.
     */
    public static int mapWidth = 0;
    /**
     * Height of the current map; each level in setLevel's table uses 20, 25 or 30, for example 20
     * for level 1 and 30 for levels 31, 74 and 82.
     */
    public static int mapHeight = 0;
    /**
     * In this class only resetState writes it, putting it back to 0f.
     */
    public static float scrollOffset = 0f;
    /**
     * Filled by restoreProgress from the stored preference and at least 1 afterwards while
     * defaultLives is positive. resetState puts it back to 0.
     */
    public static int storedLives = 0;

    /**
     * Maps the name of each top-level entry in scrollingPercent.json to a Point built from that
     * entry's Above and Below integers. It stays empty until loadScrollRanges runs.
     */
    public static KeyValueStore<String, Point> scrollRanges = new KeyValueStore<>();

    // progress / gameplay
    public static int defaultLives = 3;
    /**
     * prevScore and prevBest hold score and bestScore as they were just before the last
     * saveCheckpoint.
     */
    public static int prevScore = 0;
    public static int prevBest = 0;
    /**
     * comboCount and streakCount are cleared by restoreProgress and resetState; neither checkpoint
     * method saves or restores them, so a restoreCheckpoint keeps their current values.
     */
    public static int comboCount = 0;
    public static int streakCount = 0;
    /**
     * Cleared to 0f by restoreProgress, restoreCheckpoint and resetState, so going back to a
     * checkpoint also drops any bonus rate built up since it was saved.
     */
    public static float bonusRate = 0f;
    /**
     * levelTrophies and levelStars count the trophies and stars of the running level.
     * restoreCheckpoint sets them back to the checkpoint's lives and score, and saveCheckpoint
     * copies them there. restoreProgress and resetState set both to 0.
     */
    public static int levelTrophies = 0;
    public static int levelStars = 0;
    /**
     * Cleared by restoreProgress and resetState only; the checkpoint methods neither save nor
     * restore it, so its value survives a restoreCheckpoint.
     */
    public static int pendingDoubleStars = 0;
    /**
     * Copied into bestScore by saveCheckpoint. restoreProgress leaves it alone; only resetState
     * sets it back to 0.
     */
    public static int maxScore = 0;
    /**
     * Set to 0f by restoreProgress and resetState; saveCheckpoint and restoreCheckpoint leave it
     * as it is.
     */
    public static float timer = 0f;
    /**
     * Checkpoint copy of levelStars, written by saveCheckpoint after its old value has moved to
     * prevScore, and read back by restoreCheckpoint.
     */
    public static int score = 0;
    /**
     * Checkpoint copy of levelTrophies, paired with score: saveCheckpoint writes both from the
     * running counts, and restoreProgress and resetState set both to 0.
     */
    public static int lives = 0;
    /**
     * Taken from maxScore at each saveCheckpoint, after its old value has moved to prevBest.
     * restoreProgress leaves it, so it carries from one run to the next until resetState clears
     * it.
     */
    public static int bestScore = 0;
    /**
     * Cleared by restoreProgress and resetState. While it is true, saveCheckpoint still saves
     * stars but shows no combo text.
     */
    public static boolean finished = false;

    // scene settings
    public static boolean snowy = false;
    /**
     * null until the first setLevel call; after that it is "beach" unless the level's case sets
     * "iceland", "garden", "desert" or "city".
     */
    public static String themeName;
    /**
     * Replaced by a new Color on every setLevel call: (154, 241, 253, 20) by default, or the one
     * the level's case sets. It stays null until setLevel first runs.
     */
    public static Color backColor;

    /**
     * Builds a new Background for the given screen on each call, choosing the image only from
     * levelIndex, so levelIndex must already hold the wanted level, normally through setLevel.
     * Levels 1 to 100 mostly follow level % 5: remainder 1 beach, 2 iceland, 3 garden, 4 desert, 0
     * city. Example: level 47 gives 47 % 5 = 2, so iceland.png; level 100 gives 0, so city.png.
     * The image comes from this switch alone and is not looked up from themeName.
     */
    public static Background createBackground(GameScreen screen) {
        // An index below 0 or above 110 matches no case and falls through to the log call and the
        // null return after the switch.
        switch (levelIndex) {
                // Level 0 has an image of its own, 10.png, which no other level uses.
                case 0: return new Background("Images/Backgrounds/10.png", screen);
                // Level 1 starts the five-level cycle of beach, iceland, garden, desert and city
                // that runs to level 100.
                case 1: return new Background("Images/Backgrounds/beach.png", screen);
                case 2: return new Background("Images/Backgrounds/iceland.png", screen);
                case 3: return new Background("Images/Backgrounds/garden.png", screen);
                case 4: return new Background("Images/Backgrounds/desert.png", screen);
                case 5: return new Background("Images/Backgrounds/city.png", screen);
                case 6: return new Background("Images/Backgrounds/beach.png", screen);
                case 7: return new Background("Images/Backgrounds/iceland.png", screen);
                case 8: return new Background("Images/Backgrounds/garden.png", screen);
                case 9: return new Background("Images/Backgrounds/desert.png", screen);
                case 10: return new Background("Images/Backgrounds/city.png", screen);
                case 11: return new Background("Images/Backgrounds/beach.png", screen);
                case 12: return new Background("Images/Backgrounds/iceland.png", screen);
                case 13: return new Background("Images/Backgrounds/garden.png", screen);
                case 14: return new Background("Images/Backgrounds/desert.png", screen);
                case 15: return new Background("Images/Backgrounds/city.png", screen);
                case 16: return new Background("Images/Backgrounds/beach.png", screen);
                case 17: return new Background("Images/Backgrounds/iceland.png", screen);
                case 18: return new Background("Images/Backgrounds/garden.png", screen);
                case 19: return new Background("Images/Backgrounds/desert.png", screen);
                case 20: return new Background("Images/Backgrounds/city.png", screen);
                case 21: return new Background("Images/Backgrounds/beach.png", screen);
                case 22: return new Background("Images/Backgrounds/iceland.png", screen);
                case 23: return new Background("Images/Backgrounds/garden.png", screen);
                case 24: return new Background("Images/Backgrounds/desert.png", screen);
                case 25: return new Background("Images/Backgrounds/city.png", screen);
                case 26: return new Background("Images/Backgrounds/beach.png", screen);
                case 27: return new Background("Images/Backgrounds/iceland.png", screen);
                case 28: return new Background("Images/Backgrounds/garden.png", screen);
                case 29: return new Background("Images/Backgrounds/desert.png", screen);
                case 30: return new Background("Images/Backgrounds/city.png", screen);
                case 31: return new Background("Images/Backgrounds/beach.png", screen);
                case 32: return new Background("Images/Backgrounds/iceland.png", screen);
                case 33: return new Background("Images/Backgrounds/garden.png", screen);
                case 34: return new Background("Images/Backgrounds/desert.png", screen);
                case 35: return new Background("Images/Backgrounds/city.png", screen);
                case 36: return new Background("Images/Backgrounds/beach.png", screen);
                case 37: return new Background("Images/Backgrounds/iceland.png", screen);
                case 38: return new Background("Images/Backgrounds/garden.png", screen);
                case 39: return new Background("Images/Backgrounds/desert.png", screen);
                // Level 40 uses iceland.png, where the five-level cycle would give city.png.
                case 40: return new Background("Images/Backgrounds/iceland.png", screen);
                case 41: return new Background("Images/Backgrounds/beach.png", screen);
                case 42: return new Background("Images/Backgrounds/iceland.png", screen);
                case 43: return new Background("Images/Backgrounds/garden.png", screen);
                case 44: return new Background("Images/Backgrounds/desert.png", screen);
                case 45: return new Background("Images/Backgrounds/city.png", screen);
                case 46: return new Background("Images/Backgrounds/beach.png", screen);
                case 47: return new Background("Images/Backgrounds/iceland.png", screen);
                case 48: return new Background("Images/Backgrounds/garden.png", screen);
                case 49: return new Background("Images/Backgrounds/desert.png", screen);
                case 50: return new Background("Images/Backgrounds/city.png", screen);
                case 51: return new Background("Images/Backgrounds/beach.png", screen);
                case 52: return new Background("Images/Backgrounds/iceland.png", screen);
                case 53: return new Background("Images/Backgrounds/garden.png", screen);
                case 54: return new Background("Images/Backgrounds/desert.png", screen);
                case 55: return new Background("Images/Backgrounds/city.png", screen);
                case 56: return new Background("Images/Backgrounds/beach.png", screen);
                case 57: return new Background("Images/Backgrounds/iceland.png", screen);
                case 58: return new Background("Images/Backgrounds/garden.png", screen);
                case 59: return new Background("Images/Backgrounds/desert.png", screen);
                case 60: return new Background("Images/Backgrounds/city.png", screen);
                case 61: return new Background("Images/Backgrounds/beach.png", screen);
                case 62: return new Background("Images/Backgrounds/iceland.png", screen);
                case 63: return new Background("Images/Backgrounds/garden.png", screen);
                case 64: return new Background("Images/Backgrounds/desert.png", screen);
                case 65: return new Background("Images/Backgrounds/city.png", screen);
                case 66: return new Background("Images/Backgrounds/beach.png", screen);
                case 67: return new Background("Images/Backgrounds/iceland.png", screen);
                case 68: return new Background("Images/Backgrounds/garden.png", screen);
                case 69: return new Background("Images/Backgrounds/desert.png", screen);
                case 70: return new Background("Images/Backgrounds/city.png", screen);
                case 71: return new Background("Images/Backgrounds/beach.png", screen);
                case 72: return new Background("Images/Backgrounds/iceland.png", screen);
                case 73: return new Background("Images/Backgrounds/garden.png", screen);
                case 74: return new Background("Images/Backgrounds/desert.png", screen);
                case 75: return new Background("Images/Backgrounds/city.png", screen);
                case 76: return new Background("Images/Backgrounds/beach.png", screen);
                case 77: return new Background("Images/Backgrounds/iceland.png", screen);
                case 78: return new Background("Images/Backgrounds/garden.png", screen);
                case 79: return new Background("Images/Backgrounds/desert.png", screen);
                case 80: return new Background("Images/Backgrounds/city.png", screen);
                case 81: return new Background("Images/Backgrounds/beach.png", screen);
                case 82: return new Background("Images/Backgrounds/iceland.png", screen);
                case 83: return new Background("Images/Backgrounds/garden.png", screen);
                case 84: return new Background("Images/Backgrounds/desert.png", screen);
                case 85: return new Background("Images/Backgrounds/city.png", screen);
                // Level 86 uses 1.png, where the five-level cycle would give beach.png.
                case 86: return new Background("Images/Backgrounds/1.png", screen);
                case 87: return new Background("Images/Backgrounds/iceland.png", screen);
                case 88: return new Background("Images/Backgrounds/garden.png", screen);
                case 89: return new Background("Images/Backgrounds/desert.png", screen);
                case 90: return new Background("Images/Backgrounds/city.png", screen);
                case 91: return new Background("Images/Backgrounds/beach.png", screen);
                case 92: return new Background("Images/Backgrounds/iceland.png", screen);
                case 93: return new Background("Images/Backgrounds/garden.png", screen);
                case 94: return new Background("Images/Backgrounds/desert.png", screen);
                case 95: return new Background("Images/Backgrounds/city.png", screen);
                case 96: return new Background("Images/Backgrounds/beach.png", screen);
                case 97: return new Background("Images/Backgrounds/iceland.png", screen);
                case 98: return new Background("Images/Backgrounds/garden.png", screen);
                case 99: return new Background("Images/Backgrounds/desert.png", screen);
                case 100: return new Background("Images/Backgrounds/city.png", screen);
                // Levels 101 to 110 step through 13.png, 14.png and 15.png by (level - 101) % 3;
                // level 110 gives 9 % 3 = 0, so 13.png.
                case 101: return new Background("Images/Backgrounds/13.png", screen);
                case 102: return new Background("Images/Backgrounds/14.png", screen);
                case 103: return new Background("Images/Backgrounds/15.png", screen);
                case 104: return new Background("Images/Backgrounds/13.png", screen);
                case 105: return new Background("Images/Backgrounds/14.png", screen);
                case 106: return new Background("Images/Backgrounds/15.png", screen);
                case 107: return new Background("Images/Backgrounds/13.png", screen);
                case 108: return new Background("Images/Backgrounds/14.png", screen);
                case 109: return new Background("Images/Backgrounds/15.png", screen);
                case 110: return new Background("Images/Backgrounds/13.png", screen);
        }
        // Passes the unmatched index to Log.logAt so that it shows up in the log.
        Log.logAt("LevelInfo.getGameBackround: BACKGROUND NOT FOUND -- level: " + levelIndex, (short) 2);
        // Callers get null for such an index and have to check for it before using the result.
        return null;
    }

    /**
     * Writes levelIndex and all per-level settings in two passes: the shared defaults first, then
     * the level's case overrides some of them. Because the defaults are written on every call,
     * nothing carries over from the previous level: setLevel(2) leaves snowy true, and setLevel(3)
     * sets it back to false before its case runs. The GameConstants tables are replaced by new
     * arrays each time rather than changed in place, so a reference to an earlier array keeps its
     * old numbers.
     */
    public static void setLevel(int level) {
        levelIndex = level;
        // Both sizes are zeroed before the switch so the check after it can tell whether any case
        // matched.
        mapWidth = 0;
        mapHeight = 0;
        // Default tables. Each table set in this method has five entries and starts with two 1s;
        // the levels differ only in the last three.
        GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
        GameConstants.trickMultipliers = new float[]{1, 1, 0.80f, 0.60f, 0.40f};
        // Every case that writes gravityScale also uses 2f, so each level ends with gravityScale
        // 2f.
        GameConstants.gravityScale = 2f;
        // No case changes Hurdle.flipped, so it is true after every setLevel call.
        Hurdle.flipped = true;
        // Kept by level 0, by levels 101 to 110 and by the beach levels of the cycle (those ending
        // in 1 or 6, up to 96), which set no theme of their own.
        themeName = "beach";
        snowy = false;
        // Default back colour. Iceland, garden and city levels keep it, except level 5, and so do
        // levels 0 and 101 to 110; beach and desert levels replace it with (253, 244, 154, 10).
        backColor = new Color(154, 241, 253, 20);
        // Cases 1 to 100 repeat a pattern by level % 5: 1 beach with back colour (253, 244, 154,
        // 10), 2 iceland with snowy true and every score multiplier 1, 3 garden, 4 desert with the
        // same back colour as beach, 0 city. Widths in that range run from 400 to 600, and some
        // later levels change a single table entry against the rest of their theme.
        switch (level) {
            case 0:
                // Level 0 sets only its size, 3000 by 25, which is wider than any other level, and
                // keeps every default.
                mapWidth = 3000;
                mapHeight = 25;
                break;
            case 1:
                mapWidth = 400;
                mapHeight = 20;
                // Level 1's tables equal the defaults, so its own settings come down to the size
                // and the back colour.
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 2:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                // Only iceland cases set snowy; every other level gets false from the defaults.
                snowy = true;
                break;
            case 3:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "garden";
                // Garden levels have the lowest third score multiplier in the table, 0.65f, where
                // the other themes use 0.75f or 1.
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 4:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "desert";
                // Desert levels are the only ones whose last score multiplier, 1.3f, is above 1.
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 5:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                // Level 5 is the only city level that sets a back colour; the others keep the
                // default, which differs from this one only in the last component, 20 against 10.
                backColor = new Color(154, 241, 253, 10);
                break;
            case 6:
                mapWidth = 400;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 7:
                // Traced: setLevel(7) ends with a 400 by 20 map, theme "iceland", snowy true,
                // score multipliers all 1, trick multipliers {1, 1, 0.8, 0.7, 0.5}, gravityScale
                // 2f and the default back colour, since this case sets none.
                mapWidth = 400;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 8:
                // Level 8 is 410 wide, where the levels around it are 400.
                mapWidth = 410;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 9:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 10:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 11:
                mapWidth = 400;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 12:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 13:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 14:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 15:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 16:
                mapWidth = 400;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 17:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 18:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 19:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 20:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 21:
                mapWidth = 400;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 22:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 23:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 24:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 25:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 26:
                mapWidth = 400;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 27:
                // Levels 27 to 35 widen the map to 500, with 510 for level 28, before levels 36 to
                // 39 return to 400.
                mapWidth = 500;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 28:
                mapWidth = 510;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 29:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 30:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 31:
                mapWidth = 500;
                // Height 30, also used by levels 74 and 82, is the tallest map in the table.
                mapHeight = 30;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 32:
                mapWidth = 500;
                mapHeight = 25;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 33:
                mapWidth = 500;
                mapHeight = 25;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 34:
                mapWidth = 500;
                mapHeight = 25;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 35:
                mapWidth = 500;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 36:
                mapWidth = 400;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 37:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 38:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 39:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 40:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 41:
                mapWidth = 500;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 42:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 43:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 44:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 45:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 46:
                mapWidth = 500;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 47:
                mapWidth = 400;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 48:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 49:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 50:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 51:
                mapWidth = 500;
                mapHeight = 20;
                // Levels 51, 61 and 66 use 0.5f as the fourth score multiplier, where the other
                // beach levels use 0.45f.
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.5f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 52:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 53:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 54:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 55:
                mapWidth = 500;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 56:
                mapWidth = 500;
                mapHeight = 25;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 57:
                mapWidth = 500;
                mapHeight = 25;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 58:
                mapWidth = 500;
                mapHeight = 25;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 59:
                mapWidth = 500;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 60:
                mapWidth = 500;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 61:
                mapWidth = 500;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.5f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 62:
                // From level 62 through 100 every level is 600 wide.
                mapWidth = 600;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 63:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 64:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 65:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 66:
                mapWidth = 600;
                mapHeight = 25;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.5f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 67:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.70f, 0.5f};
                snowy = true;
                break;
            case 68:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                break;
            case 69:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                // Levels 69 and 84 set the fourth trick multiplier to 0.65f, where the other
                // desert levels use 0.7f.
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.65f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 70:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 71:
                mapWidth = 600;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 72:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                // Levels 72 and 77 end the trick table with 0.45f, where the other iceland levels
                // use 0.5f.
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.45f};
                snowy = true;
                break;
            case 73:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                // From level 73 on, the garden levels use 0.6f as the fourth trick multiplier
                // instead of 0.65f.
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.5f};
                break;
            case 74:
                mapWidth = 600;
                mapHeight = 30;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 75:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                break;
            case 76:
                mapWidth = 600;
                mapHeight = 20;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                // Levels 76, 81, 86 and 96 use 0.65f as the fourth trick multiplier; level 91
                // keeps 0.6f like the earlier beach levels.
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 77:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.45f};
                snowy = true;
                break;
            case 78:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.5f};
                break;
            case 79:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 80:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                // From level 80 on, the city levels end the trick table with 0.55f instead of
                // 0.5f.
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.55f};
                break;
            case 81:
                mapWidth = 600;
                mapHeight = 25;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 82:
                mapWidth = 600;
                mapHeight = 30;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                snowy = true;
                break;
            case 83:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.5f};
                break;
            case 84:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.65f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 85:
                mapWidth = 600;
                mapHeight = 20;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.55f};
                break;
            case 86:
                mapWidth = 600;
                mapHeight = 25;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 87:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                // Level 87 is the only iceland level with 0.65f as the fourth trick multiplier;
                // the others use 0.7f.
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.5f};
                snowy = true;
                break;
            case 88:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.5f};
                break;
            case 89:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 90:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.55f};
                break;
            case 91:
                mapWidth = 600;
                mapHeight = 25;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 92:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                snowy = true;
                break;
            case 93:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.5f};
                break;
            case 94:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 95:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.55f};
                break;
            case 96:
                mapWidth = 600;
                mapHeight = 25;
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.75f, 0.45f, 0.25f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.65f, 0.4f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 97:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "iceland";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 1, 1};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.5f};
                snowy = true;
                break;
            case 98:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "garden";
                GameConstants.scoreMultipliers = new float[]{1, 1, 0.65f, 0.4f, 0.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.6f, 0.5f};
                break;
            case 99:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "desert";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 1.3f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.9f, 0.7f, 0.5f};
                backColor = new Color(253, 244, 154, 10);
                break;
            case 100:
                mapWidth = 600;
                mapHeight = 25;
                themeName = "city";
                GameConstants.scoreMultipliers = new float[]{1, 1, 1, 0.8f, 0.65f};
                GameConstants.gravityScale = 2f;
                GameConstants.trickMultipliers = new float[]{1, 1, 0.8f, 0.7f, 0.55f};
                break;
            case 101:
                // Levels 101 to 110 set only their size, all 25 high with widths from 300 to 800,
                // so they keep the default theme, tables, snow flag and back colour.
                mapWidth = 300;
                mapHeight = 25;
                break;
            case 102:
                mapWidth = 350;
                mapHeight = 25;
                break;
            case 103:
                mapWidth = 400;
                mapHeight = 25;
                break;
            case 104:
                mapWidth = 450;
                mapHeight = 25;
                break;
            case 105:
                mapWidth = 500;
                mapHeight = 25;
                break;
            case 106:
                mapWidth = 550;
                mapHeight = 25;
                break;
            case 107:
                mapWidth = 600;
                mapHeight = 25;
                break;
            case 108:
                mapWidth = 550;
                mapHeight = 25;
                break;
            case 109:
                mapWidth = 600;
                mapHeight = 25;
                break;
            case 110:
                mapWidth = 800;
                mapHeight = 25;
                break;
        }
        // Every case above sets a non-zero size, so both being 0 means the index matched no case.
        // levelIndex and the defaults are still written for such an index; the call only logs and
        // does not fail.
        if ((mapWidth == 0) && (mapHeight == 0)) {
            Log.logAt("LevelInfo.setLevelInfo: MAP SIZE NOT FOUND -- level: " + level, (short) 2);
        }
    }

    /**
     * Reads scrollingPercent.json from the internal assets and puts one entry per top-level child
     * into scrollRanges, keyed by the child's name, with its Above and Below integers passed to
     * the Point constructor in that order. The root must hold named children that each have
     * integer Above and Below fields; libGDX's JsonValue.getInt throws when a named field is
     * absent. The file is reached through Gdx.files, so the libGDX application has to be running
     * before this is called.
     */
    public static void loadScrollRanges() {
        // The file is read and parsed again on every call.
        JsonValue levels = new JsonReader().parse(Gdx.files.internal("scrollingPercent.json"));
        // A root with no children leaves scrollRanges as it was.
        for (int i = 0; i < levels.size; i++) {
            // Example: an entry named "k" holding Above 30 and Below 10 is stored under "k" as new
            // Point(30, 10).
            scrollRanges.put(levels.get(i).name, new Point(levels.get(i).getInt("Above"), levels.get(i).getInt("Below")));
        }
    }

    /**
     * Starts a run: clears the per-level counters, settles storedLives from the lives preference
     * and writes it back, then zeroes timer, score and lives and clears finished. The write-back
     * puts the value actually used into the preference, so the next read agrees with it.
     * levelIndex, bestScore, maxScore, prevScore, prevBest and everything setLevel writes are left
     * as they are. A stored value that is not a whole number makes Integer.parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    public static void restoreProgress() {
        comboCount = 0;
        streakCount = 0;
        bonusRate = 0f;
        levelTrophies = 0;
        levelStars = 0;
        pendingDoubleStars = 0;
        // When nothing is stored, the fallback is defaultLives written as text. With the initial
        // default that is "3", which parses back to 3.
        String storedValue = PrefStore.getValueOr(GameConstants.lifeKey, "" + defaultLives);
        storedLives = Integer.parseInt(storedValue);
        // Zero or negative stored values fall back to defaultLives, so a stored "0" or "-2"
        // becomes 3. Afterwards storedLives is at least 1, as long as defaultLives stays positive.
        if (storedLives <= 0) {
            storedLives = defaultLives;
        }
        // Writes the settled value back even when it was read unchanged: a stored "5" is written
        // as "5" again, and with no stored value and the initial defaultLives the preference
        // becomes "3".
        PrefStore.putValue(GameConstants.lifeKey, "" + storedLives);
        timer = 0f;
        // score and lives are the checkpoint slots, so zeroing them also empties the checkpoint
        // left by the previous run.
        score = 0;
        lives = 0;
        // With finished false, saveCheckpoint can show combo text again.
        finished = false;
    }

    /**
     * Sets levelStars and levelTrophies back to the score and lives saved at the last checkpoint,
     * and clears bonusRate. Until saveCheckpoint runs after restoreProgress, the checkpoint holds
     * 0 for both, so a restore sets both counts to 0.
     */
    public static void restoreCheckpoint() {
        // bonusRate is cleared rather than restored because the checkpoint keeps no copy of it.
        bonusRate = 0f;
        // Example: a checkpoint saved with levelStars 80 and levelTrophies 2 holds score 80 and
        // lives 2; collecting 15 more stars and then restoring sets levelStars back to 80 and
        // levelTrophies to 2.
        levelStars = score;
        levelTrophies = lives;
    }

    /**
     * Saves levelStars and levelTrophies as the checkpoint's score and lives. The previous score
     * and bestScore are copied into prevScore and prevBest first; moving those two lines below the
     * assignments would store the new values instead. Example: score 120 with levelStars 80 gives
     * prevScore 120 and score 80.
     */
    public static void saveCheckpoint() {
        prevScore = score;
        prevBest = bestScore;
        // From here on, score, lives and bestScore hold the checkpoint that restoreCheckpoint will
        // go back to.
        score = levelStars;
        lives = levelTrophies;
        // bestScore takes maxScore as it stands at this moment; maxScore itself is not changed.
        bestScore = maxScore;
        // Reads GameScreen.player, so a player object must exist whenever a checkpoint is saved.
        if (!GameScreen.player.effectPending) {
            // Stars are saved and the combo text shown only while the player has no effect
            // pending. Otherwise only score, lives and best are saved.
            StarCounter.saveStars();
            // Example: combo 4 with finished false shows "+4" at the player's position; combo 0,
            // or any combo once finished is true, shows nothing.
            if ((GameConstants.combo != 0) && (!finished)) {
                Point position = GameScreen.player.position;
                GameScreen.showText("+" + GameConstants.combo, position.x, position.y, true);
            }
        }
    }

    /**
     * Returns every progress and layout field to its starting value and drops levelStatus. It does
     * not touch themeName, snowy, backColor, scrollRanges, defaultLives or the GameConstants
     * tables, so setLevel still has to run before a level is built.
     */
    public static void resetState() {
        // After a reset levelStatus is null, so anything reading it has to expect null until it is
        // assigned again.
        levelStatus = null;
        // levelIndex 0 makes createBackground pick 10.png if it runs before the next setLevel.
        levelIndex = 0;
        // prevScore and prevBest go to 0, so the values from before the last checkpoint are gone.
        prevScore = 0;
        prevBest = 0;
        scrollOffset = 0f;
        // Unlike restoreProgress, this leaves storedLives at 0 and does not write the lives
        // preference.
        storedLives = 0;
        mapWidth = 0;
        mapHeight = 0;
        comboCount = 0;
        streakCount = 0;
        bonusRate = 0f;
        levelTrophies = 0;
        levelStars = 0;
        pendingDoubleStars = 0;
        // With maxScore and bestScore both 0, the next saveCheckpoint sets bestScore to whatever
        // maxScore has reached by then.
        maxScore = 0;
        timer = 0f;
        // score and lives are the checkpoint slots, so a restoreCheckpoint after a reset sets
        // levelStars and levelTrophies to 0.
        score = 0;
        lives = 0;
        bestScore = 0;
        finished = false;
    }

    /**
     * Declared after the methods, but as a static field it is in scope across the whole class; it
     * starts null, and resetState is the only method in this class that writes it.
     */
    public static StringBuilder levelStatus = null;
}
