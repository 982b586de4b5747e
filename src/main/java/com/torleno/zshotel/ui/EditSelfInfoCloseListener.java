/*
 * Click listener that closes the profile editing activity by calling finish on it, whichever view
 * was clicked.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class EditSelfInfoCloseListener implements View.OnClickListener {
    final EditSelfInfoActivity editActivity;

    EditSelfInfoCloseListener(EditSelfInfoActivity editSelfInfoActivity) {
        super();
        editActivity = editSelfInfoActivity;
    }

    @Override
    public void onClick(View view) {
        editActivity.finish();
    }
}
