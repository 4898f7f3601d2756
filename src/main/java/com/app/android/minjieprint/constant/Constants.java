/*
 * Shared strings: a network-failure message, a privacy-consent value and a fixed UUID.
 */
package com.app.android.minjieprint.constant;

public class Constants {

    public static String NET_ERROR = "网络请求失败，请稍后重试";
    public static String yingsi = ""; //同意隐私政策

    public static String uuid = "E7810A71-73AE-499D-8C15-FAA9AEF0C3F2";
}
