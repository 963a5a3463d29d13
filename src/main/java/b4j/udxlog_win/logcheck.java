/*
 * Scans one or more SQLite log databases for questionable entries and walks the user through them
 * on the log view page. LogCheck_start asks whether to check the current log file or to pick
 * files, and fills a map of [path, file] pairs. It then starts runLogCheck, which sets
 * _mypfad/_myfile, runs CheckLog for the files in turn, waits each time for CheckLog_Fin and files
 * the path into _l_0, _l_err or _l_suc by the returned code. CheckLog opens the file in the shared
 * _sql_check and collects duplicate groups, rows with an empty Call, Band or Mode, rows needing a
 * deeper check, and rows that become equal once their references are split into a scratch LogCheck
 * table; for each one it sets the shared filter in starter and waits for the log view and the
 * user. Each routine is a resumable state machine: resume runs cases until a Sleep or Wait For
 * returns, and a later resume continues at the stored state.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

public class logcheck {
	/**
	 * Single shared instance; every other member of the class is static, so this object carries no
	 * state of its own.
	 */
	public static logcheck mostCurrent = new logcheck();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.logcheck", null);
    static {
        // Loads this class's subs into ba so they can be reached by name, as the CallSubDelayed2
        // calls to CheckLog_Fin and RunLogCheck_fin are. The SHELL and CREATE events are raised
        // only when ba's class name ends with ShellBA.
        ba.loadHtSubs(logcheck.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.logcheck", ba);
        }
    }
    /**
     * Target module passed to CallSubDelayed2 when CheckLog_Fin is queued.
     */
    public static Class<?> getObject() {
		return logcheck.class;
	}
public static Common __c = null;
public static JFX _fx = null;
public static B4XViewWrapper.XUI _xui = null;
/**
 * One connection shared by all routines. CheckLog opens it on the current file and closes it at
 * its end, and LogCheck_start closes it before a run starts, so only one file is open at a time.
 */
public static SQL _sql_check = null;
/**
 * _mypfad and _myfile name the file CheckLog works on; runLogCheck sets them before each call, and
 * CheckLog also hands them to the log view page.
 */
public static String _mypfad = "";
public static String _myfile = "";
/**
 * _l_0, _l_err and _l_suc collect "path; file" strings for files with nothing found, files that
 * ended with an error, and files that were checked successfully; LogCheck_start empties them
 * before a run and turns them into the summary.
 */
public static List _l_0 = null;
public static List _l_err = null;
public static List _l_suc = null;
/**
 * True while a run is active; runLogCheck skips any file whose turn comes while it is false, and
 * LogCheck_start clears it once the summary has been shown.
 */
public static boolean _varchecklogrun = false;
/**
 * Index of the row CheckLog is currently showing in one of its lists; runLogCheck resets it to 0
 * after each file.
 */
public static int _poslogcheck = 0;
/**
 * Map of [path, file] arrays for the current run, read by position through GetValueAt.
 */
public static Map _listelogcheck = null;
/**
 * Position in _listelogcheck of the file being checked; runLogCheck starts its loop here and
 * updates it on each pass.
 */
public static int _poslogcheckfile = 0;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public static b4j.udxlog_win.comaputilities _comaputilities = null;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
public static b4j.udxlog_win.gpx_service _gpx_service = null;
public static b4j.udxlog_win.karte _karte = null;
public static b4j.udxlog_win.loc_service _loc_service = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
/**
 * Starts CheckLog for the file in _mypfad/_myfile. resume runs the state machine at once until its
 * first Sleep or Wait For, so the wrapper comes back while the check is still running. The outcome
 * is not carried by the wrapper; it arrives later as a queued CheckLog_Fin with code 0, 1, 3 or 4.
 */
