/*
 * Builds two HTML map files of summits, Summits_Activated and Summits_Worked, from one or more
 * logbook SQLite databases. Service_Start calls _getdaten for every database in _listedatein, once
 * for the vomBerg column and once for zumBerg. It writes the results into a fresh temporary
 * KartenDB.db, where references get positions from an attached position database via
 * _copy_posdaten and locators get them by conversion. Names still lacking a position are handed to
 * get_gma_refs, and the positions are then copied again. For each band, the summits that have a
 * position become JSON that replaces a placeholder in the MapRAW.html template, and the result
 * flag goes to the Export Page. _sql_k and _cur are shared static fields: _getdaten opens and
 * closes them for each logbook before Service_Start reuses them.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;

public class karte {
/**
 * Single instance of the module; every field and method of karte is static, so it carries no state
 * of its own.
 */
public static karte mostCurrent = new karte();
public static BA ba;
static {
		// Creates the module's BA context under the package and module name, and hands this class
		// to loadHtSubs so the context can look up its subs.
		ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.karte", null);
		ba.loadHtSubs(karte.class);
        // The SHELL and CREATE events are raised here only when the context class name ends in
        // ShellBA.
        if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.karte", ba);
		}
        
}
public static anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4j.objects.JFX _fx = null;
public static String _target = "";
/**
 * Folder the two .htm files are written to; _nameadd below is inserted into both file names.
 */
public static String _ordner = "";
/**
 * Counts of distinct non-empty summit names in zumBergTable (_berge_wrk) and vomBergTable
 * (_berge_akt); each map file is written only when its count is above zero.
 */
public static int _berge_wrk = 0;
public static int _berge_akt = 0;
/**
 * Hold the "const bandData = ..." script text that replaces the template placeholder, one for the
 * worked map and one for the activated map.
 */
public static anywheresoftware.b4a.keywords.StringBuilderWrapper _txt_out_wrk = null;
public static anywheresoftware.b4a.keywords.StringBuilderWrapper _txt_out_akt = null;
/**
 * Expected to hold String[] values {folder, file name}, one per logbook database; _getdaten opens
 * each in turn, and an empty map yields empty result lists.
 */
public static anywheresoftware.b4a.objects.collections.Map _listedatein = null;
/**
 * Shared connection: _getdaten opens and closes it for each logbook, then Service_Start opens it
 * on the temporary KartenDB.db, so the two uses must not overlap.
 */
public static anywheresoftware.b4j.objects.SQL _sql_k = null;
/**
 * Rows as String[3] {reference or locator, Kommentar, Band}: the plain lists hold references and
 * the loc lists hold locators, all taken from the maps _getdaten returns.
 */
public static anywheresoftware.b4a.objects.collections.List _l_vomberg = null;
public static anywheresoftware.b4a.objects.collections.List _l_zumberg = null;
public static anywheresoftware.b4a.objects.collections.List _l_loc_vomberg = null;
public static anywheresoftware.b4a.objects.collections.List _l_loc_zumberg = null;
/**
 * Shared cursor, used by _getdaten for log rows and by Service_Start for the missing-position
 * query.
 */
public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cur = null;
/**
 * Raw SQL condition appended to the log query with AND; an empty string adds no condition.
 */
public static String _filter = "";
public static String _nameadd = "";
public static boolean _chklatlon = false;
/**
 * Filled by Service_Start with the keys Akt and Wrk, holding the summit counts for each map it
 * writes.
 */
public static anywheresoftware.b4a.objects.collections.Map _sumexport = null;
/**
 * Names of the .htm files Service_Start wrote or tried to write.
 */
