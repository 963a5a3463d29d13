/*
 * Holds program-wide shared state for the logging application: static maps, lists, paths, SQLite
 * handles and HTML fragments that other modules read and write. _process_globals creates every
 * container and fixed string, and the other subs here call methods on those objects, so it has to
 * run first. _start_genlisten then fills prefix lists, association maps, reference groups and the
 * mountain list from asset or external text files. It runs CallListe by name, which keeps calls.db
 * up to date and fills _liste2, and it builds a character replacement table. The window helpers
 * save and restore form geometry through the shared _windowposm map and the WindowPos.udx file in
 * _pfad_service.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.util.Arrays;

import javafx.stage.Screen;

/**
 * Static-only module: mostCurrent and ba are the runtime hooks, and all state lives in the static
 * fields below, shared by every caller.
 */
public class starter {
	public static starter mostCurrent = new starter();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.starter", null);

	static {
		// Registers this class's subs with ba; the by-name call to CallListe in _start_genlisten
		// goes through ba.
		ba.loadHtSubs(starter.class);
		// Only under a runtime whose BA class name ends in ShellBA does the static block raise the
		// SHELL and CREATE events itself, passing this class name and ba.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.starter", ba);
		}
	}

public static Common __c = null;
public static JFX _fx = null;
public static bctoast _toast = null;
/**
 * Flat map of window geometry for all windows, keyed
 * "<target>_iconified/_left/_top/_width/_height", with spaces in the target replaced by
 * underscores; the whole map is rewritten to WindowPos.udx on each save.
 */
public static Map _windowposm = null;
public static Map _windowposd = null;
public static String _tablegenquery = "";
/**
 * Two-letter lowercase prefixes, filled in _start_genlisten.
 */
public static List _varprefixlist = null;
/**
 * The seven _varrefprefix lists hold reference prefixes, one list per group tag ("1", "2", "3",
 * "2_a", "2_b", "3_a", "3_b") read from gma_references.txt.
 */
public static List _varrefprefix_1 = null;
public static List _varrefprefix_2 = null;
public static List _varrefprefix_3 = null;
public static List _varrefprefix_2_a = null;
public static List _varrefprefix_2_b = null;
public static List _varrefprefix_3_a = null;
public static List _varrefprefix_3_b = null;
/**
 * Read from gma_locator.txt, taken from the _liste_gma_pos directory when the file exists there,
 * otherwise from the assets.
 */
public static Map _liste_gma = null;
public static String _liste_gma_pos = "";
public static List _liste_gma_ar = null;
public static String _liste_gma_ar_trenner = "";
public static Map _sota_assoz = null;
/**
 * Lines of bergliste.txt; a version header line is removed and its text moved into
 * _vers_bergliste.
 */
public static List _liste_berge = null;
/**
 * Call list filled by _callliste from the source chosen in the setup.
 */
public static List _liste2 = null;
public static String _vers_bergliste = "";
public static List _varcotadllist = null;
public static List _variotalist = null;
public static List _variotalist_2 = null;
public static List _vartplist = null;
public static Map _varcountryassoz = null;
/**
 * _callname, _callloc and _callqsl come from _service_zusatz_info._readmapnamen with "Name",
 * "Locator" and "QSL".
 */
public static Map _callname = null;
public static Map _callloc = null;
public static Map _callqsl = null;
public static String _varfilter = "";
public static String _varfilterold = "";
public static SQL _sql_t = null;
public static String _sql_t_datei = "";
/**
 * _pfad_service is the directory holding calls.db and WindowPos.udx.
 */
public static String _pfad_syslog = "";
public static String _pfad_service = "";
public static String _pfad_karten = "";
public static boolean _progdialogspin_run = false;
public static boolean _progdialogalt_run = false;
public static boolean _progdialogbar_run = false;
public static String _vardatumtrenn = "";
public static byte _vardatumposd = 0;
public static byte _vardatumposm = 0;
public static byte _vardatumposy = 0;
/**
 * Eleven column captions, filled from the localized txt_LogHead string in _start_genlisten.
 */
public static String[] _colnamealias = null;
public static String[] _colname = null;
/**
 * Character replacement table: accented letters map to plain ASCII spellings and printable ASCII
 * maps to itself.
 */
public static Map _mreplace = null;
/**
 * _karte_html_grund opens the map page and its init() script, _karte_html_ende_1 starts empty, and
 * _karte_html_ende_2 closes init() and the page.
 */
public static String _karte_html_grund = "";
public static String _karte_html_ende_1 = "";
public static String _karte_html_ende_2 = "";
/**
 * Opened and closed inside _callliste.
 */
public static SQL _sql_calls = null;
/**
 * The three mode maps are filled in _modemaps_init; _data_edi and _data_cbr are only created empty
 * here.
 */
public static Map _mode_map = null;
public static Map _mode_cbr = null;
public static Map _mode_edi = null;
public static Map _data_edi = null;
public static Map _data_cbr = null;
public static cssutils _cssutils = null;
public static dateutils _dateutils = null;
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
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4xcollections _b4xcollections = null;
public static b4xpages _b4xpages = null;
public static httputils2service _httputils2service = null;
public static xuiviewsutils _xuiviewsutils = null;

/**
 * Returns the class itself, which CallSubNew uses as the target when calling CallListe by name.
 */
public static Class<?> getObject() {
	return starter.class;
}

