/*
 * Drives starter's list loading through the real UI and files: the call list from each source
 * chosen on the setup page, the capping and pruning of calls.db, the reference prefixes and
 * locator list read from files, and window positions kept in WindowPos.udx. Every test shares one
 * started program, so each one that changes a setting or a file puts it back before it ends.
 */
package b4j.udxlog_win;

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

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.Form;

/** starter's lists loaded at the start, the call list and the window positions (issue 3). */
class StarterTest {
    @BeforeAll
    static void start() throws Exception {
        App.start();
    }

    /**
     * Selects exactly one of the three source radio buttons and presses save, all in one FX call.
     * List.copyOf takes a snapshot inside that call, so a later reload of _liste2 can't change
     * what the caller compares.
     */
    private static List<Object> callListWith(String source) throws Exception {
        return App.fx(() -> {
            setup_page p = main._setuppage;
            p._rb_call_intern.setSelected(source.equals("Intern"));
            p._rb_call_extern.setSelected(source.equals("Extern"));
            p._rb_call_auto.setSelected(source.equals("Auto"));
            p._btn_save_click();
            return List.copyOf(starter._liste2.getObject());
        });
    }

    @Test
    void callListComesFromTheChosenSource() throws Exception {
        List<Object> intern = callListWith("Intern");
        assertTrue(intern.contains("DL1ABC"));
        // The external list is read from Listen/callliste.txt under the setup page's log path, one
        // call per line, and must come back in file order.
        Path extern = Path.of(main._setuppage._varlogpfad, "Listen", "callliste.txt");
        Files.writeString(extern, "XX1EXT\nXX2EXT\n");
        assertEquals(List.of("XX1EXT", "XX2EXT"), callListWith("Extern"));
        // Auto: the calls seeded into calls.db from the asset list with counter 5
        assertTrue(callListWith("Auto").containsAll(intern.stream().filter(c -> !c.toString().isBlank()).toList()));
        // Back to Intern so that the other tests find the default source.
        callListWith("Intern");
    }

    @Test
    void callsDatabaseIsCappedAndPruned() throws Exception {
        callListWith("Intern");
        String db = "jdbc:sqlite:" + Path.of(starter._pfad_service, "calls.db");
        // Four hundred days back in milliseconds: 86400000 × 400 = 34,560,000,000, which is past
        // the int range, hence the long literal 86400000L.
        long old = System.currentTimeMillis() - 86400000L * 400;
        try (Connection c = DriverManager.getConnection(db); Statement s = c.createStatement()) {
            // Three rows: OLD1 and KEEP1 are both 400 days old with counter 7 and differ only in
            // the last column (0 and 1), while HOT1 is current with counter 25.
            s.execute("INSERT OR REPLACE INTO Calls VALUES ('OLD1', " + old + ", 7, 0), ('KEEP1', " + old + ", 7, 1), ('HOT1', "
                    + System.currentTimeMillis() + ", 25, 0)");
        }
        // Saving the setup page again reloads the list, and that reload is what caps and prunes
        // the table.
        callListWith("Intern");
        try (Connection c = DriverManager.getConnection(db); Statement s = c.createStatement();
                ResultSet r = s.executeQuery("SELECT Call, Counter FROM Calls WHERE Call IN ('OLD1','KEEP1','HOT1') ORDER BY Call")) {
            assertTrue(r.next());
            assertEquals("HOT1", r.getString(1));
            // HOT1's counter 25 comes back as 10. OLD1 is gone while KEEP1, equally old, stays, so
            // the last column decides what pruning keeps.
            assertEquals(10, r.getInt(2));
            assertTrue(r.next());
            assertEquals("KEEP1", r.getString(1));
            assertFalse(r.next());
        }
    }

