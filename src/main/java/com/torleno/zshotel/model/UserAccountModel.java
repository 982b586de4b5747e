/*
 * Holds the result types for the invite URL, the account index and the avatar, plus an avatar
 * request that has no fields of its own. All of them are inner classes with public fields and no
 * methods.
 */
package com.torleno.zshotel.model;

public class UserAccountModel {

	// response
	public class GetInviteUrlResult extends BaseResult {
	    public String Url;
	}

	// response
	public class UserAccountIndexResult extends BaseResult {
	    public String AvatarUrl;
	    public String DisplayName;
	    public double BalanceAmount;
	    public String Mobile;
	    public int TotalOrders;
	    public int TotalCoupons;
	    public int TotalCreditCards;
	    public int TotalInvoiceInfos;
	    public int TotalUserGuests;
	    public int TotalStayedHotels;
	    public int TotalFavourites;
	    public int TotalActivities;
	    public int TotalMembers;
	    public int ModeOfPayment;
	    public double CreditLine;
	    /**
	     * UsedCreditLine is an int, while CreditLine and CanUseCreditAmount are double.
	     */
	    public int UsedCreditLine;
	    public double CanUseCreditAmount;
	    public int TotalPoints;
	}

	public class UserAccountSetAvatarRequest extends BaseRequest {
	}

	public class UserAccountSetAvatarResult extends BaseResult {
	    public String AvatarUrl;
	}
}
