/*
 * Backs the settings page. When the page is created it loads the Setup layout, opens the settings
 * store under the starter's service path and fills the fields; the save button writes every field
 * back into the "Setup" map and keeps the keys it does not edit. Other buttons hand work to other
 * modules: extra-info import, export and delete, reference downloads, and GPX parse or download.
 * Those modules report back through the *_fin methods, which update the status label. The window
 * position is written to the starter's map on resize, disappear and close, and restored on create
 * and appear, and _kvs must be initialized before any load or save.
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
 * Setup page ("Setup Page"): log folder, home position, internal or external lists and the source of
 * the call list. The settings are kept in _kvs (map "Setup"). The page is created at the start
 * (B4XPages.AddPageAndCreate), because starter reads _rb_listen_extern and _varlogpfad.
 */
public class setup_page extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; it is filled by reflection on the first initialize
     * only and then handed to each instance's BA.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Builds this instance's FxBA once, then resets the field globals: in shell runtime by calling
     * _class_globals through reflection, otherwise by raising the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setup_page", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
		
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.setup_page.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public b4j.udxlog_win.setupstore _kvs = null;
public String _varlogpfad = "";
public anywheresoftware.b4a.objects.collections.List _liste_ar = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_logpfad = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_setup_lat = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_setup_lon = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_listen_intern = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_listen_extern = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_call_intern = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_call_extern = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_call_auto = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _chk_smalllayout = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_save = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_cancel = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_status = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_eqsl_user_1 = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_eqsl_pw_1 = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_eqsl_user_2 = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_eqsl_pw_2 = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_z_was = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_z_datei = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_z_call = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_ref = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_tabelle = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_ar = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_gpx = null;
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
 * Gives every field a fresh, empty wrapper; the views stay unusable until the Setup layout is
 * loaded in _b4xpage_created, and _kvs stays unusable until its _initialize runs.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_kvs = new b4j.udxlog_win.setupstore();
