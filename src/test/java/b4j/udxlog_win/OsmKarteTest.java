/*
 * Tests the OSM map page osm_karte: it is opened through the main page's button, then driven by
 * page subs, by synthetic mouse and scroll events fired at the map canvas, and through its
 * Settings and goto dialogs. Drawn shapes are read back from page._fmap.fLayers, their type and
 * text through CallSubNew, and pin colours through pixel samples of the pin bitmaps. Each test
 * starts from a cleared map set up in openPage. The screen helper reproduces the Web Mercator
 * projection with 256 px tiles to find where a coordinate lands on the canvas.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.LogFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.event.Event;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

/** OSM map page osm_karte (jobs O1-O9); the tile server is not running here, tiles stay grey. */
class OsmKarteTest {
    /**
     * The page is fetched again before every test.
     */
    osm_karte page;

    @BeforeEach
    void openPage() throws Exception {
        App.start();
        page = main._page_osm_karte;
        App.fx(() -> b4xpages._mainpage()._btn_osm_click());
        // The map is ready once the canvas map view holds the same _fmap as the page.
        App.waitUntil("map ready", 5000, () -> page._fcvmap._fmap == page._fmap);
        // empty map at 51/13 zoom 9, no double-click window open
        App.fx(() -> {
            // _loesche_karte only resets when _varwaszumloeschen is set, as the reset test shows,
            // so the flag is set first.
            page._varwaszumloeschen = true;
            page._loesche_karte();
            page._kartetimerrun = false;
            return null;
        });
    }

    @Test
    void lineFromLocServiceGivesPinsAndLineAtTheComputedZoom() throws Exception {
        // The computed zoom depends on the form size, so 600x500 is checked first.
        assertEquals(600, App.fx(() -> page._form.getWidth()));
        assertEquals(500, App.fx(() -> page._form.getHeight()));
        App.fx(() -> {
            b4xmainpage mp = b4xpages._mainpage();
            mp._lbl_vomberg.setText("");
            mp._lbl_zumberg.setText("");
            // The summit labels are empty, so the line runs from the setup coordinates to the
            // locator JO60LK.
            mp._lbl_locator_in.setText("JO60LK");
            main._setuppage._box_setup_lat.setText("51.05");
            main._setuppage._box_setup_lon.setText("13.74");
            mp._view_profil.setChecked(false);
            mp._view_karte.setChecked(true);
            loc_service._setlocstatus();
            return null;
        });
        // Four layers are expected: the line, a "PointX" image, the "Ich" pin at the start, and
        // the target pin.
        App.waitUntil("line drawn", 5000, () -> page._fcvmap._fmap.fLayers.getSize() == 4);
        App.fx(() -> {
            b4xmainpage mp = b4xpages._mainpage();
            // Unchecking the map view keeps later status changes from redrawing the map.
            mp._view_karte.setChecked(false);
            return null;
        });
        // 87.6 km on 600x500: 175 m/px in height -> zoom 9; Y offsets 75 and 171 px -> no step back
        assertEquals(9, App.fx(() -> page._fcvmap._getzoomlevel()));
        // The centre is the midpoint of the two ends: (51.05 + 50.4375) / 2 = 50.74375.
        assertEquals((51.05 + 50.4375) / 2, page._fcvmap._fmap.fCenter.fLat, 1e-6);
        assertEquals((13.74 + 12.958333) / 2, page._fcvmap._fmap.fCenter.fLng, 1e-6);
        assertEquals("line", type(0));
        // The target name is empty because the labels are empty, and the text goes on with the
        // distance.
        assertTrue(data(0).startsWith("Home nach , 8"), data(0));
        comaputilities._mapshape line = shape(0);
        assertEquals(51.05, line._line.fFrom.fLat, 1e-9);
        // 50.4375 and 12.958333 are the centre of the Maidenhead square JO60LK.
        assertEquals(50.4375, line._line.fTo.fLat, 1e-9);
        assertEquals("image", type(1));
        assertEquals("PointX", data(1));
        assertEquals("Ich", data(2));
        assertEquals(13.74, shape(2)._image.fPos.fLng, 1e-9);
        assertEquals(12.958333, shape(3)._image.fPos.fLng, 1e-6);
        // A grey centre pixel means the pin_multi.png image, which is used when there is no
        // Statistik.db.
        assertEquals(Color.rgb(128, 128, 128), centre(shape(3)), "pin_multi.png without Statistik.db");
    }

