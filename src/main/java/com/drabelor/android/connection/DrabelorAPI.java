/*
 * Builds and starts one asynchronous server request per user or data action. Each public static
 * method packs its arguments into a string map and wraps it in a BaseRequest with a base URL, an
 * endpoint path, an HTTP method and the expected response class. It then hands that request to a
 * new BaseAsyncTask built from the caller's context and handler. The methods share nothing but
 * constant URLs, so they can be called in any order, and results reach the caller only through the
 * handler.
 */
package com.drabelor.android.connection;

import android.app.Activity;
import android.content.Context;

import com.drabelor.android.asynctasks.BaseAsyncTask;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.BaseRequest;
import com.drabelor.android.asynctasks.response.AddPhoneResponse;
import com.drabelor.android.asynctasks.response.CancelPhoneResponse;
import com.drabelor.android.asynctasks.response.CancelSignupResponse;
import com.drabelor.android.asynctasks.response.ChangePasswordResponse;
import com.drabelor.android.asynctasks.response.CompetitionSeasonResponse;
import com.drabelor.android.asynctasks.response.LoginResponse;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.asynctasks.response.NewsListResponse;
import com.drabelor.android.asynctasks.response.NewsResponse;
import com.drabelor.android.asynctasks.response.PlayerStatsListResponse;
import com.drabelor.android.asynctasks.response.PlayerStatsResponse;
import com.drabelor.android.asynctasks.response.ResetPasswordResponse;
import com.drabelor.android.asynctasks.response.VerifyPhoneResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrabelorAPI  {

    // The server's address is a setting: the system property drabelor.server, by default the club's.
    private static final String SERVER_URL = System.getProperty("drabelor.server", "https://api.club.example/");
    /**
     * Every method here passes BASE_URL to BaseRequest. HttpMethods joins a base URL and an
     * endpoint by plain concatenation, so joined that way the login route is SERVER_URL followed
     * by api/v2/user/login. For that to form a valid path, SERVER_URL must end with a slash.
     */
    private static final String BASE_URL = SERVER_URL + "api/";
    /**
     * Public, and puts v2/ directly after the server address, without the api/ segment that
     * BASE_URL adds.
     */
    public static final String BASE_URL_V2 = SERVER_URL + "v2/";

    /**
     * Endpoint paths have no leading slash and each names its own API version, so v1 and v2 routes
     * share one base URL. Moving a route to another version means editing only its constant.
     */
    private static final String USER_SIGNUP = "v2/user/signUp";
    private static final String USER_ADD_PHONE = "v1/user/addPhone";
    private static final String USER_RESEND_SMS = "v1/user/resendSMS";
    private static final String USER_VERIFY_PHONE = "v1/user/verifyPhone";
    private static final String USER_LOGIN = "v2/user/login";
    private static final String INITIAL_DATA = "v2/initialData";
    private static final String PLAYER_STATS = "v2/playerStats";
    private static final String PLAYER_STATS_LIST = "v2/playerStatsList";
    private static final String USER_CANCEL_PHONE = "v1/user/cancelPhone";
    private static final String USER_CANCEL_SIGNUP = "v1/user/cancelSignUp";
    private static final String USER_RESET_PASSWORD = "v1/user/resetPassword";
    private static final String USER_CHANGE_PASSWORD = "v1/user/changePassword";
    private static final String COMPETITION_SEASON = "v2/competitionSeason";
    private static final String MATCH = "v2/match";
    private static final String GS_NEWS = "v1/news";
    private static final String GS_NEWS_LIST = "v1/newsList";

    /**
     * Posts the credentials and expects a LoginResponse. Login and initialData are the only calls
     * here that set the task's cancelable flag (to false) and its spinner flag; every other method
     * leaves BaseAsyncTask's defaults.
     */
    public static void login(String username, String password, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity, Boolean showSpinner) {

        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);

        BaseRequest baseRequest = new BaseRequest(BASE_URL, USER_LOGIN, BaseRequest.MethodType.POST, LoginResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.setCancelable(false);
        baseAsyncTask.setShowSpinner(showSpinner);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * Uses the same POST shape as login, plus the two name fields. The reply is parsed as a
     * LoginResponse, so signUp and login deliver the same response type to their handlers.
     */
    public static void signUp(String firstName, String lastName, String username, String password, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {

        Map<String, String> map = new HashMap<>();
        map.put("firstName", firstName);
        map.put("lastName", lastName);
        map.put("username", username);
        map.put("password", password);

        BaseRequest   baseRequest   = new BaseRequest(BASE_URL, USER_SIGNUP, BaseRequest.MethodType.POST, LoginResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    public static void addPhone(String countryCode, String areaCode, String number, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {

        // countryCode, areaCode, number

        Map<String, String> map = new HashMap<String, String>();
        // The phone number travels as three separate string fields. resendSMS and verifyPhone send
        // the same three keys under the same names.
        map.put("countryCode", countryCode);
        map.put("areaCode", areaCode);
        map.put("number", number);

        BaseRequest baseRequest = new BaseRequest(BASE_URL,USER_ADD_PHONE, BaseRequest.MethodType.POST, AddPhoneResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * Sends the same body as addPhone to the resend route, and the reply is also parsed as an
     * AddPhoneResponse.
     */
    public static void resendSMS(String countryCode, String areaCode, String number, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("countryCode", countryCode);
        map.put("areaCode", areaCode);
        map.put("number", number);

        BaseRequest baseRequest = new BaseRequest(BASE_URL,USER_RESEND_SMS, BaseRequest.MethodType.POST, AddPhoneResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * Sends the code under the key verificationCode, together with the same three phone parts that
     * addPhone uses, and expects a VerifyPhoneResponse.
     */
    public static void verifyPhone(String code, String countryCode, String areaCode, String number, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verificationCode", code);
        map.put("countryCode", countryCode);
        map.put("areaCode", areaCode);
        map.put("number", number);

        BaseRequest baseRequest = new BaseRequest(BASE_URL,USER_VERIFY_PHONE, BaseRequest.MethodType.POST, VerifyPhoneResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * Fetches startup data with a GET and an empty parameter map. Like login and signUp, the reply
     * is parsed as a LoginResponse, and as in login the task is marked non-cancelable and uses the
     * caller's spinner choice.
     */
    public static void initialData(BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity, Boolean showSpinner) {
        Map<String, String> map = new HashMap<>();

        BaseRequest baseRequest = new BaseRequest(BASE_URL, INITIAL_DATA, BaseRequest.MethodType.GET, LoginResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.setCancelable(false);
        baseAsyncTask.setShowSpinner(showSpinner);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * A GET with an empty parameter map, so unlike playerStatsList it carries no player id.
     */
    public static void playerStats(BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<>();

        BaseRequest baseRequest = new BaseRequest(BASE_URL, PLAYER_STATS, BaseRequest.MethodType.GET, PlayerStatsResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    public static void playerStatsList(Integer playerId, List<Integer> listCompetitionSeasonIds, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf on an Integer gives the text "null" when playerId is null, so a missing
        // id is sent as that word instead of throwing here.
        map.put("playerId", String.valueOf(playerId));

        // Joins the ids into one comma-separated value by appending each id followed by a comma;
        // for example, [3, 7] builds "3,7,". A null list throws NullPointerException in the loop
        // below.
        String competitionSeasonIds = "";
        for (Integer competitionSeasonId : listCompetitionSeasonIds) {
            competitionSeasonIds = competitionSeasonIds + competitionSeasonId;
            competitionSeasonIds = competitionSeasonIds + ",";
        }

        // The size check keeps substring from running on an empty string. With no ids the value
        // stays "" and the key is still sent; with [3, 7] the trailing comma is cut, turning
        // "3,7," into "3,7".
        if (listCompetitionSeasonIds.size() > 0)
            map.put("competitionSeasonIds", competitionSeasonIds.substring(0, competitionSeasonIds.length() - 1));
        else
            map.put("competitionSeasonIds", competitionSeasonIds);

        // Unlike the other GETs with parameters, this one sends two keys, and the comma-joined
        // list travels as a single value.
        BaseRequest baseRequest = new BaseRequest(BASE_URL, PLAYER_STATS_LIST, BaseRequest.MethodType.GET, PlayerStatsListResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * Accepts any Context rather than an Activity, as cancelSignUp does, and posts only the
     * username.
     */
    public static void cancelPhone(String username, BaseAsyncTaskHandler baseAsyncTaskHandler, Context activity) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);

        BaseRequest baseRequest = new BaseRequest(BASE_URL, USER_CANCEL_PHONE, BaseRequest.MethodType.POST, CancelPhoneResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * Same shape as cancelPhone, but sent to the sign-up cancellation route and parsed as a
     * CancelSignupResponse.
     */
    public static void cancelSignUp(String username, BaseAsyncTaskHandler baseAsyncTaskHandler, Context activity) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);

        BaseRequest baseRequest = new BaseRequest(BASE_URL, USER_CANCEL_SIGNUP, BaseRequest.MethodType.POST, CancelSignupResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * Takes only the username; the reply is parsed as a ResetPasswordResponse.
     */
    public static void resetPassword(String username, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);

        BaseRequest baseRequest = new BaseRequest(BASE_URL, USER_RESET_PASSWORD, BaseRequest.MethodType.POST, ResetPasswordResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * The new password goes under the key password and the current one under the snake_case key
     * old_password, unlike the camelCase keys used elsewhere in this class.
     */
    public static void changePassword(String password, String oldPassword, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("old_password", oldPassword);

        BaseRequest baseRequest = new BaseRequest(BASE_URL, USER_CHANGE_PASSWORD, BaseRequest.MethodType.POST, ChangePasswordResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * The id is forwarded as the caller's string, with no parsing or check. match and news below
     * follow the same GET pattern, each with its own endpoint and response class.
     */
    public static void competitionSeason(String id, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        BaseRequest baseRequest = new BaseRequest(BASE_URL, COMPETITION_SEASON, BaseRequest.MethodType.GET, CompetitionSeasonResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    public static void match(String id, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        BaseRequest baseRequest = new BaseRequest(BASE_URL, MATCH, BaseRequest.MethodType.GET, MatchResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    public static void news(String id, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        BaseRequest baseRequest = new BaseRequest(BASE_URL, GS_NEWS, BaseRequest.MethodType.GET, NewsResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }

    /**
     * Both paging values are sent as decimal text, so pageIndex 2 and pageSize 20 become "2" and
     * "20". No range check is made, so zero or negative values reach the server as given.
     */
    public static void newsList(int pageIndex, int pageSize, BaseAsyncTaskHandler baseAsyncTaskHandler, Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        BaseRequest baseRequest = new BaseRequest(BASE_URL, GS_NEWS_LIST, BaseRequest.MethodType.GET, NewsListResponse.class, map);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(activity, baseAsyncTaskHandler);
        baseAsyncTask.start(baseRequest);
    }
}
