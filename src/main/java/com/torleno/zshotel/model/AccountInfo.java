/*
 * An ORMLite table row holding the logged-on user's state: login flag, user id, client key, names,
 * company, mobile, a stored cookie string, points, members, payment mode, balance and credit
 * amounts. The database generates id, and every other field is a plain public column that callers
 * read and write directly.
 */
package com.torleno.zshotel.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-on user as UserSession keeps it.
 */
@DatabaseTable(tableName = "AccountInfo")
public class AccountInfo {
	/**
	 * Assigned by the database on insert.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public boolean mIsLogon;
	@DatabaseField
	public int mUserId;
	@DatabaseField
	public String mClientKey;
	@DatabaseField
	public String mDisplayUserName;
	/**
	 * Starts empty, never null: callers compare it with equals.
	 */
	@DatabaseField
	public String mRoleName = "";
	@DatabaseField
	public String mCompanyName;
	@DatabaseField
	public String mMobile;
	@DatabaseField
	public String mStrCookie1;
	@DatabaseField
	public int TotalPoints;
	@DatabaseField
	public int TotalMembers;
	@DatabaseField
	public int mModeOfPayment;
	@DatabaseField
	public int BalanceAmount;
	@DatabaseField
	public int mCreditLine;
	@DatabaseField
	public int mUsedCreditLine;
	@DatabaseField
	public int CanUseCreditAmount;
}