public static anywheresoftware.b4a.objects.collections.List _expfiles = null;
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
public static b4j.udxlog_win.loc_service _loc_service = null;
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
public static Class<?> getObject() {
return karte.class;
}
// Attaches the summit position database as db2 and copies lat/lon into the map tables.
public static String  _copy_posdaten(anywheresoftware.b4j.objects.SQL _sql_bak) throws Exception{
// Both UPDATEs below run on _sql_bak, which must be an open SQLite connection holding vomBergTable
// and zumBergTable; only the ATTACH is inside the try.
String _querynew = "";
anywheresoftware.b4a.keywords.Common.LogImpl("5112525313","copy_PosDaten",0);
try {
// Prefers BergePos.db in the service folder; without it the bundled BergePos_sx.db is first copied
// there and attached instead. Either file is attached under the alias db2 that the UPDATE
// statements below refer to.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_starter._pfad_service /*String*/ ,"BergePos.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("5112525316","Copy BergePos SX",0);
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"BergePos_sx.db",_starter._pfad_service /*String*/ ,"BergePos_sx.db");
_sql_bak.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(_starter._pfad_service /*String*/ ,"BergePos_sx.db")+"' AS db2");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("5112525320","BergePos Existiert",0);
_sql_bak.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(_starter._pfad_service /*String*/ ,"BergePos.db")+"' AS db2");
 };
 } 
       catch (Exception e) {
			// The exception is stored for LastException, and no UPDATE runs, so Lat and Lon keep
			// whatever the tables already held.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("5112525324","Error Datenbank ATTACH",0);
// without db2 there are no positions to copy
return "";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("5112525329","Übertrage vom Berg",0);
// Sets Lat and Lon on every row. The subquery looks for Berge rows whose Berg text contains the
// row's vomBerg anywhere (INSTR > 0) and takes the one with the highest ID. Example: vomBerg
// AB/CD-001 matches a Berg value AB/CD-001 and also any longer value that contains it. With no
// match the subquery yields NULL and COALESCE keeps the current value, so locator rows keep their
// converted positions unless some Berg value contains them.
_querynew = ("UPDATE vomBergTable\n"+"\tSET \n"+"\t    Lat = COALESCE((Select Lat FROM db2.Berge WHERE INSTR(Berg, vomBerg) > 0 ORDER BY ID DESC LIMIT 1), Lat),\n"+"\t    Lon = COALESCE((Select Lon FROM db2.Berge WHERE INSTR(Berg, vomBerg) > 0 ORDER BY ID DESC LIMIT 1), Lon)");
anywheresoftware.b4a.keywords.Common.LogImpl("5112525334",_querynew,0);
// An error in either UPDATE is not caught here and propagates to the caller.
_sql_bak.ExecNonQuery(_querynew);
anywheresoftware.b4a.keywords.Common.LogImpl("5112525338","Übertrage zum Berg",0);
// Same lookup for the worked table, matched on zumBerg.
_querynew = ("UPDATE zumBergTable\n"+"\tSET \n"+"\t    Lat = COALESCE((Select Lat FROM db2.Berge WHERE INSTR(Berg, zumBerg) > 0 ORDER BY ID DESC LIMIT 1), Lat),\n"+"\t    Lon = COALESCE((Select Lon FROM db2.Berge WHERE INSTR(Berg, zumBerg) > 0 ORDER BY ID DESC LIMIT 1), Lon)");
anywheresoftware.b4a.keywords.Common.LogImpl("5112525343",_querynew,0);
_sql_bak.ExecNonQuery(_querynew);
// Detaching frees the alias db2, so the next call on the same connection can attach under that
// alias again; Service_Start makes such a call after the reference fetch.
_sql_bak.ExecNonQuery(("DETACH DATABASE 'db2'"));
anywheresoftware.b4a.keywords.Common.LogImpl("5112525348","Fin copy_PosDaten",0);
return "";
}
/**
 * Collects, across every logbook in _listedatein, the rows that carry a value in column _ref_typ
 * or a Kommentar containing GRIDSQUARE:6>, and splits them into references and locators. Returns a
 * map whose Liste and Locator keys hold the underlying Java lists of String[3] rows. Leaves _sql_k
 * and _cur closed.
 */
public static anywheresoftware.b4a.objects.collections.Map  _getdaten(String _ref_typ) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _query = null;
anywheresoftware.b4a.objects.collections.List _l_ref = null;
anywheresoftware.b4a.objects.collections.List _l_locator = null;
anywheresoftware.b4a.objects.collections.Map _m_return = null;
String[] _daten = null;
String[] _dbdaten = null;
String _ziel = "";
String _str_locator = "";
anywheresoftware.b4a.keywords.Common.LogImpl("5112590849","GetDaten",0);
_query = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_l_ref = new anywheresoftware.b4a.objects.collections.List();
_l_locator = new anywheresoftware.b4a.objects.collections.List();
_m_return = new anywheresoftware.b4a.objects.collections.Map();
_query.Initialize();
_l_ref.Initialize();
_l_locator.Initialize();
_m_return.Initialize();
// _ref_typ is a column name placed straight into the text. Example: vomBerg gives SELECT vomBerg,
// Kommentar, Band FROM log WHERE (vomBerg<>'' OR (Kommentar Is NOT Null AND UPPER(Kommentar) LIKE
// '%GRIDSQUARE:6>%')); UPPER makes the tag match in any letter case.
_query.Append("SELECT "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ref_typ))+", Kommentar, Band FROM log WHERE ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ref_typ))+"<>'' OR (Kommentar Is NOT Null AND UPPER(Kommentar) LIKE '%GRIDSQUARE:6>%'))");
if ((_filter).equals("") == false) { 
// The filter follows the parenthesized condition, so it restricts both the reference branch and
// the grid-square branch.
_query.Append(" AND "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filter))+" ");
 };
