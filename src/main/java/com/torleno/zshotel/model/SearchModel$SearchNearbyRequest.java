package com.torleno.zshotel.model;

// request
public class SearchModel$SearchNearbyRequest extends BaseRequest {
    /**
     * Like SearchListRequest, but without City, brand or landmark filters; position comes only
     * from Latitude and Longitude.
     */
    public String CheckInDate;
    public double Latitude;
    public int Limit;
    public double Longitude;
    public int PageIndex;
    public int PriceFrom;
    public int PriceTo;
    public int Sort;
    public int StayDays;
    final SearchModel model;

    public SearchModel$SearchNearbyRequest(SearchModel model1) {
        super();
        model = model1;
    }
}