public static Common.ResumableSubWrapper  _checklog() throws Exception{
ResumableSub_CheckLog rsub = new ResumableSub_CheckLog(null);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Holds all locals of CheckLog as fields, because resume returns at every Sleep or Wait For and
 * must find them again on the next call.
 */
public static class ResumableSub_CheckLog extends BA.ResumableSub {
/**
 * parent is passed in as null. The logcheck fields read through it are static, so Java resolves
 * those accesses through the class and the null reference is never dereferenced for them.
 */
public ResumableSub_CheckLog(b4j.udxlog_win.logcheck parent) {
this.parent = parent;
}
b4j.udxlog_win.logcheck parent;
/**
 * Lists of String arrays returned by the DBUtils memory-table queries, one array per row with the
 * columns in SELECT order.
 */
anywheresoftware.b4a.objects.collections.List _listedups = null;
anywheresoftware.b4a.objects.collections.List _listefehlt = null;
anywheresoftware.b4a.objects.collections.List _listetief = null;
anywheresoftware.b4a.objects.collections.List _listegt = null;
anywheresoftware.b4a.objects.collections.List _listetmp = null;
/**
 * Set when opening the database, the duplicate query or one of the row loops throws. It suppresses
 * the later queries and loops, and at states 97 and 216 it turns into CheckLog_Fin 1. The Fehlt
 * and Tiefenprüfung blocks reset it to False before they start, but only when their lists are
 * non-empty.
 */
boolean _varerr = false;
boolean _tiefepruefung = false;
anywheresoftware.b4a.objects.collections.List _listevon = null;
int _a = 0;
String[] _str = null;
anywheresoftware.b4a.objects.collections.Map _vonmap = null;
anywheresoftware.b4a.objects.collections.Map _zummap = null;
String _vongma = "";
String _zumgma = "";
int _d = 0;
String[] _varstr = null;
boolean _tbl_res = false;
boolean _success = false;
String _vberg = "";
String _zberg = "";
int _z = 0;
/**
 * Each stepN/limitN pair keeps one For loop's step and inclusive upper bound across suspensions,
 * as the loop variables _a, _d and _z do.
 */
int step55;
int limit55;
int step98;
int limit98;
int step134;
int limit134;
int step138;
int limit138;
int step174;
int limit174;
int step178;
int limit178;
int step210;
int limit210;
int step215;
int limit215;
int step221;
int limit221;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs the case for the current state. A case either sets the next state and breaks
    // out of the switch to loop again, or sets a resume state and returns after a Sleep or Wait
    // For; BA later calls resume again with the event's values in result.
    while (true) {
        try {
        switch (state) {
            case -1:
// Ends the resumable sub; reached from state 225 and, once the file has been closed, from state
// 254.
Common.ReturnFromResumableSub(this,null);
return;

            case 0:
this.state = 1;
Common.LogImpl("5114819073","CheckLog: "+parent._mypfad+"; "+parent._myfile,0);
_listedups = new anywheresoftware.b4a.objects.collections.List();
_listefehlt = new anywheresoftware.b4a.objects.collections.List();
_listetief = new anywheresoftware.b4a.objects.collections.List();
_listegt = new anywheresoftware.b4a.objects.collections.List();
_listetmp = new anywheresoftware.b4a.objects.collections.List();
_varerr = Common.False;
this.state = 6;
// While catchState is non-zero, an exception thrown in any case sends control to that state rather
// than out of resume; here a failed open leads to state 5.
this.catchState = 5;
Common.LogImpl("5114819085","Init...",0);
// The false argument tells SQLite not to create a missing file, so a wrong path or name fails here
// and is handled in state 5.
parent._sql_check.InitializeSQLite(parent._mypfad,parent._myfile,Common.False);
Common.LogImpl("5114819087","...erfolgt",0);
if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
Common.LogImpl("5114819089",BA.ObjectToString(Common.LastException(ba)),0);
_varerr = Common.True;
if (true) break;
;

case 6:
this.state = 7;
this.catchState = 0;
;
// The lists are initialized even when the open failed, so the size checks at state 61 still work.
// With _varerr set, all three counts are 0, state 64 jumps to 215, and the run ends with
// CheckLog_Fin 1.
_listefehlt.Initialize();
_listedups.Initialize();
_listetief.Initialize();
_listegt.Initialize();
_listetmp.Initialize();

case 7:
this.state = 61;
// A file that could not be opened skips every query and goes straight to the counts at state 61.
if (_varerr==Common.False) {
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
;

case 10:
//try
this.state = 15;
// Case 10 has no break and falls through into case 12, so the query runs in the same pass; every
// try state below joins its body in the same way.
this.catchState = 14;
;

case 12:
this.state = 15;
this.catchState = 14;
Common.LogImpl("5114819101","Fülle Liste Dups",0);
// Finds entries that share Datum, Call, Band, Mode and both references. SQLite fills the ungrouped
// columns such as Zeit and Kommentar from one row of each group, so every list entry stands for
// one duplicate group. Array positions: 0 Datum, 1 Zeit, 2 Call, 5 Band, 6 Mode, 7 vomBerg, 8
// zumBerg.
_listedups.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log GROUP BY Datum, Call, Band, Mode, vomBerg, zumBerg HAVING COUNT(*) > 1",(String[]) (Common.Null),(int) (0)));
if (true) break;

case 14:
this.state = 15;
this.catchState = 0;
Common.LogImpl("5114819104",BA.ObjectToString(Common.LastException(ba)),0);
_varerr = Common.True;
if (true) break;
;

case 15:
//try
this.state = 20;
this.catchState = 0;
this.catchState = 19;
;

case 17:
this.state = 20;
this.catchState = 19;
Common.LogImpl("5114819109","Fülle Liste Fehlt",0);
// Only exact empty strings match; a NULL in Mode, Band or Call does not equal '' in SQL, so such
// rows are not listed.
_listefehlt.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Mode='' OR Band ='' OR Call =''",(String[]) (Common.Null),(int) (0)));
if (true) break;

case 19:
this.state = 20;
this.catchState = 0;
// A failure here, or in either of the next two queries, is only logged. _varerr stays as it was,
// and checking goes on with whatever lists were filled.
Common.LogImpl("5114819112",BA.ObjectToString(Common.LastException(ba)),0);
;
;

case 20:
//try
this.state = 25;
this.catchState = 0;
this.catchState = 24;
;

case 22:
this.state = 25;
this.catchState = 24;
Common.LogImpl("5114819116","Fülle Liste Tiefenprüfung ",0);
// LOWER on both sides makes the comparison case-insensitive. Rows whose two columns are both empty
// strings also satisfy this equality.
_listetief.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar  FROM Log WHERE LOWER(vomBerg) = LOWER(zumBerg)",(String[]) (Common.Null),(int) (0)));
if (true) break;

case 24:
this.state = 25;
this.catchState = 0;
Common.LogImpl("5114819119",BA.ObjectToString(Common.LastException(ba)),0);
;
;

case 25:
//try
this.state = 30;
this.catchState = 0;
this.catchState = 29;
;

case 27:
this.state = 30;
this.catchState = 29;
Common.LogImpl("5114819123","Ergänze Liste Tiefenprüfung ",0);
// Catches calls that end or begin with a slash, for example "X/" or "/X". Unlike the previous
// query, its result is not assigned; _listetief is passed in as the target list.
parent._dbutils._executememorytable_add(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Call LIKE '%/' OR Call LIKE '/%'",(String[]) (Common.Null),(int) (0),_listetief);
if (true) break;

case 29:
this.state = 30;
this.catchState = 0;
Common.LogImpl("5114819129",BA.ObjectToString(Common.LastException(ba)),0);
;
;

case 30:
this.state = 31;
this.catchState = 0;
_tiefepruefung = Common.True;

case 31:
this.state = 60;
if (_tiefepruefung) {
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
;

case 34:
//try
this.state = 59;
this.catchState = 58;
;

case 36:
this.state = 37;
this.catchState = 58;
_listevon = new anywheresoftware.b4a.objects.collections.List();
// Positions in each array: 0 and 1 hold the trimmed from and to references, 2 ID, 3 Datum, 4 Call,
// 5 Band, 6 Mode. Only rows that have at least one reference are read.
_listevon.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"SELECT trim(vomBerg), trim(zumBerg), ID, Datum, Call, Band, Mode FROM Log WHERE vomBerg <>'' or zumBerg <>''",(String[]) (Common.Null),(int) (0)));
parent._sql_check.ExecNonQuery("DROP TABLE IF EXISTS [LogCheck]");
// The old LogCheck table has just been dropped; this 100 ms Sleep returns, resume continues at
// state 226, and only there is the table created again.
Common.Sleep(ba,this,100);
this.state = 226;
return;
case 226:
this.state = 37;
;
// One V_ column per programme for the from side and one Z_ column for the to side, filled from the
// maps built per row below; ID is passed as the key column.
parent._dbutils._createtable(parent._sql_check,"LogCheck",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("ID"),(Object)(parent._dbutils._db_integer),(Object)("Datum"),(Object)(parent._dbutils._db_text),(Object)("Call"),(Object)(parent._dbutils._db_text),(Object)("Band"),(Object)(parent._dbutils._db_text),(Object)("Mode"),(Object)(parent._dbutils._db_text),(Object)("V_IOTA"),(Object)(parent._dbutils._db_text),(Object)("V_WCA"),(Object)(parent._dbutils._db_text),(Object)("V_WLOTA"),(Object)(parent._dbutils._db_text),(Object)("V_ILLW"),(Object)(parent._dbutils._db_text),(Object)("V_WWFF"),(Object)(parent._dbutils._db_text),(Object)("V_COTA"),(Object)(parent._dbutils._db_text),(Object)("V_ARLHS"),(Object)(parent._dbutils._db_text),(Object)("V_STPW"),(Object)(parent._dbutils._db_text),(Object)("V_GMA"),(Object)(parent._dbutils._db_text),(Object)("Z_IOTA"),(Object)(parent._dbutils._db_text),(Object)("Z_WCA"),(Object)(parent._dbutils._db_text),(Object)("Z_WLOTA"),(Object)(parent._dbutils._db_text),(Object)("Z_ILLW"),(Object)(parent._dbutils._db_text),(Object)("Z_WWFF"),(Object)(parent._dbutils._db_text),(Object)("Z_COTA"),(Object)(parent._dbutils._db_text),(Object)("Z_ARLHS"),(Object)(parent._dbutils._db_text),(Object)("Z_STPW"),(Object)(parent._dbutils._db_text),(Object)("Z_GMA"),(Object)(parent._dbutils._db_text)}),"ID");
if (true) break;

case 37:
//for
this.state = 56;
step55 = 1;
// The limit is inclusive. For 3 rows it is 2, and _a runs 0, 1, 2; for an empty list it is -1, so
// the test at state 227 goes straight to 56.
limit55 = (int) (_listevon.getSize()-1);
_a = (int) (0) ;
this.state = 227;
if (true) break;

case 227:
this.state = 56;
// Same test shape for every loop in this sub: step 1 continues while the index is at most the
// limit. A false test jumps to the state after the loop.
if ((step55 > 0 && _a <= limit55) || (step55 < 0 && _a >= limit55)) this.state = 39;
if (true) break;

case 228:
this.state = 227;
_a = ((int)(0 + _a + step55 )) ;
if (true) break;

case 229:
this.state = 92;
if ((step98 > 0 && _d <= limit98) || (step98 < 0 && _d >= limit98)) this.state = 77;
if (true) break;

case 230:
this.state = 229;
_d = ((int)(0 + _d + step98 )) ;
if (true) break;

case 231:
this.state = 81;
// result[0] is the boolean from the complete event of _generate_tbl; state 81 uses it to decide
// between waiting for the user and ending with CheckLog_Fin 1.
_tbl_res = (boolean) result[0];
;
// Counterpart of the _progdiagalt call that LogCheck_start makes before the run.
parent._servicemodul._progdiagalt_off();
if (true) break;

case 232:
this.state = 84;
_success = (boolean) result[0];
Common.LogImpl("5114819245","Dups Sucess: "+BA.ObjectToString(_success),0);
;
if (true) break;

case 233:
this.state = 136;
if ((step134 > 0 && _a <= limit134) || (step134 < 0 && _a >= limit134)) this.state = 107;
if (true) break;

case 234:
this.state = 233;
_a = ((int)(0 + _a + step134 )) ;
if (true) break;

case 235:
this.state = 131;
if ((step138 > 0 && _d <= limit138) || (step138 < 0 && _d >= limit138)) this.state = 116;
if (true) break;

case 236:
this.state = 235;
_d = ((int)(0 + _d + step138 )) ;
if (true) break;

case 237:
this.state = 120;
_tbl_res = (boolean) result[0];
parent._servicemodul._progdiagalt_off();
if (true) break;

case 238:
this.state = 123;
_success = (boolean) result[0];
Common.LogImpl("5114819297","Fehlt Sucess: "+BA.ObjectToString(_success),0);
;
if (true) break;

case 239:
this.state = 172;
if ((step174 > 0 && _a <= limit174) || (step174 < 0 && _a >= limit174)) this.state = 143;
if (true) break;

case 240:
this.state = 239;
_a = ((int)(0 + _a + step174 )) ;
if (true) break;

case 241:
this.state = 167;
if ((step178 > 0 && _d <= limit178) || (step178 < 0 && _d >= limit178)) this.state = 152;
if (true) break;

case 242:
this.state = 241;
_d = ((int)(0 + _d + step178 )) ;
if (true) break;

case 243:
this.state = 156;
_tbl_res = (boolean) result[0];
parent._servicemodul._progdiagalt_off();
if (true) break;

case 244:
this.state = 159;
_success = (boolean) result[0];
Common.LogImpl("5114819345","Fehlt Sucess: "+BA.ObjectToString(_success),0);
;
if (true) break;

case 245:
this.state = 211;
if ((step210 > 0 && _d <= limit210) || (step210 < 0 && _d >= limit210)) this.state = 181;
if (true) break;

case 246:
this.state = 245;
_d = ((int)(0 + _d + step210 )) ;
if (true) break;

case 247:
this.state = 189;
if ((step215 > 0 && _z <= limit215) || (step215 < 0 && _z >= limit215)) this.state = 184;
if (true) break;

case 248:
this.state = 247;
_z = ((int)(0 + _z + step215 )) ;
if (true) break;

case 249:
this.state = 196;
if ((step221 > 0 && _z <= limit221) || (step221 < 0 && _z >= limit221)) this.state = 191;
if (true) break;

case 250:
this.state = 249;
_z = ((int)(0 + _z + step221 )) ;
if (true) break;

case 251:
this.state = 200;
_tbl_res = (boolean) result[0];
parent._servicemodul._progdiagalt_off();
if (true) break;

case 252:
this.state = 203;
_success = (boolean) result[0];
Common.LogImpl("5114819397","Dups Sucess: "+BA.ObjectToString(_success),0);
;
if (true) break;

case 253:
this.state = 220;
parent._sql_check.Close();
if (true) break;

// the end after CheckLog_Fin 1 or 3: the file is closed before the next file opens it, no further Fin
case 254:
this.state = -1;
this.catchState = 0;
parent._sql_check.Close();
if (true) break;

case 39:
this.state = 40;
// _str[0] and _str[1] are the trimmed from and to reference strings. _ext_ref_map turns each into
// a map keyed by programme name.
_str = (String[]) (_listevon.Get(_a));
_vonmap = new anywheresoftware.b4a.objects.collections.Map();
_vonmap = parent._servicemodul._ext_ref_map(_str[(int) (0)]);
_zummap = new anywheresoftware.b4a.objects.collections.Map();
_zummap = parent._servicemodul._ext_ref_map(_str[(int) (1)]);
;
if (true) break;

case 40:
this.state = 55;
// A row is written to LogCheck only when at least one side yields a programme key; others leave no
// trace in the table.
if (_vonmap.getSize()>0 || _zummap.getSize()>0) {
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
_vongma = "";
;
if (true) break;

case 43:
// a SOTA reference takes precedence over GMA
this.state = 48;
if (_vonmap.ContainsKey((Object)("SOTA"))) {
this.state = 45;
}
else {
this.state = 47;
}if (true) break;

case 45:
this.state = 48;
_vongma = BA.ObjectToString(_vonmap.Get((Object)("SOTA")));
;
if (true) break;

case 47:
this.state = 48;
// With neither SOTA nor GMA present, V_GMA gets "", like every other missing programme column.
_vongma = BA.ObjectToString(_vonmap.GetDefault((Object)("GMA"),(Object)("")));
if (true) break;

case 48:
this.state = 49;
_zumgma = "";
;
if (true) break;

case 49:
this.state = 54;
if (_zummap.ContainsKey((Object)("SOTA"))) {
this.state = 51;
}
else {
this.state = 53;
}if (true) break;

case 51:
this.state = 54;
_zumgma = BA.ObjectToString(_zummap.Get((Object)("SOTA")));
if (true) break;

case 53:
this.state = 54;
_zumgma = BA.ObjectToString(_zummap.GetDefault((Object)("GMA"),(Object)("")));
if (true) break;

case 54:
this.state = 55;
// Parameters in column order: ID, Datum, Call, Band and Mode from _str[2..6], then the eight
// from-side programmes, the SOTA-or-GMA value, and the same nine for the to side. Missing keys
// bind "".
parent._sql_check.ExecNonQuery2("Insert INTO LogCheck (ID, Datum, Call, Band, Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA)\n"+"\tVALUES (?,?,?,?,?"+"\n\t\t\t\t\t\t,?,?,?,?"+"\n\t\t\t\t\t\t,?,?,?,?,?"+"\n\t\t\t\t\t\t,?,?,?,?"+"\n\t\t\t\t\t\t,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (2)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (3)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (4)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (5)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (6)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("IOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WCA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WLOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("ILLW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WWFF"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("COTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("ARLHS"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("STPW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vongma)),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("IOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WCA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WLOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("ILLW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WWFF"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("COTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("ARLHS"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("STPW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zumgma))}));
if (true) break;

case 55:
this.state = 228;
;
if (true) break;

case 56:
this.state = 59;
;
if (true) break;

case 58:
this.state = 59;
this.catchState = 0;
Common.LogImpl("5114819179",BA.ObjectToString(Common.LastException(ba)),0);
;
if (true) break;

case 59:
// entries that are equal once the references are split per programme
this.state = 60;
this.catchState = 0;
;
// Groups rows whose date, call, band, mode and every split reference agree, which catches
// duplicates written with the references in a different order or spacing. Array positions: 0
// Datum, 1 Call, 2 Band, 3 Mode, 4–12 the V_ columns, 13–21 the Z_ columns.
if (_varerr==Common.False) _listegt.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Call, Band, Mode, V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA FROM LogCheck GROUP BY  Datum,Call,Band,Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA HAVING COUNT(*) > 1",(String[]) (Common.Null),(int) (0)));
if (true) break;

case 60:
this.state = 61;
Common.LogImpl("5114819186","+-+-++-+-+-++-+-+-+-+",0);
if (true) break;

case 61:
this.state = 62;
// These counts are also logged when the file failed to open, in which case all three are 0.
Common.LogImpl("5114819202","Anzahl Dups: "+BA.NumberToString(_listedups.getSize()),0);
Common.LogImpl("5114819203","Anzahl Fehlt Liste: "+BA.NumberToString(_listefehlt.getSize()),0);
Common.LogImpl("5114819204","Anzahl Tiefenprüfung: "+BA.NumberToString(_listetief.getSize()),0);
if (true) break;

case 62:
//if
this.state = 65;
// Only the three query lists decide whether the log view opens; _listegt on its own does not.
if (_listedups.getSize()+_listefehlt.getSize()+_listetief.getSize()==0) {
this.state = 64;
}if (true) break;

case 64:
// nothing found: no log view, the end (state 215) closes the file and sends CheckLog_Fin once
this.state = 215;
if (true) break;

case 65:
this.state = 66;
// Opens the log view once per file and points it at this file, in duplicate mode with its filter
// switch on, before any rows are shown.
parent._b4xpages._showpage("Logview Page");
parent._main._page_logview._settodups();
parent._main._page_logview._alterlogfile = Common.True;
parent._main._page_logview._alterphat = parent._mypfad;
parent._main._page_logview._alterfile = parent._myfile;
parent._main._page_logview._switch_filter._setvalue(Common.True);
if (true) break;

case 66:
//if
this.state = 101;
if (_listedups.getSize()>0) {
this.state = 68;
}if (true) break;

case 68:
this.state = 69;
;
if (true) break;

case 69:
//if
this.state = 96;
// An earlier failure skips the duplicate loop; state 97 then ends the run with CheckLog_Fin 1.
if (_varerr==Common.False) {
this.state = 71;
}if (true) break;

case 71:
this.state = 72;
;
if (true) break;

case 72:
//try
this.state = 95;
this.catchState = 94;
;

case 74:
this.state = 75;
this.catchState = 94;
;

case 75:
//for
this.state = 92;
step98 = 1;
limit98 = (int) (_listedups.getSize()-1);
_d = (int) (0) ;
this.state = 229;
if (true) break;

case 77:
this.state = 78;
// Publishes the current row index in the module field; it is reset to 0 by runLogCheck once the
// file is done.
parent._poslogcheck = _d;
Common.LogImpl("5114819231","Runde a: "+BA.NumberToString(_d),0);
_varstr = (String[]) (_listedups.Get(_d));
// Builds the WHERE condition that the log view and _count_cl read from starter. For a row with
// Datum D, Call X/P, vomBerg A and zumBerg "", it gives Datum = 'D' AND Call LIKE 'X/P' AND
// vomBerg  LIKE 'A' AND ZumBerg LIKE ''. In SQLite, LIKE matches ASCII letters regardless of case.
parent._starter._varfilter = "Datum = '"+_sqltext((Object)(_varstr[(int) (0)]))+"' AND Call LIKE '"+_sqltext((Object)(_varstr[(int) (2)]))+"' AND vomBerg  LIKE '"+_sqltext((Object)(_varstr[(int) (7)]))+"' AND ZumBerg LIKE '"+_sqltext((Object)(_varstr[(int) (8)]))+"'";
parent._main._page_logview._varsort = "Datum, Zeit";
;
if (true) break;

case 78:
this.state = 91;
// A row opens the table only when the filter finds at least one entry. A count of 0, including the
// 0 _count_cl returns on a query error, moves on to the next index.
if (_count_cl()>0) {
this.state = 80;
}if (true) break;

case 80:
this.state = 81;
this.state = 231;
// _generate_tbl returns a resumable sub; Wait For complete suspends CheckLog until it finishes,
// and resume continues at state 231 with its boolean.
Common.WaitFor("complete", ba, this, (java.lang.Object)(parent._main._page_logview._generate_tbl()));
return;

case 81:
//if
this.state = 90;
if (_tbl_res) {
this.state = 83;
}else {
this.state = 89;
}if (true) break;

case 83:
this.state = 84;
Common.LogImpl("5114819242","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
// dups_weiter is raised outside this module. False sends CheckLog_Fin 3 and a failed table build
// (state 89) CheckLog_Fin 1; both end the run at state 254.
Common.WaitFor("dups_weiter", ba, this, null);
this.state = 232;
return;

case 84:
//if
this.state = 87;
if (_success==Common.False) {
this.state = 86;
}if (true) break;

case 86:
this.state = 87;
// CallSubDelayed2 queues CheckLog_Fin(3) instead of calling it. State 254 then closes the database
// and ends this sub before runLogCheck's Wait For checklog_fin receives the code.
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(3));
this.state = 254;
if (true) break;

case 87:
this.state = 90;
;
if (true) break;

case 89:
this.state = 254;
// A table that could not be generated ends the whole file with code 1; the remaining rows are not
// shown.
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
if (true) break;

case 90:
this.state = 91;
;
if (true) break;

case 91:
this.state = 230;
;
if (true) break;

case 92:
this.state = 95;
;
if (true) break;

case 94:
this.state = 95;
this.catchState = 0;
Common.LogImpl("5114819257",BA.ObjectToString(Common.LastException(ba)),0);
// Any exception inside the duplicate loop abandons the remaining rows and ends the file with
// CheckLog_Fin 1 at state 99.
_varerr = Common.True;
if (true) break;

case 95:
this.state = 96;
this.catchState = 0;
;
if (true) break;

case 96:
this.state = 97;
Common.LogImpl("5114819261","Ende Dups, Error aufgetreten?: "+BA.ObjectToString(_varerr),0);
if (true) break;

case 97:
this.state = 100;
if (_varerr) {
this.state = 99;
}if (true) break;

case 99:
this.state = 254;
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
if (true) break;

case 100:
this.state = 101;
;
if (true) break;

case 101:
this.state = 102;
Common.LogImpl("5114819269","Fehlt...",0);
if (true) break;

case 102:
//if
this.state = 137;
if (_listefehlt.getSize()>0) {
this.state = 104;
}if (true) break;

case 104:
this.state = 105;
Common.LogImpl("5114819271","...ja 1",0);
// Clears any error left over from the earlier steps, so the Fehlt rows are shown unless this block
// fails itself.
_varerr = Common.False;
if (true) break;

case 105:
//for
this.state = 136;
step134 = 1;
// With step 1 and limit 0, this outer For runs exactly once, for _a = 0; the pass over all rows is
// the inner loop on _d.
limit134 = (int) (0);
_a = (int) (0) ;
this.state = 233;
if (true) break;

case 107:
this.state = 108;
// Logs the first Fehlt entry; the list is known to be non-empty here.
Common.LogImpl("5114819274",BA.ObjectToString(_listefehlt.Get(_a)),0);
if (true) break;

case 108:
//if
this.state = 135;
if (_varerr==Common.False) {
this.state = 110;
}if (true) break;

case 110:
this.state = 111;
;
if (true) break;

case 111:
//try
this.state = 134;
this.catchState = 133;
;

case 113:
this.state = 114;
this.catchState = 133;
;

case 114:
//for
this.state = 131;
step138 = 1;
limit138 = (int) (_listefehlt.getSize()-1);
_d = (int) (0) ;
this.state = 235;
if (true) break;

case 116:
this.state = 117;
parent._poslogcheck = _d;
Common.LogImpl("5114819280","Runde b: "+BA.NumberToString(_d),0);
_varstr = (String[]) (_listefehlt.Get(_d));
// Unlike the duplicate filter, this one also pins Zeit from position 1, so it aims at the single
// listed entry rather than a whole group.
parent._starter._varfilter = "Datum = '"+_sqltext((Object)(_varstr[(int) (0)]))+"' AND Zeit = '"+_sqltext((Object)(_varstr[(int) (1)]))+"' AND Call LIKE '"+_sqltext((Object)(_varstr[(int) (2)]))+"' AND vomBerg  LIKE '"+_sqltext((Object)(_varstr[(int) (7)]))+"' AND ZumBerg LIKE '"+_sqltext((Object)(_varstr[(int) (8)]))+"'";
parent._main._page_logview._varsort = "Datum, Zeit";
Common.LogImpl("5114819286","aa",0);
if (true) break;

case 117:
this.state = 130;
if (_count_cl()>0) {
this.state = 119;
}if (true) break;

case 119:
this.state = 120;
Common.LogImpl("5114819288","bb",0);
this.state = 237;
Common.WaitFor("complete", ba, this, (java.lang.Object)(parent._main._page_logview._generate_tbl()));
return;

case 120:
//if
this.state = 129;
if (_tbl_res) {
this.state = 122;
}else {
this.state = 128;
}if (true) break;

case 122:
this.state = 123;
Common.LogImpl("5114819294","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
Common.WaitFor("dups_weiter", ba, this, null);
this.state = 238;
return;

case 123:
//if
this.state = 126;
if (_success==Common.False) {
this.state = 125;
}if (true) break;

case 125:
this.state = 126;
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(3));
this.state = 254;
if (true) break;

case 126:
this.state = 129;
;
if (true) break;

case 128:
this.state = 254;
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
if (true) break;

case 129:
this.state = 130;
;
if (true) break;

case 130:
this.state = 236;
;
if (true) break;

case 131:
this.state = 134;
;
if (true) break;

case 133:
this.state = 134;
this.catchState = 0;
Common.LogImpl("5114819309",BA.ObjectToString(Common.LastException(ba)),0);
_varerr = Common.True;
if (true) break;

case 134:
this.state = 135;
this.catchState = 0;
;
if (true) break;

case 135:
this.state = 234;
;
if (true) break;

case 136:
this.state = 137;
Common.LogImpl("5114819314","Fin Fehlt",0);
if (true) break;

case 137:
this.state = 138;
Common.LogImpl("5114819319","Tiefenprüfung...",0);
if (true) break;

case 138:
//if
this.state = 173;
// Same sequence as Fehlt: reset _varerr, a single outer pass, then one inner pass per row with the
// Datum, Zeit, Call and reference filter.
if (_listetief.getSize()>0) {
this.state = 140;
}if (true) break;

case 140:
this.state = 141;
Common.LogImpl("5114819321","...ja 2",0);
_varerr = Common.False;
if (true) break;

case 141:
//for
this.state = 172;
step174 = 1;
limit174 = (int) (0);
_a = (int) (0) ;
this.state = 239;
if (true) break;

case 143:
this.state = 144;
Common.LogImpl("5114819324",BA.ObjectToString(_listetief.Get(_a)),0);
if (true) break;

case 144:
//if
this.state = 171;
if (_varerr==Common.False) {
this.state = 146;
}if (true) break;

case 146:
this.state = 147;
;
if (true) break;

case 147:
//try
this.state = 170;
this.catchState = 169;
;

case 149:
this.state = 150;
this.catchState = 169;
;

case 150:
//for
this.state = 167;
step178 = 1;
limit178 = (int) (_listetief.getSize()-1);
_d = (int) (0) ;
this.state = 241;
if (true) break;

case 152:
this.state = 153;
parent._poslogcheck = _d;
Common.LogImpl("5114819330","Runde c: "+BA.NumberToString(_d),0);
_varstr = (String[]) (_listetief.Get(_d));
parent._starter._varfilter = "Datum = '"+_sqltext((Object)(_varstr[(int) (0)]))+"' AND Zeit = '"+_sqltext((Object)(_varstr[(int) (1)]))+"' AND Call LIKE '"+_sqltext((Object)(_varstr[(int) (2)]))+"' AND vomBerg  LIKE '"+_sqltext((Object)(_varstr[(int) (7)]))+"' AND ZumBerg LIKE '"+_sqltext((Object)(_varstr[(int) (8)]))+"'";
parent._main._page_logview._varsort = "Datum, Zeit";
;
if (true) break;

case 153:
this.state = 166;
if (_count_cl()>0) {
this.state = 155;
}if (true) break;

case 155:
this.state = 156;
this.state = 243;
Common.WaitFor("complete", ba, this, (java.lang.Object)(parent._main._page_logview._generate_tbl()));
return;

case 156:
//if
this.state = 165;
if (_tbl_res) {
this.state = 158;
}else {
this.state = 164;
}if (true) break;

case 158:
this.state = 159;
Common.LogImpl("5114819342","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
Common.WaitFor("dups_weiter", ba, this, null);
this.state = 244;
return;

case 159:
//if
this.state = 162;
if (_success==Common.False) {
this.state = 161;
}if (true) break;

case 161:
this.state = 162;
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(3));
this.state = 254;
if (true) break;

case 162:
this.state = 165;
;
if (true) break;

case 164:
this.state = 254;
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
if (true) break;

case 165:
this.state = 166;
;
if (true) break;

case 166:
this.state = 242;
;
if (true) break;

case 167:
this.state = 170;
;
if (true) break;

case 169:
this.state = 170;
this.catchState = 0;
Common.LogImpl("5114819357",BA.ObjectToString(Common.LastException(ba)),0);
_varerr = Common.True;
if (true) break;

case 170:
this.state = 171;
this.catchState = 0;
;
if (true) break;

case 171:
this.state = 240;
;
if (true) break;

case 172:
this.state = 173;
Common.LogImpl("5114819362","Fin Tiefenprüfung",0);
if (true) break;

case 173:
//if
this.state = 215;
// Needs both no error so far and at least one group from the LogCheck table; without them the run
// goes to the end at state 215.
if (_varerr==Common.False && _listegt.getSize()>0) {
this.state = 175;
}if (true) break;

case 175:
this.state = 176;
;
if (true) break;

case 176:
//try
this.state = 214;
this.catchState = 213;
;

case 178:
this.state = 179;
this.catchState = 213;
;

case 179:
//for
this.state = 211;
step210 = 1;
limit210 = (int) (_listegt.getSize()-1);
_d = (int) (0) ;
this.state = 245;
if (true) break;

case 181:
this.state = 182;
parent._poslogcheck = _d;
Common.LogImpl("5114819371","Runde a: "+BA.NumberToString(_d),0);
_varstr = (String[]) (_listegt.Get(_d));
_vberg = "";
_zberg = "";
;
if (true) break;

case 182:
// first non-empty "from" reference (V_ columns 4..12)
this.state = 189;
step215 = 1;
// Example: if V_IOTA is empty and V_WCA is set, _z = 4 is skipped and _vberg takes column 5. If
// all nine are empty, _vberg stays "" and the filter below matches any non-NULL vomBerg.
limit215 = (int) (12);
_z = (int) (4) ;
this.state = 247;
if (true) break;

case 184:
this.state = 185;
;
if (true) break;

case 185:
//if
this.state = 188;
if (_varstr[_z].equals("")==Common.False) {
this.state = 187;
}if (true) break;

case 187:
this.state = 188;
_vberg = _varstr[_z];
;
// Setting the state to 189 directly leaves the loop at the first hit, skipping the increment at
// state 248.
this.state = 189;
if (true) break;

case 188:
this.state = 248;
if (true) break;

case 189:
// first non-empty "to" reference (Z_ columns 13..21)
this.state = 196;
step221 = 1;
limit221 = (int) (21);
_z = (int) (13) ;
this.state = 249;
if (true) break;

case 191:
this.state = 192;
;
if (true) break;

case 192:
//if
this.state = 195;
if (_varstr[_z].equals("")==Common.False) {
this.state = 194;
}if (true) break;

case 194:
this.state = 195;
_zberg = _varstr[_z];
;
this.state = 196;
if (true) break;

case 195:
this.state = 250;
if (true) break;

case 196:
this.state = 197;
// Only Datum and Call are pinned; the references are matched as substrings with %...%, because the
// log stores them combined while the group holds one split value per side.
parent._starter._varfilter = "Datum = '"+_sqltext((Object)(_varstr[(int) (0)]))+"' AND Call LIKE '"+_sqltext((Object)(_varstr[(int) (1)]))+"' AND vomBerg  LIKE '%"+_sqltext((Object)(_vberg))+"%' AND zumBerg LIKE '%"+_sqltext((Object)(_zberg))+"%'";
parent._main._page_logview._varsort = "Datum, Zeit";
;
if (true) break;

case 197:
this.state = 210;
if (_count_cl()>0) {
this.state = 199;
}if (true) break;

case 199:
this.state = 200;
this.state = 251;
Common.WaitFor("complete", ba, this, (java.lang.Object)(parent._main._page_logview._generate_tbl()));
return;

case 200:
//if
this.state = 209;
if (_tbl_res) {
this.state = 202;
}else {
this.state = 208;
}if (true) break;

case 202:
this.state = 203;
Common.LogImpl("5114819394","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
Common.WaitFor("dups_weiter", ba, this, null);
this.state = 252;
return;

case 203:
//if
this.state = 206;
if (_success==Common.False) {
this.state = 205;
}if (true) break;

case 205:
this.state = 206;
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(3));
this.state = 254;
if (true) break;

case 206:
this.state = 209;
;
if (true) break;

case 208:
this.state = 254;
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
if (true) break;

case 209:
this.state = 210;
;
if (true) break;

case 210:
this.state = 246;
;
if (true) break;

case 211:
this.state = 214;
;
if (true) break;

case 213:
this.state = 214;
this.catchState = 0;
Common.LogImpl("5114819409",BA.ObjectToString(Common.LastException(ba)),0);
_varerr = Common.True;
if (true) break;

case 214:
this.state = 215;
this.catchState = 0;
;
if (true) break;

case 215:
this.state = 216;
// Reached by the empty-file path from state 64 and after the last block.
Common.LogImpl("5114819413","Ende Dups, Error aufgetreten?: "+BA.ObjectToString(_varerr),0);
if (true) break;

case 216:
this.state = 219;
// An error left from the last block that ran ends the file with code 1 and closes it at state 254.
if (_varerr) {
this.state = 218;
}if (true) break;

case 218:
this.state = 254;
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
if (true) break;

case 219:
this.state = 220;
// After this 100 ms pause, state 253 closes the database before state 220 decides the final code.
Common.Sleep(ba,this,100);
this.state = 253;
return;

case 220:
//if
this.state = 225;
// Code 4 when any of the three lists had rows and the user went through them, 0 when nothing was
// found. A negative answer or a failure has already ended the run with code 3 or 1.
if (_listetief.getSize()+_listedups.getSize()+_listefehlt.getSize()>0) {
this.state = 222;
}else {
this.state = 224;
}if (true) break;

case 222:
this.state = 225;
Common.LogImpl("5114819424","Call CheckLogFin 4",0);
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(4));
if (true) break;

case 224:
this.state = 225;
Common.LogImpl("5114819427","Call CheckLogFin 0",0);
Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(0));
if (true) break;

case 225:
this.state = -1;
;
if (true) break;
}
        }
        catch (Exception e) {
            // With catchState 0, the exception leaves resume; otherwise it is stored for
            // LastException and the loop continues at the catch state.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Has no body; the complete event that CheckLog waits for delivers its boolean through result[0].
 */
public static void  _complete(boolean _success) throws Exception{
}
/**
 * Has no body; CheckLog waits for dups_weiter and reads the user's answer from result[0], where
 * False ends the file with code 3.
 */
public static void  _dups_weiter(boolean _success) throws Exception{
}
// number of log rows matching the current filter, 0 on error
public static int  _count_cl() throws Exception{
int _anzcl = 0;
try {
// The filter text from starter is appended after WHERE as it stands. The single result comes back
// as text, is parsed as a double and truncated to int.
_anzcl = (int) (Double.parseDouble(_sql_check.ExecQuerySingleResult("SELECT COUNT (*) FROM log WHERE "+_starter._varfilter)));
} catch (Exception e) {
ba.setLastException(e);Common.LogImpl("5114884614",BA.ObjectToString(Common.LastException(ba)),0);
};
return _anzcl;
}
// value as the content of a single-quoted SQL string literal
private static String _sqltext(Object _value) {
// Doubles each single quote, so a value O'K becomes O''K and cannot close the literal it is placed
// in.
return Common.SmartStringFormatter("",_value).replace("'","''");
}
/**
 * Runs the whole interactive check: dialog, file choice, the run over all files, and the summary
 * box. Nothing is returned to the caller.
 */
public static void  _logcheck_start() throws Exception{
ResumableSub_LogCheck_start rsub = new ResumableSub_LogCheck_start(null);
rsub.resume(ba, null);
}
/**
 * Holds the locals of LogCheck_start across its three message-box waits and the wait for
 * runLogCheck.
 */
public static class ResumableSub_LogCheck_start extends BA.ResumableSub {
public ResumableSub_LogCheck_start(b4j.udxlog_win.logcheck parent) {
this.parent = parent;
}
b4j.udxlog_win.logcheck parent;
boolean _success = false;
int _result = 0;
anywheresoftware.b4a.objects.collections.Map _listselect = null;
String _vardatei = "";
anywheresoftware.b4a.objects.collections.List _filelist = null;
String _tmppfad = "";
String _tmpdatei = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
int _r = 0;
String[] _tmpdaten = null;
int step23;
int limit23;
int step50;
int limit50;
int step66;
int limit66;
int step82;
int limit82;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
_success = Common.False;
// Message, title, positive text, cancel text, negative text, no icon. The empty cancel text leaves
// two buttons; the answer arrives through Wait For msgbox_result at state 107.
parent._xui.Msgbox2Async(ba,parent._main._loc._localize("txt_LogCheck_F"),parent._main._loc._localize("txt_LogCheck_T"),parent._main._loc._localize("txt_LogCheck_C"),"",parent._main._loc._localize("txt_LogCheck_A"),(javafx.scene.image.Image) (Common.Null));
Common.WaitFor("msgbox_result", ba, this, null);
this.state = 107;
return;
case 107:
this.state = 1;
_result = (int) (result[0]);
// Shows the progress dialog over the main page. Sleep(0) gives the UI one turn before the file
// list is built.
parent._servicemodul._progdiagalt("Lade Daten, suche Fehler",parent._b4xpages._mainpage()._root);
Common.Sleep(ba,this,0);
this.state = 108;
return;
case 108:
this.state = 1;
// Closes any database still open in the shared connection before the first CheckLog opens a file.
parent._sql_check.Close();
_listselect = new anywheresoftware.b4a.objects.collections.Map();
_listselect.Initialize();
;
if (true) break;

case 1:
//select
this.state = 22;
// The XUI positive response checks the current log file named by _gendateiname. Any other answer
// opens a multi-file picker.
switch (_result) {
case B4XViewWrapper.XUI.DialogResponse_Positive: {
this.state = 3;
;
break;
}
default: {
this.state = 11;
break;
}
}
;
if (true) break;

case 3:
this.state = 4;
// Name of the current log file, looked for in the log folder from the setup page.
_vardatei = parent._servicemodul._gendateiname();
if (true) break;

case 4:
//if
this.state = 9;
if (Common.File.Exists(parent._main._setuppage._varlogpfad,_vardatei)) {
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_success = Common.True;
// The single file is stored under key 1; runLogCheck reads entries by position, so the key value
// itself does not matter.
_listselect.Put((Object)(1),(Object)(new String[]{parent._main._setuppage._varlogpfad,_vardatei}));
;
if (true) break;

case 8:
this.state = 9;
_success = Common.False;
if (true) break;

case 9:
this.state = 22;
;
if (true) break;

case 11:
this.state = 12;
_filelist = new anywheresoftware.b4a.objects.collections.List();
// Lets the user pick several files in the log folder; each entry is a full path, split at state
// 17.
_filelist = parent._servicemodul._browse_file_multi(parent._main._setuppage._varlogpfad,"db",parent._main._mainform);
;
if (true) break;

case 12:
//if
this.state = 21;
// An uninitialized list ends in the no-selection message at state 105. An initialized empty one
// counts as success, and runLogCheck then loops zero times.
if (_filelist.IsInitialized()) {
this.state = 14;
}else {
this.state = 20;
}if (true) break;

case 14:
this.state = 15;
_tmppfad = "";
_tmpdatei = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
;
if (true) break;

case 15:
//for
this.state = 18;
step23 = 1;
limit23 = (int) (_filelist.getSize()-1);
_i = (int) (0) ;
this.state = 109;
if (true) break;

case 109:
this.state = 18;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 17;
if (true) break;

case 110:
this.state = 109;
_i = ((int)(0 + _i + step23 )) ;
if (true) break;

case 17:
this.state = 110;
// Splits each full path into folder and file name, the pair runLogCheck later places in _mypfad
// and _myfile.
_tmppfad = Common.File.GetFileParent(BA.ObjectToString(_filelist.Get(_i)));
_tmpdatei = Common.File.GetName(BA.ObjectToString(_filelist.Get(_i)));
Common.LogImpl("5114688037",_tmppfad+"; "+_tmpdatei,0);
_listselect.Put((Object)(_i),(Object)(new String[]{_tmppfad,_tmpdatei}));
if (true) break;

case 18:
this.state = 21;
_success = Common.True;
if (true) break;

case 20:
this.state = 21;
_success = Common.False;
if (true) break;

case 21:
this.state = 22;
;
if (true) break;

case 22:
//if
this.state = 106;
if (_success) {
this.state = 24;
}else {
this.state = 105;
}if (true) break;

case 24:
this.state = 25;
// Marks the run as active and empties the three result lists, so a second run does not repeat the
// first one's entries.
parent._varchecklogrun = Common.True;
parent._l_0.Initialize();
parent._l_err.Initialize();
parent._l_suc.Initialize();
parent._listelogcheck = _listselect;
parent._poslogcheck = (int) (0);
parent._poslogcheckfile = (int) (0);
// _runlogcheck returns at its first suspension; this sub then waits for RunLogCheck_fin, which
// carries the abort flag.
parent._runlogcheck(parent._listelogcheck);
Common.WaitFor("runlogcheck_fin", ba, this, null);
this.state = 111;
return;
case 111:
this.state = 25;
// From here on _success holds runLogCheck's abort flag, not the file-selection result, and state
// 94 reads it in that sense.
_success = (boolean) result[0];
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
;
if (true) break;

case 25:
//if
this.state = 44;
if (parent._l_0.getSize()>0) {
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
// First summary section, for files where nothing was found.
_sb.Append(parent._main._loc._localize("txt_dups_noErr")).Append("\n");
_tmppfad = "";
// Ascending sort puts entries of the same folder next to each other, which the grouping in the
// loop depends on.
parent._l_0.Sort(anywheresoftware.b4a.keywords.Common.True);
;
if (true) break;

case 28:
//for
this.state = 43;
step50 = 1;
limit50 = (int) (parent._l_0.getSize()-1);
_i = (int) (0) ;
this.state = 112;
if (true) break;

case 112:
this.state = 43;
if ((step50 > 0 && _i <= limit50) || (step50 < 0 && _i >= limit50)) this.state = 30;
if (true) break;

case 113:
this.state = 112;
_i = ((int)(0 + _i + step50 )) ;
if (true) break;

case 30:
// entries are "path; file"; files of the same path are joined on one line
this.state = 31;
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_0.Get(_i)));
if (true) break;

case 31:
//if
this.state = 42;
// Example: "P; a.db", "P; b.db", "Q; c.db" become "P; a.db, b.db" and, on a new line, "Q; c.db".
if (_tmppfad.equals(_tmpdaten[(int) (0)])==Common.False) {
this.state = 33;
}else {
this.state = 41;
}if (true) break;

case 33:
this.state = 34;
;
if (true) break;

case 34:
//if
this.state = 39;
// The header line already makes the builder non-empty, so a newline goes before every new folder
// except at _i = 0, where the header's own newline serves.
if (_sb.getLength()>0 && _i>0) {
this.state = 36;
}if (true) break;

case 36:
this.state = 39;
_sb.Append("\n");
;
if (true) break;

case 39:
this.state = 42;
_sb.Append(BA.ObjectToString(parent._l_0.Get(_i)));
;
if (true) break;

case 41:
this.state = 42;
// The last split part is the file name; the folder is already on the line.
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-1]);
;
if (true) break;

case 42:
this.state = 113;
_tmppfad = _tmpdaten[(int) (0)];
if (true) break;

case 43:
this.state = 44;
;
if (true) break;

case 44:
//if
this.state = 69;
if (parent._l_suc.getSize()>0) {
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
;
if (true) break;

case 47:
//if
this.state = 52;
// Adds a blank line only when an earlier section has been written.
if (_sb.getLength()>1) {
this.state = 49;
}if (true) break;

case 49:
this.state = 52;
_sb.Append("\n").Append("\n");
;
if (true) break;

case 52:
this.state = 53;
// Second section, for files that were checked and finished; it uses the same grouping as the
// first.
_sb.Append(parent._main._loc._localize("txt_dups_Suc")).Append("\n");
_tmppfad = "";
parent._l_suc.Sort(anywheresoftware.b4a.keywords.Common.True);
;
if (true) break;

case 53:
//for
this.state = 68;
step66 = 1;
limit66 = (int) (parent._l_suc.getSize()-1);
_i = (int) (0) ;
this.state = 114;
if (true) break;

case 114:
this.state = 68;
if ((step66 > 0 && _i <= limit66) || (step66 < 0 && _i >= limit66)) this.state = 55;
if (true) break;

case 115:
this.state = 114;
_i = ((int)(0 + _i + step66 )) ;
if (true) break;

case 55:
this.state = 56;
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_suc.Get(_i)));
if (true) break;

case 56:
//if
this.state = 67;
if (_tmppfad.equals(_tmpdaten[(int) (0)])==Common.False) {
this.state = 58;
}else {
this.state = 66;
}if (true) break;

case 58:
this.state = 59;
;
if (true) break;

case 59:
//if
this.state = 64;
if (_sb.getLength()>0 && _i>0) {
this.state = 61;
}if (true) break;

case 61:
this.state = 64;
_sb.Append("\n");
;
if (true) break;

case 64:
this.state = 67;
_sb.Append(BA.ObjectToString(parent._l_suc.Get(_i)));
;
if (true) break;

case 66:
this.state = 67;
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-1]);
;
if (true) break;

case 67:
this.state = 115;
_tmppfad = _tmpdaten[(int) (0)];
;
if (true) break;

case 68:
this.state = 69;
if (true) break;

case 69:
//if
this.state = 94;
if (parent._l_err.getSize()>0) {
this.state = 71;
}if (true) break;

case 71:
this.state = 72;
;
if (true) break;

case 72:
//if
this.state = 77;
if (_sb.getLength()>1) {
this.state = 74;
}if (true) break;

case 74:
this.state = 77;
_sb.Append("\n").Append("\n");
;
if (true) break;

case 77:
this.state = 78;
// Third section, for files whose check ended with an error.
_sb.Append(parent._main._loc._localize("txt_dups_err")).Append("\n");
_tmppfad = "";
parent._l_err.Sort(anywheresoftware.b4a.keywords.Common.True);
;
if (true) break;

case 78:
//for
this.state = 93;
step82 = 1;
limit82 = (int) (parent._l_err.getSize()-1);
_i = (int) (0) ;
this.state = 116;
if (true) break;

case 116:
this.state = 93;
if ((step82 > 0 && _i <= limit82) || (step82 < 0 && _i >= limit82)) this.state = 80;
if (true) break;

case 117:
this.state = 116;
_i = ((int)(0 + _i + step82 )) ;
if (true) break;

case 80:
this.state = 81;
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_err.Get(_i)));
if (true) break;

