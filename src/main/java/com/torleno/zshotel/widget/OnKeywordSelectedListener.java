/*
 * Callback receiving the keyword the user chose.
 */
package com.torleno.zshotel.widget;

public interface OnKeywordSelectedListener {
	void onKeywordSelected(String keyword);
}
