/*
 * Feeds contact rows to a list view from a list it holds by reference, so entries the caller adds
 * or removes appear after notifyDataSetChanged. Each row is inflated once, its text views are
 * cached in a ContactActivityViewHolder tag, and the row is refilled when reused.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.ContactModel.ContactItemModel;

import java.util.List;

class ContactAdapter extends BaseAdapter {

	final ContactActivity activity;

	private LayoutInflater inflater;
	private List<ContactItemModel> items = null;

	public ContactAdapter(ContactActivity activity, Context context, List items) {
		super();
		this.activity = activity;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The raw List is cast, not copied; every later lookup assumes its elements are
		// ContactItemModel.
		this.items = (List<ContactItemModel>) items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItemModel item = this.items.get(position);

		ContactActivityViewHolder tag;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.contact_item, null);
			tag = new ContactActivityViewHolder(this);

			tag.realNameView = (TextView) convertView.findViewById(R.id.contact_real_name);
			tag.mobileView = (TextView) convertView.findViewById(R.id.contact_mobile);
			tag.idDescView = (TextView) convertView.findViewById(R.id.contact_id_desc);

			convertView.setTag(tag);

		} else {
			// A recycled row already carries the holder attached when it was first inflated.
			tag = (ContactActivityViewHolder) convertView.getTag();
		}

		tag.realNameView.setText(item.RealName);
		tag.mobileView.setText(item.Mobile);
		// The ID line joins type and number with one space; for example, type "A" and number "7"
		// give "A 7".
		tag.idDescView.setText(item.SocialtyIdType + " " + item.SocialtyId);

		return convertView;
	}
}
