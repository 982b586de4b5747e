/*
 * Shows a selectable list of invoice headers and loads it in the background when its view is
 * created. onCreateView builds the list and adapter over invoiceItems, finds the content and
 * loading views, then starts loading. A worker thread runs InvoiceListLoader, whose result reaches
 * InvoiceHandler through handler; the handler fills invoiceItems and calls showContent. Taps go to
 * the listener set with setOnItemSelectedListener.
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
import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoItemModel;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListFragment extends Fragment {

	InvoiceItemAdapter adapter = null;
	/**
	* 缓存发票抬头列表
	*/
	List<InvoiceInfoItemModel> invoiceItems = null;

	OnItemSelectedListener itemSelectedListener = null;

	private View contentView = null;
	private ImageView loadingView = null;
	AnimationDrawable loadingAnimation = null;

	/**
	 * 加载完成，显示内容
	 */
	final void showContent() {
		// Does nothing until onCreateView has assigned the animation and both views.
		if (loadingAnimation != null) {
			if (loadingView != null && contentView != null) {
				loadingAnimation.stop();
				loadingView.setVisibility(View.GONE);

				contentView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Created with the fragment, so it is bound to the looper of the constructing thread and
	 * exists before any loader posts to it.
	 */
	Handler handler  = new InvoiceHandler(this);

	private void startLoading() {
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		loadingAnimation.stop();
		// The start is posted to the view's queue so it runs after this call returns rather than
		// while the view is being built.
		loadingView.post(new StartAnimationRunnable(this));

		new Thread(new InvoiceListLoader(this)).start();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.book_select_invoice_fragment, container, false);

		//初始化控件
		this.invoiceItems = new ArrayList<InvoiceInfoItemModel>();
		this.adapter = new InvoiceItemAdapter(this, this.getActivity().getApplicationContext(), this.invoiceItems);
		ListView listView = (ListView) view.findViewById(R.id.list_invoice);
		listView.setAdapter(this.adapter);

		listView.setOnItemClickListener(new InvoiceItemClickListener(this));

		// These must be assigned before startLoading, which uses all three without null checks.
		contentView = view.findViewById(R.id.content_loaded);
		loadingView = (ImageView) view.findViewById(R.id.content_loading);
		loadingAnimation = (AnimationDrawable)loadingView.getDrawable();

		//开始加载数据
		this.startLoading();

		return view;
	}
}
