/*
 * Switches the wrapper back to a new login fragment, committing and executing the replace at once.
 * The account fragment receives this object as its logout listener.
 */
package com.torleno.zshotel.ui;

import android.support.v4.app.FragmentTransaction;

import com.torleno.zshotel.R;

class OnModeSwitchListener implements FragmentSwitcher {
    final AccountWrapperFragment owner;
    OnModeSwitchListener(AccountWrapperFragment fragment) {
        owner = fragment;
    }

    @Override
    public void switchFragment() {
        // switch to login fragment.
        FragmentTransaction transaction = owner.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.account_wrapper_container, owner.createLoginFragment());
        transaction.commit();
        owner.getChildFragmentManager().executePendingTransactions();
    }
}
