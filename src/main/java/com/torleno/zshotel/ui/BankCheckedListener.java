/*
 * Keeps one bank chosen at a time in the card form. When a bank radio button is checked, it
 * unchecks all eleven bank buttons on CreditcardActivity, checks the tapped one again, copies its
 * text into the bank label, and stores a short bank code in the activity's selectedBank field. The
 * code is found by comparing the button text with the localized bank-name string resources.
 */
package com.torleno.zshotel.ui;

import android.widget.CompoundButton;

import com.torleno.zshotel.R;

/**
 * Shows or hides the bank_select panel of CreditcardActivity on each click.
 */
class BankCheckedListener implements CompoundButton.OnCheckedChangeListener {
    BankCheckedListener(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check acts; the setChecked(false) calls below notify listeners with isChecked
        // false, and those calls fall through this branch doing nothing.
        if (isChecked) {
            activity.icbcRadio.setChecked(false);
            activity.ccbRadio.setChecked(false);
            activity.abcRadio.setChecked(false);
            activity.cmbcRadio.setChecked(false);
            activity.bocRadio.setChecked(false);
            activity.cmbRadio.setChecked(false);
            activity.commRadio.setChecked(false);
            activity.spdbRadio.setChecked(false);
            activity.cebRadio.setChecked(false);
            activity.hsbRadio.setChecked(false);
            activity.sdbRadio.setChecked(false);
            // The tapped button may have just been cleared with the rest, so it is checked again
            // here and stays the only checked bank button.
            buttonView.setChecked(true);
            activity.bankLabel.setText(buttonView.getText());
            // The match uses the displayed text against string resources, so a button whose text
            // equals R.string.pay_creditcard_bank_ccb sets "CCB". Text matching none of the eleven
            // names leaves selectedBank as an empty string.
            String text = buttonView.getText().toString();
            if (text.equals(activity.getString(R.string.pay_creditcard_bank_icbc))) {
                activity.selectedBank = "ICBC";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_ccb))) {
                activity.selectedBank = "CCB";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_abc))) {
                activity.selectedBank = "ABC";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_cmbc))) {
                activity.selectedBank = "CMBC";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_boc))) {
                activity.selectedBank = "BOC";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_cmb))) {
                activity.selectedBank = "CMB";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_comm))) {
                activity.selectedBank = "COMM";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_spdb))) {
                activity.selectedBank = "SPDB";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_ceb))) {
                activity.selectedBank = "CEB";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_hsb))) {
                activity.selectedBank = "HSB";
            } else if (text.equals(activity.getString(R.string.pay_creditcard_bank_sdb))) {
                activity.selectedBank = "SDB";
            } else {
                activity.selectedBank = "";
            }
        }
}
}
