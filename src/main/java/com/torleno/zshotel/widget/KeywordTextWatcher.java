package com.torleno.zshotel.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the landmarks for the typed text on every change of the keyword field.
 */
class KeywordTextWatcher implements TextWatcher {
	final KeywordSelector selector;
	
	KeywordTextWatcher(KeywordSelector selector) {
		this.selector = selector;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		selector.searchKeyword(s.toString());
	}
}
