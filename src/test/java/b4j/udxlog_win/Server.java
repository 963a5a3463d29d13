package b4j.udxlog_win;

import java.net.Socket;

/**
 * Test helper: the stand-in server program (stubs/, standin.StandInServer) once per test JVM, for tests
 * whose jobs call the servers. The surefire argLine points the server names at this machine
 * (stubs/hosts) and trusts its certificate (stubs/run/standin.p12), as start.sh does. Call start()
 * before App.start(): the JVM reads the trust store once, at its first https request (each test class
 * runs in its own JVM, see pom.xml). A stand-in
 * that already answers (./start.sh from this tree) is used as is.
 */
final class Server {
    /**
     * Guarded by the class lock of start(), so concurrent callers probe and start only once.
     */
    private static boolean started;

    static synchronized void start() throws Exception {
        if (started) return;
        boolean running;
        // A plain TCP connect is the probe: anything that accepts on port 443 counts as running,
        // and any IOException (refused, unreachable) means the server has to be started here.
        try (Socket s = new Socket("127.0.0.1", 443)) {
            running = true;
        } catch (java.io.IOException e) {
            running = false;
        }
        if (!running) standin.StandInServer.main(new String[] {"stubs"});
        // Set whether this call started the server or found one running, so later calls skip the
        // probe.
        started = true;
    }
}
