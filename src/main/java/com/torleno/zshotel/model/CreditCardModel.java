/*
 * Saved-card shapes: one card with owner, bank, number, security code, ID, mobile and expiry month
 * and year; a list reply; and create and delete replies.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class CreditCardModel {

	public class CreditCardItemModel {
		public int Id;
		public String OwnerName;
		public String Bank;
		public String CardNumber;
		public String SecuitityCode;
		public String SocialId;
		public String Mobile;
		public int ExpiredOnMonth;
		public int ExpiredOnYear;
	}

	public class CreditCardItemListResult extends BaseResult {
		public List<CreditCardItemModel> Data;
	}

	public class CreditCardItemCreateResult extends BaseResult {
	}

	public class CreditCardItemDeleteResult extends BaseResult {
	}
}
