// Stand-in for a Google Play billing purchase record (billing is not served here).
package app.services.billing;

public class Purchase {

    public final String productId;
    public final String token;
    public boolean acknowledged;

    public Purchase(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    @Override
    public String toString() {
        return "Purchase(" + productId + ")";
    }
}
