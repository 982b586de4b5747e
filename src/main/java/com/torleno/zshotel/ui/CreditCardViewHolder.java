/*
 * Caches the four text views of one card row so CreditCardAdapter can refill a reused row without
 * looking the views up again.
 */
package com.torleno.zshotel.ui;

import android.widget.TextView;

final class CreditCardViewHolder
{
    CreditCardViewHolder(CreditCardAdapter outer) {
        adapter = outer;
    }
    final CreditCardAdapter adapter;
    public TextView bankView;
    public TextView ownerView;
    public TextView cardNumberView;
    public TextView cardNumberEndView;
}
