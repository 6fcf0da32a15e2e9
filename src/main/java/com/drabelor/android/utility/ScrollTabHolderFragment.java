package com.drabelor.android.utility;

import android.support.v4.app.Fragment;

/**
 * Base fragment that keeps a reference to a ScrollTabHolder.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

}
