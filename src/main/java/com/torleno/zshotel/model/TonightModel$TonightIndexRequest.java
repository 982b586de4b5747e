package com.torleno.zshotel.model;

public class TonightModel$TonightIndexRequest extends BaseRequest {
    public String City;
    public int DistanceLimit;
    /**
     * Coordinates here are float, unlike the double used by the SearchModel requests.
     */
    public float Latitude;
    public int Limit;
    public float Longitude;
    public int PageIndex;
    public int UserId;
    final TonightModel model;

    public TonightModel$TonightIndexRequest(TonightModel model1) {
        super();
        model = model1;
    }
}