_varlogpfad = "";
_liste_ar = new anywheresoftware.b4a.objects.collections.List();
_box_logpfad = new anywheresoftware.b4j.objects.TextFieldWrapper();
_box_setup_lat = new anywheresoftware.b4j.objects.TextFieldWrapper();
_box_setup_lon = new anywheresoftware.b4j.objects.TextFieldWrapper();
_rb_listen_intern = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_listen_extern = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_call_intern = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_call_extern = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_call_auto = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_chk_smalllayout = new anywheresoftware.b4j.objects.CheckboxWrapper();
_btn_save = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_cancel = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_status = new anywheresoftware.b4j.objects.LabelWrapper();
_box_eqsl_user_1 = new anywheresoftware.b4j.objects.TextFieldWrapper();
_box_eqsl_pw_1 = new anywheresoftware.b4j.objects.TextFieldWrapper();
_box_eqsl_user_2 = new anywheresoftware.b4j.objects.TextFieldWrapper();
_box_eqsl_pw_2 = new anywheresoftware.b4j.objects.TextFieldWrapper();
_cmb_z_was = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_box_z_datei = new anywheresoftware.b4j.objects.TextFieldWrapper();
_box_z_call = new anywheresoftware.b4j.objects.TextFieldWrapper();
_box_ref = new anywheresoftware.b4j.objects.TextFieldWrapper();
_cmb_tabelle = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_cmb_ar = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_box_gpx = new anywheresoftware.b4j.objects.TextFieldWrapper();
return "";
}
/**
 * Returns the instance itself so the caller can use it right after initialization.
 */
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Layout laden und die gespeicherten Einstellungen in die Felder übernehmen.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
// The layout must load first, because every field access below goes to the views it provides.
_root = _root1;
_root.LoadLayout("Setup",ba);
// Index 0 selects Name as the default kind for the extra-info import, export and delete buttons.
_cmb_z_was.getItems().AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("Name"),(Object)("Locator"),(Object)("QSL")}));
_cmb_z_was.setSelectedIndex((int) (0));
// No item is selected here, so _cmb_ar stays empty until a table is picked and
// _cmb_tabelle_valuechanged fires; the order COTA, LH, MILLS must match the index mappings in that
// method and in _btn_update_click.
_cmb_tabelle.getItems().AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("COTA"),(Object)("LH"),(Object)("MILLS")}));
// rechte Spalte: Referenzdaten vom Server und GPX
_b4xpages._getnativeparent(this).setWindowWidth(1000);
_b4xpages._settitle(this,"Setup");
_b4xpages._getnativeparent(this).setIcon(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png").getObject());
// Must come before _einstellungen_laden, which reads _kvs._setupkey.
_kvs._initialize(ba,_starter._pfad_service);
_einstellungen_laden();
// Fensterposition unter "setup_page" wiederherstellen, bevor B4XPage_Resize beim ersten Zeigen sie speichert
if (_starter._windowposm != null && _starter._windowposm.IsInitialized() && _starter._windowposm.ContainsKey((Object)("setup_page_left"))) {
_starter._setformfrommap(_starter._windowposm,_b4xpages._getnativeparent(this),"setup_page");
 }
return "";
}
/**
 * Runs each time the page is shown: it logs the page id and reapplies the stored window position.
 */
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5130089985","Page: "+_b4xpages._getpageid(this)+" Appear",0);
// Fensterposition unter "setup_page" wiederherstellen
_starter._setformfrommap(_starter._windowposm,_b4xpages._getnativeparent(this),"setup_page");
return "";
}
/**
 * Wraps the close request as a resumable sub that completes on its first resume, so the caller
 * gets its answer without waiting.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Two-state machine: state 0 logs, saves the window position under the page id and returns True,
 * which lets the page close; state -1 ends with no result.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.setup_page parent) {
this.parent = parent;
}
b4j.udxlog_win.setup_page parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
// Set before the body runs, so a later resume lands in case -1 instead of repeating the save.
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("5130155521","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.True);
return;
        }
    }
}
}
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5130221057","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
// Same save as on close, keyed by page id, so the position is stored whenever the page is hidden.
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_resize(int _width,int _height) throws Exception{
// Saves the whole window geometry on every size change, keyed by the page id.
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _btn_cancel_click() throws Exception{
// Closes without writing anything; edits made in the fields are not stored.
_b4xpages._closepage(this);
return "";
}
public String  _btn_save_click() throws Exception{
_einstellungen_speichern();
return "";
}
/**
 * Einstellungen aus _kvs lesen; der Log-Ordner liegt ohne Einstellung unter dem Datenordner.
 */
