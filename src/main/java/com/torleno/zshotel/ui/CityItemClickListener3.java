package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CityItemClickListener3 implements OnClickListener
{
	final AccountFragment owner;
	private final String cityName;
	
	CityItemClickListener3(AccountFragment owner, String cityName)
	{
		this.owner = owner;
		this.cityName = cityName;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.userCache.shareToSession(cityName);
		owner.sharePopup.dismiss();
	}
}
