/*
 * Opens the filter page on a four-row log through the log view's filter button. The tests check
 * that the page's choices build the SQL condition in starter._varfilter, that Anwenden hands it to
 * the log view, and how clearing, date changes and the band dialog behave. Each test starts from a
 * cleared filter with all bands, and afterwards the filter page is cancelled and the log view
 * closed.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.LogFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/** The log filter page, opened from the log view: its choices build starter._varfilter for the log view. */
class LogFilterTest {
    private tablogfilter f;

    @BeforeEach
    void openFilterOnALog() throws Exception {
        App.start();
        String dir = main._setuppage._varlogpfad;
        // Three bands (2m, 70cm, 23cm) and the call DL1AAA twice, once in lower case.
        makeLog(dir, "Filter.db",
                new String[] {"20240315", "1000", "DL1AAA", "2m", "FM", "DM/SX-001", "DM/SX-002", "", "", ""},
                new String[] {"20240315", "1100", "DL2BBB", "70cm", "SSB", "DM/SX-001", "", "X", "Y", ""},
                new String[] {"20240401", "1200", "OK1CCC", "2m", "CW", "", "OK/US-001", "2024E", "E", "Y"},
                new String[] {"20240402", "1300", "dl1aaa", "23cm", "FM", "DM/SX-003", "DM/SX-002", "", "", "Y"});
        logview_page lv = main._page_logview;
        f = b4xpages._mainpage()._page_logfilter;
        App.fx(() -> {
            b4xpages._showpage("Logview Page");
            // The log view is pointed at Filter.db and opened before its filter button is pressed,
            // so the filter lists are filled from this log.
            lv._vartoopenphat = dir;
            lv._vartoopenfile = "Filter.db";
            lv._sql_open();
            starter._varfilter = "";
            lv._switch_filter._setvalue(false);
            ((Button) lv._btn_filter.getObject()).fire();
            return null;
        });
        // the page keeps its choices between showings: start from a cleared filter with all bands
        App.fx(() -> {
            f._btn_clearfilter.getObject().fire();
            f._band_map_select.Clear();
            ((Button) lv._btn_filter.getObject()).fire();
            return null;
        });
    }

    @AfterEach
    void closePages() throws Exception {
        App.fx(() -> { f._btn_cancel.getObject().fire(); return b4xpages._closepage(main._page_logview); });
    }

    private static List<String> items(b4xcombobox c) throws Exception {
        // Copies the items, so the result does not change when a later choice refills the list.
        return App.fx(() -> List.copyOf(c._cmbbox.getItems()));
    }

    /** A choice as the user makes it in the list, then waits for the filter it gives. */
    private static void pick(b4xcombobox c, String item, String filter) throws Exception {
        App.fx(() -> { c._cmbbox.getSelectionModel().select(item); return null; });
        // Waits up to five seconds for exactly this filter text, leading and trailing spaces
        // included.
        App.waitUntil(filter, 5000, () -> starter._varfilter.equals(filter));
    }

    private static List<String> shownCalls() throws Exception {
        return App.fx(() -> main._page_logview._tbl.getItems().stream().map(r -> r[3]).collect(Collectors.toList()));
    }