case 81:
//if
this.state = 92;
if (_tmppfad.equals(_tmpdaten[(int) (0)])==Common.False) {
this.state = 83;
}else {
this.state = 91;
}if (true) break;

case 83:
this.state = 84;
;
if (true) break;

case 84:
//if
this.state = 89;
if (_sb.getLength()>0 && _i>0) {
this.state = 86;
}if (true) break;

case 86:
this.state = 89;
_sb.Append("\n");
;
if (true) break;

case 89:
this.state = 92;
_sb.Append(BA.ObjectToString(parent._l_err.Get(_i)));
;
if (true) break;

case 91:
this.state = 92;
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-1]);
;
if (true) break;

case 92:
this.state = 117;
_tmppfad = _tmpdaten[(int) (0)];
;
if (true) break;

case 93:
this.state = 94;
if (true) break;

case 94:
//if
this.state = 103;
// When runLogCheck was aborted, a note to that effect closes the summary.
if (_success) {
this.state = 96;
}if (true) break;

case 96:
this.state = 97;
;
if (true) break;

case 97:
//if
this.state = 102;
if (_sb.getLength()>0) {
this.state = 99;
}if (true) break;

case 99:
this.state = 102;
_sb.Append("\n").Append("\n");
;
if (true) break;

case 102:
this.state = 103;
_sb.Append(parent._main._loc._localize("txt_dups_abb"));
if (true) break;

