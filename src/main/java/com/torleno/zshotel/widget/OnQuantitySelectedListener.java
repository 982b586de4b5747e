/*
 * Callback receiving the chosen quantity as an int.
 */
package com.torleno.zshotel.widget;

public interface OnQuantitySelectedListener {
	void onQuantitySelected(int quantity);
}
