/*
 * Imports summit waypoints from a GPX file into the Berge table of BergePos.db, or hands a summit
 * lookup to get_gma_refs, depending on the value in _dowhat. Service_Start reads the static fields
 * _dowhat, _parsfile_pfad and _parsfile_datei, so they need their values before the service
 * starts. The parse path turns the XML into nested maps and finds a locator for each waypoint. It
 * queues one upsert per waypoint, runs the batch, saves the name-to-locator map to gma_locator.txt
 * and reports the result to the Setup Page through GPX_Service_Fin. The download path fetches
 * _gpx_target with one retry, writes it to a temp file and then runs the same parse. A one-second
 * timer copies _gpx_prog_txt to the progress dialog whenever the text changes.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class gpx_service {
	public static gpx_service mostCurrent;
	public static BA ba;
	
    static {
		// Static setup creates the single instance and its BA and registers the subs; the SHELL
		// and CREATE events are raised only when the BA class name ends with ShellBA.
		mostCurrent = new gpx_service();
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.gpx_service", null);
		ba.loadHtSubs(gpx_service.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.gpx_service", ba);
        }
	}
	public static Common __c = null;
	public static Timer _timer_dl = null;
	public static String _parsfile_pfad = "";
	public static String _parsfile_datei = "";
	public static String _dowhat = "";
	public static long _gpx_count = 0L;
	public static long _gpx_count_tmp = 0L;
	public static SQL _sql_g_in = null;
	public static String _query_gpx = "";
	public static String _gpx_target = "";
	public static String _gpx_target_neu = "";
	public static String _gpx_prog_txt = "";
	public static String _msg_txt_old = "";
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static servicemodul _servicemodul = null;
	public static dbutils _dbutils = null;
	public static service_zusatz_info _service_zusatz_info = null;
	public static get_gma_refs _get_gma_refs = null;
	public static comaputilities _comaputilities = null;
	public static dxcc_modul _dxcc_modul = null;
	public static eqsl_upload _eqsl_upload = null;
	public static gpx_modul _gpx_modul = null;
	public static karte _karte = null;
	public static loc_service _loc_service = null;
	public static logcheck _logcheck = null;
	public static merge_service _merge_service = null;
	public static setup _setup = null;
	public static starter _starter = null;
	public static b4xcollections _b4xcollections = null;
	public static b4xpages _b4xpages = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;

	public static Class<?> getObject() {
		return gpx_service.class;
	}

	public static String  _endtimer() throws Exception{
		_timer_dl.setEnabled(__c.False);
		return "";
	}
	/**
	 * Starts the lookup and returns at once; it shows the connect message and passes
	 * _gpx_target_neu to get_gma_refs without waiting for any result.
	 */
	public static String  _get_data_from_db() throws Exception{
		__c.LogImpl("5112263169","Get Data from DB",0);
		_servicemodul._progdiagalt_change(_main._loc._localize("txt_connect_DB"),_main._setuppage._root);
		_get_gma_refs._getdatendb(_gpx_target_neu);
		return "";
	}

/**
 * Begins the resumable parse; control returns to the caller at the first WaitFor or Sleep inside
 * it.
 */
public static void _parsegpxfile(String _gpx_pfad,String _gpx_file) throws Exception{
ResumableSub_ParseGPXFile rsub = new ResumableSub_ParseGPXFile(null,_gpx_pfad,_gpx_file);
rsub.resume(ba, null);
}
/**
 * State machine for ParseGPXFile: each case is one step, state picks the next one, and catchState
 * names the case that handles an exception thrown while it is set.
 */
