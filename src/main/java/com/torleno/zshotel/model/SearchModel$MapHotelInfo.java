package com.torleno.zshotel.model;

/**
 * One hotel on the map. Price and Stars are float while the coordinates and Distance are double.
 */
public class SearchModel$MapHotelInfo {
    public double Distance;
    public float Price;
    public double Latitude;
    public float Stars;
    public int id;
    public String City;
    public String ImageUrl;
    public String Title;
    public double Longitude;
    public String Region;
    final SearchModel model;

    public SearchModel$MapHotelInfo(SearchModel model1) {
        super();
        model = model1;
    }
}
