package com.torleno.zshotel.model;

import java.util.List;

// response
public class SearchModel$SearchLandmarkOptionsResult extends BaseResult {
    /**
     * Landmark groups, each with its own Locations list; null until assigned.
     */
    public List<SearchModel$LandmarkGroupItem> Landmarks;
    final SearchModel model;

    public SearchModel$SearchLandmarkOptionsResult(SearchModel model1) {
        super();
        model = model1;
    }
}
