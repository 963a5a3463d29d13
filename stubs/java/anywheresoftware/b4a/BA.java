// Stand-in for the B4J runtime: BA, the sub table and event dispatcher of a module or class instance.
// Own code written from the callers in b4j.udxlog_win. Everything runs on the JavaFX Application Thread;
// its queue (Platform.runLater) is the message queue of the program.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

public class BA {
    public Object eventTarget;
    public Class<?> cls;
    public HashMap<String, Method> htSubs;
    public final String className;
    private Exception lastException;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    /** A registered Wait For: event (lower case) and sender filter on a BA. */
    private static final class Waiter {
        BA ba;
        String event;
        Object filter;
        ResumableSub rs;
    }

    private static final java.util.List<Waiter> waiters = new ArrayList<Waiter>();
    private static ScheduledExecutorService timers;
    private static boolean toolkitStarted;

    public BA(String packageName, String className, Object eventTarget) {
        this.className = className;
        this.eventTarget = eventTarget;
    }

    public void loadHtSubs(Class<?> cls) {
        this.cls = cls;
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(), m);
        }
    }

    private static String key(String sub) {
        String k = sub.toLowerCase();
        return k.startsWith("_") ? k.substring(1) : k;
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(key(sub));
    }

    /** Calls the sub now: the SubDelegator first, then the sub table. A missing sub gives null. */
    public Object callSubNow(String sub, Object sender, Object[] args) throws Exception {
        String k = key(sub);
        if (args == null) args = new Object[0];
        if (eventTarget instanceof SubDelegator) {
            Object r = ((SubDelegator) eventTarget).callSub(k, sender, args);
            if (r != SubDelegator.SubNotFound) return r;
        }
        Method m = htSubs == null ? null : htSubs.get(k);
        if (m == null) return null;
        senderHolder.set(sender);
        try {
            return m.invoke(eventTarget, convertArgs(m.getParameterTypes(), args));
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof Exception) throw (Exception) c;
            throw new RuntimeException(c);
        }
    }

    private static Object[] convertArgs(Class<?>[] types, Object[] args) {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object a = i < args.length ? args[i] : null;
            Class<?> t = types[i];
            if (t.isPrimitive()) {
                if (t == boolean.class) a = a == null ? false : ObjectToBoolean(a);
                else if (a == null) a = 0;
                if (t != boolean.class) {
                    double d = a instanceof Character ? (Character) a : ObjectToNumber(a);
                    if (t == int.class) a = (int) d;
                    else if (t == long.class) a = (long) d;
                    else if (t == double.class) a = d;
                    else if (t == float.class) a = (float) d;
                    else if (t == byte.class) a = (byte) d;
                    else if (t == short.class) a = (short) d;
                    else if (t == char.class) a = (char) d;
                }
            } else if (t == String.class && a != null && !(a instanceof String)) {
                a = ObjectToString(a);
            }
            out[i] = a;
        }
        return out;
    }

    private static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    private Waiter takeWaiter(String k, Object sender, Object[] params) {
        synchronized (waiters) {
            for (Waiter w : waiters) {
                if (w.ba != this || !w.event.equals(k)) continue;
                Object f = unwrap(w.filter);
                if (f == null || f == unwrap(sender) || (params != null && params.length > 0 && f == unwrap(params[0]))) {
                    waiters.remove(w);
                    return w;
                }
            }
        }
        return null;
    }

    /** Raises an event now: a matching Wait For takes it, else the sub of that name is called. */
    public Object raiseEvent(Object sender, String event, Object... params) {
        String k = key(event);
        Waiter w = takeWaiter(k, sender, params);
        if (w != null) {
            resumeSafe(w.rs, w.ba, params);
            return null;
        }
        try {
            return callSubNow(k, sender, params);
        } catch (Exception e) {
            logError(k, e);
            return null;
        }
    }

    /** Raises an event later, through the message queue. */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        runLater(() -> raiseEvent(sender, event, params));
    }

    /**
     * allowDuringPause and throwErrorIfMissingSub are ignored here, so a missing sub gives null,
     * unlike B4J, which throws when throwErrorIfMissingSub is true.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        try {
            return callSubNow(event, sender, params);
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    static void resumeSafe(ResumableSub rs, BA ba, Object[] params) {
        try {
            rs.resume(ba, params);
        } catch (Throwable e) {
            logError(rs.getClass().getSimpleName(), e);
        }
    }

    private static void logError(String where, Throwable e) {
        System.err.println("Error in " + where + ": " + e);
        e.printStackTrace();
    }

    // ---- Wait For, Sleep and the completion of resumable subs (used by Common) ----

    public static void waitFor(String event, BA ba, ResumableSub rs, Object filter) {
        String k = key(event);
        final Object target = unwrap(filter);
        if (k.equals("complete") && target instanceof ResumableSub && ((ResumableSub) target).completed) {
            final Object value = ((ResumableSub) target).returnValue;
            runLater(() -> resumeSafe(rs, ba, new Object[] {value}));
            return;
        }
        Waiter w = new Waiter();
        w.ba = ba;
        w.event = k;
        w.filter = filter;
        w.rs = rs;
        synchronized (waiters) {
            if (target == null) waiters.removeIf(o -> o.ba == ba && o.event.equals(k) && unwrap(o.filter) == null);
            waiters.add(w);
        }
    }

    public static void sleep(BA ba, ResumableSub rs, int ms) {
        Runnable r = () -> resumeSafe(rs, ba, null);
        if (ms <= 0) runLater(r);
        else runDelayed(r, ms);
    }

    public static void returnFromResumableSub(ResumableSub rs, Object value) {
        rs.completed = true;
        rs.returnValue = value;
        Waiter found = null;
        synchronized (waiters) {
            for (Waiter w : waiters) {
                if (w.event.equals("complete") && unwrap(w.filter) == rs) {
                    found = w;
                    break;
                }
            }
            if (found != null) waiters.remove(found);
        }
        if (found != null) {
            final Waiter w = found;
            runLater(() -> resumeSafe(w.rs, w.ba, new Object[] {value}));
        }
    }

    // ---- The message queue ----

    private static synchronized void ensureToolkit() {
        if (toolkitStarted) return;
        toolkitStarted = true;
        try {
            Platform.startup(() -> {});
            Platform.setImplicitExit(false);
        } catch (IllegalStateException alreadyRunning) {
            // started by Application.launch
        }
    }

    public static void runLater(Runnable r) {
        ensureToolkit();
        Platform.runLater(r);
    }

    public static synchronized void runDelayed(Runnable r, long ms) {
        if (timers == null) {
            timers = Executors.newSingleThreadScheduledExecutor(t -> {
                Thread th = new Thread(t, "b4j-timers");
                th.setDaemon(true);
                return th;
            });
        }
        timers.schedule(() -> runLater(r), ms, TimeUnit.MILLISECONDS);
    }

    public static void runAndWait(Runnable r) {
        ensureToolkit();
        if (Platform.isFxApplicationThread()) {
            r.run();
            return;
        }
        final RuntimeException[] err = new RuntimeException[1];
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                err[0] = e;
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (err[0] != null) throw err[0];
    }

    /** The BA behind a CallSub target: a module class (its static field ba) or a class instance. */
    public static BA findBA(Object target) {
        if (target instanceof BA) return (BA) target;
        if (target instanceof Class) {
            try {
                return (BA) ((Class<?>) target).getField("ba").get(null);
            } catch (Exception e) {
                return null;
            }
        }
        if (target instanceof B4AClass.ImplB4AClass) return ((B4AClass.ImplB4AClass) target).getBA();
        return null;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    /**
     * Always false in this stub, whereas B4J reports whether the code runs in the debugger's shell
     * mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String sub, String upperName) {
        return sub.equalsIgnoreCase(upperName);
    }

    // ---- Conversions ----

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Character) return Double.parseDouble(String.valueOf(o));
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean) return (Boolean) o;
        String s = String.valueOf(o);
        if (s.equalsIgnoreCase("true")) return true;
        if (s.equalsIgnoreCase("false")) return false;
        throw new RuntimeException("Cannot parse: " + s + " as boolean");
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String NumberToString(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return Double.toString(d);
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue()) return i;
            } else if (test == null ? v == null : test.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    // ---- Nested types ----

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        boolean completed;
        Object returnValue;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    // ---- members added for other parts ----
}
