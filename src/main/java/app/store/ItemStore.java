/*
 * Builds the store catalog as static maps and sends every purchase through it. registerItems must
 * run first: it fills items with StoreItem entries whose levels are read back from preferences,
 * fills two maps between product strings and item ids, and registers pack contents. purchaseItem
 * picks the route: IAP items outside the full version go to reportPurchase and IapManager, and the
 * result comes back through onPurchaseSuccess; every other item goes to buy, which checks and
 * spends stars. applyEffect changes GameConstants and Skater when an item is granted, and
 * refreshStorage with restoreSetting reapplies saved levels. The maps, purchaseListener and
 * StoreItem.priceScale are static state shared by all of these.
 */
package app.store;

import app.core.IapManager;
import app.core.KeyValueStore;
import app.core.Log;
import app.core.PrefStore;
import app.game.GameConstants;
import app.game.GameManager;
import app.game.LevelData;
import app.game.Skater;
import app.game.StarCounter;
import app.ads.AdManager;
import app.services.billing.Billing;
import app.services.billing.Purchase;
import app.screen.ScreenBase;
import app.screen.StorePurchasePopup;

/**
 * Every member is static, so the whole game shares one catalog and no instance is ever needed.
 */
public class ItemStore {
    /**
     * All store items, keyed by item id.
     */
    public static KeyValueStore< Integer, StoreItem > items =
            new KeyValueStore< Integer, StoreItem >();

    /**
     * Maps a product string to its item id; onPurchaseSuccess uses it to turn a completed purchase
     * back into an item id.
     */
    public static KeyValueStore< String, Integer > productIds = new KeyValueStore< String, Integer >();
    /**
     * Inverse of productIds: getPriceText and getDescription use it to find the preference key
     * that holds an item's cached product info.
     */
    public static KeyValueStore< Integer, String > itemProductIds = new KeyValueStore< Integer, String >();
    /**
     * Set by refreshStorage to the number of registered item ids.
     */
    public static int itemCount;
    /**
     * Set by reportPurchase before a purchase starts; when it is non-null, onPurchaseSuccess hands
     * the result to this screen's onTimer(1) instead of applying the item itself.
     */
    public static ScreenBase purchaseListener;
    /**
     * Index i names code i returned by getUpgradeStatus; itemTypeNames matches getItemStatus and
     * equipStateNames matches getPurchaseState.
     */
    public static final String[] purchaseStateNames = {"CAN_BUY", "INSUFFICIENT_FUNDS", "PURCHASED"};
    public static final String[] itemTypeNames = {"ONE_TIME", "CONSUMABLE", "UPGRADABLE"};
    public static final String[] equipStateNames = {"NON_EQUIPPABLE", "EQUIPPED", "READY_TO_EQUIP"};

