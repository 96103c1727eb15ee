package app.ads.ui.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A screen that covers the game while an ad is open (AdManager.adOpen) and takes the keys meanwhile,
 * when hasPending is set. The ads here need none, so nothing sets it.
 */
public class AdPendingScreen {

    public boolean hasPending;

    public void render(SpriteBatch g) {
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }
}
