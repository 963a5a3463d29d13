/*
 * Table window for a log database. _generate_tbl builds a SELECT on table log from the filter
 * switch, starter._varfilter and _varsort, and _filltable puts the rows into a JavaFX TableView
 * inside _pnl_table. Normally the file comes from _vartoopenphat and _vartoopenfile through
 * _sql_lv; while _alterlogfile is set, the query reads _alterphat/_alterfile through _sql_alt
 * instead. _dupsmode swaps the filter and open buttons for next and cancel, which report to
 * logcheck through Dups_Weiter. _b4xpage_disappear resets both modes and the buttons, so the next
 * show is the normal log.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.Pane;

/**
 * Page "Logview Page": shows the rows of table log of one log file, filtered by starter._varfilter
 * while the filter switch is on and sorted by _varsort. The log check uses it to walk its findings
 * (another file, next/cancel buttons raising Dups_Weiter on logcheck).
 */
public class logview_page extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table, shared by every instance of this page.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.logview_page", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.logview_page.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Connection to the normal log. It stays open between refreshes and is reopened only by _sql_open.
 */
public anywheresoftware.b4j.objects.SQL _sql_lv = null;
/**
 * Connection for the other file while _alterlogfile is set. It is reopened on each refresh and
 * closed on disappear.
 */
public anywheresoftware.b4j.objects.SQL _sql_alt = null;
/**
 * Folder and file name of the normal log. Both are empty until the first show or an Open fills
 * them.
 */
public String _vartoopenphat = "";
public String _vartoopenfile = "";
public boolean _alterlogfile = false;
public String _alterphat = "";
public String _alterfile = "";
/**
 * Text of the ORDER BY clause. The default sorts by date, then time; an empty value drops ORDER
 * BY.
 */
public String _varsort = "";
/**
 * Set by _settodups and cleared on disappear. While it is set, _show_normal leaves the table
 * alone.
 */
public boolean _dupsmode = false;
public b4j.udxlog_win.b4xswitch _switch_filter = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnl_table = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_filter = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_open = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_weiter = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_abbruch = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_cancel = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_info = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_filter = null;
/**
 * Created in code in _b4xpage_created, not from the layout, so it is null before the page exists;
 * _filltable checks for that.
 */
public TableView<String[]> _tbl = null;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.logcheck _logcheck = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;

public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_sql_lv = new anywheresoftware.b4j.objects.SQL();
_sql_alt = new anywheresoftware.b4j.objects.SQL();
_vartoopenphat = "";
_vartoopenfile = "";
_alterlogfile = false;
_alterphat = "";
_alterfile = "";
_varsort = "Datum, Zeit";
_dupsmode = false;
_switch_filter = new b4j.udxlog_win.b4xswitch();
_pnl_table = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_filter = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_open = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_weiter = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_abbruch = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_info = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_filter = new anywheresoftware.b4j.objects.LabelWrapper();
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _f = null;
_root = _root1;
_root.LoadLayout("Logview",ba);
_b4xpages._settitle(this,"Logbuch");
_f = _b4xpages._getnativeparent(this);
try {
_f.setIcon(anywheresoftware.b4j.objects.JFX.LoadImage(Common.File.getDirAssets(),"logo.png").getObject());
 } catch (Exception e) {
ba.setLastException(e);
 }
// Fensterposition wiederherstellen
if (_starter._windowposm != null && _starter._windowposm.IsInitialized() && _starter._windowposm.ContainsKey((Object)("logview_page_left"))) {
_starter._setformfrommap(_starter._windowposm,_f,"logview_page");
 }