/**
 * Creates every container as a new, empty object and sets the fixed strings; calling it again
 * discards all loaded lists and maps.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_toast = new bctoast();
_windowposm = new Map();
_windowposd = new Map();
// Schema of the log table; _colname holds the same column names, minus id.
_tablegenquery = "CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT, Call TEXT, Send TEXT, Recive TEXT,Band TEXT, Mode TEXT, vomBerg TEXT, zumBerg TEXT, Kommentar TEXT,GMA_Upload TEXT, QSL_SND TEXT, QSL_SND_Date TEXT, QSL_RCV TEXT)";
_varprefixlist = new List();
_varrefprefix_1 = new List();
_varrefprefix_2 = new List();
_varrefprefix_3 = new List();
_varrefprefix_2_a = new List();
_varrefprefix_2_b = new List();
_varrefprefix_3_a = new List();
_varrefprefix_3_b = new List();
_liste_gma = new Map();
_liste_gma_pos = "";
_liste_gma_ar = new List();
_liste_gma_ar_trenner = "";
_sota_assoz = new Map();
_liste_berge = new List();
_liste2 = new List();
_vers_bergliste = "";
_varcotadllist = new List();
_variotalist = new List();
_variotalist_2 = new List();
_vartplist = new List();
_varcountryassoz = new Map();
_callname = new Map();
_callloc = new Map();
_callqsl = new Map();
_varfilter = "";
_varfilterold = "";
_sql_t = new SQL();
_sql_t_datei = "";
_pfad_syslog = "";
_pfad_service = "";
_pfad_karten = "";
_progdialogspin_run = false;
_progdialogalt_run = false;
_progdialogbar_run = false;
_vardatumtrenn = "";
_vardatumposd = 0;
_vardatumposm = 0;
_vardatumposy = 0;
// All eleven captions stay "" until _start_genlisten fills them.
_colnamealias = new String[(int) (11)];
Arrays.fill(_colnamealias,"");
// The fill leaves any slot that is not assigned below as "" instead of null.
_colname = new String[(int) (15)];
Arrays.fill(_colname,"");
// Indices 0 to 9 follow the first ten table columns in order; index 10 stays "" and indices 11 to
// 14 take the last four columns.
_colname[(int) (0)] = "Datum";
_colname[(int) (1)] = "Zeit";
_colname[(int) (2)] = "Call";
_colname[(int) (3)] = "Send";
_colname[(int) (4)] = "Recive";
_colname[(int) (5)] = "Band";
_colname[(int) (6)] = "Mode";
_colname[(int) (7)] = "vomBerg";
_colname[(int) (8)] = "zumBerg";
_colname[(int) (9)] = "Kommentar";
_colname[(int) (11)] = "GMA_Upload";
_colname[(int) (12)] = "QSL_SND";
_colname[(int) (13)] = "QSL_SND_Date";
_colname[(int) (14)] = "QSL_RCV";
// Only an empty placeholder; _start_genlisten replaces it with the full table.
_mreplace = new Map();
// Leaflet map page header; markers and the end part are appended by the map module
_karte_html_grund = ""+__c.CRLF+"<!DOCTYPE html>"+__c.CRLF+"<html>"+__c.CRLF+"<head>"+__c.CRLF+"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"+__c.CRLF+"<title>Erstellt mit UDXLog</title>"+__c.CRLF+""+__c.CRLF+"<link rel=\"stylesheet\" href=\"https://unpkg.com/leaflet@1.9.4/dist/leaflet.css\" />"+__c.CRLF+"<script src=\"https://unpkg.com/leaflet@1.9.4/dist/leaflet.js\"></script>"+__c.CRLF+""+__c.CRLF+"<script type=\"text/javascript\">"+__c.CRLF+"  var map;"+__c.CRLF+"  var markersLayer;"+__c.CRLF+""+__c.CRLF+"  function init() {"+__c.CRLF+"    // Karte initialisieren (Standard-Ansicht wird später über setView/center überschrieben)"+__c.CRLF+"    map = L.map('map', {"+__c.CRLF+"      zoomControl: true"+__c.CRLF+"    });"+__c.CRLF+""+__c.CRLF+"    // OpenStreetMap Layer hinzufügen"+__c.CRLF+"    L.tileLayer('https://{s}.tile.openstreetmap.org/{z}/{x}/{y}.png', {"+__c.CRLF+"      attribution: '&copy; <a href=\\\"https://www.openstreetmap.org/copyright\\\">OpenStreetMap</a> contributors'"+__c.CRLF+"    }).addTo(map);"+__c.CRLF+""+__c.CRLF+"    // Layer-Gruppe für die Marker (entspricht dem vorherigen VectorLayer)"+__c.CRLF+"    markersLayer = L.layerGroup().addTo(map);"+__c.CRLF+""+__c.CRLF+"    // Icons definieren (Größe 32x37, Anker unten mitte -> x=-16, y=-35 entspricht iconAnchor: [16, 35])"+__c.CRLF+"    var baseIconOptions = {"+__c.CRLF+"      iconSize: [32, 37],"+__c.CRLF+"      iconAnchor: [16, 35],"+__c.CRLF+"      popupAnchor: [0, -35]"+__c.CRLF+"    };"+__c.CRLF+""+__c.CRLF+"    b_b = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/b_b.png' }, baseIconOptions));"+__c.CRLF+"    y_b = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/y_b.png' }, baseIconOptions));"+__c.CRLF+"    r_b = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/r_b.png' }, baseIconOptions));"+__c.CRLF+"    g_b = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/g_b.png' }, baseIconOptions));"+__c.CRLF+"    b_y = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/b_y.png' }, baseIconOptions));"+__c.CRLF+"    y_y = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/y_y.png' }, baseIconOptions));"+__c.CRLF+"    r_y = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/r_y.png' }, baseIconOptions));"+__c.CRLF+"    g_y = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/g_y.png' }, baseIconOptions));"+__c.CRLF+"    b_r = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/b_r.png' }, baseIconOptions));"+__c.CRLF+"    y_r = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/y_r.png' }, baseIconOptions));"+__c.CRLF+"    r_r = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/r_r.png' }, baseIconOptions));"+__c.CRLF+"    g_r = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/g_r.png' }, baseIconOptions));"+__c.CRLF+"    b_g = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/b_g.png' }, baseIconOptions));"+__c.CRLF+"    y_g = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/y_g.png' }, baseIconOptions));"+__c.CRLF+"    r_g = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/r_g.png' }, baseIconOptions));"+__c.CRLF+"    g_g = L.icon(Object.assign({ iconUrl: 'https://www.gma.rocks/pins/g_g.png' }, baseIconOptions));"+__c.CRLF+"    "+__c.CRLF;
_karte_html_ende_1 = "";
// The text in _karte_html_ende_2 centres the map at zoom 8 on AvgLat and AvgLon, which none of
// these strings declare, so the script text placed between the parts has to define them.
_karte_html_ende_2 = ""+__c.CRLF+"    // Karte auf die Durchschnittskoordinaten zentrieren (Leaflet nutzt [Lat, Lon])"+__c.CRLF+"    map.setView([AvgLat, AvgLon], 8);"+__c.CRLF+"  }"+__c.CRLF+"</script>"+__c.CRLF+""+__c.CRLF+"<style type=\"text/css\">"+__c.CRLF+"html, body, #map {"+__c.CRLF+"  width: 100%;"+__c.CRLF+"  height: 100%;"+__c.CRLF+"  margin: 0;"+__c.CRLF+"}"+__c.CRLF+"</style>"+__c.CRLF+""+__c.CRLF+"</head>"+__c.CRLF+"<body onload=\"init()\">"+__c.CRLF+"  <div id=\"map\"></div>"+__c.CRLF+"</body>"+__c.CRLF+"</html>"+__c.CRLF+"";
// A fresh handle that is not yet opened; _callliste opens it on calls.db.
_sql_calls = new SQL();
_mode_map = new Map();
_mode_cbr = new Map();
_mode_edi = new Map();
_data_edi = new Map();
_data_cbr = new Map();
return "";
}
/**
 * Opens or creates calls.db in _pfad_service, then fills _liste2 from the source named by the
 * setup key Setup_Pos_CallListe. An existing database is trimmed first: counters are capped at 10
 * and stale rows are deleted. A new database is seeded from the asset callliste.txt. The
 * connection is closed before returning.
 */
