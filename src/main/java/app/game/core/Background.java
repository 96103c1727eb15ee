/*
 * Holds one background bitmap that scrolls horizontally through scrollX and vertically through
 * offset, and draws it with a second copy to the right when the visible part of the image is
 * narrower than the screen. scroll maps a vertical scroll amount onto the image height using the
 * level map's maxScrollY, and clamps the result; setPercent sets offset directly. dispose drops
 * the bitmap and game references, after which scroll would dereference a null game.
 */
package app.game.core;

import app.render.SceneRenderer;
import app.core.Bitmap;
import app.core.Log;
import app.game.GameConstants;
import app.game.GameScreen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Game Background
 */
public class Background {

    public GameScreen game;
    public Bitmap image;
    public int imageWidth, imageHeight;
    public int scrollX;
    public float offset;

    public Background(String imageName, GameScreen game) {

        Log.log("Loading GameBackground: "+imageName);

        this.game = game;
        image = new Bitmap(imageName);
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        scrollX = 0;
    }

    public void scroll(float offset) {

        // Offset moves opposite to the scroll amount, scaled by imageHeight / maxScrollY so that
        // scrolling through maxScrollY moves the image by its full height; with imageHeight 960
        // and maxScrollY 480, scroll(10) lowers offset by 20.
        this.offset += -offset * (((float) imageHeight) / game.levelMap.maxScrollY);

        // don't let the bottom of the image rise above the bottom of the screen
        if (offset > 0 && (this.offset + imageHeight < GameManager.screenHeight))
            this.offset = (GameManager.screenHeight - imageHeight);

        // don't scroll > max offset of 0
        else if (offset < 0 && this.offset > 0)
            this.offset = 0;
    }

    public void scrollBy(int px) {
        // The horizontal step is px times the last entry of trickMultipliers.
        scrollX += px * GameConstants.trickMultipliers[GameConstants.trickMultipliers.length-1];
    }

    public void draw(SpriteBatch g) {

        SceneRenderer.stopTracking(image);

        // Wrap-around: once scrollX reaches the image width it restarts at 0.
        if (scrollX >= imageWidth) {
            scrollX = 0;
            Bitmap.drawAtInt(g, image, scrollX,(int) offset);
        } else if ((imageWidth - scrollX) < GameManager.screenWidth) {
            Bitmap.drawAtInt(g, image, -scrollX, (int) offset);
            Bitmap.drawAtInt(g, image, imageWidth - scrollX, (int) offset);

        } else
            Bitmap.drawAtInt(g, image, -scrollX, (int) offset);
    }

    // 100 aligns the bottom of the image with the bottom of the screen, 0 aligns the top
    public void setPercent(int percent) {

        int startOffset = (int) GameManager.screenHeight - imageHeight;
        int endOffset = 0;

        int diff = -startOffset - endOffset;

        // With screenHeight 480 and imageHeight 960, startOffset is -480 and diff is 480: percent
        // 100 gives -480, 0 gives 0, 50 gives -240; integer division truncates.
        offset = ((100 - percent) * diff) / 100 + startOffset;
    }

    public void drawForeground(SpriteBatch g) {
    }

    public void dispose() {
        Log.log("Deallocating background");
        image = null;
        game = null;
    }
}
