package com.torleno.zshotel.model;

/**
 * A single landmark; Latitude and Longitude read 0.0 until they are assigned.
 */
public class SearchModel$LandmarkItemModel {
    public double Latitude;
    public String LocationName;
    public double Longitude;
    public String NearbyName;
    public int Id;
    final SearchModel model;

    public SearchModel$LandmarkItemModel(SearchModel model1) {
        super();
        model = model1;
    }
}