public static String  _callliste() throws Exception{
String _callfield = "";
List _temp_list = null;
long _df = 0L;
int _i = 0;
SQL.ResultSetWrapper _rs = null;
// true when the call list is taken from the calls database
boolean _onthefly = false;
__c.LogImpl("5119734273","=== Lade Call Liste ===",0);
if (__c.File.Exists(_pfad_service,"calls.db")) { 
__c.LogImpl("5119734276","=C== Existiert, Counter begrenzen und alte Löschen",0);
// False opens the existing file without creating it.
_sql_calls.InitializeSQLite(_pfad_service,"calls.db",__c.False);
// Caps the counters, so a call with Counter 37 becomes 10. The next statement deletes rows whose
// LastHeard lies before now minus 380 × TicksPerDay, in the same tick units as DateTime.getNow;
// rows with DontDelete = 1 stay.
_sql_calls.ExecNonQuery("UPDATE Calls SET Counter = 10 WHERE Counter > 10");
// drop calls not heard for 380 days unless protected
_sql_calls.ExecNonQuery("DELETE FROM Calls WHERE LastHeard < "+__c.SmartStringFormatter("",(Object)(__c.DateTime.getNow()-__c.DateTime.TicksPerDay*380L))+" AND DontDelete <> 1");
 }else {
__c.LogImpl("5119734281","=C== Wird angelegt",0);
// True creates the file, since it does not exist yet.
_sql_calls.InitializeSQLite(_pfad_service,"calls.db",__c.True);
// Call is the primary key, so the INSERT OR REPLACE below overwrites duplicates instead of failing
// on them.
_sql_calls.ExecNonQuery("CREATE TABLE IF NOT EXISTS Calls (Call TEXT PRIMARY KEY,LastHeard INTEGER, Counter INTEGER, DontDelete INTEGER)");
_temp_list = new List();
_temp_list = __c.File.ReadList(__c.File.getDirAssets(),"callliste.txt");
// One timestamp is shared by every seeded row.
_df = __c.DateTime.getNow();
__c.LogImpl("5119734287",BA.NumberToString(_df),0);
{
final int step = 1;
// With an empty list, limit is -1 and the loop body never runs.
final int limit = (int) (_temp_list.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_callfield = BA.ObjectToString(_temp_list.Get(_i));
// Lines are trimmed and blank lines skipped; a call listed twice ends up as a single row.
if (_callfield.trim().length()>0) { 
// Seeded rows get Counter 5, which meets the Auto threshold of 5 or more, and DontDelete 0, so
// they can age out later.
_sql_calls.ExecNonQuery2("INSERT OR REPLACE INTO Calls VALUES (?, ?, 5, 0)",__c.ArrayToList(new Object[]{(Object)(_callfield.trim()),(Object)(_df)}));
 };
 }
};
 };
// Extern and Intern replace this empty list with the one ReadList returns; Auto appends to it.
_liste2.Initialize();
try {
_rs = new SQL.ResultSetWrapper();
// switchObjectToInt maps "Extern" to 0 and "Auto" to 1; any other value, including the default
// "Intern" when the key is missing, gives -1 and takes the default branch.
switch (BA.switchObjectToInt(main._setuppage._kvs._setupkey.GetDefault("Setup_Pos_CallListe","Intern"),"Extern","Auto")) {
case 0: {
__c.LogImpl("5119734305","=C== Lade exteren Call Liste",0);
// The path is _varlogpfad + _systrenner + "Listen".
_liste2 = __c.File.ReadList(main._setuppage._varlogpfad+main._systrenner+"Listen","callliste.txt");
 break; }
case 1: {
__c.LogImpl("5119734308","=C== Auto Liste laden....",0);
// Set before the query, so a failure in the Auto branch leads the catch to fall back to the asset
// list.
_onthefly = __c.True;
// Only calls with a counter of 5 or more are listed, for example every freshly seeded row.
_rs = _sql_calls.ExecQuery("SELECT Call FROM Calls WHERE Counter >=5");
while (_rs.NextRow()) {
_liste2.Add(_rs.GetString2((int) (0)));
 }
;
__c.LogImpl("5119734315","=C== Anzahl: "+BA.NumberToString(_liste2.getSize()),0);
 break; }
default: {
__c.LogImpl("5119734317","=C== Lade Interne Call Liste",0);
_liste2 = __c.File.ReadList(__c.File.getDirAssets(),"callliste.txt");
 break; }
}
;
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("5119734321","Fehler beim Einlesen der Call Liste_Berge, File.Exists erkennt es nicht, daher SOTA_assoz",0);
// The fallback runs only for Auto; if the Extern read fails, _liste2 stays the empty list created
// above.
if (_onthefly) { 
__c.LogImpl("5119734323","Lade Interne Call Liste",0);
_liste2 = __c.File.ReadList(__c.File.getDirAssets(),"callliste.txt");
 };
 };
// The next call opens the connection again.
_sql_calls.Close();
return "";
}
/**
 * Reaches the JavaFX Stage through the form's "stage" field, records whether it is iconified, and
 * stores position and size only for a visible window. It then writes the whole map to
 * WindowPos.udx. For example, target "Main Form" gives keys such as "Main_Form_left". Entries of
 * other windows saved earlier stay in the map and are written again.
 */
