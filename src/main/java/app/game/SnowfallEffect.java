/*
 * Seventy snowflakes fall through the camera view. Each has a random factor between 0.5 and 2 that
 * is both its draw scale and its fall speed. update shifts every flake by the player's scroll,
 * drifts it one unit left and moves it down 4 times its factor. A flake below the view is
 * respawned above viewOffsetY with a new factor, and one off the left edge wraps to the right
 * edge. initFlakes reads the camera, so it needs a live viewport.
 */
package app.game;

import app.core.Bitmap;
import app.core.PlatformService;
import app.game.core.GameManager;
import app.game.core.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SnowfallEffect {

    public Point[] positions;
    /**
     * Each value is used both as the flake's draw scale in render and as its fall-speed factor in
     * update.
     */
    public float[] speeds;
    public Bitmap snowflakeImage;

    public SnowfallEffect() {
        // initFlakes reads GameManager.viewport.view, so the view must exist before construction.
        this.initFlakes();
        this.snowflakeImage = new Bitmap("/Images/snowflake.png");
    }

    public void render(SpriteBatch g) {

        for (int i = 0; i < this.positions.length; i++) {
            Bitmap.drawTransformed(g, this.snowflakeImage, (int) this.positions[i].x, (int) this.positions[i].y,
                    0.0f, 0.0F, 0.0F, this.speeds[i], this.speeds[i]);
        }
    }

    public final float randomScale() {
        return PlatformService.randomRange(0.5f, 2.0f);
    }

    public final float randomX() {
        return PlatformService.randomRange((int) GameManager.viewport.camera.x, (int) (GameManager.viewport.camera.x + GameManager.viewport.camera.width));
    }

    public final float randomY() {
        // Start heights fall between half a screen height less than camera.y and camera.y.
        return PlatformService.randomRange(GameManager.viewport.camera.y - (GameManager.screenHeight * 0.5f), GameManager.viewport.camera.y);
    }

    public final void initFlakes() {
        this.positions = new Point[70];
        this.speeds = new float[70];
        for (int i = 0; i < this.positions.length; i++) {
            this.positions[i] = new Point();
            this.positions[i].x = this.randomX();
            this.positions[i].y = this.randomY();
            this.speeds[i] = this.randomScale();
        }
    }

    public void update() {
        for (int i = 0; i < this.positions.length; i++) {
            this.positions[i].x -= Skater.slideDistance;
            this.positions[i].y -= Skater.verticalCorrection;
            this.positions[i].x += (-1.0f);
            // Fall per update is 4 times the factor: 0.5 gives 2, and 2 gives 8.
            this.positions[i].y += this.speeds[i] * 4.0f;

            // The limit is camera.y plus the full camera height, made of two halves. The flake
            // must be wholly past it, because its scaled height is subtracted first.
            if (this.positions[i].y - this.snowflakeImage.scaledHeight(this.speeds[i]) > GameManager.viewport.camera.y + GameManager.viewport.camera.height / 2 + (GameManager.viewport.camera.height / 2.0f)) {

                this.speeds[i] = this.randomScale();
                this.positions[i].x = this.randomX();
                // The respawn y is above viewOffsetY by the new scaled height, so the flake enters
                // from just outside that edge.
                this.positions[i].y =GameScreen.instance.levelMap.viewOffsetY- this.snowflakeImage.scaledHeight(this.speeds[i]);
            }

            if (this.positions[i].x + this.snowflakeImage.scaledWidth(this.speeds[i]) < GameManager.viewport.camera.x) {
                // Only x is reset, so a wrapped flake keeps its height and its factor.
                this.positions[i].x = GameManager.viewport.camera.x + GameManager.viewport.camera.width;
            }
        }
    }

    public void dispose() {
        this.positions = null;
        this.speeds = null;
        this.snowflakeImage = null;
    }
}
