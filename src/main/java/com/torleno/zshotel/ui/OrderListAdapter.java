/*
 * Turns a list of orders into rows of the order list. Each row shows the hotel, code, whole-yuan
 * price, room name, quantity and type, stay dates as month-day text, and a status label colored by
 * tier. Rows are recycled through a view holder stored as the row tag, so child views are looked
 * up once per inflated row. The list passed in is kept directly, not copied, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.OrderModel.OrderInfoListStyle;
import com.torleno.zshotel.net.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class OrderListAdapter extends BaseAdapter {
	final OrderActivity activity;
	private LayoutInflater inflater;
	private List<OrderInfoListStyle> orders = null;
	/**
	 * Both formats are built once per adapter and reused by getView for every row.
	 */
	private SimpleDateFormat isoDateFormat = new SimpleDateFormat ("yyyy-MM-dd",  Locale.CHINA);
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat ("MM月dd日",  Locale.CHINA);
	
	public OrderListAdapter(OrderActivity activity, Context context, List orders) {
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orders = orders;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; its size is read directly.
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id changes when rows above it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		OrderInfoListStyle order = orders.get(position);
		
		OrderItemViewHolder holder = null;
		
		// A new row is inflated only when there is no view to recycle; otherwise the holder saved
		// in its tag gives the child views without another lookup.
		if(convertView == null)  
        {   
        	convertView = inflater.inflate(R.layout.order_item, null);        	
        	holder = new OrderItemViewHolder(this);
        	holder.hotelTitle = (TextView)convertView.findViewById(R.id.order_hotel_title);
        	holder.orderCode = (TextView)convertView.findViewById(R.id.order_code);
        	holder.price = (TextView)convertView.findViewById(R.id.order_price);
        	holder.price = (TextView)convertView.findViewById(R.id.order_price);
        	holder.roomTitle = (TextView)convertView.findViewById(R.id.order_room_title);
        	holder.roomQuantity = (TextView)convertView.findViewById(R.id.order_room_quantity);
        	holder.roomType = (TextView)convertView.findViewById(R.id.order_room_type);
        	holder.checkIn = (TextView)convertView.findViewById(R.id.order_check_in);
        	holder.checkOut = (TextView)convertView.findViewById(R.id.order_check_out);
        	holder.status = (TextView)convertView.findViewById(R.id.order_status);
        	convertView.setTag(holder);            
        } else { 
        	holder = (OrderItemViewHolder) convertView.getTag();
        }
		
        holder.hotelTitle.setText(order.Title);
        holder.orderCode.setText(order.OrderCode);
        // The price is cast to int, which drops the fraction: 199.9 shows as ￥199.
        holder.price.setText("￥" + (int)order.Price);
        holder.roomTitle.setText(order.RoomName);
        // The quantity is followed by the room unit and a space, so 2 becomes "2间 ".
        holder.roomQuantity.setText(order.Quantity + "间 ");
        holder.roomType.setText(order.TypeName);
        
        // Both dates share one try, so a parse failure on check-in also skips check-out. A null or
        // failed date is left empty, not with the text the recycled row already had.
        holder.checkIn.setText("");
        holder.checkOut.setText("");
        try { 
        	if(order.CheckIn != null){
        		Date checkin = isoDateFormat.parse(order.CheckIn);
        		holder.checkIn.setText(displayDateFormat.format(checkin));
        	}
        	
        	if(order.CheckOut != null){
        		Date checkout = isoDateFormat.parse(order.CheckOut);
        		holder.checkOut.setText(displayDateFormat.format(checkout));
        	}
        }catch(ParseException e){        	
        	e.printStackTrace();
        }
        
        int tier = DateUtil.getStatusTier(order.StatusId);
        
        // Gray is set first so a recycled row never keeps an earlier color; tier 0 turns orange,
        // tier 1 green, and any other tier stays gray.
        holder.status.setBackgroundResource(R.drawable.order_gray_btn_drawable);
        switch(tier){
        case 0:
        	holder.status.setBackgroundResource(R.drawable.order_orange_btn_drawable);
        	break;

        case 1:
        	holder.status.setBackgroundResource(R.drawable.order_green_btn_drawable);
        	break;        
        
        case 2:
        	holder.status.setBackgroundResource(R.drawable.order_gray_btn_drawable);
        	break;
        
        
        }
        holder.status.setText(order.StatusText);
        
		return convertView;		
	}

}
