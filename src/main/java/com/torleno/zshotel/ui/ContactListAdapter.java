/*
 * Adapts the contact list to rows built from book_contact_item. Recycled rows are reused through a
 * ContactViewHolder stored in each row's tag.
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

class ContactListAdapter extends BaseAdapter {

	/**
	 * The same list object that ContactSelectFragment passes in and ContactListHandler appends to.
	 * After the handler calls notifyDataSetChanged, getCount and getView see the new rows.
	 */
	private List<ContactItemModel> contacts = null;
	private LayoutInflater inflater;
	final ContactSelectFragment fragment;

	public ContactListAdapter(ContactSelectFragment fragment, Context context, List contacts) {
		super();
		this.fragment = fragment;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItemModel contact = contacts.get(position);

		ContactViewHolder holder = null;
		// A new row is inflated and its holder stored as the tag only when there is no recycled
		// view. Otherwise the recycled row's tag is read back as its holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.book_contact_item, null);
			holder = new ContactViewHolder(this);
			holder.realNameText = (TextView) convertView.findViewById(R.id.contact_real_name);
			holder.mobileText = (TextView) convertView.findViewById(R.id.contact_mobile);
			holder.idDescText = (TextView) convertView.findViewById(R.id.contact_id_desc);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		holder.realNameText.setText(contact.RealName);
		holder.mobileText.setText(contact.Mobile);
		// Joins the id type and the id number with one space. For example, type "ID" and number
		// "123" show as "ID 123".
		holder.idDescText.setText(contact.SocialtyIdType + " " + contact.SocialtyId);

		return convertView;
	}
}
