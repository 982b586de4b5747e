/*
 * Adapts HotelDetailFragment's rooms list into room rows. It reads the list directly, so
 * DetailHandler's clear-and-refill followed by notifyDataSetChanged is enough to redraw. Each row
 * shows the name, price and points, a booking button wired to the fragment's shared
 * bookClickListener, and a grid of up to six amenity cells. For rooms marked IsTonight it also
 * shows a date range, coloured by DateUtil.getDayTier. Images load through the fragment's
 * imageLoader with matrixImageOptions.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.HotelDevice;
import com.torleno.zshotel.model.SalesModel.SalesRoomItem;
import com.torleno.zshotel.net.DataCache;
import com.torleno.zshotel.net.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RoomListAdapter extends BaseAdapter {

    final HotelDetailFragment fragment;
    private LayoutInflater inflater;

    public RoomListAdapter(HotelDetailFragment f, Context context) {
        super();
        fragment = f;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fragment.rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return fragment.rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift whenever the list is refilled.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SalesRoomItem room = fragment.rooms.get(i);
        // A new row is inflated on every call and convertView is not used, so the holder built
        // here belongs only to this row.
        View view = inflater.inflate(R.layout.room_item, null);
        RoomViewHolder viewHolder = new RoomViewHolder(this);
        viewHolder.roomImage = (ImageView)view.findViewById(R.id.room_img);
        viewHolder.roomType = (ImageView)view.findViewById(R.id.room_type);
        viewHolder.roomName = (TextView)view.findViewById(R.id.room_name);
        viewHolder.roomHot = (TextView)view.findViewById(R.id.room_hot);
        viewHolder.roomPrice = (TextView)view.findViewById(R.id.room_price);
        viewHolder.roomPoint = (TextView)view.findViewById(R.id.room_point);
        viewHolder.roomState = (TextView)view.findViewById(R.id.room_state);
        viewHolder.bookButton = (Button)view.findViewById(R.id.btn_book);
        TableLayout layout = (TableLayout) view.findViewById(R.id.room_device);
        viewHolder.deviceViews = new View[6];
        TableRow row = null;
        // Fills the table's first three rows with two cells each: n=0 and 1 go in row 0, n=2 and 3
        // in row 1, and n=4 and 5 in row 2. Each row's old children are removed before its first
        // cell is added, so the layout must provide at least three TableRows.
        for (int n = 0; n < 6; n++) {
            if (n % 2 == 0) {
                row = (TableRow) layout.getChildAt(n / 2);
                row.removeAllViews();
            }
            View deviceView = inflater.inflate(R.layout.device_item_h, null);
            viewHolder.deviceViews[n] = deviceView;
            row.addView(deviceView);
        }
        view.setTag(viewHolder);
        // The tag carries position i so that RoomBookClickListener can find the room in
        // fragment.rooms.
        viewHolder.bookButton.setTag(i);
        viewHolder.bookButton.setOnClickListener(fragment.bookClickListener);
        // A StateId of -1 or below disables booking and shows the full text; 1 or above shows the
        // state label; 0 shows neither.
        if (room.StateId <= -1) {
            viewHolder.bookButton.setEnabled(false);
            viewHolder.bookButton.setText(fragment.getResources().getString(R.string.hotel_detail_rooms_book_full));
        } else if (room.StateId >= 1) { // 显示即将满房
            viewHolder.roomState.setVisibility(View.VISIBLE);
        }
        viewHolder.roomName.setText (room.Title);
        UserSession.getInstance(fragment.getActivity().getApplicationContext());
        // A zero price shows the blank-price string instead of ￥0.
        if (room.Price != 0) viewHolder.roomPrice.setText("￥" + room.Price);
        else {// 价格未设置
            viewHolder.roomPrice.setText(fragment.getString(R.string.panicbuy_price_blank));
        }
        // With zero points, roomPoint is left untouched.
        if (room.GetPoints != 0) { // 显示获赠积分
            viewHolder.roomPoint.setText("积分:"+room.GetPoints);
        }
        viewHolder.roomImage.setImageResource(R.drawable.matrix_default);
        DataCache cache = DataCache.getInstance();
        if (room.Tags != null) {
            int n = 0;
            for (HotelDevice device : room.Tags) {
                // Tags beyond the six prepared cells are dropped. With fewer tags, the remaining
                // cells keep their layout defaults.
                if (n >= 6 || n >= viewHolder.deviceViews.length) break;
                TextView txtName = (TextView) viewHolder.deviceViews[n].findViewById(R.id.device_name);
                ImageView imgIcon = (ImageView) viewHolder.deviceViews[n].findViewById(R.id.device_img);
                // Any tag whose display name contains 早 is relabelled from room.BF: 0, 1 and 2
                // give 无早, 单早 and 双早.
                if (device.DisplayName.contains("早")) { // 显示早餐
                    String bf = null;
                    switch (room.BF) {
                        case 0: bf = "无"; break;
                        case 1: bf = "单"; break;
                        case 2: bf = "双"; break;
                    }
                    txtName.setText(bf + "早");
                }
                else txtName.setText(device.DisplayName);
                // The icon URL comes from DataCache by device id, not from the tag itself.
                fragment.imageLoader.displayImage(cache.getIconUrl(device.Id), imgIcon, fragment.matrixImageOptions);
                n++;
            }
        }
        if (room.IsTonight) { // 今夜特惠标记
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            SimpleDateFormat formatter2 = new SimpleDateFormat("M.d", Locale.CHINA);
            // Defaults to tier 2, so a missing or unparsable StartedOn or EndedOn still gives the
            // green style, with no date text set.
            int dayT = 2;
            try {
                Date startDate = formatter.parse(room.StartedOn);
                String formatDate = formatter2.format(startDate);
                formatDate += "至";
                Date endDate = formatter.parse(room.EndedOn);
                // One second is subtracted, so an end at midnight is shown as the previous day: a
                // range ending at 00:00:00 on the 6th reads as ending on the 5th. The reduced end
                // date is also what getDayTier receives.
                endDate.setTime(endDate.getTime() - 1000);
                formatDate += formatter2.format(endDate);
                formatDate += " 正在抢购";
                viewHolder.roomHot.setText(formatDate);
                dayT = DateUtil.getDayTier(startDate, endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Green is set first, so a tier outside 0 to 2 still gets an icon while the text
            // colours stay unchanged.
            viewHolder.roomType.setImageResource(R.drawable.room_green);
            switch (dayT) {
                case 0:
                    viewHolder.roomType.setImageResource(R.drawable.room_red);
                    viewHolder.roomName.setTextColor(fragment.getResources().getColor(R.color.hot_red));
                    viewHolder.roomHot.setTextColor(fragment.getResources().getColor(R.color.hot_red));
                    break;
                case 1:
                    viewHolder.roomType.setImageResource(R.drawable.room_orange);
                    viewHolder.roomName.setTextColor(fragment.getResources().getColor(R.color.hot_orange));
                    viewHolder.roomHot.setTextColor(fragment.getResources().getColor(R.color.hot_orange));
                    break;
                case 2:
                    viewHolder.roomType.setImageResource(R.drawable.room_green);
                    viewHolder.roomName.setTextColor(fragment.getResources().getColor(R.color.hot_green));
                    viewHolder.roomHot.setTextColor(fragment.getResources().getColor(R.color.hot_green));
                    break;
            }
        }
        // Loads the room image over the matrix_default placeholder set earlier, which stays
        // visible until loading succeeds.
        fragment.imageLoader.displayImage(room.ImageUrl, viewHolder.roomImage, fragment.matrixImageOptions);
        return view;
    }
}
