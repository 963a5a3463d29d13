/*
 * Tests the setup page jobs that fill the Berge table of BergePos.db: summit lists by prefix,
 * COTA, lighthouse and mill lists by region, single references, GPX import and download, the check
 * for ids stored twice, and error reporting. The server, the app and the setup page are started
 * once for the class. Each job runs through run, which clears the status line on the FX thread and
 * waits for new text there. The stored rows are then read straight from the database as
 * pipe-joined strings of Berg, Lat, Lon, Cmt, Loc and Ele.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.objects.collections.Map;

/** Setup page jobs: reference data from the stand-in reference server, GPX import and download. */
class RefDataTest {
    @BeforeAll
    static void start() throws Exception {
        Server.start();
        App.start();
        App.fx(() -> b4xpages._showpage("Setup Page"));
    }

    @Test
    void summitsOfAPrefixAreStoredAndARunAgainUpdatesThemInPlace() throws Exception {
        run(() -> { main._setuppage._box_ref.setText("DL/AM"); main._setuppage._btn_summits_click(); });
        // Success is reported as the localized txt_fin text.
        assertEquals(main._loc._localize("txt_fin"), status());
        List<String> first = rows("Berg LIKE 'DL/AM-%'");
        assertEquals(4, first.size(), first.toString());
        // The Berg column holds the reference followed by " ;" and further references.
        assertTrue(first.contains("DL/AM-001 ;DLFF-0001|47.4211|10.9863|Zugspitze|JN57LK|2962"), first.toString());
        List<String> ids = ids("Berg LIKE 'DL/AM-%'");
        run(() -> main._setuppage._btn_summits_click());
        // The same ids after a second run mean the rows were updated, not deleted and inserted
        // again.
        assertEquals(ids, ids("Berg LIKE 'DL/AM-%'"));
        assertFalse(progressShown(), "progress dialog closed");
    }

    @Test
    void cotaLighthousesAndMillsOfADxccFromTheRegionList() throws Exception {
        // Table 2 holds the mills, and each region entry is "dxcc;region", split by
        // starter._liste_gma_ar_trenner.
        assertEquals(List.of("206;NO", "230;BY", "230;NI"), regions(2));
        assertEquals(";", starter._liste_gma_ar_trenner);
        update("230;BY");
        assertEquals(List.of("DL-M-001 ;DLFF-0006|48.2|11.3|Muehle Fuerstenfeldbruck|JN58PE|", "DL-M-002|49.02|12.1|Hammerschmiede Regen|JN69BA|"),
                rows("Berg LIKE 'DL-M-%'"));
        // The COTA table lists only the DXCC numbers.
        assertEquals(List.of("206", "230"), regions(0));
        update("230");
        assertTrue(rows("Berg LIKE 'DLC-%'").contains("DLC-0002 ;DCA-BY-001 ;DCA-BY-002|47.5576|10.7498|Schloss Neuschwanstein|JN57IN|"));
        assertEquals(List.of("230"), regions(1));
        update("230");
        // Lighthouses are found by their Cmt, which starts with "Leuchtturm".
        List<String> lh = rows("Cmt LIKE 'Leuchtturm%'");
        assertEquals(3, lh.size(), lh.toString());
        assertTrue(lh.contains("L-0002 ;FED-018 ;DE0001|54.6797|13.4328|Leuchtturm Kap Arkona|JO64RQ|"), lh.toString());
        assertFalse(progressShown(), "progress dialog closed");
    }

    @Test
    void singleReferenceIsFetchedAndStoredAndRefInfoReturnsItsRow() throws Exception {
        // _singlereftodb is a resumable sub, and await returns its completion value.
        assertEquals(true, LogFixtures.await(App.fx(() -> get_gma_refs._singlereftodb("OE/TI-002"))));
        assertEquals(List.of("OE/TI-002|47.1092|12.3456|Grossvenediger|JN67EC|3657"), rows("Berg = 'OE/TI-002'"));
        // not stored yet: RefInfo_Abfragen fetches it through SingleRefToDB and then reads the row
        Map m = (Map) LogFixtures.await(App.fx(() -> get_gma_refs._refinfo_abfragen("OE/TI-003")));
        assertEquals("OE/TI-003", m.Get("berg"));
        assertEquals("3507", m.Get("ele"));
    }

