package com.torleno.zshotel.widget;

public interface OnFilterChangedListener {
	void onFilterChanged(int priceRangeIndex, int brandIndex, String selectedFacilities);
}
