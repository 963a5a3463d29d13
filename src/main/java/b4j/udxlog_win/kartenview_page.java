/*
 * Shows map and statistics HTML pages from the map folder in a web view, one page at a time,
 * chosen from a combo box. _updatefiles reads the folder, fills the combo box and loads the first
 * entry, and the cache-clear button deletes the files the user picks before calling it again. Each
 * lifecycle event (close, disappear, resize) saves the window position and size under the page id.
 * The controls are created in _class_globals, which initialization runs before the layout is
 * loaded in _b4xpage_created.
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
 * Holds the state of one page instance, while the table of callable subs is static and shared by
 * every instance.
 */
public class kartenview_page extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the runtime context only on the first call and loads the sub table only once per
     * class, then runs _class_globals either directly by reflection in shell mode or through the
     * event system otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.kartenview_page", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
		
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.kartenview_page.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4a.objects.collections.List _karte_datein = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _spn_datei = null;
public anywheresoftware.b4j.objects.WebViewWrapper _wv = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_z_d = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_z_u = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_kartencachclear = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_cancel = null;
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
 * Starts the resumable close handler, which finishes in its first resume call, and returns a
 * wrapper the caller can wait on for its result.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.kartenview_page parent) {
this.parent = parent;
}
b4j.udxlog_win.kartenview_page parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
                return;

            case 0:
