// Stand-in for a Google Play billing query result (billing is not served here): a product's listing
// and, when it is owned, its purchase.
package app.services.billing;

public class PurchaseItem {

    public final String productId;
    public final String details;

    /**
     * The purchase of an owned product, null when it is not owned.
     */
    public final Purchase consumed;

    /**
     * The purchase token, null when the product is not owned.
     */
    public final String token;

    public PurchaseItem(String productId, String details, Purchase consumed) {
        this.productId = productId;
        this.details = details;
        this.consumed = consumed;
        this.token = consumed != null ? consumed.token : null;
    }

    /**
     * "title@id@description@price@currency".
     */
    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "PurchaseItem(" + productId + ")";
    }
}
