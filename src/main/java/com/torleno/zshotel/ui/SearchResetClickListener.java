/*
 * Back-click handler given to the result list. It resets the result fragment's filters when one is
 * in the container, then rebuilds the search form from the wrapper's stored fields.
 */
package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.R;

//////////////////////////////////////////////////////////////////////////////////////////////////

class SearchResetClickListener implements View.OnClickListener {

  final SearchWrapperFragment fragment;

  SearchResetClickListener(SearchWrapperFragment parent) {
    fragment = parent;
  }

  @Override
  public void onClick(View v) {
    // The cast expects the SearchResultFragment that showResultList put in the container.
    final SearchResultFragment resultFragment = (SearchResultFragment)fragment.getChildFragmentManager().
      findFragmentById(R.id.search_wrapper_container);
    if(resultFragment != null) {
      resultFragment.resetFilters();
    }

    fragment.showSearchForm();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
