/*
 * Receives results posted from other threads and applies them to an AccountFragment on this
 * handler's thread, choosing the action by msg.what. Code 1 stores account figures in the shared
 * UserSession and refreshes the fragment. Code 2 reports the outcome of an app update check with a
 * toast or an update dialog. Code 3 saves the invitation URL the fragment shares. The fragment is
 * held only through a weak reference, and each branch that needs a Context checks getActivity()
 * first, so messages arriving after the fragment is collected or detached are dropped instead of
 * crashing.
 */
package com.torleno.zshotel.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.UpdateInfo;
import com.torleno.zshotel.model.UserAccountModel;
import com.torleno.zshotel.api.UpdateChecker;
import com.torleno.zshotel.api.UserSession;

import java.lang.ref.WeakReference;

class AccountFragmentHandler extends Handler {
    /**
     * Weak so that a queued message does not keep a destroyed fragment in memory; get() returns
     * null once it has been collected, and the message is then ignored whatever its code.
     */
    WeakReference<AccountFragment> fragmentRef;
    AccountFragmentHandler(AccountFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }
    @Override
    public void handleMessage(Message msg) {
        AccountFragment fragment = fragmentRef.get();
        if(fragment == null)
            return;
        switch (msg.what) {
            case 1: {
                // update user data for user center.
                if(msg.obj != null) {
                    // For code 1, msg.obj must be a UserAccountIndexResult; any other type throws
                    // ClassCastException here.
                    UserAccountModel.UserAccountIndexResult result = (UserAccountModel.UserAccountIndexResult) msg.obj;
                    if (result != null && result.Successed) {
                        // The session and fragment are only touched while the fragment is
                        // attached; otherwise even a successful result is discarded.
                        if (fragment.getActivity() != null) {
                            UserSession userSession = UserSession.getInstance(fragment.getActivity().getApplicationContext());
                            userSession.setModeOfPayment(result.ModeOfPayment);
                            // CreditLine, CanUseCreditAmount and BalanceAmount pass through int
                            // casts before storage, while UsedCreditLine, TotalPoints and
                            // TotalMembers are passed unchanged.
                            userSession.setCreditLine((int) result.CreditLine);
                            userSession.setUsedCreditLine(result.UsedCreditLine);
                            userSession.setCanUseCreditAmount((int) result.CanUseCreditAmount);
                            userSession.setBalanceAmount((int) result.BalanceAmount);
                            userSession.setDisplayUserName(result.DisplayName);
                            userSession.setMobile(result.Mobile);
                            userSession.setTotalPoints(result.TotalPoints);
                            userSession.setTotalMembers(result.TotalMembers);

                            // Called only after every session field is set, so any session read
                            // during the refresh sees the new values.
                            fragment.updateAccountInfo();
                        }
                    }
                }
                break;
            }
            case 2:
                // update APK of the app.
                UpdateInfo info = (UpdateInfo) msg.obj;
                // A null payload becomes a failed result with a fixed error message, so the user
                // still gets a toast.
                if (info == null) {
                    info = new UpdateInfo();
                    info.Successed = false;
                    info.ErrorMessage = "发生错误";
                }

                if (fragment.getActivity() != null) {
                    boolean popupChoose = false;
                    String message = null;
                    // On success the message defaults to the "already newest" text and is replaced
                    // only if the checker reports an update.
                    if (info.Successed) {
                        // the request is handled successfully.
                        message = fragment.getActivity().getString(R.string.personal_center_others_update_result_newest);
                        if (UpdateChecker.getInstance(fragment.getActivity()).isUpdateAvailable())
                            popupChoose = true;
                    } else {
                        // error when requesting for data.
                        message = info.ErrorMessage;
                    }

                    // Example: success with an update shows the dialog; success without one shows
                    // the "newest" toast; failure shows ErrorMessage as a toast, skipped when that
                    // message is null or empty.
                    if (popupChoose) {
                        // there is a newer version.
                        message = fragment.getActivity().getString(R.string.personal_center_others_update_result_found);
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setMessage(message);
                        builder.setPositiveButton(R.string.personal_center_others_update_result_btn_update,
                            new OnUpdateConfirmListener(this));
                        builder.setNegativeButton(R.string.personal_center_others_update_result_btn_cancel,
                            new OnUpdateCancelListener(this));
                        builder.setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // hasn't a newer version, just prompt the user.
                        if (message != null && !message.isEmpty()) {
                            Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(),
                                message, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
                break;
            case 3: {
                // query user's invitation URL and update data.
                String message = null;
                if (msg.obj != null) {
                    UserAccountModel.GetInviteUrlResult result = (UserAccountModel.GetInviteUrlResult) msg.obj;
                    if (result != null) {
                        if (result.Successed) {
                            // Only a successful result changes shareText; a failed one leaves the
                            // previous URL in place.
                            fragment.shareText = result.Url;
                        }
                        else
                            message = result.ErrorMessage;
                    }
                }

                // A toast appears only for a failed result with a non-null ErrorMessage while the
                // fragment is attached; success shows nothing.
                if (message != null && fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(),
                        message, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            }
            default:
                break;
        }
    }
}
