/*
 * Binds the saved credit cards of CreditcardActivity to list rows. For each row it shows the bank,
 * the owner and a masked card number, with the last four digits in their own view. Row views are
 * reused through a CreditCardViewHolder kept in the view tag.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.CreditCardModel;

import java.util.List;

class CreditCardAdapter extends BaseAdapter {
    /**
     * The raw list is stored as a list of CreditCardItemModel. getView casts its items, so it must
     * hold only those models.
     */
    public CreditCardAdapter(CreditcardActivity outer, Context context, List creditCardsList) {
        activity = outer;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cards = creditCardsList;
    }
    final CreditcardActivity activity;
    private LayoutInflater inflater;
    private List<CreditCardModel.CreditCardItemModel> cards = null;
    @Override
    public int getCount() {
        return cards.size();
    }
    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Uses the row position as the id; ids are not stable across changes to the list.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditCardViewHolder holder = null;
        CreditCardModel.CreditCardItemModel cardItem = cards.get(position);
        // A fresh row is inflated once and its four text views are cached in the tag; reused rows
        // read them back without new lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.creditcard_item, null);
            holder = new CreditCardViewHolder(this);
            holder.bankView = (TextView) convertView.findViewById(R.id.creditcard_bank);
            holder.ownerView = (TextView) convertView.findViewById(R.id.creditcard_owner);
            holder.cardNumberView = (TextView) convertView.findViewById(R.id.creditcard_cardnumber);
            holder.cardNumberEndView = (TextView) convertView.findViewById(R.id.creditcard_cardnumber_end);
            convertView.setTag(holder);
        } else {
            holder = (CreditCardViewHolder)convertView.getTag();
        }
        holder.bankView.setText(cardItem.Bank);
        holder.ownerView.setText(cardItem.OwnerName);
        String cardNumber = cardItem.CardNumber;
        // Masks numbers of 8 or more characters. The first 4 are shown, the middle becomes stars
        // with a space before each group of four, and the last 4 go to a separate view. For
        // example, 16 digits "1234567812345678" give "1234 **** ****" and "5678". Null or shorter
        // numbers leave both views empty.
        if (cardNumber != null && cardNumber.length() >= 8) {
            String cardNumberStart = cardNumber.substring(0, 4);
            StringBuilder stringBuilder = new StringBuilder();
            // One star for each character beyond the first and last four, with a space before
            // every fourth star. A 19-character number gives 11 stars, "1234 **** **** ***".
            // Exactly 8 characters give no stars, only the first 4.
            for (int i = 0; i < cardNumber.length() - 8; i++) {
                if (i % 4 == 0) {
                    stringBuilder.append(' ');
                }
                stringBuilder.append('*');
            }
            String cardNumberStars = stringBuilder.toString();
            holder.cardNumberView.setText(cardNumberStart.concat(cardNumberStars));
            String cardNumberEnd = cardNumber.substring(cardNumber.length() - 4);
            holder.cardNumberEndView.setText(cardNumberEnd);
        } else {
            holder.cardNumberView.setText("");
            holder.cardNumberEndView.setText("");
        }
        return convertView;
}
}
