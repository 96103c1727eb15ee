package app.render;

import app.core.Bitmap;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Render switches set by the screens, and the hook Bitmap.drawFull calls before every draw.
 */
public class SceneRenderer {

    /**
     * Set by a screen when it comes up; AimAssist.consumeSwitch clears it when it moves the focus
     * to the matching target.
     */
    public static boolean useAltRender;

    public static boolean renderEnabled;

    /**
     * Marks a bitmap that is drawn at many places in one frame (font glyphs, backgrounds), so
     * trackPosition no longer keeps its position.
     */
    public static void stopTracking(Bitmap bitmap) {
        bitmap.tracksPosition = false;
    }

    /**
     * Keeps the position the bitmap is drawn at in its point, so AimAssist can match its cursor
     * bitmap against the registered Point targets.
     */
    public static void trackPosition(SpriteBatch batch, Bitmap sprite, int x, int y, int clipX, int clipY,
            int clipW, int clipH, int r, int g, int b, int opacity, float originX, float originY, float rotation,
            float scaleX, float scaleY) {
        if (sprite.tracksPosition) {
            sprite.point.x = x;
            sprite.point.y = y;
        }
    }
}
