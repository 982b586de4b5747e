/*
 * Shows the summary of one order and lets the user pick a way to pay it. onCreate reads the order
 * from Intent extras, fills the summary views, wires the payment buttons in initPaymentOptions and
 * inflates the call dialog. When a payment screen returns with request code 0 to 5,
 * onActivityResult turns its result code into a success or failure popup built by
 * showResultDialog. The fields are package-private and are handed, with this activity, to the
 * listener objects it creates.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.net.PopupHelper;

public class PayActivity extends Activity {
	/**
	 * Filled from Intent extra "0" in onCreate, and 0 if that extra is missing.
	 */
	int orderId = 0;
	String hotelName = null;
	/**
	 * Display text built in onCreate: a currency sign followed by the float amount.
	 */
	String amountText = null;
	
	/**
	 * Replaced by a new PopupWindow on every showResultDialog call.
	 */
	PopupWindow resultPopup = null;
	View callDialogView = null;
	
	/**
	 * Both listeners are built with this activity when the instance is created, so they exist
	 * before onCreate runs. dismissListener is attached to the success popup and retryListener to
	 * the failure popup.
	 */
	private View.OnClickListener dismissListener = new PayDismissOrderListener(this);
	private View.OnClickListener retryListener = new PayDismissListener(this);
	
	private void initPaymentOptions() {
		UserSession session = UserSession.getInstance(this.getApplicationContext());
		int modeOfPayment = session.getModeOfPayment();
		// Only mode 2 shows the credit-line row and the credit button; in every other mode they
		// keep their layout visibility. For example, a usable credit of 500 is shown as "￥500".
		if(modeOfPayment == 2) {
			int creditLine = session.getCanUseCreditAmount();			
			
			TextView creditLineView = (TextView)this.findViewById(R.id.credit_line);
			creditLineView.setText("￥"+creditLine);
			this.findViewById(R.id.credit_line_wrapper).setVisibility(View.VISIBLE);
			
			View creditView = this.findViewById(R.id.btn_pay_credit);
			creditView.setOnClickListener(new CreditPayListener(this));
			creditView.setVisibility(View.VISIBLE);
		}
		// These four payment buttons are wired in every mode, not only mode 2.
		this.findViewById(R.id.btn_pay_alipay).setOnClickListener(new AlipayPayListener(this));
		this.findViewById(R.id.btn_pay_creditcard).setOnClickListener(new CreditcardListener(this));
		this.findViewById(R.id.btn_pay_umpay_debit).setOnClickListener(new UmpayDebitPayListener(this));
		this.findViewById(R.id.btn_pay_umpay_credit).setOnClickListener(new UmpayCreditPayListener(this));
		
	}
	
	private void showResultDialog(int result)
	{
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.book_commit_dialog, null);
		
		resultPopup = new PopupWindow(dialogView);
		// Result 0 keeps the layout's own texts. Result 1 replaces the first line with a failure
		// message and hides the second line. Any other value attaches no listeners, but the popup
		// is still shown.
		switch(result) {
		case 0: {
			dialogView.findViewById(R.id.dialog_confirm).setOnClickListener(dismissListener);
			dialogView.findViewById(R.id.bg_window).setOnClickListener(dismissListener);
		}	break;
		case 1: {
			TextView textView = (TextView)dialogView.findViewById(R.id.order_result_1);
			textView.setText("很抱歉，您的交易没有成功，请重试！");
			dialogView.findViewById(R.id.order_result_2).setVisibility(View.GONE);
			dialogView.findViewById(R.id.dialog_confirm).setOnClickListener(retryListener);
			dialogView.findViewById(R.id.bg_window).setOnClickListener(retryListener);
		}	break;
		}
		
		// The popup is shown for every result value, including values that matched no case.
		PopupHelper.showPopupBelowNavbar(this, dialogView, resultPopup);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request codes 0 to 5 come from the payment screens
		if(requestCode == 0
			|| requestCode == 1
			|| requestCode == 2
			|| requestCode == 3
			|| requestCode == 4
			|| requestCode == 5
			) {
			switch(resultCode) {
			// Any other result code shows no popup.
			case Activity.RESULT_OK: {
				showResultDialog(0);
			} break;
			case Activity.RESULT_CANCELED: {
				showResultDialog(1);
			} break;
			}
		}
	}
	
	public void onBackClick(View v) {
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		
		Intent intent = this.getIntent();
		orderId = intent.getIntExtra("0", 0);
		hotelName = intent.getStringExtra("2");
		
		TextView hotelNameView = (TextView)findViewById(R.id.order_detail_hotel_name);
		hotelNameView.setText(hotelName);
		
		// The float is joined as Java prints it, so 268 becomes "￥268.0", and a missing extra
		// gives "￥0.0".
		amountText = "￥"+intent.getFloatExtra("4", 0);
		TextView amount = (TextView)findViewById(R.id.order_detail_amount);
		amount.setText(amountText);
		
		TextView cancelText = (TextView)findViewById(R.id.cancel_text);
		cancelText.setText(intent.getStringExtra("8"));
		// The cancellation note is hidden when extra "8" is missing or empty; otherwise it stays
		// visible with the text set just above.
		if(intent.getStringExtra("8") == null || intent.getStringExtra("8").isEmpty())
			cancelText.setVisibility(View.GONE);
		
		initPaymentOptions();
		
		// The call dialog view is inflated once and kept in a field for the lifetime of the
		// activity.
		callDialogView = getLayoutInflater().inflate(R.layout.call_dialog, null);
		findViewById(R.id.btn_call).setOnClickListener(new PayPopupListener(this));
	}
}
