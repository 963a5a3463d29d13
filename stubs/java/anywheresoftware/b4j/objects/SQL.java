// Stand-in for the B4J runtime: SQL, a SQLite connection through sqlite-jdbc. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SQL extends AbsObjectWrapper<Connection> {
    private final java.util.List<Object[]> batch = new ArrayList<Object[]>(); // {sql, args}
    private boolean transactionOk;

    private static RuntimeException fail(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    /** Opens dir/file; with createIfNeeded false a missing file is an error. An open connection is closed first. */
    public synchronized void InitializeSQLite(String dir, String file, boolean createIfNeeded) {
        Close();
        java.io.File f = new java.io.File(dir, file);
        if (!createIfNeeded && !f.exists()) throw new RuntimeException("Database file not found: " + f.getPath());
        try {
            setObject(DriverManager.getConnection("jdbc:sqlite:" + f.getPath()));
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    /** Safe when never opened and when called twice; IsInitialized is false afterwards. */
    public synchronized void Close() {
        Connection c = getObject();
        setObject(null);
        if (c == null) return;
        try {
            c.close();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    private PreparedStatement prepare(String sql, java.util.List<?> args) throws SQLException {
        PreparedStatement ps = getObject().prepareStatement(sql);
        if (args != null) {
            for (int i = 0; i < args.size(); i++) ps.setObject(i + 1, args.get(i));
        }
        return ps;
    }

    private static java.util.List<?> values(List args) {
        return args == null ? null : args.getObject();
    }

    public synchronized void ExecNonQuery(String sql) {
        try (Statement st = getObject().createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public synchronized void ExecNonQuery2(String sql, List args) {
        try (PreparedStatement ps = prepare(sql, values(args))) {
            ps.execute();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public ResultSetWrapper ExecQuery(String sql) {
        return ExecQuery2(sql, null);
    }

    public synchronized ResultSetWrapper ExecQuery2(String sql, List args) {
        try {
            PreparedStatement ps = prepare(sql, values(args));
            ResultSetWrapper r = new ResultSetWrapper();
            r.setObject(ps.executeQuery());
            return r;
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public String ExecQuerySingleResult(String sql) {
        return ExecQuerySingleResult2(sql, null);
    }

    /** The first column of the first row as text, or null when there is no row. */
    public synchronized String ExecQuerySingleResult2(String sql, List args) {
        try (PreparedStatement ps = prepare(sql, values(args)); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public synchronized void AddNonQueryToBatch(String sql, List args) {
        java.util.List<?> v = values(args);
        batch.add(new Object[] {sql, v == null ? null : new ArrayList<Object>(v)});
    }

    /**
     * Runs the queued statements on a background thread in one transaction (rolled back on an error) and then
     * raises eventName_nonquerycomplete(success) on ba through the message queue. The returned object is the
     * sender of that event.
     */
    public Object ExecNonQueryBatch(final BA ba, String eventName) {
        final java.util.List<Object[]> work;
        synchronized (this) {
            work = new ArrayList<Object[]>(batch);
            batch.clear();
        }
        final Object sender = new Object();
        final String event = eventName.toLowerCase() + "_nonquerycomplete";
        Thread t = new Thread(() -> {
            boolean ok = runBatch(ba, work);
            ba.raiseEventFromUI(sender, event, Boolean.valueOf(ok));
        }, "sql-batch");
        t.setDaemon(true);
        t.start();
        return sender;
    }

    private synchronized boolean runBatch(BA ba, java.util.List<Object[]> work) {
        Connection c = getObject();
        try {
            c.setAutoCommit(false);
            try {
                for (Object[] q : work) {
                    try (PreparedStatement ps = prepare((String) q[0], (java.util.List<?>) q[1])) {
                        ps.execute();
                    }
                }
                c.commit();
                return true;
            } catch (SQLException e) {
                c.rollback();
                throw e;
            } finally {
                c.setAutoCommit(true);
            }
        } catch (Exception e) {
            ba.setLastException(e);
            System.err.println("ExecNonQueryBatch: " + e);
            return false;
        }
    }

    public synchronized void BeginTransaction() {
        try {
            getObject().setAutoCommit(false);
            transactionOk = false;
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public synchronized void TransactionSuccessful() {
        // In this stub this only sets the flag, and EndTransaction later commits or rolls back. In
        // the B4J SQL library, TransactionSuccessful itself commits and ends the transaction.
        transactionOk = true;
    }

    /** Commits when TransactionSuccessful was called, else rolls back. */
    public synchronized void EndTransaction() {
        Connection c = getObject();
        try {
            if (transactionOk) c.commit();
            else c.rollback();
            c.setAutoCommit(true);
        } catch (SQLException e) {
            throw fail(e);
        } finally {
            transactionOk = false;
        }
    }

    /** The rows of a query; column indexes are 0-based. */
    public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {

        public boolean NextRow() {
            try {
                return getObject().next();
            } catch (SQLException e) {
                throw fail(e);
            }
        }

        public String GetString(String column) {
            try {
                return getObject().getString(column);
            } catch (SQLException e) {
                throw fail(e);
            }
        }

        public String GetString2(int index) {
            try {
                return getObject().getString(index + 1);
            } catch (SQLException e) {
                throw fail(e);
            }
        }

        public double GetDouble(String column) {
            try {
                return getObject().getDouble(column);
            } catch (SQLException e) {
                throw fail(e);
            }
        }

        public int GetInt(String column) {
            try {
                return getObject().getInt(column);
            } catch (SQLException e) {
                throw fail(e);
            }
        }

        public long GetLong(String column) {
            try {
                return getObject().getLong(column);
            } catch (SQLException e) {
                throw fail(e);
            }
        }

        public int getColumnCount() {
            try {
                return getObject().getMetaData().getColumnCount();
            } catch (SQLException e) {
                throw fail(e);
            }
        }

        public String GetColumnName(int index) {
            try {
                return getObject().getMetaData().getColumnLabel(index + 1);
            } catch (SQLException e) {
                throw fail(e);
            }
        }

        /** Does nothing when not initialized. */
        public void Close() {
            ResultSet rs = getObject();
            if (rs == null) return;
            try {
                Statement st = rs.getStatement();
                rs.close();
                if (st != null) st.close();
            } catch (SQLException e) {
                throw fail(e);
            }
        }
    }
}
