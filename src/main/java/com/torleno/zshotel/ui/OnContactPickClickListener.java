/*
 * Opens the system picker for contact phone numbers and starts it for a result with request code
 * 1, which BookActivity must match when it handles the returned contact.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class OnContactPickClickListener implements View.OnClickListener {
    final BookActivity activity;
    OnContactPickClickListener(BookActivity book) {
        activity = book;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }
}
