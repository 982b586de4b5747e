/*
 * A single-column picker of cities built from a city list result. setCityList fills missing lists
 * with empty ones and rebuilds the rows. setLocatedCityList first records the located city and its
 * coordinates. The rows are a current-city section, a hot-city section, and one section for each
 * non-empty city group. cityLatLngs stays index-aligned with the adapter rows, with a (0,0)
 * placeholder under each separator, so a selected position maps straight to coordinates. The click
 * listener gets this widget. notifyCityChanged reports the selected entry, or "" when no real city
 * is chosen.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class CitySpinner extends LinearLayout {
    /**
     * One SearchModel shared by all instances; it exists only to create an inner
     * MobileCityListResult when none is given.
     */
    private static SearchModel searchModel = new SearchModel();

    private ListView cityListView;
    private SearchModel.MobileCityListResult cityListResult;
    private List<LatLng> cityLatLngs = new ArrayList<LatLng>();
    private String currentCity = null;
    /**
     * Stays (0,0) until setLocatedCityList supplies a location, and is reset to (0,0) if it
     * supplies null.
     */
    private LatLng currentLatLng = new LatLng(0,0);

    private SeparatorPickerAdapter cityAdapter = null;
    /**
     * Indexes both the adapter rows and cityLatLngs; -1 means nothing is selected.
     */
    int selectedPosition = -1;
    private OnCitySelectedListener onCityChangeListener;
    private Context context;

    public CitySpinner(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CitySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);

        cityAdapter = new SeparatorPickerAdapter(context);
        cityListView = new ListView(context);

        cityListView.setAdapter(cityAdapter);
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        selectedPosition = -1;
        cityListView.setItemChecked(selectedPosition, true);
        cityListView.setFocusable(true);
        cityListView.setFocusableInTouchMode(true);
        cityListView.setDividerHeight(0);
        cityListView.setBackgroundResource(R.color.picker_bg_color);
        cityListView.setOnItemClickListener(new CitySpinnerItemClickListener(this));

        // Zero width with weight 1 lets the list take the whole row width.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(cityListView, 0, params);

        // Starting from an empty result still yields the current-city separator plus a loading
        // row, so the list is never blank.
        setCityList(null);
    }

    private void refreshCities() {
        // Both lists and the selection are cleared together, so they stay aligned and no old index
        // survives the rebuild.
        cityLatLngs.clear();
        cityAdapter.clear();
        selectedPosition = -1;
        cityListView.setItemChecked(selectedPosition, true);

        if (cityListResult == null || cityListView == null || cityAdapter == null) {
            return;
        }
        cityAdapter.addSeparator(context.getString(R.string.city_spinner_curcity));
        // Each separator gets a placeholder coordinate so positions in the two lists keep
        // matching.
        cityLatLngs.add(new LatLng(0,0));
        // With no located city yet, the loading text fills row 1 and takes currentLatLng, which is
        // (0,0) by default.
        if (currentCity != null && !currentCity.isEmpty()) {
            cityAdapter.addItem(currentCity);
            cityLatLngs.add(currentLatLng);
        } else {
            cityAdapter.addItem(context.getString(R.string.city_spinner_loading));
            cityLatLngs.add(currentLatLng);
        }
        // Example: with 2 hot cities and one group of 3, rows are 0 separator, 1 current, 2
        // separator, 3-4 hot, 5 separator, 6-8 group, which is 9 rows and 9 coordinates.
        if (cityListResult.HotCities.size() > 0) {
            cityAdapter.addSeparator(context.getString(R.string.city_spinner_hotcity));
            cityLatLngs.add(new LatLng(0,0));

            for (MobileModel.CityItemModel city : cityListResult.HotCities) {
                cityAdapter.addItem(city.CityName);
                cityLatLngs.add(new LatLng(city.Latitude, city.Longitude));
            }
        }
        for (MobileModel.CityGroupItem group : cityListResult.AllCities) {
            // Empty or null groups are skipped so no separator appears with nothing under it.
            if (group.Cities == null || group.Cities.size() <= 0) {
                continue;
            }
            cityAdapter.addSeparator(group.GroupName);
            cityLatLngs.add(new LatLng(0,0));
            for (MobileModel.CityItemModel city : group.Cities) {
                cityAdapter.addItem(city.CityName);
                cityLatLngs.add(new LatLng(city.Latitude, city.Longitude));
            }
        }

        // Runs after every rebuild, when selectedPosition has just been reset to -1.
        notifyCityChanged();
    }

    final void notifyCityChanged() {
        if (onCityChangeListener != null) {

            String selectedCity = getCity();
            // An empty name, or the loading placeholder, is reported as "" rather than as a city.
            if (selectedCity == null
                || selectedCity.isEmpty()
                || selectedCity.equals(context.getString(R.string.city_spinner_loading))) {
                onCityChangeListener.onCitySelected("");
            } else {
                onCityChangeListener.onCitySelected(cityAdapter.getEntry(selectedPosition));
            }
        }
    }

    public void setCityList(SearchModel.MobileCityListResult cities) {
        cityListResult = cities;
        if (cityListResult == null) {
            // MobileCityListResult is an inner class, so it needs the static searchModel as its
            // outer instance.
            cityListResult = searchModel.new MobileCityListResult();
        }
        if (cityListResult.AllCities == null) {
            cityListResult.AllCities = new ArrayList<MobileModel.CityGroupItem>();
        }
        if (cityListResult.HotCities == null) {
            cityListResult.HotCities = new ArrayList<MobileModel.CityItemModel>();
        }
        if (cityListResult.TonightCities == null) {
            cityListResult.TonightCities = new ArrayList<MobileModel.CityItemModel>();
        }
        refreshCities();
    }

    public void setLocatedCityList(SearchModel.MobileCityListResult cities, String curCity, LatLng latLng) {
        // The location is stored before setCityList so that refreshCities shows it in the
        // current-city row.
        currentCity = curCity;
        currentLatLng = latLng;
        if (currentLatLng == null) {
            currentLatLng = new LatLng(0,0);
        }
        setCityList(cities);
    }

    public String getCity() {
        return cityAdapter.getEntry(selectedPosition);
    }

    public LatLng getCityLatLng() {
        // Row 0 is always the first separator, so the > 0 test excludes both it and -1. Later
        // separator rows still return their (0,0) placeholder.
        return (selectedPosition > 0) && selectedPosition < cityLatLngs.size() ? cityLatLngs.get(selectedPosition) : null;
    }

    public void setOnCityChangeListener(OnCitySelectedListener listener) {
        onCityChangeListener = listener;
    }
}
