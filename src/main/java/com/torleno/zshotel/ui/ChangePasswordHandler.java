/*
 * Takes the password-change reply on the handler's looper and acts on it. On success it shows a
 * fixed confirmation and finishes the activity. On failure it shows the result's error text and
 * leaves the form open. Only message code 0 is handled.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.ChangePasswordResult;

import java.lang.ref.WeakReference;

class ChangePasswordHandler extends Handler {
	
	/**
	 * Held weakly so a pending reply does not keep a finished activity alive; once the reference
	 * is cleared, the message is dropped.
	 */
	private WeakReference<ChangePasswordActivity> activityRef;

	ChangePasswordHandler(ChangePasswordActivity activity) {
		this.activityRef = new WeakReference<ChangePasswordActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ChangePasswordActivity activity = this.activityRef.get();
		if (activity == null) {
			return;
		}

		switch (msg.what) {
		case 0: {
				String msgText = "发生错误";
				boolean successed = false;
				if(msg.obj != null) {
					ChangePasswordResult result = (ChangePasswordResult)msg.obj;
					if(result != null) {
						if(result.Successed) {
							successed = true;
							msgText = "密码修改成功";												
						} else {
							msgText = result.ErrorMessage;
						}
					}
												
					//提示结果
					if(msgText != null) {
						Toast.makeText(activity.getApplicationContext(), msgText, Toast.LENGTH_SHORT).show();
					}
				}
												
				if(successed) {
					//如果返回成功，则关闭窗口
					activity.finish();
				}
			}
			break;
		default:
			break;
		}
	}
}
