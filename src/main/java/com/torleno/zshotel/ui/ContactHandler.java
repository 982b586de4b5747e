/*
 * Applies background contact results on the handler's looper, keyed by msg.what: 0 comes from the
 * list loader, 1 from the create task and 2 from the delete task. Each case toasts a fixed or
 * result-supplied text and updates the activity's list, adapter or add form. The activity is held
 * weakly, and messages that arrive after it is gone are dropped.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.ContactModel.ContactItemCreateResult;
import com.torleno.zshotel.model.ContactModel.ContactItemDeleteResult;
import com.torleno.zshotel.model.ContactModel.ContactItemModel;
import com.torleno.zshotel.model.ContactModel.ContactsListResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ContactHandler extends Handler {
	WeakReference<ContactActivity> activityRef;

	ContactHandler(ContactActivity activity) {
		this.activityRef = new WeakReference<ContactActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ContactActivity activity = this.activityRef.get();
		if (activity != null) {
			String errorMessage = null;

			switch (msg.what) {
			case 0:
				// 读取通信录列表

				if (msg.obj != null) {
					ContactsListResult result = (ContactsListResult) msg.obj;
					if (result != null && result.Successed) {
						List<ContactItemModel> items = result.Data;
						if (items == null) {
							items = new ArrayList<ContactItemModel>();
						}

						// Entries are appended rather than replacing existing ones; a null Data
						// list becomes empty, so addAll still works and the loading view is still
						// swapped out.
						activity.contactItems.addAll(items);

						activity.contactAdapter.notifyDataSetChanged();

						activity.showContent();
					} else {
						errorMessage = result.ErrorMessage;
					}
				} else {
					errorMessage = "发生错误";
				}

				if (errorMessage != null) {
					Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				boolean operationSuccessed = false;
				String msgText = null;
				if (msg.obj != null) {
					ContactItemCreateResult result = (ContactItemCreateResult) msg.obj;

					if (result != null && result.Successed) {
						msgText = "添加成功";
						operationSuccessed = true;
					} else {
						msgText = result.ErrorMessage;
					}

				} else {
					msgText = "发生错误";
				}

				Toast.makeText(activity.getApplicationContext(), msgText, Toast.LENGTH_SHORT).show();

				if (!operationSuccessed) {
					// 如果操作失败，应该打开编辑窗口让用户继续完善和修复
					activity.setAddViewVisible(true);
				} else {
					// On success the list is loaded again rather than the new contact being
					// inserted locally.
					activity.reloadContacts();
				}

				break;
			case 2:
				// 删除一条联系人的操作完成消息
				String errorInfo = null;

				if (msg.obj != null) {
					ContactItemDeleteResult result = (ContactItemDeleteResult) msg.obj;
					if (result != null && result.Successed) {
						// The row is removed only when a selection is recorded; resetting it to -1
						// afterwards means a second delete reply removes nothing.
						if (activity.contactList != null && activity.contactAdapter != null
								&& activity.selectedPosition != -1) {
							activity.contactItems.remove(activity.selectedPosition);
							activity.selectedPosition = -1;

							activity.contactAdapter.notifyDataSetChanged();
						}

						errorInfo = "删除成功";
					} else {
						errorInfo = result.ErrorMessage;
					}

				} else {
					errorInfo = "发生错误";
				}

				Toast.makeText(activity.getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

}
