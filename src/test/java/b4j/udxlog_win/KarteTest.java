/*
 * Tests the map export and the map viewer through the main page, using SQLite files and folders
 * created for each test. Export tests write log rows, run the Export Page until _running clears,
 * then read the bandData JSON embedded in the written pages and check each marker's name and
 * position. Viewer tests point the static starter._pfad_karten at a temporary folder, check the
 * file list and the WebView location, and go through the delete dialog. Every path into shared
 * static state is restored, and all open alerts are closed in finally blocks.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.LogFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.collections.JSONParser;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

/** Map export (karte through the Export Page) and the map viewer (kartenview_page). */
class KarteTest {

    // ---------------------------------------------------------------- export

    @Test
    void exportWritesActivatedAndWorkedPagesWithBandData() throws Exception {
        App.start();
        Path dir = Files.createTempDirectory("export");
        // positions as the program stores them (BergePos.db); OE/TI-003 is not in the bundled BergePos_sx.db
        String berge = "jdbc:sqlite:" + Path.of(starter._pfad_service, "BergePos.db");
        long maxId;
        try (Connection c = DriverManager.getConnection(berge)) {
            c.createStatement().execute("CREATE TABLE IF NOT EXISTS Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)");
            // The highest id is recorded first, so that cleanup removes only the rows this test
            // inserts.
            maxId = c.createStatement().executeQuery("SELECT IFNULL(MAX(id), 0) FROM Berge").getLong(1);
            // The first Berg value holds two references separated by " ;"; the test expects
            // DL/AM-001 to take its position from that row.
            c.createStatement().execute("INSERT INTO Berge (Berg, Lat, Lon) VALUES ('DL/AM-001 ;DLFF-0001','47.4211','10.9863'), ('OE/TI-003','46.9667','11.15')");
        }
        // Three rows: DL/AM-001 activated on 20m, DL/AM-001 activated on 40m while working
        // OE/TI-003, and a row with no references whose comment holds a GRIDSQUARE field. The
        // expected counts are one activated summit and two worked places.
        Path log = makeLog(dir, new String[] { "DL/AM-001", "", "20m", "" }, new String[] { "DL/AM-001", "OE/TI-003", "40m", "" },
                new String[] { "", "", "20m", "<GRIDSQUARE:6>JN58SC" });
        export_page p = export(log, dir.resolve("out"));
        try {
            Map akt = bandData(dir.resolve("out/Summits_Activated_t.htm"));
            assertEquals(2, akt.getSize());
            assertMarker(akt, "20m", "DL/AM-001", 47.4211, 10.9863);
            assertMarker(akt, "40m", "DL/AM-001", 47.4211, 10.9863);
            Map wrk = bandData(dir.resolve("out/Summits_Worked_t.htm"));
            assertMarker(wrk, "40m", "OE/TI-003", 46.9667, 11.15);
            assertMarker(wrk, "20m", "JN58SC", 48.104166, 11.541666);
            assertEquals(2, karte._expfiles.getSize());
            assertEquals(1, karte._sumexport.Get("Akt"));
            assertEquals(2, karte._sumexport.Get("Wrk"));
            String status = p._lbl_status.getText();
            assertTrue(status.startsWith("Export OK"), status);
            assertTrue(status.contains("Summits_Worked_t.htm") && status.contains("Aktiviert: 1") && status.contains("Gearbeitet: 2"), status);
        } finally {
            closeAlerts();
            try (Connection c = DriverManager.getConnection(berge)) {
                // Deleting by id leaves the rows that were there before untouched.
                c.createStatement().execute("DELETE FROM Berge WHERE id > " + maxId);
            }
        }
    }

    @Test
    void referenceWithoutPositionIsLookedUpAndLeftOffTheMap() throws Exception {
        App.start();
        Path dir = Files.createTempDirectory("export");
        export_page p = export(makeLog(dir, new String[] { "DL/AM-999", "", "20m", "" }), dir.resolve("out"));
        try {
            // The band key is present but its list is empty, because a reference with no position
            // gets no marker.
            assertEquals(java.util.List.of(), bandData(dir.resolve("out/Summits_Activated_t.htm")).Get("20m"));
            assertFalse(Files.exists(dir.resolve("out/Summits_Worked_t.htm")));
            // DL/AM-999 is looked up and not found; the page is given the batch result
            assertTrue(p._lbl_status.getText().startsWith("Export OK"), p._lbl_status.getText());
        } finally {
            closeAlerts();
        }
        // an output folder that can't be written: the export ends and says so
        Files.writeString(dir.resolve("file"), "");
        p = export(makeLog(Files.createTempDirectory("export"), new String[] { "DL/AM-999", "", "20m", "" }), dir.resolve("file"));
        try {
            assertTrue(p._lbl_status.getText().startsWith("Export mit Fehlern"), p._lbl_status.getText());
        } finally {
            closeAlerts();
        }
    }

