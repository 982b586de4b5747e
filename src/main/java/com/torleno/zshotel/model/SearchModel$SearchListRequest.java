package com.torleno.zshotel.model;

// request
public class SearchModel$SearchListRequest extends BaseRequest {
    public String BrandName;
    public String CheckInDate;
    public String City;
    public String k;
    public int LandmarkId;
    public double Latitude;
    public int Limit;
    public double Longitude;
    public int PageIndex;
    public int PriceFrom;
    public int PriceTo;
    public int Sort;
    public int StayDays;
    final SearchModel model;

    public SearchModel$SearchListRequest(SearchModel model1) {
        super();
        model = model1;
        // This is the same value Java gives an int field by default. The other numeric fields also
        // start at 0.
        LandmarkId = 0;
    }
}
