/*
 * Worker-thread Runnable started by loadMore to fetch the next page and send it to the fragment's
 * handler as a what-1 message, which appends it to the list. Apart from the page index it follows
 * the same path as the first-page loader. In list mode it calls searchList and fills
 * Landmark.Distance from the landmark or the city centre. In nearby mode it copies fields into a
 * SearchNearbyRequest and leaves distances alone.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.SearchService;
import com.torleno.zshotel.model.MobileModel.CityItemModel;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.SearchModel.SearchNearbyRequest;
import com.torleno.zshotel.model.SearchModel.SearchResult;
import com.torleno.zshotel.net.DataCache;

import java.text.DecimalFormat;
import java.util.List;

class SearchNextPageLoader implements Runnable {
	final SearchResultListFragment fragment;

	SearchNextPageLoader(SearchResultListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void run() {
		// Increments the shared request in place: after page 1 this asks for 2, then 3. The index
		// stays advanced whatever the reply, and a later first-page load resets it to 1.
		fragment.searchRequest.PageIndex++;
		SearchResult result;
		if (!fragment.nearbyMode) {
			// Sort 1 keeps the located coordinates; every other sort sends 0/0, as on the first
			// page.
			if (1 != fragment.searchRequest.Sort) {
				fragment.searchRequest.Latitude = 0;
				fragment.searchRequest.Longitude = 0;
			}
			result = SearchService.searchList(fragment.searchRequest, fragment.getActivity().getApplicationContext());
			// 计算距离
			if (null != result && null != result.Hotels) {
				double lat = result.LandmarkLatitude;
				double ln = result.LandmarkLongitude;
				RoomInfoListStyle hi = new RoomInfoListStyle();
				// 无地标情况
				if (result.LandmarkId <= 0) {
					// Same exact-name city lookup as the first page; with no match both centre
					// values stay 0 and no distances are written.
					List<CityItemModel> cities = DataCache.getInstance().getSearchCities();
					double latCenter = 0;
					double lnCenter = 0;
					for (CityItemModel item : cities) {
						if (item.CityName.equals(fragment.searchRequest.City)) {
							latCenter = item.Latitude;
							lnCenter = item.Longitude;
							break;
						}
					}
					// Centre 0/0 means no usable centre, so these hotels get no distance text.
					if (latCenter != 0 || lnCenter != 0) {
						// 按城市中心计算
						for (RoomInfoListStyle hotel : result.Hotels) {
							if (null == hotel) {
								continue;
							}
							// A hotel at 0/0 is treated as unpositioned and skipped.
							if (hotel.Latitude == 0 && hotel.Longitude == 0) {
								continue;
							}
							if (null == hotel.Landmark) {
								hotel.Landmark = hi.new LandmarkInfo();
								hotel.Landmark.LandmarkName = "";
							}
							double dst = SearchService.distance(latCenter, lnCenter, hotel.Latitude, hotel.Longitude);
							// Truncated metres below 100 (e.g. 42.9 gives "42m"), otherwise
							// two-decimal km (e.g. 2000 gives "2.00km").
							if (dst < 100) {
								hotel.Landmark.Distance = (int) dst + "m";
							} else {
								DecimalFormat df2 = new DecimalFormat("0.00");
								hotel.Landmark.Distance = df2.format(dst / 1000) + "km";
							}
						}
					}
				} else {
					for (RoomInfoListStyle hotel : result.Hotels) {
						if (null == hotel) {
							continue;
						}
						if (hotel.Latitude == 0 && hotel.Longitude == 0) {
							continue;
						}
						// Landmark coordinates of 0/0 give no reference point, so every hotel is
						// skipped.
						if (lat == 0 && ln == 0) {
							continue;
						}
						if (null == hotel.Landmark) {
							hotel.Landmark = hi.new LandmarkInfo();
							hotel.Landmark.LandmarkName = "";
						}
						double dst = SearchService.distance(lat, ln, hotel.Latitude, hotel.Longitude);
						if (dst < 100) {
							hotel.Landmark.Distance = (int) dst + "m";
						} else {
							DecimalFormat df2 = new DecimalFormat("0.00");
							hotel.Landmark.Distance = df2.format(dst / 1000) + "km";
						}
					}
				}
			}
		} else {
			// Built from the static searchModel; only paging, date, price, position and sort are
			// carried over.
			SearchNearbyRequest request = SearchResultListFragment.searchModel.new SearchNearbyRequest();
			request.PageIndex = fragment.searchRequest.PageIndex;
			request.Limit = fragment.searchRequest.Limit;
			request.CheckInDate = fragment.searchRequest.CheckInDate;
			request.StayDays = fragment.searchRequest.StayDays;
			request.PriceFrom = fragment.searchRequest.PriceFrom;
			request.PriceTo = fragment.searchRequest.PriceTo;
			request.Latitude = fragment.searchRequest.Latitude;
			request.Longitude = fragment.searchRequest.Longitude;
			request.Sort = fragment.searchRequest.Sort;
			result = SearchService.searchNearby(request, fragment.getActivity().getApplicationContext());
		}

		// 变更显示（1：更多）
		Message msg = fragment.handler.obtainMessage(1);
		// The handler's case 1 ignores a null obj, so the footer is only reset when a non-null
		// result arrives.
		msg.obj = result;
		msg.sendToTarget();
	}
}