    @Test
    void targetPinFromStatistikDbAndItsFallbacks() throws Exception {
        // Statistik.db sits in the maps folder and is built here with the tables and columns the
        // page reads.
        File db = new File(starter._pfad_karten, "Statistik.db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath()); Statement st = c.createStatement()) {
            st.executeUpdate("DROP TABLE IF EXISTS TimeStamp");
            st.executeUpdate("DROP TABLE IF EXISTS StatistikZum");
            st.executeUpdate("CREATE TABLE TimeStamp (ID INTEGER, datum TEXT, zeit TEXT)");
            // Two TimeStamp rows are written, and the pin text uses the one with ID 1.
            st.executeUpdate("INSERT INTO TimeStamp VALUES (1, '2024-05-01', '12:00'), (2, '2024-05-02', '13:00')");
            st.executeUpdate("CREATE TABLE StatistikZum (Berg TEXT, m2 TEXT, m2_calls TEXT, cm70 TEXT, cm70_calls TEXT, cm23 TEXT, cm23_calls TEXT, cm13 TEXT, cm13_calls TEXT)");
            // One summit row: 2m with value X and 12 calls, 70cm '-', 23cm 5 with 3 calls, 13cm
            // '?'.
            st.executeUpdate("INSERT INTO StatistikZum VALUES ('DM/SX-001 Testberg', 'X', '12', '-', '0', '5', '3', '?', '0')");
        }
        try {
            // The band selects the pin image: 2m gives a green top and a blue centre, 23cm gives
            // red and yellow, and 6m has no column and falls back to pin_multi.
            draw("DM/SX-001", "2m", 50.43);
            assertTrue(data(3).startsWith("DM/SX-001 Testberg, Statistikwerte von: 2024-05-01, 12:00\n2m  : X, 12"), data(3));
            assertEquals(Color.rgb(30, 170, 60), top(shape(3)), "pin_g_b.png");
            assertEquals(Color.rgb(40, 80, 220), centre(shape(3)));
            draw("DM/SX-001", "23cm", 50.43);
            assertEquals(Color.rgb(220, 40, 40), top(shape(3)), "pin_r_y.png");
            assertEquals(Color.rgb(240, 200, 30), centre(shape(3)));
            draw("DM/SX-001", "6m", 50.43);
            assertTrue(data(3).startsWith("DM/SX-001 Testberg"));
            assertEquals(Color.rgb(128, 128, 128), centre(shape(3)), "pin_multi.png for other bands");
            // no row for the summit: logged, the line is still drawn with the plain name
            draw("DM/SX-999", "2m", 50.43);
            assertEquals(4, page._fmap.fLayers.getSize());
            assertEquals("DM/SX-999", data(3));
            assertEquals(Color.rgb(128, 128, 128), centre(shape(3)));
            // No handle on Statistik.db is left open after four draws, so every draw closed its
            // connection; this check only works on Linux.
            assertEquals(0, LogFixtures.handles("Statistik.db"), "each draw closes Statistik.db");
        } finally {
            // The file is deleted in finally, because the line test expects no Statistik.db.
            db.delete();
        }
    }

    @Test
    void tileOffsetBelow50StepsTheZoomBackAndResetClearsOnce() throws Exception {
        // 105.6 km -> zoom 9, where 52.0 lies 31 px into its tile -> zoom 8
        draw("Ziel", "2m", 52.0);
        // Worked numbers: 52.0 - 51.05 = 0.95 degrees, about 105.6 km, gives zoom 9 first, and the
        // tile offset check then lowers it to 8.
        assertEquals(8, App.fx(() -> page._fcvmap._getzoomlevel()));
        App.fx(() -> page._loesche_karte());
        // The first reset after a drawing goes back to zoom 9, centre 51, and an empty layer list.
        assertEquals(9, App.fx(() -> page._fcvmap._getzoomlevel()));
        assertEquals(0, page._fmap.fLayers.getSize());
        assertEquals(51.0, page._fmap.fCenter.fLat);
        App.fx(() -> page._fcvmap._setzoomlevel(12));
        // No drawing has happened since the last reset, so the flag is off and zoom 12 stays.
        App.fx(() -> page._loesche_karte());
        assertEquals(12, App.fx(() -> page._fcvmap._getzoomlevel()), "nothing drawn since the reset");
    }

