package com.torleno.zshotel.ui;

import android.widget.TextView;

/**
 * Holds an order row's text views. OrderListAdapter.getView stores it as the row's tag.
 */
final class OrderItemViewHolder
{
    OrderItemViewHolder(OrderListAdapter outer) {
        adapter = outer;
    }
    final OrderListAdapter adapter;
    public TextView hotelTitle;
    public TextView orderCode;
    public TextView price;
    public TextView roomTitle;
    public TextView roomQuantity;
    public TextView roomType;
    public TextView checkIn;
    public TextView checkOut;
    public TextView status;
}