    /**
     * Each StoreItem constructor reads its saved level from "STORE_ITEM_<id>", defaulting to -1,
     * so the catalog reflects stored progress. The number of leading booleans picks the
     * constructor: one sets permanent, two add iap, and three add isUnlockable. The ints that
     * follow are per-tier prices, and their count becomes tierCount. With setLoadedItems true,
     * items 13 and 10 (and 201 when adsDisabled) are raised one level and saved; each such call
     * raises them again, capped at tierCount.
     */
    public static void registerItems(boolean setLoadedItems) {
        items.put( 13, new StoreItem( 13, false, false, true, 0 ) );
         // Item 13 has one price, so tierCount is 1. Its level goes from -1 to 0, after which
         // nextPrice returns -1 because 0+1 >= 1.
         if(setLoadedItems)getItem( 13 ).incrementLevel();
        // in-app purchase items are priced from the price unit in the full version
        if (GameManager.isFullVersion) {
            // These star prices are multiples of scoreLimit, and in the full version nextPrice
            // also divides by reducedLimit. For item 11 the next price is
            // (int)(scoreLimit*10*priceScale)/reducedLimit.
            items.put( 3, new StoreItem( 3, false, true, true,
                    GameConstants.scoreLimit * 2 ) );
            items.put( 34, new StoreItem( 34, false, true, true,
                    GameConstants.scoreLimit * 2 ) );
            items.put( 11, new StoreItem( 11, false, true,
                    GameConstants.scoreLimit * 10 ) );
            items.put( 24, new StoreItem( 24, false, true,
                    GameConstants.scoreLimit * 2 ) );
            items.put( 25, new StoreItem( 25, false, true,
                    GameConstants.scoreLimit * 10 ) );
            items.put( 30, new StoreItem( 30, false, true, true,
                    GameConstants.scoreLimit * 1 ) );
            items.put( 32, new StoreItem( 32, false, true, true,
                    GameConstants.scoreLimit * 1 ) );
            items.put( 21, new StoreItem( 21, false, true,
                    GameConstants.scoreLimit * 1 ) );
            items.put( 16, new StoreItem( 16, false, 1000 ) );
        } else {
            // Outside the full version these IAP items are priced at 0 stars, because getPriceText
            // shows the cached store price for them rather than this number; item 16 is not IAP
            // and costs 5000 stars.
            items.put( 3, new StoreItem( 3, false, true, true, 0 ) );
            items.put( 34, new StoreItem( 34, false, true, true, 0 ) );
            items.put( 11, new StoreItem( 11, false, true,
                    0 ) );
            items.put( 24, new StoreItem( 24, false, true,
                    0 ) );
            items.put( 25, new StoreItem( 25, false, true, 0 ) );
            items.put( 30, new StoreItem( 30, false, true, true,
                    0 ) );
            items.put( 32, new StoreItem( 32, false, true, true,
                    0 ) );
            items.put( 21, new StoreItem( 21, false, true,
                    0 ) );
            items.put( 16, new StoreItem( 16, false, 5000 ) );

        }

        // Skins 0, 1, 2 and 33 are one-tier, unlockable items paid in stars; skin 0 costs nothing.
        items.put( 0, new StoreItem( 0, false, false, true, 0 ) );
        items.put( 1, new StoreItem( 1, false, false, true, 2000 ) ); 
        items.put( 2, new StoreItem( 2, false, false, true, 1000 ) );
        items.put( 33, new StoreItem( 33, false, false, true, 4000 ) );
        // Items 4 to 9 are multi-tier upgrades. For item 4, level -1 shows 200 next and level 0
        // shows 300; at level 4 the next index equals tierCount 5, so nextPrice returns -1. With
        // priceScale 0.5, the 200 becomes 100.
        items.put( 4, new StoreItem( 4, false,  200, 300, 500, 800, 1200 ) );
        items.put( 5, new StoreItem( 5, false, 300, 400, 600, 800, 1200 ) );
        items.put( 6, new StoreItem( 6, false,  200, 300, 500, 800, 1200 ) );
        items.put( 7, new StoreItem( 7, false,  500, 1000,5000, 6000, 10000 ) );
        items.put( 8, new StoreItem( 8, false,  600, 2000, 10000, 12000, 20000 ) );
        items.put( 9, new StoreItem( 9, false, 200, 500, 1000, 2000 ) );
        items.put( 23, new StoreItem( 23, false, 1000
        ) );

        // These are permanent, so incrementLevel and decrementLevel return at once and the level
        // stays at its saved value. nextPrice therefore keeps returning the first price, and the
        // item can be bought again and again for the lives or checkpoints that applyEffect adds.
        items.put( 17, new StoreItem( 17, true, 200) );
        items.put( 18, new StoreItem( 18, true, 350) );
        items.put( 19, new StoreItem( 19, true, 800) );
        items.put( 26, new StoreItem( 26, true, 150) );
        items.put( 20, new StoreItem( 20, true, 250) );
        items.put( 22, new StoreItem( 22, true, 550) ); 
        items.put( 10, new StoreItem( 10, false, false, true, 0 ) );
         if(setLoadedItems)getItem( 10 ).incrementLevel();
        
        items.put( 27, new StoreItem( 27, false, false, true, 1000 ) );
        items.put( 29, new StoreItem( 29, false, false, true, 300 ) );
        items.put( 31, new StoreItem( 31, false, false, true, 500 ) );

        // Item 201 is a one-tier IAP; its level is raised on load only when
        // GameManager.adsDisabled is set.
        items.put( 201, new StoreItem( 201, false, true, 0 ) );
        if (setLoadedItems && GameManager.adsDisabled) items.get( 201 ).incrementLevel();

        // Permanent IAP packs: their levels never change, so their purchase state is fixed.
        items.put( 202, new StoreItem( 202, true, true, 0 ) );
        items.put( 203, new StoreItem( 203, true, true, 0 ) );
        items.put( 204, new StoreItem( 204, true, true, 0 ) );
        items.put( 205, new StoreItem( 205, true, true, 0 ) );
        items.put( 210, new StoreItem( 210, true, true, 0 ) );
        items.put( 211, new StoreItem( 211, true, true, 0 ) );
        items.put( 212, new StoreItem( 212, true, true, 0 ) );
        items.put( 213, new StoreItem( 213, true, true, 0 ) );
        items.put( 215, new StoreItem( 215, true, true, 0 ) );
        items.put( 207, new StoreItem( 207, true, true, 0 ) );
        items.put( 208, new StoreItem( 208, true, true, 0 ) );
        items.put( 209, new StoreItem( 209, true, true, 0 ) );

        // Permanent non-IAP entries; getPriceText returns "Free" for 206 and a single space for
        // 214 instead of a number.
        items.put( 206, new StoreItem( 206, true, false,0) );
        items.put( 214, new StoreItem( 214, true, false,0) );

       
        items.put( 40, new StoreItem( 40, false, true, 0) );
        // productIds and itemProductIds must stay exact inverses. A new product needs an entry in
        // both maps and a case in reportPurchase, which repeats the same strings; item 40's
        // entries exist only when GameManager.fullGameSkater is set.
        productIds.put( "combo_pack_1", 207 );
        productIds.put( "combo_pack_2", 208 );
        productIds.put( "combo_pack_3", 209 );

        productIds.put( "star_pack_1", 202 );
        productIds.put( "star_pack_2", 203 );
        productIds.put( "star_pack_3", 204 );
        productIds.put( "star_pack_4", 205 );

        productIds.put( "star_pack_5", 210 );
        productIds.put( "star_pack_6", 211 );
        productIds.put( "star_pack_7", 212 );
        productIds.put( "quick_pack", 215 );

        productIds.put( "skin_3", 3 );
        productIds.put( "skin_5", 34 );
        productIds.put( "star_doubler", 21 );
        productIds.put( "second_chance", 24 );
        productIds.put( "unlimited_lives", 11 );
        productIds.put( "mega_sale", 25 );

        productIds.put( "hat_2", 30 );
        productIds.put( "hat_4", 32 );
        productIds.put( "remove_ads", 201 );
        if(GameManager.fullGameSkater ) {
            productIds.put( "full_game_skater", 40 );
        }

        itemProductIds.put( 207, "combo_pack_1" );
        itemProductIds.put( 208, "combo_pack_2" );
        itemProductIds.put( 209, "combo_pack_3" );

        itemProductIds.put( 202, "star_pack_1" );
        itemProductIds.put( 203, "star_pack_2" );
        itemProductIds.put( 204, "star_pack_3" );
        itemProductIds.put( 205, "star_pack_4" );

        itemProductIds.put( 210, "star_pack_5" );
        itemProductIds.put( 211, "star_pack_6" );
        itemProductIds.put( 212, "star_pack_7" );
        itemProductIds.put( 215, "quick_pack" );

        itemProductIds.put( 3, "skin_3" );
        itemProductIds.put( 34, "skin_5" );
        itemProductIds.put( 21, "star_doubler" );
        itemProductIds.put( 24, "second_chance" );
        itemProductIds.put( 11, "unlimited_lives" );
        itemProductIds.put( 25, "mega_sale" );

        itemProductIds.put( 30, "hat_2" );
        itemProductIds.put( 32, "hat_4" );
        itemProductIds.put( 201, "remove_ads" );
        if(GameManager.fullGameSkater ) {
            itemProductIds.put( 40, "full_game_skater");
        }

        // A saved level of 0 for item 25 means it was bought once, so prices are halved again on
        // load. For example, item 1's 2000 becomes a next price of 1000 outside the full version.
        // applyEffect and restoreSetting do not restore priceScale; this check does.
        if(setLoadedItems) {
            if (getLevel(25) == 0) {
                StoreItem.priceScale = 0.5f;
            }
        }
        if( ! GameManager.isFullVersion ){
        	formatPriceText("Fruit Pack Small (Jungle Adventures 2)"+ "@"+"fruit_pack_1" + "@"+ "desc@" + "\u20b9\u00a0"+"60.00"+ "@"+"INR");
        }
        // Pack contents are registered after the items, and processPurchase reads them for ids 207
        // to 209.
        PackContents.registerPacks();
    }
    /**
     * Raises and saves the level before applying the effect. buy passes the old level + 1, so
     * applyEffect sees the new level; item 4 at -1 becomes level 0 and uses speedScales[1].
     */
    public static void grantItem(int id, int level) {
        getItem( id ).incrementLevel();
        applyEffect( id, level);
    }
    /**
     * level is the item's new level. Most cases index or branch on level+1, so -1 (never bought)
     * maps to 0 and 0 maps to 1. Skin cases set Skater.skin and save the item id as text under
     * "PLAYER_SKIN_STORAGE". Ids without a case do nothing.
     */
    public static void applyEffect(int id, int level) {
        switch(id) {
            case 0:
            	Skater.skin = Skater.SkinType.skin0;
                PrefStore.putValue( "PLAYER_SKIN_STORAGE", "0");
                break;
            case 1:
            	Skater.skin = Skater.SkinType.skin1;
                PrefStore.putValue( "PLAYER_SKIN_STORAGE", "1");
                break; 
            case 2:
                Skater.skin = Skater.SkinType.skin2;
                PrefStore.putValue( "PLAYER_SKIN_STORAGE", "2");
                break;
            case 3:
                Skater.skin = Skater.SkinType.skin3;
                PrefStore.putValue( "PLAYER_SKIN_STORAGE", "3");
                break;
            case 4:
                GameConstants.speedMultiplier = GameConstants.speedScales[level+1];
                break;
            case 9:
                GameConstants.combo =  GameConstants.comboPoints[level+1];
                break;
            case 11:
                // Only level+1 values 0 and 1 change the flag; any other value leaves
                // unlimitedLives as it was.
                int tempLevel = level + 1;
                if (tempLevel == 0) GameConstants.unlimitedLives = false;
                else if (tempLevel == 1) GameConstants.unlimitedLives = true;
                break;
            case 33:
                Skater.skin = Skater.SkinType.skin4;
                PrefStore.putValue( "PLAYER_SKIN_STORAGE", "33");
                break;
            case 34:
                Skater.skin = Skater.SkinType.skin5;
                PrefStore.putValue( "PLAYER_SKIN_STORAGE", "34");
                break;
            case 16:
                // Any level other than -1 gives two jumps here, while restoreSetting sets maxJumps
                // only for level -1 or 0.
                if(level+1 == 0) GameConstants.maxJumps = 1;
                else  GameConstants.maxJumps = 2;
                break;
            case 17:
                // The stored count (default 3) is read again first so storage and lifeCount move
                // together. storedLives then mirrors the result.
                GameConstants.lives = Integer.parseInt(PrefStore.getValueOr(GameConstants.lifeKey, "3"));
                PrefStore.putValue( GameConstants.lifeKey, "" + (GameConstants.lives + 1));
                GameConstants.lives++;
                LevelData.storedLives = GameConstants.lives;
                break;
            case 18:
                // Same pattern as item 17, plus two: when nothing is stored, 3 is read, "5" is
                // saved and lives becomes 5.
                GameConstants.lives = Integer.parseInt(PrefStore.getValueOr(GameConstants.lifeKey, "3"));
                PrefStore.putValue( GameConstants.lifeKey, "" + (GameConstants.lives + 2));
                GameConstants.lives += 2;
                LevelData.storedLives = GameConstants.lives;
                break;
            case 19:
                GameConstants.lives = Integer.parseInt(PrefStore.getValueOr(GameConstants.lifeKey, "3"));
                PrefStore.putValue( GameConstants.lifeKey, "" + (GameConstants.lives + 5));
                GameConstants.lives += 5;
                LevelData.storedLives = GameConstants.lives;
                break;
            case 20:
                // The in-memory count is raised and then saved under "check_point", which
                // restoreSetting reads back for ids 20, 22 and 26. For example, a count of 1
                // becomes 3 and "3" is stored.
                GameConstants.checkpointCount+=2;
                PrefStore.putValue( "check_point", "" + GameConstants.checkpointCount );
                break;
            case 21:
                int tempLevel3 = level + 1;
                if (tempLevel3 == 0) GameConstants.starDoubler = false;
                else if (tempLevel3 == 1) GameConstants.starDoubler = true;
                break;
            case 22:
                GameConstants.checkpointCount+=5;
                PrefStore.putValue( "check_point", "" + GameConstants.checkpointCount);
                break;
            case 23:
                // Level 0 sets stars to bonusThreshold, and level -1 resets stars to 0.
                int index = level + 1;
                if (index == 1) GameConstants.stars = GameConstants.bonusThreshold;
                else if (index == 0) GameConstants.stars = 0;
                break;
            case 24:
                int tempLevel2 = level + 1;
                if(tempLevel2 == 0) GameConstants.secondChance = false;
                else if (tempLevel2 == 1) GameConstants.secondChance = true;
                break;
            case 25:
                // priceScale is static, so this halves the next price of every item at once; 1000
                // becomes 500.
                int tempLevel4 = level + 1;
                if (tempLevel4 == 0) StoreItem.priceScale = 1f;
                else if (tempLevel4 == 1) StoreItem.priceScale = 0.5f;
                break;
            case 26:
                GameConstants.checkpointCount++;
                PrefStore.putValue( "check_point", "" + GameConstants.checkpointCount);
                break;
            
            default:
                break;
        }

    }
    /**
     * For non-IAP items this lowers the saved level one step, with a floor of -1 and no change for
     * permanent items. It then runs processPurchase for the same id, which is how pack contents
     * reach their per-item handling.
     */
    public static void consumeItem(int settingId) {
        StoreItem item = items.get( settingId );
        if( ! StoreItem.isIap( item ) ) item.decrementLevel();
        processPurchase(settingId);
    }
    /**
     * checkUpgrade returning 1 or -2 both give 0, so an affordable item and an unaffordable one
     * look the same here. Only a fully bought item (-1) gives 1 when GameManager.isSkinEquipped is
     * true, or 2 otherwise. Skin 1 at level -1 has next price 2000 and gives 0; at level 0 it
     * gives 1 or 2.
     */
    public static int getPurchaseState(int id) {
        StoreItem item = items.get( id );
    	if(!item.isUnlockable) return 0;
        if(checkUpgrade(id) == -1) {
            // all upgrades already purchased
            boolean skinEquipped = GameManager.isSkinEquipped(id);
            if(skinEquipped) return 1;
            else return 2;
        }
        return 0;
    }
    /**
     * Plain lookup; ids must already have been registered by registerItems.
     */
    public static StoreItem getItem(int id) {
        return items.get( id );
    }
    /**
     * "-1" means "no price to show" and is returned for item 13 and for fully bought IAP items.
     * Non-IAP items return their next star price as text, which is also "-1" when fully bought.
     * Items 206 and 214 are not IAP, so they reach their special labels.
     */
    public static String getPriceText(int settingId) {
        StoreItem item = items.get( settingId );
        if(settingId == 13) return "-1";
        
        if (StoreItem.isIap( item ) && ! GameManager.isFullVersion) {
            // check for max level
            StoreItem item2 = getItem(settingId);
            int level = StoreItem.levelOf( item2 );// current level
            int tierCount = StoreItem.tierCountOf( item2);
            // For skin_3 (one tier), level -1 shows the store price; after the purchase, level 0
            // gives 0+1 >= 1 and returns "-1".
            if(level+1 >= tierCount)  {
                return "-1";
            }
            // need to show price of next level
            String productInfo = PrefStore.getValueOr( itemProductIds.get( settingId ), null );
            if(productInfo == null) {
                return ""; 
            }
            productInfo = formatPriceText(productInfo);
            
            return productInfo;
        } else if (settingId == 206) return "Free";
        else if (settingId == 214) return " ";
        String ans = item.nextPrice() + "";
        return ans;
    }
    public static int getLevel(int id) {
        return items.get( id ).getLevel();
    }

