/*
 * Lets the user pick a bank for an online-banking payment of one order, opens the payment page in
 * InnerWebActivity, and passes that screen's result code back to its own caller. onCreate reads
 * the order id from the "0" extra and the mobile number from UserSession into fields. onClick maps
 * the tapped bank button to a fixed gateway code. startPayment builds the checkout URL from those
 * three values and starts the web screen with request code 0. onActivityResult then finishes with
 * whatever code came back, while the back key and the back arrow both finish with RESULT_CANCELED.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.umeng.analytics.MobclickAgent;

/**
 * 网银支付的activity
 */
public class ChinaNprPayActivity extends Activity implements
        View.OnClickListener {
    /**
     * Stays 0 when the launching intent has no "0" extra, and is read only by startPayment.
     */
    private int orderId = 0;
    private String userMobile = "";

    /**
     * Both back paths end here and hand RESULT_CANCELED to the caller.
     */
    private void cancelPay() {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        cancelPay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chinanpr_pay_activity);
        
        Intent intent = getIntent();
        // Extra key "0" carries the order id; a missing extra gives 0, and that 0 still goes into
        // the payment URL.
        orderId = intent.getIntExtra("0", 0);
        UserSession session = UserSession.getInstance(getApplicationContext());
        userMobile = session.getMobile();
		
        findViewById(R.id.btn_chinanpr_xingye).setOnClickListener(this);
        findViewById(R.id.btn_chinanpr_huaxia).setOnClickListener(this);
        findViewById(R.id.btn_chinanpr_pufa).setOnClickListener(this);
        findViewById(R.id.btn_chinanpr_jiaotong).setOnClickListener(this);
        findViewById(R.id.btn_chinanpr_jianshe).setOnClickListener(this);
        findViewById(R.id.btn_chinanpr_zhaoshang).setOnClickListener(this);
        findViewById(R.id.btn_chinanpr_guangda).setOnClickListener(this);
        findViewById(R.id.btn_chinanpr_beinongshang).setOnClickListener(this);
        findViewById(R.id.btn_chinanpr_pingan).setOnClickListener(this);
    }
    
    public void onBackClick(View v) {
        cancelPay();
    }

    public void finishWithResult(int result) {
        this.setResult(result);
        this.finish();
    }
    /**
     * The three values are joined into the query as they are, e.g. order 123, gateway "28" and
     * mobile M give ...pay?id=123&GateId=28&UsrMp=M.
     */
    private void startPayment(String payGate){
        String url = "https://checkout.gateway.example/ChinaPnr/pay?id=" + orderId +"&GateId=" + payGate + "&UsrMp=" + userMobile;
        Intent intent = new Intent(getApplicationContext(), InnerWebActivity.class);
        // InnerWebActivity gets the page title under key "0" and the URL under key "1".
        intent.putExtra("0", getString(R.string.pay_chinapnr));
        intent.putExtra("1", url);
        // Request code 0 is the value onActivityResult checks, so the two must stay in step.
        startActivityForResult(intent, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 is handled, and the web screen's result code, including RESULT_CANCELED,
        // becomes this activity's result unchanged.
        if (requestCode == 0) {
            finishWithResult(resultCode);
        }
    }

    // 按所点银行传入对应的网关号
    @Override
    public void onClick(View v) {
    // The ids are compared one by one, so a view carrying none of the nine button ids does
    // nothing.
    if(v.getId() == R.id.btn_chinanpr_xingye) {
    		startPayment("09");
    } else if(v.getId() == R.id.btn_chinanpr_huaxia) {
    		startPayment("13");
    } else if(v.getId() == R.id.btn_chinanpr_pufa) {
    		startPayment("16");
    }  else if(v.getId() == R.id.btn_chinanpr_jiaotong) {
		startPayment("21");
} else if(v.getId() == R.id.btn_chinanpr_jianshe) {
		startPayment("27");
	}  else if(v.getId() == R.id.btn_chinanpr_zhaoshang) {
	startPayment("28");
	} else if(v.getId() == R.id.btn_chinanpr_guangda) {
		startPayment("36");
	}  else if(v.getId() == R.id.btn_chinanpr_beinongshang) {
		startPayment("40");
	} else if(v.getId() == R.id.btn_chinanpr_pingan) {
		startPayment("50");
	}
    }
    @Override
    public void onResume() {
        super.onResume();
  		// The analytics call is paired with MobclickAgent.onPause in onPause, so each resume has a
  		// matching pause.
  		MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
 		MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
