/*
 * Keeps extra per-call information (QSL info, locator or name) in three SQLite files, one per
 * kind, each with a key/value table Infos. Most methods start with _initialize, which selects that
 * kind's file and opens or creates it on the single shared connection _sql_n. After each change,
 * _updatenamen rebuilds the matching map in _starter (_callqsl, _callloc or _callname) from the
 * database. Lookup, save and import run as resumable subs that pause 100 ms before closing the
 * connection, then report to Main or the setup page. Export writes the table as KEY:value text
 * lines.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

public class service_zusatz_info {
	public static service_zusatz_info mostCurrent = new service_zusatz_info();
	public static BA ba;
	static {
		// Registers the module with the B4J runtime and loads its subs; only under a shell BA does
		// it also raise the SHELL and CREATE events itself.
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.service_zusatz_info", null);
		 ba.loadHtSubs(service_zusatz_info.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
			 ba.raiseEvent2(null, true, "SHELL", false);
			 ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.service_zusatz_info", ba);
		}
    }

	/**
	 * Gives other modules the class object to address this module by, as this file does with
	 * _main.getObject() for CallSubNew2.
	 */
	public static Class<?> getObject() {
		return service_zusatz_info.class;
	}

	public static Common __c = null;
	/**
	 * One connection shared by every method: _initialize closes it and reopens it on the file of
	 * the requested kind, so only one kind is open at a time.
	 */
	public static SQL _sql_n = null;
	public static String _fold = "";
	public static String _dateiqsl = "";
	public static String _dateiloc = "";
	public static String _dateiname = "";
	/**
	 * File name chosen by the last _initialize or _deletedb; a kind other than the three keeps the
	 * previous value.
	 */
	public static String _dateiinternal = "";
	public static String _ruecksprung = "";
	public static b4j.example.cssutils _cssutils = null;
	public static b4j.example.dateutils _dateutils = null;
	public static b4j.udxlog_win.main _main = null;
	public static b4j.udxlog_win.servicemodul _servicemodul = null;
	public static b4j.udxlog_win.dbutils _dbutils = null;
	public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
	public static b4j.udxlog_win.comaputilities _comaputilities = null;
	public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
	public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
	public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
	public static b4j.udxlog_win.gpx_service _gpx_service = null;
	public static b4j.udxlog_win.karte _karte = null;
	public static b4j.udxlog_win.loc_service _loc_service = null;
	public static b4j.udxlog_win.logcheck _logcheck = null;
	public static b4j.udxlog_win.merge_service _merge_service = null;
	public static b4j.udxlog_win.setup _setup = null;
	public static b4j.udxlog_win.starter _starter = null;
	public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
	public static b4j.udxlog_win.b4xpages _b4xpages = null;
	public static b4j.udxlog_win.httputils2service _httputils2service = null;
	public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
	/**
	 * Removes every row whose key equals _call, ignoring case, because both sides are upper-cased.
	 * Unlike saving and lookup, the call does not pass through _getcall. The connection ends
	 * closed, because _updatenamen reaches _readmapnamen, which closes it.
	 */
	public static String  _deletecall(String _was,String _call) throws Exception{
_initialize(_was);
_sql_n.ExecNonQuery2("DELETE FROM Infos WHERE UPPER(key)=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_call.toUpperCase()}));
_updatenamen(_was);
return "";
}

/**
 * Deletes the whole database file of the kind without opening it; the next _initialize for that
 * kind recreates it with an empty table.
 */
public static String  _deletedb(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("519005441","deletDB",0);
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: 
_dateiinternal = _dateiqsl;
 break;
case 1: 
_dateiinternal = _dateiloc;
 break;
case 2: 
_dateiinternal = _dateiname;
 break;
default: 
 break;
}
;
anywheresoftware.b4a.keywords.Common.File.Delete(_fold,_dateiinternal);
// The map of the deleted kind is cleared.
(_was.equals("QSL") ? _starter._callqsl : _was.equals("Locator") ? _starter._callloc : _starter._callname).Clear();
return "";
}
/**
 * Returns true once every row is written, false after any exception, which is logged. The writer,
 * the cursor and the connection are closed in both cases.
 */
