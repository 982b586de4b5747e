/*
 * Holds the request and result data holders used for hotel search. Requests carry filters such as
 * city, price range, coordinates and paging numbers. Results carry lists of hotels, landmarks or
 * cities. Every nested class is a non-static inner class with public fields and no methods, so an
 * instance needs an enclosing SearchModel instance, as in outer.new SearchListRequest(). Results
 * nest other holders: SearchLandmarkOptionsResult holds LandmarkGroupItem lists, each holding
 * LandmarkItemModel lists, and SearchMapResult holds MapHotelInfo lists.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class SearchModel {

	public class LandmarkGroupItem {
	    public String GroupName;
	    public List<LandmarkItemModel> Locations;
	}

	public class LandmarkItemModel {
	    public double Latitude;
	    public String LocationName;
	    public double Longitude;
	    public String NearbyName;
	    public int Id;
	}

	public class MapHotelInfo {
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
	}

	// response
	public class MobileCityListResult extends BaseResult {
	    /**
	     * The city types come from MobileModel: HotCities and TonightCities hold single city
	     * items, while AllCities holds groups.
	     */
	    public List<MobileModel.CityItemModel> HotCities;
	    public List<MobileModel.CityGroupItem> AllCities;
	    public List<MobileModel.CityItemModel> TonightCities;
	}

	// response
	public class SearchLandmarkOptionsResult extends BaseResult {
	    public List<LandmarkGroupItem> Landmarks;
	}

	// request
	public class SearchListRequest extends BaseRequest {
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

	    /**
	     * Sets LandmarkId to 0, which is also Java's default for an int field, so every numeric
	     * filter starts at 0 and every String at null until the caller assigns it.
	     */
	    public SearchListRequest() {
	        super();
	        LandmarkId = 0;
	    }
	}

	public class SearchMapRequest extends BaseRequest {
	    public String City;
	    public String k;
	    public double Latitude;
	    public double Longitude;
	    public int PriceFrom;
	    public int PriceTo;
	    public int DistanceLimit;
	    public String BrandName;
	}

	public class SearchMapResult extends BaseResult {
	    public List<MapHotelInfo> Hotels;
	    public double MaxLatitude;
	    public double MaxLongitude;
	    public double MinLatitude;
	    public double MinLongitude;
	    public int DistanceLimit;
	}

	// request
	public class SearchNearbyRequest extends BaseRequest {
	    public String CheckInDate;
	    public double Latitude;
	    public int Limit;
	    public double Longitude;
	    public int PageIndex;
	    public int PriceFrom;
	    public int PriceTo;
	    public int Sort;
	    public int StayDays;
	}

	// response
	public class SearchResult extends BaseResult {
	    public String CheckInDate;
	    public String City;
	    public List<RoomInfoListStyle> Hotels;
	    public int Limit;
	    public int LandmarkId;
	    public double LandmarkLatitude;
	    public double LandmarkLongitude;
	    public int StayDays;
	    public int Total;

	    /**
	     * The landmark fields start at 0 and 0.0, matching Java's defaults, so a result whose
	     * landmark was never set reads as Id 0 at (0.0, 0.0).
	     */
	    public SearchResult() {
	        super();
	        LandmarkId = 0;
	        LandmarkLatitude = 0.0D;
	        LandmarkLongitude = 0.0D;
	    }
	}
}
