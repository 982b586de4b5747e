package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.R;

class BankToggleListener implements View.OnClickListener {
    BankToggleListener(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden; a panel that is VISIBLE or INVISIBLE goes to GONE.
        if (activity.findViewById(R.id.bank_select).getVisibility() == View.GONE) {
            activity.findViewById(R.id.bank_select).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.bank_select).setVisibility(View.GONE);
        }
}
}
