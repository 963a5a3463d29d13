/*
 * Tests the extra call info (Name, Locator, QSL) end to end: saving and lookup through the main
 * page's fields, then import, export and deletion through the setup page's buttons. Each step runs
 * on the FX thread via App.fx, and the asynchronous steps are awaited by polling main._z_info_was
 * or the status label. The SQLite files under starter._pfad_service and starter's in-memory maps
 * are then both checked, so the maps are shown to follow the tables.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.LogFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


/** Extra call info (issue 4, jobs Z1-Z7): main page call and info fields, setup page import/export/delete. */
class ZusatzInfoTest {
    @BeforeAll
    static void start() throws Exception {
        App.start();
    }

    /** Enters the call on the main page and waits for the three answers (Name, Locator, QSL). */
    private static String lookup(String call) throws Exception {
        App.fx(() -> {
            b4xmainpage mp = b4xpages._mainpage();
            mp._txt_call.setText(call);
            return mp._txt_call_action();
        });
        // The test treats main._z_info_was turning empty as the end of the pending lookups,
        // waiting up to 5000 ms before failing.
        App.waitUntil("Z-Info " + call, 5000, () -> main._z_info_was.equals(""));
        return App.fx(() -> b4xpages._mainpage()._lbl_z_info.getText().trim());
    }

    /** Types info for the call under the kind on the main page and presses Enter. */
    private static void save(String kind, String call, String info) throws Exception {
        App.fx(() -> {
            b4xmainpage mp = b4xpages._mainpage();
            mp._cmb_z_was.getObject().setValue(kind);
            mp._txt_call.setText(call);
            mp._txt_z_info.setText(info);
            return mp._txt_z_info_action();
        });
        App.waitUntil("Z-Info saved", 5000, () -> main._z_info_was.equals(""));
    }

    /**
     * Each kind has its own database file with an Infos table; rows come back as "key:value"
     * sorted by key, through a fresh connection each time.
     */
    private static List<String> rows(String db) throws Exception {
        List<String> l = new java.util.ArrayList<>();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Path.of(starter._pfad_service, db));
                Statement s = c.createStatement(); ResultSet r = s.executeQuery("SELECT key, value FROM Infos ORDER BY key")) {
            while (r.next()) l.add(r.getString(1) + ":" + r.getString(2));
        }
        return l;
    }

    /** Chooses the kind on the setup page and clicks one of its Z-Info buttons. */
    private static String setup(String kind, String datei, String call, String button) throws Exception {
        return App.fx(() -> {
            setup_page p = main._setuppage;
            p._cmb_z_was.getObject().setValue(kind);
            p._box_z_datei.setText(datei);
            p._box_z_call.setText(call);
            // Builds the handler name by reflection, e.g. "btn_z_import" gives
            // _btn_z_import_click. It must be public and take no arguments, or getMethod throws.
            // The status text is read right after the click, so asynchronous buttons need a
            // separate wait.
            p.getClass().getMethod("_" + button + "_click").invoke(p);
            return p._lbl_status.getText();
        });
    }

    @Test
    void infoSavedOnTheMainPageIsShownForTheCall() throws Exception {
        // Saved as "dl1abc/p" but found under DL1ABC, so the call is upper-cased and the /p suffix
        // dropped before it is used as the key.
        save("Name", "dl1abc/p", "Hans");
        save("Locator", "DL1ABC", "JN58TD");
        assertEquals("Name: Hans   Locator: JN58TD   QSL: -", lookup("DL1ABC"));
        // A call without any stored info shows "-" for all three kinds.
        assertEquals("Name: -   Locator: -   QSL: -", lookup("DL9ZZZ"));
        // saving again replaces the row; an empty info stores nothing
        save("Name", "DL1ABC", "Peter");
        save("Name", "DL1ABC", "");
        save("Name", "", "Nobody");
        // Only one row is left: Peter replaced Hans, the empty info stored nothing, and the empty
        // call stored nothing either.
        assertEquals(List.of("DL1ABC:Peter"), rows("CallName.db"));
        assertEquals("Peter", starter._callname.Get("DL1ABC"));
        // A blank call clears the label instead of showing the dashes.
        assertEquals("", lookup(" "));
    }

    @Test
    void importExportAndDeleteFromTheSetupPage() throws Exception {
        Path f = Files.createTempDirectory("zinfo").resolve("qsl.txt");
        // Three lines, the last with an empty value.
        Files.writeString(f, "DL2XYZ:via Buro\nDL3AAA:direct\nDL4BBB:\n");
        setup("QSL", f.toString(), "", "btn_z_import");
        App.waitUntil("import fin", 5000, () -> main._setuppage._lbl_status.getText().startsWith("Import"));
        assertEquals("Import: 3 übernommen, 0 fehlerhaft", main._setuppage._lbl_status.getText());
        closeAlerts();
        assertEquals(List.of("DL2XYZ:via Buro", "DL3AAA:direct"), rows("QSL_Info.db"));
        assertEquals(2, starter._callqsl.getSize());

        Path out = f.resolveSibling("export.txt");
        setup("QSL", out.toString(), "", "btn_z_export");
        // The export writes two comment header lines, then the rows in key order.
        assertEquals(List.of("#Java Property File Format", "#Call:Name", "DL2XYZ:via Buro", "DL3AAA:direct"), Files.readAllLines(out));
        // a file that can't be written: the page says so
        assertEquals("Export fehlgeschlagen", setup("QSL", out.resolve("x.txt").toString(), "", "btn_z_export"));

        // The call is given in lower case and still removes the upper-case row, from both the
        // table and _callqsl.
        setup("QSL", "", "dl3aaa", "btn_z_delcall");
        assertEquals(List.of("DL2XYZ:via Buro"), rows("QSL_Info.db"));
        assertFalse(starter._callqsl.ContainsKey("DL3AAA"));

        // deleting the QSL kind empties the QSL map and leaves the Name map
        save("Name", "DL5CCC", "Eva");
        setup("QSL", "", "", "btn_z_deldb");
        // Deleting a kind removes its whole database file, not just its rows.
        assertFalse(Files.exists(Path.of(starter._pfad_service, "QSL_Info.db")));
        assertEquals(0, starter._callqsl.getSize());
        assertEquals("Eva", starter._callname.Get("DL5CCC"));
    }
}
