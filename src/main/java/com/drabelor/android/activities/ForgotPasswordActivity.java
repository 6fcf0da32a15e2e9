/*
 * Screen for requesting a password reset by email. Submit runs isValid, which requires at least
 * three characters and a valid format according to GSHelpers.isEmailValid. It then sends the
 * address to the reset API. A successful reply closes the screen, and a server error code is shown
 * as a translated dialog. A clear button for the field is shown or hidden by touch and text
 * listeners, depending on whether the field has text.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.drabelor.android.R;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.ResetPasswordResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.utility.GSHelpers;

public class ForgotPasswordActivity extends AnalyticsEnabledActivity {
	private Activity activity;

	private EditText email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		
		activity = this;
		
		email = (EditText) findViewById(R.id.forgot_edit_email);

		Button submit = (Button) findViewById(R.id.forgot_button_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isValid()){
					// The address is sent exactly as typed, with no trimming. A response that
					// carries an exception shows nothing.
					DrabelorAPI.resetPassword(email.getText().toString(), new BaseAsyncTaskHandler() {
						@Override
						public void callBack(BaseResponse response) {
							if(response.exception==null) {
								ResetPasswordResponse resetResponse = (ResetPasswordResponse) response;

								if(resetResponse.error==null) {
									activity.finish();
								}
								else{
									GSHelpers.ErrorType errorType;
									try {
										// Error strings that are not ErrorType constant names fall
										// back to default_error.
										errorType = GSHelpers.ErrorType.valueOf(resetResponse.error);
									} catch (Exception e) {
										errorType = GSHelpers.ErrorType.default_error;
									}

									GSHelpers.showErrorDialog(activity, activity.getResources().getString(errorType.getId()));
								}
							}
						}
					}, activity);
				}
			}
		});
		
		final ImageButton clearEmail = (ImageButton) findViewById(R.id.forgot_button_email_clear);

		clearEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email.setText("");
            }
        });

        // Returning false lets the EditText still handle the touch. The button is only shown here,
        // never hidden.
        email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(email.getText().length()>0) {
                    clearEmail.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
		
		email.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Length alone decides visibility, so clearing the field with the button hides the
				// button again.
				if (s.length() > 0)
					clearEmail.setVisibility(View.VISIBLE);
				else
					clearEmail.setVisibility(View.GONE);
			}
		});

		LinearLayout root = (LinearLayout) findViewById(R.id.forgot_root);
		GSHelpers.setFontAllView(root);
	}

    private boolean isValid(){
        boolean valid = true;
        // A text shorter than 3 characters fails before the format check. A 3-character text such
        // as "a@b" still goes on to isEmailValid.
        if (email.getText().toString().length() < 3 || !GSHelpers.isEmailValid(email.getText().toString())){
            GSHelpers.showErrorDialog(this, getResources().getString(R.string.error_email));
            valid = false;
        }

        return valid;
    }
}
