/*
 * Key strings, each equal to its own constant's name, for the stored token, refresh token,
 * language, user info, acceptance flag, cookie, phone and file-naming count.
 */
package com.app.android.minjieprint.constant;

public class SPConstants {

    public static final String Token = "Token";
    public static final String Token_Refresh = "Token_Refresh";
    public static final String Languge = "Languge";
    public static final String UserInfo = "UserInfo";
    public static final String HasAccept = "HasAccept";
    public static final String Cookie = "Cookie";
    public static final String Phone = "Phone";
    public static final String FileName_Num = "FileName_Num";//用于记录文字上次命名的数目

}
