/*
 * Holds the signed-in user's account details as one shared AccountInfo, reached through
 * synchronized getters and setters. When no account info exists, getters return 0, null, false, or
 * -1 for payment mode. Every setter ends by calling clearIfLoggedOut, so while the session is
 * marked logged out the user id and display name are reset. setLogon also clears the sales index
 * and contracts caches.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.AccountInfo;

public class UserSession {

	private static UserSession instance = null;
	/**
	 * Guards each getter and setter; getInstance locks the class and clearIfLoggedOut the
	 * instance, so these three use different monitors.
	 */
	private static Object lock = new Object();

	// 用户信息
	private AccountInfo accountInfo;

	// 私有构造函数
	private UserSession() {
		accountInfo = null;
	}

	// 获取 UserSession 实例
	public synchronized static UserSession getInstance(Context context) {

		// With no instance yet and a null context this returns null, so the first call must pass a
		// context; once the instance exists, later calls return it even when passed null.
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
		// Only the user id and display name are reset; the client key, role, company and other
		// fields survive while logged out.
		if (!accountInfo.mIsLogon) {
			accountInfo.mUserId = 0;
			accountInfo.mDisplayUserName = null;
		}
	}

	// mIsLogon
	public void setLogon(boolean isLogon) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mIsLogon = isLogon;
				// Order matters: call setLogon(true) before setting the user id or display name,
				// because any setter run while logged out resets them. Both caches are cleared on
				// every call, whether logging in or out.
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
	public void setUserId(int userId) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mUserId = userId;
				// For example, with mIsLogon false, setUserId(42) stores 42 and clearIfLoggedOut
				// immediately sets it back to 0.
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
	public void setClientKey(String clientKey) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mClientKey = clientKey;
				// A client key set while logged out is kept, because clearIfLoggedOut leaves it
				// alone.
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
	public void setDisplayUserName(String displayUserName) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mDisplayUserName = displayUserName;
				// A display name set while logged out is cleared to null at once.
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
	public void setRoleName(String roleName) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mRoleName = roleName;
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
	public void setCompanyName(String companyName) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mCompanyName = companyName;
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
	public void setTotalPoints(int totalPoints) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.TotalPoints = totalPoints;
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
	public void setTotalMembers(int totalMembers) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.TotalMembers = totalMembers;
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
	public void setModeOfPayment(int modeOfPayment) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mModeOfPayment = modeOfPayment;
				clearIfLoggedOut();
			}
		}
	}

	public int getModeOfPayment() {

		synchronized (lock) {
			// With no account info this returns -1 rather than 0, unlike the other int getters.
			return accountInfo != null ? accountInfo.mModeOfPayment : -1;
		}
	}

	// mBalanceAmount
	public void setBalanceAmount(int balanceAmount) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.BalanceAmount = balanceAmount;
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
	public void setCreditLine(int creditLine) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mCreditLine = creditLine;
				clearIfLoggedOut();
			}
		}
	}

	// mUsedCreditLine
	public void setUsedCreditLine(int usedCreditLine) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mUsedCreditLine = usedCreditLine;
				clearIfLoggedOut();
			}
		}
	}

	// mCanUseCreditAmount
	public void setCanUseCreditAmount(int canUseCreditAmount) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.CanUseCreditAmount = canUseCreditAmount;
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
	public void setMobile(String mobile) {
		synchronized (lock) {
			if (accountInfo != null) {
				accountInfo.mMobile = mobile;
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
	public void setCookie(String cookie) {
		synchronized (lock) {
			if (accountInfo != null) {
				// The cookie is stored as mStrCookie1 and, like the client key, survives the
				// logged-out reset.
				accountInfo.mStrCookie1 = cookie;
				clearIfLoggedOut();
			}
		}
	}

}
