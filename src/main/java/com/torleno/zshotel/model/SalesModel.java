/*
 * Groups shapes for sale listings, map views, city lists, hotel details, room pages and price
 * filters. The index request extends the map request, and map rows reuse RoomInfoListStyle. Hotel
 * details nest their own LandmarkInfo type. Each room item holds dated stay entries and device
 * tags.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class SalesModel {

	/**
	 * Redeclares each inherited filter field, which hides the SalesMapRequest copies; code holding
	 * a SalesMapRequest reference reads and writes the superclass fields, not these.
	 */
	public class SalesIndexRequest extends SalesMapRequest {
		public String Brand;
		public String City;
		public int DistanceLimit;
		public int Limit;
		public int PageIndex;
		public double Latitude;
		public double Longitude;
		public int PriceFrom;
		public int PriceTo;
		public int UserId;
	}

	public class SalesIndexResult extends BaseResult {
		public String City;
		public int DistanceLimit;
		public List<RoomInfoListStyle> Hotels;
		public int Limit;
		/**
		 * Package services use TonightModel's type, so that type's shape feeds this reply.
		 */
		public List<TonightModel.PackageService> PackageServices;
		public int PageIndex;
		public int Total;
	}

	public class SalesMapResult extends BaseResult {

		public int DistanceLimit;
		public List<MapHotelInfo> Hotels;

	}
	public class SalesCityListResult extends BaseResult{
		/**
		 * Cities reuse MobileModel.CityItemModel instead of a local type.
		 */
		public List<MobileModel.CityItemModel> AllCities;
	}
	

	public class SalesMapRequest extends BaseRequest {
		public String Brand;
		public String City;
		public int DistanceLimit;

		public double Latitude;
		public double Longitude;
		public int PriceFrom;
		public int PriceTo;
		public int UserId;
	}

	/**
	 * Adds no members, so a map hotel has exactly the fields of a listing row.
	 */
	public class MapHotelInfo extends RoomInfoListStyle {

	}

	public class SalesDetailsHotelResult extends BaseResult {
		public List<String> BigImageUrls;
		public List<String> Description;
		public int GoodRating;
		public int HotelId;
		public String HotelName;
		public List<String> ImageUrls;
		public LandmarkInfo Landmark;
		public List<HotelDevice> Tags;
		public double Latitude;
		public double Longitude;
		public String Address;
		public String City;
		public boolean IsContractHotel = false;
		public String Phone;
		public String Title;
		public float Stars;
		/**
		 * Price is an int here, whereas listing rows use float prices.
		 */
		public int Price;
		public String EndedOn;

		/**
		 * Separate from RoomInfoListStyle.LandmarkInfo even though its fields match; the two types
		 * cannot stand in for each other.
		 */
		public class LandmarkInfo {
			public String Distance;
			public String LandmarkName;
		}

	}

	public class SalesRoomsOfDetailsResult extends BaseResult {

		public int Limit;
		public int PageIndex;
		public List<SalesRoomItem> Rooms;

	}

	public class SalesRoomItem {
		public int BF;
		public int GetPoints;
		public String ImageUrl;
		public int Price;
		public String Title;
		public String CancelText;
		public int StateId;
		public int RoomId;
		public String StartedOn;
		public String EndedOn;
		public String TypeName;
		public boolean IsTonight;
		/**
		 * Stays list dated entries, each with its own price, limits and cancellation text.
		 */
		public List<RoomStayItem> Stays;
		public List<HotelDevice> Tags;
	}

	public class RoomStayItem {
		public int BF;
		public int OrderDaysLimit;
		public int OrderLimit;
		public int RoomId;
		public String Cancelation;
		public String CancelationText;
		public boolean SelfPurchase;
		public String StayDate;
		/**
		 * Price here is a float, while the room item's Price is an int.
		 */
		public float Price;
		
		public int UserPoint;

	}

	public class SalesDetailsPackageResult extends BaseResult {

	}

	public class PriceOption {

		public String Label;
		public int FromPrice;
		public int ToPrice;
	}

	public class PriceOptionsResult extends BaseResult {
		public List<PriceOption> Options;

	}

	public class SalesDetailsHotelRequest extends BaseRequest {
		public int id;
		public int UserId;
		public boolean CheckIsContractHotel;
	}

	public class SalesRoomsOfDetailsRequest extends BaseRequest {

		public int id;
		// 当前页数
		public int PageIndex;
		// 入住日期
		public String CheckIn;
		// 入住晚数
		public int StayNights;
		// 预定间数
		public int StayRooms;
		public int Limit;
	}
}
