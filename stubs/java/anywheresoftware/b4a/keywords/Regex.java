// Stand-in for the B4J runtime: Regex, static helpers over java.util.regex. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {

    public static String[] Split(String pattern, String text) {
        return Pattern.compile(pattern).split(text);
    }

    /** options are java.util.regex.Pattern flags (2 = CASE_INSENSITIVE). */
    public static String[] Split2(String pattern, int options, String text) {
        return Pattern.compile(pattern, options).split(text);
    }

    /** True when the whole text matches. */
    public static boolean IsMatch(String pattern, String text) {
        return Pattern.compile(pattern).matcher(text).matches();
    }

    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper m = new MatcherWrapper();
        m.m = Pattern.compile(pattern).matcher(text);
        return m;
    }

    public static class MatcherWrapper {
        private java.util.regex.Matcher m;

        /** Moves to the next match. */
        public boolean Find() {
            return m.find();
        }

        public String getMatch() {
            return m.group();
        }

        public String Group(int index) {
            return m.group(index);
        }

        public int getGroupCount() {
            return m.groupCount();
        }
    }
}
