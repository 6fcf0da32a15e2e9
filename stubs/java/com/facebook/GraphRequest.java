package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Graph request, which cannot be had here: a GET of the signed-in local
 * account answers the comma-separated "fields" parameter from its profile, on the main thread.
 */
public class GraphRequest {

    private static final String TAG = "GraphRequest";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = new GraphResponse(answer());
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * Null unless the request is a GET for the signed-in local account with a current token.
     */
    private JSONObject answer() {
        boolean signedIn = accessToken != null && accessToken == AccessToken.getCurrentAccessToken();
        if (!signedIn || httpMethod != HttpMethod.GET || !LocalAccount.ID.equals(graphPath)) {
            Log.w(TAG, "no answer for " + httpMethod + " " + graphPath);
            return null;
        }

        JSONObject profile = LocalAccount.profile();
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null) {
            return profile;
        }
        JSONObject result = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.trim();
            if (profile.has(name)) {
                try {
                    result.put(name, profile.opt(name));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return result;
    }
}
