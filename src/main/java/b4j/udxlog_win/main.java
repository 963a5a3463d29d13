/*
 * Starts the program and keeps the values that all modules share. main launches the JavaFX App,
 * whose start wraps the stage in a 720 by 420 Form and passes it, with the raw arguments, to
 * _appstart. _appstart fills the globals of every module and creates the Funklog data folder with
 * its Service, Karten and SysLog subfolders. It then hands those paths to starter, loads or
 * creates the window positions, runs the set-up of starter and two services, and opens the pages.
 * The remaining methods are callbacks that take results from other modules and pass them on to the
 * main page or the setup page.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Start of the program: starts JavaFX, sets up every module, the folders and the lists, and shows
 * the main page through B4XPages. Holds the pages and values shared by the modules.
 */
public class main {
public static main mostCurrent = new main();
public static BA ba;
static {
		// SHELL and CREATE are raised only when the runtime object's class name ends in ShellBA;
		// otherwise the block just loads the subs of this class.
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.main", null);
		ba.loadHtSubs(main.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.main", ba);
		}
}

public static Class<?> getObject() {
	return main.class;
}

/**
 * JavaFX application; main itself does not extend Application, so the program also starts from a
 * plain class path.
 */
public static class App extends javafx.application.Application {
	@Override
	public void start(javafx.stage.Stage stage) throws Exception {
		anywheresoftware.b4j.objects.Form _form1 = new anywheresoftware.b4j.objects.Form();
		_form1.stage = stage;
		_form1.Initialize("MainForm", 720, 420);
		_appstart(_form1, getParameters().getRaw().toArray(new String[0]));
	}
}

public static void main(String[] args) {
	// launch returns only after the JavaFX application has exited; it creates an App and calls its
	// start method.
	javafx.application.Application.launch(App.class, args);
}

public static Common __c = null;
public static anywheresoftware.b4j.objects.JFX _fx = null;
public static b4j.udxlog_win.localizator _loc = null;
public static b4j.udxlog_win.setup_page _setuppage = null;
public static b4j.udxlog_win.logview_page _page_logview = null;
public static b4j.udxlog_win.osm_karte _page_osm_karte = null;
public static b4j.udxlog_win.streckenprofil_page _page_streckenprofil = null;
public static anywheresoftware.b4j.objects.Form _mainform = null;
public static String _systrenner = "";
public static String _ftileserver = "";
/**
 * Root data folder, filled in _appstart; the Service, Karten and SysLog paths in starter are built
 * from it.
 */
public static String _pfad_daten = "";
/**
 * The kind of Z-Info lookup now running: Name, Locator, QSL or empty. _get_z_info_fin reads it and
 * moves it on.
 */
public static String _z_info_was = "";
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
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
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

/**
 * Every call makes fresh page objects and a fresh main form, so a second call replaces the pages
 * already in use.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_loc = new b4j.udxlog_win.localizator();
_setuppage = new b4j.udxlog_win.setup_page();
_page_logview = new b4j.udxlog_win.logview_page();
_page_osm_karte = new b4j.udxlog_win.osm_karte();
_page_streckenprofil = new b4j.udxlog_win.streckenprofil_page();
_mainform = new anywheresoftware.b4j.objects.Form();
_systrenner = "";
_ftileserver = "https://{a,b,c}.tile.openstreetmap.org/{z}/{x}/{y}.png";
_pfad_daten = "";
_z_info_was = "";
return "";
}
/**
 * Globale Werte aller Module anlegen (in B4J macht das der Start vor AppStart).
 */
public static String  _initializeprocessglobals() throws Exception{
// This module's globals come first, then each other module's, all before _appstart touches any of
// them.
_process_globals();
starter._process_globals();
servicemodul._process_globals();
dbutils._process_globals();
service_zusatz_info._process_globals();
get_gma_refs._process_globals();
comaputilities._process_globals();
dxcc_modul._process_globals();
eqsl_upload._process_globals();
gpx_modul._process_globals();
gpx_service._process_globals();
karte._process_globals();
loc_service._process_globals();
logcheck._process_globals();
merge_service._process_globals();
setup._process_globals();
b4xcollections._process_globals();
b4xpages._process_globals();
httputils2service._process_globals();
xuiviewsutils._process_globals();
return "";
}
public static String  _appstart(anywheresoftware.b4j.objects.Form _form1,String[] _args) throws Exception{
// Globals must come first: _process_globals puts a new Form into _mainform, so the stage's form is
// stored only after it, or it would be lost.
_initializeprocessglobals();
_mainform = _form1;
_systrenner = java.io.File.separator;
__c.LogImpl("51","=== Start Funklog ===",0);
_loc._initialize(ba,__c.File.getDirAssets(),"strings.db");
// Datenordner: Service (Datenbanken, WindowPos.udx, gma_locator.txt), Karten, SysLog
_pfad_daten = __c.File.getDirData("Funklog");
__c.File.MakeDir(_pfad_daten,"Service");
__c.File.MakeDir(_pfad_daten,"Karten");
__c.File.MakeDir(_pfad_daten,"SysLog");
starter._pfad_service = __c.File.Combine(_pfad_daten,"Service");
starter._pfad_karten = __c.File.Combine(_pfad_daten,"Karten");
starter._pfad_syslog = __c.File.Combine(_pfad_daten,"SysLog");
// The GMA position list gets the Service folder path itself, not a file name.
starter._liste_gma_pos = starter._pfad_service;
__c.LogImpl("52","Datenordner: "+_pfad_daten,0);
// The window-position map is read from WindowPos.udx when that file exists and is otherwise
// initialised empty, so it is always initialised after this step.
if (__c.File.Exists(starter._pfad_service,"WindowPos.udx")) { 
starter._windowposm = __c.File.ReadMap(starter._pfad_service,"WindowPos.udx");
 }else {
starter._windowposm.Initialize();
 };
starter._modemaps_init();
gpx_service._service_create();
get_gma_refs._service_create();
// B4XPages: Hauptseite (legt die Setup-Seite und die anderen Seiten an) und Formular zeigen
new b4j.udxlog_win.b4xpagesmanager()._initialize(ba,_mainform);
// Both run after the page manager is set up; _setdatum reaches the main page through
// b4xpages._mainpage().
starter._start_genlisten();
b4xpages._mainpage()._setdatum();
return "";
}
/**
 * Ergebnis des eQSL-Uploads (Text mit &lt;BR&gt;) anzeigen.
 */
public static String  _uploadtoeqsl_fin(String _html) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
__c.LogImpl("53","eQSL Upload fertig",0);
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
// Every <BR> marker is removed before the text is shown. MsgboxAsync does not wait for the user,
// so the method returns at once.
_xui.MsgboxAsync(ba,(Object)(_html.replace("<BR>","")),(Object)("eQSL Upload"));
return "";
}
/**
 * Text des Fortschrittsdialogs über der Hauptseite ändern.
 */