    @Test
    void gpxFileImportStoresEveryWaypointWithItsLocator() throws Exception {
        // Three waypoints: one with a locator in its cmt, one with ele 0 and no locator, and one
        // with no ele.
        Path f = Files.createTempDirectory("gpx").resolve("t.gpx");
        Files.writeString(f, "<gpx version=\"1.1\" creator=\"t\">\n"
                + " <wpt lat=\"47.4211\" lon=\"10.9863\"><ele>2962</ele><name>DL/TT-001</name><cmt>Zugspitze JN57LK</cmt></wpt>\n"
                + " <wpt lat=\"48.1\" lon=\"11.5\"><ele>0</ele><name>DL/TT-002</name><cmt>no loc</cmt></wpt>\n"
                + " <wpt lat=\"50.0\" lon=\"8.0\"><name>DL/TT-003</name><cmt>x</cmt></wpt>\n</gpx>\n");
        run(() -> { main._setuppage._box_gpx.setText(f.toString()); main._setuppage._btn_gpx_import_click(); });
        assertEquals(main._loc._localize("txt_fin"), status());
        // The locator is cut off the cmt, leaving "Zugspitze " with its trailing space; the others
        // are computed from position (48.1/11.5 gives JN58SC, 50.0/8.0 gives JO40AA), and an ele
        // of 0 or no ele is stored empty.
        assertEquals(List.of("DL/TT-001|47.4211|10.9863|Zugspitze |JN57LK|2962", "DL/TT-002|48.1|11.5|no loc|JN58SC|",
                "DL/TT-003|50.0|8.0|x|JO40AA|"), rows("Berg LIKE 'DL/TT-%'"));
        // Computed locators are also written to gma_locator.txt.
        assertTrue(Files.readString(Path.of(starter._liste_gma_pos, "gma_locator.txt")).contains("JN58SC"));
    }

