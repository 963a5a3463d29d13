/*
 * Writes a small SQLite strings table with German and English rows into a temporary folder and
 * opens localizator on it under a chosen default locale. The tests then check the choice of
 * language, key lookup, filling of parameters, translation of lists, opening from the assets
 * folder and failure on a missing file. The default locale is global to the JVM, so each test's
 * change is undone afterwards.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import anywheresoftware.b4a.keywords.Common;

/** localizator over a strings database with de and en rows (jobs T1-T5). */
class LocalizatorTest {
    @TempDir
    Path dir;
    /**
     * Read when JUnit creates the instance for a test, so it holds the locale from before that
     * test.
     */
    private final Locale before = Locale.getDefault();

    @AfterEach
    void restoreLocale() {
        Locale.setDefault(before);
    }

    private localizator open(Locale locale) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("texts.db"));
                Statement s = c.createStatement()) {
            s.execute("CREATE TABLE IF NOT EXISTS data(lang TEXT, key TEXT, value TEXT)");
            s.execute("DELETE FROM data");
            s.execute("INSERT INTO data VALUES ('de','txt_loghead','Datum;Zeit;Call'),('en','txt_loghead','Date;Time;Call'),"
                    + "('de','txt_gpx_save','{1} {2} gespeichert'),('en','txt_gpx_save','{1} {2} saved')");
        }
        // Set before the object is made, because _initialize takes its language from the default
        // locale.
        Locale.setDefault(locale);
        localizator loc = new localizator();
        loc._initialize(null, dir.toString(), "texts.db");
        return loc;
    }

    @Test
    void findsTheDeviceLanguageAndTranslates() throws Exception {
        localizator loc = open(Locale.GERMANY);
        assertEquals("de", loc._getlanguage());
        // The key differs in case from the stored one and still matches.
        assertEquals("Datum;Zeit;Call", loc._localize("txt_LogHead"));
        // A key with no row comes back unchanged.
        assertEquals("Nope", loc._localize("Nope"));
        assertEquals("12 Gipfel gespeichert",
                loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new Object[] {12, "Gipfel"})));
        // With an empty parameter list, {1} and {2} stay in the text.
        assertEquals("{1} {2} gespeichert", loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new Object[0])));
        assertEquals(java.util.List.of("Datum;Zeit;Call", "x"),
                loc._localizelist(Common.ArrayToList(new Object[] {"txt_LogHead", "x"})).getObject());
    }

    @Test
    void unknownLanguageFallsBackToEnglishAndCanBeForced() throws Exception {
        localizator loc = open(Locale.FRANCE);
        // French has no rows, so English is used.
        assertEquals("en", loc._getlanguage());
        assertEquals("Date;Time;Call", loc._localize("txt_loghead"));
        loc._forcelocale("de");
        assertEquals("Datum;Zeit;Call", loc._localize("txt_loghead"));
    }

    @Test
    void aDatabaseFromTheAssetsIsOpenedUnderItsOwnName() throws Exception {
        open(Locale.GERMANY);
        // Puts the test database next to Files/strings.db among the classpath resources, which act
        // as the assets folder here; the finally block removes it and any texts.db in the app
        // folder.
        Path asset = Path.of(localizator.class.getClassLoader().getResource("Files/strings.db").toURI()).resolveSibling("texts.db");
        Path copy = Path.of(anywheresoftware.b4a.objects.streams.File.getDirApp(), "texts.db");
        Files.copy(dir.resolve("texts.db"), asset);
        try {
            localizator loc = new localizator();
            loc._initialize(null, anywheresoftware.b4a.objects.streams.File.getDirAssets(), "texts.db");
            assertEquals("Datum;Zeit;Call", loc._localize("txt_loghead"));
        } finally {
            Files.deleteIfExists(asset);
            Files.deleteIfExists(copy);
        }
    }

    @Test
    void missingDatabaseFailsTheStart() {
        Locale.setDefault(Locale.GERMANY);
        assertThrows(Exception.class, () -> new localizator()._initialize(null, dir.toString(), "missing.db"));
        // The failed open leaves no empty database file behind.
        assertFalse(Files.exists(dir.resolve("missing.db")));
    }
}
