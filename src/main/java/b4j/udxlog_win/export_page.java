/*
 * Export window. The user collects log database files in a multi-select list, chooses an output
 * folder, an optional name suffix and a filter, and starts karte's export. _dateien and the list
 * view hold the same paths and are always changed together. The export copies the Map's values
 * into karte._listedatein keyed 0, 1, 2…, sets karte's folder, suffix and filter, and starts the
 * service. _running blocks a second start until karte calls ExportKarte_Fin, which re-enables the
 * button, closes the progress dialog and reports the written files and counts.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;

/**
 * Page "Export Page": picks log files, output folder, name suffix and filter, runs the map export
 * (karte._service_start) and shows its outcome in ExportKarte_Fin.
 */
public class export_page extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table, shared by every instance of this page.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA on the first call only, then runs _class_globals, by reflection in shell
     * mode and otherwise through an event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.export_page", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.export_page.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Maps the full path to {folder, file}. It is initialised here, so files can be added as soon as
 * the page is initialised.
 */
public anywheresoftware.b4a.objects.collections.Map _dateien = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lv_dateien = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_add = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_remove = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _txt_ordner = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_ordner = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _txt_nameadd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _txt_filter = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_export = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_cancel = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_status = null;
/**
 * True from the start of an export until _exportkarte_fin. While it is set, the export button does
 * nothing.
 */
public boolean _running = false;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.karte _karte = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;

public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_dateien = new anywheresoftware.b4a.objects.collections.Map();
_dateien.Initialize();
_lv_dateien = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_add = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_remove = new anywheresoftware.b4a.objects.B4XViewWrapper();
_txt_ordner = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_ordner = new anywheresoftware.b4a.objects.B4XViewWrapper();
_txt_nameadd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_txt_filter = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_export = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_status = new anywheresoftware.b4j.objects.LabelWrapper();
_running = false;
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _f = null;
_root = _root1;
_root.LoadLayout("Export",ba);
_b4xpages._settitle(this,"Karten-Export");
_f = _b4xpages._getnativeparent(this);
// A missing or unreadable icon only records the exception; the page still opens.
try {
_f.setIcon(anywheresoftware.b4j.objects.JFX.LoadImage(Common.File.getDirAssets(),"logo.png").getObject());
 } catch (Exception e) {
ba.setLastException(e);
 }
// The position is restored only when the map holds export_page_left, so a first run keeps the
// layout's own size and place.
if (_starter._windowposm != null && _starter._windowposm.IsInitialized() && _starter._windowposm.ContainsKey((Object)("export_page_left"))) {
_starter._setformfrommap(_starter._windowposm,_f,"export_page");
 }
// Multiple selection lets Remove delete several paths at once.
_listview().getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
// The output folder starts as starter's map folder each time the page is created.
_txt_ordner.setText(_starter._pfad_karten);
_txt_nameadd.setText("");
_txt_filter.setText("");
_lbl_status.setText("");
// das aktuelle Log ist vorgewählt, wenn es existiert
if (Common.File.Exists(_main._setuppage._varlogpfad,_servicemodul._gendateiname())) {
_adddatei(Common.File.Combine(_main._setuppage._varlogpfad,_servicemodul._gendateiname()));
 }
return "";
}
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.export_page parent) {
this.parent = parent;
}
b4j.udxlog_win.export_page parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
                return;
            case 0:
this.state = -1;
// Logs the close, saves the position under the page id, and completes with True so the page can
// close.
Common.LogImpl("5134000001","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
Common.ReturnFromResumableSub(this, true);
return;
        }
    }
}
}
public String  _b4xpage_disappear() throws Exception{
Common.LogImpl("5134000002","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
// The position is saved on every disappear as well as on close.
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
@SuppressWarnings("unchecked")
public ListView<Object>  _listview() throws Exception{
// The view wrapper holds a JavaFX ListView, which is reached directly for its selection model and
// items.
return (ListView<Object>) _lv_dateien.getObject();
}
// full path as key, String[]{folder, file} as value
public String  _adddatei(String _path) throws Exception{
// A path already in the Map is ignored, so adding the same file twice leaves one entry. For
// example, "C:\log\a.db" is stored as {"C:\log", "a.db"}.
if (_dateien.ContainsKey((Object)(_path))) return "";
_dateien.Put((Object)(_path),(Object)(new String[]{Common.File.GetFileParent(_path),Common.File.GetName(_path)}));
_listview().getItems().add(_path);
return "";
}
public String  _btn_add_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
// The chooser starts in the setup's log folder and filters on db. Nothing is added when the
// returned list is not initialised.
_l = _servicemodul._browse_file_multi(_main._setuppage._varlogpfad,"db",_b4xpages._getnativeparent(this));
if (_l.IsInitialized()) {
for (int _i = 0; _i < _l.getSize(); _i++) _adddatei(BA.ObjectToString(_l.Get(_i)));
 }
return "";
}
public String  _btn_remove_click() throws Exception{
// The selection is copied first, because removing items from the ListView changes the live
// selection list while it is walked.
java.util.ArrayList<Object> _sel = new java.util.ArrayList<Object>(_listview().getSelectionModel().getSelectedItems());
for (Object _o : _sel) {
_dateien.Remove(_o);
_listview().getItems().remove(_o);
 }
return "";
}
public String  _btn_ordner_click() throws Exception{
javafx.stage.DirectoryChooser _dc = new javafx.stage.DirectoryChooser();
java.io.File _start = new java.io.File(_txt_ordner.getText());
// The current folder text is used as the start only when it names an existing folder. A null
// result from the dialog keeps the old text.
if (_start.isDirectory()) _dc.setInitialDirectory(_start);
java.io.File _d = _dc.showDialog(_b4xpages._getnativeparent(this).stage);
if (_d != null) _txt_ordner.setText(_d.getAbsolutePath());
return "";
}
/**
 * Hands the chosen files and settings to karte and starts the export.
 */
public String  _btn_export_click() throws Exception{
if (_running) return "";
// With no files, a message box is shown and nothing starts.
if (_dateien.getSize()==0) {
_xui.MsgboxAsync(ba,(Object)(_main._loc._localize("txt_noselect_file")),(Object)("Export"));
return "";
 }
// An empty folder falls back to starter's map folder, and the folder is created when it is
// missing.
if (_txt_ordner.getText().trim().equals("")) _txt_ordner.setText(_starter._pfad_karten);
new java.io.File(_txt_ordner.getText().trim()).mkdirs();
if (_karte._listedatein == null) _karte._listedatein = new anywheresoftware.b4a.objects.collections.Map();
// Initialize empties the Map, so files from an earlier export are not carried over.
_karte._listedatein.Initialize();
for (int _i = 0; _i < _dateien.getSize(); _i++) {
// Keys are the positions 0 to n-1 in the order the files were added; values are the {folder, file}
// arrays.
_karte._listedatein.Put((Object)(_i),_dateien.GetValueAt(_i));
 }
_karte._ordner = _txt_ordner.getText().trim();
_karte._nameadd = _txt_nameadd.getText().trim();
_karte._filter = _txt_filter.getText().trim();
// The flag and the disabled button are set before the service starts and are cleared only in
// _exportkarte_fin.
_running = true;
_btn_export.setEnabled(false);
_lbl_status.setText("Export läuft....");
_servicemodul._progdiagalt("Export Karten",_root);
_karte._service_start();
return "";
}
public String  _btn_cancel_click() throws Exception{
_b4xpages._closepage(this);
return "";
}
/**
 * End of the export (called by karte): shows the files written and the counts.
 */
public String  _exportkarte_fin(boolean _success) throws Exception{
StringBuilder _sb = new StringBuilder();
_running = false;
_btn_export.setEnabled(true);
_servicemodul._progdiagalt_off();
if (_success) {
_sb.append("Export OK\n");
 } else {
_sb.append("Export mit Fehlern\n");
 }
// karte's results are checked for null and for initialisation, so a run that wrote nothing still
// reports the status line alone.
if (_karte._expfiles != null && _karte._expfiles.IsInitialized()) {
for (int _i = 0; _i < _karte._expfiles.getSize(); _i++) {
// Each written name is joined with the folder the export used.
_sb.append(Common.File.Combine(_karte._ordner,BA.ObjectToString(_karte._expfiles.Get(_i)))).append("\n");
 }
 }
if (_karte._sumexport != null && _karte._sumexport.IsInitialized()) {
// A count line is added only when its key is present; for example, Akt 12 gives "Aktiviert: 12".
if (_karte._sumexport.ContainsKey((Object)("Akt"))) _sb.append("Aktiviert: ").append(BA.ObjectToString(_karte._sumexport.Get((Object)("Akt")))).append("\n");
if (_karte._sumexport.ContainsKey((Object)("Wrk"))) _sb.append("Gearbeitet: ").append(BA.ObjectToString(_karte._sumexport.Get((Object)("Wrk")))).append("\n");
 }
// The same text goes to the status label and to a message box.
_lbl_status.setText(_sb.toString());
_xui.MsgboxAsync(ba,(Object)(_sb.toString()),(Object)("Export"));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only B4XPAGE_CREATED is dispatched directly; every other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
