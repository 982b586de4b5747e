/*
 * One hotel listing row with location, distance, prices, labels, dates and an optional nearby
 * landmark.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class RoomInfoListStyle {
	public String City;
	public String Description;
	public String ImageUrl;
	public String Title;
	public int id;
	public double Latitude;
	public double Longitude;
	public double Distance;
	public String Region;
	public List<String> Labels;
	public float ListingPrice;
	public float Price;
	public float Stars;
	public String StartedOn;
	public String EndedOn;
	public int DisplayModel;
	public boolean IsTonight;
	public LandmarkInfo Landmark;

	/**
	 * The landmark's Distance is text, unlike the numeric Distance field of the row.
	 */
	public class LandmarkInfo {
		public String LandmarkName;
		public String Distance;
	}
}
