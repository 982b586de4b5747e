package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.R;

class EditSelfInfoGenderToggleListener implements View.OnClickListener {
    final EditSelfInfoActivity editActivity;

    EditSelfInfoGenderToggleListener(EditSelfInfoActivity editSelfInfoActivity) {
        super();
        editActivity = editSelfInfoActivity;
    }

    @Override
    public void onClick(View view) {
        // 8 is View.GONE and 0 is View.VISIBLE; each click flips the gender chooser between hidden
        // and shown.
        if (editActivity.findViewById(R.id.gender_select).getVisibility() == 8) {
            editActivity.findViewById(R.id.gender_select).setVisibility(0);
        } else {
            editActivity.findViewById(R.id.gender_select).setVisibility(8);
        }
    }
}
