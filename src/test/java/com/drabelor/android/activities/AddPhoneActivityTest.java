/*
 * Tests the add-phone step that follows sign-up, reached through SignUpActivityTest's helpers with
 * a new email each time. submitPhone types the area and number and taps submit. lastSms looks in
 * the server's outbox for what reached a phone. The tests cover three things: a picked country
 * code reaching the verify screen along with the saved phone and checkpoint; back undoing the
 * sign-up; and the messages for empty fields and for a refused number.
 */
package com.drabelor.android.activities;

import static com.drabelor.android.activities.SignUpActivityTest.fill;
import static com.drabelor.android.activities.SignUpActivityTest.newEmail;
import static com.drabelor.android.activities.SignUpActivityTest.signUp;
import static com.drabelor.android.activities.SignUpActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.utility.GSSharedPreferences;
import com.hbb20.CountryCodePicker;

import org.junit.Test;

import clubserver.ClubServer;

public class AddPhoneActivityTest extends ClubTest {

    static void submitPhone(AddPhoneActivity addPhone, String area, String number) {
        type(addPhone, R.id.add_phone_edit_area, area);
        type(addPhone, R.id.add_phone_edit_number, number);
        addPhone.findViewById(R.id.add_phone_button_submit).performClick();
    }

    /** The last message the server sent to the phone. */
    static ClubServer.Message lastSms(String phone) {
        // The whole outbox is scanned and each match overwrites the last, so the latest message to
        // the phone wins. The result is null when none went there. The phone is compared with
        // equals, so the format must match exactly.
        ClubServer.Message last = null;
        for (ClubServer.Message message : server.outbox()) {
            if (message.to.equals(phone)) last = message;
        }
        return last;
    }

    @Test
    public void phoneFromThePickerGoesToTheServerAndVerifyOpens() {
        AddPhoneActivity addPhone = signUp(newEmail(), "secret123");
        // Laid out on the default screen, each field beside the picker is wide enough for its hint.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.add_phone_edit_area, R.id.add_phone_edit_number}) {
            EditText field = addPhone.findViewById(id);
            // The room for text is the width minus total left and right padding, which includes
            // compound drawables. It must hold the hint as the field's paint measures it.
            assertTrue(field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight()
                    >= field.getPaint().measureText(field.getHint().toString()));
        }
        CountryCodePicker picker = addPhone.findViewById(R.id.add_phone_edit_country);
        // Every item whose label ends in "(+49)" is selected in turn. If several match, the last
        // one stays selected.
        for (int i = 0; i < picker.getCount(); i++) {
            if (picker.getItemAtPosition(i).toString().endsWith("(+49)")) picker.setSelection(i);
        }

        submitPhone(addPhone, "30", "5551001");

        Intent verify = follow(addPhone, VerifyPhoneActivity.class).getIntent();
        assertEquals("49", verify.getStringExtra("country"));
        assertEquals("30", verify.getStringExtra("area"));
        assertEquals("5551001", verify.getStringExtra("number"));
        // The saved phone joins country, area and number with colons: 49, 30 and 5551001 give
        // "49:30:5551001".
        assertEquals("49:30:5551001", GSSharedPreferences.getPhone(app()));
        assertEquals(GSSharedPreferences.CHECKPOINTS.CHECKPOINT_VERIFY_PHONE.name(), GSSharedPreferences.getCheckpoint(app()));
        // The server addresses the SMS as plus, country, area and number separated by spaces.
        assertNotNull(lastSms("+49 30 5551001"));
    }

    @Test
    public void backCancelsTheSignUpOnTheServerAndReturnsToSignUp() {
        String email = newEmail();
        AddPhoneActivity addPhone = signUp(email, "secret123");

        addPhone.onBackPressed();

        SignUpActivity signUp = follow(addPhone, SignUpActivity.class);
        // Going back empties the saved username and resets the checkpoint to the initial step.
        assertEquals("", GSSharedPreferences.getUsername(app()));
        assertEquals(GSSharedPreferences.CHECKPOINTS.CHECKPOINT_INITIAL.name(), GSSharedPreferences.getCheckpoint(app()));
        // The server has let the email go: it signs up again.
        fill(signUp, "Ece", "Demir", email, "secret123");
        follow(signUp, AddPhoneActivity.class);
    }

    @Test
    public void emptyFieldsAndARefusedNumberShowTheirErrors() {
        AddPhoneActivity addPhone = signUp(newEmail(), "secret123");

        // Three cases in turn: an empty area, an empty number, and a two-digit number, each
        // answered by its own dialog message.
        submitPhone(addPhone, "", "5551002");
        assertEquals(app().getString(R.string.error_area_code), dialogMessage());
        submitPhone(addPhone, "212", "");
        assertEquals(app().getString(R.string.error_number), dialogMessage());
        submitPhone(addPhone, "212", "12");
        assertEquals(app().getString(R.string.phone_save_error), dialogMessage());
    }
}
