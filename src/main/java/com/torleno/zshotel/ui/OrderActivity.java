/*
 * Order list screen with pull-to-refresh. Each onResume reloads with the full-screen loading
 * animation, while a pull reloads quietly; both start an OrderListLoader on a new thread built
 * with this activity. The adapter, orders, orderType and the paging fields are package-visible
 * state shared with the helper classes built with this activity. For the "businesscompany" role, a
 * filter panel with two checkboxes sharing one click listener is shown, with the normal type
 * checked at first. Deleting from the context menu stores the chosen order and starts an
 * OrderDeleteTask.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.OrderModel.OrderInfoListStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	OrderListAdapter orderAdapter;
	List<OrderInfoListStyle> orders;
	PullToRefreshListView orderListView;
	private View typeSelectPanel;
	CheckBox normalTypeCheck;
	CheckBox contractTypeCheck;
	private android.view.View.OnClickListener typeSelectListener;
	/**
	 * Reset to 0 in onCreate as well as in the constructor.
	 */
	int orderType;
	private View contentView;
	private ImageView loadingView;
	AnimationDrawable loadingAnimation;
	/**
	 * Paging starts at page 1 with 100 orders per page, and nothing in this class changes either
	 * value.
	 */
	int pageNumber;
	int pageSize;
	OrderInfoListStyle selectedOrder;
	int selectedPosition;
	Handler handler;

	public OrderActivity() {
		orderAdapter = null;
		orders = new ArrayList<OrderInfoListStyle>();
		orderListView = null;
		typeSelectPanel = null;
		normalTypeCheck = null;
		contractTypeCheck = null;
		typeSelectListener = null;
		orderType = 0;
		contentView = null;
		loadingView = null;
		loadingAnimation = null;
		pageNumber = 1;
		pageSize = 100;
		selectedOrder = null;
		selectedPosition = -1;
		handler = new OrderActivityHandler(this);
	}

	final void showContent() {
		if (loadingAnimation == null || loadingView == null
				|| contentView == null)
			return;
		loadingAnimation.stop();
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * onResume passes true, which hides the list and plays the animation. onRefresh passes false
	 * and keeps the list visible, since the pull header shows its own progress. Each call starts a
	 * new loader thread.
	 */
	final void loadOrders(boolean showLoading) {
		if (showLoading) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingAnimation.stop();
			loadingView.post(new OrderListAnimationStarter(this));
		}
		new Thread(new OrderListLoader(this)).start();
	}

	public void onBackClick(View view) {
		finish();
	}

	public boolean onContextItemSelected(MenuItem item) {
		android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Menu items that carry no adapter info are passed straight to super.
		if (info == null)
			return super.onContextItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			selectedPosition = info.position;
			// the pull-to-refresh header occupies the first list position
			selectedPosition -= 1;
			// For example, long-pressing the first order gives position 1, which becomes adapter
			// index 0.
			selectedOrder = (OrderInfoListStyle) orderAdapter
					.getItem(selectedPosition);
			(new Thread(new OrderDeleteTask(this))).start();
			break;
		}
		return super.onContextItemSelected(item);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		orderType = 0;
		typeSelectPanel = findViewById(R.id.order_type_select);
		UserSession session = UserSession.getInstance(getApplicationContext());
		// The type filter exists only for this role; other roles keep the layout's panel state and
		// null checkboxes.
		if (session.getRoleName().equals("businesscompany")) {
			normalTypeCheck = (CheckBox) findViewById(R.id.order_type_select_normal);
			contractTypeCheck = (CheckBox) findViewById(R.id.order_type_select_contracts);
			typeSelectPanel.setVisibility(View.VISIBLE);
			typeSelectPanel.setFocusable(true);
			typeSelectPanel.setFocusableInTouchMode(true);
			typeSelectListener = new OrderFilterCheckListener(this);
			normalTypeCheck.setOnClickListener(typeSelectListener);
			contractTypeCheck.setOnClickListener(typeSelectListener);
			// setChecked does not call an OnClickListener, so this initial check does not trigger
			// a reload.
			normalTypeCheck.setChecked(true);
		}
		orderAdapter = new OrderListAdapter(this, getApplicationContext(),
				orders);
		orderListView = (PullToRefreshListView) findViewById(R.id.list_order);
		orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		orderListView.setOnRefreshListener(this);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(new OrderItemClickListener(this));
		ListView realListView = orderListView.getRefreshableView();
		// The context menu is registered on the inner ListView, so its positions count the
		// pull-to-refresh header row.
		realListView.setOnCreateContextMenuListener(new OrderContextMenuListener(this));
		contentView = orderListView;
		loadingView = (ImageView) findViewById(R.id.content_loading);
		// onCreate starts no load; the first load comes from onResume, which also reloads every
		// time the screen returns.
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadOrders(false);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		loadOrders(true);
	}
}
