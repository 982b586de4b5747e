/*
 * Feeds the sort options into the sort GridView, one CheckBox row per option showing its title and
 * icon. Rows are recycled: each row keeps its SortOptionViewHolder in its tag, so only new rows
 * are inflated and looked up.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torleno.zshotel.R;

import java.util.List;

class SortOptionAdapter extends BaseAdapter{  

	final SearchResultFragment fragment;

	private LayoutInflater inflater;
    private List<SortOption> options = null;

    public SortOptionAdapter(SearchResultFragment fragment, Context context, List options) {
        super();
        this.fragment = fragment;
    	
        inflater = 
                (LayoutInflater)context.getSystemService(
                                               Context.LAYOUT_INFLATER_SERVICE);   
        // The list is kept by reference, not copied. Its elements must be SortOption objects, as
        // buildSortOptions supplies.
        this.options = options;  
    }     

    @Override  
    public int getCount() { 
        return this.options.size();   
    }  

    @Override  
    public Object getItem(int position) {   
        return this.options.get(position);   
    }  

    @Override  
    public long getItemId(int position) {   
        // The position doubles as the id, so item click handlers receive an id equal to the
        // position.
        return position;   
    }  

    @Override  
    public View getView(int position, View convertView, ViewGroup parent) 
    {          
        View view = null;
        
        SortOptionViewHolder viewHolder = null;
        if(convertView == null) {
            // A new row is inflated with no parent, and its CheckBox is looked up once and cached
            // in the tag for later reuse.
            view = inflater.inflate(R.layout.sort_item, null);
            viewHolder = new SortOptionViewHolder(this);

            viewHolder.checkBox = (CheckBox)view.findViewById(R.id.sort_hint);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SortOptionViewHolder)view.getTag();
        }

        SortOption option = this.options.get(position);  
        // The text and icon are set on every call, whether the row is new or recycled, so a reused
        // row does not keep showing another option.
        Drawable dr = fragment.getResources().getDrawable(option.iconRes);
        viewHolder.checkBox.setText(option.title);
        viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(dr, null,null,null);

        return view;   
    }  

}
