/*
 * Applies loader results on the handler's thread: what 0 replaces the list with page 1, and what 1
 * appends a later page. The WeakReference lets a destroyed fragment be collected, after which
 * incoming messages are dropped. A null obj is ignored entirely in both cases, and a result with
 * Successed false changes no data.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.SearchModel.SearchResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * SearchResultListFragment的Handler
 * 
 */
class SearchResultListHandler extends Handler {
	WeakReference<SearchResultListFragment> fragmentRef;

	SearchResultListHandler(SearchResultListFragment fragment) {
		fragmentRef = new WeakReference<SearchResultListFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		SearchResultListFragment fragment = fragmentRef.get();
		if (null == fragment) {
			return;
		}
		switch (msg.what) {
		// 首页
		case 0:
			if (null != msg.obj) {
				SearchResult result = (SearchResult) msg.obj;
				// An unsuccessful result keeps the old list but still ends the pull refresh below.
				if (null != result && result.Successed) {
					List<RoomInfoListStyle> hotels = result.Hotels;
					if (null == hotels) {
						hotels = new ArrayList<RoomInfoListStyle>();
					}

					// 更新数据
					fragment.hotels.clear();
					fragment.hotels.addAll(hotels);
					// 显示列表
					fragment.hotelAdapter.notifyDataSetChanged();
					fragment.showContent();
					// The blank header appears only when page 1 is empty, e.g. 0 hotels shows it
					// and 3 hotels hide it.
					fragment.showBlank(hotels.isEmpty());
				}
				if (null != fragment.hotelListView) {
					fragment.hotelListView.onRefreshComplete();
				}
			}
			break;
		// 加载更多
		case 1:
			if (null != msg.obj) {
				SearchResult result = (SearchResult) msg.obj;
				if (null != result && result.Successed) {
					List<RoomInfoListStyle> hotels = result.Hotels;
					if (null == hotels) {
						hotels = new ArrayList<RoomInfoListStyle>();
					}

					// An empty later page keeps the list as it is and shows a "no more" toast, yet
					// showContent below still shows the footer button again.
					if (!hotels.isEmpty()) {
						// 更新数据
						fragment.hotels.addAll(hotels);
						// 显示
						fragment.hotelAdapter.notifyDataSetChanged();
					} else {
						String nomoreText = fragment.getActivity().getString(R.string.hotel_detail_rooms_nomore);
						Toast.makeText(fragment.getActivity().getApplicationContext(),
								nomoreText, Toast.LENGTH_SHORT).show();
					}
				}
				// 显示列表页脚
				fragment.showContent();
			}
			break;
		default:
			break;
		}
	}
}