    /**
     * Returns field 2 of the cached product info. A stored string with fewer than three fields
     * throws ArrayIndexOutOfBoundsException at tokens[2].
     */
    public static String getDescription(int settingId) {
        String productInfo = PrefStore.getValueOr( itemProductIds.get( settingId ), null );
        if(productInfo == null) {
            return ""; 
        }
        String[] tokens = productInfo.split("@");
        return   tokens[2];
    }
    /**
     * Maps checkUpgrade's codes onto purchaseStateNames: -2 gives 1, -1 gives 2 and 1 gives 0.
     */
    public static int getUpgradeStatus(int id) {
        int upgradeCheck = checkUpgrade(id);
        if(upgradeCheck == -2) return 1;
        else if(upgradeCheck == -1) return 2;
        else return 0;
    }
    
    /**
     * permanent is checked first, so a one-tier permanent item such as 17 gives 1, not 0.
     */
    public static int getItemStatus(int settingId) {
        StoreItem item = items.get( settingId );
        if(item.permanent) return 1;
        else if(item.getTierCount() == 1) {
            return 0;
        }
        return 2;
    }

    /**
     * The price check comes before the star check, so a fully bought item returns -1 even when the
     * player has no stars. The price already includes priceScale and the full-version division
     * from nextPrice.
     */
    public static int checkUpgrade(final int id) {
        StoreItem item = items.get( id );
        int price = item.nextPrice();
        if (price < 0) {
            Log.log("Can't upgrade further");
            return -1;// upgrade not possible
        }
        if (!StarCounter.hasStars( price)) {
            Log.log("insufficient Fruits");
            return -2;// insufficient fruits
        }
        return 1; // valid upgrade 
    }

