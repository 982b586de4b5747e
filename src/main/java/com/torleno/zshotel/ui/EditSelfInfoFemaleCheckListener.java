/*
 * When the female option becomes checked, this listener unchecks the male and unspecified options
 * and shows the female label, so the three radios behave as one exclusive group.
 */
package com.torleno.zshotel.ui;

import android.widget.CompoundButton;

import com.torleno.zshotel.R;

class EditSelfInfoFemaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditSelfInfoActivity editActivity;

    EditSelfInfoFemaleCheckListener(EditSelfInfoActivity editSelfInfoActivity) {
        super();
        editActivity = editSelfInfoActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A false value does nothing, and false also arrives when another option's listener
        // unchecks this one.
        if (isChecked) {
            editActivity.maleRadio.setChecked(false);
            editActivity.unspecifiedRadio.setChecked(false);
            editActivity.genderLabel.setText(editActivity.getString(R.string.personal_center_myinfo_gender_female));
        }
    }
}