    @Test
    void exportWithoutFilesOnlyAsks() throws Exception {
        App.start();
        export_page p = b4xpages._mainpage()._page_export;
        App.fx(() -> {
            b4xpages._mainpage()._btn_export_click();
            // Both the model list and the ListView are cleared, so the export has no file to work
            // on.
            p._dateien.Clear();
            p._listview().getItems().clear();
            p._btn_export_click();
            return null;
        });
        try {
            assertFalse(p._running);
            assertTrue(App.fx(() -> alertText().contains(loc("txt_noselect_file"))));
        } finally {
            closeAlerts();
        }
    }

    static Path makeLog(Path dir, String[]... rows) throws Exception {
        Path log = dir.resolve("log1.db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + log)) {
            // Uses the program's own table query so the columns match; the columns not inserted
            // keep their defaults.
            c.createStatement().execute(starter._tablegenquery);
            PreparedStatement ps = c.prepareStatement("INSERT INTO log (vomBerg, zumBerg, Band, Kommentar) VALUES (?,?,?,?)");
            for (String[] r : rows) {
                // Each row must have exactly four entries, in the order of the INSERT.
                for (int i = 0; i < 4; i++) ps.setString(i + 1, r[i]);
                ps.executeUpdate();
            }
        }
        return log;
    }

    /** Opens the Export Page from the main page, picks the log and starts the export; waits for its end. */
    static export_page export(Path log, Path out) throws Exception {
        export_page p = b4xpages._mainpage()._page_export;
        App.fx(() -> {
            b4xpages._mainpage()._btn_export_click();
            p._dateien.Clear();
            p._listview().getItems().clear();
            p._adddatei(log.toString());
            p._txt_ordner.setText(out.toString());
            // With suffix "t", the pages are expected as Summits_Activated_t.htm and
            // Summits_Worked_t.htm.
            p._txt_nameadd.setText("t");
            p._btn_export_click();
            return null;
        });
        // _running turning false marks the end of the export, whether it succeeded or failed.
        App.waitUntil("ExportKarte_Fin", 30000, () -> !p._running);
        return p;
    }

    static Map bandData(Path page) throws Exception {
        String s = Files.readString(page);
        assertFalse(s.contains("const bandData = {};"), "placeholder left in " + page);
        // Scans from the opening brace, counting braces until the depth is back to 0, so end lands
        // just past the matching close. For example, {"a":{}} goes through depths 1, 2, 1, 0.
        int start = s.indexOf("const bandData = ") + "const bandData = ".length(), end = start, depth = 0;
        do {
            char ch = s.charAt(end++);
            depth += ch == '{' ? 1 : ch == '}' ? -1 : 0;
        } while (depth > 0);
        JSONParser jp = new JSONParser();
        jp.Initialize(s.substring(start, end));
        return jp.NextObject();
    }

    static void assertMarker(Map data, String band, String name, double lat, double lon) {
        List l = new List();
        // The band's value must be a list; it is wrapped so that size and items can be read
        // through the B4X List.
        l.setObject((java.util.List<Object>) data.Get(band));
        assertEquals(1, l.getSize(), band + ": " + l.getObject());
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> m = new HashMap<>((java.util.Map<Object, Object>) l.Get(0));
        assertEquals(name, m.get("BergName"));
        assertEquals(lat, ((Number) m.get("lat")).doubleValue(), 1e-4);
        assertEquals(lon, ((Number) m.get("lon")).doubleValue(), 1e-4);
    }

    // ---------------------------------------------------------------- viewer

