/*
 * Keeps one shared, all-static camera over a map bitmap. pressKey and releaseKey set and clear
 * four direction flags. update moves the camera point by moveSpeed for each set flag and clamps
 * it. render draws the map at the camera position, but only when the map and camera exist and
 * drawEnabled is true.
 */
package app.game.core;

import app.core.Bitmap;
import app.game.GameScreen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class CameraController {
    public static Point camera;

    public static Bitmap map;

    public static int moveSpeed;

    public static boolean movingUp;

    public static boolean movingDown;

    public static boolean movingLeft;

    public static boolean movingRight;

    public static boolean drawEnabled;

    public static void render(SpriteBatch g) {
        if(map != null && camera != null && drawEnabled) {
            Bitmap.drawAt(g, map, camera.x, camera.y);
        }
    }

    /**
     * Key codes that match none of the four cases are ignored, so other keys never change the
     * flags.
     */
    public static void releaseKey(int keyCode) {
        switch (keyCode) {
            case GameScreen.KEY_UP:
                movingUp = false;
                break;
            case 115:
                movingDown = false;
                break;
            case 116:
                movingLeft = false;
                break;
            case GameScreen.KEY_RIGHT:
                movingRight = false;
                break;
        }
    }

    public static void update() {
        // modify camera position
        if (camera != null && map != null) {
            // Opposite flags cancel: with right and left both set, x gains moveSpeed and then
            // loses it again.
            if (movingRight) {
                camera.x += moveSpeed;
            }
            if (movingUp) {
                camera.y -= moveSpeed;
            }
            if (movingLeft) {
                camera.x -= moveSpeed;
            }
            if (movingDown) {
                camera.y += moveSpeed;
            }

            if (map != null) {
                // Clamping keeps x within 0 to screenWidth minus the map width. For example, with
                // screenWidth 800 and a map 600 wide, x ends up between 0 and 200.
                camera.x = (int) MathUtil.clamp(camera.x, 0, GameManager.screenWidth - map.getWidth());
                camera.y = (int) MathUtil.clamp(camera.y, 0, GameManager.screenHeight - map.getHeight());
            }
        }
    }

    /**
     * Each flag stays set until releaseKey gets the same key code, so the camera keeps moving on
     * every update until then.
     */
    public static void pressKey(int keyCode) {
        switch (keyCode) {
            case GameScreen.KEY_UP:
                movingUp = true;
                break;
            case 115:
                movingDown = true;
                break;
            case 116:
                movingLeft = true;
                break;
            case GameScreen.KEY_RIGHT:
                movingRight = true;
                break;
        }
    }
}
