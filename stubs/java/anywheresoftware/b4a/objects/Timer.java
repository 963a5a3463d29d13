// Stand-in for the B4J runtime: Timer, raising <eventname>_tick on the JavaFX Application Thread every interval.
// Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4a.objects;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;

public class Timer {
    private static ScheduledExecutorService clock;
    private BA ba;
    private String event;
    private long interval;
    private boolean enabled;
    private int generation; // a new schedule makes the ticks of the old one stale

    private static synchronized ScheduledExecutorService clock() {
        if (clock == null) {
            clock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "b4j-timer");
                t.setDaemon(true);
                return t;
            });
        }
        return clock;
    }

    /** A disabled timer; calling it again drops any earlier schedule. */
    public void Initialize(BA ba, String eventName, long interval) {
        synchronized (this) {
            generation++;
            enabled = false;
        }
        this.ba = ba;
        this.event = eventName.toLowerCase() + "_tick";
        this.interval = interval;
    }

    public synchronized boolean getEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean value) {
        if (value == enabled) return;
        enabled = value;
        generation++;
        if (value) schedule(generation);
    }

    public synchronized void setInterval(long value) {
        interval = value;
        if (enabled) {
            generation++;
            schedule(generation);
        }
    }

    private void schedule(int gen) {
        clock().schedule(() -> BA.runLater(() -> tick(gen)), Math.max(1, interval), TimeUnit.MILLISECONDS);
    }

    /** Runs on the FX thread; the next tick is scheduled before the event sub runs. */
    private void tick(int gen) {
        synchronized (this) {
            if (!enabled || gen != generation) return;
            schedule(gen);
        }
        ba.raiseEvent(this, event);
    }
}
