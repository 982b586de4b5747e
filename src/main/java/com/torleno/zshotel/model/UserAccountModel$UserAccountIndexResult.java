package com.torleno.zshotel.model;

// response
public class UserAccountModel$UserAccountIndexResult extends BaseResult {
    public String AvatarUrl;
    public String DisplayName;
    public double BalanceAmount;
    public String Mobile;
    /**
     * The Total counters are plain ints and read 0 until assigned.
     */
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
    /**
     * CreditLine and CanUseCreditAmount are double, but UsedCreditLine is int; arithmetic across
     * them promotes to double.
     */
    public double CreditLine;
    public int UsedCreditLine;
    public double CanUseCreditAmount;
    public int TotalPoints;
    final UserAccountModel model;

    public UserAccountModel$UserAccountIndexResult(UserAccountModel model1) {
        super();
        model = model1;
    }
}
