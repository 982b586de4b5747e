/*
 * Opens the SMS composer with the given message prefilled, then closes the owning fragment's share
 * popup. The smsto: URI carries no recipient, so the user picks one.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AccountSmsShareClickListener implements android.view.View.OnClickListener{
	final AccountFragment fragment;
	private final String message;
	
	AccountSmsShareClickListener(AccountFragment frag, String msg){
		this.fragment = frag;
		this.message = msg;
		
	}
	
	@Override
	public void onClick(View view) {
	    Uri smsUri = Uri.parse("smsto:");
	    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
	    intent.putExtra("sms_body", message );
	    fragment.getActivity().startActivity(intent);
	    fragment.sharePopup.dismiss();
	}     
}