    @Test
    void applyHandsTheChosenFilterToTheLogView() throws Exception {
        // An empty entry, then each call once; the lower-case dl1aaa has no entry of its own.
        assertEquals(List.of("", "DL1AAA", "DL2BBB", "OK1CCC"), items(f._spn_call));
        assertEquals("", starter._varfilter);
        // A call choice matches by prefix and narrows the call list to the empty entry and that
        // call.
        pick(f._spn_call, "DL1AAA", "Call LIKE 'DL1AAA%' ");
        assertEquals(List.of("", "DL1AAA"), items(f._spn_call));
        assertEquals("FM", items(f._spn_mode).get(1));
        // Each further choice is appended with AND after two spaces.
        pick(f._spn_mode, "FM", "Call LIKE 'DL1AAA%'  AND Mode='FM' ");

        App.fx(() -> { f._btn_anwenden.getObject().fire(); return null; });
        assertTrue(App.fx(() -> main._page_logview._switch_filter._getvalue()));
        App.waitUntil("filtered log view", 5000, () -> main._page_logview._tbl.getItems().size() == 2);
        // SQLite's LIKE ignores case for ASCII letters, so the prefix match also shows dl1aaa.
        assertEquals(List.of("DL1AAA", "dl1aaa"), shownCalls());

        // the special lists: index 0 is no condition
        App.fx(() -> {
            f._spn_bzb_filter._cmbbox.getSelectionModel().select(1);
            f._spn_gma_upload._cmbbox.getSelectionModel().select(1);
            f._spn_flt_qsl_send._cmbbox.getSelectionModel().select(0);
            f._btn_anwenden.getObject().fire();
            return null;
        });
        // Index 1 of the summit-to-summit list puts its condition first, index 1 of the upload
        // list appends an empty GMA_Upload, and index 0 of the QSL list adds nothing.
        assertEquals("vomberg <>'' AND zumBerg <>''  AND Call LIKE 'DL1AAA%'  AND Mode='FM'  AND  GMA_Upload = ''", starter._varfilter);
        App.fx(() -> {
            f._spn_bzb_filter._cmbbox.getSelectionModel().select(0);
            f._spn_gma_upload._cmbbox.getSelectionModel().select(3);
            f._spn_flt_qsl_send._cmbbox.getSelectionModel().select("Y;gesendet (Y)");
            return null;
        });
        // Clear leaves only the lists without an empty entry
        App.fx(() -> { f._btn_clearfilter.getObject().fire(); return null; });
        assertEquals(-1, (int) App.fx(() -> f._spn_call._getselectedindex()));
        assertEquals(-1, (int) App.fx(() -> f._spn_gma_upload._getselectedindex()));
        assertEquals("", starter._varfilter);
    }

    @Test
    void aDateChangeWarnsOnlyOfAChosenFilter() throws Exception {
        // no filter after "Filter löschen": two date changes bring no warning
        pick(f._spn_datum, servicemodul._datumformatieren("20240401"), "Datum='20240401' ");
        pick(f._spn_datum, servicemodul._datumformatieren("20240315"), "Datum='20240315' ");
        assertTrue(App.fx(() -> Window.getWindows().stream().noneMatch(w -> w.isShowing() && w.getScene().getRoot() instanceof DialogPane)));
        // Once a call is chosen, a date choice is appended after it.
        pick(f._spn_call, "DL1AAA", "Call LIKE 'DL1AAA%'  AND Datum='20240315' ");
        // A new date now drops the call condition and brings up the warning, which must be
        // confirmed with OK.
        pick(f._spn_datum, servicemodul._datumformatieren("20240402"), "Datum='20240402' ");
        press(dialog("Filter werden zurück gesetzt"), "OK");
    }

    @Test
    void theBandDialogChoosesTheBands() throws Exception {
        App.fx(() -> { f._btn_band.getObject().fire(); return null; });
        App.waitUntil("band dialog", 5000, () -> shown("Bänder") != null);
        Stage dlg = App.fx(() -> shown("Bänder"));
        App.fx(() -> {
            List<Node> boxes = dlg.getScene().getRoot().lookupAll(".check-box").stream().collect(Collectors.toList());
            // One box for each band of the log, compared after sorting so the order on the dialog
            // does not matter.
            assertEquals(List.of("23cm", "2m", "70cm"), boxes.stream().map(n -> ((CheckBox) n).getText()).sorted().collect(Collectors.toList()));
            for (Node n : boxes) if (((CheckBox) n).getText().equals("70cm")) ((CheckBox) n).setSelected(false);
            button(dlg.getScene(), "OK").fire();
            return null;
        });
        App.waitUntil("band filter", 5000, () -> !dlg.isShowing());
        assertEquals("Band IN ('23cm', '2m')", starter._varfilter);
        // The button shows the chosen bands in the order given by servicemodul._sortbands, then
        // the left-out band in parentheses.
        assertEquals(servicemodul._sortbands(mapOf("2m", "23cm"), false) + " (70cm)", App.fx(() -> f._btn_band.getObject().getText()));

        // help for the summit-to-summit list
        App.fx(() -> { f._btn_bzb_filter_hlp.getObject().fire(); return null; });
        String title = main._loc._localize("txt_BzB_lbl") + " " + main._loc._localize("txt_menue_4");
        App.waitUntil("help", 5000, () -> shown(title) != null);
        App.fx(() -> { button(shown(title).getScene(), "o.K.").fire(); return null; });
        assertNull(shown(title));
    }

    private static anywheresoftware.b4a.objects.collections.Map mapOf(String... keys) {
        // A B4X map with each band as key and true as value, the form _sortbands takes here.
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        for (String k : keys) m.Put(k, true);
        return m;
    }
}
