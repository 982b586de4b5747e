/*
 * Holds the views of one hotel list row, from the photo and badge through the title, rating, price
 * and distance texts. host points at the HotelListAdapter passed in.
 */
package com.torleno.zshotel.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class HotelItemHolder {
	final HotelListAdapter host;

    public LinearLayout container;
	public ImageView photo;
	public ImageView badge;
	public TextView title;
	public TextView subtitle;
	public RatingBar ratingBar;
	public TextView infoLine;
	public TextView dateLine;
	public TextView priceStart;
	public TextView price;
	public TextView listPrice;
	public TextView description;
	public TextView distance;
	
	HotelItemHolder(HotelListAdapter host) {
		this.host = host;
	}
};
