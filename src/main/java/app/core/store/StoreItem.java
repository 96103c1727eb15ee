/*
 * Presents a timed purchase offer in the store layer. While SHOWING it draws a dimmed screen, the
 * offer frame and centred title and countdown text; while MINIMIZED it only updates the offer; in
 * other states it resets the shared painting and enabled flags. A tap on the minimized area opens
 * the offer with a fade from alpha 0 to offer.maxAlpha, which animate advances. A tap on the buy
 * area or elsewhere moves it to SHOWN. applyState keeps the AimAssist targets in step with each
 * state.
 */
package app.core.store;

import app.core.BaseScene;
import app.core.Bitmap;
import app.core.ProgressListener;
import app.game.AimAssist;
import app.game.core.GameManager;
import app.game.core.ListPanel;
import app.game.core.MathUtil;
import app.game.core.Sprite;
import app.support.billing.offer.Offer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Bone;

/**
 * Draws one offer and handles touches on it; offer.status decides how it paints, reacts to touches
 * and hides.
 */
public class StoreItem implements ProgressListener {
    /**
     * Static, so one flag is shared by every item. A SHOWING item sets it, and any item in another
     * state, or one whose paint throws, clears it.
     */
    public static boolean painting = false;
    public static boolean enabled = true;
    public Offer offer;
    public boolean infinite;
    public Bone titleLabel, priceLabel;
    public BaseScene frame;
    public Sprite minimizedArea;
    public ListPanel buyArea;
    public float alpha, targetAlpha, titleScale, priceScale;
    public String title;
    public String priceText;

    @Override
    public void onProgress(int step, float progress, String text) {

    }

    public void paint(SpriteBatch g) {
        try {

            switch (offer.status) {
                case SHOWING:
                    painting = true;
                    // Alpha 210 of 255 darkens the whole screen behind the offer.
                    Bitmap.drawPixelRect(g, 0f, 0f, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 210);
                    BaseScene.draw(g, frame.drawable);
                    // Text is centred on the bone position plus the offer offset: a 200-pixel
                    // title at scale 0.5 starts 50 pixels left of that point.
                    app.game.GameManager.storeFont.drawTextTinted(title, g, titleLabel.getWorldX() + offer.offsetX - titleScale * app.game.GameManager.storeFont.textWidth(title) / 2f, titleLabel.getWorldY() + offer.offsetY - titleScale * app.game.GameManager.storeFont.getLineHeight() / 2f, titleScale, 255, 255, 255, 255);
                    // formatRemaining sets infinite when chances are 5 or more, so it runs before
                    // the check that hides the countdown at 1000 or more chances.
                    priceText = formatRemaining(offer.timeLeft);
                    if (!infinite) {
                        app.game.GameManager.storeFont.drawTextTinted(priceText, g, priceLabel.getWorldX() + offer.offsetX - priceScale * app.game.GameManager.storeFont.textWidth(priceText) / 2f, priceLabel.getWorldY() + offer.offsetY - priceScale * app.game.GameManager.storeFont.getLineHeight() / 2f, priceScale, 255, 255, 255, 255);
                    }

                    break;
                case MINIMIZED:
                    offer.update();
                    break;
                default:
                    enabled = true;
                    painting = false;

                    break;

            }
        } catch (Exception e) {
            painting = false;
            System.out.println("IAP paint exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void applyState() {
        switch (offer.status) {
            case SHOWING:
                AimAssist.clearTargets();
                // Targets are cleared first, so the frame's shapes become the only ones.
                AimAssist.registerShapes(frame.drawable, true);
                break;
            case MINIMIZED:
                AimAssist.addTarget(minimizedArea);
                break;
        }
    }

    public void animate() {
        switch (offer.status) {
            case SHOWING:
                alpha = MathUtil.lerp(alpha, targetAlpha, 0.1f);
                // alpha is kept on a 0–255 scale and divided by 255 for the colour's 0–1 alpha,
                // e.g. 204 gives 0.8.
                frame.drawable.getColor().a = alpha / 255f;
                // The frame's transform is updated on every step while the offer is showing.
                updateFrame();

                break;
        }

    }

    public final void updateFrame() {
        frame.updateTransform();
    }

    public boolean onTouch(int x, int y) {
        switch (offer.status) {
            case MINIMIZED:

                // With minimizedArea null, no tap can open the offer; opening restarts the fade,
                // and setState re-registers the AimAssist targets.
                if (minimizedArea != null && minimizedArea.contains(x, y)) {
                    enabled = true;
                    alpha = 0;
                    targetAlpha = offer.maxAlpha;
                    setState(Offer.State.SHOWING);
                    painting = true;
                    return true;
                }
                break;
            case SHOWING:
                // A buy-area hit marks the offer SHOWN but returns false, so the touch is not
                // consumed; a tap elsewhere closes it only while targetAlpha is nonzero, and that
                // touch is consumed.
                if (buyArea != null && buyArea.isHit(x, y)) {
                    offer.setStatus(Offer.State.SHOWN);
                } else if (targetAlpha != 0) {
                    hideIfShowing();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Returns true only when it closes a SHOWING offer; any other state is left unchanged.
     */
    public boolean hideIfShowing() {
        switch (offer.status) {
            case SHOWING:
                offer.setStatus(Offer.State.SHOWN);
                return true;
            case MINIMIZED:
                return false;
        }

        return false;
    }

    /**
     * Writes offer.status directly rather than through setStatus, then runs applyState.
     */
    public final void setState(Offer.State state) {
        this.offer.status = state;
        applyState();
    }

    public final String formatRemaining(long timeLeft) {
        // Below 5 chances it reports one less than the count instead of a time: 3 chances gives
        // "Chances left : 2".
        if (offer.chances < 5) {
            return "Chances left : " + (offer.chances - 1);
        } else {

            infinite = offer.chances >= 1000;
        }
        // 3725000 ms is 3725 s, so h=1, m=2, s=5 and d=0, which gives "1h:2m" with the seconds
        // dropped; zero or negative time gives "Last Chance".
        int secs = (int) (timeLeft / 1000);

        int h = secs / 3600;
        int m = (secs - 3600 * h) / 60;
        int s = secs - (3600 * h + 60 * m);
        int d = h / 24;

        if (d == 0) {
            if (h == 0) {
                //m is left
                if (m == 0) {
                    //s is left
                    if (s <= 0) {
                        return "Last Chance";
                    } else {
                        return ((s) + "s");
                    }

                } else {
                    return ((m) + "m:" + (s) + "s");
                }

            } else {

                return (h + "h:" + m + "m");
            }

        } else {
            return (d + "D:" + h + "H");
        }
    }

}
