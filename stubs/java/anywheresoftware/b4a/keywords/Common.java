// Stand-in for the B4J runtime: the B4X keywords (Common). Own code written from the callers in b4j.udxlog_win.
// All members are static: the generated code reaches them through a null reference (__c).
package anywheresoftware.b4a.keywords;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final double cPI = Math.PI;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final Regex Regex = new Regex();
    public static final DateTime DateTime = new DateTime();

    public static void LogImpl(String id, String msg, int color) {
        System.out.println(msg);
    }

    public static String SmartStringFormatter(String format, Object value) {
        if (value instanceof Number && !(value instanceof Double || value instanceof Float)) return value.toString();
        return BA.ObjectToString(value);
    }

    /** Groups with "," and uses "." as the decimal point. */
    public static String NumberFormat(double value, int minInt, int maxFrac) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        return f.format(value);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    /**
     * Returns a growable copy, unlike B4J, whose ArrayToList wraps the array in a fixed-size list
     * on which Add throws.
     */
    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    public static Map createMap(Object[] keyValuePairs) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) m.Put(keyValuePairs[i], keyValuePairs[i + 1]);
        return m;
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static double Sin(double rad) {
        return Math.sin(rad);
    }

    public static double Cos(double rad) {
        return Math.cos(rad);
    }

    public static double SinD(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    public static double CosD(double deg) {
        return Math.cos(Math.toRadians(deg));
    }

    public static double ACos(double v) {
        return Math.acos(v);
    }

    public static double Floor(double v) {
        return Math.floor(v);
    }

    public static double Abs(double v) {
        return Math.abs(v);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Round2(double v, int digits) {
        double p = Math.pow(10, digits);
        return Math.round(v * p) / p;
    }

    public static int DipToCurrent(int dip) {
        return dip;
    }

    // ---- Resumable subs ----

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        BA.waitFor(event, ba, rs, senderFilter);
    }

    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
        BA.sleep(ba, rs, ms);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        BA.returnFromResumableSub(rs, value);
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    // ---- CallSub: the Delayed forms queue, the New forms call now ----

    private static void delayed(BA ba, Object target, String sub, Object... args) {
        final BA t = BA.findBA(target);
        if (t == null) return;
        final Object sender = ba == null ? null : ba.eventTarget;
        t.raiseEventFromUI(sender, sub, args);
    }

    public static void CallSubDelayed(BA ba, Object target, String sub) {
        delayed(ba, target, sub);
    }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg1) {
        delayed(ba, target, sub, arg1);
    }

    public static void CallSubDelayed3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        delayed(ba, target, sub, arg1, arg2);
    }

    private static Object now(BA ba, Object target, String sub, Object... args) {
        BA t = BA.findBA(target);
        if (t == null) return null;
        try {
            return t.callSubNow(sub, ba == null ? null : ba.eventTarget, args);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return now(ba, target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg1) {
        return now(ba, target, sub, arg1);
    }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        return now(ba, target, sub, arg1, arg2);
    }

    // ---- members added for other parts ----
}
