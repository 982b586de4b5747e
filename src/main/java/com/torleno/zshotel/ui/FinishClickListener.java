/*
 * Back-button handler that closes the whole hosting activity, not only this fragment.
 */
package com.torleno.zshotel.ui;

class FinishClickListener implements android.view.View.OnClickListener {
    final HotelDetailFragment fragment;

    FinishClickListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(android.view.View v) {
        fragment.getActivity().finish();
    }
}