public static String  _formtomap_save(anywheresoftware.b4j.objects.Form _f,String _target) throws Exception{
JavaObject _hp = null;
boolean _iconified = false;
__c.LogImpl("5119537666","Write Window Pos nach: "+_pfad_service,0);
__c.LogImpl("5119537667","Target: : "+_target,0);
_hp = new JavaObject();
_hp = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _f);
_iconified = BA.ObjectToBoolean(_hp.GetFieldJO("stage").RunMethod("isIconified",(Object[])(__c.Null)));
_windowposm.Put((Object)(_target.replace(" ","_")+"_iconified"),(Object)(_iconified));
// position and size are only stored while the window is not minimized
if (_iconified==__c.False) { 
// When the window is iconified, the left, top, width and height entries from an earlier save stay
// unchanged and are written again.
_windowposm.Put((Object)(_target.replace(" ","_")+"_left"),(Object)(_f.getWindowLeft()));
_windowposm.Put((Object)(_target.replace(" ","_")+"_top"),(Object)(_f.getWindowTop()));
_windowposm.Put((Object)(_target.replace(" ","_")+"_width"),(Object)(_f.getWindowWidth()));
_windowposm.Put((Object)(_target.replace(" ","_")+"_height"),(Object)(_f.getWindowHeight()));
 };
__c.LogImpl("5119537685",BA.ObjectToString(_windowposm),0);
// WriteMap overwrites the file on each call.
__c.File.WriteMap(_pfad_service,"WindowPos.udx",_windowposm);
return "";
}
/**
 * Stores the given values under the same keys as _formtomap_save and always records the window as
 * not iconified. The parameter order is left, top, height, width, so callers must pass the height
 * third and the width fourth.
 */
public static String  _formtomap_save2(double _l,double _t,double _h,double _w,String _target) throws Exception{
__c.LogImpl("5119603202","Write Window Pos 2 nach: "+_pfad_service,0);
_windowposm.Put((Object)(_target.replace(" ","_")+"_iconified"),(Object)(__c.False));
_windowposm.Put((Object)(_target.replace(" ","_")+"_left"),(Object)(_l));
_windowposm.Put((Object)(_target.replace(" ","_")+"_top"),(Object)(_t));
_windowposm.Put((Object)(_target.replace(" ","_")+"_width"),(Object)(_w));
_windowposm.Put((Object)(_target.replace(" ","_")+"_height"),(Object)(_h));
__c.LogImpl("5119603216",BA.ObjectToString(_windowposm),0);
__c.File.WriteMap(_pfad_service,"WindowPos.udx",_windowposm);
return "";
}
/**
 * Sets the form's Stage to full screen through reflection on its "stage" field; the return value
 * of setFullScreen is ignored.
 */
