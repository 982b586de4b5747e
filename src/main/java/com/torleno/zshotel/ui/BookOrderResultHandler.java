/*
 * Handles the result of submitting a new booking. Message 0 carries a BookingNewOrderResult. A
 * success with orderType 1 shows commit result 0, and a success with an on-request room shows
 * result 2. Any other success builds a PayActivity intent from the order and replaces the booking
 * screen with it. A failure toasts the error message and hides the loading state.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.BookingModel.BookingNewOrderResult;
import com.torleno.zshotel.model.BookingModel.OrderInfo;
import com.torleno.zshotel.model.BookingModel.OrderRoomInfo;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class BookOrderResultHandler extends Handler {
	/**
	 * The weak reference lets the activity be collected after it closes. Messages that arrive
	 * after that are dropped by the null check in handleMessage.
	 */
	WeakReference<BookActivity> activityRef;
	
	BookOrderResultHandler(BookActivity activity) {
		this.activityRef = new WeakReference<BookActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		BookActivity activity = activityRef.get();
		if(activity == null) {
			return;
		}

		switch (msg.what) {
			case 0:
				if(msg.obj != null) {
					BookingNewOrderResult result = (BookingNewOrderResult)msg.obj;
					if (result != null && result.Successed) {
						if(activity.orderType == 1) {
							activity.hideLoading();
							activity.showCommitResult(0);
							break;
						}
						
						if (result.HasOnRequest) {
							activity.hideLoading();
							activity.showCommitResult(2);
							break;
						}
						
						OrderInfo orderInfo = result.OrderInfo;
						OrderRoomInfo roomInfo;
						// Check-in is read from the first room and check-out from the last one.
						// For example, with three rooms these are indexes 0 and 2, so Rooms must
						// not be empty.
						roomInfo = orderInfo.Rooms.get(0);
						Intent intent = new Intent(activity.getApplicationContext(), PayActivity.class);
						intent.putExtra("0", orderInfo.OrderId);
						intent.putExtra("1", orderInfo.OrderCode);
						intent.putExtra("2", orderInfo.Hotel.HotelName);
						intent.putExtra("3", roomInfo.RoomTitle);
						intent.putExtra("4", orderInfo.Amount);
						intent.putExtra("8", orderInfo.CancelText);

						int roomCount = orderInfo.Rooms.size();
						intent.putExtra("7", roomCount);
						
						// CheckIn and CheckOut are parsed as yyyy-MM-dd and reformatted to month
						// and day with a fixed time suffix. If parsing fails, that extra is left
						// out and the stack trace is printed.
						SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						
						SimpleDateFormat checkinFormat = new SimpleDateFormat("MM月dd日 9:00以后", Locale.CHINA);
						try {
							intent.putExtra("5", checkinFormat.format(inputDateFormat.parse(roomInfo.CheckIn)));
						} catch (ParseException e) {
							e.printStackTrace();
						}

						SimpleDateFormat checkoutFormat = new SimpleDateFormat("MM月dd日 12:00以前", Locale.CHINA);
						roomInfo = orderInfo.Rooms.get(roomCount - 1);
						try {
							intent.putExtra("6", checkoutFormat.format(inputDateFormat.parse(roomInfo.CheckOut)));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Finishing before starting the payment screen removes the booking screen
						// from the back stack, so Back from payment does not return to it.
						activity.finish();
						activity.startActivity(intent);
					} else {
						Toast.makeText(activity.getApplicationContext(), result.ErrorMessage, Toast.LENGTH_SHORT).show();
						activity.hideLoading();
					}
				}
				break;
		}
	}
}