    /**
     * For several ids, unless a "..._COMBO_PACK_PURCHASE" key or "ADS_REMOVED_BY_PACK" key is
     * present, this writes "ADS_REMOVED" and calls onAdsRemoved, then lowers the item's level.
     * Skins 3 and 34 then call purchaseItem(0, null), and 29 and 31 call purchaseItem(10, null).
     * With a null screen these go through buy and grant the item directly.
     */
    public static void processPurchase(final int itemId) {
        switch(itemId) {
            case 3:
                if((PrefStore.getValue("SKIN_3_COMBO_PACK_PURCHASE") == null)) {
                    if((PrefStore.getValue("ADS_REMOVED_BY_PACK") == null)) {
                        PrefStore.putValue( "ADS_REMOVED", "false");
                        onAdsRemoved();
                    }
                items.get( itemId ).decrementLevel();  
                purchaseItem(0, null);
                }
                break;
                
            case 11:
            	if(PrefStore.getValue("UNLIMITED_LIFE_COMBO_PACK_PURCHASE") == null) {
                    if((PrefStore.getValue("ADS_REMOVED_BY_PACK") == null)) {
                        PrefStore.putValue( "ADS_REMOVED", "false");
                        onAdsRemoved();
                    }
                items.get( itemId ).decrementLevel(); 
            	}
            	break;

            case 16:
            case 21:
            case 24:
                if((PrefStore.getValue("ADS_REMOVED_BY_PACK") == null)) {
                    PrefStore.putValue( "ADS_REMOVED", "false");
                    onAdsRemoved();
                }

                items.get( itemId ).decrementLevel();
                break;

            case 29:
            	if(PrefStore.getValue("HAT_COMBO_PACK_PURCHASE") == null) {
                    if((PrefStore.getValue("ADS_REMOVED_BY_PACK") == null)) {
                        PrefStore.putValue( "ADS_REMOVED", "false");
                        onAdsRemoved();
                    }
                items.get( itemId ).decrementLevel(); 
                purchaseItem(10, null);
            	}
            	break;

            case 31:
            	if(PrefStore.getValue("WIG_COMBO_PACK_PURCHASE") == null) {
                    if((PrefStore.getValue("ADS_REMOVED_BY_PACK") == null)) {
                        PrefStore.putValue( "ADS_REMOVED", "false");
                        onAdsRemoved();
                    }
                items.get( itemId ).decrementLevel(); 
                purchaseItem(10, null);
            	}
            	break;

            case 34: 
            	if(PrefStore.getValue("SKIN_5_COMBO_PACK_PURCHASE") == null) {
                    if((PrefStore.getValue("ADS_REMOVED_BY_PACK") == null)) {
                        PrefStore.putValue( "ADS_REMOVED", "false");
                        onAdsRemoved();
                    }
                items.get( itemId ).decrementLevel(); 
                purchaseItem(0, null);
            	}
            	break;

            case 23:
                break;
            case 30:
            case 32:
            case 33:
                break;

            case 201:
            	 if((PrefStore.getValue("ADS_REMOVED_BY_PACK") == null)) {
                     PrefStore.putValue( "ADS_REMOVED", "false");
                     items.get( itemId ).decrementLevel();
                     onAdsRemoved();
                 }
            	 break;
           
            // Negative counts make addFruits subtract the pack's star amount.
            case 202:
            	addFruits(-1000);
            	break;
            case 203:
            	addFruits(-1800);
            	break;
            case 204:
            	addFruits(-3500);
            	break;
            case 205:
            	addFruits(-8000);
            	break;
            case 207:
            case 208:
            // The first array value is a star amount and the rest are item ids. For 207, {500, 2,
            // 18, 20} subtracts 500 stars and calls consumeItem on 2, 18 and 20 in turn.
            case 209: {
                int[] packItems = PackContents.contents.get( itemId );
                addFruits(-packItems[0]);
                for (int i = 1; i < packItems.length; i++) {
                    consumeItem(packItems[i]);
                }
                break;
            }
            case 210:
            	addFruits(-20000);
            	break;
            case 211:
            	addFruits(-50000);
            	break;
            case 212:
            	addFruits(-100000);
            	break;
            case 213:
            	addFruits(-200);
            	break;
                
            	default:
                    break;
                    
        }
        
    }


