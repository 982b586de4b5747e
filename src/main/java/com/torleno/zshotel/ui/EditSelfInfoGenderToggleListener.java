/*
 * Click listener that shows or hides the gender chooser, looking it up by id on each click: GONE
 * becomes VISIBLE, and any other state, INVISIBLE included, becomes GONE.
 */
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
        // Each click flips the gender chooser between hidden and shown.
        if (editActivity.findViewById(R.id.gender_select).getVisibility() == View.GONE) {
            editActivity.findViewById(R.id.gender_select).setVisibility(View.VISIBLE);
        } else {
            editActivity.findViewById(R.id.gender_select).setVisibility(View.GONE);
        }
    }
}
