/*
 * Holds a credit and a debit card request type and an empty credit result type. Both constructors
 * set every String field to "" except format, which is set to "json", so a freshly built request
 * has no null fields.
 */
package com.torleno.zshotel.model;

public class UmpayModel {

	public class UmpayCreditRequest extends BaseRequest {
	    public String cardId;
	    public String cvv2;
	    public String format;
	    public int id;
	    public String validDate;

	    /**
	     * id starts at 0 and the card fields start as empty strings until the caller fills them.
	     */
	    public UmpayCreditRequest() {
	        super();
	        id = 0;
	        cardId = "";
	        validDate = "";
	        cvv2 = "";
	        format = "json";
	    }
	}

	public class UmpayCreditResult extends BaseResult {
	}

	public class UmpayDebitRequest extends BaseRequest {
	    public String cardHolder;
	    public String cardId;
	    public String format;
	    public String gateId;
	    public String identityCode;
	    public String identityType;
	    public int id;

	    public UmpayDebitRequest() {
	        super();
	        id = 0;

	        gateId = "";
	        cardId = "";
	        identityType = "";
	        identityCode = "";
	        cardHolder = "";
	        this.format = "json";

	    }
	}
}
