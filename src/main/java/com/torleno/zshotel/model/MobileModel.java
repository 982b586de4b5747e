/*
 * Groups mobile home-screen shapes: a welcome reply of image links, a paged brand list, and cities
 * grouped under named headings.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class MobileModel {
	
	public class WelcomeResult extends BaseResult {

		public List<ImageLink> Images;

	}

	public class ImageLink {
		public String des;
		public String Href;
		public String ImageUrl;
	}

	public class MobileBrandListResult extends BaseResult {

		public List<HotelBrandIndexModel> Brands;
		/**
		 * Limit, PageIndex and Total describe the page returned, and each reads zero if never set.
		 */
		public int Limit;
		public int PageIndex;
		public int Total;
	}

	public class HotelBrandIndexModel {
		public String BrandName;
		public int Id;
	}

	public class CityItemModel {
		public String CityCode;
		public String CityName;
		/**
		 * IsHot has package access, so only code in this package can read it directly.
		 */
		boolean IsHot;
		public float Latitude;
		public float Longitude;
		public String Pinyin;
		public String QuanPin;
	}

	public class CityGroupItem {
		public List<CityItemModel> Cities;
		public String GroupName;
	}
}
