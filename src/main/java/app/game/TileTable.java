/*
 * Sorts tile ids into shape tables and gives each slope tile a shared height map, all held in
 * static fields that loadTileTables fills in one pass. Most predicates test one tile's tileId
 * against one table, either by a linear scan or through MathUtil.containsSorted on an ascending
 * array. isSlopeTile does its own binary search over slopeTileIds, whose positions also index
 * heightMaps. Height-map bytes are read from resources for one tile of each shape and then shared
 * by reference with every tile of that shape in the other groups. clearMaps and clearTileArrays
 * null the tables again, so a lookup after either one needs another loadTileTables call.
 */
package app.game;

import app.game.core.MathUtil;
import app.game.core.Point;
import app.core.Log;
import app.core.ResourceLoader;

/**
 * Static tables of tile ids grouped by shape, plus one collision map per slope id. An instance
 * carries one tile id and its origin. Every static array except hurdleTiles stays null
 * until loadTileTables runs, so the predicates below need that call first.
 */
public class TileTable {
    /**
     * The predicates compare this against the short tables after each short widens to int, so no
     * cast or truncation happens during a lookup.
     */
    public int tileId;
    /**
     * Each instance starts with its own Point at 0,0 rather than a shared one.
     */
    public Point origin = new Point(0, 0);
    /**
     * loadTileTables does not assign this bound or lastPlainTile, and neither clear method resets
     * them.
     */
    public static short firstPlainTile = 505;
    public static short lastPlainTile = 630;
    public static short[] reservedTiles;
    public static short[] slopeFillerTiles;
    public static short[] groupEdgeTiles;
    public static short[] risingSlopeTiles;
    public static short[] fallingSlopeTiles;
    public static short[] fallingShortSlopeTiles;
    public static short[] fallingLongSlopeTiles;
    public static short[] risingLongSlopeTiles;
    public static short[] risingShortSlopeTiles;
    public static short[] largeCenterTiles;
    public static short[] risingLargeSlopeTiles;
    public static short[] fallingLargeSlopeTiles;
    public static short[] fallingSplitSlopeTiles;
    public static short[] risingSplitSlopeTiles;
    public static short[] risingLargeSlopeEndTiles;
    public static short[] specialTiles;
    public static short[] passableTiles;
    public static short[] groupStartTiles;
    public static short[] risingSplitSlopeStartTiles;
    public static short[] fallingLargeSlopeEndTiles;
    public static short[] secondaryObjectTiles;
    public static short[] objectTiles;
    public static short[] nearEndTiles;
    public static short[] groupEndTiles;
    /**
     * These are the ids of passableTiles minus 420, 433, 434, 447, 448, 461 and 462.
     * isPassableTile does not read this array.
     */
    public static short[] hurdleTiles = new short[]{446, 443, 453, 436, 441, 455, 438, 435, 452, 442, 460, 445, 457, 454, 444, 459, 437, 439, 451, 450, 440, 449, 456};
    // Height maps, indexed by position in slopeTileIds; tiles of the same shape share one map
    public static byte[][] heightMaps;
    /**
     * Must stay in ascending order, because isSlopeTile binary-searches it. An id's position here
     * is also its index into heightMaps. Inserting or removing an id shifts every hard-coded heightMaps
     * index after it.
     */
    public static int[] slopeTileIds;
    public static short[] fallingLargeSlopeInnerTiles;
    public static short[] fallingSplitSlopeStartTiles;
    public static short[] largeNearEndTiles;
    public static short[] smallNearEndTiles;

    /**
     * Nulls every array that loadTileTables assigns, plus reservedTiles. It leaves hurdleTiles and
     * the two plain-tile bounds as they are. Afterwards the linear-scan predicates throw
     * NullPointerException when they read their array's length, and isSlopeTile does the same on
     * slopeTileIds, until loadTileTables runs again.
     */
    public static void clearMaps() {
        heightMaps = null;
        slopeTileIds = null;
        reservedTiles = null;
        slopeFillerTiles = null;
        groupEdgeTiles = null;
        risingSlopeTiles = null;
        fallingSlopeTiles = null;
        fallingShortSlopeTiles = null;
        fallingLongSlopeTiles = null;
        risingLongSlopeTiles = null;
        risingShortSlopeTiles = null;
        largeCenterTiles = null;
        risingLargeSlopeTiles = null;
        fallingLargeSlopeTiles = null;
        fallingSplitSlopeTiles = null;
        risingSplitSlopeTiles = null;
        risingLargeSlopeEndTiles = null;
        specialTiles = null;
        passableTiles = null;
        groupStartTiles = null;
        risingSplitSlopeStartTiles = null;
        fallingLargeSlopeEndTiles = null;
        secondaryObjectTiles = null;
        objectTiles = null;
        nearEndTiles = null;
        groupEndTiles = null;
        fallingLargeSlopeInnerTiles = null;
        fallingSplitSlopeStartTiles = null;
        largeNearEndTiles = null;
        smallNearEndTiles = null;
    }

    /**
     * Takes a raw id, so the caller needs no instance. Every id in specialTiles is one that
     * mapTileToIndex accepts as positionId: the ten offsets of blocks 0 to 8 and of block 13, for
     * example 184, 212 and 548.
     */
    public static boolean isSpecialTileId(int tile) {
        return MathUtil.containsSorted(specialTiles, tile);
    }

    public static boolean isSmallNearEnd(TileTable tile) {
        // tile.tileId is read before the call, so a null tile throws NullPointerException. This
        // holds for every predicate here except isPassableTile and isSlopeTile.
        return MathUtil.containsSorted(smallNearEndTiles, tile.tileId);
    }