// The placeholder is an empty label, so an empty result shows a blank table.
_tbl = new TableView<String[]>();
_tbl.setPlaceholder(new javafx.scene.control.Label(""));
((Pane) _pnl_table.getObject()).getChildren().add(_tbl);
_btn_weiter.setVisible(false);
_btn_abbruch.setVisible(false);
// Sizes the table right away from the form's size, before any resize event arrives.
_b4xpage_resize((int) _f.getWidth(), (int) _f.getHeight());
return "";
}
public String  _b4xpage_appear() throws Exception{
// The log check sets its mode right after ShowPage, so the normal log is loaded one turn later.
Common.CallSubDelayed(ba,this,"Show_Normal");
return "";
}
public String  _show_normal() throws Exception{
// In check mode, or while another file is shown, the table belongs to the log check and is not
// replaced.
if (_dupsmode || _alterlogfile) return "";
// An empty path or name falls back to the setup log folder and the current log name. Once set,
// they stay, so a file chosen with Open is shown again next time.
if (_vartoopenphat.equals("")) _vartoopenphat = _main._setuppage._varlogpfad;
if (_vartoopenfile.equals("")) _vartoopenfile = _servicemodul._gendateiname();
// Opening only when the connection is not yet open keeps one connection across shows.
if (!_sql_lv.IsInitialized()) _sql_open();
_generate_tbl();
return "";
}
public String  _b4xpage_resize(int _width,int _height) throws Exception{
// the table pane fills the window below the controls
if (_pnl_table.IsInitialized()) {
Pane _p = (Pane) _pnl_table.getObject();
// The pane keeps its layout position and takes the rest of the window minus a 10-pixel margin, at
// least 100. For example, width 800 with the pane at x 20 gives 770.
double _w = Math.max(100, _width - _p.getLayoutX() - 10);
double _h = Math.max(100, _height - _p.getLayoutY() - 10);
_pnl_table.setWidth(_w);
_pnl_table.setHeight(_h);
if (_tbl != null) _tbl.setPrefSize(_w, _h);
 }
return "";
}
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.logview_page parent) {
this.parent = parent;
}
b4j.udxlog_win.logview_page parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
                return;
            case 0:
