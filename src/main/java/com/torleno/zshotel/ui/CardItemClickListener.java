/*
 * Handles taps on card rows by showing a short toast that names the tapped position, for example
 * "onItemClick 2" for the third row.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CardItemClickListener implements AdapterView.OnItemClickListener {
    CardItemClickListener(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast toast = Toast.makeText(activity.getApplicationContext(), "onItemClick " + String.valueOf(position), Toast.LENGTH_SHORT);
        toast.show();
}
}
