package com.torleno.zshotel.model;

import java.util.List;

/**
 * One named group of landmarks; Locations stays null until it is assigned.
 */
public class SearchModel$LandmarkGroupItem {
    public String GroupName;
    public List<SearchModel$LandmarkItemModel> Locations;
    final SearchModel model;

    public SearchModel$LandmarkGroupItem(SearchModel model1) {
        super();
        model = model1;
    }
}