public static String  _maximizeform(anywheresoftware.b4j.objects.Form _f) throws Exception{
JavaObject _hp = null;
Object _o = null;
_hp = new JavaObject();
_hp = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _f);
_o = ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _hp.GetField("stage"))).RunMethod("setFullScreen",new Object[]{(Object)(__c.True)});
return "";
}
/**
 * Initialize clears each map, so repeated calls reset it. _mode_map groups AM, FM and SSB as 1 and
 * CW, RTTY and SSTV as 2. _mode_cbr gives two-letter codes and _mode_edi numeric codes; ATV
 * appears only in _mode_edi.
 */
public static String  _modemaps_init() throws Exception{
_mode_map.Initialize();
_mode_map.Put((Object)("AM"),(Object)(1));
_mode_map.Put((Object)("FM"),(Object)(1));
_mode_map.Put((Object)("SSB"),(Object)(1));
_mode_map.Put((Object)("CW"),(Object)(2));
_mode_map.Put((Object)("RTTY"),(Object)(2));
_mode_map.Put((Object)("SSTV"),(Object)(2));
_mode_cbr.Initialize();
_mode_cbr.Put((Object)("AM"),(Object)("PH"));
_mode_cbr.Put((Object)("FM"),(Object)("FM"));
_mode_cbr.Put((Object)("SSB"),(Object)("PH"));
_mode_cbr.Put((Object)("CW"),(Object)("CW"));
_mode_cbr.Put((Object)("RTTY"),(Object)("RY"));
_mode_cbr.Put((Object)("SSTV"),(Object)("DG"));
_mode_edi.Initialize();
_mode_edi.Put((Object)("SSB"),(Object)(1));
_mode_edi.Put((Object)("CW"),(Object)(2));
_mode_edi.Put((Object)("AM"),(Object)(5));
_mode_edi.Put((Object)("FM"),(Object)(6));
_mode_edi.Put((Object)("RTTY"),(Object)(7));
_mode_edi.Put((Object)("SSTV"),(Object)(8));
_mode_edi.Put((Object)("ATV"),(Object)(9));
return "";
}
/**
 * Looks up target + "_left" and the other keys without replacing spaces, unlike the save methods.
 * A window saved as "setup page" is stored under "setup_page_left", so it has to be restored with
 * "setup_page". If any step throws, the catch only logs and the values set before the failure
 * stay.
 */
