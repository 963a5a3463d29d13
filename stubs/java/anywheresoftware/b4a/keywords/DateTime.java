// Stand-in for the B4J runtime: DateTime, ticks (milliseconds since 1970) and date formatting in the local time zone.
// Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
    public static final long TicksPerDay = 86400000L;
    private static String dateFormat = "MM/dd/yyyy";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String getDateFormat() {
        return dateFormat;
    }

    public static void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    /** The date part of ticks, formatted with DateFormat. */
    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks));
    }

    /** The time part of ticks, formatted as HH:mm:ss. */
    public static String Time(long ticks) {
        // The pattern is fixed in this stub, unlike B4J, where Time follows the settable
        // DateTime.TimeFormat, whose default is HH:mm:ss.
        return new SimpleDateFormat("HH:mm:ss").format(new java.util.Date(ticks));
    }

    /** Parses a date written in DateFormat; throws if the text does not fit. */
    public static long DateParse(String date) {
        SimpleDateFormat f = new SimpleDateFormat(dateFormat);
        f.setLenient(false);
        try {
            return f.parse(date).getTime();
        } catch (ParseException e) {
            throw new RuntimeException("Unparseable date: \"" + date + "\" (format " + dateFormat + ")", e);
        }
    }

    private static Calendar cal(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c;
    }

    public static int GetYear(long ticks) {
        return cal(ticks).get(Calendar.YEAR);
    }

    /** 1 = January. */
    public static int GetMonth(long ticks) {
        return cal(ticks).get(Calendar.MONTH) + 1;
    }

    public static int GetDayOfMonth(long ticks) {
        return cal(ticks).get(Calendar.DAY_OF_MONTH);
    }
}
