/*
 * Hosts one child container that shows either the login screen or the account details, depending
 * on whether the UserSession is logged on. onActivityCreated first builds two cross-links: a
 * LoginCallback that swaps in the account view after login, and a FragmentSwitcher, handed to the
 * account fragment as its logout listener, that swaps back to login. Each swap replaces the
 * container's content and runs the transaction at once.
 */
package com.torleno.zshotel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;

public class AccountWrapperFragment extends Fragment {

    private LoginCallback loginCallback = null;
    private FragmentSwitcher logoutListener = null;

    /**
     * loginCallback is set in onActivityCreated. Before that, the login fragment gets a null
     * callback.
     */
    final Fragment createLoginFragment() {
        // login or register.
        LoginFragment login = new LoginFragment();
        login.setCallback(loginCallback);
        Bundle args = new Bundle();
        args.putInt("mode", 1);
        login.setArguments(args);
        return login;
    }

    /**
     * logoutListener is set in onActivityCreated. Before that, the account fragment gets a null
     * listener.
     */
    final Fragment createAccountFragment() {
        // current user's detailed info.
        AccountFragment account = new AccountFragment();
        account.setLogoutListener(logoutListener);
        return account;
    }

    public void showAccountContent() {
        // current user's detailed info.
        UserSession userSession = UserSession.getInstance(getActivity().getApplicationContext());
        // When no user is logged on, the container keeps its current content.
        if (userSession.isLogon()) {
            Fragment fragment = createAccountFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.account_wrapper_container, fragment);
            // commitAllowingStateLoss lets this run after the host's state has been saved without
            // an IllegalStateException, though the change may then be lost on restore.
            transaction.commitAllowingStateLoss();
            // Applies the replace now rather than on a later main-loop pass, so the new child
            // exists when this method returns.
            getChildFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These must be created before either factory runs, so the child fragment built below gets
        // non-null listeners.
        loginCallback = new OnAccountStateListener(this);
        logoutListener = new OnModeSwitchListener(this);

        Fragment fragment = null;
        UserSession userSession = UserSession.getInstance(getActivity().getApplicationContext());
        if (!userSession.isLogon()) {
            // login or register.
            fragment = createLoginFragment();
        }
        else {
            // current user's detailed info.
            fragment = createAccountFragment();
        }

        // load the fragment upon created.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.account_wrapper_container, fragment);
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_wrapper_fragment, container, false);
        return view;
    }
}
