/*
 * Device record whose two flags mark hotel-level and room-level use.
 */
package com.torleno.zshotel.model;

public class HotelDevice {
	public String DisplayName;
	public String EnglishName;
	public int Id;
	public boolean IsHotelDevice;
	public boolean IsRoomDevice;
}