this.state = -1;
parent.__c.LogImpl("5113311745","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// Fensterposition und -größe vor dem Schließen speichern
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
// Completes the wait with True, after the window geometry has already been saved.
parent.__c.ReturnFromResumableSub(this, true);
return;
        }
    }
}
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
// The layout must load after _class_globals has created the wrappers so the controls and their
// events are bound to these fields.
_root.LoadLayout("KartenView",ba);
_b4xpages._settitle(this,"Karten & Statistiken");
_b4xpages._getnativeparent(this).setIcon(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png").getObject());
return "";
}
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("5113246209","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_resize(int _width,int _height) throws Exception{
__c.LogImpl("5113377281","=> Resize KartenView: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _btn_cancel_click() throws Exception{
_b4xpages._closepage(this);
return "";
}
public void  _btn_kartencachclear_click() throws Exception{
// Runs as a state machine: state 0 lists the folder and suspends on the file chooser, and the next
// resume continues at state 9 with the chosen list.
ResumableSub_btn_KartenCachClear_Click rsub = new ResumableSub_btn_KartenCachClear_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_btn_KartenCachClear_Click extends BA.ResumableSub {
public ResumableSub_btn_KartenCachClear_Click(b4j.udxlog_win.kartenview_page parent) {
this.parent = parent;
}
b4j.udxlog_win.kartenview_page parent;
anywheresoftware.b4a.objects.collections.List _l_org = null;
anywheresoftware.b4a.objects.collections.List _l_ret = null;
int _c = 0;
int step7;
int limit7;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
parent.__c.LogImpl("5113180673","clearTmpKarten",0);
_l_org = new anywheresoftware.b4a.objects.collections.List();
_l_org.Initialize2(parent.__c.File.ListFiles(parent._starter._pfad_karten));
_l_org.SortCaseInsensitive(parent.__c.True);
// Auswahl der zu löschenden Dateien abwarten, Ergebnis kommt über "complete"
parent.__c.WaitFor("complete", ba, this, parent._servicemodul._multilist(_l_org,parent._main._loc._localize("txt_Karten_Kill"),parent._root));
this.state = 9;
// Returning here suspends the routine; it resumes later with the chosen files in result[0].
return;
case 9:
this.state = 1;
_l_ret = (anywheresoftware.b4a.objects.collections.List) result[0];
if (true) break;

case 1:
this.state = 8;
// With no selection the deletion loop is skipped, but state 8 still refreshes the list and shows
// the message.
if (_l_ret.getSize()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
step7 = 1;
// These states form a loop from 0 to size-1; with 3 selected files limit7 is 2, so entries 0, 1
// and 2 are deleted and the check fails at c = 3.
limit7 = (int) (_l_ret.getSize()-1);
_c = (int) (0) ;
this.state = 10;
if (true) break;

case 10:
this.state = 7;
if ((step7 > 0 && _c <= limit7) || (step7 < 0 && _c >= limit7)) this.state = 6;
if (true) break;

case 11:
this.state = 10;
_c = ((int)(0 + _c + step7)) ;
if (true) break;

case 6:
this.state = 11;
// Each chosen entry is a file name inside the map folder; one file is deleted per pass.
parent.__c.File.Delete(parent._starter._pfad_karten,BA.ObjectToString(_l_ret.Get(_c)));
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = -1;
parent._updatefiles();
parent._xui.MsgboxAsync(ba,parent._main._loc._localize("txt_Karten_del"),parent._main._loc._localize("txt_fin"));
if (true) break;

            }
        }
    }
}
public void  _complete(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
}
public String  _btn_z_d_click() throws Exception{
// Each click lowers the zoom by 0.1, for example from 1.0 to 0.9.
_wv.setZoom(_wv.getZoom()-0.1);
return "";
}
public String  _btn_z_u_click() throws Exception{
_wv.setZoom(_wv.getZoom()+0.1);
return "";
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_karte_datein = new anywheresoftware.b4a.objects.collections.List();
_spn_datei = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_wv = new anywheresoftware.b4j.objects.WebViewWrapper();
_btn_z_d = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_z_u = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_kartencachclear = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_cancel = new anywheresoftware.b4j.objects.ButtonWrapper();
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _spn_datei_valuechanged(Object _newval) throws Exception{
__c.LogImpl("5112918529","Karte_spn_ItemClick",0);
_wv.LoadUrl("file://"+__c.File.Combine(_starter._pfad_karten,BA.ObjectToString(_newval)+".htm"));
return "";
}
public String  _updatefiles() throws Exception{
String _txt_auswertung = "";
int _i = 0;
anywheresoftware.b4a.objects.collections.List _dateien = null;
boolean _dateien_gelesen = false;
_txt_auswertung = "";
// Starts a fresh list on every call so entries from an earlier read do not remain.
_karte_datein.Initialize();
_dateien = new anywheresoftware.b4a.objects.collections.List();
_dateien.Initialize();
_dateien.Clear();
try { 
// If the folder is missing or listing throws, the flag stays false and the combo box ends up with
// no map entries.
if (__c.File.IsDirectory(_starter._pfad_karten,"")) { 
_dateien.AddAll(__c.File.ListFiles(_starter._pfad_karten));
_dateien_gelesen = true;
 };
 } 
       catch (Exception e10) {
			ba.setLastException(e10); };
// Nur auswerten, wenn das Kartenverzeichnis gelesen werden konnte
if (_dateien_gelesen) {
final int step12 = 1;
final int limit12 = (int) (_dateien.getSize()-1);
_i = (int) (0) ;
for (;(step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12) ;_i = ((int)(0 + _i + step12))  ) {
String _dateiname = BA.ObjectToString(_dateien.Get(_i));
if (_dateiname.endsWith(".htm")) { 
// If several names contain "Auswertung", the last one in listing order is kept; replace removes
// every ".htm" in the name.
if (_dateiname.contains("Auswertung")) { 
_txt_auswertung = _dateiname.replace(".htm","");}
else {
// Every other .htm file is listed under its name without ".htm"; other files are ignored.
_karte_datein.Add((Object)(_dateiname.replace(".htm","")));};};
 }
};
_spn_datei.getItems().Clear();
_spn_datei.getItems().AddAll(_karte_datein);
// Die Auswertung wird als letzter Eintrag angehängt
if (__c.Not(_txt_auswertung.equals(""))) { 
_spn_datei.getItems().Add(_txt_auswertung);};
// Always selects the first entry, which is a map file if any exist and otherwise the statistics
// page.
_spn_datei.setSelectedIndex((int) (0));
try { 
// When the combo box is empty, Get fails here and the exception is only recorded, so no page is
// loaded.
_wv.LoadUrl("file://"+__c.File.Combine(_starter._pfad_karten,BA.ObjectToString(_spn_datei.getItems().Get(_spn_datei.getSelectedIndex()))+".htm"));
 } 
       catch (Exception e19) {
			ba.setLastException(e19); };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only B4XPAGE_CREATED is dispatched here; any other name returns SubNotFound.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