    /**
     * Stars are spent only when checkUpgrade returns 1. With a screen, the status code goes to
     * onTimer and nothing is granted here. Without a screen, the item is granted at its next level
     * whatever the status, so a -2 spends nothing and still grants.
     */
    public static void buy(int id, final ScreenBase parentScreen) {
        Log.log( "Purchasing  item id = " + id);
        int upgradeStatus = checkUpgrade( id );
        StoreItem item = items.get( id );
        boolean success = (upgradeStatus == 1) ? true : false;
        if (success) {
            StarCounter.spendAndSaveStars( item.nextPrice() );
        }
        if (parentScreen != null) {
            parentScreen.onTimer(upgradeStatus);
        } else {
            int level = item.getLevel();
            grantItem(id, level+1);
        }
    }
    /**
     * The price is field 3 of the '@'-separated info and the currency is field 4. Leading
     * non-digit characters are dropped; if no digit exists, index stays 0 and the whole field is
     * kept. For example, "a@b@c@$2.50@USD" gives " 2.5 USD".
     */
    public static String formatPriceText(String productInfo) {
            String[] tokens = productInfo.split("@");
            String rawPrice = tokens[3];
            String currency = tokens[4];
            int index = 0;
            for (int i = 0; i < rawPrice.length(); i++) {
                if (Character.isDigit(rawPrice.charAt(i))) {
                    index = i;
                    break;
                }
            }
            String price = trimTrailingZeros(rawPrice.substring(index, rawPrice.length()));

            price += (" " + currency);
            price = " " + price;
        return price;
    }
    
