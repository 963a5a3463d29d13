/*
 * The main window of the log program. It loads the main layout, creates and registers every other
 * page with b4xpages, and sends its buttons either to those pages or to the log check and eQSL
 * jobs. Window positions are read from starter's map and saved back under the key "mainpage".
 * _pos_gesetzt records which pages already had their saved position applied, so zeigeSeite
 * positions each page only once per run. Changes to the summit, locator and view fields all go
 * through loc_service.setLocStatus. The eQSL button turns table log of the current log file into
 * ADIF lines, fills eqsl_upload's lists and credentials, and only then starts that service.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Main page (B4XMainPage): summit and locator fields, distance, date, and the menu that opens the
 * other pages and starts the jobs. It creates and registers the other pages.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table. It is static, so every instance shares the table loaded on the first
     * initialise.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA on the first call only and attaches the shared sub table. It then runs
     * _class_globals, by reflection in shell mode and otherwise through the event "class_globals".
     * A later call skips the creation but still resets the globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xmainpage", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
		
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.b4xmainpage.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_dist = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_vomberg = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_zumberg = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_locator_in = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_datum = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_z_info = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _txt_call = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _txt_z_info = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _txt_qrg = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_z_was = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _view_karte = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _view_profil = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_setup = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_logview = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_logcheck = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_export = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_kartenview = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_osm = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_eqsl = null;
public String _setup_smalllayout = "";
public b4j.udxlog_win.tablogfilter _page_logfilter = null;
public b4j.udxlog_win.kartenview_page _page_kartenview = null;
public b4j.udxlog_win.export_page _page_export = null;
public anywheresoftware.b4a.objects.collections.Map _pos_gesetzt = null;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.dbutils _dbutils = null;
public b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public b4j.udxlog_win.comaputilities _comaputilities = null;
public b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public b4j.udxlog_win.gpx_modul _gpx_modul = null;
public b4j.udxlog_win.gpx_service _gpx_service = null;
public b4j.udxlog_win.karte _karte = null;
public b4j.udxlog_win.loc_service _loc_service = null;
public b4j.udxlog_win.logcheck _logcheck = null;
public b4j.udxlog_win.merge_service _merge_service = null;
public b4j.udxlog_win.setup _setup = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.b4xcollections _b4xcollections = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;
public b4j.udxlog_win.httputils2service _httputils2service = null;
public b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

/**
 * Sets every view wrapper to a fresh, empty object; the views get their controls from the layout
 * loaded in _b4xpage_created. The three page objects are created here but are initialised and
 * registered there.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_lbl_dist = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_vomberg = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_zumberg = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_locator_in = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_datum = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_z_info = new anywheresoftware.b4a.objects.B4XViewWrapper();
_txt_call = new anywheresoftware.b4a.objects.B4XViewWrapper();
_txt_z_info = new anywheresoftware.b4a.objects.B4XViewWrapper();
_txt_qrg = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cmb_z_was = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_view_karte = new anywheresoftware.b4a.objects.B4XViewWrapper();
_view_profil = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_setup = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_logview = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_logcheck = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_export = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_kartenview = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_osm = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_eqsl = new anywheresoftware.b4j.objects.ButtonWrapper();
_setup_smalllayout = "";
_page_logfilter = new b4j.udxlog_win.tablogfilter();
_page_kartenview = new b4j.udxlog_win.kartenview_page();
_page_export = new b4j.udxlog_win.export_page();
_pos_gesetzt = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Must run before any other member. It returns this so the call can be used in an expression.
 */
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Layout laden, die anderen Seiten anlegen und registrieren. Die Setup-Seite wird sofort erzeugt,
 * weil starter ihre Einstellungen beim Start liest.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _f = null;
