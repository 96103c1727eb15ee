/*
 * Static helpers for growing arrays, searching short and int arrays (sorted or not), planar
 * distances and angles, clamping, stepping and interpolation, and degree-based sine and cosine.
 * Sine and cosine come from 91-entry tables that the static initializer fills for whole degrees 0
 * to 90. sinDegrees and cosDegrees first normalize the angle and then fold anything above 90 into
 * the table range by calling each other. getLabelAt asks a scene's bounds for the bounding-box
 * attachment under a point.
 */
package app.game.core;

import app.core.Scene;
import app.core.Sprite;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

public class MathUtil
{
    public static float[] sinTable = new float[91];
    public static float[] cosTable = new float[91];
    public static float[] tanTable = new float[91];
    
    /**
     * The result is delta slots longer, with the old entries at the front and null after them.
     * delta must not be negative, because arraycopy always copies the full old length.
     */
    public static Object[] growObjectArray(Object[] array, int delta) {
        Object[] grown = new Object[array.length+delta];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    /**
     * New slots start at 0. TileMap grows its id lists by one per new id, so collecting n ids
     * copies about n²/2 entries in total.
     */
    public static int[] growIntArray(int[] array, int delta) {
        int[] grown = new int[array.length+delta];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    public static int[][] growIntRows(int[][] array, int delta) {
        int[][] grown = new int[array.length+delta][];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }
    
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float)Math.sqrt((double)((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }
    
    /**
     * Binary search that gives correct answers only when array is sorted ascending, and returns
     * false when the array is empty. Example: for {2,5,9} and key 9 it checks index 1 (5), moves
     * min to 2, then finds 9 at index 2.
     */
    public static boolean containsSorted(final short[] array, final int key) {
        if (array.length == 0) {
            return false;
        }
        int min = 0;
        int max = array.length - 1;
        while (min <= max) {
            final int index = (min + max) / 2;
            if (key > array[index]) {
                min = index + 1;
            } else if (key < array[index]) {
                max = index - 1;
            } else {
                return true;
            }
        }
        return false;
    }
    
    /**
     * atan2 takes y first, so the arguments are passed as (y1, x1). The result lies in -180..180
     * degrees; for example (0,1) gives 90.
     */
    public static float angleDegrees(float x1, float y1) {
        return (float)Math.toDegrees(Math.atan2(y1, x1));
    }
    
    /**
     * A linear scan, so the array can be in any order; it returns true on the first equal entry.
     */
    public static boolean containsShort(final short[] array, final int key) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == key) {
                return true;
            }
        }
        return false;
    }
    
    public static float pointDistance(Point a, Point b) {
        return distance(a.x, a.y, b.x, b.y);
    }
    
    public static Sprite[][] growSpriteRows(Sprite[][] array, int delta) {
        Sprite[][] grown = new Sprite[array.length+delta][];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    /**
     * Values at or beyond a bound return that bound; for example clamp(5, 0, 3) gives 3.
     */
    public static float clamp(float value, float min, float max) {
        float ret = value;
        if (ret <= min) {
            ret = min;
        }
        else if (ret >= max) {
            ret = max;
        }
        return ret;
    }
    
    /**
     * Moves from by at most step toward to without passing it. For example, from 0 to 10 with step
     * 3 gives 3, and from 9 to 10 gives 12, which is capped to 10.
     */
    public static float moveTowards(float from, float to, float step) {
        if (from == to) {
            return from;
        }
        float res = to - from;
        int sign;
        if (res < 0.0f) {
            sign = -1;
        } else {
            sign = 1;
        }
        res = from + step * sign;
        if ((sign == 1 && res >= to) || (sign == -1 && res <= to)) {
            res = to;
        }
        return res;
    }
    
    
    public static float lerp(float from, float to, float weight) {
        return from + weight * (to - from);
    }
    
    /**
     * Maps any angle into 0..360 by adding or removing whole turns. For example, 725 becomes 5 and
     * -30 becomes 330. -360 first becomes 360 and is then set to 0.
     */
    public static float normalizeAngle(float angle) {
        float res = angle;
        if (res >= 360.0f) {
            res -= (int)(res / 360.0f) * 360;
        }
        if (res < 0.0f) {
            res += (int)(-res / 360.0f + 1.0f) * 360;
            if (res == 360.0f) {
                res = 0.0f;
            }
        }
        return res;
    }
    
    /**
     * Angles above 90 use sin(a) = cos(a − 90); for example, sin 120 reads cosTable[30]. Each call
     * subtracts 90, so the mutual recursion ends within a few steps.
     */
    public static float sinDegrees(float x) {
        final float angle = normalizeAngle(x);
        if (angle > 90.0f) {
            return cosDegrees(angle - 90.0f);
        }
        // The cast floors fractional degrees, so 30.7 reads the entry for 30.
        return MathUtil.sinTable[(int)angle];
    }
    
    public static float cosDegrees(float x) {
        final float angle = normalizeAngle(x);
        if (angle > 90.0f) {
            return -sinDegrees(angle - 90.0f);
        }
        return cosTable[(int)angle];
    }
    
    public static double angleBetween(float x1, float y1, float x2, float y2) {
        // Returns the negated angle of the vector from point 1 to point 2; for example, (0,0) to
        // (0,1) gives -90.
        return -angleDegrees(x2 - x1, y2 - y1);
    }
    
    /**
     * Same binary search as containsSorted, but it returns the matching index, or -1 when the
     * array is empty or the key is missing.
     */
    public static int indexOfSorted(final int[] array, final int key) {
        if (array.length == 0) {
            return -1;
        }
        int min = 0;
        int max = array.length - 1;
        while (min <= max) {
            final int index = (min + max) / 2;
            if (key > array[index]) {
                min = index + 1;
            }
            else if (key < array[index]) {
                max = index - 1;
            }
            else {
                return index;
            }
        }
        return -1;
    }
    
    /**
     * The axis-aligned box test runs first, and only a point inside it is checked against the
     * attachments; the result is null when the point is outside or nothing is hit.
     */
    public static String getLabelAt(float x, float y, final Scene scene) {
        if (scene.bounds.aabbContainsPoint(x, y)) {
            final BoundingBoxAttachment hit = scene.bounds.containsPoint(x, y);
            if (hit != null) {
                return hit.getName();
            }
        }
        return null;
    }
    
    static {
        // Runs once when the class loads, so the tables are filled before any sinDegrees or
        // cosDegrees call reads them.
        for (int i = 0; i <= 90; ++i) {
            MathUtil.sinTable[i] = (float)Math.sin(Math.toRadians(i));
            MathUtil.cosTable[i] = (float)Math.cos(Math.toRadians(i));
            MathUtil.tanTable[i] = (float)Math.tan(Math.toRadians(i));
        }
    }
}
