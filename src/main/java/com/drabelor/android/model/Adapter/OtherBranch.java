package com.drabelor.android.model.Adapter;

/**
 * One row of the other branches list: a name and the URL of an icon. OtherBranchModel implements
 * it, so a list of branches from the login data can back the adapter directly, e.g. with
 * new ArrayList&lt;OtherBranch&gt;(loginResponse.otherBranches).
 */
public interface OtherBranch {

    String getName();

    String getIcon();
}
