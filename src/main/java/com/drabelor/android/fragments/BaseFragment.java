/*
 * Gives fragments helpers that edit the action bar's custom view: setting the header title text
 * and switching the left and right header buttons between visible and invisible. The lifecycle
 * overrides only call the superclass. isFragmentVisible checks attachment state rather than
 * whether the fragment is on screen.
 */
package com.drabelor.android.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelor.android.R;

public class BaseFragment extends Fragment {

    /**
     * Returns false for null. It also returns true for an added fragment that is hidden, because
     * it checks only added, detached and removing.
     */
    public static boolean isFragmentVisible(final Fragment fragment) {
        return (fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resolves the string through the host activity, so the fragment must be attached.
     */
    protected void setTitle(ActionBar actionBar, int id) {
        setTitle(actionBar, getActivity().getString(id));
    }

    /**
     * A null action bar is skipped silently. Otherwise the custom view must contain custom_header,
     * with header_title inside it.
     */
    protected void setTitle(ActionBar actionBar, String title) {
        if (actionBar != null) {
            View view = actionBar.getCustomView();
            View toolbar = view.findViewById(R.id.custom_header);
            TextView tv = (TextView) toolbar.findViewById(R.id.header_title);
            tv.setText(title);
        }
    }

    /**
     * Unlike setTitle, this does not check the action bar for null, only its custom view.
     * INVISIBLE keeps the button's space, so the title does not shift.
     */
    protected void hideLeftIcon(ActionBar actionBar) {
        View view = actionBar.getCustomView();
        if (view != null) {
            ImageButton ib = (ImageButton) view.findViewById(R.id.header_icon_left);
            ib.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideRightIcon(ActionBar actionBar) {
        View view = actionBar.getCustomView();
        if (view != null) {
            ImageButton ib = (ImageButton) view.findViewById(R.id.header_icon_right);
            ib.setVisibility(View.INVISIBLE);
        }
    }

    protected void showLeftIcon(ActionBar actionBar) {
        View view = actionBar.getCustomView();
        if (view != null) {
            ImageButton ib = (ImageButton) view.findViewById(R.id.header_icon_left);
            ib.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors hideRightIcon, restoring the right button to VISIBLE.
     */
    protected void showRightIcon(ActionBar actionBar) {
        View view = actionBar.getCustomView();
        if (view != null) {
            ImageButton ib = (ImageButton) view.findViewById(R.id.header_icon_right);
            ib.setVisibility(View.VISIBLE);
        }
    }
}
