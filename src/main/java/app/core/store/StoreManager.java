/*
 * Keeps a static list of StoreItem objects for the canvas layer on screen. paintAll first
 * refreshes the list, which is emptied when the layer changes or is -1, with each item animated
 * while the layer has a product key, and then paints every item. dispatchTouch offers a touch to
 * every item and reports whether any consumed it, and hideShowingItems closes any showing offers.
 * reset must run before paintAll or dispatchTouch, because items starts null.
 */
package app.core.store;

import app.game.core.GameManager;
import app.support.KeyValueStore;
import app.support.billing.BillingManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Iterator;

public class StoreManager extends BillingManager implements BillingManager.Listener {

    public static String currentKey;

    public static KeyValueStore painter = new KeyValueStore();

    public static boolean dispatching = false;
    public static int selectedId = -1;
    public static ArrayList<StoreItem> items;

    public static void paintAll(SpriteBatch g) {
        //draw each element on the screen
        refresh();
        StoreItem item;
        if (!items.isEmpty()) {
            for (Iterator<StoreItem> it = items.iterator(); it.hasNext(); ) {
                item = it.next();
                item.paint(g);
            }
        }
    }

    public static void reset() {

        items = new ArrayList<>();
        painter = new KeyValueStore();
        currentKey = null;
        dispatching = false;
        selectedId = -1;
    }

    public static boolean hideShowingItems() {
        if (items == null) {
            return false;
        }

        boolean found = false;
        // Every item is visited even after one hides, so all showing offers close; found records
        // whether any did.
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            boolean hidden = ((StoreItem) it.next()).hideIfShowing();
            if (hidden && !found) {
                found = true;
            }
        }

        return found;
    }

    public static void refresh() {

        final int screenId = GameManager.currentCanvas.layer;
        if (screenId != -1) {
            // Switching to another layer empties the list, so items from the previous screen are
            // not painted or touched.
            if (selectedId != screenId) {
                selectedId = screenId;
                items.clear();
            }
            currentKey = BillingManager.getProductKey(screenId);
            if (currentKey != null && !items.isEmpty()) {
                StoreItem item;
                for (Iterator<StoreItem> it = items.iterator(); it.hasNext(); ) {
                    item = it.next();
                    item.animate();
                }
            }
        } else {
            // Layer -1 means no store screen, so the active billing id is cleared along with the
            // items.
            BillingManager.activeId = -1;
            items.clear();
        }
    }

    public static boolean dispatchTouch(final int x, final int y) {
        boolean handled = false;
        // A call that arrives while items are still handling a touch skips the loop and returns
        // false.
        if (!dispatching) {
            for (Iterator<StoreItem> it = items.iterator(); it.hasNext(); ) {
                dispatching = true;
                // Every item receives the touch, even after an earlier one has consumed it.
                if (it.next().onTouch(x, y)) {
                    handled = true;
                }
            }
        }
        dispatching = false;

        return handled;
    }
}