    @Test
    void gpxDownloadStoresTheFileAndImportsIt() throws Exception {
        run(() -> { main._setuppage._box_gpx.setText("https://refserver.example/gpx/sample.gpx"); main._setuppage._btn_gpx_download_click(); });
        assertEquals(main._loc._localize("txt_fin"), status());
        // The download is saved unchanged as DownloadGPXFile.gpx in the temp folder.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/gpx/sample.gpx")),
                Files.readAllBytes(Path.of(System.getProperty("java.io.tmpdir"), "DownloadGPXFile.gpx")));
        assertEquals(List.of("DL/XX-003|50.0|8.0|Feldberg Taunus|JO40AA|310"), rows("Berg = 'DL/XX-003'"));
        Thread.sleep(1500); // the download timer must not open the dialog again
        assertFalse(progressShown(), "progress dialog closed");
    }

    @Test
    void cleanDbLogsReferenceIdsStoredTwice() throws Exception {
        run(() -> { main._setuppage._box_ref.setText("DM/BW"); main._setuppage._btn_summits_click(); });
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Path.of(starter._pfad_service, "BergePos.db"))) {
            // A second entry for DM/BW-001 and one unrelated id are added behind the page's back.
            c.createStatement().execute("INSERT INTO Berge (Berg) VALUES ('DM/BW-001 ;X'), ('CL/ON-001')");
        }
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        // System.out is captured to read the page's log output, and it is restored in finally even
        // if the click throws.
        System.setOut(new java.io.PrintStream(log, true));
        try {
            App.fx(() -> main._setuppage._btn_cleandb_click());
        } finally {
            System.setOut(out);
        }
        // Only the id stored twice is logged.
        assertTrue(log.toString().contains(": DM/BW-001"), log.toString());
        assertFalse(log.toString().contains("CL/ON-001"), log.toString());
    }

    @Test
    void failuresReachTheSetupPage() throws Exception {
        // reply "[]" (20 characters or less): nothing stored
        run(() -> { main._setuppage._box_ref.setText("XX/NONE"); main._setuppage._btn_summits_click(); });
        // The status text also appears in the error dialog, so it is used to find the dialog and
        // close it.
        closeError(status());
        assertTrue(rows("Berg LIKE 'XX/NONE%'").isEmpty());
        // request not sent (space in the reference)
        run(() -> { main._setuppage._box_ref.setText("DL AM"); main._setuppage._btn_summits_click(); });
        closeError(status());
        // download of a missing file: main hands the failure on to the setup page; the retry stays on https
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log, true));
        try {
            run(() -> { main._setuppage._box_gpx.setText("https://refserver.example/gpx/none.gpx"); main._setuppage._btn_gpx_download_click(); });
        } finally {
            System.setOut(out);
        }
        // No plain http request appears in the output, so the retry kept https.
        assertFalse(log.toString().contains("GET http://"), log.toString());
        assertTrue(status().contains("not found"), status());
        closeError("not found");
        // unreadable GPX file: the parser's message
        Path f = Files.createTempDirectory("gpx").resolve("bad.gpx");
        // The wpt element is never closed, so the XML parser fails.
        Files.writeString(f, "<gpx><wpt lat=\"1\"></gpx>");
        run(() -> { main._setuppage._box_gpx.setText(f.toString()); main._setuppage._btn_gpx_import_click(); });
        assertTrue(status().contains("Exception"), status());
        closeError("Exception");
        assertFalse(progressShown(), "progress dialog closed");
    }

    interface Action { void run() throws Exception; }

    /** Runs the action on the FX thread and waits for the outcome in the status line. */
    private static void run(Action a) throws Exception {
        // The status is cleared first, so the wait sees only this job's outcome; the limit is
        // 15000 ms.
        App.fx(() -> { main._setuppage._lbl_status.setText(""); a.run(); return null; });
        App.waitUntil("status", 15000, () -> !main._setuppage._lbl_status.getText().isEmpty());
    }

    /** A progress dialog of servicemodul is showing. */
    private static boolean progressShown() throws Exception {
        // Any showing window that contains a node with the progress-bar style class counts.
        return App.fx(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && w.getScene().getRoot().lookup(".progress-bar") != null));
    }

    private static String status() throws Exception {
        return App.fx(() -> main._setuppage._lbl_status.getText());
    }

    private static void closeError(String text) throws Exception {
        LogFixtures.press(LogFixtures.dialog(text), "OK");
    }

    /** Chooses the table (0 COTA, 1 LH, 2 MILLS) and returns the region list the page got. */
    private static List<Object> regions(int table) throws Exception {
        // The region list is cleared before the table is chosen, so the wait sees only the new
        // list.
        App.fx(() -> { main._setuppage._cmb_ar.getItems().Clear(); main._setuppage._cmb_tabelle.setSelectedIndex(table); return null; });
        App.waitUntil("regions", 15000, () -> main._setuppage._cmb_ar.getItems().getSize() > 0);
        return App.fx(() -> new ArrayList<Object>(main._setuppage._cmb_ar.getObject().getItems()));
    }

    private static void update(String region) throws Exception {
        // IndexOf gives -1 for a region that is not in the list.
        run(() -> { main._setuppage._cmb_ar.setSelectedIndex(main._setuppage._cmb_ar.getItems().IndexOf(region)); main._setuppage._btn_update_click(); });
        assertEquals(main._loc._localize("txt_fin"), status());
    }

    private static List<String> rows(String where) throws Exception {
        // The condition is joined into the SQL unchanged.
        return query("SELECT Berg||'|'||Lat||'|'||Lon||'|'||Cmt||'|'||Loc||'|'||Ele FROM Berge WHERE " + where + " ORDER BY Berg");
    }

    private static List<String> ids(String where) throws Exception {
        return query("SELECT id FROM Berge WHERE " + where + " ORDER BY id");
    }

    private static List<String> query(String sql) throws Exception {
        List<String> l = new ArrayList<>();
        // Each query opens and closes its own connection, so no handle on BergePos.db stays open.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Path.of(starter._pfad_service, "BergePos.db"));
                ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) l.add(rs.getString(1));
        }
        return l;
    }
}
