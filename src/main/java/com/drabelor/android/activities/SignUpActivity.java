/*
 * Collects first name, surname, email and password for a new account and submits them to the
 * sign-up API. The user types the values or fills them from a Facebook profile. The visible
 * Facebook button forwards clicks to the SDK's LoginButton; a successful login triggers a Graph
 * request that writes name and email into the same fields the submit handler later reads. Submit
 * runs isValid first. A successful response is stored as the app-wide login state, the credentials
 * and a checkpoint are saved to shared preferences, and the flow moves on to AddPhoneActivity.
 * Each field's touch and text listeners show only that field's clear button and hide the other
 * three.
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

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.LoginResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;

import java.util.Arrays;

public class SignUpActivity extends AnalyticsEnabledActivity {

    private EditText firstName;
    private EditText surname;
    private EditText email;
    private EditText password;

    private CallbackManager callbackManager;

    /**
     * Holds this activity so the anonymous listeners and the API callback can pass it as a context
     * without writing SignUpActivity.this.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        activity = this;

        firstName = (EditText) findViewById(R.id.signup_edit_name);
        surname = (EditText) findViewById(R.id.signup_edit_surname);
        email = (EditText) findViewById(R.id.signup_edit_email);
        password = (EditText) findViewById(R.id.signup_edit_password);

        Button submit = (Button) findViewById(R.id.signup_button_submit);

        // The styled button the user sees; it carries no login logic of its own.
        Button fbDisplay = (Button) findViewById(R.id.signup_button_facebook_display);

        // The SDK's LoginButton, final so the fbDisplay listener can capture it and call
        // performClick, which starts the SDK login flow and its registered callback.
        final LoginButton facebook = (LoginButton) findViewById(R.id.signup_button_facebook);

        fbDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebook.performClick();
            }
        });

        // Asks for profile and email read permissions, matching the fields the Graph request below
        // reads.
        facebook.setReadPermissions(Arrays.asList("public_profile", "email"));

        FacebookSdk.sdkInitialize(getApplicationContext());

        // Kept in a field because onActivityResult must pass login results to this same manager
        // for the callback below to fire.
        callbackManager = CallbackManager.Factory.create();

        facebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult loginResult) {

                Bundle parameters = new Bundle();
                // Limits the Graph response to these four fields; id is requested but only the
                // other three are read.
                parameters.putString("fields", "id, first_name, last_name, email");

                // Fetches the logged-in user's own node with GET; the result arrives later in
                // onCompleted, after onSuccess has returned.
                GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), loginResult.getAccessToken().getUserId(), parameters, HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // Any exception while reading the response, for example from a missing
                        // JSON object, is printed and leaves the three fields as they were.
                        try {
                            // optString returns BaseResponse.fallbackString when a key is absent,
                            // so a profile without an email puts that fallback value into the
                            // email field.
                            String nameString = response.getJSONObject().optString("first_name", BaseResponse.fallbackString);
                            String lastNameString = response.getJSONObject().optString("last_name", BaseResponse.fallbackString);
                            String emailString = response.getJSONObject().optString("email", BaseResponse.fallbackString);

                            firstName.setText(nameString);
                            surname.setText(lastNameString);
                            email.setText(emailString);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                request.executeAsync();

            }

            // A cancelled login leaves the form untouched.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // Login errors are only printed; the user sees no dialog.
                exception.printStackTrace();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValid shows its own error dialog when it returns false, so nothing else
                // happens here on invalid input.
                if (isValid())
                    DrabelorAPI.signUp(firstName.getText().toString(), surname.getText().toString(), email.getText().toString(), password.getText().toString(), new BaseAsyncTaskHandler() {
                        @Override
                        public void callBack(BaseResponse response) {
                            // Only responses without a transport exception are handled. The cast
                            // relies on signUp delivering a LoginResponse.
                            if (response.exception == null) {
                                LoginResponse loginResponse = (LoginResponse) response;
                                if (loginResponse.error == null) {
                                    // Stored as app-wide state; StoreDetailActivity, for one,
                                    // reads storeList from this object.
                                    DrabelorApp.loginResponse = loginResponse;
                                    GSHelpers.setupCompetitionSeasons();
                                    GSHelpers.setupPlayerMap();
                                    // The email doubles as the saved username. The checkpoint
                                    // records adding a phone as the next step.
                                    GSSharedPreferences.setUsername(activity, email.getText().toString());
                                    GSSharedPreferences.setPassword(activity, password.getText().toString());
                                    GSSharedPreferences.setCheckpoint(activity, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_ADD_PHONE.name());

                                    Intent intent = new Intent(activity, AddPhoneActivity.class);
                                    activity.startActivity(intent);
                                    // finish drops the sign-up screen from the back stack, so
                                    // pressing back from AddPhoneActivity does not return here.
                                    activity.finish();
                                } else {
                                    // Maps the server's error string to an ErrorType constant by
                                    // name.
                                    GSHelpers.ErrorType errorType;
                                    try {
                                        // valueOf throws for any string that is not an exact
                                        // constant name, for example an unknown error code, and
                                        // the catch then falls back to default_error.
                                        errorType = GSHelpers.ErrorType.valueOf(loginResponse.error);
                                    } catch (Exception exc) {
                                        errorType = GSHelpers.ErrorType.default_error;
                                    }
                                    // getId supplies the string resource shown in the dialog.
                                    GSHelpers.showErrorDialog(activity, activity.getResources().getString(errorType.getId()));
                                }
                            }
                        }
                    }, activity);
            }
        });

        // Final so each field's listeners can capture all four buttons.
        final ImageButton nameClearButton = (ImageButton) findViewById(R.id.signup_button_name_clear);
        final ImageButton surnameClearButton = (ImageButton) findViewById(R.id.signup_button_surname_clear);
        final ImageButton emailClearButton = (ImageButton) findViewById(R.id.signup_button_email_clear);
        final ImageButton passwordClearButton = (ImageButton) findViewById(R.id.signup_button_password_clear);

        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstName.setText("");
            }
        });


        // On touch, a field that has text shows its own clear button and hides the rest. Returning
        // false lets the EditText still handle the touch for focus and cursor placement.
        firstName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (firstName.getText().length() > 0) {
                    nameClearButton.setVisibility(View.VISIBLE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                }
                return false;
            }
        });
        firstName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Non-empty text shows only this field's button. Empty text hides all four, so
                // pressing the clear button, which sets "", also hides that button.
                if (s.length() > 0) {
                    nameClearButton.setVisibility(View.VISIBLE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                } else {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Surname follows the same clear, touch and text-change pattern as first name.
        surnameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                surname.setText("");
            }
        });


        surname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (surname.getText().length() > 0) {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.VISIBLE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                }
                return false;
            }
        });
        surname.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.VISIBLE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                } else {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Email follows the same pattern; only its own clear button is shown.
        emailClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email.setText("");
            }
        });


        email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (email.getText().length() > 0) {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.VISIBLE);
                    passwordClearButton.setVisibility(View.GONE);
                }
                return false;
            }
        });
        email.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.VISIBLE);
                    passwordClearButton.setVisibility(View.GONE);
                } else {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Password follows the same pattern.
        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password.setText("");
            }
        });


        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (password.getText().length() > 0) {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    nameClearButton.setVisibility(View.GONE);
                    surnameClearButton.setVisibility(View.GONE);
                    emailClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LinearLayout root = (LinearLayout) findViewById(R.id.signup_root);
        // Applies the app's font to every view under the sign-up root layout.
        GSHelpers.setFontAllView(root);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, the result of the SDK login screen never reaches the
        // FacebookCallback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, so at most one dialog
     * appears. It requires a first name and surname of at least 2 characters, an email of at least
     * 3 characters that passes isEmailValid, and a password of at least 6. Lengths count raw text,
     * spaces included: name "Al" with surname "B" fails on the surname.
     */
    private boolean isValid() {
        boolean isValid = false;
        if (firstName.getText().toString().length() < 2)
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_name));
        else if (surname.getText().toString().length() < 2)
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_surname));
        else if ((email.getText().toString().length() < 3) || (!GSHelpers.isEmailValid(email.getText().toString())))
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_email));
        else if (password.getText().toString().length() < 6)
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_password));
        else {
            isValid = true;
        }
        return isValid;
    }

}
