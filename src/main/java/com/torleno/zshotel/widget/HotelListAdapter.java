/*
 * Binds hotel rows into a ListView, inflating hotel_item only for new views and keeping their
 * child views in a HotelItemHolder stored as the view's tag. Each row shows the name, a rounded
 * price with an optional struck-through listing price, and a star rating. It then shows one of two
 * layouts: tonight's deals get a bracketed description and a date range coloured by
 * DateUtil.getDayTier, while other hotels get cycling coloured labels and a distance, region and
 * landmark line. The value given to setDisplayMode decides whether the badge and the landmark
 * distance appear, and the photo is loaded through Universal Image Loader.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.net.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * hotels holds two entries per row: the even one supplies the text fields and the odd one the image
 * URL.
 */
public class HotelListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RoomInfoListStyle> hotels;
	private Context context;
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Backgrounds are applied to a row's labels in order, wrapping after the sixth.
	 */
	private int[] labelBackgrounds = {
            R.drawable.label_bg_0, R.drawable.label_bg_1, R.drawable.label_bg_2,
            R.drawable.label_bg_3, R.drawable.label_bg_4, R.drawable.label_bg_5};
	private DisplayImageOptions displayOptions;
	/**
	 * Only 2 shows the badge, and only 1 puts the landmark distance at the front of the info line;
	 * any other value shows neither.
	 */
	int displayMode = 0;
	
	
	public HotelListAdapter(Context context, List<RoomInfoListStyle> hotels) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.hotels = hotels;
		this.context = context;
		// All three placeholder cases use the same drawable; bitmaps are cached on disk but not in
		// memory and are drawn with corner radius 5.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.matrix_default_drawable).
        		showImageForEmptyUri(R.drawable.matrix_default_drawable).showImageOnFail(R.drawable.matrix_default_drawable).
                cacheInMemory(false).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();
	}
	
	public void setDisplayMode(int mode) {
		displayMode = mode;
	}
	
	@Override
	public int getCount() {
		// Integer division drops an unpaired last entry, so 7 entries give 3 rows and getView
		// never reads past index 5.
		return hotels.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		return hotels.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the row position, not an index into hotels.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelItemHolder hi;
		RoomInfoListStyle hotel = hotels.get(position * 2);
		// A recycled view already carries its holder in its tag, so findViewById runs only for
		// freshly inflated rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotel_item, null);
			hi = new HotelItemHolder(this);
			hi.title = (TextView) convertView.findViewById(R.id.hotel_name);
			hi.priceStart = (TextView) convertView.findViewById(R.id.hotel_price_start);
			hi.price = (TextView) convertView.findViewById(R.id.hotel_price);
			hi.listPrice = (TextView) convertView.findViewById(R.id.hotel_listprice);
			hi.photo = (ImageView) convertView.findViewById(R.id.hotel_img_big);
			hi.ratingBar = (RatingBar) convertView.findViewById(R.id.hotel_rating);
			hi.description = (TextView) convertView.findViewById(R.id.hotel_desc);
			hi.dateLine = (TextView) convertView.findViewById(R.id.hotel_panic_buy_desc);
			hi.container = (LinearLayout) convertView.findViewById(R.id.hotel_labels);
			hi.infoLine = (TextView) convertView.findViewById(R.id.hotel_distance);
			hi.badge = (ImageView) convertView.findViewById(R.id.business_label_view);
			convertView.setTag(hi);
		} else {
			hi = (HotelItemHolder)convertView.getTag();
		}
		
		//title
		hi.title.setText(hotel.Title);
		
		//price
		if(hotel.Price > 0) {
			// Math.round on the float price rounds halves up, so 299.5 shows as 300; a price of 0
			// or less blanks all three price fields instead.
			hi.priceStart.setText(context.getString(
					R.string.hotel_list_price_start));
			int price = Math.round(hotel.Price);
			hi.price.setText(String.valueOf(price));
			if(hotel.ListingPrice > 0) {
				int originalPrice = Math.round(hotel.ListingPrice);
				hi.listPrice.setText(context.getString(
						R.string.hotel_list_price_start) + String.valueOf(originalPrice));
				// Adds strike-through to the paint's other flags.
				hi.listPrice.getPaint().setFlags(hi.listPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG ); //中画线 
			} else {
				// A recycled row may still show another hotel's list price.
				hi.listPrice.setText("");
			}
		} else {
			hi.priceStart.setText("");
			hi.price.setText("");
			hi.listPrice.setText("");
		}
		
		hi.ratingBar.setRating(hotel.Stars);
		
		// Visibility is set on both branches because a recycled row may still carry the previous
		// row's badge state.
		if(displayMode == 2) {
			hi.badge.setVisibility(View.VISIBLE);
		} else {
			hi.badge.setVisibility(View.GONE);
		}
		
		// Tonight's deals show the description and date line and hide the labels and info line;
		// other hotels do the reverse.
		if (hotel.IsTonight) {
			// Brackets go only around a non-empty description; null or empty text is set
			// unchanged.
			if(hotel.Description != null && !hotel.Description.isEmpty()) {
				hi.description.setText("【" + hotel.Description + "】");
			} else {
				hi.description.setText(hotel.Description);
			}
			
			// StartedOn and EndedOn must match this pattern, otherwise the ParseException leaves
			// the default tier and an empty date line.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA); 
			SimpleDateFormat dateFormat = new SimpleDateFormat("M.d", Locale.CHINA); 
			// Stays 2, shown green, if parsing throws; the date line is then empty.
			int dayTier = 2;
			hi.dateLine.setText("");
			try {
				java.util.Date checkInDate = sdf.parse(hotel.StartedOn);
				java.util.Date checkOutDate = sdf.parse(hotel.EndedOn);
				String checkInDateStr = dateFormat.format(checkInDate);
				// One second is taken off the end, so an end time of exactly midnight is shown,
				// and tiered, as 23:59:59 of the previous day.
				long checkOutTime = checkOutDate.getTime() - 1000;
				checkOutDate.setTime(checkOutTime);
				String checkOutDateStr = dateFormat.format(checkOutDate);
				String bookDateStr = checkInDateStr + "至" + checkOutDateStr;
				// Tier 0 replaces the date range with the red hot-date string; the suffix is
				// appended in every tier.
				dayTier = DateUtil.getDayTier(checkInDate, checkOutDate);
				if (dayTier == 0) {
					bookDateStr = context.getString(R.string.hotel_list_hot_date_red);
				}
				hi.dateLine.setText(bookDateStr + context.getText(R.string.hotel_list_hot_date));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				// Reached when StartedOn or EndedOn is null, since parse throws
				// NullPointerException on a null string.
				e.printStackTrace();
			}
			// Green is set first, so a tier outside 0 to 2 stays green; case 2 falls through to
			// default with no further effect.
			hi.dateLine.setTextColor(context.getResources().getColor(R.color.hot_green));
			switch (dayTier) {
			case 0:
				hi.dateLine.setTextColor(context.getResources().getColor(R.color.hot_red));
				break;
			case 1:
				hi.dateLine.setTextColor(context.getResources().getColor(R.color.hot_orange));
				break;
			case 2:
				hi.dateLine.setTextColor(context.getResources().getColor(R.color.hot_green));
			default:
				break;
			}
			hi.description.setVisibility(View.VISIBLE);
			hi.dateLine.setVisibility(View.VISIBLE);
			// A recycled row may still show another hotel's labels and distance.
			hi.container.setVisibility(View.GONE);
			hi.infoLine.setVisibility(View.GONE);
			
		} else {
			// Labels are rebuilt from scratch because a recycled container still holds the
			// previous hotel's labels.
			hi.container.removeAllViews();
			hi.description.setVisibility(View.GONE);
			hi.dateLine.setVisibility(View.GONE);
			
			if (hotel.Labels != null) {
				TextView label;
				int labelIndex = 0;
				int labelBgCount = labelBackgrounds.length;
				for (final String text : hotel.Labels) {
				    label= (TextView) inflater.inflate(R.layout.label_item, null, false);
				    label.setText(text);
				    label.setBackgroundResource(labelBackgrounds[labelIndex]);
				    // With six backgrounds, the seventh label wraps back to label_bg_0.
				    labelIndex = (labelIndex + 1) % labelBgCount;
				    hi.container.addView(label);
				}
			} else {
				// With no labels, one empty invisible label is added, and it still takes up layout
				// space.
				TextView label;
				label= (TextView) inflater.inflate(R.layout.label_item, null, false);
			    label.setText("");
			    label.setVisibility(View.INVISIBLE);
			    hi.container.addView(label);
			}
			
			// Parts are joined with two spaces and empty parts are skipped, so distance "500m", no
			// region and landmark "Park" give "500m  Park".
			String infoText = "";
			if (displayMode == 1 && hotel.Landmark != null) {
				if (hotel.Landmark.Distance == null) {
					infoText = "";
				} else {
					infoText = hotel.Landmark.Distance;
				}
			}
			if (hotel.Region != null && !hotel.Region.isEmpty()) {
				if (infoText.isEmpty()) {
					infoText += hotel.Region;
				} else {
					infoText += "  " + hotel.Region;
				}
			}
			if (hotel.Landmark != null && hotel.Landmark.LandmarkName != null) {
				if (infoText.isEmpty()) {
					infoText += hotel.Landmark.LandmarkName;
				} else {
					infoText += "  " + hotel.Landmark.LandmarkName;
				}
			}
			
			if (!infoText.isEmpty()) {
				hi.infoLine.setText(infoText);
				hi.infoLine.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the line's space when there is nothing to show.
				hi.infoLine.setVisibility(View.INVISIBLE);
			}
			
			hi.container.setVisibility(View.VISIBLE);
		}
		
		//image
		String url = hotels.get(position * 2 + 1).ImageUrl;
		// The URL comes from the odd entry paired with this row; an empty URL shows the
		// placeholder drawable.
		imageLoader.displayImage(url, hi.photo, displayOptions);
		
		return convertView;
	}
}
