/*
 * Formats one date twice with separate patterns in the default locale and joins the two parts with
 * a single space.
 */
package com.app.android.minjieprint.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * The date in dateFormat, a space, then the time in timeFormat.
     */
    public static String getDateTimeByFormat(Date date, String dateFormat, String timeFormat) {
        return new SimpleDateFormat(dateFormat).format(date) + " " + new SimpleDateFormat(timeFormat).format(date);
    }
}
