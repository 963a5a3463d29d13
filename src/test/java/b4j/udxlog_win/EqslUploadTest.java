/*
 * Tests the eQSL upload started from the main page's button. Accounts are saved through the setup
 * page, and the current log is filled directly with SQLite rows. Each upload is judged by two
 * things: the text of the summary dialog, and the program's console output captured during the
 * run. That output is parsed for the server's "Result: n out of m" lines and for the number of
 * refusal messages.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;

/**
 * eQSL upload from the main page (jobs_b.md E1) against the eQSL stand-in: the current log is split into
 * home and portable QSOs and posted in files of 200; the summary shows what the server counted.
 */
class EqslUploadTest {
    /**
     * Group 1 is the added count and group 2 the total. For example, "Result: 200 out of 200
     * records added" is kept as "200/200".
     */
    private static final Pattern RESULT = Pattern.compile("Result: (\\d+) out of (\\d+) records added");

    @Test
    void uploadPostsFilesOf200AndShowsTheCounts() throws Exception {
        // The second account is left empty, and the expected results send the portable QSOs with
        // the first account.
        start("TEST", "pw", "", "");
        log(250, 10);
        Upload u = upload();
        // home 200 + 50, then portable 10 with the home account
        assertEquals(List.of("200/200", "50/50", "10/10"), u.results);
        assertTrue(u.summary.contains("Add Success: 260"), u.summary);
        assertTrue(u.summary.contains("Dups: 0"), u.summary);
        assertTrue(u.summary.contains("Verarbeitet: 260 von 260"), u.summary);
        assertFalse(u.summary.contains(main._loc._localize("txt_UserPass_err")));
        // Checks that the progress dialog is no longer running once the summary has appeared.
        assertFalse(App.fx(() -> starter._progdialogalt_run));
    }

    @Test
    void wrongPasswordStopsTheUploadAndSecondUploadReportsDuplicates() throws Exception {
        start("TEST", "falsch", "", "");
        log(250, 10);
        Upload u = upload();
        // one post, refused; neither the rest of home nor portable is sent
        assertEquals(1, u.noMatch);
        assertEquals(List.of(), u.results);
        assertTrue(u.summary.contains("Add Success: 0"), u.summary);
        assertTrue(u.summary.endsWith(main._loc._localize("txt_UserPass_err")), u.summary);

        // Saving again overwrites the wrong password; App.start returns at once because the
        // program is already running.
        start("TEST", "pw", "", "");
        log(5, 0);
        assertTrue(upload().summary.contains("Add Success: 5"));
        // Uploading the same five QSOs a second time: the server counts them all as duplicates, so
        // the expected result is "0/5".
        Upload again = upload();
        assertEquals(List.of("0/5"), again.results);
        assertTrue(again.summary.contains("Add Success: 0"), again.summary);
        assertTrue(again.summary.contains("Dups: 5"), again.summary);
        assertTrue(again.summary.contains("Verarbeitet: 5 von 5"), again.summary);
        assertFalse(again.summary.contains(main._loc._localize("txt_UserPass_err")));
    }

    /** Starts the stand-in servers and the program and saves the eQSL accounts on the setup page. */
    private static void start(String user1, String pw1, String user2, String pw2) throws Exception {
        Server.start();
        App.start();
        App.fx(() -> {
            setup_page s = main._setuppage;
            s._box_eqsl_user_1.setText(user1);
            s._box_eqsl_pw_1.setText(pw1);
            s._box_eqsl_user_2.setText(user2);
            s._box_eqsl_pw_2.setText(pw2);
            s._btn_save_click();
            return null;
        });
    }

    /** Makes the current log (Log_<today>.db in the log folder) hold home QSOs and QSOs from a summit, new to the server. */
    private static void log(int home, int port) throws Exception {
        // The log folder is read on the JavaFX thread, and the file name comes from
        // servicemodul._gendateiname.
        String dir = App.fx(() -> main._setuppage._varlogpfad), name = servicemodul._gendateiname();
        new File(dir).mkdirs();
        // A new file gets its table from the program's own _tablegenquery. An existing file is
        // emptied, so only the rows below are uploaded.
        boolean neu = !new File(dir, name).exists();
        // A base-36 tag taken from nanoTime makes the calls differ between runs, so the server
        // sees them as new QSOs.
        String tag = Long.toString(System.nanoTime() % 1_000_000_000L, 36).toUpperCase();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, name))) {
            c.createStatement().execute(neu ? starter._tablegenquery : "DELETE FROM log");
            PreparedStatement p = c.prepareStatement("INSERT INTO log (Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg) VALUES (?,?,?,?,?,?,?,?,?)");
            for (int i = 0; i < home + port; i++) {
                // The time is derived from i: i = 75 gives "01:15". Rows with i >= home get a
                // summit in vomBerg, which makes them the portable part.
                Object[] v = {"20240101", String.format("%02d:%02d", i / 60 % 24, i % 60), "DL" + i + "X" + tag, "59", "57", "2m", "FM",
                        i < home ? "" : "DM/SX-001", ""};
                for (int k = 0; k < v.length; k++) p.setObject(k + 1, v[k]);
                p.executeUpdate();
            }
        }
    }

    private record Upload(String summary, List<String> results, int noMatch) {}

    /** Clicks eQSL on the main page and waits for the summary box; the server replies come from the program's log. */
    private static Upload upload() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Copies every byte to both the old console and the buffer, with autoflush on, so the
        // program's log is still visible while it is captured.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                buf.write(b);
            }
        }, true));
        String summary;
        try {
            App.fx(() -> {
                ((Button) b4xpages._mainpage()._btn_eqsl.getObject()).fire();
                return null;
            });
            App.waitUntil("eQSL summary", 60000, () -> LogFixtures.box("eQSL Upload") != null);
            summary = App.fx(() -> {
                DialogPane p = LogFixtures.box("eQSL Upload");
                String t = p.getContentText();
                ((Button) p.lookupButton(p.getButtonTypes().get(0))).fire();
                return t;
            });
        } finally {
            // System.out is restored even when waiting times out.
            System.setOut(old);
        }
        String out = buf.toString();
        List<String> results = new ArrayList<>();
        Matcher m = RESULT.matcher(out);
        while (m.find()) results.add(m.group(1) + "/" + m.group(2));
        // The -1 limit keeps trailing empty parts, so parts minus one equals the number of
        // occurrences. One message at the very end gives two parts, which counts as 1.
        return new Upload(summary.trim(), results, out.split("No match on eQSL_User/eQSL_Pswd", -1).length - 1);
    }
}
