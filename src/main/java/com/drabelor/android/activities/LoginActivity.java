/*
 * Runs the sign-in screen. Sign-up and forgot-password open their own activities. Submit validates
 * the fields and calls DrabelorAPI.login, while the guest button calls DrabelorAPI.initialData.
 * When either request succeeds, the same steps run: the LoginResponse is stored in DrabelorApp,
 * the competition seasons and player map are set up, GSSharedPreferences is updated, and
 * MainActivity replaces this screen. An error string from the server is mapped to an ErrorType
 * message shown in a dialog. Touch and text listeners on the two fields switch which clear button
 * is shown, and each listener hides the other field's button.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.LoginResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;

public class LoginActivity extends AnalyticsEnabledActivity {

    /**
     * Kept so the anonymous listeners and async callbacks can reach the activity as a context.
     */
    private Activity activity;

    private EditText username;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        activity = this;

        Button loginButtonSubmit = (Button) findViewById(R.id.login_button_submit);
        Button loginButtonForgot = (Button) findViewById(R.id.login_button_forgot);
        Button loginButtonSign = (Button) findViewById(R.id.login_button_sign);
        Button loginButtonGuest = (Button) findViewById(R.id.login_button_guest);

        username = (EditText) findViewById(R.id.login_edit_email);
        password = (EditText) findViewById(R.id.login_edit_password);

        // The buttons are null-checked because findViewById returns null when the layout has no
        // view with that id.
        if (loginButtonSign != null) {
            loginButtonSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SignUpActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        if (loginButtonForgot != null) {
            loginButtonForgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ForgotPasswordActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        if(loginButtonSubmit != null) {
            loginButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isValid shows its own error dialog when it fails, so a false result just
                    // ignores the click.
                    if(isValid()) {
                        // The request uses the text read at click time, but the success branch
                        // reads the fields again, so it saves whatever they hold when the response
                        // arrives.
                        DrabelorAPI.login(username.getText().toString(), password.getText().toString(), new BaseAsyncTaskHandler() {
                            @Override
                            public void callBack(BaseResponse baseResponse) {
                                // If the request failed with an exception, the callback does
                                // nothing: no dialog and no navigation.
                                if(baseResponse.exception == null) {
                                    LoginResponse loginResponse = (LoginResponse) baseResponse;
                                    // A null error string is the only success case; any other
                                    // value goes to the error dialog.
                                    if(loginResponse.error == null) {
                                        // The response is stored first, then the two setup helpers
                                        // run, then preferences are written, and only then does
                                        // navigation start.
                                        DrabelorApp.loginResponse = loginResponse;
                                        GSHelpers.setupCompetitionSeasons();
                                        GSHelpers.setupPlayerMap();
                                        GSSharedPreferences.setGuest(activity, false);
                                        GSSharedPreferences.setUsername(activity, username.getText().toString());
                                        GSSharedPreferences.setPassword(activity, password.getText().toString());
                                        // The checkpoint is saved as the enum constant's name
                                        // string, not its ordinal.
                                        GSSharedPreferences.setCheckpoint(activity, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_DONE.name());
                                        Intent intent = new Intent(activity, MainActivity.class);
                                        activity.startActivity(intent);
                                        // finish removes this screen from the back stack, so Back
                                        // from MainActivity does not return to login.
                                        activity.finish();

                                    } else {
                                        GSHelpers.ErrorType errorType;
                                        try{
                                            // valueOf needs the server string to match an
                                            // ErrorType constant name exactly. An unknown or
                                            // differently cased value throws, and the catch falls
                                            // back to default_error.
                                            errorType = GSHelpers.ErrorType.valueOf(loginResponse.error);
                                        } catch (Exception e){
                                            errorType = GSHelpers.ErrorType.default_error;
                                        }
                                        // getId returns a string resource id, which is resolved to
                                        // the message text before the dialog is shown.
                                        GSHelpers.showErrorDialog(activity, activity.getResources().getString(errorType.getId()));
                                    }
                                }
                            }

                        }, activity, true);
                    }
                }
            });
        }

        if (loginButtonGuest != null) {
            loginButtonGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guest flag is saved as true before the request. An error response resets
                    // it to false, but an exception leaves it true.
                    GSSharedPreferences.setGuest(activity, true);
                    DrabelorAPI.initialData(new BaseAsyncTaskHandler() {
                        @Override
                        public void callBack(BaseResponse baseResponse) {
                            if(baseResponse.exception == null){
                                LoginResponse loginResponse = (LoginResponse)baseResponse;
                                if(loginResponse.error == null){
                                    // Unlike the login path, this path stores no username,
                                    // password or checkpoint.
                                    DrabelorApp.loginResponse = loginResponse;
                                    GSHelpers.setupCompetitionSeasons();
                                    GSHelpers.setupPlayerMap();

                                    GSSharedPreferences.setGuest(activity, true);
                                    Intent intent = new Intent(activity,MainActivity.class);
                                    activity.startActivity(intent);

                                    activity.finish();
                                }else{
                                    GSSharedPreferences.setGuest(activity, false);
                                    GSHelpers.ErrorType errorType;
                                    try{
                                        errorType = GSHelpers.ErrorType.valueOf(loginResponse.error);
                                    } catch (Exception e){
                                        errorType = GSHelpers.ErrorType.default_error;
                                    }
                                    GSHelpers.showErrorDialog(activity, activity.getResources().getString(errorType.getId()));
                                }
                            }
                        }
                    }, activity, true);
                }
            });
        }

        final ImageButton btnClear = (ImageButton)findViewById(R.id.login_button_email_clear);
        final ImageButton btnClearPassword = (ImageButton)findViewById(R.id.login_button_password_clear);

        if (btnClear != null) {
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    username.setText("");
                }
            });
        }

        // Returns false so the EditText still handles the touch normally; the clear button appears
        // only if the field already has text.
        username.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(username.getText().length()>0){
                    btnClear.setVisibility(View.VISIBLE);
                    btnClearPassword.setVisibility(View.GONE);
                }
                return false;
            }
        });

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // onTextChanged receives the field's full new text, so a length of 0 means the
                // field was just emptied and both clear buttons are hidden.
                if( charSequence.length() > 0){
                    btnClear.setVisibility(View.VISIBLE);
                    btnClearPassword.setVisibility(View.GONE);
                }
                else{
                    btnClear.setVisibility(View.GONE);
                    btnClearPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnClearPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password.setText("");

            }
        });

        // Mirrors the username touch listener: the password's clear button is shown and the
        // username's is hidden.
        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(password.getText().length()>0){
                    btnClear.setVisibility(View.GONE);
                    btnClearPassword.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Symmetric to the username watcher: if there is text only the password clear
                // button shows, and if empty both are hidden.
                if( charSequence.length() > 0){
                    btnClear.setVisibility(View.GONE);
                    btnClearPassword.setVisibility(View.VISIBLE);
                }
                else {
                    btnClear.setVisibility(View.GONE);
                    btnClearPassword.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        LinearLayout loginRoot = (LinearLayout) findViewById(R.id.login_root);
        // Applies the app font to every view under the root layout.
        GSHelpers.setFontAllView(loginRoot);
    }

    /**
     * The email is checked first and the password only if the email passes, so at most one dialog
     * appears. Examples: "ab" fails the length check whatever isEmailValid returns; once the email
     * passes, a 5-character password fails and a 6-character one passes.
     */
    private boolean isValid() {
        if(username.getText().toString().length() < 3 || !GSHelpers.isEmailValid(username.getText().toString())) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_email));
            return false;
        } else if(password.getText().toString().length() < 6) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_password));
            return false;
        }
        return true;
    }
}