public static class ResumableSub_ParseGPXFile extends BA.ResumableSub {
public ResumableSub_ParseGPXFile(b4j.udxlog_win.gpx_service parent,String _gpx_pfad,String _gpx_file) {
this.parent = parent;
this._gpx_pfad = _gpx_pfad;
this._gpx_file = _gpx_file;
}
b4j.udxlog_win.gpx_service parent;
String _gpx_pfad;
String _gpx_file;
/**
 * Holds the parse error text, which is passed to the Setup Page when parsing fails.
 */
String _tmperr = "";
long _varmesstime = 0L;
xml2map _xm = null;
boolean _fehler = false;
Map _parseddata = null;
String _lon = "";
String _lat = "";
String _name = "";
String _cmt = "";
String _ele = "";
Map _gpx = null;
List _wpt = null;
Map _colwpt = null;
Map _attributes = null;
Regex.MatcherWrapper _matcher1 = null;
String _loc = "";
Map _loc_m = null;
long _varmesstimediff = 0L;
long _varmessende = 0L;
Object _senderfilter = null;
boolean _success = false;
 /**
  * Loop cursor over the waypoint list, kept in fields because the for loop is spread over several
  * states.
  */
 BA.IterableList group11;
int index11;
int groupLen11;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("5112328705","GPX Service ParseGPXFile",0);
_tmperr = "";
parent._servicemodul._progdiagalt_change(parent._main._loc._localize("txt_GPX_Verarbeite"),parent._main._setuppage._root);
if (true) break;

case 1:
//if
this.state = 12;
// A missing database file is created together with the Berge table; an existing file is opened
// only if the shared SQL object is not already initialized.
if (__c.Not(__c.File.Exists(parent._starter._pfad_service,"BergePos.db"))) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
__c.LogImpl("5112328713","Datei wird angelegt (BergePos.db)",0);
parent._sql_g_in.InitializeSQLite(parent._starter._pfad_service,"BergePos.db",__c.True);
parent._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
parent._sql_g_in.ExecNonQuery(parent._query_gpx);
 if (true) break;

case 5:
this.state = 6;
__c.LogImpl("5112328718","Datei wird geöffnet",0);
 if (true) break;

case 6:
//if
this.state = 11;
if (parent._sql_g_in.IsInitialized()==__c.False) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 11;
parent._sql_g_in.InitializeSQLite(parent._starter._pfad_service,"BergePos.db",__c.True);
 if (true) break;

case 11:
this.state = 12;
 if (true) break;

case 12:
this.state = 13;
// Both counters restart each run: _gpx_count totals the queued waypoints, and _gpx_count_tmp
// counts those since the last progress line.
parent._gpx_count = (long) (0);
parent._gpx_count_tmp = (long) (0);
_varmesstime = __c.DateTime.getNow();
__c.LogImpl("5112328726","StartTime: "+BA.NumberToString(_varmesstime),0);
_xm = new xml2map();
_xm._initialize(ba);
_fehler = __c.False;
if (true) break;

case 13:
//try
this.state = 18;
// With catchState 17, any exception while opening or parsing the file goes to case 17, which sets
// _fehler and keeps the message.
this.catchState = 17;
this.state = 15;
case 15:
this.state = 18;
this.catchState = 17;
_parseddata = new Map();
_parseddata = _xm._parse2(__c.File.OpenInput(_gpx_pfad,_gpx_file));
_fehler = __c.False;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
_fehler = __c.True;
__c.LogImpl("5112328738","Fehler bei Parsing",0);
_tmperr = BA.ObjectToString(__c.LastException(ba));
__c.LogImpl("5112328740",_tmperr,0);
 if (true) break;

case 18:
//if
this.state = 61;
this.catchState = 0;
// A failed parse skips the whole import and goes to case 60, which reports false with the saved
// error text.
if (_fehler==__c.False) { 
this.state = 20;
}else {
this.state = 60;
}if (true) break;

case 20:
this.state = 21;
__c.LogImpl("5112328744","Parsen Finish",0);
_lon = "";
_lat = "";
_name = "";
_cmt = "";
_ele = "";
_gpx = new Map();
// The parsed map must have a gpx key holding a map with a wpt list; each list entry is one
// waypoint map.
_gpx = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_parseddata.Get((Object)("gpx"))));
_wpt = new List();
_wpt = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_gpx.Get((Object)("wpt"))));
if (true) break;

case 21:
//for
this.state = 52;
_colwpt = new Map();
group11 = _wpt;
index11 = 0;
groupLen11 = group11.getSize();
this.state = 62;
if (true) break;

case 23:
this.state = 24;
_attributes = new Map();
// lon and lat are read from the element's attributes, while name, cmt and ele are read from its
// child elements.
_attributes = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_colwpt.Get((Object)("Attributes"))));
_lon = BA.ObjectToString(_attributes.Get((Object)("lon")));
_lat = BA.ObjectToString(_attributes.Get((Object)("lat")));
_name = BA.ObjectToString(_colwpt.Get((Object)("name")));
_cmt = BA.ObjectToString(_colwpt.Get((Object)("cmt")));
_ele = BA.ObjectToString(_colwpt.Get((Object)("ele")));
_matcher1 = new Regex.MatcherWrapper();
_loc = "";
// take the last locator found in the comment
_matcher1 = __c.Regex.Matcher("[A-Z]{2}\\d{2}[A-Z]{2}",_cmt);
if (true) break;

