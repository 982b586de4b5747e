/*
 * Shows the phone and password login form, wires its buttons to the listener classes, and handles
 * the logon result that AccountController reports through onResult. The fragment registers with
 * the AccountController returned by getInstance in onStart and unregisters in onStop, so
 * LoginClickListener can submit only while accountManager is set. On success it fills the
 * UserSession, persists the logon fields and calls the optional LoginCallback. On failure it
 * deletes the stored cookie and logon files and shows a toast.
 */
package com.torleno.zshotel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.LogonResult;
import com.torleno.zshotel.api.AccountController;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.net.ApiResponse;
import com.torleno.zshotel.net.FileStorage;
import com.torleno.zshotel.net.LogUtil;
import com.torleno.zshotel.net.ResultCallback;

public class LoginFragment extends Fragment implements ResultCallback {

	// UI components
	EditText phoneInput = null;
	EditText passwordInput = null;
	AccountController accountManager = null;
	/**
	 * Set from the "mode" argument in onCreate, and stays 0 when there are no arguments. A value
	 * of 1 hides the back button.
	 */
	private int mode = 0;
	/**
	 * Optional. onResult invokes it only after a successful logon and skips it when it is null.
	 */
	private LoginCallback callback = null;

	@Override
	public void onResult(ApiResponse response) {

		// Only response code 2 is handled; any other code falls through with no effect.
		switch (response.getCode()) {

		case 2: {
			LogonResult result = (LogonResult) response.getData();
			if (response.getError() == null && result != null && result.Successed) {
				
				// 处理登录成功后的逻辑...
				// Finish activity if needed...
				UserSession session = UserSession.getInstance(getActivity().getApplicationContext());
				session.setLogon(true);
				session.setUserId(result.UserId);
				session.setClientKey(result.ClientKey);
				session.setRoleName(result.RoleName);
				session.setCompanyName(result.CompanyName);				
				
				// Stores the four session values as one semicolon-separated line under the name
				// LogonInfo, for example "UserId=7; ClientKey=k; RoleName=r; CompanyName=c".
				FileStorage.writeFile("UserId=" + result.UserId + "; ClientKey=" + result.ClientKey + "; RoleName=" + result.RoleName + "; CompanyName=" + result.CompanyName, "LogonInfo", true);

				if(this.callback != null) {

					callback.onComplete();
				}
			}
			else {
				
				String errorMessage = null;
				// An application error takes precedence over the server's error message. If
				// neither exists, for example when result is null with no error, the toast shows
				// only the fixed prefix.
				if (response.getError() != null) {
					
					// 如果是应用错误
					errorMessage = response.getError().getMessage();
					LogUtil.logDebug(errorMessage);
				}
				else if (result != null && !result.Successed) {
					
					// 如果是服务器返回的错误
					errorMessage = result.ErrorMessage;
					LogUtil.logDebug(errorMessage);
				}

				String msg = "登录失败! ";
				if (errorMessage != null) {
					msg += errorMessage;
				}

				// Also evict persistent cookie, logon info
				FileStorage.deleteFile("Cookie", true);
				FileStorage.deleteFile("LogonInfo", true);
				
				Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			
		}
		}
	}

	/**
	 * Call back setter
	 */
	public void setCallback(LoginCallback aCallback) {
		this.callback = aCallback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.getArguments() != null) {
			mode = this.getArguments().getInt("mode");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		// 获得用户登录之前的界面
		View fragmentView = inflater.inflate(R.layout.login_fragment, container, false);

		// Initialize UI
		this.phoneInput = (EditText) fragmentView.findViewById(R.id.login_phone);
		this.passwordInput = (EditText) fragmentView.findViewById(R.id.login_password);
		
		// Register button
		View btnRegister = fragmentView.findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(new RegisterClickListener(this));

		// 用户登录
		View btnLogin = fragmentView.findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(new LoginClickListener(this));
		
		// 忘记密码
		View btnForgetPassword = fragmentView.findViewById(R.id.btn_forget_password);
		btnForgetPassword.setOnClickListener(new ForgetPasswordClickListener(this));
		
		// 显示/隐藏密码
		CheckBox btnShowPassword = (CheckBox) fragmentView.findViewById(R.id.btn_login_show_password);
		btnShowPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

		// Back button
		View btnBack = fragmentView.findViewById(R.id.btn_back);
		// In mode 1 the back button is hidden and gets no listener. Any other mode attaches
		// BackClickListener, which finishes the activity.
		if (1 == mode) {
			btnBack.setVisibility(View.GONE);
		} else {
			btnBack.setOnClickListener(new BackClickListener(this));
		}

		// Return UI
		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Register network event listener
		accountManager = AccountController.getInstance(getActivity()
				.getApplicationContext());
		// Pairs with removeListener in onStop, so logon results reach this fragment only while it
		// is started.
		accountManager.addListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Unregister network event listener
		accountManager.removeListener(this);
		// Reassigned on the next onStart, which fetches the instance again.
		accountManager = null;
	}
}
