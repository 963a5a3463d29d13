/*
 * Builds SQLite log files with the program's own table schema, counts this JVM's open file
 * handles, finds and operates JavaFX dialog windows, and turns a B4X resumable sub into a blocking
 * wait for the tests. Every touch of a window or a B4X sub is wrapped in App.fx, while waiting
 * happens through App.waitUntil with a time limit in milliseconds. Results leave the lambdas
 * through one-element arrays, because a lambda can only capture effectively final locals.
 */
package b4j.udxlog_win;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;

/** Test data for the log tests, and dialog handling for all tests. */
final class LogFixtures {
    /**
     * Writes table log (starter._tablegenquery) into dir/file, replacing an older one. Each row:
     * Datum, Zeit, Call, Band, Mode, vomBerg, zumBerg, GMA_Upload, QSL_SND, QSL_RCV.
     */
    static File makeLog(String dir, String file, String[]... rows) throws Exception {
        File f = new File(dir, file);
        // The folder must exist before the SQLite driver can create the file in it; mkdirs simply
        // returns false when the folder is already there.
        f.getParentFile().mkdirs();
        // Opening a jdbc:sqlite URL creates the file if it is absent, and try-with-resources
        // closes the statement and connection so no file handle is left open.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath()); Statement s = c.createStatement()) {
            // Both tables are dropped before the generating query runs, so a file left by an
            // earlier run ends up with only the rows given here.
            s.execute("DROP TABLE IF EXISTS log");
            s.execute("DROP TABLE IF EXISTS LogCheck");
            s.execute(starter._tablegenquery);
            // The ten placeholders take the ten entries of a row in order, while Send and Recive
            // are fixed to '59' and Kommentar and QSL_SND_Date to ''.
            try (PreparedStatement p = c.prepareStatement("INSERT INTO log (Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar, GMA_Upload, QSL_SND, QSL_SND_Date, QSL_RCV) VALUES (?,?,?,'59','59',?,?,?,?,'',?,?,'',?)")) {
                for (String[] r : rows) {
                    // A row needs at least ten entries, or an ArrayIndexOutOfBoundsException is
                    // thrown; any extra entries are ignored.
                    for (int i = 0; i < 10; i++) p.setString(i + 1, r[i]);
                    p.executeUpdate();
                }
            }
        }
        return f;
    }

    /** Open file handles of this JVM on files whose path ends with name (Linux /proc/self/fd). */
    static long handles(String name) throws Exception {
        // This only works on Linux, because elsewhere /proc/self/fd does not exist and Files.list
        // throws.
        try (java.util.stream.Stream<java.nio.file.Path> s = java.nio.file.Files.list(java.nio.file.Path.of("/proc/self/fd"))) {
            return s.filter(p -> {
                try {
                    // Each fd entry is a symbolic link to the opened path, so
                    // handles("Statistik.db") counts the descriptors whose target ends in that
                    // name.
                    return java.nio.file.Files.readSymbolicLink(p).toString().endsWith(name);
                } catch (java.io.IOException e) {
                    // An fd that closes while it is being read, such as the one of this listing,
                    // counts as no match.
                    return false;
                }
            }).count();
        }
    }

    /**
     * The last three columns, GMA_Upload, QSL_SND and QSL_RCV, are left empty, in the layout that
     * makeLog expects.
     */
    static String[] row(String datum, String zeit, String call, String band, String mode, String von, String zum) {
        return new String[] {datum, zeit, call, band, mode, von, zum, "", "", ""};
    }

    /** The shown dialog (XUI message box or Alert) whose text contains part; waits for it. */
    static DialogPane dialog(String part) throws Exception {
        DialogPane[] found = new DialogPane[1];
        // Polls for up to 10000 ms until a showing window with a DialogPane root has the text; the
        // first match in Window.getWindows order wins.
        App.waitUntil("dialog " + part, 10000, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane d
                        && String.valueOf(d.getContentText()).contains(part)) {
                    found[0] = d;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    /** The showing window with that title, or null. */
    static Stage shown(String title) {
        // Only a Stage has a title; title must not be null, because it is the receiver of equals.
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof Stage s && title.equals(s.getTitle()))
                return s;
        return null;
    }

    /** The shown message box with that title, or null. */
    static DialogPane box(String title) {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof Stage s && title.equals(s.getTitle()) && s.getScene().getRoot() instanceof DialogPane d)
                return d;
        return null;
    }

    static Button button(Scene sc, String text) {
        // Finds nodes by the "button" style class and casts each to Button; orElseThrow throws
        // NoSuchElementException if no button has that text.
        return (Button) sc.getRoot().lookupAll(".button").stream().filter(n -> text.equals(((Button) n).getText())).findFirst().orElseThrow();
    }

    /** Closes every shown message box. */
    static void closeAlerts() throws Exception {
        App.fx(() -> {
            // The window list is copied because firing a button can close its window, which
            // changes Window.getWindows during the loop.
            for (Window w : new java.util.ArrayList<>(Window.getWindows()))
                if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane dp)
                    for (ButtonType bt : dp.getButtonTypes()) ((Button) dp.lookupButton(bt)).fire();
            return null;
        });
    }

    /** Presses the dialog's button with that text. */
    static void press(DialogPane d, String text) throws Exception {
        App.fx(() -> {
            // Matches on the exact, case-sensitive button text; the AssertionError is raised
            // inside the App.fx call.
            for (ButtonType t : d.getButtonTypes())
                if (t.getText().equals(text)) {
                    ((Button) d.lookupButton(t)).fire();
                    return null;
                }
            throw new AssertionError("no button " + text);
        });
    }

    /** Waits for the "complete" of a resumable sub as a Wait For in the program would, and returns its value. */
    static Object await(Common.ResumableSubWrapper w) throws Exception {
        Object[] out = new Object[1];
        boolean[] done = new boolean[1];
        App.fx(() -> {
            // Registers a ResumableSub with main.ba for the "complete" event of w, which is what a
            // Wait For does, so this must run in App.fx.
            Common.WaitFor("complete", main.ba, new BA.ResumableSub() {
                @Override
                public void resume(BA ba, Object[] result) {
                    // Only the first value of the event is kept.
                    out[0] = result[0];
                    done[0] = true;
                }
            }, w);
            return null;
        });
        // The test thread polls the flag set by resume, with a 10000 ms limit.
        App.waitUntil("complete", 10000, () -> done[0]);
        return out[0];
    }
}