    @Test
    void referencePrefixesAndMountainListVersion() throws Exception {
        assertTrue(starter._varrefprefix_2.IndexOf("DM") >= 0);
        assertTrue(starter._varrefprefix_2_a.IndexOf("K1") >= 0);
        assertEquals(-1, starter._varrefprefix_3_b.IndexOf("W7A"));
        assertEquals("Bergliste, Vers. 1.0", starter._vers_bergliste);
        assertFalse(starter._liste_berge.Get(0).toString().contains("#"));

        // Without the reference list the built-in prefix groups are used.
        Path refs = Path.of(starter.class.getResource("/Files/gma_references.txt").toURI());
        Path moved = refs.resolveSibling("gma_references.moved");
        Files.move(refs, moved);
        try {
            App.fx(() -> starter._start_genlisten());
        } finally {
            Files.move(moved, refs);
        }
        assertTrue(starter._varrefprefix_3_b.IndexOf("W7A") >= 0);
        // Reloads with the file restored so the following tests see the lists built from it again.
        App.fx(() -> starter._start_genlisten());
    }

    @Test
    void updatedLocatorListIsReadBack() throws Exception {
        assertEquals("JO60LK", starter._liste_gma.Get("DM/SX-001"));
        // Overwrites gma_locator.txt in _liste_gma_pos with the known entry plus a new one; the
        // reload must pick up DM/NEW-001.
        Files.writeString(Path.of(starter._liste_gma_pos, "gma_locator.txt"), "DM/SX-001=JO60LK\nDM/NEW-001=JO61AA\n");
        App.fx(() -> starter._start_genlisten());
        assertEquals("JO61AA", starter._liste_gma.Get("DM/NEW-001"));
    }

    @Test
    void windowPositionIsRestoredOnShowAndSavedOnClose() throws Exception {
        App.fx(() -> {
            // Stores the geometry under "export page" before showing it. The wait below shows that
            // the first argument becomes the window left and the fourth the window width.
            starter._formtomap_save2(150, 90, 420, 640, "export page");
            return b4xpages._showpage("Export Page");
        });
        Form f = b4xpages._getnativeparent(b4xpages._getpage("Export Page"));
        // The position is applied asynchronously after showing, so the test polls for up to 3000
        // ms rather than checking at once.
        App.waitUntil("restored position", 3000, () -> f.getWindowLeft() == 150 && f.getWindowWidth() == 640);
        App.fx(() -> {
            f.setWindowTop(70);
            return b4xpages._closepage(b4xpages._getpage("Export Page"));
        });
        // The map keys are the page key with the space turned into an underscore plus the field,
        // e.g. "export page" gives export_page_top.
        Map saved = App.fx(() -> anywheresoftware.b4a.keywords.Common.File.ReadMap(starter._pfad_service, "WindowPos.udx"));
        // Top 70 was set just before closing while left kept 150, so closing saves the window's
        // current geometry and not the values stored before.
        assertEquals(70, anywheresoftware.b4a.BA.ObjectToNumber(saved.Get("export_page_top")));
        assertEquals(150, anywheresoftware.b4a.BA.ObjectToNumber(saved.Get("export_page_left")));
    }

    @Test
    void setupPagePositionIsRestoredAfterRestart() throws Exception {
        // as at a start: the page is created with the stored position at hand and shown later
        Form f = App.fx(() -> {
            starter._formtomap_save2(380, 480, 500, 1000, "setup page");
            // A fresh page instance rather than main._setuppage, so its creation happens after the
            // geometry is stored, as it would at a start.
            setup_page p = new setup_page();
            p._initialize(main.ba);
            b4xpages._addpageandcreate("Setup Page", p);
            b4xpages._showpage("Setup Page");
            return b4xpages._getnativeparent(p);
        });
        App.waitUntil("restored setup page position", 3000, () -> f.getWindowLeft() == 380 && f.getWindowTop() == 480);
        // Closes the page so that no other test finds it open.
        App.fx(() -> b4xpages._closepage(b4xpages._getpage("Setup Page")));
    }
}
