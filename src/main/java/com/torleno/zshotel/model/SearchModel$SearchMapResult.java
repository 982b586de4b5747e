package com.torleno.zshotel.model;

import java.util.List;

public class SearchModel$SearchMapResult extends BaseResult {
    public List<SearchModel$MapHotelInfo> Hotels;
    /**
     * The Min/Max latitude and longitude pairs stay 0.0 until assigned. That cannot be told apart
     * from a real zero coordinate.
     */
    public double MaxLatitude;
    public double MaxLongitude;
    public double MinLatitude;
    public double MinLongitude;
    public int DistanceLimit;
    final SearchModel model;

    public SearchModel$SearchMapResult(SearchModel model1) {
        super();
        model = model1;
    }
}
