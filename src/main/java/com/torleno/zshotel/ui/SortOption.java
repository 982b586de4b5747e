/*
 * Holds one sort choice's title and icon resource, which SortOptionAdapter reads.
 */
package com.torleno.zshotel.ui;

class SortOption {
    public String title;
    public int iconRes;

    final SearchResultFragment fragment;

    SortOption(SearchResultFragment fragment) {  
       this.fragment = fragment;
   }
}