public String  _einstellungen_laden() throws Exception{
String _callliste = "";
// _varlogpfad must be set before the next call, because _listen_bereitstellen creates its folders
// under this path.
_varlogpfad = BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("LogPfad"),(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_main._pfad_daten,"Logs"))));
_listen_bereitstellen();
_box_logpfad.setText(_varlogpfad);
_box_setup_lat.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Lat"),(Object)(""))));
_box_setup_lon.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Lon"),(Object)(""))));
// Only a stored number equal to 1 selects the external lists; a missing key gives 0, and the next
// line then selects the internal button.
_rb_listen_extern.setSelected(BA.ObjectToNumber(_kvs._setupkey.GetDefault((Object)("Listen_Extern"),(Object)(0)))==1);
_rb_listen_intern.setSelected(anywheresoftware.b4a.keywords.Common.Not(_rb_listen_extern.getSelected()));
// A missing key defaults to Intern.
_callliste = BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_Pos_CallListe"),(Object)("Intern")));
// Returns 0 for Extern and 1 for Auto; any other text, for example Intern or an unknown value,
// gives -1 and falls to the default branch, which selects the internal call list.
switch (BA.switchObjectToInt(_callliste,"Extern","Auto")) {
case 0: {
_rb_call_extern.setSelected(anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
_rb_call_auto.setSelected(anywheresoftware.b4a.keywords.Common.True);
 break; }
default: {
_rb_call_intern.setSelected(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
// Same rule as Listen_Extern: only a value of 1 checks the box.
_chk_smalllayout.setChecked(BA.ObjectToNumber(_kvs._setupkey.GetDefault((Object)("SmallLayout"),(Object)(0)))==1);
// eQSL-Konten: 1 Heimat, 2 portabel (leer: das Heimat-Konto)
_box_eqsl_user_1.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_User_1"),(Object)(""))));
_box_eqsl_pw_1.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_PW_1"),(Object)(""))));
_box_eqsl_user_2.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_User_2"),(Object)(""))));
_box_eqsl_pw_2.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_PW_2"),(Object)(""))));
anywheresoftware.b4a.keywords.Common.LogImpl("5130286612","Setup geladen, Log-Ordner: "+_varlogpfad,0);
return "";
}
/**
 * Legt den Log-Ordner und darin "Listen" an; fehlen dort die externen Listen, werden die internen
 * als Vorlage hineinkopiert.
 */
public String  _listen_bereitstellen() throws Exception{
String _listen = "";
anywheresoftware.b4a.keywords.Common.File.MakeDir(_varlogpfad,"Listen");
// The path is joined by hand with _main._systrenner, so a log folder X gives X, then the
// separator, then Listen.
_listen = _varlogpfad+_main._systrenner+"Listen";
// Copies only when the file is missing, so an existing callliste.txt is never overwritten by the
// copy from the assets.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_listen,"callliste.txt")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt",_listen,"callliste.txt");};
// Same for bergliste.txt; each file is checked on its own, so one can be restored while the other
// stays as it is.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_listen,"bergliste.txt")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bergliste.txt",_listen,"bergliste.txt");};
return "";
}
/**
 * Felder in die Map "Setup" schreiben (weitere Schlüssel bleiben erhalten) und die Listen neu laden.
 */
public String  _einstellungen_speichern() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
String _callliste = "";
// Starting from a copy of every current key and value keeps the settings this page does not edit.
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
{
final int step3 = 1;
// Last index of the stored map: with 3 entries, i runs from 0 to 2, and with an empty map the
// limit is -1 and nothing is copied.
final int limit3 = (int) (_kvs._setupkey.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_m.Put(_kvs._setupkey.GetKeyAt(_i),_kvs._setupkey.GetValueAt(_i));
 }
};
// Auto is checked last, so it wins if more than one of these buttons is selected; with neither
// selected, Intern remains.
_callliste = "Intern";
if (_rb_call_extern.getSelected()) { 
_callliste = "Extern";};
if (_rb_call_auto.getSelected()) { 
_callliste = "Auto";};
// Text values are trimmed before storing, so surrounding spaces never reach the map.
_m.Put((Object)("LogPfad"),(Object)(_box_logpfad.getText().trim()));
_m.Put((Object)("Lat"),(Object)(_box_setup_lat.getText().trim()));
_m.Put((Object)("Lon"),(Object)(_box_setup_lon.getText().trim()));
_m.Put((Object)("Listen_Extern"),(Object)(_rb_listen_extern.getSelected()));
_m.Put((Object)("Setup_Pos_CallListe"),(Object)(_callliste));
_m.Put((Object)("SmallLayout"),(Object)(_chk_smalllayout.getChecked()));
_m.Put((Object)("eQSL_User_1"),(Object)(_box_eqsl_user_1.getText().trim()));
_m.Put((Object)("eQSL_PW_1"),(Object)(_box_eqsl_pw_1.getText().trim()));
_m.Put((Object)("eQSL_User_2"),(Object)(_box_eqsl_user_2.getText().trim()));
_m.Put((Object)("eQSL_PW_2"),(Object)(_box_eqsl_pw_2.getText().trim()));
// Writes the merged map under the name Setup.
_kvs._savesetupmap("Setup",_m);
// Taken from the same trimmed text after saving and before the next call, so the list folder and
// the asset lists are set up under the new log folder.
_varlogpfad = _box_logpfad.getText().trim();
_listen_bereitstellen();
// Reads SmallLayout back from _kvs._setupkey as a number, turns it into text and hands it to the
// main page.
_b4xpages._mainpage()._setup_smalllayout = BA.NumberToString(BA.ObjectToNumber(_kvs._setupkey.GetDefault((Object)("SmallLayout"),(Object)(0))));
// Listen mit den neuen Einstellungen neu laden
_starter._start_genlisten();
// Reached only if none of the calls above threw an exception.
_lbl_status.setText("Gespeichert");
return "";
}
/**
 * Zusatzinfos (Art aus cmb_z_was) aus der Property-Datei box_z_datei importieren; das Ergebnis kommt in Z_Info_Service_Import_Fin.
 */
public String  _btn_z_import_click() throws Exception{
// Splits the trimmed full path into folder and file name for the service; the kind is the value of
// _cmb_z_was.
_service_zusatz_info._import(BA.ObjectToString(_cmb_z_was.getValue()),anywheresoftware.b4a.keywords.Common.File.GetFileParent(_box_z_datei.getText().trim()),anywheresoftware.b4a.keywords.Common.File.GetName(_box_z_datei.getText().trim()));
return "";
}
public String  _btn_z_export_click() throws Exception{
// The boolean result picks the status text; unlike import, export reports its outcome right here.
if (_service_zusatz_info._export(BA.ObjectToString(_cmb_z_was.getValue()),anywheresoftware.b4a.keywords.Common.File.GetFileParent(_box_z_datei.getText().trim()),anywheresoftware.b4a.keywords.Common.File.GetName(_box_z_datei.getText().trim()))) { 
_lbl_status.setText("Export: "+_box_z_datei.getText().trim());
 }else {
_lbl_status.setText("Export fehlgeschlagen");
 };
return "";
}
public String  _btn_z_delcall_click() throws Exception{
_service_zusatz_info._deletecall(BA.ObjectToString(_cmb_z_was.getValue()),_box_z_call.getText().trim());
// The status names the kind and the trimmed call that were passed to the delete.
_lbl_status.setText(BA.ObjectToString(_cmb_z_was.getValue())+": "+_box_z_call.getText().trim()+" gelöscht");
return "";
}
public String  _btn_z_deldb_click() throws Exception{
// Passes only the chosen kind, so every entry of that kind is affected, and the status says so at
// once.
_service_zusatz_info._deletedb(BA.ObjectToString(_cmb_z_was.getValue()));
_lbl_status.setText(BA.ObjectToString(_cmb_z_was.getValue())+": alle gelöscht");
return "";
}
/**
 * Gipfel einer Referenz oder eines Präfix vom Server laden (gpx_service "Download").
 */
public String  _btn_summits_click() throws Exception{
// Mode and target are set on _gpx_service before _service_start, so the service sees them when it
// runs.
_gpx_service._dowhat = "Download";
_gpx_service._gpx_target_neu = _box_ref.getText().trim();
_gpx_service._service_start();
return "";
}
/**
 * Tabelle gewählt: deren DXCC/Regionen-Liste vom Server holen (GetDatenDB_AR_List_Fin).
 */
public String  _cmb_tabelle_valuechanged(Object _value) throws Exception{
// Cleared before the request so the list delivered to _getdatendb_ar_list_fin is not appended to
// old entries.
_cmb_ar.getItems().Clear();
// The selected index maps by position: 0 (COTA) to tv_cota, 1 (LH) to lh, 2 (MILLS) to mills; the
// index must be between 0 and 2.
_get_gma_refs._cota_lh_get_ar(new String[]{"tv_cota","lh","mills"}[_cmb_tabelle.getSelectedIndex()]);
return "";
}
/**
 * COTA, Leuchttürme oder MILLS der gewählten DXCC (mit Region) laden.
 */
public String  _btn_update_click() throws Exception{
String _ar = "";
// No region is chosen, so there is nothing to load.
if (_cmb_ar.getSelectedIndex()<0) { 
return "";};
_ar = BA.ObjectToString(_cmb_ar.getValue());
// Same positional mapping as the table list; an index outside 0 to 2 matches no case and does
// nothing.
switch (_cmb_tabelle.getSelectedIndex()) {
case 0: {
_get_gma_refs._cota_update(_ar);
 break; }
case 1: {
_get_gma_refs._lh_update(_ar);
 break; }
case 2: {
_get_gma_refs._mills_update(_ar);
 break; }
}
;
return "";
}
/**
 * GPX-Datei (voller Pfad in box_gpx) importieren (gpx_service "Parse").
 */
public String  _btn_gpx_import_click() throws Exception{
// Mode and both path parts go onto _gpx_service before the start call; the trimmed text of the box
// is split into folder and file name.
_gpx_service._dowhat = "Parse";
_gpx_service._parsfile_pfad = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_box_gpx.getText().trim());
_gpx_service._parsfile_datei = anywheresoftware.b4a.keywords.Common.File.GetName(_box_gpx.getText().trim());
_gpx_service._service_start();
return "";
}
/**
 * GPX-Datei von der URL in box_gpx laden und importieren.
 */
public String  _btn_gpx_download_click() throws Exception{
// Here the whole trimmed text is passed as the download target, not split into folder and name.
_gpx_service._gpx_target = _box_gpx.getText().trim();
_gpx_service._startdownload();
return "";
}
/**
 * Doppelte Referenzen in BergePos.db suchen (Ergebnis im Log).
 */
public String  _btn_cleandb_click() throws Exception{
// The status shows the localized txt_fin text once _cleandb returns.
_get_gma_refs._cleandb();
_lbl_status.setText(_main._loc._localize("txt_fin"));
return "";
}
/**
 * Ende eines Imports von Zusatzinfos (service_zusatz_info): Anzahl gut / fehlerhaft anzeigen.
 */
public String  _z_info_service_import_fin(int _good,int _bad) throws Exception{
// The counts go to the log, to the status label and to an async message box that does not block
// this method.
anywheresoftware.b4a.keywords.Common.LogImpl("5130352129","Import Z-Info: "+BA.NumberToString(_good)+" / "+BA.NumberToString(_bad),0);
_lbl_status.setText("Import: "+BA.NumberToString(_good)+" übernommen, "+BA.NumberToString(_bad)+" fehlerhaft");
_xui.MsgboxAsync(ba,(Object)("Übernommen: "+BA.NumberToString(_good)+"\n"+"Fehlerhaft: "+BA.NumberToString(_bad)),(Object)("Import"));
return "";
}
/**
 * Ende eines Imports (GPX, Summits, COTA, LH, MILLS): Fortschritt schließen und Ergebnis zeigen.
 */
public String  _gpx_service_fin(boolean _ok,String _err) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5130417665","GPX_Service_Fin: "+BA.ObjectToString(_ok)+" "+_err,0);
// The progress dialog is closed first, on both success and failure.
_servicemodul._progdiagalt_off();
// der Download-Timer würde den Dialog sonst wieder öffnen
_gpx_service._endtimer();
if (_ok) { 
_lbl_status.setText(_main._loc._localize("txt_fin"));
 }else {
// An empty error text is replaced by a fixed message, so the label and the message box never show
// a blank.
if ((_err).equals("")) { 
_err = "Import fehlgeschlagen";};
_lbl_status.setText(_err);
_xui.MsgboxAsync(ba,(Object)(_err),(Object)("Fehler"));
 };
return "";
}
/**
 * Liste der Regionen (COTA_LH_Get_AR) übernehmen und die Anzahl zeigen.
 */
public String  _getdatendb_ar_list_fin(boolean _ok,anywheresoftware.b4a.objects.collections.List _lines) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5130483201","GetDatenDB_AR_List_Fin: "+BA.ObjectToString(_ok),0);
_servicemodul._progdiagalt_off();
if (_ok) { 
// The same list object is kept on this page and given to the starter together with the ;
// separator, so both read one set of entries.
_liste_ar = _lines;
// Einträge "DXCC" oder "DXCC;Region"
_starter._liste_gma_ar = _lines;
_starter._liste_gma_ar_trenner = ";";
// _cmb_ar was cleared when the table changed, so these entries replace the earlier ones.
_cmb_ar.getItems().AddAll(_lines);
_lbl_status.setText("Regionen: "+BA.NumberToString(_liste_ar.getSize()));
 }else {
// On failure _liste_ar becomes an empty list and _cmb_ar stays empty.
_liste_ar.Initialize();
_lbl_status.setText("Regionen konnten nicht geladen werden");
_xui.MsgboxAsync(ba,(Object)("Regionen konnten nicht geladen werden"),(Object)("Fehler"));
 };
return "";
}
/**
 * Records the sender, then dispatches only B4XPAGE_CREATED directly, passing args[0] as the root
 * view; any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
