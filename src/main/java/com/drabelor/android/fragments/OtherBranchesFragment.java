/*
 * Builds a tappable list from the login response's branches and keeps that same list in
 * otherBranches, so a row's click position indexes straight into it. onBranchClick sends the
 * branch's name and HTML content as intent extras to the detail screen. Portrait orientation is
 * requested at creation and again whenever the page becomes visible to the user.
 */
package com.drabelor.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.OtherBranchesDetailActivity;
import com.drabelor.android.adapters.OtherBranchesAdapter;
import com.drabelor.android.model.Adapter.OtherBranch;
import com.drabelor.android.model.OtherBranchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's other branches from the login response, each with its name and icon. A tap opens the
 * branch's HTML page in OtherBranchesDetailActivity.
 */
public class OtherBranchesFragment extends AnalyticsEnabledFragment {

    /**
     * Read by onBranchClick by row position, so it must stay in the same order as the adapter's
     * copy.
     */
    private List<OtherBranchModel> otherBranches;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        setTitle(actionBar, R.string.title_other_branches);
        hideRightIcon(actionBar);

        View layout = inflater.inflate(R.layout.other_branches, container, false);
        ListView listView = (ListView) layout.findViewById(R.id.other_branches_list);

        // Without a login response or branches the list is empty.
        otherBranches = new ArrayList<>();
        if (DrabelorApp.loginResponse != null && DrabelorApp.loginResponse.otherBranches != null) {
            // The response's own list is kept by reference, so the rows follow its order as it
            // stood when the view was built.
            otherBranches = DrabelorApp.loginResponse.otherBranches;
        }
        // The adapter takes the list item type, which every OtherBranchModel is.
        listView.setAdapter(new OtherBranchesAdapter(getActivity(), new ArrayList<OtherBranch>(otherBranches)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onBranchClick(position);
            }
        });

        return layout;
    }

    private void onBranchClick(int position) {
        // No header rows are added to this list, so the click position is the branch's index in
        // otherBranches.
        OtherBranchModel branch = otherBranches.get(position);

        Intent intent = new Intent(getActivity(), OtherBranchesDetailActivity.class);
        // The extra keys "branchName" and "branchContent" must match what
        // OtherBranchesDetailActivity reads.
        intent.putExtra("branchName", branch.getName());
        intent.putExtra("branchContent", branch.getHtmlContent());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive while the fragment is not attached, when getActivity() returns
            // null.
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
