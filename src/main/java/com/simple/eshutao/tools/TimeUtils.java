package com.simple.eshutao.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间显示。
 */
public class TimeUtils {

    /**
     * For list rows, from a createdAt "yyyy-MM-dd HH:mm:ss": "刚刚" under a minute (or in the
     * future), "n分钟前" under an hour, "n小时前" later today, "昨天", else "yyyy-MM-dd". Text that
     * does not parse is returned as it is.
     */
    public static String getNoteTime(String createdAt) {
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(createdAt).getTime();
            long diff = System.currentTimeMillis() - time;
            if (diff < 60000)
                return "刚刚";
            if (diff < 3600000)
                return diff / 60000 + "分钟前";
            int days = daysAgo(time);
            return days == 0 ? diff / 3600000 + "小时前" : days == 1 ? "昨天" : createdAt.substring(0, 10);
        } catch (Exception e) {
            return createdAt;
        }
    }

    /**
     * Today "HH:mm"; yesterday "昨天 HH:mm"; this year "MM-dd HH:mm"; earlier "yyyy-MM-dd HH:mm".
     * The short form (conversation list) drops " HH:mm" from all but today.
     */
    public static String getChatTime(boolean isShort, long millis) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String hm = isShort ? "" : " HH:mm";
        int days = daysAgo(millis);
        String pattern = days == 0 ? "HH:mm" : days == 1 ? "'昨天'" + hm
                : now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" + hm : "yyyy-MM-dd" + hm;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    // 0 from today's midnight on, 1 for yesterday, 2 for anything earlier.
    private static int daysAgo(long millis) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (millis >= c.getTimeInMillis())
            return 0;
        c.add(Calendar.DAY_OF_MONTH, -1);
        return millis >= c.getTimeInMillis() ? 1 : 2;
    }
}
