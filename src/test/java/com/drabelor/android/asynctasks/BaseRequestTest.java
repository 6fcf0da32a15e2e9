/*
 * Checks how BaseRequest.getParameterString turns a parameter map into request text: a query
 * string starting with ? for GET, an empty string when there are no parameters, and a JSON object
 * body for POST. A LinkedHashMap keeps insertion order, so the order of the GET string is fixed.
 */
package com.drabelor.android.asynctasks;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRequestTest {

    private static Map<String, String> parameters() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("pageIndex", "1");
        map.put("pageSize", "20");
        return map;
    }

    @Test
    public void getSendsTheParametersAsAQueryString() {
        BaseRequest request = new BaseRequest("http://h/api/", "v1/newsList", BaseRequest.MethodType.GET, Object.class, parameters());

        assertEquals("?pageIndex=1&pageSize=20", request.getParameterString());
        // An empty map gives an empty string, not a lone ?.
        assertEquals("", new BaseRequest("http://h/api/", "v2/initialData", BaseRequest.MethodType.GET, Object.class, new LinkedHashMap<>()).getParameterString());

        // Each value is URL-encoded, so a space, "&", "=" or a non-ASCII letter stays within its value.
        Map<String, String> text = new LinkedHashMap<>();
        text.put("q", "iç saha & deplasman=2");
        // ç becomes its two UTF-8 bytes, and spaces become %20 rather than +.
        assertEquals("?q=i%C3%A7%20saha%20%26%20deplasman%3D2", new BaseRequest("http://h/api/", "v1/newsList", BaseRequest.MethodType.GET, Object.class, text).getParameterString());
    }

    @Test
    public void postSendsTheParametersAsAJsonBody() throws Exception {
        BaseRequest request = new BaseRequest("http://h/api/", "v2/user/login", BaseRequest.MethodType.POST, Object.class, parameters());

        JSONObject body = new JSONObject(request.getParameterString());
        // The body holds exactly the two keys, with their values kept as strings.
        assertEquals(2, body.length());
        assertEquals("20", body.getString("pageSize"));
    }
}
