/*
 * Holds static in-app purchase state. startPurchase runs a PurchaseTask on a new thread, and that
 * task stores the returned purchase and the billing response code. For already-owned or failed
 * results it also sets purchaseHandled. The two arrays are plain lists of product ids, and
 * isAdsRemoved reads the ADS_REMOVED preference.
 */
package app.core;

import app.services.billing.Billing;
import app.services.billing.Purchase;

public class IapManager {


    public static int lastResponseCode;
    public static Purchase lastPurchase;
    public static boolean purchaseHandled;
    public static Thread purchaseThread;

    public static String[] nonConsumableProducts = new String[]{
            "remove_ads",
            "skin_3",
            "skin_5",
            "hat_2",
            "hat_4",
            "unlimited_lives",
            "mega_sale",
            "second_chance",           
            "star_doubler",

    };

    public static String[] allProducts = new String[]{
            "combo_pack_1",
            "combo_pack_2",
            "combo_pack_3",
            "star_pack_1",
            "star_pack_2",
            "star_pack_3",
            "star_pack_4",
            "star_pack_5",
            "star_pack_6",
            "star_pack_7",
            "quick_pack",
            "skin_3",
            "skin_5",                      
            "star_doubler",            
            "unlimited_lives",            
            "mega_sale",
            "second_chance",
            "hat_2",
            "hat_4",           
            "full_game_skater",
    };

    /**
     * True only for the exact value TRUE; a missing key counts as false.
     */
    public static boolean isAdsRemoved() {
        String success = PrefStore.getValue("ADS_REMOVED");
        if (success == null)
            success = "";
        Log.log("isIAPDone" + success.equals("TRUE"));
        return success.equals("TRUE");

    }
    public static void startPurchase(String productId, String payload, boolean shouldConsume)
    {
        Log.logAt("IAP request made : " + productId, Log.INFO);

        try {
            // One purchase at a time: a request made while the previous purchase thread is still
            // alive is dropped without notice.
            if (purchaseThread == null || !purchaseThread.isAlive()) {
                purchaseThread = new Thread(new PurchaseTask(productId, payload, shouldConsume));
                purchaseThread.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static String responseCodeName()
    {
        // Reads the current code from Billing, not lastResponseCode; any other value is reported
        // with its number.
        switch (Billing.getResponseCode()) {
        case 101:
            return "RESPONSE_OK";

        case 102:
            return "RESPONSE_USER_CANCELLED";

        case 103:
            return "RESPONSE_NOT_CONSUMED";

        case 104:
            return "RESPONSE_NOT_OWNED";

        case 105:
            return "RESPONSE_FAILED";

        default:
            return "Unknown response : " + Billing.getResponseCode();
        }
    }

    
}
