/*
 * Runs the program's start once, then checks on the JavaFX thread through App.fx that the main
 * form shows, the date label has text and starter's call list is not empty.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The start: main's set-up through B4XPages. */
class StartTest {
    @Test
    void startShowsTheMainPageAndLoadsTheLists() throws Exception {
        App.start();
        assertTrue(App.fx(() -> main._mainform.stage.isShowing()));
        assertNotNull(b4xpages._mainpage()._lbl_datum.getText());
        assertTrue(App.fx(() -> starter._liste2.getSize() > 0));
    }
}
