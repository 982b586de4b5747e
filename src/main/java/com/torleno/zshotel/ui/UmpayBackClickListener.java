/*
 * Click handler holding one UmpayPayWebActivity. It adds no logic of its own and leaves how the
 * page closes entirely to that activity's finishWithResult, so changes to cancelling belong there.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.view.View;

//////////////////////////////////////////////////////////////////////////////////////////////////

class UmpayBackClickListener implements View.OnClickListener {

  final UmpayPayWebActivity activity;

  UmpayBackClickListener(UmpayPayWebActivity parent) {
    activity = parent;
  }

  @Override
  public void onClick(final View view) {
    // Any tap ends the activity through finishWithResult with RESULT_CANCELED.
    activity.finishWithResult(Activity.RESULT_CANCELED);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
