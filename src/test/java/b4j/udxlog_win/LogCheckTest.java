/*
 * Runs the log check end to end through the user interface. A log is written into the log folder
 * and the check is started either from the main page or with chosen files. A listener on the log
 * view's table records each finding shown there as a stop, and Weiter (or Abbruch) is pressed
 * until the summary box appears. The tests then compare the stops, the summary lines and, for one
 * log, the rows written to its LogCheck table. Every step that touches the interface runs on the
 * JavaFX thread through App.fx, while the test thread polls.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.LogFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import javafx.collections.ListChangeListener;
import javafx.scene.control.DialogPane;

/** The log check from the main page: every finding is shown on the log view page, then the summary. */
class LogCheckTest {
    /** Stops of the walk: the filter and the calls shown. */
    private final List<String> stops = new ArrayList<>();
    /** Whether the log view was in check mode when the summary came. */
    private boolean viewShown;

    private static String loc(String key) throws Exception {
        return main._loc._localize(key);
    }

    /** Today's log in the log folder, the one "current log" checks. */
    private static String today() throws Exception {
        return servicemodul._gendateiname();
    }

    private List<String> runCheck() throws Exception {
        return runCheck(null, false);
    }

    /**
     * Starts the check from the main page's button and answers "current log", or, with files, starts
     * it as "Dateien wählen" with those files of the log folder chosen. Presses Weiter at each stop
     * (Abbruch at the first with cancel) and returns the lines of the summary (the box is closed).
     */
    private List<String> runCheck(String[] files, boolean cancel) throws Exception {
        App.start();
        stops.clear();
        logview_page lv = main._page_logview;
        // When the table does not exist yet, showing and closing the page once provides it, so the
        // listener can be attached.
        if (App.fx(() -> lv._tbl == null)) {
            App.fx(() -> b4xpages._showpage("Logview Page"));
            App.fx(() -> b4xpages._closepage(lv));
        }
        // An array, so the listener lambda can count stops; the listener runs on the JavaFX thread
        // while the loop below reads the count.
        int[] shown = new int[1];
        ListChangeListener<String[]> l = c -> {
            List<String> calls = new ArrayList<>();
            for (String[] r : lv._tbl.getItems()) calls.add(r[3]);
            String stop = starter._varfilter + " -> " + calls;
            // one stop per finding; the table may report a rebuild more than once
            if (stops.isEmpty() || !stops.get(stops.size() - 1).equals(stop)) {
                stops.add(stop);
                shown[0]++;
            }
        };
        App.fx(() -> { lv._tbl.getItems().addListener(l); return null; });
        try {
            if (files == null) {
                App.fx(() -> { b4xpages._mainpage()._btn_logcheck.getObject().fire(); return null; });
                press(dialog(loc("txt_LogCheck_F")), loc("txt_LogCheck_C"));
            } else App.fx(() -> {
                // Bypasses the file dialog: the check's resumable sub is built directly, given a
                // selection map from file name to folder and name, and resumed at state 24 to go
                // on with that selection.
                logcheck.ResumableSub_LogCheck_start start = new logcheck.ResumableSub_LogCheck_start(null);
                start._listselect = new anywheresoftware.b4a.objects.collections.Map();
                start._listselect.Initialize();
                for (String f : files) start._listselect.Put(f, new String[] {main._setuppage._varlogpfad, f});
                start.state = 24;
                start.resume(logcheck.ba, null);
                return null;
            });
            int handled = 0;
            long pressed = 0;
            // The whole walk gets thirty seconds; without a summary by then the test fails and
            // lists the stops so far.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                DialogPane summary = App.fx(() -> box(loc("txt_dups_end")));
                if (summary != null) {
                    String text = summary.getContentText();
                    // Read before OK is pressed, because closing the summary ends check mode.
                    viewShown = App.fx(() -> lv._dupsmode);
                    press(summary, "OK");
                    App.waitUntil("log view closed", 5000, () -> !lv._dupsmode);
                    // the check has closed the file when it ended
                    App.waitUntil("check ended", 5000, () -> !logcheck._sql_check.IsInitialized());
                    // An empty task on the JavaFX thread makes the test wait until the work queued
                    // before it has run.
                    App.fx(() -> null);
                    return List.of(text.split("\n+"));
                }
                // Example: after the first stop, shown is 1 and handled is 0, so Weiter is
                // pressed; if no further stop comes within 2 seconds, Weiter is pressed again for
                // the same stop.
                if (shown[0] > handled || System.currentTimeMillis() > pressed + 2000 && handled > 0) {
                    // Weiter for each new stop (again when the press came before the check waited for it)
                    handled = shown[0];
                    pressed = System.currentTimeMillis();
                    App.fx(() -> { ((javafx.scene.control.Button) (cancel ? lv._btn_abbruch : lv._btn_weiter).getObject()).fire(); return null; });
                }
                Thread.sleep(50);
            }
            throw new AssertionError("no summary; stops " + stops);
        } finally {
            // Removing the listener keeps it from counting stops in later checks.
            App.fx(() -> { lv._tbl.getItems().removeListener(l); return null; });
        }
    }

    /** A log with six findings: a duplicate, a missing mode, three for the deep check, a group of equal references. */
    private static String[][] findings(String datum) {
        // Rows 1000 and 1001 are the duplicate and 1002 has no mode; 1003 has one reference on
        // both sides in different case, 1004 has a call ending in "/", and 1005 has no reference.
        return new String[][] {row(datum, "1000", "DL1ABC", "2m", "FM", "DL/AL-001", ""), row(datum, "1001", "DL1ABC", "2m", "FM", "DL/AL-001", ""),
                row(datum, "1002", "DL2XYZ", "2m", "", "DL/AL-001", ""), row(datum, "1003", "DL3AAA", "2m", "FM", "DM/BW-001", "dm/bw-001"),
                row(datum, "1004", "DL4BBB/", "2m", "FM", "DL/AL-001", ""), row(datum, "1005", "DL5CCC", "2m", "FM", "", "")};
    }

    @Test
    void walksEachFindingOfALogAndGivesTheSummary() throws Exception {
        App.start();
        String dir = main._setuppage._varlogpfad;
        makeLog(dir, today(), findings("20240501"));
        List<String> summary = runCheck();

        // duplicate, missing mode, deep check (same reference both sides, no reference, call ending in "/"),
        // then the duplicate again as a group of equal references: each once
        assertEquals(6, stops.size(), String.join("\n", stops));
        // Stops follow the passes of the check, not the order of the rows, so DL5CCC comes before
        // DL4BBB/.
        assertTrue(stops.get(0).endsWith("[DL1ABC, DL1ABC]"), stops.get(0));
        assertTrue(stops.get(1).endsWith("[DL2XYZ]"), stops.get(1));
        assertTrue(stops.get(2).endsWith("[DL3AAA]"), stops.get(2));
        assertTrue(stops.get(3).endsWith("[DL5CCC]"), stops.get(3));
        assertTrue(stops.get(4).endsWith("[DL4BBB/]"), stops.get(4));
        // The last stop is the group of equal references, recognised by its filter text rather
        // than by its calls.
        assertTrue(stops.get(5).startsWith("Datum = '20240501' AND Call LIKE 'DL1ABC' AND vomBerg  LIKE '%DL/AL-001%'"), stops.get(5));
        assertEquals(List.of(loc("txt_dups_Suc"), dir + "; " + today()), summary);
        try (var c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, today()))) {
            // The check writes into the log itself, leaving five rows in its LogCheck table.
            assertTrue(c.createStatement().executeQuery("SELECT COUNT(*) FROM LogCheck").getInt(1) == 5);
        }
    }

    @Test
    void aFileThatFailsLeavesTheNextOneItsFindings() throws Exception {
        App.start();
        String dir = main._setuppage._varlogpfad;
        // A plain text file under a log name, so opening it as a log fails.
        java.nio.file.Files.writeString(new File(dir, "Log_20201213.db").toPath(), "no log");
        makeLog(dir, "Log_20201214.db", findings("20201214"));
        // The summary lists the processed file before the failed one, although the failed one is
        // chosen first, and the good file still yields all six stops.
        assertEquals(List.of(loc("txt_dups_Suc"), dir + "; Log_20201214.db", loc("txt_dups_err"), dir + "; Log_20201213.db"),
                runCheck(new String[] {"Log_20201213.db", "Log_20201214.db"}, false));
        assertEquals(6, stops.size(), String.join("\n", stops));
    }

    @Test
    void abbruchEndsTheWalkAndTheLogViewShowsTheWholeLogAfterwards() throws Exception {
        App.start();
        String dir = main._setuppage._varlogpfad;
        makeLog(dir, today(), findings("20240501"));
        // Abbruch at the first stop gives only the cancel line, with no line naming the file.
        assertEquals(List.of(loc("txt_dups_abb")), runCheck(null, true));
        assertEquals(1, stops.size(), String.join("\n", stops));

        logview_page lv = main._page_logview;
        App.fx(() -> { b4xpages._mainpage()._btn_logview.getObject().fire(); return null; });
        // The main page's log view button then shows all six rows, so the check's filter is not
        // left in place.
        App.waitUntil("the whole log", 5000, () -> lv._tbl.getItems().size() == 6);
        App.fx(() -> b4xpages._closepage(lv));
    }

    @Test
    void theResultCountsEveryFinding() throws Exception {
        App.start();
        String dir = main._setuppage._varlogpfad;
        // nothing to show: "no errors" at once, the log view stays closed
        makeLog(dir, today(),
                row("20240501", "1000", "DL1ABC", "2m", "FM", "DL/AL-001", ""),
                row("20240501", "1100", "DL2XYZ", "70cm", "SSB", "DM/BW-001", "DL/AL-001"));
        assertEquals(List.of(loc("txt_dups_noErr"), dir + "; " + today()), runCheck());
        assertEquals(List.of(), stops);
        assertFalse(viewShown);

        // exactly 50 findings: all walked, and the log counts as processed, not as free of errors
        String[][] rows = new String[50][];
        // Each row has no mode and its own reference, so every row is a finding of its own.
        for (int i = 0; i < 50; i++) rows[i] = row("20240502", String.format("%04d", i), "DL1ABC", "2m", "", String.format("DL/AL-%03d", i + 1), "");
        makeLog(dir, today(), rows);
        assertEquals(List.of(loc("txt_dups_Suc"), dir + "; " + today()), runCheck());
        assertEquals(50, stops.size());
    }

    @Test
    void reportsNoSelection() throws Exception {
        App.start();
        String dir = main._setuppage._varlogpfad;
        // With today's log removed, "current log" has nothing to check.
        new File(dir, today()).delete();
        App.fx(() -> { b4xpages._mainpage()._btn_logcheck.getObject().fire(); return null; });
        press(dialog(loc("txt_LogCheck_F")), loc("txt_LogCheck_C"));
        press(dialog(loc("txt_dups_noSel")), "OK");
    }
}
