/*
 * Drives the main page through its fields to check the distance and bearing label, the target
 * lookup in loc_service._searchloc, and the path profile and map drawn from that lookup. Each test
 * sets the home and summit fields on the JavaFX thread and reads the label back, and some tests
 * fill a temporary BergePos.db in the service folder. After each test the fields are emptied, the
 * profile and map pages are closed and the database is deleted, so no test sees state left by
 * another.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.objects.collections.Map;

/** Distance, bearing and path profile from the main page fields (issue 4, jobs L6-L8). */
class LocStatusTest {
    @BeforeAll
    static void start() throws Exception {
        // Every test works on the pages of the running app, so the app is started once before
        // them.
        App.start();
    }

    /** Sets home and the main page fields as a user would; each change runs _setlocstatus. The profile is drawn with the map on. */
    private static String dist(String lat, String lon, String vom, String zum, String loc, boolean profil) throws Exception {
        return App.fx(() -> {
            b4xmainpage mp = b4xpages._mainpage();
            main._setuppage._box_setup_lat.setText(lat);
            main._setuppage._box_setup_lon.setText(lon);
            mp._lbl_vomberg.setText(vom);
            mp._lbl_zumberg.setText(zum);
            mp._view_karte.setChecked(profil);
            mp._view_profil.setChecked(profil);
            // Emptying the field first turns setting loc into a real change, even when the field
            // already holds that locator, so the status update runs on every call.
            mp._lbl_locator_in.setText("");
            mp._lbl_locator_in.setText(loc);
            return mp._lbl_dist.getText();
        });
    }

    private static Path bergePos() {
        return Path.of(starter._pfad_service, "BergePos.db");
    }

    private static void berge(String... rows) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + bergePos()); Statement s = c.createStatement()) {
            // Each row argument is a ready SQL value list with its texts already quoted, and it
            // goes into the INSERT as it stands.
            s.execute("CREATE TABLE IF NOT EXISTS Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)");
            for (String r : rows)
                s.execute("INSERT INTO Berge (Berg, Lat, Lon, Cmt, Loc, Ele) VALUES (" + r + ")");
        }
    }

    @AfterEach
    void clear() throws Exception {
        // Blank fields with the map off reset the main page before its pages are closed.
        dist("", "", "", "", "", false);
        App.fx(() -> b4xpages._closepage(main._page_streckenprofil) + b4xpages._closepage(main._page_osm_karte));
        Files.deleteIfExists(bergePos());
    }

    @Test
    void distanceAndBearingFromHomeToTheLocatorField() throws Exception {
        // The label gives the distance in km with one decimal, then the bearing in whole degrees;
        // home is the centre of JN58TD, and 502.6 rounds to the 503 that _getdistloc gives for
        // JN58TD and JO62QM.
        assertEquals("502.6km, 14°", dist("48.1458333", "11.625", "", "", "JO62QM", false));
        // own summit from the GMA list (DM/SX-001 = JO60LK) instead of home
        assertEquals("272.8km, 201°", dist("48.1458333", "11.625", "DM/SX-001", "", "JN58TD", false));
        // no home and no own summit: no start, nothing shown
        assertEquals("", dist("", "", "", "", "JO62QM", false));
    }

    @Test
    void searchLocTakesTheDatabaseThenTheGmaListThenALocatorInTheText() throws Exception {
        berge("'DM/SX-001 Testberg','48.52','10.54','c','JN58GM','900'");
        Map m = App.fx(() -> loc_service._searchloc("DM/SX-001"));
        // A single matching row in the database wins, and lat comes back as the stored text, not
        // as a number.
        assertEquals(true, m.Get("FoundInDB"));
        assertEquals("JN58GM", m.Get("loc"));
        assertEquals("48.52", m.Get("lat"));
        // a second position for the same reference: ambiguous, the GMA list is used
        berge("'DM/SX-001 X','50.0','12.0','','JO50AA','1'");
        m = App.fx(() -> loc_service._searchloc("DM/SX-001"));
        assertEquals(false, m.Get("FoundInDB"));
        assertEquals("JO60LK", m.Get("loc"));
        m = App.fx(() -> loc_service._searchloc("Portable JN58TD"));
        assertEquals("JN58TD", m.Get("loc"));
        // A locator found in the text gives the centre of its sub-square as a Double.
        assertEquals(48.1458333, (Double) m.Get("lat"), 1e-6);
        assertFalse(App.fx(() -> loc_service._searchloc("nothing here")).ContainsKey("loc"));
        // each search closes its connection to BergePos.db
        long open = LogFixtures.handles("BergePos.db");
        App.fx(() -> loc_service._searchloc("DM/SX-001"));
        assertEquals(open, LogFixtures.handles("BergePos.db"));
        // part of a longer name in the mountain list: the GMA list is asked for that name too
        starter._liste_gma.Put("DM/SX-001 Fichtelberg", "JO60LK");
        try {
            assertEquals("JO60LK", App.fx(() -> loc_service._searchloc("Fichtelberg")).Get("loc"));
        } finally {
            // Removing the entry again leaves the shared GMA list as the other tests expect it.
            starter._liste_gma.Remove("DM/SX-001 Fichtelberg");
        }
    }

    @Test
    void targetSummitFromBergePosDrawsTheProfile() throws Exception {
        berge("'DL/AL-001 Testberg','48.52','10.54','c','JN58GM','900'");
        // from 1000 km on the display distance is grouped ("6,108.3")
        assertEquals("6,108.3km, 53°", dist("41.7", "-70.5", "", "DL/AL-001", "", true));
        streckenprofil_page p = main._page_streckenprofil;
        // The first chart series has points only when a profile was drawn.
        assertTrue(App.fx(() -> p._chart.getData().get(0).getData().size()) > 0);
        // The path length held by the profile page must agree with the label within 0.05 km.
        assertEquals(6108.3, p._strecke, 0.05);
        assertTrue(App.fx(() -> p._chart.getTitle()).contains("53°"));
    }

    @Test
    void aTargetThatIsNoSixCharacterLocatorClearsTheProfile() throws Exception {
        dist("48.1458333", "11.625", "", "", "JO62QM", true);
        assertFalse(App.fx(() -> main._page_streckenprofil._chart.getData().isEmpty()));
        assertTrue(main._page_osm_karte._varwaszumloeschen);
        // An eight-character target gives an empty label even with a known home.
        assertEquals("", dist("48.1458333", "11.625", "", "", "JO62QM12", true));
        assertTrue(App.fx(() -> main._page_streckenprofil._chart.getData().isEmpty()));
        // the map is back at its start view
        assertFalse(main._page_osm_karte._varwaszumloeschen);
    }
}
