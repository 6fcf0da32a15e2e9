/*
 * Declares a single-method interface whose implementers receive one String argument.
 */
package com.drabelor.android.utility.countrycode;

public interface OnPhoneChangedListener
{
    void onPhoneChanged(String phone);
}
