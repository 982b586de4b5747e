/*
 * Shows a contact list for the user to pick from. onCreateView creates an empty list and its
 * adapter, binds the spinner and content views, and then calls startLoading. startLoading shows
 * the animated spinner and fetches contacts on a worker thread. ContactListHandler fills the list
 * and calls showContent, and tapping a row notifies selectListener.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.ContactModel.ContactItemModel;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectFragment extends Fragment {
	ContactSelectListener selectListener = null;
	ContactListAdapter adapter = null;
	/**
	 * Shared with the adapter. It is recreated on each onCreateView call, so every new view starts
	 * from an empty list.
	 */
	List<ContactItemModel> contacts = null;

	private ListView listView = null;
	private View contentView = null;
	private ImageView loadingView = null;
	AnimationDrawable loadingAnimation = null;

	/**
	 * Created with the fragment and bound to the constructing thread's Looper. ContactListLoader
	 * posts its result here from the worker thread.
	 */
	Handler handler = new ContactListHandler(this);

	/**
	 * Does nothing until all three views are set, so an early call cannot throw.
	 */
	final void showContent() {
		if(loadingAnimation != null && loadingView != null && contentView != null) {
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dereferences contentView, loadingView and loadingAnimation without checks, so it may only
	 * run after onCreateView has bound them.
	 */
	private void startLoading() {
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingAnimation.stop();
		loadingView.post(new ContactAnimationStarter(this));

		new Thread(new ContactListLoader(this)).start();
	}

	public void setSelectListener(ContactSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.book_select_contact_fragment, container, false);

		contacts = new ArrayList<ContactItemModel>();
		adapter = new ContactListAdapter(this, getActivity().getApplicationContext(), contacts);
		listView = (ListView)view.findViewById(R.id.list_contact);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));

		contentView = view.findViewById(R.id.content_loaded);
		loadingView = (ImageView)view.findViewById(R.id.content_loading);
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		// Called only after the views and the adapter are in place, because startLoading uses them
		// directly. Each new view triggers a fresh load.
		startLoading();

		return view;
	}
}
