/*
 * Refreshes cached product data and reconciles purchases in three passes over one Billing query of
 * twenty product ids. The first pass merges stored and fresh details into each PrefStore entry and
 * sums the parsed prices. The second consumes non-permanent items whose consumed field is null,
 * and the third completes the purchase of non-permanent items where that field is set. The store
 * palette is then reloaded if a store screen exists, a zero price sum disables ads, and ad state
 * is refreshed.
 */
package app.game;

import app.services.billing.Billing;
import app.services.billing.PurchaseItem;
import app.core.Log;
import app.core.PrefStore;
import app.screen.StorePurchasePopup;
import app.store.ItemStore;
import app.store.StoreScreen;
import app.support.DebugLog;

public final class IapCacheRefresher implements Runnable {
	@Override
	public void run() {
		try {
			final String[] array = {"star_pack_1", "star_pack_2", "star_pack_3", "star_pack_4", "star_pack_5", "star_pack_6", "star_pack_7", "combo_pack_1", "combo_pack_2", "combo_pack_3", "remove_ads", "unlimited_lives", "star_doubler", "mega_sale", "second_chance", "skin_3", "skin_5", "hat_2", "hat_4", "full_game_skater"};
			final PurchaseItem[] queryItems = Billing.queryItems(array);
			Log.log("**IAP** IAP_PRODUCT  " + queryItems.length + "   ");
			final PurchaseItem[] array2 = queryItems;
			final int length2 = queryItems.length;
			float n = 0.0f;
			for (int i = 0; i < length2; ++i) {
				final String[] split = array2[i].getDetails().split("@");
				final String[] split2 = PrefStore.getValueOr(array2[i].productId, null).split("@");
				// Fields 0 to 2 come from the stored entry and fields 3 and 4 from the fresh
				// details. Stored a@b@c@x@y and fresh p@q@r@s@t give a@b@c@s@t. A missing stored
				// entry or too few fields throws to the outer catch, which ends the whole refresh.
				final String string = split2[0] + "@" + split2[1] + "@" + split2[2] + "@" + split[3] + "@" + split[4];
				DebugLog.log("Product description added : " + string);
				PrefStore.putValue(array2[i].productId, string);
				try {
					n += Float.parseFloat(ItemStore.formatPriceValue(string).trim().replace(",", ""));
				} catch (Exception ex) {
					ex.printStackTrace();
					// An unparseable price resets the sum to 100, dropping what was summed before
					// it.
					n = 100.0f;
				}
			}
			final PurchaseItem[] array3 = queryItems;
			final int length3 = queryItems.length;
			for (int j = 0; j < length3; ++j) {
				try {
					// Unowned items other than the one-off packs are taken back. Failures are caught per
					// item so the remaining products still run.
					if (array3[j].consumed == null && !ItemStore.getItem(ItemStore.productIds.get(array3[j].productId).intValue()).permanent) {
						ItemStore.consumeItem(ItemStore.productIds.get(array3[j].productId).intValue());
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			final PurchaseItem[] array4 = queryItems;
			for (int length4 = queryItems.length, k = 0; k < length4; ++k) {
				try {
					// Owned items other than the one-off packs are granted.
					if (array4[k].consumed != null && !ItemStore.getItem(ItemStore.productIds.get(array4[k].productId).intValue()).permanent) {
						StorePurchasePopup.completeItemPurchase(ItemStore.productIds.get(array4[k].productId).intValue());
					}
				} catch (Throwable t2) {
					t2.printStackTrace();
				}
			}
			Log.log("**IAP** Iap Caching successful  " + queryItems.length + "   ");
			if (StoreScreen.instance != null) {
				Log.log("**IAP** Iap Caching Refreshing successful ");
				StoreScreen.instance.loadPalette();
			}
			// An empty query result also leaves the sum at 0, so it disables ads too.
			if (n == 0.0f) {
				GameManager.adsDisabled = true;
			}
			GameManager.refreshAdState();
		} catch (Exception ex2) {
			Log.log("*-*- Error While refreshing IAP cache");
			ex2.printStackTrace();
		}
	}
}
