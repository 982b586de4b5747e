/*
 * When the male option becomes checked, this listener unchecks the female and unspecified options
 * and shows the male label, so the three radios behave as one exclusive group.
 */
package com.torleno.zshotel.ui;

import android.widget.CompoundButton;

import com.torleno.zshotel.R;

class EditSelfInfoMaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditSelfInfoActivity editActivity;

    EditSelfInfoMaleCheckListener(EditSelfInfoActivity editSelfInfoActivity) {
        super();
        editActivity = editSelfInfoActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A false value does nothing, and false also arrives when another option's listener
        // unchecks this one.
        if (isChecked) {
            editActivity.femaleRadio.setChecked(false);
            editActivity.unspecifiedRadio.setChecked(false);
            editActivity.genderLabel.setText(editActivity.getString(R.string.personal_center_myinfo_gender_male));
        }
    }
}