    /**
     * The banner and interstitial flags are cleared before AdManager.refreshAds so that the
     * refresh sees them. The store labels are redrawn only when a panel is open.
     */
    public static void onAdsRemoved() {
        getItem(201).decrementLevel();
        GameManager.bannerVisible = false;
        GameManager.interstitialVisible = false;
        AdManager.refreshAds();
        if(StoreScreen.currentPanel != null) StoreScreen.currentPanel.refreshLabels();
    }
    public static void addLives(int extraLives) {
    	// Adds to the count stored under lifeKey, defaulting to LevelData.defaultLives, and writes
    	// it back.
    	LevelData.storedLives = Integer.parseInt(PrefStore.getValueOr(GameConstants.lifeKey, LevelData.defaultLives+""));
    	// For example, a stored "4" plus extraLives 2 saves "6".
    	LevelData.storedLives += extraLives;
        PrefStore.putValue(GameConstants.lifeKey, LevelData.storedLives+"");
    }
   
    /**
     * The screen is stored first so that onPurchaseSuccess can route the result back to it. Each
     * case passes the item's permanent flag with the product string; ids without a case start
     * nothing.
     */
    public static void reportPurchase(final int productId, final ScreenBase parentScreen) {
        ItemStore.purchaseListener = parentScreen;
        switch(productId) {
            case 201:Log.logAt("in remove Ads", (short) 1);
            	IapManager.startPurchase("remove_ads", "", getItem(productId).permanent);
                break;
            case 202:
            	IapManager.startPurchase("star_pack_1", "", getItem( productId ).permanent);
                break;
            case 203:
            	IapManager.startPurchase("star_pack_2", "", getItem( productId ).permanent);
                break;
            case 204:
            	IapManager.startPurchase("star_pack_3", "", getItem( productId ).permanent);
                break;
            case 205:
            	IapManager.startPurchase("star_pack_4", "", getItem( productId ).permanent);
                break;
            case 215:
            	IapManager.startPurchase("quick_pack", "", getItem( productId ).permanent);
                break;
            case 21:
            	IapManager.startPurchase("star_doubler", "", getItem( productId ).permanent);
                break;
            case 25:
            	IapManager.startPurchase("mega_sale", "", getItem( productId ).permanent);
                break;
            case 24:
            	IapManager.startPurchase("second_chance", "", getItem( productId ).permanent);
                break;
            case 3:
            	IapManager.startPurchase("skin_3", "", getItem( productId ).permanent);
            break;
            case 34:
            	IapManager.startPurchase("skin_5", "", getItem( productId ).permanent);
                break;
            case 30:
            	IapManager.startPurchase("hat_2", "", getItem( productId ).permanent);
                break;
            case 32:
            	IapManager.startPurchase("hat_4", "", getItem( productId ).permanent);
                break;
            case 11:
            	IapManager.startPurchase("unlimited_lives", "", getItem( productId ).permanent);
                break;
            case 40:
            	IapManager.startPurchase("full_game_skater", "", getItem( productId ).permanent);
                break;                
            case 207:
            	IapManager.startPurchase("combo_pack_1", "", getItem( productId ).permanent);
            	break;
            case 208:
            	IapManager.startPurchase("combo_pack_2", "", getItem( productId ).permanent);
            	break;
            case 209:
            	IapManager.startPurchase("combo_pack_3", "", getItem( productId ).permanent);
            	break;
            case 210:
            	IapManager.startPurchase("star_pack_5", "", getItem( productId ).permanent);
            	break;
            case 211:
            	IapManager.startPurchase("star_pack_6", "", getItem( productId ).permanent);
            	break;
            case 212:
            	IapManager.startPurchase("star_pack_7", "", getItem( productId ).permanent);
            	break;
            default:
                break;
        }
    }
    
