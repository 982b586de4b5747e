/*
 * Shows a two-pane landmark picker for a city. The narrow dark pane lists landmark group names
 * with a trailing clear entry, and the wider pane lists the selected group's landmark names.
 * setCity loads the city's groups from DataCache and calls setupViews, which creates both lists on
 * first use, refills them and opens the first group; the listener is then told that no landmark is
 * selected. Clicks go to KeywordSpinnerGroupClickListener and KeywordSpinnerLandmarkClickListener,
 * each built with this spinner.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.net.DataCache;

import java.util.ArrayList;
import java.util.List;

public class KeywordSpinner extends LinearLayout {
	private Context context;
	private ListView groupListView;
	private ListView landmarkListView;
	private DarkPickerListAdapter groupAdapter = null;
	private PickerListAdapter landmarkAdapter = null;
	private List<SearchModel.LandmarkGroupItem> landmarkGroups;
	/**
	 * Index i below the last entry maps to landmarkGroups index i; the clear entry is appended
	 * only when groups exist.
	 */
	List<String> groupNames = null;
	List<String> landmarkNames = null;
	String city;
	/**
	 * Index into landmarkNames of the chosen landmark, or -1 for none.
	 */
	int selectedLandmark = -1;
	private OnKeywordSelectedListener landmarkChangeListener = null;
	
	/**
	 * Neither constructor builds the lists, so setCity must run before onGroupSelected, which uses
	 * landmarkListView.
	 */
	public KeywordSpinner (Context context) {
		super(context);
        this.context = context;
    }

    public KeywordSpinner (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
	private void setupViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		groupNames = new ArrayList<String>();
		selectedLandmark = -1;
		
		// With no groups for the city, groupNames stays empty and no clear entry is added.
		if (landmarkGroups != null) {
			for (SearchModel.LandmarkGroupItem landmarkGroup : landmarkGroups) {
				groupNames.add(landmarkGroup.GroupName);
			}
			// Last entry clears the landmark selection
			groupNames.add(getResources().getString(R.string.search_conditions_null));
		}

		// Both list views are created on the first call only; later calls just swap in new items.
		if (groupListView == null || groupAdapter == null) {
			groupAdapter = new DarkPickerListAdapter(context, groupNames);
			groupListView = new ListView(context);
			groupListView.setAdapter(groupAdapter);
			groupListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			groupListView.setFocusable(true);
			groupListView.setFocusableInTouchMode(true);
			groupListView.setDividerHeight(0);
			groupListView.setBackgroundResource(R.color.picker_bg_dark_color);
			groupListView.setOnItemClickListener(
					new KeywordSpinnerGroupClickListener(this));
			// Zero width with weights 0.3 and 0.7 splits the width 3 to 7 between the two lists.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			params.weight = 0.3f;
			addView(groupListView, 0, params);
		}
		groupAdapter.setItems(groupNames);
		groupListView.setItemChecked(0, true);

		landmarkNames = new ArrayList<String>();
		if (landmarkAdapter == null && landmarkListView == null) {
			landmarkAdapter = new PickerListAdapter(context, landmarkNames);
			landmarkListView = new ListView(context);
			landmarkListView.setAdapter(landmarkAdapter);
			landmarkListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			landmarkListView.setFocusable(true);
			landmarkListView.setFocusableInTouchMode(true);
			landmarkListView.setDividerHeight(0);
			landmarkListView.setBackgroundResource(R.color.picker_bg_color);
			landmarkListView.setOnItemClickListener(
					new KeywordSpinnerLandmarkClickListener(this));
			LayoutParams params2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params2.weight = 0.7f;
			addView(landmarkListView, 1, params2);
		}
		landmarkAdapter.setItems(landmarkNames);
		// selectedLandmark was reset to -1 above, so nothing is checked here.
		if (selectedLandmark >= 0) {
			landmarkListView.setItemChecked(selectedLandmark, true);
		}
		
		// Opens the first group; with no groups, it returns after clearing the landmark check.
		onGroupSelected(0);
	}
	
	final void onGroupSelected (int index) {
		selectedLandmark = -1;
		landmarkListView.setItemChecked(selectedLandmark, true);
		// An out-of-range index, or a city without groups, leaves the landmark list as it was.
		if (index < 0 || landmarkGroups == null || groupNames == null || index >= groupNames.size()) {
			return;
		}
		
		// The clear entry empties the landmark list and reports null, since selectedLandmark is
		// -1.
		if (index == groupNames.size() - 1 &&
				groupNames.get(index).equals(getResources().getString(R.string.search_conditions_null))) {
			landmarkAdapter.clear();
			landmarkAdapter.notifyDataSetChanged();
			notifyLandmarkChange ();
		} else if (index != groupNames.size() - 1 ||
				!groupNames.get(index).equals(getResources().getString(R.string.search_conditions_search))) {
			// Group rows map straight to landmarkGroups by index; this branch does not notify the
			// listener.
			List<SearchModel.LandmarkItemModel> landmarks = landmarkGroups.get(index).Locations;
			// A fresh list is assigned, so notifyLandmarkChange indexes the names now shown.
			landmarkNames = new ArrayList<String>();
			for (SearchModel.LandmarkItemModel landmark : landmarks) {
				landmarkNames.add(landmark.LocationName);
			}
			landmarkAdapter.clear();
			landmarkAdapter.setItems(landmarkNames);
			landmarkAdapter.notifyDataSetChanged(); 
		}
	}
	
	/**
	 * Reports null when selectedLandmark is outside landmarkNames, including -1. Otherwise it reports
	 * the landmark name at that index.
	 */
	final void notifyLandmarkChange () {
		if (landmarkChangeListener != null) {
			if (landmarkAdapter == null || landmarkListView == null || 
					landmarkNames == null || selectedLandmark < 0 || selectedLandmark >= landmarkNames.size()) {
				landmarkChangeListener.onKeywordSelected(null);
			} else if (selectedLandmark >= 0 && selectedLandmark < landmarkNames.size()) {
				String keyword = landmarkNames.get(selectedLandmark);
				landmarkChangeListener.onKeywordSelected(keyword);
			}
		}
	}
	
	public void setCity(String cityName) {
		city = cityName;
		landmarkGroups = DataCache.getInstance().getLandmarkGroups(city);
		setupViews ();
		// setupViews leaves selectedLandmark at -1, so the listener always receives null here.
		notifyLandmarkChange ();
	}
	
	public void setOnLandmarkChangeListener(OnKeywordSelectedListener listener) {
		landmarkChangeListener = listener;
	}
}
