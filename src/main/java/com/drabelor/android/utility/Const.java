/*
 * Application-wide string constants: broadcast action names, a key, the IV string that
 * SimpleDesEncrypterUtil uses, and a preference key.
 */
package com.drabelor.android.utility;

public class Const {
    public static String loginResponseEnded = "LOGIN_ENDED_ACTION";
    public static String modifyTeam = "MODIFY_ACTION";

    public static final String gs_des_key = "REPLACE_WITH_24BYTE_KEY!";
    public static final String gs_iv_key = "CHANGEME";

    public static final String PKEY_TEAM_TYPE = "CURRENT_TEAM_TYPE";
}
