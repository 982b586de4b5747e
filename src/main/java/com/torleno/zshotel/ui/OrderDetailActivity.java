/*
 * Shows the details of one order: the hotel, each night's room price and breakfast, the guests,
 * the contact and the actions. onCreate reads the order id, code text, status text and type from
 * the intent extras, wires the call, terms and map buttons, and calls startLoading. That starts
 * the loading animation and a LoadOrderDetailRunnable on a new thread. The bind methods fill the
 * views from orderInfo without checking it for null, so they depend on the order having been
 * loaded first. A cancel follows the same pattern: it hides the content, plays the animation and
 * runs CancelOrderRunnable, and onPause closes the call popup if one is set.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.BookingModel.GuestInfo;
import com.torleno.zshotel.model.BookingModel.HotelInfo;
import com.torleno.zshotel.model.BookingModel.OrderInfo;
import com.torleno.zshotel.model.BookingModel.OrderRoomInfo;
import com.torleno.zshotel.model.SalesModel.RoomStayItem;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OrderDetailActivity extends Activity {
	/**
	 * orderType is 0, a normal order, unless the caller passed 1, a contract order. 0 disables
	 * cancelling.
	 */
	int orderType;
	/**
	 * Read from extra "0"; it is 0 when the extra is missing.
	 */
	int orderId;
	/**
	 * Null until the order has loaded. onHotelDetailClick checks it, but the bind methods do not.
	 */
	OrderInfo orderInfo;
	PopupWindow callDialogWindow;
	View callDialogView;
	private View contentView;
	private ImageView loadingView;
	AnimationDrawable loadingAnimation;
	Handler handler;

	public OrderDetailActivity() {
		orderType = 0;
		orderId = 0;
		orderInfo = null;
		callDialogWindow = null;
		callDialogView = null;
		contentView = null;
		loadingView = null;
		loadingAnimation = null;
		handler = new OrderDetailHandler(this);
	}

	final void showContent() {
		if (loadingAnimation == null || loadingView == null
				|| contentView == null)
			return;
		loadingAnimation.stop();
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Stops the animation, then restarts it through post once the view is in a window, as in the
	 * other loading screens.
	 */
	private void startLoading() {
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingAnimation.stop();
		loadingView.post(new OrderDetailRefreshRunnable(this));
		new Thread(new LoadOrderDetailRunnable(this)).start();
	}

	/**
	 * Reads orderInfo.Hotel directly, so it needs a loaded order whose Hotel is set.
	 */
	final void bindHotelInfo() {
		HotelInfo hotel = orderInfo.Hotel;
		TextView titleView = (TextView) findViewById(R.id.order_detail_hotel_title);
		titleView.setText(hotel.HotelName);
		TextView phoneView = (TextView) findViewById(R.id.order_detail_hotel_phone);
		phoneView.setText(hotel.Tel);
		TextView addressView = (TextView) findViewById(R.id.order_detail_hotel_address);
		addressView.setText(hotel.Address);
	}

	final void bindRoomDetails() {
		// The input dates use the yyyy-MM-dd pattern. The output uses unpadded month and day, so
		// the third month's fifth day shows as 3月5日.
		SimpleDateFormat inFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		SimpleDateFormat dateFormatter = new SimpleDateFormat("M月d日", Locale.CHINA);
		// Only the first room's stays, quantity and checkout are shown, and Rooms needs at least
		// one entry or get(0) throws.
		OrderRoomInfo room = orderInfo.Rooms.get(0);
		List<RoomStayItem> items = room.Stays;
		TableLayout table = (TableLayout) findViewById(R.id.order_detail);
		LayoutInflater inflater = getLayoutInflater();
		java.util.Iterator iterator = items.iterator();
		// Adds one table row for each stay, in list order; the loop ends when the iterator runs
		// out.
		do {
			if (!iterator.hasNext())
				break;
			RoomStayItem item = (RoomStayItem) iterator.next();
			TableRow orderRow = (TableRow) inflater.inflate(
					R.layout.book_room_row, null);
			TextView orderDate = (TextView) orderRow
					.findViewById(R.id.room_date);
			// If the date can't be parsed, the date cell keeps its layout text and the row is
			// still added.
			try {
				orderDate.setText(dateFormatter.format(inFormatter
						.parse(item.StayDate)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			TextView orderPrice = (TextView) orderRow
					.findViewById(R.id.room_price);
			// The cast to int drops the fraction, so a price of 299.9 shows as ￥299.
			orderPrice.setText((new StringBuilder("￥"))
					.append((int) item.Price).toString());
			TextView orderCount = (TextView) orderRow
					.findViewById(R.id.room_account);
			// Every row shows the room's quantity, not a per-night count.
			orderCount.setText((new StringBuilder("X")).append(room.Quantity)
					.toString());
			String orderBF = null;
			// BF values 0, 1 and 2 become 无, 单 and 双. For any other value orderBF stays null, and
			// String.valueOf turns it into the text "null" before 早.
			switch (item.BF) {
			case 0:
				orderBF = "无";
				break;
			case 1:
				orderBF = "单";
				break;
			case 2:
				orderBF = "双";
				break;
			}
			TextView orderBfInfo = (TextView) orderRow
					.findViewById(R.id.room_bf);
			orderBfInfo.setText((new StringBuilder())
					.append((new StringBuilder(String.valueOf(orderBF))).append("早").toString())
					.toString());
			table.addView(orderRow);
		} while (true);
		TextView totalPrice = (TextView) findViewById(R.id.order_detail_total_price);
		// The total is taken from orderInfo.Amount, cut to an int the same way, not summed from
		// the rows.
		totalPrice.setText((new StringBuilder("￥")).append(
				(int) orderInfo.Amount).toString());
		// Unlike the row dates, month and day are zero-padded here, and the 12:00 text is fixed in
		// the pattern.
		SimpleDateFormat deadlineFormatter = new SimpleDateFormat("MM月dd日 12:00以前", Locale.CHINA);
		TextView roomDeadline = (TextView) findViewById(R.id.order_detail_check_out);
		try {
			roomDeadline.setText(deadlineFormatter.format(inFormatter
					.parse(room.CheckOut)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TextView roomTitle = (TextView) findViewById(R.id.order_detail_room_title);
		roomTitle.setText(room.RoomTitle);
		TextView roomAmount = (TextView) findViewById(R.id.order_detail_room_amount);
		roomAmount.setText(new StringBuilder(String.valueOf(room.Quantity))
				.append("间").toString());
	}

	/**
	 * Returns without binding anything if the layout lacks any of the three views.
	 */
	final void bindGuestInfo() {
		TextView checkInPerson = (TextView) findViewById(R.id.order_detail_check_in_person);
		TextView contactPerson = (TextView) findViewById(R.id.order_detail_contact_person);
		TextView checkInPhone = (TextView) findViewById(R.id.order_detail_check_in_phone);
		if (checkInPerson == null || contactPerson == null
				|| checkInPhone == null)
			return;
		StringBuilder guestBuilder = new StringBuilder();
		int guestCount = 0;
		// Collects names from every room's guests, skipping null guests and null or empty names. A
		// comma goes only between names, so the guests A, an empty name and B give "A,B".
		for (int x = 0; x < orderInfo.Rooms.size(); x++) {
			List<GuestInfo> guests = orderInfo.Rooms.get(x).GuestInfos;
			for (int y = 0; y < guests.size(); y++) {
				if (guests.get(y) != null && guests.get(y).GuestName != null
						&& !guests.get(y).GuestName.isEmpty()) {
					if (guestCount > 0)
						guestBuilder.append(",");
					guestBuilder.append(guests.get(y).GuestName);
					guestCount++;
				}
			}

		}

		checkInPerson.setText(guestBuilder.toString());
		// A null contact name or mobile shows as empty text.
		String contactName = orderInfo.ContactName;
		if (contactName == null)
			contactName = "";
		String contactMobile = orderInfo.ContactMobile;
		if (contactMobile == null)
			contactMobile = "";
		contactPerson.setText(contactName);
		checkInPhone.setText(contactMobile);
	}

	/**
	 * When orderType is 0, the cancel panel is hidden. Otherwise it is shown only for state 0, and
	 * other states keep the layout's visibility. The pay panel and its listener are used only for
	 * states 21 and 25.
	 */
	final void bindActionButtons() {
		View cancelPanel = findViewById(R.id.btn_order_detail_cancel);
		if (orderType == 0)
			cancelPanel.setVisibility(View.GONE);
		else if (orderInfo.OrderStateId == 0)
			cancelPanel.setVisibility(View.VISIBLE);
		// The pay panel is hidden for every state except 21 and 25, so it never keeps the layout's
		// visibility.
		View payPanel = findViewById(R.id.order_detail_pay_panel);
		if (21 == orderInfo.OrderStateId || 25 == orderInfo.OrderStateId) {
			payPanel.findViewById(R.id.btn_order_detail_pay)
					.setOnClickListener(new OrderDetailPayClickListener(this));
			payPanel.setVisibility(View.VISIBLE);
		} else {
			payPanel.setVisibility(View.GONE);
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_activity);
		Intent intent = getIntent();
		// Extras are keyed "0" to "3": "0" is the order id, "1" the code text, "2" the status text
		// and "3" the order type. A missing int extra reads as 0.
		orderType = intent.getIntExtra("3", 0);
		orderId = intent.getIntExtra("0", 0);
		TextView orderCode = (TextView) findViewById(R.id.order_detail_code);
		orderCode.setText(intent.getStringExtra("1"));
		TextView statusView = (TextView) findViewById(R.id.order_detail_status);
		statusView.setText(intent.getStringExtra("2"));
		// Inflated once per creation with no parent.
		callDialogView = getLayoutInflater().inflate(
				R.layout.call_dialog, null);
		findViewById(R.id.btn_call).setOnClickListener(
				new OrderDetailPopupListener(this));
		findViewById(R.id.order_detail_terms).setOnClickListener(
				new TermsClickListener(this));
		findViewById(R.id.btn_order_detail_hotel_map).setOnClickListener(
				new OrderDetailMapClickListener(this));
		contentView = findViewById(R.id.content_loaded);
		loadingView = (ImageView) findViewById(R.id.content_loading);
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		startLoading();
	}

	public void onHotelCancelClick(View view) {
		// A normal order can't be cancelled, so the click does nothing, in line with the hidden
		// cancel panel.
		if (orderType == 0)
			return;
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingAnimation.stop();
		loadingView.post(new OrderDetailStartRunnable(this));
		new Thread(new CancelOrderRunnable(this)).start();
	}

	public void onHotelDetailClick(View view) {
		// Does nothing until the order has loaded; otherwise it passes the hotel id under "0" and
		// the name under "1".
		if (orderInfo != null) {
			Intent intent = new Intent(getApplicationContext(), HotelDetailViewActivity.class);
			intent.putExtra("0", orderInfo.Hotel.HotelId);
			intent.putExtra("1", orderInfo.Hotel.HotelName);
			startActivity(intent);
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Closes the call popup, when one is set, so it doesn't stay shown over a paused screen.
		if (callDialogWindow != null)
			callDialogWindow.dismiss();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