public static boolean  _export(String _was,String _pfad,String _datei) throws Exception{
 File.TextWriterWrapper _twout = null;
 SQL.ResultSetWrapper _cur = new SQL.ResultSetWrapper();
anywheresoftware.b4a.keywords.Common.LogImpl("518939905","Namen Service Export",0);
_initialize(_was);
boolean _ret;
try {
_twout = new File.TextWriterWrapper();
// False opens the file for overwriting rather than appending.
_twout.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_pfad,_datei,anywheresoftware.b4a.keywords.Common.False).getObject());
// The header lines start with '#', which property-file readers skip as comments.
_twout.WriteLine("#Java Property File Format");
_twout.WriteLine("#Call:Name");
_cur = new SQL.ResultSetWrapper();
_cur = _sql_n.ExecQuery("SELECT key, value FROM Infos");
while (_cur.NextRow()) {
// Keys are upper-cased on the way out: a row with key "ab" and value "x" is written as "AB:x".
_twout.WriteLine(_cur.GetString2((int) (0)).toUpperCase()+":"+_cur.GetString2((int) (1)));
}
_ret = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("518939922",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_ret = anywheresoftware.b4a.keywords.Common.False;
 };
// what could not be opened is not closed
if (_cur.IsInitialized()) _cur.Close();
if (_twout.IsInitialized()) _twout.Close();
_sql_n.Close();
return _ret;
}

/**
 * Returns to the caller at the first pause, before any result exists; the looked-up value arrives
 * later through Main's get_Z_Info_Fin.
 */
public static void  _get_z_info(String _was,String _call) throws Exception{
ResumableSub_get_Z_Info rsub = new ResumableSub_get_Z_Info(null,_was,_call);
rsub.resume(ba, null);
}
/**
 * Runs as a state machine. Each case is one step, and state names the next step. catchState names
 * the step that handles an exception; 0 means no try is active. The loop runs until state is -1.
 */
public static class ResumableSub_get_Z_Info extends BA.ResumableSub {
/**
 * _get_z_info passes null as parent; the later parent._sql_n still reaches the static field,
 * because Java resolves static access by type.
 */
public ResumableSub_get_Z_Info(b4j.udxlog_win.service_zusatz_info parent,String _was,String _call) {
this.parent = parent;
this._was = _was;
this._call = _call;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _call;

/**
 * Ends up as "" if the lookup threw, "-" if no row matched, and otherwise the stored value.
 */
String _tmploc = "";
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return ;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("518612225","get Z_Info:  "+_was+", "+_call,0);
_initialize(_was);
_tmploc = "";
_extcall = "";
_tmploc = "";
if (true) break;

case 1:
//try
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// Lookup and save both map the call through _getcall, so they compute the same key.
_extcall = _servicemodul._getcall(_call);
anywheresoftware.b4a.keywords.Common.LogImpl("518612233",_call+"->"+_extcall,0);
// COALESCE around the scalar subquery turns "no matching row" into '-', so the query always yields
// exactly one value.
_tmploc = _sql_n.ExecQuerySingleResult2("SELECT COALESCE((SELECT value FROM Infos WHERE UPPER(key)= ?), '-') AS ergebnis",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.toUpperCase()}));
anywheresoftware.b4a.keywords.Common.LogImpl("518612235","Rückgabe tmpLoc: "+_tmploc,0);
 if (true) break;

