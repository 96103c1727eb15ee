// Stand-in for the billing library's offer manager (app.support.billing; not served here): it runs
// no special offers, so no screen has an offer product.
package app.support.billing;

public class BillingManager {

    /**
     * Told about offers; the stand-in has none to tell.
     */
    public interface Listener {
    }

    /**
     * Id of the screen whose offer is active, -1 for none.
     */
    public static int activeId = -1;

    /**
     * The product key of the offer on the screen with this id, null when it has none.
     */
    public static String getProductKey(int screenId) {
        return null;
    }
}
