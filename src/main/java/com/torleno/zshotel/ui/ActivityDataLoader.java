package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UserAccountService;

//////////////////////////////////////////////////////////////////////////////////////////////////

class ActivityDataLoader implements Runnable {

  final AccountFragment activity;

  ActivityDataLoader(AccountFragment parent) {
    activity = parent;
  }

  @Override
  public void run() {
    // Runs on a worker thread; message 3 carries the invite URL to the fragment's handler, null or
    // not.
    final Message msg = activity.handler.obtainMessage(3);
    msg.obj = UserAccountService.getInviteUrl(activity.getActivity());
    msg.sendToTarget();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