_root = _root1;
_root.LoadLayout("MainPage",ba);
// The combo's items are the three kinds of extra info. Index 0 ("Name") is preselected, and the
// combo's current value is the kind that _txt_z_info_action saves under.
_cmb_z_was.getItems().AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("Name"),(Object)("Locator"),(Object)("QSL")}));
_cmb_z_was.setSelectedIndex((int) (0));
_b4xpages._settitle(this,"Funklog");
_f = _b4xpages._getnativeparent(this);
_f.setIcon(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png").getObject());
// Restores the main window from the saved position map under "mainpage", the same key that
// _b4xpage_resize and the close request save under.
_starter._setformfrommap(_starter._windowposm,_f,"mainpage");
// Starts empty, so KartenView and OSM_Karte each get their saved position on their first
// zeigeSeite.
_pos_gesetzt.Initialize();
_main._setuppage._initialize(ba);
// addPageAndCreate builds the setup page at once, so its kvs is ready for the SmallLayout read on
// the next line. The other pages use addPage and are created later.
_b4xpages._addpageandcreate("Setup Page",(Object)(_main._setuppage));
// SmallLayout defaults to 0 when it is not stored. The number is kept as text, so 1 becomes "1".
_setup_smalllayout = BA.NumberToString(BA.ObjectToNumber(_main._setuppage._kvs._setupkey.GetDefault((Object)("SmallLayout"),(Object)(0))));
_main._page_logview._initialize(ba);
_b4xpages._addpage("Logview Page",(Object)(_main._page_logview));
_main._page_streckenprofil._initialize(ba);
_b4xpages._addpage("StreckenProfil",(Object)(_main._page_streckenprofil));
_main._page_osm_karte._initialize(ba);
_b4xpages._addpage("OSM_Karte",(Object)(_main._page_osm_karte));
// These three pages are fields of this class, while the ones registered above live in main.
_page_logfilter._initialize(ba);
_b4xpages._addpage("LogFilter",(Object)(_page_logfilter));
_page_kartenview._initialize(ba);
_b4xpages._addpage("KartenView",(Object)(_page_kartenview));
_page_export._initialize(ba);
_b4xpages._addpage("Export Page",(Object)(_page_export));
return "";
}
/**
 * Saves the window position and then completes with True, which lets the page close.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.b4xmainpage parent) {
this.parent = parent;
}
b4j.udxlog_win.b4xmainpage parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    // Resumable-sub state machine. State 0 runs once and sets -1, so any later resume only returns
    // null.
    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
this.state = -1;
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),"mainpage");
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.True);
return;
        }
    }
}
}
/**
 * Saves the position on every resize, so the stored size follows the window as it changes.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
_starter._formtomap_save(_b4xpages._getnativeparent(this),"mainpage");
return "";
}
/**
 * Heutiges Datum im Anzeigeformat; läuft nach starter.Start_GenListen (Datumsformat).
 */
public String  _setdatum() throws Exception{
String _heute = "";
String _altformat = "";
// The global date format is switched to yyyyMMdd only to read today's date, and it is restored
// right after so other code keeps its format. The raw value has eight digits (year, month, day),
// and servicemodul turns it into the display form.
_altformat = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMdd");
_heute = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_altformat);
_lbl_datum.setText(_servicemodul._datumformatieren(_heute));
return "";
}
/**
 * Zeigt eine Seite; die gespeicherte Fensterposition wird beim ersten Zeigen gesetzt.
 */
public String  _zeigeseite(String _id,Object _page,String _poskey) throws Exception{
// Shows the page first, because a page added with addPage has its native form only after it has
// been created by showing it.
_b4xpages._showpage(_id);
// The page id is the key. A page shown again stays wherever the user moved it and does not jump
// back to the saved spot.
if (_pos_gesetzt.ContainsKey((Object)(_id))==anywheresoftware.b4a.keywords.Common.False) { 
_starter._setformfrommap(_starter._windowposm,_b4xpages._getnativeparent(_page),_poskey);
_pos_gesetzt.Put((Object)(_id),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
return "";
}
public String  _btn_setup_click() throws Exception{
_b4xpages._showpage("Setup Page");
return "";
}
public String  _btn_logview_click() throws Exception{
_b4xpages._showpage("Logview Page");
return "";
}
public String  _btn_logcheck_click() throws Exception{
_logcheck._logcheck_start();
return "";
}
public String  _btn_export_click() throws Exception{
_b4xpages._showpage("Export Page");
return "";
}
public String  _btn_kartenview_click() throws Exception{
// KartenView is shown and then told to reread its file list, so the list is current on every
// click, not only the first.
_zeigeseite("KartenView",(Object)(_page_kartenview),"kartenview");
_page_kartenview._updatefiles();
return "";
}
public String  _btn_osm_click() throws Exception{
_zeigeseite("OSM_Karte",(Object)(_main._page_osm_karte),"osm_karte");
return "";
}
/**
 * eQSL-Upload des aktuellen Logs: ADIF-Kopf, je QSO eine ADIF-Zeile (mit "vom Berg" portabel, sonst
 * Heimat), Benutzer und Passwörter aus dem Setup, Fortschritt zeigen und den Upload starten.
 */
public String  _btn_eqsl_click() throws Exception{
anywheresoftware.b4j.objects.SQL _sql = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
String _zeile = "";
// The header is rebuilt on every click: a title line, the ADIF version and program id fields, then
// <EOH>.
_eqsl_upload._adif_header.Initialize();
_eqsl_upload._adif_header.Add((Object)("Funklog eQSL Upload"));
_eqsl_upload._adif_header.Add((Object)(_adiffeld("ADIF_VER","3.1.0")+_adiffeld("PROGRAMID","Funklog")));
_eqsl_upload._adif_header.Add((Object)("<EOH>"));
// Both lists are emptied before filling, so a second click does not send the same rows twice.
_eqsl_upload._liste_home.Initialize();
_eqsl_upload._liste_port.Initialize();
// When the current log file does not exist, both lists stay empty and the upload still starts with
// the credentials.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_main._setuppage._varlogpfad,_servicemodul._gendateiname())) { 
_sql = new anywheresoftware.b4j.objects.SQL();
_sql.InitializeSQLite(_main._setuppage._varlogpfad,_servicemodul._gendateiname(),anywheresoftware.b4a.keywords.Common.False);
// Ordered by date and time, so the ADIF lines go out in the order of the QSOs.
_rs = _sql.ExecQuery("SELECT Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg FROM log ORDER BY Datum, Zeit");
while (_rs.NextRow()) {
// Each row becomes one line ending in <EOR>. The time loses its colons, so "14:05" is written as
// <TIME_ON:4>1405, and a null time gives an empty field.
_zeile = _adiffeld("CALL",_rs.GetString("Call"))+_adiffeld("QSO_DATE",_rs.GetString("Datum"))+_adiffeld("TIME_ON",_rs.GetString("Zeit") == null ? "" : _rs.GetString("Zeit").replace(":",""))+_adiffeld("BAND",_rs.GetString("Band"))+_adiffeld("MODE",_rs.GetString("Mode"))+_adiffeld("RST_SENT",_rs.GetString("Send"))+_adiffeld("RST_RCVD",_rs.GetString("Recive"))+"<EOR>";
// A row whose vomBerg is null or blank counts as a home QSO; any other text puts it on the
// portable list.
if (_rs.GetString("vomBerg") == null || _rs.GetString("vomBerg").trim().equals("")) { 
_eqsl_upload._liste_home.Add((Object)(_zeile));
 }else {
_eqsl_upload._liste_port.Add((Object)(_zeile));
 };
 }
;
_rs.Close();
_sql.Close();
 };
// Two account pairs are read from the setup store; a missing key gives "".
_eqsl_upload._eqsl_user_1 = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("eQSL_User_1"),(Object)("")));
_eqsl_upload._eqsl_pw_1 = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("eQSL_PW_1"),(Object)("")));
_eqsl_upload._eqsl_user_2 = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("eQSL_User_2"),(Object)("")));
_eqsl_upload._eqsl_pw_2 = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("eQSL_PW_2"),(Object)("")));
// The progress dialog is shown over this page's root before the upload service starts.
_servicemodul._progdiagalt(_main._loc._localize("txt_UpFile_eQSL"),_root);
_eqsl_upload._eqsl_service_start();
return "";
}
/**
 * Ein ADIF-Feld &lt;NAME:Länge&gt;Wert; ein fehlender Wert gibt ein leeres Feld.
 */