    @Test
    void doubleClickZoomsInOneLevelOnTheClickedPoint() throws Exception {
        // Two clicks 100 ms apart on the same point count as a double click; 556 is 256 px right
        // of the centre of the 600 px canvas.
        click(556, 250);
        Thread.sleep(100);
        click(556, 250);
        assertEquals(10, App.fx(() -> page._fcvmap._getzoomlevel()));
        // 256 px east at zoom 9 = 360 / 512 degrees
        assertEquals(13.0 + 360.0 / 512, page._fcvmap._fmap.fCenter.fLng, 1e-9);
        // The clicks lie on the centre row, so the latitude is unchanged.
        assertEquals(51.0, page._fcvmap._fmap.fCenter.fLat, 1e-9);
        // After zooming the flag is set, so the next reset clears the map again.
        assertTrue(page._varwaszumloeschen);
        // at zoom 3 a second click 150 px away is more than 5 degrees off; then one after the window closed
        App.fx(() -> page._fcvmap._setzoomlevel(3));
        // The pause lets any open double-click window run out.
        Thread.sleep(700);
        click(300, 250);
        // At zoom 3, 150 px is 150 * 360 / 2048, about 26.4 degrees, which is more than 5 degrees,
        // so this is no double click.
        click(450, 250);
        Thread.sleep(700);
        // A single click after the window has closed does not zoom either.
        click(300, 250);
        assertEquals(3, App.fx(() -> page._fcvmap._getzoomlevel()));
    }

    @Test
    void settingsDialogSavesTheFlagsAsNumbers() throws Exception {
        // The grid is turned off first, so ticking its box is a real change.
        App.fx(() -> page._fcvmap._setshowgrid(false));
        // A click 20 px left of the canvas's right edge and 18 px down opens the Settings dialog.
        Stage dlg = openDialog(page._fcvmap._cv.getWidth() - 20, 18, "Settings");
        assertEquals("4 Cache zuerst, sonst online und in den Cache schreiben", App.fx(() -> combo(dlg).getValue()));
        App.fx(() -> {
            ((CheckBox) dlg.getScene().lookup("#showGrid")).setSelected(true);
            // The test expects item index 1 to become _mofflinemode_multi 2.
            combo(dlg).getSelectionModel().select(1);
            button(dlg.getScene(), "OK").fire();
            return null;
        });
        App.waitUntil("settings applied", 3000, () -> page._fcvmap._mofflinemode_multi == 2);
        assertTrue(App.fx(() -> page._fcvmap._getshowgrid()));
        Map osm = main._setuppage._kvs._osm_key;
        // The flags are stored as numbers, 1.0 or 0.0, not as booleans.
        assertEquals(1.0, BA.ObjectToNumber(osm.Get("ShowGrid")));
        assertEquals(2.0, BA.ObjectToNumber(osm.Get("OfflineMode_Multi")));
        assertEquals(1.0, BA.ObjectToNumber(osm.Get("fShowZoom")));
        assertEquals(0.0, BA.ObjectToNumber(osm.Get("ShowCenter")));
        // The settings are also written to kvs_OSM.udx in the service folder.
        assertTrue(new File(starter._pfad_service, "kvs_OSM.udx").exists());
        // the map page reads them back when the map is set up again (numbers, not "true")
        App.fx(() -> page._fcvmap_ready());
        // Cancel changes nothing
        Stage dlg2 = openDialog(page._fcvmap._cv.getWidth() - 20, 18, "Settings");
        App.fx(() -> {
            ((CheckBox) dlg2.getScene().lookup("#showGrid")).setSelected(false);
            // Cancel must leave the grid shown; the sleep gives a wrongly applied change time to
            // appear.
            button(dlg2.getScene(), "CANCEL").fire();
            return null;
        });
        Thread.sleep(200);
        assertTrue(App.fx(() -> page._fcvmap._getshowgrid()));
    }

