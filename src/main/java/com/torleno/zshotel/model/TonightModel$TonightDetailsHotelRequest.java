package com.torleno.zshotel.model;

/**
 * Both ids are ints and read 0 until they are assigned.
 */
public class TonightModel$TonightDetailsHotelRequest extends BaseRequest {
    public int UserId;
    public int id;
    final TonightModel model;

    public TonightModel$TonightDetailsHotelRequest(TonightModel model1) {
        super();
        model = model1;
    }
}