public static String  _progdiagalt_change(String _text) throws Exception{
// The main page root is the parent, so the dialog is centred over the main window.
servicemodul._progdiagalt_change(_text,b4xpages._mainpage()._root);
return "";
}
/**
 * Ergebnis von service_zusatz_info.get_Z_Info: "-" unbekannter Call, "" Fehler, sonst der Wert.
 * _z_info_was nennt die angefragte Art; nach Name wird Locator, danach QSL abgefragt.
 */
public static String  _get_z_info_fin(String _value) throws Exception{
b4j.udxlog_win.b4xmainpage _mp = null;
__c.LogImpl("54","Z-Info "+_z_info_was+": "+_value,0);
_mp = b4xpages._mainpage();
// Answers are appended with three spaces, so after the whole chain the label reads Name: a
// Locator: b   QSL: c.
_mp._lbl_z_info.setText(_mp._lbl_z_info.getText()+_z_info_was+": "+_value+"   ");
// After Name the Locator lookup starts, and after Locator the QSL one, both for the call in
// txt_call. After QSL, or any other kind, _z_info_was is cleared and no further lookup is started.
switch (BA.switchObjectToInt(_z_info_was,"Name","Locator")) {
case 0: {
_z_info_was = "Locator";
service_zusatz_info._get_z_info(_z_info_was,_mp._txt_call.getText());
 break; }
case 1: {
_z_info_was = "QSL";
service_zusatz_info._get_z_info(_z_info_was,_mp._txt_call.getText());
 break; }
default: {
_z_info_was = "";
 break; }
}
;
return "";
}
/**
 * Fehler beim GPX-Download; das Ergebnis zeigt die Setup-Seite.
 */
public static String  _gpx_service_fin(boolean _ok,String _err) throws Exception{
_setuppage._gpx_service_fin(_ok,_err);
return "";
}
}
