/*
 * Runnable that fetches the invite URL for the account fragment's activity and hands it to that
 * fragment's handler as a message with what 3 and the URL in obj, so the handler's thread receives
 * it.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UserAccountService;

//////////////////////////////////////////////////////////////////////////////////////////////////

class InviteUrlLoader implements Runnable {

  final AccountFragment fragment;

  InviteUrlLoader(AccountFragment parent) {
    fragment = parent;
  }

  @Override
  public void run() {
    final Message msg = fragment.handler.obtainMessage(3);
    msg.obj = UserAccountService.getInviteUrl(fragment.getActivity());
    msg.sendToTarget();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