case 5:
//catch
this.state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("518612237","Get Info Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
;
// Sleep hands control back to the caller; state 7 runs about 100 ms later from the message loop.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 7;
return;
case 7:
this.state = -1;
;
parent._sql_n.Close();
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_main.getObject(),"get_Z_Info_Fin",(Object)(_tmploc));
if (true) break;

            }
        } catch (Exception e) {
            // Outside a try block the exception propagates. Inside one, it jumps to the catch step
            // and is stored so that LastException can report it.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}

/**
 * Reads a property file of call:info pairs into the kind's database, counts the entries handled
 * and the entries that failed, and reports both counts to the setup page.
 */
public static void  _import(String _was,String _pfad,String _datei) throws Exception{
ResumableSub_import rsub = new ResumableSub_import(null,_was,_pfad,_datei);
rsub.resume(ba, null);
}
public static class ResumableSub_import extends BA.ResumableSub {
public ResumableSub_import(b4j.udxlog_win.service_zusatz_info parent,String _was,String _pfad,String _datei) {
this.parent = parent;
this._was = _was;
this._pfad = _pfad;
this._datei = _datei;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _pfad;
String _datei;

 anywheresoftware.b4a.objects.collections.Map _map = null;
int _gc = 0;
int _bc = 0;
String _extname = "";
int _i = 0;
String _extcall = "";
int step7;
int limit7;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return ;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("518743297","Import Z_Info",0);
_map = new anywheresoftware.b4a.objects.collections.Map();
_gc = (int) (0);
_bc = (int) (0);
// the file is read before the database is opened, so a missing file leaves no connection open
_map = anywheresoftware.b4a.keywords.Common.File.ReadMap(_pfad,_datei);
_initialize(_was);
_extname = "";
if (true) break;

case 1:
//for
this.state = 14;
this.step7 = 1;
// For an empty map the limit is -1, so the loop body never runs and control goes straight to the
// map rebuild in state 14.
this.limit7 = (int) (_map.getSize()-1);
_i = (int) (0) ;
this.state = 22;
if (true) break;

case 22:
this.state = 14;
if ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)) this.state = 3;
if (true) break;

case 23:
this.state = 22;
_i = ((int)(0 + _i + step7)) ;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//try
this.state = 13;
this.catchState = 12;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 12;
_extname = BA.ObjectToString(_map.GetValueAt(_i));
_extcall = _servicemodul._getcall(BA.ObjectToString(_map.GetKeyAt(_i)));
 if (true) break;

case 7:
this.state = 10;
// Entries with a blank call or a blank value are skipped, but they still reach state 10 and are
// counted in _gc. With three entries, one of them with a blank value, the result is _gc 3, _bc 0,
// and two rows written.
if (!_extcall.trim().equals("") && !_extname.trim().equals("")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
// The subselect finds the id of an existing row with the same key, ignoring case. Reusing that id
// makes SQLite replace the row. With no match the id is NULL and a new rowid is assigned. The key
// keeps its own case here, while save upper-cases it; lookups compare UPPER, so both forms match.
_sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.trim().toUpperCase(),_extcall.trim(),_extname.trim()}));
 if (true) break;

case 10:
this.state = 13;
_gc = (int) (_gc+1);
anywheresoftware.b4a.keywords.Common.LogImpl("518743314","erfolgreich: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_gc))+": -"+_extcall.trim()+"-; -"+_extname.trim()+"-",0);
 if (true) break;

case 12:
//catch
this.state = 13;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("518743316","Import Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// A failing entry only raises _bc; state 13 leads on to the next index, so the import continues.
_bc = (int) (_bc+1);
anywheresoftware.b4a.keywords.Common.LogImpl("518743318",BA.NumberToString(_bc)+": -"+_extcall.trim()+"-; -"+_extname.trim()+"-",0);
 if (true) break;

case 13:
this.state = 23;
this.catchState = 0;
;
 if (true) break;

case 14:
this.state = 21;
;
// The map for the kind is rebuilt once, after all entries; any other kind goes straight to state
// 21.
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0:
this.state = 16;
break;
case 1:
this.state = 18;
break;
case 2:
this.state = 20;
break;
}
if (true) break;

case 16:
this.state = 21;
_starter._callqsl.Clear();
// _readmapnamen closes the connection, so the Close in state 24 finds it already closed.
_starter._callqsl = _readmapnamen("QSL");
 if (true) break;

case 18:
this.state = 21;
_starter._callloc.Clear();
_starter._callloc = _readmapnamen("Locator");
 if (true) break;

case 20:
this.state = 21;
_starter._callname.Clear();
_starter._callname = _readmapnamen("Name");
 if (true) break;

case 21:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 24;
return;
case 24:
this.state = -1;
;
parent._sql_n.Close();
// CallSubDelayed3 queues the call to the setup page with the success count and the failure count.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,(Object)(_main._setuppage),"Z_Info_Service_Import_Fin",(Object)(_gc),(Object)(_bc));
if (true) break;

            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}

/**
 * Takes the folder from _starter._pfad_service on every call, so that path must be set before any
 * method here runs.
 */
