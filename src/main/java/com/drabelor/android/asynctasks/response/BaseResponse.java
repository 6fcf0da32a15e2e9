/*
 * Common base of these response types: a Serializable holder for a caught exception plus static
 * fallback defaults.
 */
package com.drabelor.android.asynctasks.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public static String fallbackString = "";
    public static int fallbackInt = -1;
    public static Long fallbackLong = -1l;
    public Exception exception;
}