    @Test
    void clearOfflineEmptiesTheTileCacheOnlyWhenTicked() throws Exception {
        // The tile cache gets one row so that clearing it can be seen.
        File db = new File(starter._pfad_service, "OSM_Tiles.db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath()); Statement st = c.createStatement()) {
            st.executeUpdate("CREATE TABLE IF NOT EXISTS tiles (url TEXT PRIMARY KEY, data BLOB)");
            st.executeUpdate("INSERT OR REPLACE INTO tiles VALUES ('x', x'00')");
        }
        // Unticked, the row must stay (count 1); ticked, the cache must be emptied (count 0).
        for (boolean tick : new boolean[] {false, true}) {
            Stage dlg = openDialog(page._fcvmap._cv.getWidth() - 20, 18, "Settings");
            App.fx(() -> {
                ((CheckBox) dlg.getScene().lookup("#ClearOffline")).setSelected(tick);
                button(dlg.getScene(), "OK").fire();
                return null;
            });
            Thread.sleep(300);
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath()); Statement st = c.createStatement()) {
                assertEquals(tick ? 0 : 1, st.executeQuery("SELECT COUNT(*) FROM tiles").getInt(1));
            }
        }
    }

    @Test
    void gotoDialogMovesTheCentre() throws Exception {
        App.fx(() -> {
            // The goto dialog is reached by a click at 20,14 once the centre coordinates are
            // shown.
            page._fcvmap._setshowcenterlatlng(true);
            return page._fcvmap._draw();
        });
        Stage dlg = openDialog(20, 14, "goto Lat/Lng");
        // The dialog starts with the current centre latitude, 51.
        assertEquals("51", App.fx(() -> ((TextField) dlg.getScene().lookup("#lat")).getText()));
        App.fx(() -> {
            ((TextField) dlg.getScene().lookup("#lat")).setText("50.0");
            ((TextField) dlg.getScene().lookup("#lng")).setText("12.0");
            button(dlg.getScene(), "OK").fire();
            return null;
        });
        // The wait compares exactly with 50.0, because the typed value is used as given.
        App.waitUntil("centre moved", 3000, () -> page._fcvmap._fmap.fCenter.fLat == 50.0);
        assertEquals(12.0, page._fcvmap._fmap.fCenter.fLng);
    }

    @Test
    void clickedShapeShowsItsTextOnlyForASingleShape() throws Exception {
        draw("Ziel", "2m", 50.43);
        double[] target = App.fx(() -> screen(50.43, 12.95));
        // The click lands 10 px left of and 20 px above the target point, inside the pin image.
        click(target[0] - 10, target[1] - 20);
        // The info box is a Stage titled "Berg".
        Window box = App.fx(() -> shown("Berg"));
        assertNotNull(box, "info box for the target pin");
        App.fx(() -> {
            box.hide();
            return null;
        });
        double[] start = App.fx(() -> screen(51.05, 13.74));
        // The start point carries two shapes, so a click there opens no box.
        click(start[0] + 10, start[1] - 20);
        assertNull(App.fx(() -> shown("Berg")), "two pins at the start: no box");
    }

    @Test
    void wheelOnTheMapZoomsOneLevel() throws Exception {
        // A positive deltaY zooms in one level, and a negative one zooms back out.
        wheel(40);
        App.waitUntil("wheel zoom", 3000, () -> page._fcvmap._fmap.fZoom == 10);
        wheel(-40);
        App.waitUntil("wheel zoom back", 3000, () -> page._fcvmap._fmap.fZoom == 9);
    }

    private void wheel(double deltaY) throws Exception {
        App.fx(() -> {
            // The scroll event is fired at 300,250, the centre of the 600x500 canvas.
            Event.fireEvent(page._fcvmap._cv, new ScrollEvent(ScrollEvent.SCROLL, 300, 250, 300, 250, false, false, false, false, false, false, 0,
                    deltaY, 0, deltaY, ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null));
            return null;
        });
    }

    // ---- helpers ----
    private void draw(String nameZum, String band, double latZum) throws Exception {
        // LonZum is 13.74 only for latitude 52.0, which makes that line run due north; every other
        // target is at 12.95.
        App.fx(() -> page._zeichne_karte_line(Common.createMap(new Object[] {"LatVon", 51.05, "LonVon", 13.74, "LatZum", latZum, "LonZum",
                latZum == 52.0 ? 13.74 : 12.95, "NameVon", "Ich", "NameZum", nameZum, "NameLine", "Linie", "Band", band})));
    }

    private comaputilities._mapshape shape(int i) {
        return (comaputilities._mapshape) page._fmap.fLayers.Get(i);
    }

    private String type(int i) throws Exception {
        // CallSubNew calls the B4X sub getShape_Type on the layer object, with the page's BA.
        return App.fx(() -> String.valueOf(Common.CallSubNew(page.getBA(), page._fmap.fLayers.Get(i), "getShape_Type")));
    }

    private String data(int i) throws Exception {
        return App.fx(() -> String.valueOf(Common.CallSubNew(page.getBA(), page._fmap.fLayers.Get(i), "getShape_Data")));
    }

    private static Color top(comaputilities._mapshape s) {
        Image im = s._image.fBitmap.getObject();
        // Samples pixel row 1 at the horizontal middle of the pin image.
        return round(im.getPixelReader().getColor((int) im.getWidth() / 2, 1));
    }

    private static Color centre(comaputilities._mapshape s) {
        Image im = s._image.fBitmap.getObject();
        // Samples pixel row height - 2 at the horizontal middle.
        return round(im.getPixelReader().getColor((int) im.getWidth() / 2, (int) im.getHeight() - 2));
    }

    private static Color round(Color c) {
        // Rounding the channels to 0-255 lets the result equal Color.rgb values despite
        // floating-point channels.
        return Color.rgb((int) Math.round(c.getRed() * 255), (int) Math.round(c.getGreen() * 255), (int) Math.round(c.getBlue() * 255));
    }

    /** Screen position of lat/lng on the map canvas. */
    private double[] screen(double lat, double lng) {
        comaputilities._tmap m = page._fcvmap._fmap;
        // n is the width of the whole world in pixels at this zoom: 256 * 2^zoom, for example
        // 131072 at zoom 9.
        double n = 256 * Math.pow(2, m.fZoom);
        double x = (lng + 180) / 360 * n, cx = (m.fCenter.fLng + 180) / 360 * n;
        double y = y(lat, n), cy = y(m.fCenter.fLat, n);
        // The offsets from the map centre are added to half the canvas size, so the centre maps to
        // 300,250.
        return new double[] {x - cx + page._fcvmap._cv.getWidth() / 2, y - cy + page._fcvmap._cv.getHeight() / 2};
    }

    private static double y(double lat, double n) {
        double r = Math.toRadians(lat);
        // This is the Web Mercator y, (1 - ln(tan φ + sec φ) / π) / 2 * n; latitude 0 gives n / 2.
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n;
    }

    private void click(double x, double y) throws Exception {
        App.fx(() -> {
            Canvas cv = page._fcvmap._cv;
            for (javafx.event.EventType<MouseEvent> t : java.util.List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED))
                Event.fireEvent(cv, new MouseEvent(t, x, y, x, y, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true,
                        false, true, null));
            return null;
        });
    }

    private Stage openDialog(double x, double y, String title) throws Exception {
        click(x, y);
        // Waits up to 3000 ms for a showing Stage with that title and then returns it.
        App.waitUntil("dialog " + title, 3000, () -> shown(title) != null);
        return App.fx(() -> shown(title));
    }

    @SuppressWarnings("unchecked")
    private static ComboBox<String> combo(Stage dlg) {
        // The Settings dialog's mode ComboBox is found by its id OnlineOffline.
        return (ComboBox<String>) dlg.getScene().lookup("#OnlineOffline");
    }
}
