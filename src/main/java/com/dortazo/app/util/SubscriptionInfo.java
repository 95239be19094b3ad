/*
 * Holds one purchase record in public fields, with key-name constants that toString reuses as
 * labels.
 */
package com.dortazo.app.util;

public class SubscriptionInfo {
    private static final String SPACE = " ";
    private static final String DIVIDER = ": ";
    
    public static final String ITEM_ID = "item_id";
    public static final String QUANTITY = "quantity";
    public static final String PURCHASE_TIME = "purchase_time";
	

    public String itemID;
    public int quantity;
    public long purchaseTime;

    @Override
    public String toString() {
    	// Yields, for example, "item_id: abc purchase_time: 100 quantity: 2".
    	return ITEM_ID + DIVIDER + itemID + SPACE + PURCHASE_TIME + DIVIDER + purchaseTime + SPACE + QUANTITY + DIVIDER + quantity;
    }
}
