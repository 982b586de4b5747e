/*
 * Builds an ACTION_SEND intent for the stored text and opens the system chooser from the
 * fragment's activity. It then closes whichever share popup belongs to that fragment.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Hands the share text to any app that takes plain text, then closes the share popup of
 * AccountFragment or HotelDetailFragment.
 */
class ShareMoreClickListener implements View.OnClickListener {
    final Fragment fragment;
    private final String shareText;

    ShareMoreClickListener(Fragment fragment, String shareText) {
        this.fragment = fragment;
        this.shareText = shareText;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        fragment.getActivity().startActivity(Intent.createChooser(intent, null));

        // Any fragment that is not an AccountFragment is cast to HotelDetailFragment, so only
        // those two types may be passed in; a null popup is simply skipped.
        PopupWindow popup = (fragment instanceof AccountFragment)
                ? ((AccountFragment) fragment).sharePopup
                : ((HotelDetailFragment) fragment).popupWindow;
        if (popup != null) {
            popup.dismiss();
        }
    }
}
