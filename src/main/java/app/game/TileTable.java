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
    public int tileId;
    public Point origin = new Point(0, 0);
    public static short firstPlainTile = (short) 505;
    public static short lastPlainTile = (short) 630;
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
    public static short[] hurdleTiles = new short[]{(short) 446, (short) 443, (short) 453, (short) 436, (short) 441, (short) 455, (short) 438, (short) 435, (short) 452, (short) 442, (short) 460, (short) 445, (short) 457, (short) 454, (short) 444, (short) 459, (short) 437, (short) 439, (short) 451, (short) 450, (short) 440, (short) 449, (short) 456};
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
     * Drops every table so the memory can be reclaimed. Until loadTileTables runs again, the
     * loop-based predicates throw NullPointerException on the nulled arrays.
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
     * specialTiles holds exactly the positionId values that mapTileToIndex recognises for blocks 0
     * to 8 and for block 13.
     */
    public static boolean isSpecialTileId(int tile) {
        return MathUtil.containsSorted(specialTiles, tile);
    }

    public static boolean isSmallNearEnd(TileTable tile) {
        return MathUtil.containsSorted(smallNearEndTiles, tile.tileId);
    }

    public static boolean isFallingSlope(TileTable tile) {
        return MathUtil.containsSorted(fallingSlopeTiles, tile.tileId);
    }

    public static boolean isGroupEdge(TileTable tile) {
        return MathUtil.containsSorted(groupEdgeTiles, tile.tileId);
    }

    /**
     * A plain scan over every entry, so the order of objectTiles does not matter here.
     */
    public static boolean isObject(TileTable tile) {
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
        return MathUtil.containsSorted(largeCenterTiles, tile.tileId);
    }

    public static boolean isGroupStart(TileTable tile) {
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
        // Ids are laid out in groups of 14. Group g covers ids g*14+1 to g*14+14.
        int numberOfTiles = 14;
        // 42 groups of 14 cover ids 1 to 588.
        int positions = 42;
        // Ends at positions when tileValue lies in no group
        int group;
        for (group = 0; group < positions; group++) {
            if (tileValue >= (group * numberOfTiles) + 1 && tileValue <= (group * numberOfTiles) + numberOfTiles) {
                break;
            }
        }
        // Large slope blocks repeat every 28 ids, starting at 184. With 14 blocks, the last
        // recognised start is 13*28+184 = 548. For example, positionId 212 is block 1 at offset
        // 184. With tileValue 20 the group is 1, so the result is 1*14+3 = 17.
        for (int block = 0; block < numberOfTiles; block++) {
            // The result offsets 3, 6, 7, 8, 11 and 12 are the positions of the small slope tiles
            // inside a group. 184 maps to 3 (rising short) and 189 maps to 6 (falling short).
            if (positionId == (block * 28) + 184) {
                return (group * numberOfTiles) + 3;
            }
            if (positionId == (block * 28) + 189) {
                return (group * numberOfTiles) + 6;
            }
            // The pairs 198/199 and 201/202 both give offsets 11 and 12, and 203/204 and 206/207
            // both give 7 and 8. So two positions can share one target tile.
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
        // Reached when positionId matches no block offset, whatever tileValue is. If tileValue
        // lies outside 1 to 588, group is 42, and a matched position returns 591 to 600 instead of
        // -1.
        return -1;
    }

    public static boolean isFallingSplitSlopeStart(TileTable tile) {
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
        return MathUtil.containsSorted(risingSlopeTiles, tile.tileId);
    }

    public static boolean isNearEnd(TileTable tile) {
        return MathUtil.containsSorted(nearEndTiles, tile.tileId);
    }

    /**
     * Takes a raw id rather than a TileTable, unlike the neighbouring predicates.
     */
    public static boolean isRisingLargeSlopeEnd(int tile) {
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
        return MathUtil.containsSorted(largeNearEndTiles, tile.tileId);
    }

    /**
     * A null tile counts as passable. The || short-circuits, so isInPassableSet is only reached
     * with a non-null tile. The six ids tested inline are also in passableTiles.
     */
    public static boolean isPassableTile(TileTable tile) {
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
        return MathUtil.containsSorted(fallingLongSlopeTiles, tile.tileId);
    }

    public static boolean isFallingSplitSlope(TileTable tile) {
        return MathUtil.containsSorted(fallingSplitSlopeTiles, tile.tileId);
    }

    public static boolean isFallingShortSlope(TileTable tile) {
        return MathUtil.containsSorted(fallingShortSlopeTiles, tile.tileId);
    }

    public static boolean isFallingLargeSlope(TileTable tile) {
        return MathUtil.containsSorted(fallingLargeSlopeTiles, tile.tileId);
    }

    public static boolean isSlopeFiller(TileTable tile) {
        return MathUtil.containsSorted(slopeFillerTiles, tile.tileId);
    }

    // Binary search in the sorted slopeTileIds
    public static boolean isSlopeTile(TileTable tile) {
        // A null tile is not a slope, whereas isPassableTile treats null as passable.
        if (tile == null) {
            return false;
        }
        int high = slopeTileIds.length - 1;
        int low = 0;
        while (low <= high) {
            // With 264 entries, low+high cannot overflow.
            int mid = (low + high) / 2;
            if (tile.tileId > slopeTileIds[mid]) {
                low = mid + 1;
                continue;
            }
            // Reached only when tileId is not greater than slopeTileIds[mid], so this test means
            // equality.
            if (tile.tileId >= slopeTileIds[mid]) {
                return true;
            }
            high = mid - 1;
        }
        return false;
    }

    public static boolean isRisingLongSlope(TileTable tile) {
        return MathUtil.containsSorted(risingLongSlopeTiles, tile.tileId);
    }

    public static boolean isRisingSplitSlope(TileTable tile) {
        return MathUtil.containsSorted(risingSplitSlopeTiles, tile.tileId);
    }

    public static boolean isRisingShortSlope(TileTable tile) {
        return MathUtil.containsSorted(risingShortSlopeTiles, tile.tileId);
    }

    public static boolean isRisingLargeSlope(TileTable tile) {
        return MathUtil.containsSorted(risingLargeSlopeTiles, tile.tileId);
    }

    /**
     * largeCenterTiles are not part of a large slope by this test.
     */
    public static boolean isLargeSlope(TileTable tile) {
        return isFallingSplitSlope(tile) || isFallingLargeSlope(tile) || isRisingSplitSlope(tile) || isRisingLargeSlope(tile);
    }

    /**
     * Nulls the tables so loadTileTables can rebuild them. Predicates that read a nulled array
     * throw NullPointerException until then.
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
     * Allocates fresh arrays on every call. Resource read failures are only printed, so the method
     * returns normally even when some maps are missing.
     */
    public static void loadTileTables() {
        Log.log("Initializing tile arrays");
        // In the small groups, fillers sit at offsets 4, 5, 9 and 10. For example, group 0 gives
        // 4, 5, 9, 10 and group 1 gives 18, 19, 23, 24.
        slopeFillerTiles = new short[]{(short) 4, (short) 5, (short) 9, (short) 10, (short) 18, (short) 19, (short) 23, (short) 24, (short) 32, (short) 33, (short) 37, (short) 38, (short) 46, (short) 47, (short) 51, (short) 52, (short) 60, (short) 61, (short) 65, (short) 66, (short) 74, (short) 75, (short) 79, (short) 80, (short) 88, (short) 89, (short) 93, (short) 94, (short) 102, (short) 103, (short) 107, (short) 108, (short) 116, (short) 117, (short) 121, (short) 122, (short) 130, (short) 131, (short) 135, (short) 136, (short) 144, (short) 145, (short) 149, (short) 150, (short) 158, (short) 159, (short) 163, (short) 164, (short) 172, (short) 173, (short) 177, (short) 178, (short) 198, (short) 201, (short) 204, (short) 207, (short) 226, (short) 229, (short) 232, (short) 235, (short) 254, (short) 257, (short) 260, (short) 263, (short) 282, (short) 285, (short) 288, (short) 291, (short) 310, (short) 313, (short) 316, (short) 319, (short) 338, (short) 341, (short) 344, (short) 347, (short) 366, (short) 369, (short) 372, (short) 375, (short) 394, (short) 397, (short) 400, (short) 403, (short) 422, (short) 425, (short) 428, (short) 431, (short) 494, (short) 495, (short) 499, (short) 500, (short) 508, (short) 509, (short) 513, (short) 514, (short) 522, (short) 523, (short) 527, (short) 528, (short) 536, (short) 537, (short) 541, (short) 542, (short) 562, (short) 565, (short) 568, (short) 571};
        // These are the positionId values mapTileToIndex recognises. They must stay ascending for
        // containsSorted lookups, as must every array read that way below.
        specialTiles = new short[]{(short) 184, (short) 189, (short) 198, (short) 199, (short) 201, (short) 202, (short) 203, (short) 204, (short) 206, (short) 207, (short) 212, (short) 217, (short) 226, (short) 227, (short) 229, (short) 230, (short) 231, (short) 232, (short) 234, (short) 235, (short) 240, (short) 245, (short) 254, (short) 255, (short) 257, (short) 258, (short) 259, (short) 260, (short) 262, (short) 263, (short) 268, (short) 273, (short) 282, (short) 283, (short) 285, (short) 286, (short) 287, (short) 288, (short) 290, (short) 291, (short) 296, (short) 301, (short) 310, (short) 311, (short) 313, (short) 314, (short) 315, (short) 316, (short) 318, (short) 319, (short) 324, (short) 329, (short) 338, (short) 339, (short) 341, (short) 342, (short) 343, (short) 344, (short) 346, (short) 347, (short) 352, (short) 357, (short) 366, (short) 367, (short) 369, (short) 370, (short) 371, (short) 372, (short) 374, (short) 375, (short) 380, (short) 385, (short) 394, (short) 395, (short) 397, (short) 398, (short) 399, (short) 400, (short) 402, (short) 403, (short) 408, (short) 413, (short) 422, (short) 423, (short) 425, (short) 426, (short) 427, (short) 428, (short) 430, (short) 431, (short) 548, (short) 553, (short) 562, (short) 563, (short) 565, (short) 566, (short) 567, (short) 568, (short) 570, (short) 571};
        // Combines rising short, rising long, rising large and rising split tiles.
        risingSlopeTiles = new short[]{(short) 3, (short) 7, (short) 8, (short) 17, (short) 21, (short) 22, (short) 31, (short) 35, (short) 36, (short) 45, (short) 49, (short) 50, (short) 59, (short) 63, (short) 64, (short) 73, (short) 77, (short) 78, (short) 87, (short) 91, (short) 92, (short) 101, (short) 105, (short) 106, (short) 115, (short) 119, (short) 120, (short) 129, (short) 133, (short) 134, (short) 143, (short) 147, (short) 148, (short) 157, (short) 161, (short) 162, (short) 171, (short) 175, (short) 176, (short) 183, (short) 184, (short) 185, (short) 186, (short) 203, (short) 205, (short) 206, (short) 208, (short) 211, (short) 212, (short) 213, (short) 214, (short) 231, (short) 233, (short) 234, (short) 236, (short) 239, (short) 240, (short) 241, (short) 242, (short) 259, (short) 261, (short) 262, (short) 264, (short) 267, (short) 268, (short) 269, (short) 270, (short) 287, (short) 289, (short) 290, (short) 292, (short) 295, (short) 296, (short) 297, (short) 298, (short) 315, (short) 317, (short) 318, (short) 320, (short) 323, (short) 324, (short) 325, (short) 326, (short) 343, (short) 345, (short) 346, (short) 348, (short) 351, (short) 352, (short) 353, (short) 354, (short) 371, (short) 373, (short) 374, (short) 376, (short) 379, (short) 380, (short) 381, (short) 382, (short) 399, (short) 401, (short) 402, (short) 404, (short) 407, (short) 408, (short) 409, (short) 410, (short) 427, (short) 429, (short) 430, (short) 432, (short) 493, (short) 497, (short) 498, (short) 507, (short) 511, (short) 512, (short) 521, (short) 525, (short) 526, (short) 535, (short) 539, (short) 540, (short) 547, (short) 548, (short) 549, (short) 550, (short) 567, (short) 569, (short) 570, (short) 572};
        fallingSlopeTiles = new short[]{(short) 6, (short) 11, (short) 12, (short) 20, (short) 25, (short) 26, (short) 34, (short) 39, (short) 40, (short) 48, (short) 53, (short) 54, (short) 62, (short) 67, (short) 68, (short) 76, (short) 81, (short) 82, (short) 90, (short) 95, (short) 96, (short) 104, (short) 109, (short) 110, (short) 118, (short) 123, (short) 124, (short) 132, (short) 137, (short) 138, (short) 146, (short) 151, (short) 152, (short) 160, (short) 165, (short) 166, (short) 174, (short) 179, (short) 180, (short) 187, (short) 188, (short) 189, (short) 190, (short) 197, (short) 199, (short) 200, (short) 202, (short) 215, (short) 216, (short) 217, (short) 218, (short) 225, (short) 227, (short) 228, (short) 230, (short) 243, (short) 244, (short) 245, (short) 246, (short) 253, (short) 255, (short) 256, (short) 258, (short) 271, (short) 272, (short) 273, (short) 274, (short) 281, (short) 283, (short) 284, (short) 286, (short) 299, (short) 300, (short) 301, (short) 302, (short) 309, (short) 311, (short) 312, (short) 314, (short) 327, (short) 328, (short) 329, (short) 330, (short) 337, (short) 339, (short) 340, (short) 342, (short) 355, (short) 356, (short) 357, (short) 358, (short) 365, (short) 367, (short) 368, (short) 370, (short) 383, (short) 384, (short) 385, (short) 386, (short) 393, (short) 395, (short) 396, (short) 398, (short) 411, (short) 412, (short) 413, (short) 414, (short) 421, (short) 423, (short) 424, (short) 426, (short) 496, (short) 501, (short) 502, (short) 510, (short) 515, (short) 516, (short) 524, (short) 529, (short) 530, (short) 538, (short) 543, (short) 544, (short) 551, (short) 552, (short) 553, (short) 554, (short) 561, (short) 563, (short) 564, (short) 566};
        groupEdgeTiles = new short[]{(short) 2, (short) 13, (short) 14, (short) 16, (short) 27, (short) 28, (short) 30, (short) 41, (short) 42, (short) 44, (short) 55, (short) 58, (short) 69, (short) 70, (short) 72, (short) 83, (short) 84, (short) 86, (short) 97, (short) 98, (short) 100, (short) 111, (short) 112, (short) 114, (short) 125, (short) 126, (short) 128, (short) 139, (short) 140, (short) 142, (short) 153, (short) 154, (short) 156, (short) 167, (short) 168, (short) 170, (short) 181, (short) 182, (short) 335, (short) 336, (short) 363, (short) 364, (short) 391, (short) 392, (short) 492, (short) 504, (short) 506, (short) 517, (short) 518, (short) 520, (short) 534, (short) 545, (short) 546, (short) 573, (short) 574};
        fallingShortSlopeTiles = new short[]{(short) 5, (short) 6, (short) 19, (short) 20, (short) 33, (short) 34, (short) 47, (short) 48, (short) 61, (short) 62, (short) 75, (short) 76, (short) 89, (short) 90, (short) 103, (short) 104, (short) 117, (short) 118, (short) 131, (short) 132, (short) 145, (short) 146, (short) 159, (short) 160, (short) 173, (short) 174, (short) 495, (short) 496, (short) 509, (short) 510, (short) 523, (short) 524, (short) 537, (short) 538};
        fallingLongSlopeTiles = new short[]{(short) 10, (short) 11, (short) 12, (short) 24, (short) 25, (short) 26, (short) 38, (short) 39, (short) 40, (short) 52, (short) 53, (short) 54, (short) 66, (short) 67, (short) 68, (short) 80, (short) 81, (short) 82, (short) 94, (short) 95, (short) 96, (short) 108, (short) 109, (short) 110, (short) 122, (short) 123, (short) 124, (short) 136, (short) 137, (short) 138, (short) 150, (short) 151, (short) 152, (short) 164, (short) 165, (short) 166, (short) 178, (short) 179, (short) 180, (short) 500, (short) 501, (short) 502, (short) 514, (short) 515, (short) 516, (short) 528, (short) 529, (short) 530, (short) 542, (short) 543, (short) 544};
        risingLongSlopeTiles = new short[]{(short) 7, (short) 8, (short) 9, (short) 21, (short) 22, (short) 23, (short) 35, (short) 36, (short) 37, (short) 49, (short) 50, (short) 51, (short) 63, (short) 64, (short) 65, (short) 77, (short) 78, (short) 79, (short) 91, (short) 92, (short) 93, (short) 105, (short) 106, (short) 107, (short) 119, (short) 120, (short) 121, (short) 133, (short) 134, (short) 135, (short) 147, (short) 148, (short) 149, (short) 161, (short) 162, (short) 163, (short) 175, (short) 176, (short) 177, (short) 497, (short) 498, (short) 499, (short) 511, (short) 512, (short) 513, (short) 525, (short) 526, (short) 527, (short) 539, (short) 540, (short) 541};
        risingShortSlopeTiles = new short[]{(short) 3, (short) 4, (short) 17, (short) 18, (short) 31, (short) 32, (short) 45, (short) 46, (short) 59, (short) 60, (short) 73, (short) 74, (short) 87, (short) 88, (short) 101, (short) 102, (short) 115, (short) 116, (short) 129, (short) 130, (short) 143, (short) 144, (short) 157, (short) 158, (short) 171, (short) 172, (short) 493, (short) 494, (short) 507, (short) 508, (short) 521, (short) 522, (short) 535, (short) 536};
        largeCenterTiles = new short[]{(short) 191, (short) 192, (short) 193, (short) 219, (short) 220, (short) 221, (short) 247, (short) 248, (short) 249, (short) 275, (short) 276, (short) 277, (short) 303, (short) 304, (short) 305, (short) 331, (short) 332, (short) 333, (short) 359, (short) 360, (short) 361, (short) 387, (short) 388, (short) 389, (short) 415, (short) 416, (short) 417, (short) 555, (short) 556, (short) 557};
        risingLargeSlopeTiles = new short[]{(short) 183, (short) 184, (short) 185, (short) 186, (short) 211, (short) 212, (short) 213, (short) 214, (short) 239, (short) 240, (short) 241, (short) 242, (short) 267, (short) 268, (short) 269, (short) 270, (short) 295, (short) 296, (short) 297, (short) 298, (short) 323, (short) 324, (short) 325, (short) 326, (short) 351, (short) 352, (short) 353, (short) 354, (short) 379, (short) 380, (short) 381, (short) 382, (short) 407, (short) 408, (short) 409, (short) 410, (short) 547, (short) 548, (short) 549, (short) 550};
        fallingLargeSlopeTiles = new short[]{(short) 187, (short) 188, (short) 189, (short) 190, (short) 215, (short) 216, (short) 217, (short) 218, (short) 243, (short) 244, (short) 245, (short) 246, (short) 271, (short) 272, (short) 273, (short) 274, (short) 299, (short) 300, (short) 301, (short) 302, (short) 327, (short) 328, (short) 329, (short) 330, (short) 355, (short) 356, (short) 357, (short) 358, (short) 383, (short) 384, (short) 385, (short) 386, (short) 411, (short) 412, (short) 413, (short) 414, (short) 551, (short) 552, (short) 553, (short) 554};
        fallingSplitSlopeTiles = new short[]{(short) 197, (short) 199, (short) 200, (short) 202, (short) 225, (short) 227, (short) 228, (short) 230, (short) 253, (short) 255, (short) 256, (short) 258, (short) 281, (short) 283, (short) 284, (short) 286, (short) 309, (short) 311, (short) 312, (short) 314, (short) 337, (short) 339, (short) 340, (short) 342, (short) 365, (short) 367, (short) 368, (short) 370, (short) 393, (short) 395, (short) 396, (short) 398, (short) 421, (short) 423, (short) 424, (short) 426, (short) 561, (short) 563, (short) 564, (short) 566};
        risingSplitSlopeTiles = new short[]{(short) 203, (short) 205, (short) 206, (short) 208, (short) 231, (short) 233, (short) 234, (short) 236, (short) 259, (short) 261, (short) 262, (short) 264, (short) 287, (short) 289, (short) 290, (short) 292, (short) 315, (short) 317, (short) 318, (short) 320, (short) 343, (short) 345, (short) 346, (short) 348, (short) 371, (short) 373, (short) 374, (short) 376, (short) 399, (short) 401, (short) 402, (short) 404, (short) 427, (short) 429, (short) 430, (short) 432, (short) 567, (short) 569, (short) 570, (short) 572};
        // Each block contributes one id, 28 apart. For example, 186, 214, 242 and so on, with 550
        // for block 13.
        risingLargeSlopeEndTiles = new short[]{(short) 186, (short) 214, (short) 242, (short) 270, (short) 298, (short) 326, (short) 354, (short) 382, (short) 410, (short) 550};
        risingSplitSlopeStartTiles = new short[]{(short) 203, (short) 231, (short) 259, (short) 287, (short) 315, (short) 343, (short) 371, (short) 399, (short) 427, (short) 567};
        fallingLargeSlopeEndTiles = new short[]{(short) 190, (short) 218, (short) 246, (short) 274, (short) 302, (short) 330, (short) 358, (short) 386, (short) 414, (short) 554};
        fallingSplitSlopeStartTiles = new short[]{(short) 197, (short) 225, (short) 253, (short) 281, (short) 309, (short) 337, (short) 365, (short) 393, (short) 421, (short) 561};
        fallingLargeSlopeInnerTiles = new short[]{(short) 188, (short) 216, (short) 244, (short) 272, (short) 300, (short) 328, (short) 356, (short) 384, (short) 412, (short) 552};
        objectTiles = new short[]{(short) 463, (short) 465, (short) 470, (short) 471, (short) 475};
        secondaryObjectTiles = new short[]{(short) 466, (short) 467, (short) 468, (short) 469, (short) 473, (short) 474, (short) 476, (short) 477};
        groupStartTiles = new short[]{(short) 1, (short) 15, (short) 29, (short) 43, (short) 56, (short) 57, (short) 71, (short) 85, (short) 99, (short) 113, (short) 127, (short) 141, (short) 155, (short) 169, (short) 491, (short) 503, (short) 505, (short) 519, (short) 533};
        nearEndTiles = new short[]{(short) 13, (short) 27, (short) 41, (short) 69, (short) 83, (short) 97, (short) 111, (short) 125, (short) 139, (short) 153, (short) 167, (short) 181, (short) 194, (short) 195, (short) 209, (short) 223, (short) 237, (short) 251, (short) 265, (short) 278, (short) 279, (short) 293, (short) 307, (short) 321, (short) 335, (short) 349, (short) 363, (short) 377, (short) 391, (short) 405, (short) 517, (short) 531, (short) 545, (short) 559, (short) 573, (short) 587};
        smallNearEndTiles = new short[]{(short) 13, (short) 27, (short) 41, (short) 69, (short) 83, (short) 97, (short) 111, (short) 125, (short) 139, (short) 153, (short) 167, (short) 181, (short) 335, (short) 363, (short) 391, (short) 517, (short) 545, (short) 573};
        largeNearEndTiles = new short[]{(short) 194, (short) 195, (short) 209, (short) 223, (short) 237, (short) 251, (short) 265, (short) 278, (short) 279, (short) 293, (short) 307, (short) 321, (short) 349, (short) 363, (short) 377, (short) 405, (short) 531, (short) 559, (short) 587};
        groupEndTiles = new short[]{(short) 14, (short) 28, (short) 42, (short) 70, (short) 84, (short) 98, (short) 112, (short) 126, (short) 140, (short) 154, (short) 168, (short) 182, (short) 196, (short) 210, (short) 222, (short) 224, (short) 238, (short) 250, (short) 252, (short) 266, (short) 280, (short) 294, (short) 308, (short) 322, (short) 336, (short) 350, (short) 364, (short) 378, (short) 392, (short) 406, (short) 518, (short) 532, (short) 546, (short) 560, (short) 574, (short) 588};
        passableTiles = new short[]{(short) 446, (short) 443, (short) 453, (short) 436, (short) 441, (short) 447, (short) 455, (short) 438, (short) 435, (short) 452, (short) 442, (short) 460, (short) 434, (short) 420, (short) 445, (short) 457, (short) 454, (short) 444, (short) 459, (short) 437, (short) 448, (short) 439, (short) 433, (short) 451, (short) 450, (short) 461, (short) 440, (short) 449, (short) 462, (short) 456};
        // Ascending, 264 entries. Each position is also the heightMaps index for that tile. For
        // example, index 0 is tile 3, index 78 is tile 183, index 222 is tile 464 and index 263 is
        // tile 572.
        slopeTileIds = new int[]{3, 6, 7, 8, 11, 12, 17, 20, 21, 22, 25, 26, 31, 34, 35, 36, 39, 40, 45, 48, 49, 50, 53, 54, 59, 62, 63, 64, 67, 68, 73, 76, 77, 78, 81, 82, 87, 90, 91, 92, 95, 96, 101, 104, 105, 106, 109, 110, 115, 118, 119, 120, 123, 124, 129, 132, 133, 134, 137, 138, 143, 146, 147, 148, 151, 152, 157, 160, 161, 162, 165, 166, 171, 174, 175, 176, 179, 180, 183, 184, 185, 186, 187, 188, 189, 190, 197, 199, 200, 202, 203, 205, 206, 208, 211, 212, 213, 214, 215, 216, 217, 218, 225, 227, 228, 230, 231, 233, 234, 236, 239, 240, 241, 242, 243, 244, 245, 246, 253, 255, 256, 258, 259, 261, 262, 264, 267, 268, 269, 270, 271, 272, 273, 274, 281, 283, 284, 286, 287, 289, 290, 292, 295, 296, 297, 298, 299, 300, 301, 302, 309, 311, 312, 314, 315, 317, 318, 320, 323, 324, 325, 326, 327, 328, 329, 330, 337, 339, 340, 342, 343, 345, 346, 348, 351, 352, 353, 354, 355, 356, 357, 358, 365, 367, 368, 370, 371, 373, 374, 376, 379, 380, 381, 382, 383, 384, 385, 386, 393, 395, 396, 398, 399, 401, 402, 404, 407, 408, 409, 410, 411, 412, 413, 414, 421, 423, 424, 426, 427, 429, 430, 432, 464, 472, 493, 496, 497, 498, 501, 502, 507, 510, 511, 512, 515, 516, 521, 524, 525, 526, 529, 530, 535, 538, 539, 540, 543, 544, 547, 548, 549, 550, 551, 552, 553, 554, 561, 563, 564, 566, 567, 569, 570, 572};
        Log.log("slope tiles length: " + slopeTileIds.length);
        // Sized from slopeTileIds, so valid indices are 0 to 263. Every index is assigned exactly
        // once below, either by a file read or by sharing another entry.
        heightMaps = new byte[slopeTileIds.length][];
        // If a read throws, that entry and the rest of this block stay null. Every entry copied
        // from them below is then null too. Later blocks are still attempted.
        try {
            heightMaps[0] = ResourceLoader.readBytes("/Maps/tile3.map");
            heightMaps[1] = ResourceLoader.readBytes("/Maps/tile6.map");
            heightMaps[2] = ResourceLoader.readBytes("/Maps/tile7.map");
            heightMaps[3] = ResourceLoader.readBytes("/Maps/tile8.map");
            heightMaps[4] = ResourceLoader.readBytes("/Maps/tile11.map");
            heightMaps[5] = ResourceLoader.readBytes("/Maps/tile12.map");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The copies must come after the loads, otherwise they would copy null. All entries share
        // one array, so a write into one map changes every tile of that shape. Index 6 is tile 17
        // = 3+14, the same shape one group later. Indices step by 6 through 72 for groups 0 to 12,
        // then 224 to 242 for tiles 493, 507, 521 and 535.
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
        // Same layout for the falling short shape of tile 6. For example, index 7 is tile 20 =
        // 6+14.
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
        // Block 0 of the large slopes, tiles 183 to 190, at indices 78 to 85.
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
        // Each later block sits 16 indices and 28 ids further on. Index 94 is tile 211 = 183+28,
        // and index 206 is tile 407, block 8. Index 248 is tile 547, block 13.
        heightMaps[248] = heightMaps[78];
        heightMaps[206] = heightMaps[78];
        heightMaps[190] = heightMaps[78];
        heightMaps[174] = heightMaps[78];
        heightMaps[158] = heightMaps[78];
        heightMaps[142] = heightMaps[78];
        heightMaps[126] = heightMaps[78];
        heightMaps[110] = heightMaps[78];
        heightMaps[94] = heightMaps[78];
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
        // The split slopes of block 0, tiles 197 to 208, at indices 86 to 93. They interleave with
        // fillers, so the ids are not consecutive.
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
        // Index 102 is tile 225 = 197+28, the first split slope of block 1. Index 256 is tile 561
        // in block 13.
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
        // Tiles 464 and 472 have maps of their own, and no other entry shares them.
        try {
            heightMaps[222] = ResourceLoader.readBytes("/Maps/tile464.map");
            heightMaps[223] = ResourceLoader.readBytes("/Maps/tile472.map");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
