package com.torleno.zshotel.model;

public class UmpayModel$UmpayDebitRequest extends BaseRequest {
    public String cardHolder;
    public String cardId;
    public String format;
    public String gateId;
    public String identityCode;
    public String identityType;
    final UmpayModel model;
    public int id;

    public UmpayModel$UmpayDebitRequest(UmpayModel model1) {
        super();
        model = model1;
        // Every string starts empty rather than null, and format starts as json, the same as the
        // credit request.
        id = 0;

        gateId = "";
        cardId = "";
        identityType = "";
        identityCode = "";
        cardHolder = "";
        this.format = "json";

    }
}