    /**
     * Removes trailing zeros after the decimal point from a price.
     */
    public static String trimTrailingZeros(String price) {
        int indexOfDot = price.indexOf(".");
        if (indexOfDot < 0) {
            return price;
        }
        // The scan stops at the dot, so zeros before it stay: "2.50" becomes "2.5", "3.00" becomes
        // "3" and "100" is returned unchanged.
        for (int i = (price.length() - 1); i > indexOfDot; i--) {
            if (price.charAt(i) != '0') {
                return price.substring(0, i + 1);
            }
        }
        return price.substring(0, indexOfDot);
    }
    /**
     * Same parsing as formatPriceText but without the currency; "a@b@c@$2.50@USD" gives " 2.5".
     */
    public static String formatPriceValue(String productInfo) {
        String[] tokens = productInfo.split("@");
        String rawPrice = tokens[3];
        String currency = tokens[4];
        int index = 0;
        for (int i = 0; i < rawPrice.length(); i++) {
            if (Character.isDigit(rawPrice.charAt(i))) {
                index = i;
                break;
            }
        }
        String price = trimTrailingZeros(rawPrice.substring(index, rawPrice.length()));
        return " "+price;

    }
    
    public static boolean isLocked(int settingId) {
        // Every id reports unlocked.
        return false;
    }
    public static void refreshItem(int itemId) {
        StoreItem item = items.get( itemId );
        int level = item.getLevel();
        restoreSetting(itemId, level);
    }
    /**
     * In the full version, IAP items carry star prices (multiples of scoreLimit), so they also go
     * through buy.
     */
    public static void purchaseItem(int itemId, ScreenBase parentScreen) {
        if (StoreItem.isIap( items.get( itemId ))&& ! GameManager.isFullVersion) {
            reportPurchase(itemId, parentScreen);
        } else buy(itemId, parentScreen);
    }
    public static void addFruits(int starCount) {
        StarCounter.addAndSaveStars(starCount);
    }
    /**
     * This walks every registered id, so registerItems must have run. The skin and cap are read
     * from GameManager afterwards, since restoreSetting does not touch them.
     */
    public static void refreshStorage() {
        Log.log( "checkStorageForAllItems" );
        Object[] arr = ItemStore.items.keys();
        itemCount = arr.length;
        Integer[] itemIds = new Integer[ itemCount];
        for ( int i = 0; i < itemIds.length; i++ ) {
            itemIds[ i ] = (Integer) arr[ i ];
            refreshItem(itemIds[i]);
        }
        Skater.skin = GameManager.getPlayerSkin();
        Skater.capColor = GameManager.getHatSkin();
    }

    public static void onPurchaseSuccess(String purchaseId, Purchase purchase, boolean reported) {
        // The product string is turned back into an item id through productIds, so it must have
        // been registered.
        int productId= productIds.get( purchaseId);
       Log.log("IAP productId " + purchaseId +" "+ productId);
       ScreenBase parentScreen = ItemStore.purchaseListener;
       // A waiting screen takes precedence. Otherwise "quick_pack" adds 1000 stars directly and
       // every other product goes to StorePurchasePopup.applyItem.
       if(parentScreen != null) {
           parentScreen.onTimer(1);
       }
       else if(purchaseId.equalsIgnoreCase("quick_pack")) {
           addFruits(1000);
       } else StorePurchasePopup.applyItem(productId, false);
       Log.log("Success for " + purchaseId);
       // Billing.acknowledge runs only for a non-null purchase whose id is not one of the nine
       // listed; for example "star_pack_1" is acknowledged and "skin_3" is not.
       if(!purchaseId.equalsIgnoreCase("remove_ads") && !purchaseId.equalsIgnoreCase("unlimited_lives") &&
       !purchaseId.equalsIgnoreCase("star_doubler") && !purchaseId.equalsIgnoreCase("mega_sale") &&
       !purchaseId.equalsIgnoreCase("second_chance") && !purchaseId.equalsIgnoreCase("skin_3") &&
       	!purchaseId.equalsIgnoreCase("skin_5") &&	!purchaseId.equalsIgnoreCase("hat_2") &&
       	!purchaseId.equalsIgnoreCase("hat_4") && purchase != null) Billing.acknowledge(purchase);
    }
    /**
     * Restores the setting of an item from its saved level.
     */
    public static void restoreSetting(int item, int level) {
        // This uses the same level+1 mapping as applyEffect but reapplies only flag and table
        // state. Lives are not reapplied, checkpoints are read from "check_point" with a default
        // of "0", and case 4 also copies the multiplier into Skater.gravityScale.
        int tempLevel;
        switch (item) {
            case 4:
                GameConstants.speedMultiplier = GameConstants.speedScales[level+1];
                Skater.gravityScale = GameConstants.speedMultiplier;
                break;
            case 9:
                 GameConstants.combo =  GameConstants.comboPoints[level+1];
                break;             
            case 11:
                tempLevel = level + 1;
                if (tempLevel == 0) GameConstants.unlimitedLives = false;
                else if (tempLevel == 1) GameConstants.unlimitedLives = true;
                break;
            case 16:
                tempLevel = level + 1;
                if (tempLevel == 0) GameConstants.maxJumps = 1;
                else if (tempLevel == 1) GameConstants.maxJumps = 2;
                break;
            case 20:
            case 22:
            case 26:
                GameConstants.checkpointCount = Integer.parseInt(PrefStore.getValueOr("check_point", "0"));
                break;
            case 21:
                tempLevel = level + 1;
                if (tempLevel == 0) GameConstants.starDoubler = false;
                else if (tempLevel == 1) GameConstants.starDoubler = true;
                break;
            case 23:
                tempLevel = level + 1;
                if (tempLevel == 1) GameConstants.stars = GameConstants.bonusThreshold;
                else if (tempLevel == 0) GameConstants.stars = 0;
                break;
            case 24:
                tempLevel = level + 1;
                if (tempLevel == 0) GameConstants.secondChance = false;
                else if (tempLevel == 1) GameConstants.secondChance = true;
                break;
            default:
                break;
        }
    }

