package com.torleno.zshotel.ui;

import android.view.View;

//////////////////////////////////////////////////////////////////////////////////////////////////

class UmpayBackClickListener implements View.OnClickListener {

  final UmpayPayWebActivity activity;

  UmpayBackClickListener(UmpayPayWebActivity parent) {
    activity = parent;
  }

  @Override
  public void onClick(final View view) {
    // Any tap ends the activity through finishWithResult with result code 0.
    activity.finishWithResult(0);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
