/*
 * Checks the static locator helpers of loc_service directly, without starting the app: checking a
 * locator, finding one in free text, converting between coordinates and Maidenhead locators, and
 * the distance between two locators.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.objects.collections.Map;

/** Locator math of loc_service (jobs L1-L5). */
class LocServiceTest {

    @Test
    void chkLocAcceptsOnlySixCharacterLocators() throws Exception {
        assertTrue(loc_service._chkloc("JN58TD"));
        assertTrue(loc_service._chkloc("jn58td"));
        assertFalse(loc_service._chkloc("JN58"));
        assertFalse(loc_service._chkloc("JN58TD12"));
        assertFalse(loc_service._chkloc(null));
    }

    @Test
    void extrahiereLocatorFindsWholeWordLocators() throws Exception {
        assertEquals("JN58TD", loc_service._extrahierelocator("Portable JN58TD today"));
        assertEquals("JN58td12", loc_service._extrahierelocator("at JN58td12"));
        // A locator must stand as a whole word: a ten-character run or a letter right before it
        // gives an empty result.
        assertEquals("", loc_service._extrahierelocator("JN58TD12AB"));
        assertEquals("", loc_service._extrahierelocator("xJN58TD"));
    }

    @Test
    void latLonToLocator() throws Exception {
        // Traced on the grid: longitude 11.575+180 = 191.575 gives field J (9×20), square 5
        // (11.575/2) and sub-square S (1.575 in 5-minute steps = 18.9); latitude 48.137+90 gives
        // N, 8 and D (0.137 in 2.5-minute steps = 3.3).
        Map m = loc_service._latlon2loc(48.137, 11.575);
        assertEquals("JN58SD", m.Get("norm"));
        assertEquals("JN58SD92AV", m.Get("fine"));
        assertEquals("IO91WM", loc_service._latlon2loc(51.5, -0.12).Get("norm"));
    }

    @Test
    void locatorToLatLonUsesTheSubSquareCentre() throws Exception {
        // Centre of JN58TD: longitude −180+9×20+5×2+19×5/60+2.5/60 = 11.625, latitude
        // −90+13×10+8+3×2.5/60+1.25/60 = 48.1458333.
        Map m = loc_service._loc2latlon("JN58TD");
        assertEquals(11.625, (Double) m.Get("l"), 1e-6);
        assertEquals(48.1458333, (Double) m.Get("b"), 1e-6);
        Map lower = loc_service._loc2latlon("jn58td12");
        assertEquals(11.625, (Double) lower.Get("l"), 1e-6);
        assertEquals(48.1458333, (Double) lower.Get("b"), 1e-6);
        assertEquals(-0.125, (Double) loc_service._loc2latlon("IO91WM").Get("l"), 1e-6);
        // Fewer than six characters give zero for both coordinates.
        Map shortLoc = loc_service._loc2latlon("JN5");
        assertEquals(0.0, ((Number) shortLoc.Get("l")).doubleValue());
        assertEquals(0.0, ((Number) shortLoc.Get("b")).doubleValue());
    }

    @Test
    void distanceBetweenLocators() throws Exception {
        assertEquals(503, loc_service._getdistloc("JN58TD", "JO62QM", false));
        assertEquals(0, loc_service._getdistloc("JN58TD", "JN58TD", false));
        assertEquals(503, loc_service._getdistloc("JN58TD", "JO62QM", true));
    }
}