case 103:
this.state = 106;
parent._servicemodul._progdiagalt_off();
// The progress dialog is closed before the summary box, and the sub waits until the box is
// dismissed.
parent._xui.MsgboxAsync(ba,_sb.ToString(),parent._main._loc._localize("txt_dups_end"));
Common.WaitFor("msgbox_result", ba, this, null);
this.state = 118;
return;
case 118:
this.state = 106;
_r = (int) (result[0]);
;
if (true) break;

case 105:
this.state = 106;
parent._servicemodul._progdiagalt_off();
// Reached when no file could be selected or the current log file does not exist; no check has run.
parent._xui.MsgboxAsync(ba,parent._main._loc._localize("txt_dups_noSel"),parent._main._loc._localize("txt_noselect_file"));
Common.WaitFor("msgbox_result", ba, this, null);
this.state = 119;
return;
case 119:
this.state = 106;
_r = (int) (result[0]);
if (true) break;

case 106:
this.state = -1;
Common.LogImpl("5114688130","Beende Dup Check",0);
// Both paths end here, so the run flag is cleared and the log view page closes even when no file
// was checked.
parent._varchecklogrun = Common.False;
parent._b4xpages._closepage(parent._main._page_logview);
if (true) break;
}
}
}
}
/**
 * Has no body; the message-box answer reaches the waiting sub through result[0].
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Has no body; LogCheck_start reads the abort flag of RunLogCheck_fin from result[0].
 */