// Grouping on all three columns drops identical rows within one logbook; the same row found in two
// logbooks is still added twice.
_query.Append(" GROUP BY "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ref_typ))+", Kommentar, Band");
anywheresoftware.b4a.keywords.Common.LogImpl("5112590863","Query: "+_query.ToString(),0);
{
final int step26 = 1;
// With an empty _listedatein the limit is -1, so the loop body never runs.
final int limit26 = (int) (_listedatein.getSize()-1);
for (int _i = (int) (0) ; (step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26); _i = ((int)(0 + _i + step26)) ) {
_dbdaten = (String[])(_listedatein.GetValueAt(_i));
anywheresoftware.b4a.keywords.Common.LogImpl("5112590867","Get Daten From: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dbdaten[(int) (0)]))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dbdaten[(int) (1)]))+"",0);
// Slot 0 is the folder and slot 1 the file name; the False argument asks not to create the file.
_sql_k.InitializeSQLite(_dbdaten[(int) (0)],_dbdaten[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
_cur = _sql_k.ExecQuery(_query.ToString());
while (_cur.NextRow()) {
// a new array per row, the lists keep references to it
_daten = new String[(int) (3)];
java.util.Arrays.fill(_daten,"");
// Column 0 is the raw reference text; it is kept only if the conversion below yields something.
_ziel = _cur.GetString2((int) (0));
_daten[(int) (1)] = _cur.GetString2((int) (1));
_daten[(int) (2)] = _cur.GetString2((int) (2));
anywheresoftware.b4a.keywords.Common.LogImpl("5112590878","Daten: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dbdaten))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (1)]))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (2)]))+" ",0);
// An empty result means no reference could be extracted, and the row is then tried as a locator.
_ziel = _servicemodul._ext_ref_f_karte(_ziel);
if ((_ziel).equals("") == false) { 
// References are stored in upper case, so ab/cd-001 and AB/CD-001 become the same name in the
// later GROUP BY queries.
_daten[(int) (0)] = _ziel.toUpperCase();
anywheresoftware.b4a.keywords.Common.LogImpl("5112590883","Add Ref: "+_daten[(int) (0)]+", "+BA.ObjectToString(_daten),0);
_l_ref.Add((Object)(_daten));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("5112590886","Bei "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cur.GetString2((int) (0))))+" keine Referenz extrahieren können",0);
// Reset for each row so that a locator from the previous row cannot carry over.
_str_locator = "";
if ((_ref_typ).equals("vomBerg")) { 
// vomBerg uses _getmylocator and zumBerg uses _getlocator on Kommentar; any other _ref_typ leaves
// the string empty.
_str_locator = _servicemodul._getmylocator(_daten[(int) (1)]);
anywheresoftware.b4a.keywords.Common.LogImpl("5112590890","Add Locator, von, "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (1)]))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str_locator))+"",0);
 }else if((_ref_typ).equals("zumBerg")) { 
_str_locator = _servicemodul._getlocator(_daten[(int) (1)]);
anywheresoftware.b4a.keywords.Common.LogImpl("5112590893","Add Locator, zum, "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (1)]))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str_locator))+"",0);
 };
// A row with neither a reference nor a locator is dropped.
if ((_str_locator).equals("") == false) { 
// The locator replaces slot 0, while Kommentar and Band stay in slots 1 and 2.
_daten[(int) (0)] = _str_locator;
_l_locator.Add((Object)(_daten));
 };
 };
 }