    /**
     * Pack ids 207, 208 and 209 map to pack1, pack2 and pack3; pack2, for example, gives 2000
     * stars and items 3, 32, 19, 22 and 27.
     */
    public static class PackContents {
        // first value is the star amount, the rest are the item ids the pack grants
        public static int[] pack1 = {500, 2, 18, 20};
        public static int[] pack2 = {2000, 3, 32, 19, 22, 27};
        public static int[] pack3 = {4000, 34, 1, 11, 31, 30, 22};
        public static KeyValueStore< Integer, int[] > contents = new KeyValueStore< Integer, int[] >();

        public static void registerPacks() {
            contents.put( 207, pack1 );
            contents.put( 208, pack2 );
            contents.put( 209, pack3 );
        }
    }

    /**
     * A level of -1 means nothing has been bought, and tiers 0 to tierCount-1 can be bought.
     * incrementLevel caps the level at tierCount. Every level change is saved under
     * "STORE_ITEM_<id>".
     */
    public static class StoreItem {
        /**
         * Shared by every item; it is set to 0.5 by item 25 and multiplied into each nextPrice.
         */
        public static float priceScale = 1.0f;
        public boolean iap = false;
        public boolean isUnlockable;
        public int id;
        public int[] prices;
        public int level;
        public int tierCount;
        public boolean permanent;

        /**
         * The saved level is parsed with Integer.parseInt, which throws NumberFormatException for
         * non-numeric stored text. iap and isUnlockable stay false unless one of the longer
         * constructors sets them.
         */
        public StoreItem(int id, boolean permanent, int... prices) {
            this.id = id;
            this.prices = prices;
            level = Integer.parseInt(PrefStore.getValueOr("STORE_ITEM_" + id, "-1"));
            tierCount = prices.length;
            this.permanent = permanent;
        }

        public static boolean isIap(StoreItem item) {
            return item.iap;
        }

        public static int levelOf(StoreItem item) {
            return item.level;
        }

        public static int tierCountOf(StoreItem item) {
            return item.tierCount;
        }

        public int getLevel() {
            return level;
        }

        public int getTierCount() {
            return tierCount;
        }

        /**
         * Permanent items never change. Other items stop at -1, and the result is saved.
         */
        public void decrementLevel() {
            if (permanent) {
                return;
            }
            level--;
            if (level <= -1) {
                level = -1;
            }
            PrefStore.putValue("STORE_ITEM_" + id, "" + level);
        }

        /**
         * The cap is tierCount, one past the last tier index, and nextPrice already returns -1
         * from tierCount-1 onward.
         */
        public void incrementLevel() {
            if (permanent) {
                return;
            }
            level++;
            if (level >= tierCount) {
                level = tierCount;
            }
            PrefStore.putValue("STORE_ITEM_" + id, "" + level);
        }

        /**
         * Price of the next level, or -1 when the last level is reached.
         */
        public int nextPrice() {
            int current = level;
            // For prices {200, 300, 500, 800, 1200} at level 1, index 2 gives 500, and with
            // priceScale 0.5 the result is 250. In the full version the cast applies before the
            // integer division by reducedLimit.
            if (current + 1 >= tierCount) {
                return -1;
            }
            if (GameManager.isFullVersion) {
                return (int) (prices[current + 1] * priceScale) / GameConstants.reducedLimit;
            }
            return (int) (prices[current + 1] * priceScale);
        }

        public StoreItem(int id, boolean permanent, boolean iap, int... prices) {
            // Chains to the base constructor for the level and tiers, then sets the IAP flag.
            this(id, permanent, prices);
            this.iap = iap;
        }

        public StoreItem(int id, boolean permanent, boolean iap, boolean isUnlockable, int... prices) {
            // Same as above, and also sets isUnlockable, which getPurchaseState checks first.
            this(id, permanent, prices);
            this.iap = iap;
            this.isUnlockable = isUnlockable;
        }
    }

}
