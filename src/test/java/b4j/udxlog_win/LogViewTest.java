/*
 * Tests logview_page against logs built with makeLog: the page is shown, pointed at a folder and
 * file, opened with _sql_open, and then filtered through its switch and handler. The call column
 * of the table items and the info label are read back on the FX thread. The page is closed after
 * each test, so every test shows it afresh.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.LogFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The log view page: rows of table log, filtered by starter._varfilter and sorted by _varsort. */
class LogViewTest {
    @AfterEach
    void closePage() throws Exception {
        // Closing the page after every test leaves no state from one test in the next.
        App.fx(() -> b4xpages._closepage(main._page_logview));
    }

    private static List<String> calls() throws Exception {
        // The assertions take element 3 of each table row to be the call.
        return App.fx(() -> main._page_logview._tbl.getItems().stream().map(r -> r[3]).collect(Collectors.toList()));
    }

    @Test
    void showsTheFilteredAndSortedRowsOfALog() throws Exception {
        App.start();
        // The log goes into the log folder configured on the setup page.
        String dir = main._setuppage._varlogpfad;
        // Four rows, three of them on 2m, are given out of order, so the assertions show that the
        // page sorted them.
        makeLog(dir, "View.db",
                row("20240402", "1000", "DL4DDD", "2m", "FM", "", ""),
                row("20240315", "1200", "DL2BBB", "70cm", "SSB", "", ""),
                row("20240315", "0900", "DL1AAA", "2m", "FM", "", ""),
                row("20240401", "0800", "DL3CCC", "2m", "CW", "", ""));
        logview_page lv = main._page_logview;
        App.fx(() -> {
            b4xpages._showpage("Logview Page");
            lv._vartoopenphat = dir;
            lv._vartoopenfile = "View.db";
            lv._sql_open();
            // A filter is a SQL condition in starter._varfilter; both the switch value and the
            // handler are set, so the page and its switch agree.
            starter._varfilter = "Band='2m'";
            lv._switch_filter._setvalue(true);
            lv._filter_on_off(true);
            return null;
        });
        // The table fills asynchronously, so the test waits for the expected row count.
        App.waitUntil("filtered rows", 5000, () -> lv._tbl.getItems().size() == 3);
        assertEquals(List.of("DL1AAA", "DL3CCC", "DL4DDD"), calls());
        // The info label shows the file name and the row count, here "View.db: 3".
        assertEquals("View.db: 3", App.fx(() -> lv._lbl_info.getText()));

        // switched off: all rows, still sorted
        App.fx(() -> { lv._switch_filter._setvalue(false); return lv._filter_on_off(false); });
        App.waitUntil("all rows", 5000, () -> lv._tbl.getItems().size() == 4);
        assertEquals(List.of("DL1AAA", "DL2BBB", "DL3CCC", "DL4DDD"), calls());
    }

    @Test
    void createsAMissingLogAndReportsAFileThatIsNoLog() throws Exception {
        App.start();
        logview_page lv = main._page_logview;
        // nanoTime gives a fresh folder name, so neither the folder nor Neu.db exists before
        // _sql_open.
        File dir = new File(System.getProperty("java.io.tmpdir"), "logview-" + System.nanoTime());
        App.fx(() -> {
            b4xpages._showpage("Logview Page");
            lv._vartoopenphat = dir.getPath();
            lv._vartoopenfile = "Neu.db";
            return lv._sql_open();
        });
        assertTrue(new File(dir, "Neu.db").exists());
        // _generate_tbl returns a resumable sub; await yields the value of its completion, which
        // is True here, and the new log has no rows.
        assertEquals(Boolean.TRUE, await(App.fx(() -> lv._generate_tbl())));
        assertEquals(0, (int) App.fx(() -> lv._tbl.getItems().size()));

        // another file for the log check that has no table log: the rebuild completes with False
        try (var c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "keinlog.db"))) {
            // keinlog.db is a valid SQLite file, but its only table is x.
            c.createStatement().execute("CREATE TABLE x (a TEXT)");
        }
        App.fx(() -> {
            // With _alterlogfile set, the rebuild reads the file named by _alterphat and
            // _alterfile.
            lv._alterlogfile = true;
            lv._alterphat = dir.getPath();
            lv._alterfile = "keinlog.db";
            return null;
        });
        try {
            assertEquals(Boolean.FALSE, await(App.fx(() -> lv._generate_tbl())));
            // The SQLite error text ends up in the info label.
            assertTrue(App.fx(() -> lv._lbl_info.getText()).contains("no such table"));
        } finally {
            // The flag is reset in finally, so later tests work on the normal file even after a
            // failed assertion.
            App.fx(() -> lv._alterlogfile = false);
        }
    }
}
