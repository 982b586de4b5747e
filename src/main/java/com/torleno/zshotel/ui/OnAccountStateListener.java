/*
 * After login completes, replaces the wrapper's container with a fresh account fragment and
 * executes the transaction immediately, so the account view is in place when onComplete returns.
 * Uses plain commit, which throws if the state was already saved.
 */
package com.torleno.zshotel.ui;

import android.support.v4.app.FragmentTransaction;

import com.torleno.zshotel.R;

class OnAccountStateListener implements LoginCallback {
    final AccountWrapperFragment owner;
    OnAccountStateListener(AccountWrapperFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onComplete() {
        // current user's detailed info.
        FragmentTransaction transaction = owner.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.account_wrapper_container, owner.createAccountFragment());
        transaction.commit();
        owner.getChildFragmentManager().executePendingTransactions();
    }
}
