/*
 * One-method callback for swapping the fragment shown in a host container.
 */
package com.torleno.zshotel.ui;

public interface FragmentSwitcher {
    void switchFragment();
}
