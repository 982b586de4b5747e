/*
 * Applies account results for the profile editor on the main thread. What 0 fills the name,
 * mobile, email and gender controls from the loaded info. What 1 closes the editor after a
 * successful save. On a failure, toastText is set to the result's ErrorMessage, or to the fixed
 * fallback when no result came. A single toast after the switch covers both cases. The activity is
 * held weakly, and messages are dropped once it is gone.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.ChangeAccountInfoResult;

import java.lang.ref.WeakReference;

class EditSelfInfoHandler extends Handler {
    WeakReference<EditSelfInfoActivity> activityRef;

    EditSelfInfoHandler(EditSelfInfoActivity editActivity) {
        super();
        activityRef = new WeakReference<>(editActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        EditSelfInfoActivity activity = activityRef.get();
        if (activity != null) {
            String toastText = null;
            ChangeAccountInfoResult result;
            switch (msg.what) {
                case 0: {
                    if (msg.obj != null) {
                        result = (ChangeAccountInfoResult) msg.obj;
                        if (result != null && result.Successed) {
                            // Each field is written only when its value is non-null, so a missing
                            // value keeps whatever the field already showed.
                            if (result.RealName != null) {
                                activity.realNameField.setText(result.RealName.toString());
                            }

                            if (result.Mobile != null) {
                                activity.mobileField.setText(result.Mobile.toString());
                            }

                            if (result.Email != null) {
                                activity.emailField.setText(result.Email.toString());
                            }

                            String sex = null;
                            if (result.Sex != null) {
                                sex = result.Sex.toString();
                            }

                            // Sex is compared with the localized male and female labels. A value
                            // equal to the male string checks maleRadio, while null or any other
                            // text selects the unspecified option and its label.
                            if (sex != null && sex.equals(activity.getString(R.string.personal_center_myinfo_gender_male))) {
                                activity.genderLabel.setText(sex);
                                // Each branch sets all three radios, so exactly one of them ends
                                // up checked.
                                activity.maleRadio.setChecked(true);
                                activity.femaleRadio.setChecked(false);
                                activity.unspecifiedRadio.setChecked(false);
                            } else if (sex != null && sex.equals(activity.getString(R.string.personal_center_myinfo_gender_female))) {
                                activity.genderLabel.setText(sex);
                                activity.maleRadio.setChecked(false);
                                activity.femaleRadio.setChecked(true);
                                activity.unspecifiedRadio.setChecked(false);
                            } else {
                                activity.genderLabel.setText(activity.getString(R.string.personal_center_myinfo_gender_null));
                                activity.maleRadio.setChecked(false);
                                activity.femaleRadio.setChecked(false);
                                activity.unspecifiedRadio.setChecked(true);
                            }

                            // Content is shown only after a successful load; on a failure only the
                            // toast appears.
                            activity.showContent();
                        } else {
                            toastText = result.ErrorMessage;
                        }
                    } else {
                        toastText = "发生错误";
                    }
                    break;
                }
                // This case has no break, but it is the last one, so control leaves the switch and
                // reaches the shared toast.
                case 1: {
                    if (msg.obj != null) {
                        result = (ChangeAccountInfoResult) msg.obj;
                        if (result != null && result.Successed) {
                            // A successful save finishes the editor and leaves toastText null, so
                            // no toast is shown.
                            activity.finish();
                        } else {
                            toastText = result.ErrorMessage;
                        }
                    } else {
                        toastText = "发生错误";
                    }
                }
            }

            if (toastText != null) {
                Toast.makeText(activity.getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
