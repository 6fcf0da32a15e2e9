/*
 * Collects a phone number as country code, area code and number, checks that none is empty, and
 * sends it through DrabelorAPI.addPhone. On success it moves the sign-up checkpoint to phone
 * verification, stores the number, and hands the three parts to VerifyPhoneActivity. On a server
 * error it maps the error name to a message dialog. Pressing back instead cancels the sign-up on
 * the server, clears the stored credentials and returns to SignUpActivity.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabelor.android.R;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.AddPhoneResponse;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.CancelSignupResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;
import com.hbb20.CountryCodePicker;

public class AddPhoneActivity extends AnalyticsEnabledActivity {

    /**
     * Holds this activity for use inside the anonymous click and callback classes.
     */
    private Activity activity;
    private CountryCodePicker countryCodePicker;
    private EditText areaCode, number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_phone);

        activity = this;
        final Button submit = (Button) findViewById(R.id.add_phone_button_submit);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.add_phone_edit_country);
        areaCode = (EditText) findViewById(R.id.add_phone_edit_area);
        number = (EditText) findViewById(R.id.add_phone_edit_number);

        // When the layout lacks the submit button, no listener is attached and the screen cannot
        // submit.
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at the first empty field, whose dialog isValid has already shown.
                    if (!isValid()) return;

                    DrabelorAPI.addPhone(
                            countryCodePicker.getSelectedCountryCode(),
                            areaCode.getText().toString(),
                            number.getText().toString(),
                            new BaseAsyncTaskHandler() {
                                @Override
                                public void callBack(BaseResponse baseResponse) {
                                    // A transport failure returns quietly: no dialog is shown and
                                    // the user stays on this screen.
                                    if (baseResponse.exception != null) return;
                                    AddPhoneResponse response = (AddPhoneResponse) baseResponse;

                                    if (response.error == null) {
                                        // The phone is stored as country:area:number, so country
                                        // 1, area 555 and number 0100 become "1:555:0100".
                                        GSSharedPreferences.setCheckpoint(activity, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_VERIFY_PHONE.name());
                                        GSSharedPreferences.setPhone(activity, String.format("%s:%s:%s",
                                                countryCodePicker.getSelectedCountryCode(),
                                                areaCode.getText().toString(),
                                                AddPhoneActivity.this.number.getText().toString()));

                                        // The same three parts go to VerifyPhoneActivity as
                                        // separate extras, and finishing keeps this screen off the
                                        // back stack.
                                        Intent intent = new Intent(activity, VerifyPhoneActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("country", countryCodePicker.getSelectedCountryCode());
                                        bundle.putString("area", areaCode.getText().toString());
                                        bundle.putString("number", AddPhoneActivity.this.number.getText().toString());
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                        activity.finish();
                                    } else {

                                        // An error name matching an ErrorType constant picks that
                                        // constant's message; any other name makes valueOf throw
                                        // and falls back to default_error.
                                        GSHelpers.ErrorType errorType;
                                        try {
                                            errorType = GSHelpers.ErrorType.valueOf(response.error);
                                        } catch (Exception ignored) {
                                            errorType = GSHelpers.ErrorType.default_error;
                                        }

                                        GSHelpers.showErrorDialog(activity,
                                                activity.getResources().getString(errorType.getId()));
                                    }
                                }
                            },
                            activity);
                }
            });
        }
    }

    /**
     * Checks country, area and number in that order, shows a dialog for the first empty one and
     * returns false. Only text length is tested, so spaces count as filled.
     */
    private boolean isValid() {
        if (countryCodePicker.getSelectedCountryCode().length() == 0) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_country_code));
        } else if (areaCode.getText().toString().length() == 0) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_area_code));
        } else if (number.getText().toString().length() == 0) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_number));
        } else {
            return true;
        }
        return false;
    }

    /**
     * super.onBackPressed is not called, so the screen closes only from the cancel callback, and a
     * transport failure leaves the user here.
     */
    @Override
    public void onBackPressed() {

        String username = GSSharedPreferences.getUsername(this);
        DrabelorAPI.cancelSignUp(username, response -> {
            if (response.exception != null) return;
            CancelSignupResponse cancelSignupResponse = (CancelSignupResponse) response;
            // A server error shows a dialog but still falls through to the reset and navigation
            // below.
            if (cancelSignupResponse.error != null) {
                GSHelpers.ErrorType errorType;
                try {
                    errorType = GSHelpers.ErrorType.valueOf(cancelSignupResponse.error);
                } catch (Exception ignored) {
                    errorType = GSHelpers.ErrorType.default_error;
                }
                GSHelpers.showErrorDialog(activity, activity.getResources().getString(errorType.getId()));
            }

            // Resets the checkpoint to its initial value and blanks the stored username and
            // password before going back to sign-up.
            GSSharedPreferences.setCheckpoint(activity, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_INITIAL.name());
            GSSharedPreferences.setUsername(activity, "");
            GSSharedPreferences.setPassword(activity, "");

            Intent intent = new Intent(AddPhoneActivity.this, SignUpActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }, AddPhoneActivity.this);
    }
}