public static void  _runlogcheck_fin(boolean _success) throws Exception{
}
/**
 * Sets every module field to a fresh value. _sql_check and the result lists are null before it
 * runs, and the other routines call methods on them.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_xui = new B4XViewWrapper.XUI();
_sql_check = new SQL();
_mypfad = "";
_myfile = "";
_l_0 = new List();
_l_err = new List();
_l_suc = new List();
_varchecklogrun = false;
_poslogcheck = 0;
_listelogcheck = new Map();
_poslogcheck = (int) (0);
_poslogcheckfile = 0;
return "";
}
/**
 * Like _checklog, it returns at its first suspension. Completion is signalled by the queued
 * RunLogCheck_fin, not by the wrapper.
 */
public static Common.ResumableSubWrapper  _runlogcheck(anywheresoftware.b4a.objects.collections.Map _listselect) throws Exception{
ResumableSub_runLogCheck rsub = new ResumableSub_runLogCheck(null,_listselect);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Holds the file loop's state across each wait for CheckLog_Fin.
 */
public static class ResumableSub_runLogCheck extends BA.ResumableSub {
public ResumableSub_runLogCheck(b4j.udxlog_win.logcheck parent,anywheresoftware.b4a.objects.collections.Map _listselect) {
this.parent = parent;
this._listselect = _listselect;
}
b4j.udxlog_win.logcheck parent;
anywheresoftware.b4a.objects.collections.Map _listselect;
/**
 * Set only by code 3, the user's negative answer in CheckLog. It ends the file loop and is the
 * value RunLogCheck_fin carries.
 */
boolean _varabbruch = false;
int _z = 0;
String[] _varstr = null;
int _result = 0;
int step2;
int limit2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

            case 0:
this.state = 1;
_varabbruch = Common.False;
;
if (true) break;

case 1:
//for
this.state = 25;
step2 = 1;
limit2 = (int) (_listselect.getSize()-1);
// The loop starts at the stored file position, which LogCheck_start sets to 0; the bound is the
// last index of the map.
_z = (int) (parent._poslogcheckfile) ;
this.state = 26;
if (true) break;

case 26:
this.state = 25;
if ((step2 > 0 && _z <= limit2) || (step2 < 0 && _z >= limit2)) this.state = 3;
if (true) break;

case 27:
this.state = 26;
_z = ((int)(0 + _z + step2 )) ;
if (true) break;

case 3:
this.state = 4;
// Records which file is being checked.
parent._poslogcheckfile = _z;
;
if (true) break;

case 4:
//if
this.state = 19;
// When the run flag is off, the file is skipped without calling CheckLog, and the loop still moves
// on to the next index.
if (parent._varchecklogrun) {
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Entries are read by position, so a map keyed 0..n-1 or a single entry under key 1 are both
// walked from index 0.
_varstr = (String[]) (_listselect.GetValueAt(_z));
parent._mypfad = _varstr[(int) (0)];
parent._myfile = _varstr[(int) (1)];
parent._checklog();
// Waits for the CheckLog_Fin code that CheckLog queues just before it ends.
Common.WaitFor("checklog_fin", ba, this, null);
this.state = 28;
return;
case 28:
this.state = 7;
_result = (int) (result[0]);
Common.LogImpl("5114753549","result: "+BA.NumberToString(_result),0);
;
if (true) break;

case 7:
//select
this.state = 18;
// Code 0 goes to _l_0, 1 to _l_err, 2 and 4 to _l_suc, and 3 sets the abort flag; any other value
// records nothing.
switch (_result) {
case 0: {
this.state = 9;
;
break;
}
case 1: {
this.state = 11;
;
break;
}
case 2: {
this.state = 13;
break;
}
case 3: {
this.state = 15;
;
break;
}
case 4: {
this.state = 17;
;
break;
}
}
;
if (true) break;

case 9:
this.state = 18;
Common.LogImpl("5114753553","nix gefunden in : "+parent._mypfad+"; "+parent._myfile,0);
parent._l_0.Add((Object)(parent._mypfad+"; "+parent._myfile));
if (true) break;

case 11:
this.state = 18;
Common.LogImpl("5114753557","Fehler gefunden bei verarbeiten: "+parent._mypfad+"; "+parent._myfile,0);
parent._l_err.Add((Object)(parent._mypfad+"; "+parent._myfile));
if (true) break;

case 13:
this.state = 18;
Common.LogImpl("5114753561","(ohne Fehler beendet), nächste Datei",0);
parent._l_suc.Add((Object)(parent._mypfad+"; "+parent._myfile));
if (true) break;

case 15:
this.state = 18;
Common.LogImpl("5114753565","Abbruch gedrückt",0);
_varabbruch = Common.True;
if (true) break;

case 17:
this.state = 18;
Common.LogImpl("5114753570","ohne Fehler beendet bzw. korrigiert",0);
parent._l_suc.Add((Object)(parent._mypfad+"; "+parent._myfile));
if (true) break;

case 18:
this.state = 19;
;
if (true) break;

case 19:
//if
this.state = 24;
if (_varabbruch) {
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
// Jumping straight to state 25 ends the loop; the remaining files are not checked.
this.state = 25;
;
if (true) break;

case 24:
this.state = 27;
// The row position belongs to one file, so it starts again at 0 for the next.
parent._poslogcheck = (int) (0);
;
if (true) break;

case 25:
this.state = -1;
;
// Queued rather than called, so LogCheck_start, already waiting for runlogcheck_fin, receives the
// abort flag after this sub has ended.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba, parent.getObject(), "RunLogCheck_fin",(Object)(_varabbruch));
if (true) break;
}
}
}
}
/**
 * Has no body; runLogCheck reads the integer code of CheckLog_Fin from result[0].
 */
public static void  _checklog_fin(int _result) throws Exception{
}
}
