/*
 * Lists room counts 1 to 3 in room_list through a RoomSpinnerAdapter, with the row for the current
 * quantity checked. Row clicks go to a RoomSpinnerItemClickListener built with this spinner.
 * setQuantity stores a count and reports it to the listener.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.torleno.zshotel.R;

import java.util.ArrayList;
import java.util.List;

public class RoomSpinner extends FrameLayout {
	private Context context;
	private ListView roomListView;
	List<String> roomNames = null;
	private RoomSpinnerAdapter roomAdapter = null;
	private OnQuantitySelectedListener quantityListener = null;
	private int quantity = 1;
	
	/**
	 * Only the attribute-set constructor calls initViews, so a spinner made with this constructor
	 * has no list.
	 */
	public RoomSpinner (Context context) {
		super(context);
        this.context = context;
    }

    public RoomSpinner (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
    	quantity = 1;
    	final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.room_spinner, this);
		
		roomNames = new ArrayList<String>();
		// Each label is the count followed by a fixed suffix.
		for (int i = 0; i < 3; i++) {
			roomNames.add(String.valueOf(i + 1) + "\u95f4");
		}
		roomAdapter = new RoomSpinnerAdapter(this, context, roomNames);
		
		roomListView = (ListView) root.findViewById(R.id.room_list);
		roomListView.setAdapter(roomAdapter);
		// The row index is quantity minus 1, so the default quantity of 1 checks the first row.
		roomListView.setItemChecked(quantity - 1, true);
		roomListView.setFocusable(true);
		roomListView.setFocusableInTouchMode(true);
		roomListView.setDividerHeight(0);
		roomListView.setOnItemClickListener(new RoomSpinnerItemClickListener(this));
    }
    
    public void setOnQuantityChangeListener(OnQuantitySelectedListener listener) {
    	quantityListener = listener;
    }
    
    public void setQuantity(int quantityValue) {
    	// Values below 1 are ignored without notifying. Larger values are not checked against the
    	// three rows and do not change the checked row.
    	if (quantityValue >= 1) {
    		quantity = quantityValue;
    		if (quantityListener != null) {
    			quantityListener.onQuantitySelected(quantity);
    		}
    	}
    }
}
