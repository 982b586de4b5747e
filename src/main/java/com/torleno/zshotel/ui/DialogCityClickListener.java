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
	 * Each instance is bound to one share text; a click posts it to the WeChat timeline and closes the share popup.
	 */
	@Override
	public void onClick(View view) {
		owner.userCache.shareToTimeline(cityCode);
		owner.sharePopup.dismiss();
	}
}
