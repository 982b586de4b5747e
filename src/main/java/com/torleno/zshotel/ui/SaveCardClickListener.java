/*
 * Gathers the add-card form of CreditcardActivity into a new card model stored in editingCard,
 * then calls saveCard and closes the form. SaveCardRunnable later sends editingCard to the
 * repository, so the model must be filled before saveCard is called.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torleno.zshotel.R;

class SaveCardClickListener implements View.OnClickListener {
    SaveCardClickListener(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    /**
     * Builds a fresh card model from the add form, then saves it and hides the form. An empty or
     * non-numeric month or year ends the click before saveCard and leaves the form open.
     */
    @Override
    public void onClick(View v) {
        // save creditcard
        activity.editingCard = activity.creditCardModel.new CreditCardItemModel();
        EditText ownerView = activity.addViewWrapper.findViewById(R.id.creditcard_add_ownername);
        TextView bankView = activity.addViewWrapper.findViewById(R.id.creditcard_add_bank);
        EditText cardNumberView = activity.addViewWrapper.findViewById(R.id.creditcard_add_cardnumber);
        EditText expireMonthView = activity.addViewWrapper.findViewById(R.id.creditcard_add_expireddate_month);
        EditText expireYearView = activity.addViewWrapper.findViewById(R.id.creditcard_add_expireddate_year);
        EditText securityCodeView = activity.addViewWrapper.findViewById(R.id.creditcard_add_securitycode);
        EditText idCardView = activity.addViewWrapper.findViewById(R.id.creditcard_add_idcard);
        EditText mobileView = activity.addViewWrapper.findViewById(R.id.creditcard_add_phone);

        activity.editingCard.OwnerName = ownerView.getText().toString();
        activity.editingCard.Bank = bankView.getText().toString();
        activity.editingCard.CardNumber = cardNumberView.getText().toString();
        // Owner, bank and number are already set when parsing fails, so editingCard is left partly
        // filled until the next click replaces it.
        try {
            activity.editingCard.ExpiredOnMonth = Integer.parseInt(expireMonthView.getText().toString());
            activity.editingCard.ExpiredOnYear = Integer.parseInt(expireYearView.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        activity.editingCard.SecuitityCode = securityCodeView.getText().toString();
        activity.editingCard.SocialId = idCardView.getText().toString();
        activity.editingCard.Mobile = mobileView.getText().toString();

        // saveCard runs before the form is hidden; the form fields are not cleared here.
        activity.saveCard();
        activity.setAddViewVisible(false);
}
}
