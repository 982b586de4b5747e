package com.torleno.zshotel.model;

import java.util.List;

// response
public class SearchModel$SearchResult extends BaseResult {
    public String CheckInDate;
    public String City;
    public List<RoomInfoListStyle> Hotels;
    public int Limit;
    public int LandmarkId;
    public double LandmarkLatitude;
    public double LandmarkLongitude;
    public int StayDays;
    public int Total;
    final SearchModel model;

    public SearchModel$SearchResult(SearchModel model1) {
        super();
        model = model1;
        // The landmark fields start at 0 and 0.0, the same as the Java defaults. So a LandmarkId
        // of 0 cannot be told apart from one never assigned.
        LandmarkId = 0;
        LandmarkLatitude = 0.0D;
        LandmarkLongitude = 0.0D;
    }
}
