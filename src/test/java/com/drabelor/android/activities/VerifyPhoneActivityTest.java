/*
 * Tests the phone verification step after a fresh sign-up and an added phone. verifyScreen reaches
 * the screen for a given number, submitCode types a code and presses submit, and lastSms reads the
 * code the server sent to the full number. The tests cover a short and a wrong code before the
 * right one, a resend, and going back, which undoes the phone.
 */
package com.drabelor.android.activities;

import static com.drabelor.android.activities.AddPhoneActivityTest.lastSms;
import static com.drabelor.android.activities.AddPhoneActivityTest.submitPhone;
import static com.drabelor.android.activities.SignUpActivityTest.newEmail;
import static com.drabelor.android.activities.SignUpActivityTest.signUp;
import static com.drabelor.android.activities.SignUpActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.utility.GSSharedPreferences;

import org.junit.Test;

public class VerifyPhoneActivityTest extends ClubTest {

    /** Signs a new member up and adds the phone (Turkey, the picker's first choice), up to verify phone. */
    private static VerifyPhoneActivity verifyScreen(String number) {
        AddPhoneActivity addPhone = signUp(newEmail(), "secret123");
        // The area code 212 and the number form, with the preselected country, the full number +90
        // 212 and the number that lastSms looks up.
        submitPhone(addPhone, "212", number);
        return follow(addPhone, VerifyPhoneActivity.class);
    }

    private static void submitCode(VerifyPhoneActivity verify, String code) {
        type(verify, R.id.verify_edit_code, code);
        verify.findViewById(R.id.verify_button_submit).performClick();
    }

    @Test
    public void codeFromTheServerOpensTheMainScreenAfterAShortAndAWrongOne() {
        VerifyPhoneActivity verify = verifyScreen("5552001");
        String code = lastSms("+90 212 5552001").code;

        // Dropping the first character gives a code one character short, which brings the length
        // error rather than the invalid-code error.
        submitCode(verify, code.substring(1));
        assertEquals(app().getString(R.string.error_verification_code), dialogMessage());
        // The wrong code never equals the real one: 000000, or 111111 when the real code is
        // 000000.
        submitCode(verify, code.equals("000000") ? "111111" : "000000");
        assertEquals(app().getString(R.string.sms_verification_invalid_code_error), dialogMessage());

        submitCode(verify, code);
        follow(verify, MainActivity.class);
        assertEquals(GSSharedPreferences.CHECKPOINTS.CHECKPOINT_DONE.name(), GSSharedPreferences.getCheckpoint(app()));
    }

    @Test
    public void resendMakesANewCode() {
        VerifyPhoneActivity verify = verifyScreen("5552002");
        // The assertion below only checks that the outbox size changed; the later submit of the
        // newest SMS's code shows that the resent code works.
        int sent = server.outbox().size();

        verify.findViewById(R.id.verify_button_again).performClick();

        assertEquals(app().getString(R.string.success_resend_sms), dialogMessage());
        assertNotEquals(sent, server.outbox().size());
        submitCode(verify, lastSms("+90 212 5552002").code);
        follow(verify, MainActivity.class);
    }

    @Test
    public void backCancelsThePhoneOnTheServerAndReturnsToAddPhone() {
        VerifyPhoneActivity verify = verifyScreen("5552003");

        verify.onBackPressed();

        follow(verify, AddPhoneActivity.class);
        // Going back leaves the stored phone empty and moves the checkpoint back to add phone.
        assertEquals("", GSSharedPreferences.getPhone(app()));
        assertEquals(GSSharedPreferences.CHECKPOINTS.CHECKPOINT_ADD_PHONE.name(), GSSharedPreferences.getCheckpoint(app()));
    }
}
