/*
 * Runs the phone verification screen, using the country, area and number passed in the intent
 * extras for every request it sends. Submitting a six-character code calls verifyPhone. On success
 * it marks the sign-up checkpoint as done and moves to the main screen. The resend button asks for
 * a new SMS, and back cancels the pending phone and returns to phone entry. Each server error
 * string is mapped to a GSHelpers.ErrorType message, and a clear button follows whether the code
 * field holds text.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.drabelor.android.R;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.AddPhoneResponse;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.CancelPhoneResponse;
import com.drabelor.android.asynctasks.response.VerifyPhoneResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;

/**
 * Bu sınıf, telefon numarası teyidinin sağlandığı ekranla ilgili bir takım
 * işlemleri barındırır
 */

public class VerifyPhoneActivity extends AnalyticsEnabledActivity {

    /**
     * The code field is read by isValid and by both submit and clear handlers, so it must be
     * assigned in onCreate before any of them can run.
     */
    private EditText code;
    /**
     * The activity kept as a field lets the anonymous listeners and callbacks reach it without
     * qualifying this.
     */
    private Activity activity;

    /**
     * Ekran görünümü ve onClick gibi işlemler burada set edilir
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone);

        activity = this;
        // The extras must hold "country", "area" and "number", since they are read at once and
        // sent unchanged to verifyPhone and resendSMS.
        Bundle bundle = this.getIntent().getExtras();
        final String country = bundle.getString("country");
        final String area = bundle.getString("area");
        final String number = bundle.getString("number");

        Button verifyButton = (Button) findViewById(R.id.verify_button_submit);
        Button verifyButtonAgain = (Button) findViewById(R.id.verify_button_again);
        code = (EditText) findViewById(R.id.verify_edit_code);

        if (verifyButton != null) {
            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // isValid shows its own error dialog, so a code of the wrong length sends no
                    // request and needs no further handling here.
                    if (isValid()) {
                        DrabelorAPI.verifyPhone(code.getText().toString(), country, area, number, new BaseAsyncTaskHandler() {
                            @Override
                            public void callBack(final BaseResponse response) {
                                // A request that fails with an exception never gets here:
                                // BaseAsyncTask shows its no-connection dialog and the user stays
                                // on this screen.
                                if (response.exception == null) {
                                    // The handler for verifyPhone receives a BaseResponse, so it
                                    // is cast to the verify-specific type to read its error field.
                                    VerifyPhoneResponse verifyPhoneResponse = (VerifyPhoneResponse) response;
                                    if (verifyPhoneResponse.error == null) {
                                        // Saving CHECKPOINT_DONE before leaving records that
                                        // sign-up is complete, so later launches can skip this
                                        // step.
                                        GSSharedPreferences.setCheckpoint(activity, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_DONE.name());
                                        Intent i = new Intent(activity, MainActivity.class);
                                        activity.startActivity(i);
                                        // Finishing removes this screen from the back stack, so
                                        // back from MainActivity does not return to verification.
                                        activity.finish();
                                    } else {
                                        GSHelpers.ErrorType finalError;
                                        try {
                                            // valueOf matches the server's error string to an
                                            // ErrorType constant by exact name, for example an
                                            // error equal to a constant's name picks that
                                            // constant's message.
                                            finalError = GSHelpers.ErrorType.valueOf(verifyPhoneResponse.error);
                                        } catch (Exception e) {
                                            // A string matching no constant makes valueOf throw,
                                            // so unknown errors fall back to the generic message
                                            // rather than crashing the callback.
                                            finalError = GSHelpers.ErrorType.default_error;
                                        }
                                        GSHelpers.showErrorDialog(activity, activity.getResources().getString(finalError.getId()));
                                    }
                                }
                            }
                        }, activity);
                    }
                }
            });
        }

        if (verifyButtonAgain != null) {
            verifyButtonAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DrabelorAPI.resendSMS(country, area, number, new BaseAsyncTaskHandler() {
                        @Override
                        public void callBack(final BaseResponse response) {
                            if (response.exception == null) {
                                // The resend request answers with the same response type as adding
                                // a phone, hence the AddPhoneResponse cast.
                                AddPhoneResponse addPhoneResponse = (AddPhoneResponse) response;
                                if (addPhoneResponse.error == null) {
                                    // A successful resend only shows a confirmation and keeps the
                                    // user on this screen to type the new code.
                                    GSHelpers.showSuccessDialog(activity, activity.getResources().getString(GSHelpers.SuccessType.resend_sms.getId()));
                                } else {
                                    GSHelpers.ErrorType finalError;
                                    try {
                                        finalError = GSHelpers.ErrorType.valueOf(addPhoneResponse.error);
                                    } catch (Exception e) {
                                        finalError = GSHelpers.ErrorType.default_error;
                                    }
                                    GSHelpers.showErrorDialog(activity, activity.getResources().getString(finalError.getId()));
                                }
                            }
                        }
                    }, activity);
                }
            });
        }

        final ImageButton clearButton = (ImageButton) findViewById(R.id.verify_edit_code_clear);
        if (clearButton != null) {
            clearButton.setOnClickListener(v -> code.setText(""));
        }

        // Tapping the field shows the clear button when text is already there, for example text
        // restored into the field before any change event fires.
        code.setOnTouchListener((v, event) -> {

            if (code.getText().length() > 0) {
                if (clearButton != null) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            // Returning false lets the touch reach the EditText as well, so it still takes focus
            // and places the cursor.
            return false;
        });

        code.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // The clear button is shown while any text is present and hidden when the field
            // becomes empty, including after the clear button itself empties it.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    if (clearButton != null) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (clearButton != null) {
                        clearButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Doğrulama kodu için gerek görülen onaylamalar yapılır
     *
     * @return boolean
     */
    private boolean isValid() {

        boolean isValid = true;

        // Only the length is checked, so any six characters pass, and for example "12345" shows
        // the verification-code error and returns false.
        if (code.getText().toString().length() != 6) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_verification_code));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Geri tuşuna basılınca gerekli işlemleri yapar
     */
    @Override
    public void onBackPressed() {

        // Cancelling uses the stored username, not the country, area and number used by this
        // screen's other requests.
        String username = GSSharedPreferences.getUsername(VerifyPhoneActivity.this);

        // super.onBackPressed is not called, so back does not close the screen by itself; it
        // leaves only after the cancel request succeeds.
        DrabelorAPI.cancelPhone(username, response -> {

            if (response.exception == null) {
                CancelPhoneResponse cancelPhoneResponse = (CancelPhoneResponse) response;
                if (cancelPhoneResponse.error == null) {
                    // Rolling the checkpoint back to CHECKPOINT_ADD_PHONE and clearing the saved
                    // phone lets the flow restart from phone entry.
                    GSSharedPreferences.setCheckpoint(activity, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_ADD_PHONE.name());
                    GSSharedPreferences.setPhone(activity, "");
                    Intent i = new Intent(activity, AddPhoneActivity.class);
                    activity.startActivity(i);
                    activity.finish();
                } else {
                    GSHelpers.ErrorType finalError;
                    try {
                        finalError = GSHelpers.ErrorType.valueOf(cancelPhoneResponse.error);
                    } catch (Exception e) {
                        finalError = GSHelpers.ErrorType.default_error;
                    }
                    GSHelpers.showErrorDialog(activity, activity.getResources().getString(finalError.getId()));
                }
            }
        }, VerifyPhoneActivity.this);
    }
}
