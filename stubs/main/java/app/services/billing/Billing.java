// Stand-in for the Google Play billing service (not served here), written as the program's own
// billing class. It answers unpaid: a purchase is cancelled and a query finds nothing owned. Only a
// test's own call to markPaid makes a SKU paid. A product query from another thread is answered on
// the main thread, as a billing service's answer arrives there, and its caller waits for it.
package app.services.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.PrefStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Billing {

    /**
     * Response codes as IapManager.responseCodeName names them.
     */
    public static final int RESPONSE_OK = 101;
    public static final int RESPONSE_USER_CANCELLED = 102;
    public static final int RESPONSE_FAILED = 105;

    public static boolean started;
    public static boolean requesting;
    public static int responseCode;

    /**
     * Purchases of the SKUs a test marked paid, by SKU, until they are consumed.
     */
    public static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    public static int tokenCount;

    public static void start(Context context) {
        started = true;
    }

    public static boolean isConnecting() {
        return !started;
    }

    public static boolean isRequesting() {
        return requesting;
    }

    /**
     * Buys the SKU: the purchase when a test marked it paid, otherwise null with the purchase
     * cancelled (RESPONSE_FAILED before start).
     */
    public static synchronized Purchase purchase(String sku, String payload) {
        requesting = true;
        Purchase purchase = null;
        if (!started) {
            responseCode = RESPONSE_FAILED;
        } else {
            purchase = owned.get(sku);
            responseCode = purchase != null ? RESPONSE_OK : RESPONSE_USER_CANCELLED;
        }
        requesting = false;
        return purchase;
    }

    public static int getResponseCode() {
        return responseCode;
    }

    /**
     * The owned purchases among the SKUs.
     */
    public static synchronized PurchaseItem[] queryPurchases(String[] skus) {
        ArrayList<PurchaseItem> found = new ArrayList<PurchaseItem>();
        for (String sku : skus) {
            Purchase purchase = owned.get(sku);
            if (purchase != null) {
                found.add(new PurchaseItem(sku, listing(sku), purchase));
            }
        }
        return found.toArray(new PurchaseItem[0]);
    }

    /**
     * Uses up the purchase with this token; its SKU is no longer owned.
     */
    public static synchronized void consume(String token) {
        for (Iterator<Purchase> it = owned.values().iterator(); it.hasNext(); ) {
            if (it.next().token.equals(token)) {
                it.remove();
            }
        }
    }

    /**
     * The store listing of each SKU the store sells, with the purchase in consumed when the SKU is
     * owned. The store here sells what the game has a listing for ("title@id@description@price@
     * currency", written by GameManager.initStoreItems) at the price shown there. Off the main
     * thread the lookup is handed to the main thread and the caller waits for its answer.
     */
    public static PurchaseItem[] queryItems(final String[] skus) {
        if (Looper.getMainLooper().isCurrentThread()) {
            return lookUp(skus);
        }
        FutureTask<PurchaseItem[]> answer = new FutureTask<PurchaseItem[]>(new Callable<PurchaseItem[]>() {
            @Override
            public PurchaseItem[] call() {
                return lookUp(skus);
            }
        });
        new Handler(Looper.getMainLooper()).post(answer);
        try {
            return answer.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized PurchaseItem[] lookUp(String[] skus) {
        ArrayList<PurchaseItem> found = new ArrayList<PurchaseItem>();
        for (String sku : skus) {
            String listing = listing(sku);
            if (listing != null) {
                found.add(new PurchaseItem(sku, listing, owned.get(sku)));
            }
        }
        return found.toArray(new PurchaseItem[0]);
    }

    public static void acknowledge(Purchase purchase) {
        purchase.acknowledged = true;
    }

    /**
     * For tests only: marks the SKU paid. A purchase of it then succeeds and queries find it owned
     * until it is consumed.
     */
    public static synchronized Purchase markPaid(String sku) {
        Purchase purchase = new Purchase(sku, "token-" + (++tokenCount));
        owned.put(sku, purchase);
        return purchase;
    }

    static String listing(String sku) {
        return PrefStore.getValue(sku);
    }
}
