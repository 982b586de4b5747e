/*
 * Data shapes for booking: the new-order request with its nested guest, card and invoice objects,
 * and the order reply with hotel, room and stay details. All are inner, non-static classes, so
 * each instance needs an enclosing BookingModel, which BookingRepository supplies with model.new.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class BookingModel {

	public class GuestInfo {
		public String GuestName;
		public String Mobile;
	}

	public class CreditCardInfo {
		public int ExpiredOnMonth;
		public int ExpiredOnYear;
		public String OwnerName;
		public String SecurityCode;
		public String SocialId;
	}

	public class InvoiceInfo {
		public String HeaderName;
		public String Address;
		public String ContactName;
		public String PhoneNumber;
	}

	/**
	 * The nested objects are sent as flattened fields, e.g. GuestInfo.GuestName.
	 */
	public class BookingNewOrderRequest extends BaseRequest {
		public int RoomId;
		public int StayRooms;
		public int BF;
		public int GateWayType;
		public String ContactName;
		public String ContactMobile;
		public String SpecialRequest;
		public String CheckIn;
		public String CheckOut;
		public String ArriveAt;
		/**
		 * These six nested field names must match the names array in
		 * BookingRepository.toFlatParams, which uses them as key prefixes. That allows up to four
		 * guests per order.
		 */
		public CreditCardInfo CreditCardInfo;
		public InvoiceInfo InvoiceInfo;
		public GuestInfo GuestInfo;
		public GuestInfo GuestInfo2;
		public GuestInfo GuestInfo3;
		public GuestInfo GuestInfo4;
	}

	public class HotelInfo {
		public int HotelId;
		public String HotelName;
		public String Tel;
		public String Address;
		public double Latitude;
		public double Longitude;
	}

	public class OrderRoomInfo {
		public String RoomTitle;
		public String CheckIn;
		public String CheckOut;
		public int Quantity;
		/**
		 * Reuses SalesModel's per-night stay item for each room.
		 */
		public List<SalesModel.RoomStayItem> Stays;
		public List<GuestInfo> GuestInfos;
	}

	public class OrderInfo {
		public int OrderId;
		public int OrderStateId;
		public String OrderCode;
		public String CancelText;
		public String Sign;
		public String ContactName;
		public String ContactMobile;
		public float Amount;
		public HotelInfo Hotel;
		public List<OrderRoomInfo> Rooms;
	}

	public class BookingNewOrderResult extends BaseResult {
		public boolean HasOnRequest;
		public OrderInfo OrderInfo;
	}

	public class PayWithCreditLineResult extends BaseResult {
	}
}
