/*
 * Drives phone registration that needs an SMS verification code. AccountController is fetched in
 * onStart, which registers this activity as its listener, and released in onStop. Both server
 * replies come back through onResult: code 1 answers the SMS-code request and code 0 answers the
 * registration request. A successful SMS request blocks resending for 30 seconds. That countdown
 * timer is cancelled in onPause and rebuilt in onResume from smsCountdownSeconds. On every pause
 * the phone, introducer and code fields are saved to SharedPreferences, and onCreate reads them
 * back unless the Intent supplies a phone number. A successful registration fills UserSession,
 * clears the saved form and finishes with RESULT_OK.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.AccountController;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.BaseResult;
import com.torleno.zshotel.model.LogonResult;
import com.torleno.zshotel.model.RegisterModel;
import com.torleno.zshotel.net.ApiResponse;
import com.torleno.zshotel.net.FileStorage;
import com.torleno.zshotel.net.LogUtil;
import com.torleno.zshotel.net.ResultCallback;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity implements ResultCallback {
	private EditText phoneInput = null;
	/**
	 * The password is never written to SharedPreferences, unlike the other three inputs.
	 */
	EditText passwordInput = null;
	private EditText introducerInput = null;
	private EditText smsCodeInput = null;
	/**
	 * This is non-null only between onStart and onStop. getSmsCode and register use it, so they
	 * depend on the activity being started.
	 */
	private AccountController registerService = null;
	
	/**
	 * Set to false once an SMS code is sent successfully. While it is false, getSmsCode shows a
	 * wait message instead of sending a request.
	 */
	boolean canSendSms = true;
	/**
	 * The seconds left before a resend is allowed. It is reset to 30 on each successful send, and
	 * onResume uses it to size the new timer.
	 */
	long smsCountdownSeconds = 30;
	private CountDownTimer smsTimer = null;
	
	private AlertDialog progressDialog = null;
	
	/**
	 * Removes the three saved form keys. The password needs no removal because it is never saved.
	 */
	final void clearSavedForm() {
		// Emptied too, since onPause (which follows finish) saves the fields again.
		phoneInput.setText("");
		introducerInput.setText("");
		smsCodeInput.setText("");
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("REGISTER_PHONE");
        editor.remove("REGISTER_INTRODUCER");
        editor.remove("REGISTER_CODE");
        editor.commit();
	}
	
	@Override
	public void onResult(ApiResponse response) {
		String toastText = null;
		// Codes other than 1 and 0 fall through with no toast.
		switch(response.getCode()) {
		case 1: {
			BaseResult result = (BaseResult)response.getData();
			// Success needs three things at once: no transport error, a non-null result, and
			// Successed set to true.
			if(response.getError() == null && result != null && result.Successed) {
				canSendSms = false;
				smsCountdownSeconds = 30;
				// 30000 ms with 1000 ms ticks, which matches the 30 seconds just set in
				// smsCountdownSeconds.
				smsTimer = new CodeCountDownTimer(this, 30000, 1000);
				smsTimer.start();
				
				toastText = "验证码获取成功！ ";
			} else {
				String errorMessage = null;	
				// A transport error message takes priority over the server's ErrorMessage. If
				// there is neither, the toast shows only the failure prefix.
				if(response.getError() != null) {
					errorMessage = response.getError().getMessage();
					LogUtil.logDebug(errorMessage);
				} else if(result != null && !result.Successed) {
					errorMessage = result.ErrorMessage;
					LogUtil.logDebug(errorMessage);
				}
				toastText = "验证码获取失败啦！ ";
				if(errorMessage != null) {
					toastText = toastText + errorMessage;
				}
			}
		} break;
		case 0: {
			LogonResult result = (LogonResult)response.getData();
			if(response.getError() == null && result != null && result.Successed) {
				// The logon fields from the registration reply are copied into the shared session,
				// so the user is logged in without a separate logon step.
				UserSession session = UserSession.getInstance(this.getApplicationContext());
                session.setLogon(true);
                session.setUserId(result.UserId);
                session.setClientKey(result.ClientKey);
                session.setRoleName(result.RoleName);
                session.setCompanyName(result.CompanyName);
                
                String sessionInfo = "UserId=" + result.UserId
                					+ "; ClientKey=" + result.ClientKey
                					+ "; RoleName=" + result.RoleName 
                					+ "; CompanyName=" + result.CompanyName;
                FileStorage.writeFile(sessionInfo, "LogonInfo", true);
                
                // The saved form must be cleared before finish, so that a later launch starts with
                // an empty form.
                clearSavedForm();
                
				// setResult must come before finish, or the caller would not receive RESULT_OK.
				this.setResult(Activity.RESULT_OK);
				finish();
			} else {
				String errorMessage = null;	
				if(response.getError() != null) {
					errorMessage = response.getError().getMessage();
					LogUtil.logDebug(errorMessage);
				} else if(result != null && !result.Successed) {
					errorMessage = result.ErrorMessage;
					LogUtil.logDebug(errorMessage);
				}
				
				toastText = "注册失败啦 ";
				if(errorMessage != null) {
					toastText = toastText + errorMessage;
				}
			}
		} break;
		}
		
    	// A successful registration sets no text, so no toast appears for it.
    	if(toastText != null) {
    		Toast.makeText(this.getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
    	}
	}
	
	public void checkAgreement(View v) {
	}
	
	public void getSmsCode(View v) {
		if(canSendSms) {
			// The result arrives later, through onResult with response code 1.
			registerService.getSmsCode(phoneInput.getText().toString());
		} else {
			// The remaining seconds are read from smsCountdownSeconds, for example "12秒后" when 12
			// seconds are left.
			String toastText = "验证码发送成功（5分钟内有效），"+smsCountdownSeconds+"秒后允许重发验证码。";
			Toast.makeText(this.getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// a contact was picked: put its phone number into the introducer field
		if(requestCode == 0 ) {
            switch (resultCode) {
            case Activity.RESULT_OK:
                // Nothing is filled in if the picker returned no Intent.
                if(introducerInput != null && data != null) {
                	Uri uri = data.getData();
                	String number = "";
                	
                	Cursor cursor = null;
                	try {
                        // The last path segment of the picked URI is used as the phone row _ID,
                        // and only its NUMBER column is queried.
                        String id = uri.getLastPathSegment();
                        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER},
                                ContactsContract.CommonDataKinds.Phone._ID + "=?",
                                new String[] {id}, null);

                        if (cursor != null) {
                            // Only the first row is read. Any exception is printed, and number
                            // then stays "".
                            cursor.moveToFirst();
                            number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        } 
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }

                    	// This runs in finally, so it runs even after a failed query. A leading
                    	// "+86" is dropped, so "+86123" becomes "123".
                    	if(number.startsWith("+86")) {
                    		number = number.substring(3);
                    	}
                    	introducerInput.setText(number);
                        
                        // An empty number still clears the field above, and then shows this toast.
                        if(number == null || number.length() == 0) {
                        	Toast.makeText(RegisterActivity.this, "No data found for contact.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                
                break;
            }
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		
		phoneInput = (EditText)this.findViewById(R.id.register_phone);
		passwordInput = (EditText)this.findViewById(R.id.register_password);
		introducerInput = (EditText)this.findViewById(R.id.introducer_phone);
		smsCodeInput = (EditText)this.findViewById(R.id.sms_code);
		
		this.findViewById(R.id.btn_back).setOnClickListener(new RegisterCancelListener(this));
		((CheckBox)this.findViewById(R.id.btn_register_show_password)).setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));
		this.findViewById(R.id.btn_select_contacts).setOnClickListener(new ContactPickListener(this));
		
		String logonUser = this.getIntent().getStringExtra("0");
		// A non-blank Intent extra "0" fills only the phone field. Otherwise all three saved
		// fields are restored.
		if(logonUser != null && !logonUser.trim().isEmpty()) {
			phoneInput.setText(logonUser);
		} else {
			SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			phoneInput.setText(settings.getString("REGISTER_PHONE", ""));
			introducerInput.setText(settings.getString("REGISTER_INTRODUCER", ""));
			smsCodeInput.setText(settings.getString("REGISTER_CODE", ""));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The countdown is stopped here and rebuilt in onResume, so it does not tick while the
		// screen is paused.
		if(smsTimer != null) smsTimer.cancel();
		// Runs on every pause, including the one after finish; clearSavedForm empties the inputs
		// beforehand for that reason.
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("REGISTER_PHONE", phoneInput.getText().toString());
        editor.putString("REGISTER_INTRODUCER", introducerInput.getText().toString());
        editor.putString("REGISTER_CODE", smsCodeInput.getText().toString());
        editor.commit();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The countdown stopped in onPause goes on from the seconds left.
		if(!canSendSms) {
			// The new timer covers only the seconds left, for example 12 seconds become 12000 ms.
			smsTimer = new CodeCountDownTimer(this, smsCountdownSeconds * 1000, 1000);
			smsTimer.start();
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		registerService = AccountController.getInstance(this.getApplicationContext());
		// This pairs with removeListener in onStop, so replies arriving while the activity is
		// stopped do not reach it.
		registerService.addListener(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		registerService.removeListener(this);
		registerService = null;
	}
	
	/**
	 * The introducer may be empty; the model takes whatever the field holds. The reply comes back
	 * through onResult with response code 0.
	 */
	public void register(View v) {
		String introducer = introducerInput.getText().toString();
		RegisterModel model = new RegisterModel();
		model.Mobile = phoneInput.getText().toString();
		model.Password = passwordInput.getText().toString();
		model.Introducer = introducer;
		model.smsCode = smsCodeInput.getText().toString();
		
		registerService.registerAsync(model);		
	}
}
