package com.drabelor.android.utility;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip for a ViewPager. It is the library's com.astuetz.PagerSlidingTabStrip under
 * the app's own package, so layouts name it as com.drabelor.android.utility.PagerSlidingTabStrip.
 * Tab titles come from the pager adapter's getPageTitle.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
