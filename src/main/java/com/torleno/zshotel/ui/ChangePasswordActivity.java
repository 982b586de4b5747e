/*
 * Lets the user change their password. The user types the old password, a new password and its
 * confirmation. Submitting stops with a toast when the confirmation differs from the new password.
 * Otherwise it builds a ChangePasswordRequest and runs a ChangePasswordTask on a new thread.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.ChangePasswordRequest;
import com.umeng.analytics.MobclickAgent;

public class ChangePasswordActivity extends Activity {
	Handler passwordHandler = new ChangePasswordHandler(this);
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		
		View btnBack = this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new ChangePasswordCloseListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	
	public void onSubmitClick(View v){
		EditText edtOldPassword = (EditText) this.findViewById(R.id.old_password);
		EditText edtNewPassword = (EditText) this.findViewById(R.id.new_password);
		EditText edtConfirmPassword = (EditText) this.findViewById(R.id.confirm_password);
		
		String newPassword = edtNewPassword.getText().toString();
		String confirmPassword = edtConfirmPassword.getText().toString();
		// The comparison is exact, case-sensitive and untrimmed, and two empty fields pass it.
		if(!confirmPassword.equals(newPassword)){
			Toast.makeText(this.getApplicationContext(), "新密码不同", Toast.LENGTH_SHORT).show();
			return ;
		}
		ChangePasswordRequest request = new ChangePasswordRequest();
		request.OldPassword = edtOldPassword.getText().toString();
		request.NewPassword = newPassword;
		// Both fields take newPassword, which the check above has already shown equals the
		// confirmation text.
		request.ConfirmNewPassword = newPassword;
		Thread thread = new Thread(new ChangePasswordTask(this, request));
		thread.start();
	}
}
