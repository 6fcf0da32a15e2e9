/*
 * Decides which screen the app opens at launch, based on the launch intent and the saved session.
 * onCreate first reads a deep-link id from the intent URI and push fields from a JSON extra, then
 * loads the stored app state. Only after that does it call bootstrapSetup, which routes using the
 * stored session preferences. A logged-in user is sent to the screen for their saved checkpoint,
 * or is logged in again automatically. A guest fetches initial data instead, and anyone else goes
 * to the login screen. Every branch that starts another screen also finishes this one, so the
 * bootstrap screen is not left underneath it.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.LoginResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class BootstrapActivity extends AnalyticsEnabledActivity {
    /**
     * Last path segment of the launch URI, or "" when there is no URI or the URI has no slash. It
     * is passed to MainActivity unchanged.
     */
    private String newsId;
    private String notificationType;
    /**
     * The three push ids stay null unless the push extra has a "payload" object. Inside that
     * object, a missing or non-numeric key gives -1.
     */
    private Integer pushMatchId;
    private Integer pushNewsId;
    private Integer pushCompetitionSeasonId;


    /**
     * Kept so the anonymous API callbacks can start and finish this screen after the request
     * completes.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap);
        activity = this;
        Intent intent = getIntent();
        Uri data = intent.getData();

        // Starts as "" so MainActivity always gets a string, even when the app was not opened from
        // a URI.
        newsId="";
        if (data!=null){
            String dataString = data.toString();
            if(dataString.contains("/")){
                // Everything after the last slash: a data string ending in "news/42" gives "42". A
                // trailing slash gives "".
                newsId = dataString.substring(dataString.lastIndexOf("/") + 1);

            }
        }
        Bundle bundle = intent.getExtras();
        if(bundle!=null) {
            // The push data arrives as a JSON string under this extras key. The fields that are
            // used sit in its nested "payload" object.
            String parseData = bundle.getString("com.parse.Data");
            if (parseData != null) {
                try {
                    JSONObject data_json = new JSONObject(parseData);
                    JSONObject payload_json = data_json.optJSONObject("payload");

                    if(payload_json!=null) {
                        notificationType = payload_json.optString("notificationType", "");
                        pushMatchId = payload_json.optInt("matchId", -1);
                        pushNewsId = payload_json.optInt("newsId", -1);
                        pushCompetitionSeasonId = payload_json.optInt("competitionSeasonId", -1);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so launch continues with whatever push fields
                    // were already set.
                    e.printStackTrace();
                }
            }
        }

        // Runs before bootstrapSetup, so the stored state is loaded before any routing decision
        // reads it.
        DrabelorApp.getInstance().loadStates();
        bootstrapSetup();
    }

    /**
     * Starts WidgetsActivity on top of this screen without finishing it.
     */
    private void setupWidgets(){
        Intent intent = new Intent(activity, WidgetsActivity.class);
        activity.startActivity(intent);
    }

    private void bootstrapSetup() {
        // All four conditions must hold. The non-empty checkpoint check matters because
        // Enum.valueOf throws IllegalArgumentException on "".
        if (GSSharedPreferences.isSessionActive(this) && !GSSharedPreferences.getCheckpoint(this).isEmpty() &&
                !GSSharedPreferences.getUsername(this).isEmpty() && !GSSharedPreferences.getPassword(this).isEmpty()) {

            // The stored checkpoint string has to match a CHECKPOINTS constant name exactly,
            // including case.
            switch (GSSharedPreferences.CHECKPOINTS.valueOf(GSSharedPreferences.getCheckpoint(this))) {
                case CHECKPOINT_INITIAL:
                    /*login yasak adımı: giris*/
                    Intent login_intent = new Intent(this, LoginActivity.class);
                    startActivity(login_intent);
                    finish();
                    break;

                case CHECKPOINT_ADD_PHONE:
                    /*login yasak adımı: telefon ekle*/
                    Intent addphone_intent = new Intent(this, AddPhoneActivity.class);
                    startActivity(addphone_intent);
                    finish();
                    break;

                case CHECKPOINT_VERIFY_PHONE:
                    /*login yasak adımı: telefon doğrula*/
                    String phoneString = GSSharedPreferences.getPhone(activity);
                    // The stored phone is expected as three colon-separated parts, "a:b:c" giving
                    // country "a", area "b" and number "c", which VerifyPhoneActivity receives as
                    // separate extras.
                    String[] phoneArray = phoneString.split(":");
                    Intent verifyphone_intent = new Intent(this, VerifyPhoneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("country", phoneArray[0]);
                    bundle.putString("area", phoneArray[1]);
                    bundle.putString("number", phoneArray[2]);
                    verifyphone_intent.putExtras(bundle);
                    startActivity(verifyphone_intent);
                    finish();
                    break;

                case CHECKPOINT_DONE:
                       /*login işlemi*/

                    DrabelorAPI.login(GSSharedPreferences.getUsername(this), GSSharedPreferences.getPassword(this), new BaseAsyncTaskHandler() {
                        @Override
                        public void callBack(BaseResponse response) {

                            // A response that carries an exception is left unhandled here, so no
                            // navigation happens for it.
                            if (response.exception == null) {
                                // The cast assumes login always hands a LoginResponse to this
                                // handler.
                                LoginResponse loginResponse = (LoginResponse) response;
                                if(loginResponse.error==null) {
                                    // The response is stored on DrabelorApp before the two setup
                                    // helpers run and before MainActivity is started.
                                    DrabelorApp.loginResponse = loginResponse;
                                    GSHelpers.setupCompetitionSeasons();
                                    GSHelpers.setupPlayerMap();

                                    /*ana sayfaya geç*/
                                    Intent main_intent = new Intent(activity, MainActivity.class);
                                    // Forwards both the URI-derived newsId and the push fields, so
                                    // MainActivity can open the linked or notified content.
                                    main_intent.putExtra("newsId", newsId);
                                    main_intent.putExtra("notificationType", notificationType);
                                    main_intent.putExtra("pushNewsId", pushNewsId);
                                    main_intent.putExtra("pushMatchId", pushMatchId);
                                    main_intent.putExtra("pushCompetitionSeasonId", pushCompetitionSeasonId);
                                    activity.startActivity(main_intent);
                                    activity.finish();
                                }
                                else{
                                    // When the server reports an error for the stored credentials,
                                    // the saved session is cleared before the user is sent back to
                                    // login.
                                    GSSharedPreferences.clearSession(activity);
                                    /*login ekranına git*/
                                    Intent intent = new Intent(activity,LoginActivity.class);
                                    startActivity(intent);
                                    finish();

                                }

                            }
                        }
                    }, activity, true);
                    break;

                // Any other checkpoint starts nothing, so the bootstrap layout stays on screen.
                default:
                    break;
            }

        } else {
            // A guest never uses stored credentials. initialData is handled just like a login
            // result, but on a server error the session is not cleared.
            if (GSSharedPreferences.isGuest(this)) {
                   /*guest login*/

                    DrabelorAPI.initialData( new BaseAsyncTaskHandler() {
                        @Override
                        public void callBack(BaseResponse response) {
                            if (response.exception == null) {
                                LoginResponse loginResponse = (LoginResponse) response;
                                if(loginResponse.error==null) {
                                    DrabelorApp.loginResponse = loginResponse;
                                    GSHelpers.setupCompetitionSeasons();
                                    GSHelpers.setupPlayerMap();

                                    /*ana sayfaya geç*/
                                    Intent main_intent = new Intent(activity, MainActivity.class);
                                    main_intent.putExtra("newsId", newsId);
                                    main_intent.putExtra("notificationType", notificationType);
                                    main_intent.putExtra("pushNewsId", pushNewsId);
                                    main_intent.putExtra("pushMatchId", pushMatchId);
                                    main_intent.putExtra("pushCompetitionSeasonId", pushCompetitionSeasonId);
                                    activity.startActivity(main_intent);
                                    activity.finish();
                                }
                                else{
                                    /*login ekranına git*/
                                    Intent intent = new Intent(activity,LoginActivity.class);
                                    startActivity(intent);
                                    finish();

                                }

                            }
                        }
                    }, activity, true);
            } else {


            /*login ekranına git*/
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }


    }


}
