package app.ads.ui.overlay;

/**
 * The ad overlay drawn over the game, if any; current is null while none is up.
 */
public class AdController {

    public enum ViewType {
        TRANSPARENT_WEB_VIEW
    }

    public static AdController current;

    public boolean active;
    public ViewType viewType;
}
