package com.torleno.zshotel.ui;

import android.view.View;

class DialogCityClickListener implements View.OnClickListener {

	final AccountFragment owner;
	private final String cityCode;
	
	DialogCityClickListener(AccountFragment owner, String cityCode) {
		this.owner = owner;
		this.cityCode = cityCode;
	}
	
	/**
	 * Each instance is bound to one city code; a click selects it and closes the share popup.
	 */
	@Override
	public void onClick(View view) {
		owner.userCache.select(cityCode);
		owner.sharePopup.dismiss();
	}
}
