package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.AccountInfo;

/**
 * Holds the signed-in account's fields for the whole process. Accessors lock on the static lock
 * and return a default when accountInfo is null.
 */
public class UserSession {

	private static UserSession instance = null;
	private static Object lock = new Object();

	// 用户信息
	private AccountInfo accountInfo;

	// 私有构造函数
	private UserSession() {
		accountInfo = null;
	}

	// 获取 UserSession 实例
	public synchronized static UserSession getInstance(Context context) {

		// With a null context no instance is created and null is returned, so the first call needs
		// a context. The context itself is not kept.
		if (instance == null) {

			if (context != null) {

				// 创建一个实例
				instance = new UserSession();

				// 创建一个 AccountInfo 实例
				instance.accountInfo = new AccountInfo();
			}
		}

		return instance;
	}

	// 如果用户还没有登录，则清除用户编号和显示名
	public synchronized void clearIfLoggedOut() {
		// Every setter ends here, so while logged out the user id is forced to 0 and the display
		// name to null, even straight after being set.
		if (!accountInfo.mIsLogon) {
			accountInfo.mUserId = 0;
			accountInfo.mDisplayUserName = null;
		}
	}

	// mIsLogon
	public void setLogon(boolean mIsLogon) {
		// Call setLogon(true) before setUserId and setDisplayUserName; values set while logged out
		// are cleared at once. The lock is taken before this object's monitor, inside
		// clearIfLoggedOut.
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mIsLogon = mIsLogon;
				clearIfLoggedOut();

				// 清除缓存
				SalesIndexCache.getInstance().clearCache();
				ContractsRepository.getInstance().clearCache();
			}
		}
	}

	public boolean isLogon() {
		synchronized (lock) {
			return accountInfo != null ? accountInfo.mIsLogon : false;
		}
	}

	// mUserId
	public void setUserId(int mUserId) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mUserId = mUserId;
				clearIfLoggedOut();
			}
		}
	}

	public int getUserId() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.mUserId : 0;
		}
	}

	// mClientKey
	public void setClientKey(String mClientKey) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mClientKey = mClientKey;
				clearIfLoggedOut();
			}
		}
	}

	public String getClientKey() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.mClientKey : null;
		}
	}

	// mDisplayUserName
	public void setDisplayUserName(String mDisplayUserName) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mDisplayUserName = mDisplayUserName;
				clearIfLoggedOut();
			}
		}
	}

	public String getDisplayUserName() {

		synchronized (lock) {

			return accountInfo != null ? accountInfo.mDisplayUserName : null;
		}
	}

	// mRoleName
	public void setRoleName(String mRoleName) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mRoleName = mRoleName;
				clearIfLoggedOut();
			}
		}
	}

	public String getRoleName() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.mRoleName : null;
		}
	}

	// mCompanyName
	public void setCompanyName(String mCompanyName) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mCompanyName = mCompanyName;
				clearIfLoggedOut();
			}
		}
	}

	public String getCompanyName() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.mCompanyName : null;
		}
	}

	// mTotalPoints
	public void setTotalPoints(int mTotalPoints) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.TotalPoints = mTotalPoints;
				clearIfLoggedOut();
			}
		}
	}

	public int getTotalPoints() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.TotalPoints : 0;
		}
	}

	// mTotalMembers
	public void setTotalMembers(int mTotalMembers) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.TotalMembers = mTotalMembers;
				clearIfLoggedOut();
			}
		}
	}

	public int getTotalMembers() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.TotalMembers : 0;
		}
	}

	// mModeOfPayment
	public void setModeOfPayment(int mModeOfPayment) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mModeOfPayment = mModeOfPayment;
				clearIfLoggedOut();
			}
		}
	}

	public int getModeOfPayment() {

		synchronized (lock) {
			// No session reads as -1 here, whereas the other int getters return 0.
			return accountInfo != null ? accountInfo.mModeOfPayment : -1;
		}
	}

	// mBalanceAmount
	public void setBalanceAmount(int mBalanceAmount) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.BalanceAmount = mBalanceAmount;
				clearIfLoggedOut();
			}
		}
	}

	public int getBalanceAmount() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.BalanceAmount : 0;
		}
	}

	// mCreditLine
	public void setCreditLine(int mCreditLine) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mCreditLine = mCreditLine;
				clearIfLoggedOut();
			}
		}
	}

	// mUsedCreditLine
	public void setUsedCreditLine(int mUsedCreditLine) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mUsedCreditLine = mUsedCreditLine;
				clearIfLoggedOut();
			}
		}
	}

	// mCanUseCreditAmount
	public void setCanUseCreditAmount(int mCanUseCreditAmount) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.CanUseCreditAmount = mCanUseCreditAmount;
				clearIfLoggedOut();
			}
		}
	}

	public int getCanUseCreditAmount() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.CanUseCreditAmount : 0;
		}
	}

	// mMobile
	public void setMobile(String mMobile) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mMobile = mMobile;
				clearIfLoggedOut();
			}
		}
	}

	public String getMobile() {

		synchronized (lock) {
			return accountInfo != null ? accountInfo.mMobile : null;
		}
	}

	// mStrCookie1
	public void setCookie(String mStrCookie1) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mStrCookie1 = mStrCookie1;
				clearIfLoggedOut();
			}
		}
	}

}
