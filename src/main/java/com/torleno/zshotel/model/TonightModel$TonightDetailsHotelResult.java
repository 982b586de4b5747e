package com.torleno.zshotel.model;

import java.text.DateFormat;
import java.util.List;

public class TonightModel$TonightDetailsHotelResult extends BaseResult {
    public String City;
    public String CancelText;
    /**
     * These flags pair with GetPoints and UsePointsLimit below. The booleans default to false and
     * the ints to 0.
     */
    public boolean CanGetPoints;
    public boolean CanUsePoints;
    public DateFormat DefaultCheckInDate;
    public DateFormat DefaultCheckOutDate;
    public List<String> Description;
    public String DiscountDisplayText;
    public float DiscountRate;
    public int GetPoints;
    public int HotelId;
    public String HotelName;
    public List<String> ImageUrls;
    /**
     * OutOfSalesLimitText goes with this flag; they start as false and null.
     */
    public boolean IsOutOfSalesLimit;
    public String OutOfSalesLimitText;
    public float Price;
    public int RoomCategoryId;
    public int RoomId;
    public List<String> Tags;
    public String Title;
    public int UsePointsLimit;
    final TonightModel model;

    public TonightModel$TonightDetailsHotelResult(TonightModel model1) {
        super();
        model = model1;
    }
}