case 24:
//do while
this.state = 27;
if (_matcher1.Find()) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 24;
_loc = _matcher1.getMatch();
 if (true) break;

case 27:
//if
this.state = 30;
if ((_loc).equals("")) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
_loc_m = new Map();
_loc_m.Initialize();
// Without a locator in the comment, one is computed from the coordinates and taken from the
// result's "norm" entry. catchState is 0 at this point, so a non-numeric lat or lon ends the sub
// with that exception.
_loc_m = parent._loc_service._latlon2loc(Double.parseDouble(_lat),Double.parseDouble(_lon));
_loc = BA.ObjectToString(_loc_m.Get((Object)("norm")));
 if (true) break;

case 30:
//if
this.state = 35;
if ((_loc).equals("") == false) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 35;
// Only non-empty locators are stored; a repeated name overwrites the earlier entry in the shared
// map.
parent._starter._liste_gma.Put((Object)(_name),(Object)(_loc));
 if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
//try
this.state = 47;
// Elevation parsing runs under catch state 46, so a value that is not a number is logged and
// replaced by an empty string instead of stopping the import.
this.catchState = 46;
this.state = 38;
case 38:
this.state = 39;
this.catchState = 46;
if (true) break;

case 39:
//if
this.state = 44;
// Heights of 1.0 or less are treated as missing, e.g. "0" or "0.5" become "".
if (Double.parseDouble(_ele)<=1.0) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 44;
_ele = "";
 if (true) break;

case 44:
this.state = 47;
 if (true) break;

case 46:
this.state = 47;
this.catchState = 0;
__c.LogImpl("5112328784","Fehler Höhe bei Datensatz #"+BA.NumberToString(parent._gpx_count),0);
__c.LogImpl("5112328785",_name+", "+_lat+", "+_lon+", "+_cmt.replace(_loc,"")+", "+_loc,0);
_ele = "";
 if (true) break;

case 47:
this.state = 48;
this.catchState = 0;
// reuses the id of an existing summit with the same name
parent._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// The first parameter, the upper-cased name, feeds the subselect; when no row matches, id is NULL
// and SQLite assigns a new one. Example: cmt "Peak JN58TD" is stored as "Peak " with Loc "JN58TD".
parent._sql_g_in.AddNonQueryToBatch(parent._query_gpx,__c.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_lat),(Object)(_lon),(Object)(_cmt.replace(_loc,"")),(Object)(_loc),(Object)(_ele)}));
parent._gpx_count = (long) (parent._gpx_count+1);
parent._gpx_count_tmp = (long) (parent._gpx_count_tmp+1);
 if (true) break;

case 48:
//if
this.state = 51;
// Every tenth queued waypoint sets the progress text, which the timer then shows, and resets the
// short counter.
if (parent._gpx_count_tmp>=10) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
parent._gpx_prog_txt = "Lade Summit # "+BA.NumberToString(parent._gpx_count);
parent._gpx_count_tmp = (long) (0);
__c.LogImpl("5112328798",parent._gpx_prog_txt,0);
 if (true) break;

case 51:
this.state = 63;
 if (true) break;

case 52:
this.state = 53;
_varmesstimediff = (long) ((__c.DateTime.getNow()-_varmesstime));
_varmessende = __c.DateTime.getNow();
__c.LogImpl("5112328809","EndTime: "+BA.NumberToString(_varmessende),0);
__c.LogImpl("5112328810","DiffTime: "+BA.NumberToString(_varmesstimediff),0);
parent._gpx_prog_txt = parent._main._loc._localizeparams("txt_GPX_Save",__c.ArrayToList(new String[]{BA.NumberToString(parent._gpx_count),parent._main._loc._localize("txt_GPX_Save_Summits")}));
// Runs every queued insert in one batch and suspends until sql_nonquerycomplete arrives for this
// sender; result[0] holds the batch's success flag. The batch has to finish before the connection
// is closed further down.
_senderfilter = parent._sql_g_in.ExecNonQueryBatch(ba,"SQL");
__c.WaitFor("sql_nonquerycomplete", ba, this, _senderfilter);
this.state = 64;
return;
case 64:
this.state = 53;
_success = (Boolean) result[0];
__c.LogImpl("5112328817","NonQuery: "+BA.ObjectToString(_success),0);
if (true) break;

