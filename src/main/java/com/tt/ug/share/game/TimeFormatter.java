/*
 * Formats a count of seconds as "hh:mm:ss", or as "mm:ss" below one hour, with each part padded to
 * two digits.
 */
package com.tt.ug.share.game;

public final class TimeFormatter {
    /**
     * For 3725 s: hours 1 give "01:", minutes 3725/60%60 = 2 give "02:", seconds 125%60 = 5 give
     * "05", so the result is "01:02:05". For 125 s there is no hour part, giving "02:05".
     */
    private static String formatDuration(long sec) {
        StringBuffer sb = new StringBuffer();
        long m;
        if (sec >= 3600L) {
            m = sec / 3600L;
            sb.append(m < 10L ? "0" + (int) m + ":" : (int) m + ":");
        }
        m = sec / 60L % 60L;
        appendMinutesAndSeconds(sec, (int) m, sb);
        return sb.toString();
    }

    public static void appendMinutesAndSeconds(long sec, int minutes, StringBuffer sb) {
        sb.append(minutes < 10 ? "0" + minutes + ":" : minutes + ":");
        int seconds = (int) (sec % 3600L % 60L);
        sb.append(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
    }
}