public String  _adiffeld(String _name,String _wert) throws Exception{
// Null becomes "", and the value is trimmed before its length is counted. So " 59 " gives
// <RST_SENT:2>59, and null gives <CALL:0>.
if (_wert == null) _wert = "";
_wert = _wert.trim();
return "<"+_name+":"+BA.NumberToString(_wert.length())+">"+_wert;
}
/**
 * Entfernung, Richtung, Karte und Profil neu berechnen, wenn sich Start, Ziel oder die Anzeige ändert.
 */
public String  _lbl_vomberg_textchanged(String _old,String _new) throws Exception{
// All three location fields and both view switches call the same routine, which works from the
// current state. The old and new texts are not used here.
_loc_service._setlocstatus();
return "";
}
public String  _lbl_zumberg_textchanged(String _old,String _new) throws Exception{
_loc_service._setlocstatus();
return "";
}
public String  _lbl_locator_in_textchanged(String _old,String _new) throws Exception{
_loc_service._setlocstatus();
return "";
}
public String  _view_karte_checkedchange(boolean _checked) throws Exception{
// die Linie zeichnet setLocStatus in die OSM-Karte, die dafür angelegt und gezeigt sein muss
if (_checked) { 
_zeigeseite("OSM_Karte",(Object)(_main._page_osm_karte),"osm_karte");};
_loc_service._setlocstatus();
return "";
}
public String  _view_profil_checkedchange(boolean _checked) throws Exception{
_loc_service._setlocstatus();
return "";
}
/**
 * Zusatzinfos zum Call abfragen: Name, dann Locator, dann QSL (main.get_Z_Info_Fin fragt die nächste Art an).
 */
public String  _txt_call_action() throws Exception{
// The info label is cleared first, so an empty call leaves it blank instead of showing the
// previous call's info.
_lbl_z_info.setText("");
if ((_txt_call.getText().trim()).equals("")) { 
return "";};
// The query always begins with "Name". The kind being asked is kept in main so the answer can be
// matched to it.
_main._z_info_was = "Name";
_service_zusatz_info._get_z_info(_main._z_info_was,_txt_call.getText());
return "";
}
/**
 * Die eingegebene Info unter der gewählten Art zum Call speichern und neu abfragen.
 */
public String  _txt_z_info_action() throws Exception{
// The kind comes from the combo's current value, for example "Locator".
_service_zusatz_info._save_z_info(BA.ObjectToString(_cmb_z_was.getValue()),_txt_call.getText(),_txt_z_info.getText());
// Querying again afterwards refreshes the label with the value just saved.
_txt_call_action();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored for this call. Only B4XPAGE_CREATED is dispatched directly; every other
// name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
