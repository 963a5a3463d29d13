/*
 * Static SQL helpers built on one shared query step that binds string arguments when they are
 * given. executeMap returns the first row keyed by lower-cased column name, executeMemoryTable
 * copies rows into String arrays, and createTable writes a CREATE TABLE statement from a Map.
 * Every result set is closed in a finally block, so a failing read does not leave it open.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

/**
 * Database helpers: first row as Map, rows as String arrays, CREATE TABLE from a Map.
 */
public class dbutils {
	public static dbutils mostCurrent = new dbutils();
	/**
	 * Module-wide BA created at class load. The static block loads its sub table and, under the
	 * shell runtime, raises SHELL and CREATE.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.dbutils", null);

	static {
		ba.loadHtSubs(dbutils.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.dbutils", ba);
		}
	}

public static Common __c = null;
/**
 * Type names for createTable's Map values. _process_globals resets them to the same strings.
 */
public static String _db_integer = "INTEGER";
public static String _db_text = "TEXT";

public static Class<?> getObject() {
	return dbutils.class;
}

public static String  _process_globals() throws Exception{
_db_integer = "INTEGER";
_db_text = "TEXT";
return "";
}
// Runs the query with the string arguments (null means none).
private static SQL.ResultSetWrapper query(SQL _sql, String _query, String[] _args) throws Exception{
// A null array runs the plain query; an empty array goes through ExecQuery2 with an empty list.
if (_args == null) return _sql.ExecQuery(_query);
List _l = new List();
_l.Initialize();
for (String _a : _args) _l.Add((Object)(_a));
return _sql.ExecQuery2(_query, _l);
}
/**
 * First row of the query as a Map of lower-cased column name to value. The Map stays
 * uninitialised when there is no row.
 */
public static Map  _executemap(SQL _sql, String _query, String[] _stringargs) throws Exception{
Common.LogImpl("5131000001", "ExecuteMap: " + _query, 0);
return _executemap_nolog(_sql, _query, _stringargs);
}
/**
 * Same as _executemap without the log line.
 */
public static Map  _executemap_nolog(SQL _sql, String _query, String[] _stringargs) throws Exception{
// The Map is initialised only when a row exists, so callers test IsInitialized to tell "no row"
// apart from a row of nulls.
Map _res = new Map();
SQL.ResultSetWrapper _cur = query(_sql, _query, _stringargs);
try {
if (_cur.NextRow()) {
_res.Initialize();
for (int _i = 0; _i < _cur.getColumnCount(); _i++) {
// Keys are lower-cased, so a column "Call" is read back as "call". A later column with the same
// lower-cased name overwrites an earlier one.
_res.Put((Object)(_cur.GetColumnName(_i).toLowerCase()), (Object)(_cur.GetString2(_i)));
 }
 }
 } finally {
_cur.Close();
 }
return _res;
}
/**
 * All rows (at most _limit, 0 for all) as String arrays in SELECT column order.
 */
public static List  _executememorytable(SQL _sql, String _query, String[] _stringargs, int _limit) throws Exception{
List _table = new List();
_table.Initialize();
_executememorytable_add(_sql, _query, _stringargs, _limit, _table);
return _table;
}
/**
 * Like _executememorytable, but appends the rows to _table.
 */
public static String  _executememorytable_add(SQL _sql, String _query, String[] _stringargs, int _limit, List _table) throws Exception{
SQL.ResultSetWrapper _cur = query(_sql, _query, _stringargs);
int _count = 0;
try {
while (_cur.NextRow()) {
int _cols = _cur.getColumnCount();
String[] _row = new String[_cols];
for (int _i = 0; _i < _cols; _i++) _row[_i] = _cur.GetString2(_i);
_table.Add((Object)(_row));
_count++;
// With _limit 0 or negative, every row is read. With _limit 2, the loop stops after adding the
// second row.
if (_limit > 0 && _count >= _limit) break;
 }
 } finally {
_cur.Close();
 }
return "";
}
/**
 * CREATE TABLE [name] with the fields of the Map (name to type); _primarykey names the primary
 * key field or is "".
 */
public static String  _createtable(SQL _sql, String _tablename, Map _fieldsandtypes, String _primarykey) throws Exception{
StringBuilder _sb = new StringBuilder();
_sb.append("CREATE TABLE [").append(_tablename).append("] (");
for (int _i = 0; _i < _fieldsandtypes.getSize(); _i++) {
String _field = BA.ObjectToString(_fieldsandtypes.GetKeyAt(_i));
String _ftype = BA.ObjectToString(_fieldsandtypes.GetValueAt(_i));
// Fields are written in the Map's order. For example, {id: INTEGER, name: TEXT} with primary key
// "id" gives CREATE TABLE [t] ([id] INTEGER PRIMARY KEY, [name] TEXT).
if (_i > 0) _sb.append(", ");
_sb.append("[").append(_field).append("] ").append(_ftype);
if (_field.equals(_primarykey)) _sb.append(" PRIMARY KEY");
 }
_sb.append(")");
Common.LogImpl("5131000002", "CreateTable: " + _sb.toString(), 0);
_sql.ExecNonQuery(_sb.toString());
return "";
}
}
