/*
 * Callback reporting a price range as two ints and a brand name.
 */
package com.torleno.zshotel.widget;

public interface OnFilterChangedListener {
	void onFilterChanged(int priceFrom, int priceTo, String brandName);
}
