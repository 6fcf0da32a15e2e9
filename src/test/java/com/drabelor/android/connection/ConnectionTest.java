/*
 * Runs the app's API calls through a Robolectric activity and collects each callback's response in
 * one shared AtomicReference, which awaitAnswer polls and then clears. The token test relies on
 * the order of its calls. A password change sent before login must fail with invalid_grant. Once
 * login has stored a non-empty token, the same call gets as far as the old-password check. The
 * last test builds a request to a local port that nothing listens on, and expects the
 * no-connection dialog and no callback.
 */
package com.drabelor.android.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.asynctasks.BaseAsyncTask;
import com.drabelor.android.asynctasks.BaseRequest;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.ChangePasswordResponse;
import com.drabelor.android.asynctasks.response.LoginResponse;
import com.drabelor.android.utility.GSSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class ConnectionTest extends ClubTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by the callbacks passed as answer::set and read by awaitAnswer; null means no answer has
     * come yet.
     */
    private final AtomicReference<BaseResponse> answer = new AtomicReference<>();

    private BaseResponse awaitAnswer() {
        waitUntil(() -> answer.get() != null);
        // getAndSet(null) empties the slot, so the next awaitAnswer waits for a fresh response
        // instead of returning the previous one again.
        return answer.getAndSet(null);
    }

    @Test
    public void tokenOfTheLoginAnswerIsSavedAndSentOnTheNextCall() {
        DrabelorAPI.changePassword("newsecret", "wrong-old", answer::set, activity);
        assertEquals("invalid_grant", ((ChangePasswordResponse) awaitAnswer()).error);

        DrabelorAPI.login(USER, PASSWORD, answer::set, activity, false);
        assertNull(((LoginResponse) awaitAnswer()).error);
        assertFalse(GSSharedPreferences.getToken(activity).isEmpty());

        // Known by its token, the user gets the answer about the old password.
        DrabelorAPI.changePassword("newsecret", "wrong-old", answer::set, activity);
        assertEquals("change_password_wrong_password_error", ((ChangePasswordResponse) awaitAnswer()).error);
    }

    @Test
    public void guestTokenIsAccepted() {
        GSSharedPreferences.setGuest(activity, true);

        DrabelorAPI.initialData(answer::set, activity, false);

        LoginResponse response = (LoginResponse) awaitAnswer();
        assertNull(response.error);
        assertFalse(response.newsList.isEmpty());
    }

    @Test
    public void failedConnectionShowsTheNoConnectionDialog() throws Exception {
        int closedPort;
        // Port 0 lets the system choose a free port; the try closes the socket before the request
        // is made, so nothing listens on that port any more.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        new BaseAsyncTask(activity, answer::set).start(new BaseRequest("http://127.0.0.1:" + closedPort + "/api/",
                "v2/initialData", BaseRequest.MethodType.GET, LoginResponse.class, new HashMap<>()));

        assertEquals(activity.getString(R.string.error_no_connection), dialogMessage());
        // Besides the dialog, the failed request must never have reached the callback.
        assertNull(answer.get());
    }
}