case 53:
//try
this.state = 58;
this.catchState = 57;
this.state = 55;
case 55:
this.state = 58;
this.catchState = 57;
// The locator map is written even when the batch reported failure; a write error is only logged.
__c.File.WriteMap(parent._starter._liste_gma_pos,"gma_locator.txt",parent._starter._liste_gma);
 if (true) break;

case 57:
this.state = 58;
this.catchState = 0;
__c.LogImpl("5112328823","Save GMA_Locator.txt fehlgeschlagen",0);
__c.LogImpl("5112328824",parent._servicemodul._http_err_check(__c.LastException(ba).getMessage(),"GPX_Save_GMA_Locator"),0);
 if (true) break;

case 58:
this.state = 61;
this.catchState = 0;
// Waits 100 ms before closing the database and reporting the result.
__c.Sleep(ba,this,(int) (100));
this.state = 65;
return;
case 65:
this.state = 61;
// After Close the next run reopens the database through the IsInitialized check.
parent._sql_g_in.Close();
// "-" has length 1, so the timer shows it instead of falling back to "Download File".
parent._gpx_prog_txt = "-";
_varmesstimediff = (long) ((__c.DateTime.getNow()-_varmesstime));
_varmessende = __c.DateTime.getNow();
__c.LogImpl("5112328835","EndTime_2: "+BA.NumberToString(_varmessende),0);
__c.LogImpl("5112328836","DiffTime_2: "+BA.NumberToString(_varmesstimediff),0);
// Reports true with an empty message; the batch's _success value is logged but not passed on.
__c.CallSubNew3(ba,parent._b4xpages._getpage("Setup Page"),"GPX_Service_Fin",(Object)(__c.True),(Object)(""));
 if (true) break;

case 60:
this.state = 61;
__c.CallSubNew3(ba,parent._b4xpages._getpage("Setup Page"),"GPX_Service_Fin",(Object)(__c.False),(Object)(_tmperr));
 if (true) break;

case 61:
this.state = -1;
if (true) break;

case 62:
//for
this.state = 52;
// Loads the next waypoint map and enters the loop body; when the list is exhausted, control goes
// to state 52.
if (index11 < groupLen11) {
this.state = 23;
_colwpt = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(group11.Get(index11)));}
if (true) break;

case 63:
this.state = 62;
index11++;
if (true) break;

            }
        }
        catch (Exception e0) {
            // With catchState 0 the exception leaves resume; otherwise the handler state runs next
            // and LastException returns this exception.
            if (catchState == 0)
                throw e0;
            else {
                state = catchState;
                ba.setLastException(e0);
            }
        }
    }
    }
    }
/**
 * Empty handler; its name is the event that the batch WaitFor resumes on.
 */
public static void  _sql_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Resets the shared state; the new SQL object stays uninitialized until ParseGPXFile opens the
 * file.
 */
public static String  _process_globals() throws Exception{
_timer_dl = new Timer();
_parsfile_pfad = "";
_parsfile_datei = "";
_dowhat = "";
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_sql_g_in = new SQL();
_query_gpx = "";
_gpx_target = "";
_gpx_target_neu = "";
_gpx_prog_txt = "";
_msg_txt_old = "";
return "";
}
public static String  _service_create() throws Exception{
// The timer ticks every 1000 ms into timer_dl_tick but stays disabled until StartTimer runs.
_timer_dl.Initialize(ba,"timer_dl",(long) (1000));
return "";
}
public static String  _service_start() throws Exception{
__c.LogImpl("5111935489","GPX Service Start",0);
// "Download" maps to 0 and "Parse" to 1; any other value of _dowhat does nothing beyond the log
// line.
switch (BA.switchObjectToInt(_dowhat,"Download","Parse")) {
case 0:
_get_data_from_db();
 break;
case 1:
_servicemodul._progdiagalt("Parse File",_main._setuppage._root);
_parsegpxfile(_parsfile_pfad,_parsfile_datei);
 break;
}
;
return "";
}

public static void _startdownload() throws Exception{
ResumableSub_StartDownload rsub = new ResumableSub_StartDownload(null);
rsub.resume(ba, null);
}
/**
 * State machine for the download: fetch, retry once on failure, copy the body to a temp file, then
 * parse it.
 */
