package com.drabelor.android.connection;

import android.content.Context;
import android.util.Log;

import com.drabelor.android.asynctasks.BaseRequest;

/**
* The Class HttpMethods.
*/
public class HttpMethods {

    private final String actionName;
    private final String baseUrl;

    /**
     * Instantiates a new http methods.
     *
     * @param actionName
     *            the action name
     * @param baseUrl
     *            the base url
     */
    public HttpMethods(String actionName, String baseUrl) {
        this.actionName = actionName;
        this.baseUrl = baseUrl;
    }

    public static String call(Context activity, String parameterString, BaseRequest.MethodType methodType, String baseUrl, String endPoint) throws Exception {
        switch (methodType) {
            case GET:
                return get(activity, parameterString, baseUrl, endPoint);
            case POST:
                return post(activity, parameterString, baseUrl, endPoint);
            default:
                return post(activity, parameterString, baseUrl, endPoint);
        }
    }

    /**
     * Posts the parameter string as JSON to baseUrl + endPoint.
     *
     * @return the response body
     */
    public static String post(Context activity, String parameterString, String baseUrl, String endPoint) throws Exception {
        byte[] resData = HttpConnection.post(activity, baseUrl.concat(endPoint), "application/json", parameterString.getBytes("UTF-8"));
        return new String(resData, "UTF-8");
    }

    public static String get(Context activity, String parameterString, String baseUrl, String endPoint) throws Exception {
        String url = baseUrl.concat(endPoint);
        Log.d("URL", url);
        byte[] resData = HttpConnection.get(activity, baseUrl.concat(endPoint), parameterString.getBytes("UTF-8"));
        return new String(resData, "UTF-8");
    }

    /**
     * Put transaction.
     *
     * @param parameterString
     *            the parameter string
     * @return the string
     */
    public String put(Context activity, String parameterString) throws Exception {
        byte[] resData = HttpConnection.put(activity, baseUrl.concat(actionName), "application/json", parameterString.getBytes("UTF-8"));
        return new String(resData, "UTF-8");
    }

    /**
     * Delete transaction.
     *
     * @param parameterString
     *            the parameter string
     * @return the string
     */
    public String delete(Context activity, String parameterString) throws Exception {
        byte[] resData = HttpConnection.delete(activity, baseUrl.concat(actionName), "application/json", parameterString.getBytes("UTF-8"));
        return new String(resData, "UTF-8");
    }
}
