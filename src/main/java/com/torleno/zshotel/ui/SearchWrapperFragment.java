/*
 * Hosts either the search form or the result list in one container and keeps the search fields
 * both share. onActivityCreated loads the last search from preferences and shows the list when a
 * city was saved, otherwise the form. The click listeners copy the form's values into these fields
 * and switch to the list; the reset listener or a back press switches back, passing the fields to
 * a new form as arguments. onPause saves the fields whenever a city is set.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleno.zshotel.R;

//////////////////////////////////////////////////////////////////////////////////////////////////

public class SearchWrapperFragment extends Fragment {

  /**
   * Search state shared by both screens; a non-null city at start means a saved search exists.
   */
  String city = null;
  int stayDays = 1;
  int landmarkId = 0;
  String landmarkName = null;
  String checkInDate = null;
  boolean mapSelected = false;

  double latitude = 0.0;
  double longitude = 0.0;
  boolean searchNearby = false;
  String curAddress = null;

  private View.OnClickListener onSearchClick;
  private View.OnClickListener onNearbyClick;
  private View.OnClickListener onResetClick;
  /**
   * Tracks which screen is in the container; onBackPressed reads it.
   */
  private boolean searchFormShown = true;

  //////////////////////////////////////////////////////////////////////////////////////////////////

  final void showResultList() {
    final SearchResultFragment resultsFragment;
    if(searchNearby) {
      // A nearby search passes no city, dates or landmark, with stay 1 and landmark 0, so only the
      // position and address drive it.
      resultsFragment = SearchResultFragment.newInstance(
        null, 1, 0, null, null,
        latitude, longitude, mapSelected, searchNearby, curAddress);
    } else {
      resultsFragment = SearchResultFragment.newInstance(
        city, stayDays, landmarkId, landmarkName, checkInDate,
        latitude, longitude, mapSelected, searchNearby, curAddress);
    }
    // The list's back button uses the reset listener, which resets the filters and returns to the
    // form.
    resultsFragment.setBackClickListener(onResetClick);

    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.search_wrapper_container, resultsFragment);
    transaction.commit();
    // Running the transaction now puts the new fragment in the container at once, so
    // findFragmentById in the listeners and in onBackPressed finds it.
    getChildFragmentManager().executePendingTransactions();
    searchFormShown = false;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  final void showSearchForm() {
    final SearchFragment searchFragment = new SearchFragment();
    // These arguments carry the stored search into the new form, so its fields start from the last
    // values.
    final Bundle arguments = new Bundle();

    arguments.putString("city", city);
    arguments.putString("checkInDate", checkInDate);
    arguments.putInt("stayDays", stayDays);
    arguments.putInt("landmarkId", landmarkId);
    arguments.putString("k", landmarkName);

    arguments.putDouble("latitude", latitude);
    arguments.putDouble("longitude", longitude);
    arguments.putString("curAddress", curAddress);
    arguments.putBoolean("searchNearby", searchNearby);

    searchFragment.setArguments(arguments);
    searchFragment.setSearchClickListener(onSearchClick);
    searchFragment.setNearbyClickListener(onNearbyClick);
    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

    transaction.replace(R.id.search_wrapper_container, searchFragment);
    transaction.commit();

    getChildFragmentManager().executePendingTransactions();
    searchFormShown = true;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  public void clearCity() {
    city = null;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  public boolean onBackPressed() {
    // true means this fragment handled the back press. On the list it always does, switching to
    // the form; on the form it returns isNearbySearchEnabled, or false if no form is found.
    boolean result;

    if(searchFormShown) {
      result = false;

      final SearchFragment searchFragment = (SearchFragment)getChildFragmentManager().
        findFragmentById(R.id.search_wrapper_container);

      if(searchFragment != null) {
        result = searchFragment.isNearbySearchEnabled();
      }
    } else {
      result = true;

      final SearchResultFragment resultFragment = (SearchResultFragment)getChildFragmentManager().
        findFragmentById(R.id.search_wrapper_container);
      if(resultFragment != null) {
        resultFragment.resetFilters();
      }

      showSearchForm();
    }

    return result;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    final SharedPreferences searchPrefs = getActivity().
      getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    city = searchPrefs.getString("SEARCH_CITY", null);
    checkInDate = searchPrefs.getString("SEARCH_CHECK_IN", null);
    stayDays = searchPrefs.getInt("SEARCH_STAY_DAYS", 1);
    landmarkId = searchPrefs.getInt("SEARCH_LANDMARK_ID", 0);
    landmarkName = searchPrefs.getString("SEARCH_LANDMARK_NAME", null);
    // Coordinates are stored as floats, so restored values keep only float precision.
    latitude = searchPrefs.getFloat("SEARCH_LATITUDE", 0.0f);
    longitude = searchPrefs.getFloat("SEARCH_LONGITUDE", 0.0f);
    curAddress = searchPrefs.getString("SEARCH_CUR_ADDRESS", null);
    searchNearby = searchPrefs.getBoolean("SEARCH_NEARBY", false);
    // The map view is never restored; a restored search always opens as the list.
    mapSelected = false;

    // The listeners are created before either screen is shown, because both show methods hand them
    // to the new fragment.
    onSearchClick = new SearchClickListener(this);
    onNearbyClick = new NearbySearchClickListener(this);
    onResetClick = new SearchResetClickListener(this);

    // A saved city means a previous search, whose results are shown straight away.
    if(city != null) { showResultList(); }
    else { showSearchForm(); }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.search_wrapper_fragment, container, false);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onPause() {
    // Only a non-empty city is saved, so a cleared search never overwrites the stored one; after
    // clearCity the previous search stays in preferences.
    if(city != null && !city.isEmpty()) {
      final SharedPreferences searchPrefs = getActivity().
        getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
      final SharedPreferences.Editor editor = searchPrefs.edit();

      editor.putString("SEARCH_CITY", city);
      editor.putInt("SEARCH_STAY_DAYS", stayDays);
      editor.putInt("SEARCH_LANDMARK_ID", landmarkId);
      editor.putString("SEARCH_LANDMARK_NAME", landmarkName);
      editor.putString("SEARCH_CHECK_IN", checkInDate);

      // Doubles are narrowed because preferences store floats, e.g. 31.2304567 is kept as about
      // 31.230457.
      editor.putFloat("SEARCH_LATITUDE", (float)latitude);
      editor.putFloat("SEARCH_LONGITUDE", (float)longitude);
      editor.putString("SEARCH_CUR_ADDRESS", curAddress);
      editor.putBoolean("SEARCH_NEARBY", searchNearby);
      // commit writes synchronously before the pause completes.
      editor.commit();
    }

    super.onPause();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