    public static boolean isFallingSlope(TileTable tile) {
        // fallingSlopeTiles holds the short, long, large and split falling shapes but no filler
        // id. Id 5 is in fallingShortSlopeTiles, so it is a falling short slope, yet it answers
        // false here.
        return MathUtil.containsSorted(fallingSlopeTiles, tile.tileId);
    }

    public static boolean isGroupEdge(TileTable tile) {
        // groupEdgeTiles is built in ascending order, which is the order containsSorted is given
        // for every table it searches.
        return MathUtil.containsSorted(groupEdgeTiles, tile.tileId);
    }

    public static boolean isObject(TileTable tile) {
        // A plain linear scan, so objectTiles would work in any order. It throws
        // NullPointerException while the table is unloaded.
        int i = 0;
        while (i < objectTiles.length) {
            if (tile.tileId == objectTiles[i]) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean isLargeCenter(TileTable tile) {
        // largeCenterTiles holds the three ids that follow each falling large run, 191 to 193 plus
        // 28 per block, and 555 to 557 in block 13.
        return MathUtil.containsSorted(largeCenterTiles, tile.tileId);
    }

    public static boolean isGroupStart(TileTable tile) {
        // Scanned linearly even though groupStartTiles is ascending. Ids 1, 15, 29 and 43 step by
        // the 14-id group width that mapTileToIndex uses.
        int i = 0;
        while (i < groupStartTiles.length) {
            if (tile.tileId == groupStartTiles[i]) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean isFallingLargeSlopeInner(TileTable tile) {
        // One id per large block, 28 apart from 188 to 412, then 552. Each is the second id of a
        // falling large run, such as 188 in 187 to 190.
        int i = 0;
        while (i < fallingLargeSlopeInnerTiles.length) {
            if (tile.tileId == fallingLargeSlopeInnerTiles[i]) {
                return true;
            }
            i++;
        }
        return false;
    }

    // Maps a tile of the large slope blocks to the matching slope tile in the 14-tile group containing tileValue
    public static int mapTileToIndex(short positionId, short tileValue) {
        // Width of one group of slope ids. Group g covers g*14+1 to g*14+14, so group 1 is 15 to
        // 28.
        int numberOfTiles = 14;
        // Bound for the group search. Groups 0 to 41 cover ids 1 to 588.
        int positions = 42;
        // Ends at positions when tileValue lies in no group
        int group;
        // The ranges do not overlap, so at most one group matches. tileValue 20 stops at group 1.
        // A value of 0, a negative value or any value above 588 runs the loop out and leaves group
        // at 42.
        for (group = 0; group < positions; group++) {
            if (tileValue >= (group * numberOfTiles) + 1 && tileValue <= (group * numberOfTiles) + numberOfTiles) {
                break;
            }
        }
        // Blocks 0 to 13 start 28 ids apart, so 184 + 13*28 = 548 is the last block's first
        // offset. The first offset equal to positionId decides the result. Offsets 198 and 201
        // both give +11, 199 and 202 both give +12, 203 and 206 both give +7, and 204 and 207 both
        // give +8. For example, positionId 212 is block 1 at offset 184; with tileValue 20 in
        // group 1, the result is 14 + 3 = 17, which is a rising short slope id.
        for (int block = 0; block < numberOfTiles; block++) {
            if (positionId == (block * 28) + 184) {
                // When group was left at 42, the result lies past id 588, for example 42*14 + 3 =
                // 591.
                return (group * numberOfTiles) + 3;
            }
            if (positionId == (block * 28) + 189) {
                return (group * numberOfTiles) + 6;
            }
            if (positionId == (block * 28) + 198) {
                return (group * numberOfTiles) + 11;
            }
            if (positionId == (block * 28) + 199) {
                return (group * numberOfTiles) + 12;
            }
            if (positionId == (block * 28) + 201) {
                return (group * numberOfTiles) + 11;
            }
            if (positionId == (block * 28) + 202) {
                return (group * numberOfTiles) + 12;
            }
            if (positionId == (block * 28) + 203) {
                return (group * numberOfTiles) + 7;
            }
            if (positionId == (block * 28) + 204) {
                return (group * numberOfTiles) + 8;
            }
            if (positionId == (block * 28) + 206) {
                return (group * numberOfTiles) + 7;
            }
            if (positionId == (block * 28) + 207) {
                return (group * numberOfTiles) + 8;
            }
        }
        // Reached only when positionId matches none of the ten offsets in any of the 14 blocks,
        // for example 185. tileValue plays no part in this case.
        return -1;
    }

    public static boolean isFallingSplitSlopeStart(TileTable tile) {
        // Ids are 197 plus 28 per block up to 421, then 561. Each is the first id of a falling
        // split run.
        int i = 0;
        while (i < fallingSplitSlopeStartTiles.length) {
            if (tile.tileId == fallingSplitSlopeStartTiles[i]) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean isFallingLargeSlopeEnd(TileTable tile) {
        // Ids are 190 plus 28 per block up to 414, then 554. Each is the last of the four ids in a
        // falling large run.
        int i = 0;
        while (i < fallingLargeSlopeEndTiles.length) {
            if (tile.tileId == fallingLargeSlopeEndTiles[i]) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean isRisingSlope(TileTable tile) {
        // risingSlopeTiles includes the large and split rising ids, such as 183 and 203, so a true
        // result here does not tell the size. The narrower rising predicates are needed for that.
        return MathUtil.containsSorted(risingSlopeTiles, tile.tileId);
    }

    public static boolean isNearEnd(TileTable tile) {
        // nearEndTiles is exactly the union of smallNearEndTiles and largeNearEndTiles. Both of
        // those contain 363, so the union has 36 ids.
        return MathUtil.containsSorted(nearEndTiles, tile.tileId);
    }

    public static boolean isRisingLargeSlopeEnd(int tile) {
        // Takes a raw id, as isSpecialTileId does. Ids are 186 plus 28 per block up to 410, then
        // 550, the last of each rising large run of four.
        int i = 0;
        while (i < risingLargeSlopeEndTiles.length) {
            if (tile == risingLargeSlopeEndTiles[i]) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean isLargeNearEnd(TileTable tile) {
        // 363 is in both largeNearEndTiles and smallNearEndTiles, so that id answers true to both
        // predicates.
        return MathUtil.containsSorted(largeNearEndTiles, tile.tileId);
    }

    /**
     * A null tile counts as passable. The || short-circuits, so isInPassableSet is only reached
     * with a non-null tile. The six ids tested inline are also in passableTiles.
     */
    public static boolean isPassableTile(TileTable tile) {
        // The six inline ids return true even before loadTileTables runs. Any other non-null tile
        // reaches isInPassableSet, which throws NullPointerException while passableTiles is still
        // null.
        if (tile == null || tile.tileId == 433 || tile.tileId == 434 || tile.tileId == 420 || tile.tileId == 448 || tile.tileId == 462 || tile.tileId == 447 || isInPassableSet(tile)) {
            return true;
        }
        return false;
    }

    /**
     * passableTiles is not in ascending order. This loop checks every entry, so order does not
     * matter here.
     */
    public static boolean isInPassableSet(TileTable tile) {
        int i = 0;
        while (i < passableTiles.length) {
            if (tile.tileId == passableTiles[i]) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean isSecondaryObject(TileTable tile) {
        // secondaryObjectTiles and objectTiles share no id. 464 and 472 fall between their ids but
        // belong to neither; they are slope ids with height maps of their own.
        int i = 0;
        while (i < secondaryObjectTiles.length) {
            if (tile.tileId == secondaryObjectTiles[i]) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean isFallingLongSlope(TileTable tile) {
        // The long tables hold three consecutive ids per group, 10 to 12 plus 14 per group. The
        // third falling id and the first rising id, such as 10 and 9, are also filler ids.
        return MathUtil.containsSorted(fallingLongSlopeTiles, tile.tileId);
    }

    public static boolean isFallingSplitSlope(TileTable tile) {
        // Ids are 197, 199, 200 and 202 plus 28 per block. The skipped ids 198 and 201 are filler
        // ids.
        return MathUtil.containsSorted(fallingSplitSlopeTiles, tile.tileId);
    }

    public static boolean isFallingShortSlope(TileTable tile) {
        // Short tables hold pairs 5 and 6 plus 14 per group. The first id of each falling pair is
        // a filler id.
        return MathUtil.containsSorted(fallingShortSlopeTiles, tile.tileId);
    }

    public static boolean isFallingLargeSlope(TileTable tile) {
        return MathUtil.containsSorted(fallingLargeSlopeTiles, tile.tileId);
    }

    public static boolean isSlopeFiller(TileTable tile) {
        // Filler ids overlap the short and long tables, but none of the sampled ones is in
        // slopeTileIds; 4 and 5, for example, are absent. Such tiles therefore answer false to
        // isSlopeTile.
        return MathUtil.containsSorted(slopeFillerTiles, tile.tileId);
    }

    // Binary search in the sorted slopeTileIds
    public static boolean isSlopeTile(TileTable tile) {
        // A null tile is not a slope, whereas isPassableTile treats null as passable.
        if (tile == null) {
            return false;
        }
        // Throws NullPointerException while slopeTileIds is null, whereas the null-tile test above
        // needs no table.
        int high = slopeTileIds.length - 1;
        int low = 0;
        // For tile 4, the search probes indices 131, 65, 32, 15, 7, 3, 1 and 0. It ends with low 1
        // above high 0 and returns false. Tile 3 follows the same path and matches at index 0.
        while (low <= high) {
            int mid = (low + high) / 2;
            if (tile.tileId > slopeTileIds[mid]) {
                low = mid + 1;
                continue;
            }
            // At this point the id is neither greater nor less, so it equals the entry.
            if (tile.tileId >= slopeTileIds[mid]) {
                return true;
            }
            // Only ids smaller than the middle entry get here, so the upper half is dropped.
            high = mid - 1;
        }
        return false;
    }

    public static boolean isRisingLongSlope(TileTable tile) {
        return MathUtil.containsSorted(risingLongSlopeTiles, tile.tileId);
    }

    public static boolean isRisingSplitSlope(TileTable tile) {
        // Ids are 203, 205, 206 and 208 plus 28 per block. The skipped ids 204 and 207 are filler
        // ids.
        return MathUtil.containsSorted(risingSplitSlopeTiles, tile.tileId);
    }

    public static boolean isRisingShortSlope(TileTable tile) {
        // Ids form pairs 3 and 4 plus 14 per group; the second id of each pair is a filler id.
        return MathUtil.containsSorted(risingShortSlopeTiles, tile.tileId);
    }

    public static boolean isRisingLargeSlope(TileTable tile) {
        // Ids form four-id runs, 183 to 186 plus 28 per block, then 547 to 550.
        return MathUtil.containsSorted(risingLargeSlopeTiles, tile.tileId);
    }

    public static boolean isLargeSlope(TileTable tile) {
        // Returns on the first table that matches, so all four tables must be loaded before an id
        // that matches none can be tested. Center ids such as 191 are in none of them and answer
        // false.
        return isFallingSplitSlope(tile) || isFallingLargeSlope(tile) || isRisingSplitSlope(tile) || isRisingLargeSlope(tile);
    }

    /**
     * Nulls the same fields as clearMaps except smallNearEndTiles, which keeps its last array.
     * After this call isSmallNearEnd still answers from that array, while the other predicates
     * need loadTileTables again.
     */
    public static void clearTileArrays() {
        heightMaps = null;
        slopeTileIds = null;
        reservedTiles = null;
        slopeFillerTiles = null;
        groupEdgeTiles = null;
        risingSlopeTiles = null;
        fallingSlopeTiles = null;
        fallingShortSlopeTiles = null;
        fallingLongSlopeTiles = null;
        risingLongSlopeTiles = null;
        risingShortSlopeTiles = null;
        largeCenterTiles = null;
        risingLargeSlopeTiles = null;
        fallingLargeSlopeTiles = null;
        fallingSplitSlopeTiles = null;
        risingSplitSlopeTiles = null;
        risingLargeSlopeEndTiles = null;
        specialTiles = null;
        passableTiles = null;
        groupStartTiles = null;
        risingSplitSlopeStartTiles = null;
        fallingLargeSlopeEndTiles = null;
        secondaryObjectTiles = null;
        objectTiles = null;
        nearEndTiles = null;
        groupEndTiles = null;
        fallingLargeSlopeInnerTiles = null;
        fallingSplitSlopeStartTiles = null;
        largeNearEndTiles = null;
    }

    /**
     * Assigns fresh arrays on every call, so running it after a clear restores every table. Every
     * array built here is in ascending order except passableTiles, which only a linear scan reads.
     */
    public static void loadTileTables() {
        Log.log("Initializing tile arrays");
        // Filler ids sit beside slope ids of the same group, such as 4 and 5 between 3 and 6.
        slopeFillerTiles = new short[]{4, 5, 9, 10, 18, 19, 23, 24, 32, 33, 37, 38, 46, 47, 51, 52, 60, 61, 65, 66, 74, 75, 79, 80, 88, 89, 93, 94, 102, 103, 107, 108, 116, 117, 121, 122, 130, 131, 135, 136, 144, 145, 149, 150, 158, 159, 163, 164, 172, 173, 177, 178, 198, 201, 204, 207, 226, 229, 232, 235, 254, 257, 260, 263, 282, 285, 288, 291, 310, 313, 316, 319, 338, 341, 344, 347, 366, 369, 372, 375, 394, 397, 400, 403, 422, 425, 428, 431, 494, 495, 499, 500, 508, 509, 513, 514, 522, 523, 527, 528, 536, 537, 541, 542, 562, 565, 568, 571};
        specialTiles = new short[]{184, 189, 198, 199, 201, 202, 203, 204, 206, 207, 212, 217, 226, 227, 229, 230, 231, 232, 234, 235, 240, 245, 254, 255, 257, 258, 259, 260, 262, 263, 268, 273, 282, 283, 285, 286, 287, 288, 290, 291, 296, 301, 310, 311, 313, 314, 315, 316, 318, 319, 324, 329, 338, 339, 341, 342, 343, 344, 346, 347, 352, 357, 366, 367, 369, 370, 371, 372, 374, 375, 380, 385, 394, 395, 397, 398, 399, 400, 402, 403, 408, 413, 422, 423, 425, 426, 427, 428, 430, 431, 548, 553, 562, 563, 565, 566, 567, 568, 570, 571};
        risingSlopeTiles = new short[]{3, 7, 8, 17, 21, 22, 31, 35, 36, 45, 49, 50, 59, 63, 64, 73, 77, 78, 87, 91, 92, 101, 105, 106, 115, 119, 120, 129, 133, 134, 143, 147, 148, 157, 161, 162, 171, 175, 176, 183, 184, 185, 186, 203, 205, 206, 208, 211, 212, 213, 214, 231, 233, 234, 236, 239, 240, 241, 242, 259, 261, 262, 264, 267, 268, 269, 270, 287, 289, 290, 292, 295, 296, 297, 298, 315, 317, 318, 320, 323, 324, 325, 326, 343, 345, 346, 348, 351, 352, 353, 354, 371, 373, 374, 376, 379, 380, 381, 382, 399, 401, 402, 404, 407, 408, 409, 410, 427, 429, 430, 432, 493, 497, 498, 507, 511, 512, 521, 525, 526, 535, 539, 540, 547, 548, 549, 550, 567, 569, 570, 572};
        fallingSlopeTiles = new short[]{6, 11, 12, 20, 25, 26, 34, 39, 40, 48, 53, 54, 62, 67, 68, 76, 81, 82, 90, 95, 96, 104, 109, 110, 118, 123, 124, 132, 137, 138, 146, 151, 152, 160, 165, 166, 174, 179, 180, 187, 188, 189, 190, 197, 199, 200, 202, 215, 216, 217, 218, 225, 227, 228, 230, 243, 244, 245, 246, 253, 255, 256, 258, 271, 272, 273, 274, 281, 283, 284, 286, 299, 300, 301, 302, 309, 311, 312, 314, 327, 328, 329, 330, 337, 339, 340, 342, 355, 356, 357, 358, 365, 367, 368, 370, 383, 384, 385, 386, 393, 395, 396, 398, 411, 412, 413, 414, 421, 423, 424, 426, 496, 501, 502, 510, 515, 516, 524, 529, 530, 538, 543, 544, 551, 552, 553, 554, 561, 563, 564, 566};
        groupEdgeTiles = new short[]{2, 13, 14, 16, 27, 28, 30, 41, 42, 44, 55, 58, 69, 70, 72, 83, 84, 86, 97, 98, 100, 111, 112, 114, 125, 126, 128, 139, 140, 142, 153, 154, 156, 167, 168, 170, 181, 182, 335, 336, 363, 364, 391, 392, 492, 504, 506, 517, 518, 520, 534, 545, 546, 573, 574};
        fallingShortSlopeTiles = new short[]{5, 6, 19, 20, 33, 34, 47, 48, 61, 62, 75, 76, 89, 90, 103, 104, 117, 118, 131, 132, 145, 146, 159, 160, 173, 174, 495, 496, 509, 510, 523, 524, 537, 538};
        fallingLongSlopeTiles = new short[]{10, 11, 12, 24, 25, 26, 38, 39, 40, 52, 53, 54, 66, 67, 68, 80, 81, 82, 94, 95, 96, 108, 109, 110, 122, 123, 124, 136, 137, 138, 150, 151, 152, 164, 165, 166, 178, 179, 180, 500, 501, 502, 514, 515, 516, 528, 529, 530, 542, 543, 544};
        risingLongSlopeTiles = new short[]{7, 8, 9, 21, 22, 23, 35, 36, 37, 49, 50, 51, 63, 64, 65, 77, 78, 79, 91, 92, 93, 105, 106, 107, 119, 120, 121, 133, 134, 135, 147, 148, 149, 161, 162, 163, 175, 176, 177, 497, 498, 499, 511, 512, 513, 525, 526, 527, 539, 540, 541};
        risingShortSlopeTiles = new short[]{3, 4, 17, 18, 31, 32, 45, 46, 59, 60, 73, 74, 87, 88, 101, 102, 115, 116, 129, 130, 143, 144, 157, 158, 171, 172, 493, 494, 507, 508, 521, 522, 535, 536};
        largeCenterTiles = new short[]{191, 192, 193, 219, 220, 221, 247, 248, 249, 275, 276, 277, 303, 304, 305, 331, 332, 333, 359, 360, 361, 387, 388, 389, 415, 416, 417, 555, 556, 557};
        risingLargeSlopeTiles = new short[]{183, 184, 185, 186, 211, 212, 213, 214, 239, 240, 241, 242, 267, 268, 269, 270, 295, 296, 297, 298, 323, 324, 325, 326, 351, 352, 353, 354, 379, 380, 381, 382, 407, 408, 409, 410, 547, 548, 549, 550};
        fallingLargeSlopeTiles = new short[]{187, 188, 189, 190, 215, 216, 217, 218, 243, 244, 245, 246, 271, 272, 273, 274, 299, 300, 301, 302, 327, 328, 329, 330, 355, 356, 357, 358, 383, 384, 385, 386, 411, 412, 413, 414, 551, 552, 553, 554};
        fallingSplitSlopeTiles = new short[]{197, 199, 200, 202, 225, 227, 228, 230, 253, 255, 256, 258, 281, 283, 284, 286, 309, 311, 312, 314, 337, 339, 340, 342, 365, 367, 368, 370, 393, 395, 396, 398, 421, 423, 424, 426, 561, 563, 564, 566};
        risingSplitSlopeTiles = new short[]{203, 205, 206, 208, 231, 233, 234, 236, 259, 261, 262, 264, 287, 289, 290, 292, 315, 317, 318, 320, 343, 345, 346, 348, 371, 373, 374, 376, 399, 401, 402, 404, 427, 429, 430, 432, 567, 569, 570, 572};
        // This table and the four below each hold one id per large block, 28 apart through block 8
        // and then one id in block 13, for example 186, 214 and so on to 410, then 550.
        risingLargeSlopeEndTiles = new short[]{186, 214, 242, 270, 298, 326, 354, 382, 410, 550};
        risingSplitSlopeStartTiles = new short[]{203, 231, 259, 287, 315, 343, 371, 399, 427, 567};
        fallingLargeSlopeEndTiles = new short[]{190, 218, 246, 274, 302, 330, 358, 386, 414, 554};
        fallingSplitSlopeStartTiles = new short[]{197, 225, 253, 281, 309, 337, 365, 393, 421, 561};
        fallingLargeSlopeInnerTiles = new short[]{188, 216, 244, 272, 300, 328, 356, 384, 412, 552};
        objectTiles = new short[]{463, 465, 470, 471, 475};
        secondaryObjectTiles = new short[]{466, 467, 468, 469, 473, 474, 476, 477};
        groupStartTiles = new short[]{1, 15, 29, 43, 56, 57, 71, 85, 99, 113, 127, 141, 155, 169, 491, 503, 505, 519, 533};
        nearEndTiles = new short[]{13, 27, 41, 69, 83, 97, 111, 125, 139, 153, 167, 181, 194, 195, 209, 223, 237, 251, 265, 278, 279, 293, 307, 321, 335, 349, 363, 377, 391, 405, 517, 531, 545, 559, 573, 587};
        smallNearEndTiles = new short[]{13, 27, 41, 69, 83, 97, 111, 125, 139, 153, 167, 181, 335, 363, 391, 517, 545, 573};
        largeNearEndTiles = new short[]{194, 195, 209, 223, 237, 251, 265, 278, 279, 293, 307, 321, 349, 363, 377, 405, 531, 559, 587};
        groupEndTiles = new short[]{14, 28, 42, 70, 84, 98, 112, 126, 140, 154, 168, 182, 196, 210, 222, 224, 238, 250, 252, 266, 280, 294, 308, 322, 336, 350, 364, 378, 392, 406, 518, 532, 546, 560, 574, 588};
        passableTiles = new short[]{446, 443, 453, 436, 441, 447, 455, 438, 435, 452, 442, 460, 434, 420, 445, 457, 454, 444, 459, 437, 448, 439, 433, 451, 450, 461, 440, 449, 462, 456};
        // Ascending, 264 entries. Each position is also the heightMaps index for that tile. For
        // example, index 0 is tile 3, index 78 is tile 183, index 222 is tile 464 and index 263 is
        // tile 572.
        slopeTileIds = new int[]{3, 6, 7, 8, 11, 12, 17, 20, 21, 22, 25, 26, 31, 34, 35, 36, 39, 40, 45, 48, 49, 50, 53, 54, 59, 62, 63, 64, 67, 68, 73, 76, 77, 78, 81, 82, 87, 90, 91, 92, 95, 96, 101, 104, 105, 106, 109, 110, 115, 118, 119, 120, 123, 124, 129, 132, 133, 134, 137, 138, 143, 146, 147, 148, 151, 152, 157, 160, 161, 162, 165, 166, 171, 174, 175, 176, 179, 180, 183, 184, 185, 186, 187, 188, 189, 190, 197, 199, 200, 202, 203, 205, 206, 208, 211, 212, 213, 214, 215, 216, 217, 218, 225, 227, 228, 230, 231, 233, 234, 236, 239, 240, 241, 242, 243, 244, 245, 246, 253, 255, 256, 258, 259, 261, 262, 264, 267, 268, 269, 270, 271, 272, 273, 274, 281, 283, 284, 286, 287, 289, 290, 292, 295, 296, 297, 298, 299, 300, 301, 302, 309, 311, 312, 314, 315, 317, 318, 320, 323, 324, 325, 326, 327, 328, 329, 330, 337, 339, 340, 342, 343, 345, 346, 348, 351, 352, 353, 354, 355, 356, 357, 358, 365, 367, 368, 370, 371, 373, 374, 376, 379, 380, 381, 382, 383, 384, 385, 386, 393, 395, 396, 398, 399, 401, 402, 404, 407, 408, 409, 410, 411, 412, 413, 414, 421, 423, 424, 426, 427, 429, 430, 432, 464, 472, 493, 496, 497, 498, 501, 502, 507, 510, 511, 512, 515, 516, 521, 524, 525, 526, 529, 530, 535, 538, 539, 540, 543, 544, 547, 548, 549, 550, 551, 552, 553, 554, 561, 563, 564, 566, 567, 569, 570, 572};
        Log.log("slope tiles length: " + slopeTileIds.length);
        // One slot per slope id. The reads and copies below assign all 264 slots, so heightMaps[i]
        // belongs to slopeTileIds[i].
        heightMaps = new byte[slopeTileIds.length][];
        // If a read throws, the remaining reads in this try block are skipped and their slots stay
        // null. The exception is only printed, so loading goes on and the copies below spread
        // those nulls to every slot that shares them.
        try {
            // Only the six small shapes of group 0, tiles 3 to 12, are read from resources. Every
            // other small slope reuses one of these arrays by reference.
            heightMaps[0] = ResourceLoader.readBytes("/Maps/tile3.map");
            heightMaps[1] = ResourceLoader.readBytes("/Maps/tile6.map");
            heightMaps[2] = ResourceLoader.readBytes("/Maps/tile7.map");
            heightMaps[3] = ResourceLoader.readBytes("/Maps/tile8.map");
            heightMaps[4] = ResourceLoader.readBytes("/Maps/tile11.map");
            heightMaps[5] = ResourceLoader.readBytes("/Maps/tile12.map");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slot 0 + 6k holds tile 3 + 14k for indices 6 to 77, and again from index 224 for ids 493
        // onward. For example, index 6 is tile 17 and index 224 is tile 493. The slots share one
        // array, so a write through any of them changes all of them.
        heightMaps[242] = heightMaps[0];
        heightMaps[236] = heightMaps[0];
        heightMaps[230] = heightMaps[0];
        heightMaps[224] = heightMaps[0];
        heightMaps[72] = heightMaps[0];
        heightMaps[66] = heightMaps[0];
        heightMaps[60] = heightMaps[0];
        heightMaps[54] = heightMaps[0];
        heightMaps[48] = heightMaps[0];
        heightMaps[42] = heightMaps[0];
        heightMaps[36] = heightMaps[0];
        heightMaps[30] = heightMaps[0];
        heightMaps[24] = heightMaps[0];
        heightMaps[18] = heightMaps[0];
        heightMaps[12] = heightMaps[0];
        heightMaps[6] = heightMaps[0];
        // The same pattern for tile 6: index 7 is tile 20 and index 225 is tile 496.
        heightMaps[243] = heightMaps[1];
        heightMaps[237] = heightMaps[1];
        heightMaps[231] = heightMaps[1];
        heightMaps[225] = heightMaps[1];
        heightMaps[73] = heightMaps[1];
        heightMaps[67] = heightMaps[1];
        heightMaps[61] = heightMaps[1];
        heightMaps[55] = heightMaps[1];
        heightMaps[49] = heightMaps[1];
        heightMaps[43] = heightMaps[1];
        heightMaps[37] = heightMaps[1];
        heightMaps[31] = heightMaps[1];
        heightMaps[25] = heightMaps[1];
        heightMaps[19] = heightMaps[1];
        heightMaps[13] = heightMaps[1];
        heightMaps[7] = heightMaps[1];
        // The same pattern for tile 7: index 8 is tile 21 and index 226 is tile 497.
        heightMaps[244] = heightMaps[2];
        heightMaps[238] = heightMaps[2];
        heightMaps[232] = heightMaps[2];
        heightMaps[226] = heightMaps[2];
        heightMaps[74] = heightMaps[2];
        heightMaps[68] = heightMaps[2];
        heightMaps[62] = heightMaps[2];
        heightMaps[56] = heightMaps[2];
        heightMaps[50] = heightMaps[2];
        heightMaps[44] = heightMaps[2];
        heightMaps[38] = heightMaps[2];
        heightMaps[32] = heightMaps[2];
        heightMaps[26] = heightMaps[2];
        heightMaps[20] = heightMaps[2];
        heightMaps[14] = heightMaps[2];
        heightMaps[8] = heightMaps[2];
        // The same pattern for tile 8: index 9 is tile 22 and index 227 is tile 498.
        heightMaps[245] = heightMaps[3];
        heightMaps[239] = heightMaps[3];
        heightMaps[233] = heightMaps[3];
        heightMaps[227] = heightMaps[3];
        heightMaps[75] = heightMaps[3];
        heightMaps[69] = heightMaps[3];
        heightMaps[63] = heightMaps[3];
        heightMaps[57] = heightMaps[3];
        heightMaps[51] = heightMaps[3];
        heightMaps[45] = heightMaps[3];
        heightMaps[39] = heightMaps[3];
        heightMaps[33] = heightMaps[3];
        heightMaps[27] = heightMaps[3];
        heightMaps[21] = heightMaps[3];
        heightMaps[15] = heightMaps[3];
        heightMaps[9] = heightMaps[3];
        // The same pattern for tile 11: index 10 is tile 25 and index 228 is tile 501.
        heightMaps[246] = heightMaps[4];
        heightMaps[240] = heightMaps[4];
        heightMaps[234] = heightMaps[4];
        heightMaps[228] = heightMaps[4];
        heightMaps[76] = heightMaps[4];
        heightMaps[70] = heightMaps[4];
        heightMaps[64] = heightMaps[4];
        heightMaps[58] = heightMaps[4];
        heightMaps[52] = heightMaps[4];
        heightMaps[46] = heightMaps[4];
        heightMaps[40] = heightMaps[4];
        heightMaps[34] = heightMaps[4];
        heightMaps[28] = heightMaps[4];
        heightMaps[22] = heightMaps[4];
        heightMaps[16] = heightMaps[4];
        heightMaps[10] = heightMaps[4];
        // The same pattern for tile 12: index 11 is tile 26 and index 229 is tile 502.
        heightMaps[247] = heightMaps[5];
        heightMaps[241] = heightMaps[5];
        heightMaps[235] = heightMaps[5];
        heightMaps[229] = heightMaps[5];
        heightMaps[77] = heightMaps[5];
        heightMaps[71] = heightMaps[5];
        heightMaps[65] = heightMaps[5];
        heightMaps[59] = heightMaps[5];
        heightMaps[53] = heightMaps[5];
        heightMaps[47] = heightMaps[5];
        heightMaps[41] = heightMaps[5];
        heightMaps[35] = heightMaps[5];
        heightMaps[29] = heightMaps[5];
        heightMaps[23] = heightMaps[5];
        heightMaps[17] = heightMaps[5];
        heightMaps[11] = heightMaps[5];
        // Reads the eight large shapes of block 0, tiles 183 to 190, into slots 78 to 85. A failed
        // read leaves its slot null, as above.
        try {
            heightMaps[78] = ResourceLoader.readBytes("/Maps/tile183.map");
            heightMaps[79] = ResourceLoader.readBytes("/Maps/tile184.map");
            heightMaps[80] = ResourceLoader.readBytes("/Maps/tile185.map");
            heightMaps[81] = ResourceLoader.readBytes("/Maps/tile186.map");
            heightMaps[82] = ResourceLoader.readBytes("/Maps/tile187.map");
            heightMaps[83] = ResourceLoader.readBytes("/Maps/tile188.map");
            heightMaps[84] = ResourceLoader.readBytes("/Maps/tile189.map");
            heightMaps[85] = ResourceLoader.readBytes("/Maps/tile190.map");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each large block takes 16 slots, eight large and eight split, so index 78 + 16k holds
        // tile 183 + 28k for k from 1 to 8. For example, index 94 is tile 211. Index 248 is tile
        // 547 in block 13.
        heightMaps[248] = heightMaps[78];
        heightMaps[206] = heightMaps[78];
        heightMaps[190] = heightMaps[78];
        heightMaps[174] = heightMaps[78];
        heightMaps[158] = heightMaps[78];
        heightMaps[142] = heightMaps[78];
        heightMaps[126] = heightMaps[78];
        heightMaps[110] = heightMaps[78];
        heightMaps[94] = heightMaps[78];
        // The same for tile 184: index 95 is tile 212 and index 249 is tile 548.
        heightMaps[249] = heightMaps[79];
        heightMaps[207] = heightMaps[79];
        heightMaps[191] = heightMaps[79];
        heightMaps[175] = heightMaps[79];
        heightMaps[159] = heightMaps[79];
        heightMaps[143] = heightMaps[79];
        heightMaps[127] = heightMaps[79];
        heightMaps[111] = heightMaps[79];
        heightMaps[95] = heightMaps[79];
        heightMaps[250] = heightMaps[80];
        heightMaps[208] = heightMaps[80];
        heightMaps[192] = heightMaps[80];
        heightMaps[176] = heightMaps[80];
        heightMaps[160] = heightMaps[80];
        heightMaps[144] = heightMaps[80];
        heightMaps[128] = heightMaps[80];
        heightMaps[112] = heightMaps[80];
        heightMaps[96] = heightMaps[80];
        heightMaps[251] = heightMaps[81];
        heightMaps[209] = heightMaps[81];
        heightMaps[193] = heightMaps[81];
        heightMaps[177] = heightMaps[81];
        heightMaps[161] = heightMaps[81];
        heightMaps[145] = heightMaps[81];
        heightMaps[129] = heightMaps[81];
        heightMaps[113] = heightMaps[81];
        heightMaps[97] = heightMaps[81];
        // The falling large shapes follow on: index 98 is tile 215, which reuses tile 187's map.
        heightMaps[252] = heightMaps[82];
        heightMaps[210] = heightMaps[82];
        heightMaps[194] = heightMaps[82];
        heightMaps[178] = heightMaps[82];
        heightMaps[162] = heightMaps[82];
        heightMaps[146] = heightMaps[82];
        heightMaps[130] = heightMaps[82];
        heightMaps[114] = heightMaps[82];
        heightMaps[98] = heightMaps[82];
        heightMaps[253] = heightMaps[83];
        heightMaps[211] = heightMaps[83];
        heightMaps[195] = heightMaps[83];
        heightMaps[179] = heightMaps[83];
        heightMaps[163] = heightMaps[83];
        heightMaps[147] = heightMaps[83];
        heightMaps[131] = heightMaps[83];
        heightMaps[115] = heightMaps[83];
        heightMaps[99] = heightMaps[83];
        heightMaps[254] = heightMaps[84];
        heightMaps[212] = heightMaps[84];
        heightMaps[196] = heightMaps[84];
        heightMaps[180] = heightMaps[84];
        heightMaps[164] = heightMaps[84];
        heightMaps[148] = heightMaps[84];
        heightMaps[132] = heightMaps[84];
        heightMaps[116] = heightMaps[84];
        heightMaps[100] = heightMaps[84];
        heightMaps[255] = heightMaps[85];
        heightMaps[213] = heightMaps[85];
        heightMaps[197] = heightMaps[85];
        heightMaps[181] = heightMaps[85];
        heightMaps[165] = heightMaps[85];
        heightMaps[149] = heightMaps[85];
        heightMaps[133] = heightMaps[85];
        heightMaps[117] = heightMaps[85];
        heightMaps[101] = heightMaps[85];
        // Reads the eight split shapes of block 0, tiles 197 to 208, into slots 86 to 93. The
        // filler ids 198, 201, 204 and 207 are skipped.
        try {
            heightMaps[86] = ResourceLoader.readBytes("/Maps/tile197.map");
            heightMaps[87] = ResourceLoader.readBytes("/Maps/tile199.map");
            heightMaps[88] = ResourceLoader.readBytes("/Maps/tile200.map");
            heightMaps[89] = ResourceLoader.readBytes("/Maps/tile202.map");
            heightMaps[90] = ResourceLoader.readBytes("/Maps/tile203.map");
            heightMaps[91] = ResourceLoader.readBytes("/Maps/tile205.map");
            heightMaps[92] = ResourceLoader.readBytes("/Maps/tile206.map");
            heightMaps[93] = ResourceLoader.readBytes("/Maps/tile208.map");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Index 86 + 16k holds tile 197 + 28k. For example, index 102 is tile 225, and index 256
        // is tile 561 in block 13.
        heightMaps[256] = heightMaps[86];
        heightMaps[214] = heightMaps[86];
        heightMaps[198] = heightMaps[86];
        heightMaps[182] = heightMaps[86];
        heightMaps[166] = heightMaps[86];
        heightMaps[150] = heightMaps[86];
        heightMaps[134] = heightMaps[86];
        heightMaps[118] = heightMaps[86];
        heightMaps[102] = heightMaps[86];
        heightMaps[257] = heightMaps[87];
        heightMaps[215] = heightMaps[87];
        heightMaps[199] = heightMaps[87];
        heightMaps[183] = heightMaps[87];
        heightMaps[167] = heightMaps[87];
        heightMaps[151] = heightMaps[87];
        heightMaps[135] = heightMaps[87];
        heightMaps[119] = heightMaps[87];
        heightMaps[103] = heightMaps[87];
        heightMaps[258] = heightMaps[88];
        heightMaps[216] = heightMaps[88];
        heightMaps[200] = heightMaps[88];
        heightMaps[184] = heightMaps[88];
        heightMaps[168] = heightMaps[88];
        heightMaps[152] = heightMaps[88];
        heightMaps[136] = heightMaps[88];
        heightMaps[120] = heightMaps[88];
        heightMaps[104] = heightMaps[88];
        heightMaps[259] = heightMaps[89];
        heightMaps[217] = heightMaps[89];
        heightMaps[201] = heightMaps[89];
        heightMaps[185] = heightMaps[89];
        heightMaps[169] = heightMaps[89];
        heightMaps[153] = heightMaps[89];
        heightMaps[137] = heightMaps[89];
        heightMaps[121] = heightMaps[89];
        heightMaps[105] = heightMaps[89];
        heightMaps[260] = heightMaps[90];
        heightMaps[218] = heightMaps[90];
        heightMaps[202] = heightMaps[90];
        heightMaps[186] = heightMaps[90];
        heightMaps[170] = heightMaps[90];
        heightMaps[154] = heightMaps[90];
        heightMaps[138] = heightMaps[90];
        heightMaps[122] = heightMaps[90];
        heightMaps[106] = heightMaps[90];
        heightMaps[261] = heightMaps[91];
        heightMaps[219] = heightMaps[91];
        heightMaps[203] = heightMaps[91];
        heightMaps[187] = heightMaps[91];
        heightMaps[171] = heightMaps[91];
        heightMaps[155] = heightMaps[91];
        heightMaps[139] = heightMaps[91];
        heightMaps[123] = heightMaps[91];
        heightMaps[107] = heightMaps[91];
        heightMaps[262] = heightMaps[92];
        heightMaps[220] = heightMaps[92];
        heightMaps[204] = heightMaps[92];
        heightMaps[188] = heightMaps[92];
        heightMaps[172] = heightMaps[92];
        heightMaps[156] = heightMaps[92];
        heightMaps[140] = heightMaps[92];
        heightMaps[124] = heightMaps[92];
        heightMaps[108] = heightMaps[92];
        heightMaps[263] = heightMaps[93];
        heightMaps[221] = heightMaps[93];
        heightMaps[205] = heightMaps[93];
        heightMaps[189] = heightMaps[93];
        heightMaps[173] = heightMaps[93];
        heightMaps[157] = heightMaps[93];
        heightMaps[141] = heightMaps[93];
        heightMaps[125] = heightMaps[93];
        heightMaps[109] = heightMaps[93];
        // Tiles 464 and 472 have maps of their own with no copies. Slots 222 and 223 sit between
        // the last block-8 split slot, 221, and the second run of small slopes, which starts at
        // 224.
        try {
            heightMaps[222] = ResourceLoader.readBytes("/Maps/tile464.map");
            heightMaps[223] = ResourceLoader.readBytes("/Maps/tile472.map");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
