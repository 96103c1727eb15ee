package app.ads.ui.overlay;

import app.game.Viewport;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The overlay ad view drawn over the game (the ad of AdController.current). No overlay ad is served
 * here, so it draws nothing, takes no touch and its aim-assist targets stay null.
 */
public class AdOverlayView {

    /**
     * The panel of an overlay ad that is not a transparent web view.
     */
    public static class Panel {
        public Viewport bodyBox;
    }

    /**
     * Aim-assist target of a transparent web view ad.
     */
    public Viewport webViewTarget;
    public Panel panel;

    public void render(SpriteBatch g) {
    }

    /**
     * True when the overlay takes the press, so the screen below does not get it.
     */
    public boolean onPointerPressed(int x, int y) {
        return false;
    }
}
