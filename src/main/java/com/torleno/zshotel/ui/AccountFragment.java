/*
 * Shows the signed-in user's account page. onCreateView inflates the layout, routes the buttons to
 * onClick, and caches the text views, the loading spinner and the share helper. When the session
 * reports a logon, onStart calls startLoading, which hides the content behind an animated spinner
 * and starts worker threads for account info and the invite URL. Results come back through
 * handler, and updateAccountInfo copies UserSession values into the views and swaps the spinner
 * for the content. onClick maps each button id to an activity, the share popup, the update check
 * or logout, which clears the session and cached files and notifies logoutListener.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.net.ApiConfig;
import com.torleno.zshotel.net.FileStorage;
import com.torleno.zshotel.net.LogUtil;
import com.torleno.zshotel.net.PopupHelper;
import com.torleno.zshotel.net.WeChatShareHelper;

public class AccountFragment extends Fragment implements OnClickListener {

    WeChatShareHelper weChatShareHelper = null;

	/**
	 * Optional. When it is null, logout still clears the session and files, but no fragment switch
	 * happens.
	 */
	private FragmentSwitcher logoutListener = null;
	/**
	 * Holds the most recently shown share popup so that onPause can dismiss it. Each share click
	 * replaces it with a new PopupWindow.
	 */
	PopupWindow sharePopup = null;
	/**
	 * Inflated in each onCreateView call without a parent view, and kept for the call button's
	 * popup listener.
	 */
	View callDialogView = null;
	private View emptyView = null;
	private View footerView = null;
	/**
	 * Appended to the share_content string. While it is null or empty, a share click only calls
	 * loadInviteUrl and returns, so no dialog appears on that click.
	 */
	String shareText = null;
	private TextView updateCheckText = null;

	private TextView phoneText = null;
	private TextView pointText = null;
	private TextView membersText = null;
	private TextView couponText = null;
	private TextView creditText = null;
	private TextView balanceText = null;
	private TextView userNameText = null;
	private View loadedContentView = null;
	private ImageView loadingImage = null;
	/**
	 * Taken from the loading image's drawable in onCreateView. The cast requires the layout to
	 * give that ImageView an AnimationDrawable.
	 */
	AnimationDrawable loadingAnimation = null;

	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment, normally the main
	 * thread, so messages posted to it from worker threads are handled there.
	 */
	Handler handler = new AccountFragmentHandler(this);

	/**
	 * Builds the share popup from a freshly inflated layout. The cancel, background, more, SMS and
	 * WeChat session buttons each get a listener carrying the same content string, which is the
	 * share_content resource followed by shareText.
	 */
	private void showShareDialog() {
		if(shareText == null || shareText.isEmpty()) {
			loadInviteUrl();
			return;
		}
		String content = getActivity().getApplicationContext().getString(R.string.share_content) + shareText;
		LayoutInflater inflater = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog = inflater.inflate(R.layout.share_dialog, null);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new PopupCloseClickListener(this));
		dialog.findViewById(R.id.bg_window).setOnClickListener(new AccountShareBgClickListener(this));
		dialog.findViewById(R.id.btn_share_more).setOnClickListener(new ShareMoreClickListener(this, content));
		dialog.findViewById(R.id.btn_share_sms).setOnClickListener(new AccountSmsShareClickListener(this, content));
		dialog.findViewById(R.id.btn_share_wechat).setOnClickListener(new WeChatSessionShareClickListener(this, content));
		// weChatShareHelper is created in onCreateView, so the share dialog can only be built after
		// the view exists.
		if (weChatShareHelper.isTimelineSupported()) {
			// The timeline button is wired and shown only when the helper reports timeline
			// support. Otherwise it is set to GONE and takes no space in the dialog.
			dialog.findViewById(R.id.btn_share_wechat_moment).setOnClickListener(new WeChatTimelineShareClickListener(this, content));
			dialog.findViewById(R.id.btn_share_wechat_moment).setVisibility(View.VISIBLE);
		} else {
			dialog.findViewById(R.id.btn_share_wechat_moment).setVisibility(View.GONE);
		}
		
		// A new PopupWindow is created on every call and stored in sharePopup, so onPause can
		// dismiss only the latest one.
		sharePopup = new PopupWindow(dialog);
		PopupHelper.showPopupBelowNavbar(getActivity(), dialog, sharePopup);
	}
	
	/**
	 * Each click starts UpdateInfoLoader on a new thread, so repeated clicks run checks in
	 * parallel.
	 */
	private void checkForUpdate() {
		new Thread(new UpdateInfoLoader(this)).start();
	}
	
	private void loadInviteUrl() {
		new Thread(new InviteUrlLoader(this)).start();
	}
	
	/**
	 * Reads the UserSession singleton and writes name, mobile, points, members, credit and balance
	 * into the cached views. It touches those views without null checks, so it must run on the UI
	 * thread after onCreateView has set them.
	 */
	final void updateAccountInfo() {
		UserSession session = UserSession.getInstance(getActivity().getApplicationContext());
		userNameText.setText(session.getDisplayUserName());
		phoneText.setText(session.getMobile());
		pointText.setText(Integer.toString(session.getTotalPoints()));
		membersText.setText(Integer.toString(session.getTotalMembers()));
		// Amounts are ints prefixed with the fullwidth currency sign. For example, a credit amount
		// of 150 is shown as "￥150".
		creditText.setText("\uffe5" + Integer.toString(session.getCanUseCreditAmount()));
		balanceText.setText("\uffe5" + Integer.toString(session.getBalanceAmount()));
		
		showContent();
	}

	/**
	 * Does nothing unless all three views exist, so a call that comes before onCreateView has set
	 * them is harmless.
	 */
	private void showContent() {
		if(loadingAnimation != null && loadingImage != null && loadedContentView != null) {
			loadingAnimation.stop();
			loadingImage.setVisibility(View.GONE);
			loadedContentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dereferences the views directly, so it requires onCreateView to have run. The animation is
	 * stopped and then restarted through post, so start() runs on a later UI-thread pass instead
	 * of during onStart.
	 */
	private void startLoading() {
		loadedContentView.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		loadingAnimation.stop();
		loadingImage.post(new AccountAnimationStarter(this));
		
		updateVersionLabel();
		
		// Account info and the invite URL load on two separate threads, so their results can
		// arrive in either order.
		new Thread(new UserAccountInfoRunnable(this)).start();
		loadInviteUrl();
	}
	
	/**
	 * Resets the logon flag, user id, client key, role and company in the session. It then lets
	 * the listener switch fragments, and only after that deletes the Cookie and LogonInfo files.
	 */
	private void logout() {
		UserSession session = UserSession.getInstance(getActivity().getApplicationContext());
		session.setLogon(false);
		session.setUserId(0);
		session.setClientKey("");
		session.setRoleName("");
		session.setCompanyName("");
		
		if(logoutListener != null) {
			logoutListener.switchFragment();
		}

		FileStorage.deleteFile("Cookie", true);
		FileStorage.deleteFile("LogonInfo", true);
		LogUtil.logDebug("Logged out. Cache cleaned");
	}
	
    /**
     * The label is the update string resource, two spaces, then "(当前版本v" + versionName + ")". Any
     * exception, including a missing package, is printed and the label keeps its previous text.
     */
    public void updateVersionLabel() {
        if(updateCheckText != null) {
            PackageManager manager = getActivity().getPackageManager();
            try {
	            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                String versionDesc = getActivity().getString(R.string.personal_center_others_update) + "  (当前版本v" + info.versionName + ")";
                updateCheckText.setText(versionDesc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public void setLogoutListener(FragmentSwitcher logoutListener) {
		this.logoutListener = logoutListener;
	}
	
	/**
	 * Dispatches on the clicked view's id. Most branches start an activity with the application
	 * context and no extras.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_head) {
			Intent intent = new Intent(getActivity().getApplicationContext(), EditSelfInfoActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_profile_edit) {
			Intent intent = new Intent(getActivity().getApplicationContext(), EditSelfInfoActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_invoice) {
			Intent intent = new Intent(getActivity().getApplicationContext(), InvoiceActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_change_password) {
			Intent intent = new Intent(getActivity().getApplicationContext(), ChangePasswordActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_point) {
			// The points history URL is the API base plus "/UserPointsHistory/List?", with
			// app_key, sign, format=json, pageIndex=1 and limit=20. Spaces are then replaced with
			// %20, and the URL goes to InnerWebActivity as extra "1" with the title as "0" and
			// true as "2".
			String ajaxUrl = ApiConfig.getInstance().getApiBaseUrl() + "/UserPointsHistory/List?";
			ajaxUrl += "app_key=" + "YOUR_APP_KEY";
			ajaxUrl += "&sign=" + "YOUR_SIGN";

			ajaxUrl += "&format=json";
			ajaxUrl += "&pageIndex=" + String.valueOf(1);
			ajaxUrl += "&limit=" + String.valueOf(20);
			ajaxUrl = ajaxUrl.replace(" ", "%20");

			Intent intent = new Intent(getActivity().getApplicationContext(), InnerWebActivity.class);
			intent.putExtra("0", getString(R.string.personal_points_title));
			intent.putExtra("1", ajaxUrl);
			intent.putExtra("2", true);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_order) {
			Intent intent = new Intent(getActivity().getApplicationContext(), OrderActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_contact) {
			Intent intent = new Intent(getActivity().getApplicationContext(), ContactActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_favorite) {
			Intent intent = new Intent(getActivity().getApplicationContext(), FavoriteActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_share) {
			showShareDialog();
		}
		else if(v.getId() == R.id.btn_update_check) {
			checkForUpdate();
		}
		else if(v.getId() == R.id.btn_activity) {
			// The activity and coupon entries both open ComingActivity. Only the title passed as
			// extra "0" differs.
			Intent intent = new Intent(getActivity().getApplicationContext(), ComingActivity.class);
			intent.putExtra("0", getString(R.string.personal_center_messages_activity));
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_coupon) {
			Intent intent = new Intent(getActivity().getApplicationContext(), ComingActivity.class);
			intent.putExtra("0", getString(R.string.personal_center_messages_coupon));
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_help_qa) {
			// Only extra "1" (the URL) is passed here. Unlike the points branch, there is no title
			// extra "0".
			String ajaxUrl = ApiConfig.getInstance().getApiBaseUrl() + "/help/qa";
			Intent intent = new Intent(getActivity().getApplicationContext(), InnerWebActivity.class);
			intent.putExtra("1", ajaxUrl);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_help_feedback) {
			Intent intent = new Intent(getActivity().getApplicationContext(), FeedbackActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_logoff) {
			logout();
		}
		else if(v.getId() == R.id.btn_dev) {
		}
		else if(v.getId() == R.id.btn_online) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every looked-up id must exist in account_fragment. A missing one returns null, and
		// setOnClickListener or the later casts would then throw.
		final View view = inflater.inflate(R.layout.account_fragment, container, false);
		view.findViewById(R.id.btn_head).setOnClickListener(this);
		view.findViewById(R.id.btn_profile_edit).setOnClickListener(this);

		view.findViewById(R.id.btn_point).setOnClickListener(this);
		view.findViewById(R.id.btn_contact).setOnClickListener(this);
		view.findViewById(R.id.btn_invoice).setOnClickListener(this);
		view.findViewById(R.id.btn_change_password).setOnClickListener(this);
		view.findViewById(R.id.btn_order).setOnClickListener(this);
		view.findViewById(R.id.btn_favorite).setOnClickListener(this);

		view.findViewById(R.id.btn_share).setOnClickListener(this);
		view.findViewById(R.id.btn_update_check).setOnClickListener(this);

		view.findViewById(R.id.btn_activity).setOnClickListener(this);
		view.findViewById(R.id.btn_coupon).setOnClickListener(this);
		
		view.findViewById(R.id.btn_help_qa).setOnClickListener(this);
		view.findViewById(R.id.btn_help_feedback).setOnClickListener(this);
		view.findViewById(R.id.btn_logoff).setOnClickListener(this);
		view.findViewById(R.id.btn_dev).setOnClickListener(this);
		view.findViewById(R.id.btn_online).setOnClickListener(this);
		
		userNameText = (TextView)view.findViewById(R.id.account_user_name);
		phoneText = (TextView)view.findViewById(R.id.account_phone);
		pointText = (TextView)view.findViewById(R.id.account_point);
		membersText = (TextView)view.findViewById(R.id.account_members);
		couponText = (TextView)view.findViewById(R.id.account_discount_coupon);
		creditText = (TextView)view.findViewById(R.id.account_credit);
		balanceText = (TextView)view.findViewById(R.id.account_balance);

		updateCheckText = (TextView)view.findViewById(R.id.btn_update_check);

		callDialogView = inflater.inflate(R.layout.call_dialog, null);
		// The call button has its own PopupShowListener rather than going through onClick.
		view.findViewById(R.id.btn_call).setOnClickListener(new PopupShowListener(this));
		
		loadedContentView = view.findViewById(R.id.content_loaded);
		loadingImage = (ImageView)view.findViewById(R.id.content_loading);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		
        // Created last, after all views are bound. showShareDialog relies on this field being set.
        weChatShareHelper = new WeChatShareHelper(getActivity());

		return view;
	}

	/**
	 * Dismisses the latest share popup so that it does not stay on screen once the fragment is
	 * paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(sharePopup != null) {
			sharePopup.dismiss();
		}
	}

	/**
	 * Runs on every start while the user is logged in, so returning from another screen reloads
	 * account info and the invite URL. Nothing is loaded when logged out.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (UserSession.getInstance(getActivity().getApplicationContext()).isLogon()) {
			startLoading();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
