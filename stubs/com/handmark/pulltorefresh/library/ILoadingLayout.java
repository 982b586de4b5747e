// Stand-in for the PullToRefresh library's ILoadingLayout: the texts of the "pull to refresh"
// header, as the app sets them.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** A second line under the pull text, e.g. when the list was last refreshed. */
    void setLastUpdatedLabel(CharSequence label);
}
