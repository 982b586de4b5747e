/*
 * Builds a new booking order request from a BookActivity's current inputs, submits it through
 * BookingRepository and posts the result back to the activity's submitHandler as message code 0.
 * Room, contact, date, invoice and guest data are read from activity fields and helpers at run
 * time, so they must be set before this runs. The order type picks the repository call: 1 for a
 * contract order, anything else for a normal one.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.BookingModel;
import com.torleno.zshotel.api.BookingRepository;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

class BookingSubmitRunnable implements Runnable {
    final BookActivity activity;

    BookingSubmitRunnable(BookActivity book) {
        activity = book;
    }

    @Override
    public void run() {
        // BookingNewOrderRequest is an inner class, so it is created through the shared
        // BookActivity.bookingModel instance.
        BookingModel.BookingNewOrderRequest request = BookActivity.bookingModel.new BookingNewOrderRequest();
        request.RoomId = activity.roomTypeId;
        request.StayRooms = activity.roomCount;
        request.BF = activity.breakfastType;

        String name = activity.contactName.getText().toString();
        String mobile = activity.contactMobile.getText().toString();
        request.ContactName = name;
        request.ContactMobile = mobile;
        // Without a request field, SpecialRequest stays unset.
        if (activity.requestText != null) {
            request.SpecialRequest = activity.requestText.getText().toString();
        }

        // Dates are sent as year-month-day hour:minute:second with a fixed locale, so the device
        // language does not change the text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        request.CheckIn = format.format(activity.checkInDate);
        request.ArriveAt = "";
        request.CheckOut = format.format(activity.checkOutDate);
        request.GateWayType = 1;
        BookingModel.CreditCardInfo card = BookActivity.bookingModel.new CreditCardInfo();
        card.ExpiredOnMonth = 6;
        card.ExpiredOnYear = 2014;
        card.OwnerName = "ZSHTest";
        card.SecurityCode = "612";
        card.SocialId = "420107187709112345";
        request.CreditCardInfo = card;
        request.InvoiceInfo = activity.buildInvoiceInfo();
        List<BookingModel.GuestInfo> guestInfos = activity.collectGuestInfos();
        int count = guestInfos.size();
        // Copies at most four guests into the numbered fields: with three guests, GuestInfo to
        // GuestInfo3 are set and GuestInfo4 stays unset; a fifth or later entry matches no case
        // and is dropped.
        for (int i=0; i<count; ++i) {
            switch (i) {
                case 0:
                    request.GuestInfo = guestInfos.get(0);
                    break;
                case 1:
                    request.GuestInfo2 = guestInfos.get(1);
                    break;
                case 2:
                    request.GuestInfo3 = guestInfos.get(2);
                    break;
                case 3:
                    request.GuestInfo4 = guestInfos.get(3);
                    break;
            }
        }

        BookingModel.BookingNewOrderResult result = null;
        if (activity.orderType == 1) {
            result = BookingRepository.createContractOrder(request, activity.getApplicationContext());
        }
        else
            result = BookingRepository.createNewOrder(request, activity.getApplicationContext());
        // The result travels in msg.obj and is handled on submitHandler's thread.
        Message msg = activity.submitHandler.obtainMessage(0);
        msg.obj = result;
        msg.sendToTarget();
    }
}
