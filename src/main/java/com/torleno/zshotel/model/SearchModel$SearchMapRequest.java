package com.torleno.zshotel.model;

/**
 * Map search parameters: no paging fields, but it adds DistanceLimit and BrandName.
 */
public class SearchModel$SearchMapRequest extends BaseRequest {
    public String City;
    public String k;
    public double Latitude;
    public double Longitude;
    public int PriceFrom;
    public int PriceTo;
    final SearchModel model;
    public int DistanceLimit;
    public String BrandName;

    public SearchModel$SearchMapRequest(SearchModel model1) {
        super();
        model = model1;
    }
}