;
// Cursor and connection are closed for each logbook before the next file is opened on the same
// _sql_k.
_cur.Close();
_sql_k.Close();
 }
};
// Stores the raw Java lists; Service_Start wraps them back into List wrappers.
_m_return.Put((Object)("Liste"),(Object)(_l_ref.getObject()));
_m_return.Put((Object)("Locator"),(Object)(_l_locator.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("5112590909","Size: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_l_ref.getSize()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_l_locator.getSize()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_m_return.getSize()))+"",0);
return _m_return;
}
/**
 * Resets every module field to a fresh object. The lists and maps are created but not initialized,
 * and Service_Start initializes the ones it fills. _listedatein stays empty here, and if it is
 * left empty Service_Start finds no rows.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_target = "";
_ordner = "";
_berge_wrk = (int) (0);
_berge_akt = (int) (0);
_txt_out_wrk = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txt_out_akt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_listedatein = new anywheresoftware.b4a.objects.collections.Map();
_sql_k = new anywheresoftware.b4j.objects.SQL();
_l_vomberg = new anywheresoftware.b4a.objects.collections.List();
_l_zumberg = new anywheresoftware.b4a.objects.collections.List();
_l_loc_vomberg = new anywheresoftware.b4a.objects.collections.List();
_l_loc_zumberg = new anywheresoftware.b4a.objects.collections.List();
_cur = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_filter = "";
_nameadd = "";
_chklatlon = anywheresoftware.b4a.keywords.Common.False;
_sumexport = new anywheresoftware.b4a.objects.collections.Map();
_expfiles = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public static void  _service_start() throws Exception{
// The parent passed is null; every parent.x access in the state machine reads a static field,
// which Java resolves without an instance.
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null);
// resume runs synchronously until the first Wait For and then returns; the rest runs when the
// awaited events arrive.
rsub.resume(ba, null);
}
// State machine of Service_Start; it returns at each Wait For and resumes with the event's arguments.
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(b4j.udxlog_win.karte parent) {
this.parent = parent;
}
b4j.udxlog_win.karte parent;
/**
 * The locals of Service_Start are kept as fields so their values survive the returns at each Wait
 * For.
 */
anywheresoftware.b4a.objects.collections.Map _datemap = null;
anywheresoftware.b4a.objects.collections.Map _m_vomberg = null;
anywheresoftware.b4a.objects.collections.Map _m_zumberg = null;
String[] _daten = null;
int _z = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
Object _senderfilter = null;
boolean _success = false;
String _sql_k_query = "";
anywheresoftware.b4a.objects.collections.List _missinglist = null;
String _tmpstring = "";
anywheresoftware.b4a.objects.collections.Map _bandmap = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rsbaender = null;
String _aktband = "";
anywheresoftware.b4a.objects.collections.List _bergeliste = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rsberge = null;
anywheresoftware.b4a.objects.collections.Map _bergdaten = null;
anywheresoftware.b4j.objects.collections.JSONParser.JSONGenerator _gen = null;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
String _textzumersetzen = "";
boolean _ersetzungerfolgt = false;
String _zeile = "";
/**
 * Step and limit for each of the four for loops over the reference and locator lists.
 */
int step21;
int limit21;
int step30;
int limit30;
int step41;
int limit41;
int step46;
int limit46;

/**
 * Each pass of the while loop runs one state. "if (true) break" leaves the switch with the next
 * state already set, and a plain return suspends until resume is called again.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            // State -1 is the finished state; any later resume returns at once.
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5112459777","========================================",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5112459778","Start Service Karte",0);
_datemap = new anywheresoftware.b4a.objects.collections.Map();
_datemap.Initialize();
// The map initialized above is replaced by the one returned here.
_datemap = parent._servicemodul._datum_ymd(", ");
// Both start empty on each run, so sumexport and expfiles describe only this export.
parent._sumexport.Initialize();
parent._expfiles.Initialize();
_m_vomberg = new anywheresoftware.b4a.objects.collections.Map();
_m_zumberg = new anywheresoftware.b4a.objects.collections.Map();
_m_vomberg.Initialize();
_m_zumberg.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("5112459792","Step 1",0);
// Both calls must finish before KartenDB.db is opened below, because _getdaten itself opens and
// closes _sql_k and _cur for every logbook.
_m_vomberg = _getdaten("vomBerg");
anywheresoftware.b4a.keywords.Common.LogImpl("5112459795","Step 2",0);
_m_zumberg = _getdaten("zumBerg");
parent._l_vomberg.Initialize();
parent._l_loc_vomberg.Initialize();
// The Initialize calls above are superseded here by wrappers around the Java lists stored under
// Liste and Locator.
parent._l_vomberg = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_vomberg.Get((Object)("Liste"))));
parent._l_loc_vomberg = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_vomberg.Get((Object)("Locator"))));
parent._l_zumberg.Initialize();
parent._l_loc_zumberg.Initialize();
parent._l_zumberg = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_zumberg.Get((Object)("Liste"))));
parent._l_loc_zumberg = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_zumberg.Get((Object)("Locator"))));
anywheresoftware.b4a.keywords.Common.LogImpl("5112459811","Ordner Temp: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.File.getDirTemp()))+"",0);
// Deleting the file first and opening it with create set to true gives every run empty tables.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db");
parent._sql_k.InitializeSQLite(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db",anywheresoftware.b4a.keywords.Common.True);
// lat and lon are TEXT; the map code later reads them with GetDouble.
parent._sql_k.ExecNonQuery("CREATE TABLE vomBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, lat TEXT, lon TEXT, Band TEXT)");
parent._sql_k.ExecNonQuery("CREATE TABLE zumBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, lat TEXT, lon TEXT, Band TEXT)");
// Placeholder; each loop overwrites it with the row it reads.
_daten = new String[(int) (0)];
java.util.Arrays.fill(_daten,"");
anywheresoftware.b4a.keywords.Common.LogImpl("5112459819","vomBerg, Referenzen",0);
if (true) break;

case 1:
//for
this.state = 4;
step21 = 1;
// The limit is size-1, so an empty list gives -1 and state 86 jumps straight to state 4.
limit21 = (int) (parent._l_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 86;
if (true) break;

case 86:
this.state = 4;
// State 86 is the loop test, state 87 the increment and state 3 the body.
if ((step21 > 0 && _z <= limit21) || (step21 < 0 && _z >= limit21)) this.state = 3;
if (true) break;

case 87:
this.state = 86;
_z = ((int)(0 + _z + step21)) ;
if (true) break;

case 3:
this.state = 87;
_daten = (String[])(parent._l_vomberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("5112459822",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_z))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (0)]))+"",0);
// References are inserted with empty lat and lon, which _copy_posdaten fills later; slot 2
// supplies the band. AddNonQueryToBatch only queues the insert.
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(""),(Object)(""),(Object)(_daten[(int) (2)])}));
if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("5112459825","vomBerg, Locator",0);
if (true) break;

case 5:
//for
this.state = 8;
step30 = 1;
limit30 = (int) (parent._l_loc_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 88;
if (true) break;

case 88:
this.state = 8;
if ((step30 > 0 && _z <= limit30) || (step30 < 0 && _z >= limit30)) this.state = 7;
if (true) break;

case 89:
this.state = 88;
_z = ((int)(0 + _z + step30)) ;
if (true) break;

case 7:
this.state = 89;
_daten = (String[])(parent._l_loc_vomberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("5112459828",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_z))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (0)]))+"",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
// Converts the locator to a position; its b and l values are stored as lat and lon.
_m = parent._loc_service._loc2latlon(_daten[(int) (0)]);
// The locator itself is stored in the name column, so it appears as the marker name on the map.
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(_m.Get((Object)("b"))),(Object)(_m.Get((Object)("l"))),(Object)(_daten[(int) (2)])}));
if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("5112459833","zumBerg, Referenzen",0);
if (true) break;

case 9:
//for
this.state = 12;
step41 = 1;
limit41 = (int) (parent._l_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 90;
if (true) break;

case 90:
this.state = 12;
if ((step41 > 0 && _z <= limit41) || (step41 < 0 && _z >= limit41)) this.state = 11;
if (true) break;

case 91:
this.state = 90;
_z = ((int)(0 + _z + step41)) ;
if (true) break;

case 11:
this.state = 91;
_daten = (String[])(parent._l_zumberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("5112459836",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_z))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (0)]))+"",0);
// Worked references, like activated ones, start without a position.
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(""),(Object)(""),(Object)(_daten[(int) (2)])}));
if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.LogImpl("5112459839","zumBerg, Locator",0);
if (true) break;

case 13:
//for
this.state = 16;
step46 = 1;
limit46 = (int) (parent._l_loc_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 92;
if (true) break;

case 92:
this.state = 16;
if ((step46 > 0 && _z <= limit46) || (step46 < 0 && _z >= limit46)) this.state = 15;
if (true) break;

case 93:
this.state = 92;
_z = ((int)(0 + _z + step46)) ;
if (true) break;

case 15:
this.state = 93;
_daten = (String[])(parent._l_loc_zumberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("5112459842",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_z))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (0)]))+"",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = parent._loc_service._loc2latlon(_daten[(int) (0)]);
anywheresoftware.b4a.keywords.Common.LogImpl("5112459844","Return: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_m.getObject()))+"",0);
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(_m.Get((Object)("b"))),(Object)(_m.Get((Object)("l"))),(Object)(_daten[(int) (2)])}));
if (true) break;

case 16:
this.state = 17;
// Runs all queued inserts as one batch in the background. The event prefix SQL_K gives the event
// sql_k_nonquerycomplete, and the returned sender object ties the Wait For to this batch.
_senderfilter = parent._sql_k.ExecNonQueryBatch(ba,"SQL_K");
anywheresoftware.b4a.keywords.Common.WaitFor("sql_k_nonquerycomplete", ba, this, _senderfilter);
this.state = 94;
// Suspends here; resume re-enters at state 94 with the event's arguments.
return;
case 94:
this.state = 17;
// result[0] is the batch's success flag; if it is false, the map step is skipped and the run goes
// through state 84.
_success = (Boolean) result[0];
;
anywheresoftware.b4a.keywords.Common.LogImpl("5112459852","NonQuery: "+BA.ObjectToString(_success),0);
if (true) break;

case 17:
//if
this.state = 85;
if (_success) { 
this.state = 19;
}else {
this.state = 84;
}if (true) break;

case 19:
this.state = 20;
_sql_k_query = "";
// First position pass, made before any fetch.
_copy_posdaten(parent._sql_k);
anywheresoftware.b4a.keywords.Common.LogImpl("5112459858","Abfrage Einträge ohne Lat/Lon",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5112459859","Fehlt bei:",0);
// Lists names that still have neither Lat nor Lon in either table; UNION ALL followed by GROUP BY
// Name makes a name missing in both tables appear once.
_sql_k_query = ("SELECT Name\n"+"\tFROM (\n"+"\t    Select vomBerg As Name\n"+"\t    FROM vomBergTable\n"+"\t    WHERE (Lat Is Null Or Lat = '') AND (Lon IS NULL OR Lon = '')\n"+"\tUNION ALL\n"+"\t    Select zumBerg As Name\n"+"\t    FROM zumBergTable\n"+"\t    WHERE (Lat Is Null Or Lat = '') AND (Lon IS NULL OR Lon = '')\n"+"\t)\n"+"\tGROUP BY Name");
_missinglist = new anywheresoftware.b4a.objects.collections.List();
_missinglist.Initialize();
parent._cur = parent._sql_k.ExecQuery(_sql_k_query);
 if (true) break;

case 20:
//do while
this.state = 27;
// The while acts as a single test: with a row it goes to state 22, otherwise to state 27, and
// state 26 comes back here for the next row.
while (parent._cur.NextRow()) {
this.state = 22;
if (true) break;
}
if (true) break;

case 22:
this.state = 23;
_tmpstring = parent._cur.GetString2((int) (0));
if (true) break;

case 23:
//if
this.state = 26;
// Only references are collected; locator-shaped names of 4 or 6 characters, such as JN58 or
// jn58td, are left as they are.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("(?i)^[A-R]{2}[0-9]{2}([A-X]{2})?$",_tmpstring))) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
// Re-reads column 0 of the current row, the same value as _tmpstring.
_missinglist.Add((Object)(parent._cur.GetString2((int) (0))));
 if (true) break;

case 26:
this.state = 20;
;
if (true) break;

case 27:
this.state = 28;
parent._cur.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("5112459881","Ende Fehlt bei",0);
 if (true) break;

case 28:
//if
this.state = 31;
// The fetch and the second position pass run only when some reference lacks a position.
if (_missinglist.getSize()>0) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
anywheresoftware.b4a.keywords.Common.LogImpl("5112459885","Hohle Daten und lasse in DB Schreiben",0);
// Passes this module as the caller and hands over the missing names; Service_Start then waits for
// the refliste_2_db_fin event.
parent._get_gma_refs._refliste_2_db(karte.getObject(),_missinglist);
anywheresoftware.b4a.keywords.Common.LogImpl("5112459887","Warte auf Finish",0);
anywheresoftware.b4a.keywords.Common.WaitFor("refliste_2_db_fin", ba, this, null);
this.state = 95;
return;
case 95:
this.state = 31;
// the fetch result is only logged; _success keeps the batch result
anywheresoftware.b4a.keywords.Common.LogImpl("5112459889","Done: "+BA.ObjectToString(result[0]),0);
// Second position pass, which repeats the ATTACH and both UPDATEs so that positions available
// after the fetch are applied.
_copy_posdaten(parent._sql_k);
 if (true) break;

case 31:
this.state = 32;
parent._txt_out_akt.Initialize();
parent._txt_out_wrk.Initialize();
// ExecQuerySingleResult returns text, which is parsed as a double and cast to int. These counts
// include names that still lack a position, so they can exceed the number of markers on the map.
parent._berge_akt = (int)(Double.parseDouble(parent._sql_k.ExecQuerySingleResult("SELECT COUNT(DISTINCT vomBerg) FROM vomBergTable WHERE vomBerg <> '';")));
parent._berge_wrk = (int)(Double.parseDouble(parent._sql_k.ExecQuerySingleResult("SELECT COUNT(DISTINCT zumBerg) FROM zumBergTable WHERE zumBerg <> '';")));
 if (true) break;

case 32:
//if
this.state = 57;
// With no activated names no file is written, and Akt is not put into sumexport.
if (parent._berge_akt>0) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
anywheresoftware.b4a.keywords.Common.LogImpl("5112459902","vom Berg....",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5112459903","Schreibe Aktivierte",0);
_bandmap = new anywheresoftware.b4a.objects.collections.Map();
_bandmap.Initialize();
_rsbaender = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
// One map entry for each band found in the table, including bands whose summits all lack a
// position; such a band gets an empty list.
_rsbaender = parent._sql_k.ExecQuery("SELECT DISTINCT Band FROM vomBergTable");
 if (true) break;

case 35:
//do while
this.state = 42;
// A row goes to state 37, otherwise the run moves to state 42; state 41 comes back here.
while (_rsbaender.NextRow()) {
this.state = 37;
if (true) break;
}
if (true) break;

case 37:
this.state = 38;
_aktband = _rsbaender.GetString("Band");
_bergeliste = new anywheresoftware.b4a.objects.collections.List();
_bergeliste.Initialize();
_rsberge = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
// GROUP BY keeps one row per summit name within a band, so a summit logged several times on the
// same band appears once on the map. A summit without a position is left off the map.
_rsberge = parent._sql_k.ExecQuery2("SELECT vomBerg, lat, lon FROM vomBergTable WHERE Band = ? AND lat <> '' GROUP BY vomBerg",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_aktband}));
 if (true) break;

case 38:
//do while
this.state = 41;
while (_rsberge.NextRow()) {
this.state = 40;
if (true) break;
}
if (true) break;

case 40:
this.state = 38;
_bergdaten = new anywheresoftware.b4a.objects.collections.Map();
_bergdaten.Initialize();
// The TEXT columns lat and lon are read as doubles.
_bergdaten.Put((Object)("lat"),(Object)(_rsberge.GetDouble("lat")));
_bergdaten.Put((Object)("lon"),(Object)(_rsberge.GetDouble("lon")));
_bergdaten.Put((Object)("BergName"),(Object)(_rsberge.GetString("vomBerg")));
_bergeliste.Add((Object)(_bergdaten.getObject()));
 if (true) break;

case 41:
this.state = 35;
_rsberge.Close();
// Example: band B with two positioned summits gives bandmap {B: [{lat, lon, BergName}, {lat, lon,
// BergName}]}.
_bandmap.Put((Object)(_aktband),(Object)(_bergeliste.getObject()));
 if (true) break;

case 42:
this.state = 43;
_rsbaender.Close();
_gen = new anywheresoftware.b4j.objects.collections.JSONParser.JSONGenerator();
_gen.Initialize(_bandmap);
// ToPrettyString(2) indents the JSON by two spaces; the result is a JavaScript statement of the
// form const bandData = {...} that replaces the placeholder.
parent._txt_out_akt.Append("  const bandData = "+_gen.ToPrettyString((int) (2))+"");
anywheresoftware.b4a.keywords.Common.LogImpl("5112459946",parent._txt_out_akt.ToString(),0);
anywheresoftware.b4a.keywords.Common.LogImpl("5112459975","Schreibe nach: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._ordner))+"",0);
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_textzumersetzen = "";
// Placeholder text searched for in MapRAW.html; the worked branch uses the same text again.
_textzumersetzen = "const bandData = {};";
_ersetzungerfolgt = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 43:
//try
this.state = 56;
// From here until catchState is reset, an exception in resume moves to state 55 instead of leaving
// the method.
this.catchState = 55;
this.state = 45;
if (true) break;

case 45:
this.state = 46;
this.catchState = 55;
// The template is read from the assets folder each time; OpenOutput with False overwrites any
// existing file of that name.
_tr.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"MapRAW.html").getObject());
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Activated_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm",anywheresoftware.b4a.keywords.Common.False).getObject());
_zeile = "";
_zeile = _tr.ReadLine();
 if (true) break;

case 46:
//do while
this.state = 53;
while (_zeile!= null) {
this.state = 48;
if (true) break;
}
if (true) break;

case 48:
this.state = 49;
if (true) break;

case 49:
//if
this.state = 52;
// The flag limits the replacement to the first line containing the placeholder; later occurrences
// are copied unchanged.
if (anywheresoftware.b4a.keywords.Common.Not(_ersetzungerfolgt) && _zeile.contains(_textzumersetzen)) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 52;
// Only the placeholder text in the line is replaced, and the rest of that line stays.
_zeile = _zeile.replace(_textzumersetzen,parent._txt_out_akt.ToString());
_ersetzungerfolgt = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 52:
this.state = 46;
// Every template line is written, replaced or not, and then the next one is read; null ends the
// loop.
_tw.WriteLine(_zeile);
_zeile = _tr.ReadLine();
 if (true) break;

case 53:
this.state = 56;
;
if (true) break;

case 55:
this.state = 56;
this.catchState = 0;
// A read or write error is logged and reported to Export Page; the output may then be partial,
// and its name is still added to expfiles.
anywheresoftware.b4a.keywords.Common.LogImpl("5112460009",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 56:
this.state = 57;
this.catchState = 0;
// Runs after a normal end and after a caught error alike, so both streams are closed either way;
// an output that could not be opened is not closed.
_tr.Close();
if (_tw.IsInitialized()) _tw.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("5112460016","-------------------------------------------------",0);
// The name is added even when writing failed.
parent._expfiles.Add((Object)("Summits_Activated_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm"));
// Akt holds the count of distinct activated names.
parent._sumexport.Put((Object)("Akt"),(Object)(parent._berge_akt));
 if (true) break;

case 57:
//if
this.state = 82;
// Decided by the worked count alone, whether or not the activated map was written.
if (parent._berge_wrk>0) { 
this.state = 59;
}if (true) break;

case 59:
this.state = 60;
anywheresoftware.b4a.keywords.Common.LogImpl("5112460024","Schreibe Gearbeitete",0);
_bandmap = new anywheresoftware.b4a.objects.collections.Map();
_bandmap.Initialize();
_rsbaender = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_rsbaender = parent._sql_k.ExecQuery("SELECT DISTINCT Band FROM zumBergTable");
 if (true) break;

case 60:
//do while
this.state = 67;
while (_rsbaender.NextRow()) {
this.state = 62;
if (true) break;
}
if (true) break;

case 62:
this.state = 63;
_aktband = _rsbaender.GetString("Band");
_bergeliste = new anywheresoftware.b4a.objects.collections.List();
_bergeliste.Initialize();
_rsberge = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_rsberge = parent._sql_k.ExecQuery2("SELECT zumBerg, lat, lon FROM zumBergTable WHERE Band = ? AND lat <> '' GROUP BY zumBerg",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_aktband}));
 if (true) break;

case 63:
//do while
this.state = 66;
while (_rsberge.NextRow()) {
this.state = 65;
if (true) break;
}
if (true) break;

case 65:
this.state = 63;
_bergdaten = new anywheresoftware.b4a.objects.collections.Map();
_bergdaten.Initialize();
_bergdaten.Put((Object)("lat"),(Object)(_rsberge.GetDouble("lat")));
_bergdaten.Put((Object)("lon"),(Object)(_rsberge.GetDouble("lon")));
_bergdaten.Put((Object)("BergName"),(Object)(_rsberge.GetString("zumBerg")));
_bergeliste.Add((Object)(_bergdaten.getObject()));
 if (true) break;

case 66:
this.state = 60;
_rsberge.Close();
_bandmap.Put((Object)(_aktband),(Object)(_bergeliste.getObject()));
 if (true) break;

case 67:
this.state = 68;
_rsbaender.Close();
_gen = new anywheresoftware.b4j.objects.collections.JSONParser.JSONGenerator();
_gen.Initialize(_bandmap);
parent._txt_out_wrk.Append("  const bandData = "+_gen.ToPrettyString((int) (2))+"");
// Resets the flag set by the activated branch; _textzumersetzen, _tr and _tw are used as assigned
// in that branch.
_ersetzungerfolgt = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 68:
//try
this.state = 81;
this.catchState = 80;
this.state = 70;
if (true) break;

case 70:
this.state = 71;
this.catchState = 80;
_tr.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"MapRAW.html").getObject());
// Same template, written to Summits_Worked_ followed by _nameadd and .htm.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Worked_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm",anywheresoftware.b4a.keywords.Common.False).getObject());
_zeile = "";
_zeile = _tr.ReadLine();
 if (true) break;

case 71:
//do while
this.state = 78;
while (_zeile!= null) {
this.state = 73;
if (true) break;
}
if (true) break;

case 73:
this.state = 74;
if (true) break;

case 74:
//if
this.state = 77;
if (anywheresoftware.b4a.keywords.Common.Not(_ersetzungerfolgt) && _zeile.contains(_textzumersetzen)) { 
this.state = 76;
}if (true) break;

case 76:
this.state = 77;
// Inserts the worked JSON in place of the placeholder.
_zeile = _zeile.replace(_textzumersetzen,parent._txt_out_wrk.ToString());
_ersetzungerfolgt = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 77:
this.state = 71;
_tw.WriteLine(_zeile);
_zeile = _tr.ReadLine();
 if (true) break;

case 78:
this.state = 81;
;
if (true) break;

case 80:
this.state = 81;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("5112460139",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
// Overwrites the batch result, so a write error reaches the Export Page as false.
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 81:
this.state = 82;
this.catchState = 0;
_tr.Close();
if (_tw.IsInitialized()) _tw.Close();
parent._expfiles.Add((Object)("Summits_Worked_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm"));
// Wrk holds the count of distinct worked names.
parent._sumexport.Put((Object)("Wrk"),(Object)(parent._berge_wrk));
 if (true) break;

case 82:
this.state = 85;
anywheresoftware.b4a.keywords.Common.LogImpl("5112460154","Karte, Sucess True",0);
if (true) break;

case 84:
this.state = 85;
// Reached when the batch failed; no position, fetch or map step has run.
anywheresoftware.b4a.keywords.Common.LogImpl("5112460156","Karte, Sucess false",0);
 if (true) break;

case 85:
this.state = -1;
;
// Reached on both the success and the failure path, so Export Page is always given the batch
// result, or false after a write error.
parent._sql_k.Close();
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._b4xpages._getpage("Export Page"),"ExportKarte_Fin",(Object)(_success));
if (true) break;

            }
        } catch (Exception e) {
            // A catchState of 0 means no try is active, so the exception leaves resume.
            if (this.catchState == 0) {
                throw e;
            }
            // Otherwise the state machine continues in the catch state, with the exception stored
            // for LastException.
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Has no body; Service_Start waits for this event name and reads the batch flag from result[0].
 */
public static void  _sql_k_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Has no body; Service_Start waits for this event name after starting the fetch and only logs
 * result[0].
 */
public static void  _refliste_2_db_fin(boolean _success) throws Exception{
}
}