this.state = -1;
Common.LogImpl("5132000001","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// Schließen während der Log-Prüfung gilt als Abbruch
if (parent._dupsmode) {
Common.CallSubDelayed2(ba,parent._logcheck.getObject(),"Dups_Weiter",(Object)(false));
 }
// Saves the position under the page id, then completes with True so the page can close.
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
Common.ReturnFromResumableSub(this, true);
return;
        }
    }
}
}
public String  _b4xpage_disappear() throws Exception{
Common.LogImpl("5132000002","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
// back to the normal log for the next show; the check's last filter goes with the check mode
if (_dupsmode) {
_switch_filter._setvalue(false);
_starter._varfilter = "";
 }
// Both modes are cleared and the other file's connection is closed, so the next Appear loads the
// normal log again.
_dupsmode = false;
_alterlogfile = false;
_sql_alt.Close();
_btn_weiter.setVisible(false);
_btn_abbruch.setVisible(false);
_btn_filter.setVisible(true);
_btn_open.setVisible(true);
return "";
}
/**
 * Opens _sql_lv on _vartoopenphat/_vartoopenfile; a missing log file is created with table log.
 */
public String  _sql_open() throws Exception{
// Any earlier connection is closed first. An empty path or name leaves the connection closed.
_sql_lv.Close();
if (_vartoopenphat.equals("") || _vartoopenfile.equals("")) return "";
if (Common.File.Exists(_vartoopenphat,_vartoopenfile)) {
_sql_lv.InitializeSQLite(_vartoopenphat,_vartoopenfile,Common.False);
 } else {
Common.LogImpl("5132000003","Neue Log-Datei: "+_vartoopenfile,0);
// The folder is created before SQLite makes the new file, and starter's table query then creates
// table log in it.
new java.io.File(_vartoopenphat).mkdirs();
_sql_lv.InitializeSQLite(_vartoopenphat,_vartoopenfile,Common.True);
_sql_lv.ExecNonQuery(_starter._tablegenquery);
 }
return "";
}
/**
 * Log check mode: next/cancel buttons instead of the filter and open buttons.
 */
public String  _settodups() throws Exception{
// Only switches the buttons; the caller loads the rows.
_dupsmode = true;
_btn_weiter.setVisible(true);
_btn_abbruch.setVisible(true);
_btn_filter.setVisible(false);
_btn_open.setVisible(false);
return "";
}
public String  _btn_weiter_click() throws Exception{
// Delayed call, so logcheck runs after this click handler has returned. True means go on and False
// means cancel.
Common.CallSubDelayed2(ba,_logcheck.getObject(),"Dups_Weiter",(Object)(true));
return "";
}
public String  _btn_abbruch_click() throws Exception{
Common.CallSubDelayed2(ba,_logcheck.getObject(),"Dups_Weiter",(Object)(false));
return "";
}
/**
 * Applies (True) or removes (False) starter._varfilter and rebuilds the table.
 */
public String  _filter_on_off(boolean _on) throws Exception{
// The flag is only logged; the query reads the switch itself.
Common.LogImpl("5132000004","Filter: "+BA.ObjectToString(_on)+" "+_starter._varfilter,0);
_generate_tbl();
return "";
}
public String  _switch_filter_valuechanged(boolean _value) throws Exception{
_filter_on_off(_value);
return "";
}
public String  _btn_filter_click() throws Exception{
_b4xpages._showpage("LogFilter");
// The filter page is shown first so that it exists, then told to load the current filter settings.
// The instanceof test skips that call when no such page is registered.
Object _p = _b4xpages._getpage("LogFilter");
if (_p instanceof b4j.udxlog_win.tablogfilter) {
((b4j.udxlog_win.tablogfilter) _p)._logfiltereinstellen();
 }
return "";
}
public String  _btn_open_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
// The chooser starts at the last opened folder, or at the setup log folder. Only the first chosen
// file is opened.
_l = _servicemodul._browse_file_multi(_vartoopenphat.equals("") ? _main._setuppage._varlogpfad : _vartoopenphat,"db",_b4xpages._getnativeparent(this));
if (_l.IsInitialized() && _l.getSize()>0) {
String _path = BA.ObjectToString(_l.Get(0));
_vartoopenphat = Common.File.GetFileParent(_path);
_vartoopenfile = Common.File.GetName(_path);
_sql_open();
_generate_tbl();
 }
return "";
}
public String  _btn_cancel_click() throws Exception{
_b4xpages._closepage(this);
return "";
}
/**
 * Rebuilds the table from table log (of the other file while _alterlogfile is set). Completes
 * with True, or False when the query failed.
 */
