/*
 * Shows one order's hotel name, amount, the user's mobile and the credit amount they can use, and
 * takes a password to pay the order from that credit. Extras "2", "4" and "0" supply the hotel
 * name, the amount text and the order id, and UserSession supplies the mobile and the credit
 * amount. The submit button gets a PayClickListener built on this activity. submitPayment and
 * fetchPayInfo each start their work on a new thread, and handler is a PayHandler tied to this
 * activity. Backing out by key or arrow finishes with RESULT_CANCELED.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.umeng.analytics.MobclickAgent;

public class CreditPayActivity extends Activity {
    /**
     * Order id from extra "0", left at 0 when the extra is missing.
     */
    int orderId=0;
    private TextView accountText = null;
    EditText passwordField=null;
    Handler    handler = new PayHandler(this);

    /**
     * Backing out returns RESULT_CANCELED.
     */
    private void cancelPay() {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * The order number goes to a background thread so the network call stays off the main thread.
     */
    void submitPayment(String orderNo) {
        // 在后台线程中提交支付
        (new Thread(new CreditLinePayRunnable(this,orderNo))).start();
    }

    /**
     * Each call starts a new thread running PayInfoFetchRunnable with this activity.
     */
    final void fetchPayInfo() {
        (new Thread(new PayInfoFetchRunnable(this))).start();
    }

    @Override
    public void onBackPressed() {
        cancelPay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_pay_activity);

        Intent intent = getIntent();
        ((TextView) this.findViewById(R.id.order_detail_hotel_name))
                .setText(intent
                        .getStringExtra("2"));
        String priceStr = intent
                .getStringExtra("4");
        ((TextView) this.findViewById(R.id.order_detail_amount))
                .setText(priceStr);
        // Read after the labels are filled; a missing "0" extra leaves orderId at 0.
        orderId = intent.getIntExtra("0", 0);

        accountText = (TextView) this.findViewById(R.id.credit_pay_account);
        UserSession session=UserSession.getInstance(getApplicationContext());
        accountText.setText(session.getMobile());
        passwordField = (EditText) this.findViewById(R.id.credit_pay_password);
        
        ((TextView) this.findViewById(R.id.credit_line)).setText("￥"+session.getCanUseCreditAmount());
        
        View saveButton = this.findViewById(R.id.btn_submit);
        saveButton.setOnClickListener(new PayClickListener(this));
    }

    public void onBackClick(View v) {
        cancelPay();
    }

    /**
     * setResult runs before finish so the caller's onActivityResult gets this code.
     */
    public void finishWithResult(int result) {
        this.setResult(result);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
  		MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
 		// MobclickAgent.onPause is called before super.onPause here, the reverse of onResume's
 		// order.
 		MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
