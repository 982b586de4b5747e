/*
 * Holds the request and result types whose names start with Tonight, plus PackageService, as
 * non-static inner classes with public fields and no logic, created through a TonightModel
 * instance. TonightIndexResult carries both RoomInfoListStyle hotels and PackageService entries.
 * TonightDetailsPackageResult adds no fields of its own.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class TonightModel {

	public class PackageService {
	    public String ImageUrl;
	    public String Title;
	    public int id;
	}

	public class TonightDetailsHotelRequest extends BaseRequest {
	    public int UserId;
	    public int id;
	}

	public class TonightDetailsHotelResult extends BaseResult {
	    public String City;
	    public String CancelText;
	    public boolean CanGetPoints;
	    public boolean CanUsePoints;
	    public String DefaultCheckInDate;
	    public String DefaultCheckOutDate;
	    public List<String> Description;
	    public String DiscountDisplayText;
	    public float DiscountRate;
	    public int GetPoints;
	    public int HotelId;
	    public String HotelName;
	    public List<String> ImageUrls;
	    public boolean IsOutOfSalesLimit;
	    public String OutOfSalesLimitText;
	    public float Price;
	    public int RoomCategoryId;
	    public int RoomId;
	    public List<String> Tags;
	    public String Title;
	    public int UsePointsLimit;
	}

	public class TonightDetailsPackageResult extends BaseResult {
	}

	public class TonightIndexRequest extends BaseRequest {
	    public String City;
	    public int DistanceLimit;
	    /**
	     * These coordinates are float, unlike the double coordinates in SearchModel, so they keep
	     * only about seven significant decimal digits.
	     */
	    public float Latitude;
	    public int Limit;
	    public float Longitude;
	    public int PageIndex;
	    public int UserId;
	}

	public class TonightIndexResult extends BaseResult {
	    public List<RoomInfoListStyle> Hotels;
	    public int Limit;
	    public List<PackageService> PackageServices;
	    public int PageIndex;
	    public int DistanceLimit;
	}
}
