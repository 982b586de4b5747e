package com.torleno.zshotel.model;

public class UmpayModel$UmpayCreditRequest extends BaseRequest {
    public String cardId;
    public String cvv2;
    public String format;
    public int id;
    public String validDate;
    final UmpayModel model;

    public UmpayModel$UmpayCreditRequest(UmpayModel model1) {
        super();
        model = model1;
        // Every string starts empty rather than null, and format starts as json.
        id = 0;
        cardId = "";
        validDate = "";
        cvv2 = "";
        format = "json";
    }
}
