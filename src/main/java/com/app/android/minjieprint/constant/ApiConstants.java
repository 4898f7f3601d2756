/*
 * Relative endpoint paths, each with leading and trailing slashes, for document requests and for
 * user login, reset, mobile check and SMS registration.
 */
package com.app.android.minjieprint.constant;

public class ApiConstants {

    public static final String docs = "/docs/";

    public static final String login = "/users/login/";
    public static final String reset = "/users/reset/";
    public static final String checkmobile = "/users/checkmobile/";
    public static final String smsregister = "/users/smsregister/";
}
