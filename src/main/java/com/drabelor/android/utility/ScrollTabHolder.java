package com.drabelor.android.utility;

import android.widget.AbsListView;

/**
 * Scroll callbacks shared between tab fragments and their holder.
 */
public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);
    void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount, int pagePosition);

}
