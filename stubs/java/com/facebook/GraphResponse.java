package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook Graph response, which cannot be had here: the answer of a local
 * GraphRequest, or null when it had none.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
