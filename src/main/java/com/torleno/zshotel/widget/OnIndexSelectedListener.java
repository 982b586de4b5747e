package com.torleno.zshotel.widget;

public interface OnIndexSelectedListener {
	void onIndexSelected(int index);
}
