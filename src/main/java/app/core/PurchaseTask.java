/*
 * Performs one purchase on the thread started by IapManager.startPurchase. It asks Billing for the
 * product, saves the purchase and response code on IapManager, then picks one of three outcomes. A
 * matching purchase is passed to ItemStore. Code 103 with a purchase shows an already-purchased
 * alert and grants the item again. Code 105 only marks the request handled, and any other result
 * changes nothing more.
 */
package app.core;

import app.services.billing.Billing;
import app.store.ItemStore;

public final class PurchaseTask implements Runnable
{
    public final String productId;
    public final String payload;
    public final boolean shouldConsume;

    public PurchaseTask(String productId, String payload, boolean consume)
    {
        this.productId = productId;
        this.payload = payload;
        this.shouldConsume = consume;
    }

    @Override
    public void run()
    {
        // The response code is read right after the purchase call, before any branch uses it.
        IapManager.lastPurchase = Billing.purchase(productId, payload);
        IapManager.lastResponseCode = Billing.getResponseCode();

        // Success needs a returned purchase whose productId matches the request; both branches
        // pass the same id to ItemStore.
        if (IapManager.lastPurchase != null && IapManager.lastPurchase.productId.equals(productId)) {

        	
            Log.logAt("IAPManager Success for " + productId + " response code "
                    + IapManager.responseCodeName() + "  IAP Response " + IapManager.lastResponseCode, Log.INFO);


                if (productId.equals("quick_pack"))
                    ItemStore.onPurchaseSuccess("quick_pack", IapManager.lastPurchase, shouldConsume);
                else
                    ItemStore.onPurchaseSuccess(productId, IapManager.lastPurchase, shouldConsume);
            }

                else if (IapManager.lastPurchase != null && IapManager.lastResponseCode == 103) {
            	
                    // Code 103 is reported as RESPONSE_NOT_CONSUMED. The item is granted again
                    // except for remove_ads, and an exception while granting is only logged.
                    PlatformService.showAlert("Skater Kid", "You have already purchased this product.");
                    IapManager.purchaseHandled = true;

                    try {
                        if (productId == "quick_pack") {
                            ItemStore.onPurchaseSuccess("quick_pack", IapManager.lastPurchase, shouldConsume);
                        } else if (!productId.equalsIgnoreCase("remove_ads")) {
                            ItemStore.onPurchaseSuccess(productId, IapManager.lastPurchase, shouldConsume);
                        }
                    } catch (Exception e) {
                    	
                        try {
                            Log.log("Error while Fullfilling");
                        } catch (Exception ex) {
                        	
                        	ex.printStackTrace();
                        	Log.log("Error in Consume");
                        }
                    }
                 } else if (IapManager.lastResponseCode == 105) {
                     // A failed purchase is marked handled and grants nothing.
                     IapManager.purchaseHandled = true;
                    
                 }



    }
    
    }