public Common.ResumableSubWrapper  _generate_tbl() throws Exception{
ResumableSub_Generate_Tbl rsub = new ResumableSub_Generate_Tbl(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Generate_Tbl extends BA.ResumableSub {
public ResumableSub_Generate_Tbl(b4j.udxlog_win.logview_page parent) {
this.parent = parent;
}
b4j.udxlog_win.logview_page parent;
anywheresoftware.b4j.objects.SQL _sql = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
String _query = "";
String _datei = "";
int _rows = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {
    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
                return;
            case 0:
// State 0 shows the loading text and sleeps for 0 so the label gets drawn; the resume then runs
// state 1.
this.state = 1;
if (parent._lbl_info.IsInitialized()) parent._lbl_info.setText("Lade Daten....");
// einmal abgeben, damit der Text sichtbar wird
Common.Sleep(ba,this,0);
return;
            case 1:
this.state = -1;
// From here on, an exception moves to state 2 instead of leaving. Setting catchState back to 0
// after success lets later exceptions propagate.
this.catchState = 2;
if (parent._alterlogfile) {
parent._sql_alt.Close();
// The other file is opened fresh on every refresh, without creating it when it is missing.
parent._sql_alt.InitializeSQLite(parent._alterphat,parent._alterfile,Common.False);
_sql = parent._sql_alt;
_datei = parent._alterfile;
 } else {
if (!parent._sql_lv.IsInitialized()) parent._sql_open();
_sql = parent._sql_lv;
_datei = parent._vartoopenfile;
 }
_query = "SELECT * FROM log";
// The WHERE clause is added only when the switch is on and the filter is not blank. For example,
// filter "Band='20m'" gives SELECT * FROM log WHERE Band='20m' ORDER BY Datum, Zeit.
if (parent._switch_filter._getvalue() && !parent._starter._varfilter.trim().equals("")) {
_query = _query+" WHERE "+parent._starter._varfilter;
 }
if (!parent._varsort.trim().equals("")) _query = _query+" ORDER BY "+parent._varsort;
Common.LogImpl("5132000005","Generate_Tbl: "+_query,0);
_rs = _sql.ExecQuery(_query);
_rows = parent._filltable(_rs);
_rs.Close();
// Shows the file name and the row count, for example "log.db: 42".
if (parent._lbl_info.IsInitialized()) parent._lbl_info.setText(_datei+": "+BA.NumberToString(_rows));
// The filter label shows the filter only when the query actually used it.
if (parent._lbl_filter.IsInitialized()) parent._lbl_filter.setText(_query.contains(" WHERE ") ? parent._starter._varfilter : "");
this.catchState = 0;
Common.ReturnFromResumableSub(this, true);
return;
            case 2:
this.state = -1;
this.catchState = 0;
Common.LogImpl("5132000006","Generate_Tbl Fehler: "+BA.ObjectToString(Common.LastException(ba)),0);
// The error message replaces the info text, and the sub completes with False.
if (parent._lbl_info.IsInitialized()) parent._lbl_info.setText(BA.ObjectToString(Common.LastException(ba).getMessage()));
Common.ReturnFromResumableSub(this, false);
return;
        }
        } catch (Exception e) {
            // catchState 0 means no handler is active, so the exception goes to the caller.
            // Otherwise it is stored for LastException and the loop runs the handler state.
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
 * Puts the rows of the result set into the table; the headers use starter's column aliases.
 */
public int  _filltable(anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs) throws Exception{
int _cols = _rs.getColumnCount();
// All rows are read before the table is touched, so the returned count is right even when _tbl is
// null.
java.util.ArrayList<String[]> _data = new java.util.ArrayList<String[]>();
while (_rs.NextRow()) {
String[] _row = new String[_cols];
for (int _i = 0; _i < _cols; _i++) _row[_i] = _rs.GetString2(_i);
_data.add(_row);
 }
if (_tbl == null) return _data.size();
// Columns are rebuilt on every fill, so a different file or column set shows correctly.
_tbl.getColumns().clear();
for (int _i = 0; _i < _cols; _i++) {
// Copied into a final local so each column's lambda reads its own index.
final int _idx = _i;
TableColumn<String[], String> _c = new TableColumn<String[], String>(_columnheader(_rs.GetColumnName(_i)));
// Null values show as empty cells.
_c.setCellValueFactory(cd -> new SimpleStringProperty(cd.getValue()[_idx] == null ? "" : cd.getValue()[_idx]));
_tbl.getColumns().add(_c);
 }
// setAll replaces all the old rows in one step.
_tbl.getItems().setAll(_data);
return _data.size();
}
public String  _columnheader(String _name) throws Exception{
// Without both arrays, the raw column name is used. The lookup ignores case, skips empty aliases,
// and compares only indexes present in both arrays.
if (_starter._colname == null || _starter._colnamealias == null) return _name;
for (int _i = 0; _i < Math.min(_starter._colname.length, _starter._colnamealias.length); _i++) {
if (_starter._colname[_i].equalsIgnoreCase(_name) && _starter._colnamealias[_i] != null && !_starter._colnamealias[_i].equals("")) return _starter._colnamealias[_i];
 }
return _name;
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
