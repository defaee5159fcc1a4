/*
 * Formats millisecond durations as minutes and zero-padded seconds. It also formats a Joda
 * DateTime as a date-time string in the device time zone.
 */
package com.selmetra.pdiq.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

// 工具类
// 将时间由毫秒格式转化为 00:00 的格式
public class TimeFormat {
    public static String formatTime(int time) {
        // Milliseconds are truncated to whole seconds, and minutes are not capped at 60: 3723000
        // ms is 3723 s, which gives "62:03".
        int tempTime = time / 1000;
        if (tempTime % 60 < 10) {
            return tempTime / 60 + ":0" + tempTime % 60;
        } else {
            return tempTime / 60 + ":" + tempTime % 60;
        }
    }

    public static String formatTime(long time) {
        long tempTime = time / 1000;
        if (tempTime % 60 < 10) {
            return tempTime / 60 + ":0" + tempTime % 60;
        } else {
            return tempTime / 60 + ":" + tempTime % 60;
        }
    }

    /**
     * 按本地时区格式化时间
     *
     * @param curTime ：时间
     * @return ：时间
     */
    public static String getAutoGMTString(DateTime curTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        // The instant is formatted in the device's default zone, whatever zone the DateTime itself
        // carries.
        Date aa = curTime.toDateTime().toDate();
        return sdf.format(aa);
    }
}