    @Test
    void viewerShowsTheMapPagesAndDeletesChosenFiles() throws Exception {
        App.start();
        Path dir = Files.createTempDirectory("karten");
        // notes.txt is not an .htm page, so it is expected to be left out of the list. Pages are
        // listed without extension, with Summits_Auswertung last.
        for (String f : new String[] { "A_Karte.htm", "Summits_Auswertung.htm", "B_Karte.htm", "notes.txt" })
            Files.writeString(dir.resolve(f), "<html><head><title>" + f + "</title></head></html>");
        kartenview_page v = b4xpages._mainpage()._page_kartenview;
        String old = starter._pfad_karten;
        // The folder is a static field shared with the program, so it is restored in finally.
        starter._pfad_karten = dir.toString();
        try {
            App.fx(() -> b4xpages._mainpage()._btn_kartenview_click());
            java.util.List<Object> items = App.fx(() -> new java.util.ArrayList<>(v._spn_datei.getObject().getItems()));
            assertEquals(3, items.size(), items.toString());
            assertTrue(items.containsAll(java.util.List.of("A_Karte", "B_Karte")));
            assertEquals("Summits_Auswertung", items.get(2));
            String first = "file://" + dir.resolve(items.get(0) + ".htm");
            App.waitUntil("first page", 5000, () -> first.equals(engineLocation(v)));
            App.fx(() -> { v._spn_datei.setSelectedIndex(2); return null; });
            App.waitUntil("Auswertung", 5000, () -> engineLocation(v).endsWith("/Summits_Auswertung.htm"));

            // Delete flow: the choice dialog opens, B_Karte.htm is picked and OK is pressed. The
            // file must be gone from both the disk and the list.
            App.fx(() -> { v._btn_kartencachclear_click(); return null; });
            App.waitUntil("choice dialog", 5000, () -> choiceList() != null);
            App.fx(() -> {
                choiceList().getSelectionModel().select("B_Karte.htm");
                button(choiceList().getScene(), "OK").fire();
                return null;
            });
            App.waitUntil("message", 5000, () -> alertText().contains(loc("txt_Karten_del")));
            assertFalse(Files.exists(dir.resolve("B_Karte.htm")));
            assertTrue(Files.exists(dir.resolve("A_Karte.htm")));
            assertFalse(App.fx(() -> v._spn_datei.getObject().getItems().contains("B_Karte")));
        } finally {
            closeAlerts();
            starter._pfad_karten = old;
        }
    }

    @Test
    void viewerWithoutPagesKeepsTheViewAndCancelDeletesNothing() throws Exception {
        App.start();
        Path dir = Files.createTempDirectory("karten");
        Files.writeString(dir.resolve("A_Karte.htm"), "<html></html>");
        kartenview_page v = b4xpages._mainpage()._page_kartenview;
        String old = starter._pfad_karten;
        try {
            starter._pfad_karten = dir.toString();
            App.fx(() -> b4xpages._mainpage()._btn_kartenview_click());
            App.waitUntil("page", 5000, () -> engineLocation(v).endsWith("/A_Karte.htm"));
            // no such folder, then a folder without .htm pages: empty list, the shown page stays
            for (Path p : new Path[] { dir.resolve("missing"), Files.createDirectory(dir.resolve("leer")) }) {
                starter._pfad_karten = p.toString();
                App.fx(() -> v._updatefiles());
                assertTrue(App.fx(() -> v._spn_datei.getObject().getItems().isEmpty()));
                assertTrue(engineLocation(v).endsWith("/A_Karte.htm"));
            }
            // cancelling the choice deletes nothing, the message still comes
            starter._pfad_karten = dir.toString();
            App.fx(() -> { v._btn_kartencachclear_click(); return null; });
            App.waitUntil("choice dialog", 5000, () -> choiceList() != null);
            // Cancelling must delete nothing and keep A_Karte in the list.
            App.fx(() -> { button(choiceList().getScene(), "Cancel").fire(); return null; });
            App.waitUntil("message", 5000, () -> alertText().contains(loc("txt_Karten_del")));
            assertTrue(Files.exists(dir.resolve("A_Karte.htm")));
            assertEquals(java.util.List.of("A_Karte"), App.fx(() -> new java.util.ArrayList<>(v._spn_datei.getObject().getItems())));
        } finally {
            closeAlerts();
            starter._pfad_karten = old;
        }
    }

    static String loc(String key) {
        try {
            return main._loc._localize(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String engineLocation(kartenview_page v) {
        try {
            return App.fx(() -> String.valueOf(((WebView) v._wv.getObject()).getEngine().getLocation()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The list of the MultiList dialog (servicemodul) that is showing, or null. */
    @SuppressWarnings("unchecked")
    static ListView<Object> choiceList() {
        // The dialog is found by its window title, the localized txt_Karten_Kill text; its list is
        // looked up by the list-view style class.
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof Stage s && loc("txt_Karten_Kill").equals(s.getTitle()))
                return (ListView<Object>) w.getScene().getRoot().lookup(".list-view");
        return null;
    }

    static String alertText() {
        StringBuilder sb = new StringBuilder();
        for (Window w : Window.getWindows())
            if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane dp) sb.append(dp.getContentText()).append('\n');
        return sb.toString();
    }
}