public static String  _setformfrommap(Map _m,anywheresoftware.b4j.objects.Form _f,String _target) throws Exception{
int _scr_x_max = 0;
int _scr_y_max = 0;
Object _o = null;
JFX.ScreenWrapper _screenw = null;
boolean _x_found = false;
boolean _y_found = false;
__c.LogImpl("5119472132","+++++++++++++++++++++++++++++++++++++++\nSetFrom Map: "+__c.SmartStringFormatter("",(Object)(_target))+"\n"+__c.SmartStringFormatter("",_m.getObject())+"",0);
try {
_f.setWindowLeft(BA.ObjectToNumber(_m.Get((Object)(_target+"_left"))));
_f.setWindowTop(BA.ObjectToNumber(_m.Get((Object)(_target+"_top"))));
_f.setWindowWidth(BA.ObjectToNumber(_m.Get((Object)(_target+"_width"))));
_f.setWindowHeight(BA.ObjectToNumber(_m.Get((Object)(_target+"_height"))));
_screenw = new JFX.ScreenWrapper();
// check that the stored position lies on one of the screens and the size fits
{
// Every screen is checked, and x and y independently, so the left edge may match one screen and
// the top edge another.
final BA.IterableList screens = _fx.getScreens();
final int screenCount = screens.getSize()
;int index = 0;
;
for (; index < screenCount;index++){
_screenw = new JFX.ScreenWrapper();
_screenw = (JFX.ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(_screenw, (Screen)(screens.Get(index)));
// Both bounds are inclusive.
if (_f.getWindowLeft()>=_screenw.getMinX() && _f.getWindowLeft()<=_screenw.getMaxX()) { 
_x_found = __c.True;
__c.LogImpl("5119472153","Left",0);
__c.LogImpl("5119472154","Screen min "+__c.SmartStringFormatter("",(Object)(_screenw.getMinX()))+", "+__c.SmartStringFormatter("",(Object)(_screenw.getMaxX())),0);
 };
if (_f.getWindowTop()>=_screenw.getMinY() && _f.getWindowTop()<=_screenw.getMaxY()) { 
_y_found = __c.True;
__c.LogImpl("5119472159","Top",0);
__c.LogImpl("5119472160","Screen min "+__c.SmartStringFormatter("",(Object)(_screenw.getMinY()))+", "+__c.SmartStringFormatter("",(Object)(_screenw.getMaxY())),0);
 };
// The height is compared with the screen's MaxY, not its height: with MaxY 1080, a height of 1200
// becomes 1030. Width works the same way: with MaxX 1920, a width of 2000 becomes 1900. Each
// screen in the loop can shrink the window again.
if (_f.getWindowHeight()>_screenw.getMaxY()) { 
_f.setWindowHeight(_screenw.getMaxY()-50);
__c.LogImpl("5119472165","Hight",0);
 };
if (_f.getWindowWidth()>_screenw.getMaxX()) { 
_f.setWindowWidth(_screenw.getMaxX()-20);
__c.LogImpl("5119472170","Width",0);
 };
 }
};
// When no screen contains the stored left edge, the window moves to x = 0; the top edge is handled
// the same way below.
if (_x_found==__c.False) { 
_f.setWindowLeft(0);
__c.LogImpl("5119472175","Left 1",0);
 };
if (_y_found==__c.False) { 
_f.setWindowTop(0);
__c.LogImpl("5119472179","Top 1",0);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("5119472182","Fehler beim einlesen von "+_target,0);
__c.LogImpl("5119472183",BA.ObjectToString(__c.LastException(ba)),0);
 };
if ((_target).equals("setup_page")) { 
__c.LogImpl("5119472188","Info: "+BA.NumberToString(_f.getWindowHeight()),0);};
__c.LogImpl("5119472191","-------------------------------------------------------",0);
return "";
}
/**
 * Needs _process_globals to have run, and reads main._setuppage, main._loc, _service_zusatz_info
 * and _servicemodul. The steps run in this order: prefix lists, association maps, call maps,
 * reference groups, mountain list, CallListe, locator map, column captions, date format,
 * replacement table.
 */
public static String  _start_genlisten() throws Exception{
int _i = 0;
List _list_t = null;
String[] _inhalt = null;
String[] _intern_list = null;
String _tmap = "";
// Initialize clears the list first, so calling this again does not add the entries twice.
_varprefixlist.Initialize();
_varprefixlist.AddAll(__c.ArrayToList(new String[]{"da","db","dc","dd","de","df","dg","dh","dj","dk","dl","dm","dn","do","dq","dr","ok","ol","om","sp","sq","sn","so","hf","hg","oe","hb","pa","pe","pg","pi","pf","ph","pc","oz","sm","sk","sa","se","sc","si","sg","sj","sf"}));
_varcotadllist.Initialize();
_varcotadllist.AddAll(__c.ArrayToList(new String[]{"BBN","BLB","BOB","BRB","FBN","HBN","HHB","KAB","MVB","NBN","NRB","NSB","OBB","RBN","RPB","SAB","SAR","SAX","SHB","SWB","THB","WBB","WNB","WSB"}));
_vartplist.Initialize2(__c.ArrayToList(new String[]{"TPBM","TPDO","TPKA","TPLI","TPSA","TPSX","TPTH","TPUS"}));
_variotalist.Initialize();
_variotalist.AddAll(__c.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
_variotalist.Initialize2(__c.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
// Holds the same seven codes as _variotalist, each followed by a hyphen, at the same indices.
_variotalist_2.Initialize2(__c.ArrayToList(new String[]{"EU-","AS-","AF-","NA-","SA-","OC-","AN-"}));
_varcountryassoz.Initialize();
try {
__c.LogImpl("5119406614","Lese ContryAssoz File",0);
// On failure, the empty map from Initialize stays in place.
_varcountryassoz = __c.File.ReadMap(__c.File.getDirAssets(),"countryassoz.txt");
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("5119406617","ContryAssoz File exestiert nicht",0);
 };
_sota_assoz.Initialize();
try {
_sota_assoz = __c.File.ReadMap(__c.File.getDirAssets(),"assoz_sota.txt");
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("5119406627","File assoz_SOTA existiert nicht",0);
 };
_callname.Initialize();
// Initialize is followed by replacing the map with the one _readmapnamen returns.
_callname = _service_zusatz_info._readmapnamen("Name");
_callloc.Initialize();
_callloc = _service_zusatz_info._readmapnamen("Locator");
_callqsl.Initialize();
_callqsl = _service_zusatz_info._readmapnamen("QSL");
_varrefprefix_1.Initialize();
_varrefprefix_2.Initialize();
_varrefprefix_3.Initialize();
_varrefprefix_2_a.Initialize();
_varrefprefix_2_b.Initialize();
_varrefprefix_3_a.Initialize();
_varrefprefix_3_b.Initialize();
_list_t = new List();
try {
__c.LogImpl("5119406653","Referenzliste wird geladen, File: gma_references.txt",0);
_list_t = __c.File.ReadList(__c.File.getDirAssets(),"gma_references.txt");
{
final int step = 1;
final int limit = (int) (_list_t.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// each line has the form prefix:group
_inhalt = __c.Regex.Split(":",BA.ObjectToString(_list_t.Get(_i)));
// Lines without ":" are skipped, and an unknown group tag gives -1 and matches no case. For
// example, "DL:2" adds "DL" to _varrefprefix_2; text after a second colon is ignored.
if (_inhalt.length>1) { 
switch (BA.switchObjectToInt(_inhalt[(int) (1)],"1","2","3","2_a","2_b","3_a","3_b")) {
case 0: {
_varrefprefix_1.Add((Object)(_inhalt[(int) (0)]));
 break; }
case 1: {
_varrefprefix_2.Add((Object)(_inhalt[(int) (0)]));
 break; }
case 2: {
_varrefprefix_3.Add((Object)(_inhalt[(int) (0)]));
 break; }
case 3: {
_varrefprefix_2_a.Add((Object)(_inhalt[(int) (0)]));
 break; }
case 4: {
_varrefprefix_2_b.Add((Object)(_inhalt[(int) (0)]));
 break; }
case 5: {
_varrefprefix_3_a.Add((Object)(_inhalt[(int) (0)]));
 break; }
case 6: {
_varrefprefix_3_b.Add((Object)(_inhalt[(int) (0)]));
 break; }
}
;
 };
 }
};
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Built-in prefix sets are appended instead; "6K", "9A", "9H" and "9V" appear in both
// _varrefprefix_2 and _varrefprefix_2_b.
__c.LogImpl("5119406670","Achtung, Referenzliste konnte nicht geladen werden!!!, Backup wird eingespielt",0);
_varrefprefix_1.AddAll(__c.ArrayToList(new String[]{"F","W","I","M","G"}));
_varrefprefix_2.AddAll(__c.ArrayToList(new String[]{"6K","9A","9H","9V","CT","CU","DA","DL","DM","EC","EI","ES","FA","FC","FK","FR","GD","GI","GM","GW","HA","HB","HG","HL","IT","JA","JW","LA","LB","LX","LZ","MM","MW","OD","OE","OF","OH","OK","OL","OM","ON","OV","OX","OY","OZ","PA","PB","SA","SM","SO","SP","SV","TF","TK","UT","XG","YO","YP","YU","ZS","ZT"}));
_varrefprefix_2_a.AddAll(__c.ArrayToList(new String[]{"E2","E5","E7","K1","K6","R1","R2","R3","R4","R5","R6","R7","R8","S5","V5","W1","W2","W3","W6","W9","Z3"}));
_varrefprefix_2_b.AddAll(__c.ArrayToList(new String[]{"6K","9A","9H","9V"}));
_varrefprefix_3.AddAll(__c.ArrayToList(new String[]{"KLA","KLF","KLS"}));
_varrefprefix_3_a.AddAll(__c.ArrayToList(new String[]{"AX2","AX3","AX4","CT3","EA1","EA2","EA3","EA4","EA5","EA6","EA7","EA8","EC1","EC2","EC3","EC4","EC6","EC7","EC8","EC9","HB0","HB9","IS0","JA5","JA6","JA8","KH6","KP4","OM0","OE0","OF0","S50","PJ2","PJ4","PJ5","PJ6","PJ7","VA7","VE1","VE2","VE6","VE7","VE9","VK1","VK2","VK3","VK4","VK5","VK6","VK7","VK8","VK9","VP8","ZL1","ZL3","ZL7","ZL8","ZL9"}));
_varrefprefix_3_b.AddAll(__c.ArrayToList(new String[]{"K0M","K4T","K5N","K5T","K4C","R9U","W4A","W4C","W4G","W4K","W4T","W4V","W5A","W5M","W5N","W5O","W5T","W0C","W0D","W0M","W0N","W7A","W7I","W7M","W7N","W7O","W7U","W7W","W7Y","W8M","W8O","W8V"}));
 };
_liste_berge.Initialize();
// The radio button in the setup page chooses Listen/bergliste.txt under the log path instead of
// the asset copy.
if (main._setuppage._rb_listen_extern.getSelected()) { 
__c.LogImpl("5119406693","Lade externe Berg Liste",0);
_liste_berge = __c.File.ReadList(main._setuppage._varlogpfad+main._systrenner+"Listen","bergliste.txt");
 }else {
__c.LogImpl("5119406696","Lade interne Berg Liste",0);
_liste_berge = __c.File.ReadList(__c.File.getDirAssets(),"bergliste.txt");
 };
// With an empty list, the version handling is skipped and _vers_bergliste keeps its previous
// value.
if (_liste_berge.getSize()>0) { 
_vers_bergliste = "";
// a first line containing "#" holds the list version
_vers_bergliste = BA.ObjectToString(_liste_berge.Get((int) (0)));
// substring(2) drops the first two characters, so "# 17" becomes "Bergliste, Vers. 17" and the
// header is removed from the list. Without "#", the first line stays as data and the version
// becomes a single space.
if (_vers_bergliste.contains("#")) { 
_vers_bergliste = "Bergliste, Vers. "+_vers_bergliste.substring((int) (2));
_liste_berge.RemoveAt((int) (0));
 }else {
_vers_bergliste = " ";
 };
 };
// Runs _callliste by name through ba.
__c.CallSubNew(ba,getObject(),"CallListe");
_liste_gma.Initialize();
try {
_liste_gma = __c.File.ReadMap(__c.File.Exists(_liste_gma_pos,"gma_locator.txt") ? _liste_gma_pos : __c.File.getDirAssets(),"gma_locator.txt");
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("5119406727","Err mit Liste gma_locator",0);
 };
// The localized header is split on ";", and each part fills one caption slot; at most eleven parts
// fit in _colnamealias.
_intern_list = __c.Regex.Split(";",main._loc._localize("txt_LogHead"));
{
final int step = 1;
final int limit = (int) (_intern_list.length-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_colnamealias[_i] = _intern_list[_i];
 }
};
// The date format setup is left to the service module.
_servicemodul._datumformatservice();
_mreplace.Initialize();
// replacement table for accented characters
_mreplace = __c.createMap(new Object[] {"\u00c0", "A", "\u00c1", "A", "\u00c2", "A", "\u00c3", "A", "\u00c4",
		"AE", "\u00c5", "A", "\u0100", "A", "\u0102", "A", "\u0104", "A", "\u01cd", "A", "\u01fa", "A",
		"\u00c6", "AE", "\u01fc", "AE", "\u00c7", "C", "\u0106", "C", "\u0108", "C", "\u010a", "C", "\u010c",
		"C", "\u00d0", "D", "\u010e", "D", "\u0110", "D", "\u00c8", "E", "\u00c9", "E", "\u00ca", "E", "\u00cb",
		"E", "\u0112", "E", "\u0114", "E", "\u0116", "E", "\u0118", "E", "\u011a", "E", "\u011c", "G", "\u0120",
		"G", "\u0122", "G", "\u011e", "G", "\u0124", "H", "\u0126", "H", "\u00cc", "I", "\u00cd", "I", "\u00ce",
		"I", "\u00cf", "I", "\u0128", "I", "\u012a", "I", "\u012c", "I", "\u012e", "I", "\u0130", "I", "\u01cf",
		"I", "\u0132", "J", "\u0134", "J", "\u0136", "K", "\u0139", "L", "\u013b", "L", "\u013d", "L", "\u013f",
		"L", "\u0141", "L", "\u0143", "N", "\u0145", "N", "\u0147", "N", "\u00d1", "N", "\u00d2", "O", "\u00d3",
		"O", "\u00d4", "O", "\u00d5", "O", "\u00d6", "OE", "\u00d8", "O", "\u014c", "O", "\u014e", "O",
		"\u0150", "O", "\u01a0", "O", "\u01d1", "O", "\u01fe", "O", "\u0154", "R", "\u0156", "R", "\u0158", "R",
		"\u015a", "S", "\u015c", "S", "\u015e", "S", "\u0160", "S", "\u0162", "T", "\u0164", "T", "\u0166", "T",
		"\u0168", "U", "\u016a", "U", "\u016c", "U", "\u016e", "U", "\u0170", "U", "\u0172", "U", "\u00d9", "U",
		"\u00da", "U", "\u00db", "U", "\u00dc", "UE", "\u01af", "U", "\u01d3", "U", "\u01d5", "U", "\u01d7",
		"U", "\u01d9", "U", "\u01db", "U", "\u00df", "ss", "\u0174", "W", "\u00dd", "Y", "\u0176", "Y",
		"\u0178", "Y", "\u0179", "Z", "\u017b", "Z", "\u017d", "Z", "\u00e0", "a", "\u00e1", "a", "\u00e2", "a",
		"\u00e3", "a", "\u00e4", "a", "\u00e5", "a", "\u0101", "ae", "\u0103", "a", "\u0105", "a", "\u01ce",
		"a", "\u01fb", "a", "\u00e6", "ae", "\u0153", "ce", "\u01fd", "ae", "\u0107", "c", "\u0109", "c",
		"\u010b", "c", "\u010d", "c", "\u00e7", "c", "\u010f", "d", "\u0111", "d", "\u00e8", "e", "\u00e9", "e",
		"\u00ea", "e", "\u00eb", "e", "\u0113", "e", "\u0115", "e", "\u0117", "e", "\u0119", "e", "\u011b", "e",
		"\u017f", "f", "\u0192", "f", "\u011d", "g", "\u011f", "g", "\u0121", "g", "\u0123", "g", "\u0125", "h",
		"\u0127", "h", "\u00ec", "i", "\u00ed", "i", "\u00ee", "i", "\u00ef", "i", "\u0131", "i", "\u012f", "i",
		"\u012d", "i", "\u012b", "i", "\u0129", "i", "\u01d0", "i", "\u0133", "j", "\u0135", "j", "\u0137", "k",
		"\u0140", "l", "\u013e", "l", "\u013c", "l", "\u013a", "l", "\u0142", "l", "\u00f1", "n", "\u0148", "n",
		"\u0146", "n", "\u0144", "n", "\u0149", "n", "\u00f2", "o", "\u00f3", "o", "\u00f4", "o", "\u00f5", "o",
		"\u00f6", "oe", "\u00f8", "o", "\u01ff", "o", "\u014d", "o", "\u014f", "o", "\u0151", "o", "\u01a1",
		"o", "\u01d2", "o", "\u0155", "r", "\u0157", "r", "\u0159", "r", "\u015b", "s", "\u015d", "s", "\u015f",
		"s", "\u0161", "s", "\u0163", "t", "\u0165", "t", "\u0167", "t", "\u00f9", "u", "\u00fa", "u", "\u00fb",
		"u", "\u00fc", "ue", "\u016b", "u", "\u0169", "u", "\u016d", "u", "\u016f", "u", "\u0171", "u",
		"\u0173", "u", "\u01dc", "u", "\u01da", "u", "\u01d8", "u", "\u01d6", "u", "\u01d4", "u", "\u01b0", "u",
		"\u0175", "w", "\u0177", "y", "\u00fd", "y", "\u00ff", "y", "\u017a", "z", "\u017c", "z", "\u017e", "z",
		"\u0152", "CE"});
// printable ASCII characters map to themselves
{
// Characters 32 to 126, 95 in all, map to themselves. Every accented key above lies above 126, so
// no entry is overwritten.
final int step = 1;
final int limit = (int) (126);
_i = (int) (32) ;
for (;_i <= limit ;_i = _i + step ) {
// Chr(i) gives a one-character string; for example, 65 gives "A", which maps to "A".
_tmap = BA.ObjectToString(__c.Chr(_i));
_mreplace.Put((Object)(_tmap),(Object)(_tmap));
 }
};
__c.LogImpl("5119406773","Ende starter",0);
return "";
}
}