public static class ResumableSub_StartDownload extends BA.ResumableSub {
public ResumableSub_StartDownload(b4j.udxlog_win.gpx_service parent) {
this.parent = parent;
}
b4j.udxlog_win.gpx_service parent;
httpjob _h_dl_gpx = null;
File.InputStreamWrapper _instr = null;
File.OutputStreamWrapper _out = null;
String _sreturn = "";

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("5112197633","GPX Service StartDL",0);
__c.LogImpl("5112197634",parent._gpx_target,0);
parent._gpx_prog_txt = "Download File";
// CallSubDelayed runs StartTimer later from the message queue, so the progress timer starts after
// this step returns.
__c.CallSubDelayed(ba,getObject(),"StartTimer");
parent._servicemodul._progdiagalt_change("Download File",parent._main._setuppage._root);
_h_dl_gpx = new httpjob();
_h_dl_gpx._initialize(ba,"",getObject());
_h_dl_gpx._download(parent._gpx_target);
__c.WaitFor("jobdone", ba, this, (Object)(_h_dl_gpx));
this.state = 10;
return;
case 10:
this.state = 1;
_h_dl_gpx = (httpjob) result[0];
if (true) break;

case 1:
//if
this.state = 4;
// Only a failed first attempt leads to the retry; case 4 then judges whichever attempt ran last.
if (_h_dl_gpx._success==__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// one retry of the same address
_h_dl_gpx._release();
_h_dl_gpx._initialize(ba,"",getObject());
_h_dl_gpx._download(parent._gpx_target);
__c.WaitFor("jobdone", ba, this, (Object)(_h_dl_gpx));
this.state = 11;
return;
case 11:
this.state = 4;
_h_dl_gpx = (httpjob) result[0];
 if (true) break;

case 4:
//if
this.state = 9;
if (_h_dl_gpx._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
__c.LogImpl("5112197661","DL Success!",0);
_instr = new File.InputStreamWrapper();
_instr = _h_dl_gpx._getinputstream();
_out = new File.OutputStreamWrapper();
// False means overwrite, and the fixed name means each download replaces the previous temp file.
_out = __c.File.OpenOutput(__c.File.getDirTemp(),"DownloadGPXFile.gpx",__c.False);
__c.File.Copy2((java.io.InputStream)(_instr.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
_h_dl_gpx._release();
// Sleep(0) gives the message queue one turn before parsing begins.
__c.Sleep(ba,this,(int) (0));
this.state = 12;
return;
case 12:
this.state = 9;
__c.LogImpl("5112197667","Stream/Copy Fin",0);
_parsegpxfile(__c.File.getDirTemp(),"DownloadGPXFile.gpx");
 if (true) break;

case 8:
this.state = 9;
_sreturn = _h_dl_gpx._errormessage;
__c.LogImpl("5112197672","GPX Service Error: "+_sreturn,0);
_h_dl_gpx._release();
_endtimer();
// A download failure is reported to main with the job's error message, and the timer is stopped
// first.
__c.CallSubNew3(ba,parent._main.getObject(),"GPX_Service_Fin",(Object)(__c.False),(Object)(_sreturn));
 if (true) break;

case 9:
this.state = -1;
if (true) break;

            }
        }
    }
    }
/**
 * Empty handler; its name is the event that the httpjob WaitFor resumes on.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
public static String  _starttimer() throws Exception{
_timer_dl.setEnabled(__c.True);
return "";
}
/**
 * Example: if the progress text stays "Lade Summit # 20" over two ticks, the dialog is updated
 * once, because _msg_txt_old already matches on the second tick.
 */
public static String  _timer_dl_tick() throws Exception{
String _msg = "";
_msg = "";
try {
// Empty progress text falls back to "Download File"; an exception here is logged and leaves _msg
// as "".
if (_gpx_prog_txt.length()<1) { 
_msg = "Download File";
}else {
_msg = _gpx_prog_txt;
};
 } 
       catch (Exception e48) {
			ba.setLastException(e48);
__c.LogImpl("5112001037",BA.ObjectToString(__c.LastException(ba)),0);
 };
if ((_msg).equals(_msg_txt_old) == false) { 
_servicemodul._progdiagalt_change(_msg,_main._setuppage._root);
_msg_txt_old = _msg;
 };
return "";
}
}
