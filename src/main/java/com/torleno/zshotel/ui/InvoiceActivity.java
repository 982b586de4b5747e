/*
 * Invoice management screen: it shows a list of saved invoice entries and an add form that
 * replaces the list while it is open. onCreate hands the empty invoices list to the adapter, wires
 * the context menu and the form's buttons, and then calls startLoading. Loading, creating and
 * deleting each run on their own new thread, each built with this activity. uiHandler is built
 * with the activity in the constructor, before any view exists. Before the delete thread starts,
 * the chosen row is stored in selectedPosition and selectedInvoice, so the task can reach it
 * through the activity.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoItemModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：发票管理页面
 * 
 */
public class InvoiceActivity extends Activity {
	View addViewWrapper;
	ListView invoiceList;
	String contactName = "sampletest", headerName = "sample",
			address = "Beijing Test", phoneNumber = "12345678901";
	InvoiceInfoItemModel selectedInvoice;
	int selectedPosition;
	InvoiceActivityAdapter invoiceAdapter;
	List<InvoiceInfoItemModel> invoices;
	private View contentView;
	private ImageView loadingView;
	AnimationDrawable loadingAnimation;
	Handler uiHandler;

	/**
	 * The view fields stay null until onCreate looks them up. A selectedPosition of -1 means no
	 * row has been chosen.
	 */
	public InvoiceActivity() {
		addViewWrapper = null;
		invoiceList = null;
		selectedInvoice = null;
		selectedPosition = -1;
		invoiceAdapter = null;
		invoices = null;
		contentView = null;
		loadingView = null;
		loadingAnimation = null;
		uiHandler = new InvoiceResultHandler(this);
	}

	/**
	 * Returns without doing anything if onCreate has not yet set up all three loading views.
	 */
	final void showContent() {
		if (loadingAnimation == null || loadingView == null
				|| contentView == null)
			return;
		loadingAnimation.stop();
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike showContent, this has no null guard, so it must run only after onCreate has looked up
	 * the views. The animation is started through post because an AnimationDrawable started while
	 * the view is not yet in a window does not play.
	 */
	final void startLoading() {
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingAnimation.stop();
		loadingView.post(new InvoiceAnimationStarter(this));
		new Thread(new InvoiceActivityListLoader(this)).start();
	}

	/**
	 * Each call starts a separate thread, so two quick calls run two create tasks.
	 */
	final void createInvoice() {
		new Thread(new InvoiceCreateTask(this)).start();
	}

	/**
	 * Switches between the list and the add form. The button shows the close image while the form
	 * is open and the add image while the list is shown.
	 */
	public void onAddClick(View view) {
		if (addViewWrapper.getVisibility() == View.VISIBLE) {
			((ImageButton) findViewById(R.id.btn_add))
					.setImageResource(R.drawable.add_btn);
			addViewWrapper.setVisibility(View.GONE);
			invoiceList.setVisibility(View.VISIBLE);
		} else {
			((ImageButton) findViewById(R.id.btn_add))
					.setImageResource(R.drawable.close);
			invoiceList.setVisibility(View.GONE);
			addViewWrapper.setVisibility(View.VISIBLE);
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Only the menu item with id 0 is handled. info.position indexes the adapter directly because
	 * this list has no header row. Every case still passes on to super.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 0:
			selectedPosition = info.position;
			selectedInvoice = (InvoiceInfoItemModel) invoiceAdapter
					.getItem(info.position);
			(new Thread(new InvoiceDeleteTask(this))).start();
			break;
		}
		return super.onContextItemSelected(item);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_activity);
		// Created empty before the adapter, so the list has something to show while loading runs.
		invoices = new ArrayList<InvoiceInfoItemModel>();
		invoiceAdapter = new InvoiceActivityAdapter(this, getApplicationContext(),
				invoices);
		invoiceList = (ListView) findViewById(R.id.list_invoice);
		invoiceList.setAdapter(invoiceAdapter);
		invoiceList
				.setOnCreateContextMenuListener(new InvoiceContextMenuListener(
						this));
		addViewWrapper = findViewById(R.id.add_view_wrapper);
		addViewWrapper.findViewById(R.id.btn_invoice_add).setOnClickListener(
				new InvoiceFormSubmitListener(this));
		addViewWrapper.findViewById(R.id.bg_window).setOnClickListener(
				new InvoiceCancelListener(this));
		contentView = findViewById(R.id.content_loaded);
		loadingView = (ImageView) findViewById(R.id.content_loading);
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		// Loading starts on every creation, including when the activity is created again.
		startLoading();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
