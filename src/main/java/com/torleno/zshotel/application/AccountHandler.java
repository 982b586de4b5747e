/*
 * Applies account-summary results to the shared UserSession on the thread whose looper this
 * handler is bound to. AccountIndexTask posts a message with what 0 that carries the fetched
 * result. The handler copies the result's fields into UserSession only when the result reports
 * success, and it ignores every other message code.
 */
package com.torleno.zshotel.application;

import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.UserAccountModel.UserAccountIndexResult;

import java.lang.ref.WeakReference;

class AccountHandler extends Handler {
	/**
	 * Held weakly so that a pending message does not keep the application alive; if the
	 * application has been collected, the message is dropped unhandled.
	 */
	WeakReference<ZApplication> appRef;

	AccountHandler(final ZApplication app) {
		super();
		this.appRef = new WeakReference<ZApplication>(app);
	}

	@Override
	public void handleMessage(final Message msg) {
		final ZApplication application = this.appRef.get();
		if (application != null) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					UserAccountIndexResult indexResult = (UserAccountIndexResult) msg.obj;
					if (indexResult != null)
						if (indexResult.Successed) {
							UserSession session=	UserSession.getInstance(
									application.getApplicationContext());
							session.setModeOfPayment(indexResult.ModeOfPayment);
							session.setCreditLine((int) indexResult.CreditLine);
							session.setUsedCreditLine(indexResult.UsedCreditLine);
							session.setCanUseCreditAmount((int) indexResult.CanUseCreditAmount);
							session.setBalanceAmount((int) indexResult.BalanceAmount);
							session.setDisplayUserName(indexResult.DisplayName);
							session.setMobile(indexResult.Mobile);
							session.setTotalPoints(indexResult.TotalPoints);
							session.setTotalMembers(indexResult.TotalMembers);
							session.setMobile(indexResult.Mobile);
						}
				}
				break;
			default:
				break;
			}
		}
	}
}
