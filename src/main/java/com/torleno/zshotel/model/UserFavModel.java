/*
 * Holds three result types: an empty one, one pairing HotelId and RoomId with an IsMyFav flag, and
 * a list of RoomInfoListStyle hotels with Limit, PageIndex and Total counts.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class UserFavModel {

	public class UserFavAddResult extends BaseResult {
	}

	public class UserFavIsMyFavResult extends BaseResult {
	    public int HotelId;
	    public boolean IsMyFav;
	    public int RoomId;
	}

	public class UserFavListResult extends BaseResult {
	    public int Limit;
	    public int PageIndex;
	    public int Total;
	    public List<RoomInfoListStyle> Hotels;
	}
}
