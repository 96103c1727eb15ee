package app.ads.ui.overlay;

/**
 * The ad overlays over the game; overlayView is the overlay ad view, which is always there.
 */
public class AdOverlays {

    public AdOverlayView overlayView = new AdOverlayView();

    /**
     * Takes down any overlay ad; the engine calls it when the game starts.
     */
    public void release() {
        AdController.current = null;
    }
}