public static String  _initialize(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("518481153","Init Service Z_Info: "+_was,0);
_fold = _starter._pfad_service;
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: 
_dateiinternal = _dateiqsl;
 break;
case 1: 
_dateiinternal = _dateiloc;
 break;
case 2: 
_dateiinternal = _dateiname;
 break;
default: 
 break;
}
;
// A connection still open from an earlier call is closed first.
_sql_n.Close();
// Create the database with its table on first use, otherwise just open it
if (anywheresoftware.b4a.keywords.Common.File.Exists(_fold,_dateiinternal)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("518481164",_dateiinternal+" wird angelegt",0);
// True creates the file; the table is then created on the new connection.
_sql_n.InitializeSQLite(_fold,_dateiinternal,anywheresoftware.b4a.keywords.Common.True);
_sql_n.ExecNonQuery("CREATE TABLE IF NOT EXISTS Infos (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("518481168","Open File: "+_dateiinternal,0);
_sql_n.InitializeSQLite(_fold,_dateiinternal,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Creates _sql_n and sets the three file names; it must run before any other method, since
 * _initialize calls _sql_n.Close() right away.
 */
public static String  _process_globals() throws Exception{
_sql_n = new SQL();
_fold = "";
_dateiqsl = "QSL_Info.db";
_dateiloc = "CallLoc.db";
_dateiname = "CallName.db";
_dateiinternal = "";
_ruecksprung = "";
return "";
}
/**
 * Builds a fresh map with upper-cased keys. If reading fails, it returns the entries read so far,
 * and it always closes the connection. Keys that differ only in case collapse into one entry, and
 * the row sorted last wins: rows "ab"→1 and "AB"→2 come out as "AB", then "ab" under binary
 * ordering, leaving "AB"→1.
 */
public static anywheresoftware.b4a.objects.collections.Map  _readmapnamen(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("518874369","ReadMap:"+_was,0);
anywheresoftware.b4a.objects.collections.Map _mp = new anywheresoftware.b4a.objects.collections.Map();
_mp.Initialize();
_mp.Clear();
_initialize(_was);
try {
SQL.ResultSetWrapper _cur = new SQL.ResultSetWrapper();
_cur = _sql_n.ExecQuery("SELECT key, value FROM Infos ORDER BY key ASC");
while (_cur.NextRow()) {
_mp.Put((Object)(_cur.GetString2((int) (0)).toUpperCase()),(Object)(_cur.GetString2((int) (1))));
 }
;
_cur.Close();
 } 
       catch (Exception e15) {
			ba.setLastException(e15);
anywheresoftware.b4a.keywords.Common.LogImpl("518874383","readMapNamen Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
_sql_n.Close();
return _mp;
}
/**
 * Stores the information for the call; no trimming is done here, unlike in the import.
 */
public static void  _save_z_info(String _was,String _call,String _information) throws Exception{
ResumableSub_save_Z_Info rsub = new ResumableSub_save_Z_Info(null,_was,_call,_information);
rsub.resume(ba, null);
}
public static class ResumableSub_save_Z_Info extends BA.ResumableSub {
public ResumableSub_save_Z_Info(b4j.udxlog_win.service_zusatz_info parent,String _was,String _call,String _information) {
this.parent = parent;
this._was = _was;
this._call = _call;
this._information = _information;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _call;
String _information;

String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return ;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("518546689","save Z_Info:  "+_was+", "+_call+", "+_information,0);
_initialize(_was);
_extcall = "";
if (true) break;

case 1:
//try
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 9;
_extcall = _servicemodul._getcall(_call);
anywheresoftware.b4a.keywords.Common.LogImpl("518546695",_call+"->"+_extcall,0);
 if (true) break;

case 4:
this.state = 7;
// An empty key after _getcall, or empty information, writes nothing, but the connection is still
// closed at the end.
if (!_extcall.equals("") && !_information.equals("")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The key is stored upper-cased. _updatenamen then rebuilds the starter map and closes the
// connection before state 11 closes it again.
_sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.toUpperCase(),_extcall.toUpperCase(),_information}));
_updatenamen(_was);
 if (true) break;

case 7:
this.state = 10;
;
 if (true) break;

case 9:
//catch
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("518546701","Save Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 11;
return;
case 11:
this.state = -1;
;
parent._sql_n.Close();
if (true) break;

            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}

/**
 * Clears the starter's current map object before replacing it, so any other holder of that old
 * object sees it empty. For an unknown kind nothing happens.
 */
public static String  _updatenamen(String _was) throws Exception{
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: 
_starter._callqsl.Clear();
_starter._callqsl = _readmapnamen("QSL");
 break;
case 1: 
_starter._callloc.Clear();
_starter._callloc = _readmapnamen("Locator");
 break;
case 2: 
_starter._callname.Clear();
_starter._callname = _readmapnamen("Name");
 break;
}
;
return "";
}
}
