/*
 * Screen for changing the password while logged in. Submit first runs isValid, which shows an
 * error dialog for the first failing field. Only when every check passes does it send the new and
 * old passwords to the API. A successful reply saves the new password in preferences and closes
 * the screen. A server error code becomes a translated error dialog. Each of the three fields has
 * a clear button, and the field's touch and text listeners keep at most one of those buttons
 * visible at a time. The button belongs to whichever field was last touched or edited while
 * non-empty.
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
import com.drabelor.android.asynctasks.response.ChangePasswordResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;

public class ChangePasswordActivity extends AnalyticsEnabledActivity {
	/**
	 * Lets the anonymous listeners and API callback show dialogs and finish the screen.
	 */
	private Activity activity;

	private EditText oldPassword;
	private EditText newPassword;
	private EditText newPasswordAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
	
		// The screen title comes from a string resource through the shared toolbar setup of the
		// parent activity.
		setToolbar(R.string.title_change_password);
		activity = this;
		
		oldPassword = (EditText) findViewById(R.id.change_password_edit_old_password);
		newPassword = (EditText) findViewById(R.id.change_password_edit_new_password);
		newPasswordAgain = (EditText) findViewById(R.id.change_password_edit_new_password_again);
		
		Button submit = (Button) findViewById(R.id.change_password_button_submit);
		
		if(submit!= null){
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request is sent only when isValid passes. Otherwise isValid has already
					// shown a dialog.
					if(isValid()){
						// Argument order is new password first, then old password.
						DrabelorAPI.changePassword(newPassword.getText().toString(),oldPassword.getText().toString(), new BaseAsyncTaskHandler() {
							@Override
							public void callBack(BaseResponse response) {
								// A response that carries an exception shows nothing and leaves
								// the screen open.
								if(response.exception==null) {
                                    ChangePasswordResponse changeResponse = (ChangePasswordResponse) response;

                                    if(changeResponse.error==null) {
                                        // The new password is read from the field when the
                                        // callback runs, not when submit was pressed. Whatever the
                                        // field holds at that moment is what gets saved.
                                        GSSharedPreferences.setPassword(activity, newPassword.getText().toString());
                                        activity.finish();
                                    }
                                    else{
                                        GSHelpers.ErrorType errorType;
                                        try {
                                            // The server's error string must match an ErrorType
                                            // constant name exactly. Any other string, or a null
                                            // name, falls back to default_error through the catch.
                                            errorType = GSHelpers.ErrorType.valueOf(changeResponse.error);
                                        } catch (Exception e) {
                                            errorType = GSHelpers.ErrorType.default_error;
                                        }

                                        // Each ErrorType carries a string resource id, so the
                                        // dialog shows localized text rather than the raw server
                                        // code.
                                        GSHelpers.showErrorDialog(activity, activity.getResources().getString(errorType.getId()));

                                    }
								}
							}
						}, activity);
					}
				}
			});
		}
		
		// All three clear buttons are fetched before any listener is set, because each field's
		// listeners change the visibility of all three.
		final ImageButton clearOldPassword = (ImageButton) findViewById(R.id.change_password_button_old_password_clear);
		final ImageButton clearNewPassword = (ImageButton) findViewById(R.id.change_password_button_new_password_clear);
		final ImageButton clearNewPasswordAgain = (ImageButton) findViewById(R.id.change_password_button_new_password_again_clear);

		
		if(clearOldPassword!=null)
			clearOldPassword.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                oldPassword.setText("");
	            }
	        });

        // Returning false leaves the touch for the EditText itself, so focus and cursor placement
        // still happen. Touching a non-empty field moves the visible clear button to that field.
        // Touching an empty field changes nothing.
        oldPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(oldPassword.getText().length()>0) {
                    clearOldPassword.setVisibility(View.VISIBLE);
                    clearNewPassword.setVisibility(View.GONE);
                    clearNewPasswordAgain.setVisibility(View.GONE);
                }
                return false;
            }
        });


		// Every text change re-decides the buttons. Typing "a" shows only this field's clear
		// button, and deleting back to "" hides all three.
		oldPassword.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				// Hiding the other two buttons keeps at most one clear button visible, whichever
				// field changed last.
				if (s.length() > 0){
	               	clearOldPassword.setVisibility(View.VISIBLE);
                    clearNewPassword.setVisibility(View.GONE);
                    clearNewPasswordAgain.setVisibility(View.GONE);
				}

				else{
					clearOldPassword.setVisibility(View.GONE);
                    clearNewPassword.setVisibility(View.GONE);
                    clearNewPasswordAgain.setVisibility(View.GONE);

				}
			}
		});

		if(clearNewPassword!=null)
			clearNewPassword.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                newPassword.setText("");
	            }
	        });

        // Same single-visible-button rule as the old-password field, here favouring the
        // new-password clear button.
        newPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(newPassword.getText().length()>0) {
                    clearOldPassword.setVisibility(View.GONE);
                    clearNewPassword.setVisibility(View.VISIBLE);
                    clearNewPasswordAgain.setVisibility(View.GONE);
                }
                return false;
            }
        });

		
		// Clearing this field through its button also fires this watcher with length 0, which
		// hides all three buttons.
		newPassword.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				if (s.length() > 0){
					clearOldPassword.setVisibility(View.GONE);
                    clearNewPassword.setVisibility(View.VISIBLE);
                    clearNewPasswordAgain.setVisibility(View.GONE);
                }
				else{
					clearOldPassword.setVisibility(View.GONE);
                    clearNewPassword.setVisibility(View.GONE);
                    clearNewPasswordAgain.setVisibility(View.GONE);

				}
			}
		});


		if(clearNewPasswordAgain!=null)
			clearNewPasswordAgain.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	newPasswordAgain.setText("");
	            }
	        });

        // Same touch rule as the other two fields, here favouring the confirmation field's clear
        // button.
        newPasswordAgain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(newPasswordAgain.getText().length()>0) {
                    clearOldPassword.setVisibility(View.GONE);
                    clearNewPassword.setVisibility(View.GONE);
                    clearNewPasswordAgain.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });


		// Same text rule as the other fields, for the confirmation field.
		newPasswordAgain.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				if (s.length() > 0){
					clearOldPassword.setVisibility(View.GONE);
                    clearNewPassword.setVisibility(View.GONE);
                    clearNewPasswordAgain.setVisibility(View.VISIBLE);
                }
				else{
					clearOldPassword.setVisibility(View.GONE);
                    clearNewPassword.setVisibility(View.GONE);
                    clearNewPasswordAgain.setVisibility(View.GONE);
                }
			}
		});
		

		LinearLayout root = (LinearLayout) findViewById(R.id.change_password_root);
		// Applies the app font to every view under the root layout, so it runs after the views are
		// found.
		GSHelpers.setFontAllView(root);
	
	}
	
	/**
	 * The checks form an else-if chain, so at most one dialog is shown per submit, always for the
	 * first field that fails, in screen order.
	 */
	private boolean isValid(){
        boolean valid = true;

        // Each field is checked through GSHelpers.isFieldFilled with the argument 6.
        if(!GSHelpers.isFieldFilled(oldPassword,6)) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_old_password));
            valid = false;
        }

       else if(!GSHelpers.isFieldFilled(newPassword,6)) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_new_password));
            valid = false;
        }


        else if(!GSHelpers.isFieldFilled(newPasswordAgain,6)) {
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_new_password_again));
            valid = false;
        }

        else if(!newPassword.getText().toString().equals(newPasswordAgain.getText().toString())){
            GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_new_password_match));
            valid = false;
        }
        return valid;
	}
}
