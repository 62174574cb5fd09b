/*
 * Computes countdown values for timed sales. timeMS gives the milliseconds between two "yyyy-MM-dd
 * HH:mm:ss" strings. splitMillis breaks a duration into days, hours, minutes and seconds, and
 * countDownOneSecond steps such an array down by one second, signalling the end with -1 in the day
 * slot.
 */
package com.seldevo.msd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 限时抢购倒计时的时间计算
 */
public class TimeThreadUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return 结束时间与当前时间相差的毫秒数，已结束或时间无法解析时为 0
     */
    public static long timeMS(String endTime, String nowTime) {
        try {
            // A new formatter is built on each call because SimpleDateFormat instances are not
            // thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
            // A negative difference clamps to 0, and a null or malformed string also yields 0
            // through the catch.
            return Math.max(0, format.parse(endTime).getTime() - format.parse(nowTime).getTime());
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * @return 毫秒数拆成的 {天, 时, 分, 秒}
     */
    public static long[] splitMillis(long millis) {
        long seconds = millis / 1000;
        // 90061000 ms is 90061 s, which splits into {1, 1, 1, 1}.
        return new long[]{seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
    }

    /**
     * @return 结束时间与当前时间相差的 {天, 时, 分, 秒}
     */
    public static int[] surplusTime(String endTime, String nowTime) {
        long[] time = splitMillis(timeMS(endTime, nowTime));
        return new int[]{(int) time[0], (int) time[1], (int) time[2], (int) time[3]};
    }

    /**
     * 倒计时走一秒
     *
     * @return 减去一秒后的 {天, 时, 分, 秒}；已到 0 时第一位为 -1
     */
    public static int[] countDownOneSecond(int[] time) {
        // Rebuilds the total seconds in long arithmetic: {0,0,1,0} gives 60 - 1 = 59, which
        // becomes {0,0,0,59}.
        long seconds = ((time[0] * 24L + time[1]) * 60 + time[2]) * 60 + time[3] - 1;
        if (seconds < 0) {
            // {0,0,0,0} gives -1 seconds and is reported as {-1,0,0,0}.
            return new int[]{-1, 0, 0, 0};
        }
        long[] next = splitMillis(seconds * 1000);
        return new int[]{(int) next[0], (int) next[1], (int) next[2], (int) next[3]};
    }

    /**
     * @return 至少两位的数字文本，如 5 -> "05"
     */
    public static String twoDigits(long value) {
        // Negative values are returned without padding.
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
