/*
 * When the unspecified option becomes checked, this listener unchecks the male and female options
 * and shows the unspecified gender label, which keeps the three radios exclusive.
 */
package com.torleno.zshotel.ui;

import android.widget.CompoundButton;

import com.torleno.zshotel.R;

class EditSelfInfoNullGenderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditSelfInfoActivity editActivity;

    EditSelfInfoNullGenderCheckListener(EditSelfInfoActivity editSelfInfoActivity) {
        super();
        editActivity = editSelfInfoActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A false value does nothing, and false also arrives when another option's listener
        // unchecks this one.
        if (isChecked) {
            editActivity.maleRadio.setChecked(false);
            editActivity.femaleRadio.setChecked(false);
            editActivity.genderLabel.setText(editActivity.getString(R.string.personal_center_myinfo_gender_null));
        }
    }
}
