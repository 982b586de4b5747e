/*
 * Applies background results for the credit card list on the main thread. What 0 appends a loaded
 * list of cards, what 1 reports an add, and what 2 removes the selected card after a delete. Each
 * case casts msg.obj to its own result type. A null obj shows the fixed fallback toast, and a
 * failed result toasts its ErrorMessage. The activity is held weakly, so messages that arrive
 * after it has been collected are dropped.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.CreditCardModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class CreditCardHandler extends Handler {
    WeakReference<CreditcardActivity> activityRef;

    CreditCardHandler(CreditcardActivity activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CreditcardActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 0: {
                    String errorText = null;
                    if (msg.obj != null) {
                        CreditCardModel.CreditCardItemListResult result = (CreditCardModel.CreditCardItemListResult) msg.obj;
                        if (result != null && result.Successed) {
                            List<CreditCardModel.CreditCardItemModel> items = result.Data;
                            // A successful result with no Data counts as an empty list, so the
                            // adapter refresh and showContent still run.
                            if (items == null) {
                                items = new ArrayList<>();
                            }

                            // addAll appends without clearing cardItems, so a second what 0 adds
                            // its items after those already listed.
                            activity.cardItems.addAll(items);
                            activity.cardAdapter.notifyDataSetChanged();
                            activity.showContent();
                        } else {
                            errorText = result.ErrorMessage;
                        }
                    } else {
                        errorText = "发生错误";
                    }

                    // Only failures toast in this case; a successful load shows the content
                    // without a message.
                    if (errorText != null) {
                        Toast.makeText(activity.getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 1: {
                    boolean added = false;
                    String toastText;
                    if (msg.obj != null) {
                        CreditCardModel.CreditCardItemCreateResult result = (CreditCardModel.CreditCardItemCreateResult) msg.obj;
                        if (result != null && result.Successed) {
                            toastText = "添加成功";
                            added = true;
                        } else {
                            toastText = result.ErrorMessage;
                        }
                    } else {
                        toastText = "发生错误";
                    }

                    Toast.makeText(activity.getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
                    // A failed add makes the add view visible again; a successful add reloads the
                    // card list through the activity.
                    if (!added) {
                        activity.setAddViewVisible(true);
                    } else {
                        activity.reloadCards();
                    }
                    break;
                }
                case 2: {
                    String toastText = null;
                    if (msg.obj != null) {
                        CreditCardModel.CreditCardItemDeleteResult result = (CreditCardModel.CreditCardItemDeleteResult) msg.obj;
                        if (result != null && result.Successed) {
                            // The removal needs the list view, the adapter and a selection;
                            // selectedPosition -1 means nothing is selected.
                            if (activity.cardList != null && activity.cardAdapter != null && activity.selectedPosition != -1) {
                                activity.cardItems.remove(activity.selectedPosition);
                                // The selection is reset after removal, so a later delete result
                                // can't remove whatever item now sits at the old index.
                                activity.selectedPosition = -1;
                                activity.cardAdapter.notifyDataSetChanged();
                            }

                            toastText = "删除成功";
                        } else {
                            toastText = result.ErrorMessage;
                        }
                    } else {
                        toastText = "发生错误";
                    }

                    Toast.makeText(activity.getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

    }
}
