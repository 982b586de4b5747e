/*
 * Groups order shapes: a list row, a paged list reply, a detail reply wrapping
 * BookingModel.OrderInfo, invoice details, and empty replies for cancel and delete. PayType names
 * the two payment timings.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class OrderModel {

	public static enum PayType {
		PayNow, PayAfterArrived;
	}

	public class OrderInfoListStyle {
		public int HotelId;
		public String LeftImageUrl;
		public String Title;
		public String TypeName;
		public int OrderId;
		public String City;
		public String CheckIn;
		public String CheckOut;
		public String OrderCode;
		public int Quantity;
		public float Price;
		public String CreatedOn;
		public int StatusId;// 全部（1000） 预付（1001），未付（1002），过期（1003） 500未确认 501
							// 预定成功 502 取消申请 503 未入住 504已入住 505已离店 506预定失败 507已取消【退款失败】
							// 508已取消【现场退款】 1001待支付 1002已支付
		public String RightImageUrl;
		public String RoomName;
		public String StatusText;
		public float Stars;
	}

	public class OrdersListResult extends BaseResult {
		public List<OrderInfoListStyle> Orders;
		public int Limit;
		public int PageIndex;
		/**
		 * Total starts at zero; with Limit 10 and Total 25, a client walks three pages.
		 */
		public int Total = 0;
	}

	public class OrdersDetailsResult extends BaseResult {

		/**
		 * Detail replies share BookingModel's order type, so any change to that type changes this
		 * reply too.
		 */
		public BookingModel.OrderInfo OrderInfo;
	}

	/**
	 * 发票信息
	 *
	 */
	public class OrderInvoiceDetail {
		public String InvoiceMailingAddress;
		public String InvoiceMailingZip;
		public boolean InvoiceRequired;
		public String InvoiceTitle;
	}
	
	public class CancelOrderContractsResult extends BaseResult {

	}
	public class DeleteOrderResult extends BaseResult {

	}
}
