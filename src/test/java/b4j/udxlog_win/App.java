/*
 * Gives the tests one running program and two helpers for the JavaFX thread. start deletes the
 * Funklog folder under user.home and then runs main._appstart on a new form, but only on its first
 * call. fx runs code on the JavaFX thread and hands back its result or rethrows its exception.
 * waitUntil polls a condition through fx until it holds or the time runs out.
 */
package b4j.udxlog_win;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.Form;

/** Test helper: starts the program once per test JVM, as main does, in a fresh user.home. */
final class App {
    private static boolean started;

    static synchronized void start() throws Exception {
        // The static guard is checked under the class lock, so the data folder is wiped only
        // before the first start and never while the program is running.
        if (started) return;
        Path data = Path.of(System.getProperty("user.home"), "Funklog");
        if (Files.exists(data)) {
            try (Stream<Path> s = Files.walk(data)) {
                // Reverse order visits children before their folders, so each folder is already
                // empty when it is deleted.
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        fx(() -> {
            Form form = new Form();
            form.Initialize("MainForm", 720, 420);
            main._appstart(form, new String[0]);
            return null;
        });
        started = true;
    }

    /** Runs c on the JavaFX thread and returns its result. */
    static <T> T fx(Callable<T> c) throws Exception {
        // Slot 0 holds the result and slot 1 the exception, because the lambda cannot assign the
        // caller's local variables.
        Object[] out = new Object[2];
        BA.runAndWait(() -> {
            try {
                out[0] = c.call();
            } catch (Exception e) {
                out[1] = e;
            }
        });
        // Rethrows on the calling test thread, so a failure on the JavaFX thread fails the test.
        if (out[1] != null) throw (Exception) out[1];
        @SuppressWarnings("unchecked")
        T t = (T) out[0];
        return t;
    }

    /** Waits until the condition holds on the JavaFX thread, letting the queue run in between. */
    static void waitUntil(String what, long ms, BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Each check runs on the JavaFX thread. The 50 ms sleep between checks lets queued
            // JavaFX work go on.
            if (fx(() -> cond.getAsBoolean())) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
