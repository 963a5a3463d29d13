/*
 * Runs the log filter page: its combo boxes list the distinct values of the log table's columns,
 * narrowed by the filter already chosen, and their selections become a SQL condition text stored
 * in _starter._varfilter. Each selection change calls fill_Spinner_Norm, which refills every list
 * through fill_Spinner_Filter and the band map through fill_Map. Each of those rebuilds the
 * condition with gen_Filter before it queries, so the lists depend on one another through that
 * shared string. Date changes first go through WarnChangeDate, which saves the current selections
 * in _mapfilter so they can be restored by text after the refill. _filtersi holds the values
 * gen_Filter last read, _band_map_all the bands found by the last band query and _band_map_select
 * which of them are chosen; btn_Anwenden builds the final condition and switches the log view's
 * filter on.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;


/**
 * Page class driven by the B4XPages framework: the BA object routes event names to the methods
 * below, and callSub handles B4XPage_Created directly.
 */
public class tablogfilter extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache of the method table, filled by the first instance and handed to every later BA
     * object so the lookup is not repeated.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only on the first call for this instance, then sets the field defaults
     * through class_globals, by reflection in shell mode and through the event system otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.tablogfilter", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", tablogfilter.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    public anywheresoftware.b4j.objects.JFX _fx = null;
    public b4xcombobox _spn_vomberg = null;
    public b4xcombobox _spn_zumberg = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_band = null;
    public b4xcombobox _spn_mode = null;
    public b4xcombobox _spn_flt_von = null;
    public b4xcombobox _spn_flt_bis = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_ed_today = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_ed_actberg = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_bzb_filter = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_bzb_filter_hlp = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_ed_gma_upload = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_gma_upload_hlp = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_ed_qsl_send = null;
    public anywheresoftware.b4j.objects.CheckboxWrapper _chk_flt_qsl_rcvd = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_anwenden = null;
    /**
     * Read only through ContainsKey in fill_Spinner_Filter: a key ed_<field> or m_<field> makes
     * that field's current selection be appended to its refilled list.
     */
    public anywheresoftware.b4a.objects.collections.Map _spn_merker = null;
    /**
     * Field name to selection as last read by gen_Filter, which reinitializes it on every call;
     * text fields hold item text, while BzB, GMA_UP and QSL_Send hold combo indexes.
     * LogFilterEinstellen restores the lists from it.
     */
    public anywheresoftware.b4a.objects.collections.Map _filtersi = null;
    /**
     * Localized marker items for empty and not empty, set in LogFilterEinstellen; gen_Filter turns
     * them into ='' and <>'' conditions, and fill_Spinner_Filter re-adds them after a refill.
     */
    public String _vartxtleer = "";
    public String _vartxtnichtleer = "";
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_cancel = null;
    public b4xcombobox _spn_datum = null;
    public b4xcombobox _spn_bisdatum = null;
    public b4xcombobox _spn_call = null;
    public b4xcombobox _spn_bzb_filter = null;
    public b4xcombobox _spn_gma_upload = null;
    public b4xcombobox _spn_flt_qsl_send = null;
    public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_sortdate_1 = null;
    public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_sortdate_2 = null;
    /**
     * Snapshot of the selections by text, written by WarnChangeDate, read by resetSpinner and
     * cleared after a Datum change.
     */
    public anywheresoftware.b4a.objects.collections.Map _mapfilter = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_clearfilter = null;
    /**
     * Band name to Boolean choice; a band missing here counts as chosen wherever it is read
     * through GetDefault with True.
     */
    public anywheresoftware.b4a.objects.collections.Map _band_map_select = null;
    /**
     * Distinct non-blank band values found by the last ExecuteBandQuery, each mapped to True;
     * every such query clears and refills it.
     */
    public anywheresoftware.b4a.objects.collections.Map _band_map_all = null;
    /**
     * Minimum window height and width for the loaded layout, set in B4XPage_Created and enforced
     * in B4XPage_Resize; both are 0 before that.
     */
    public int _h = 0;
    public int _w = 0;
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
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
/**
 * Rebuilds the item list of a combo box with *, the empty marker and the not-empty marker appended
 * when they are missing, then reselects the previous text. Example: items "", A, B with A selected
 * become "", A, B, *, empty, not empty, and A is found again at index 1.
 */
public String  _addspinnerdefault(b4xcombobox _spinner) throws Exception{
anywheresoftware.b4a.objects.collections.List _slist = null;
String _merker = "";
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("5120848385","addSpinnerDefault",0);
_slist = new anywheresoftware.b4a.objects.collections.List();
_slist.Initialize();
_merker = "";
// The saved text is taken only from a non-empty list with a selection; otherwise it stays empty,
// which after fill_Spinner_Filter matches the empty item at index 0.
if (_spinner._getsize()>0 && _spinner._getselectedindex()>=0) { 
_merker = _spinner._getselecteditem();
 };
{
final int step7 = 1;
final int limit7 = (int) (_spinner._getsize()-1);
_i = (int) (0) ;
// Copies the existing items in order; with an empty list the limit is -1 and the loop does not
// run.
for (;_i <= limit7 ;_i = _i + step7 ) {
_slist.Add(_spinner._getitem(_i));
 }
};
 // wildcard, empty and non-empty entries are always offered
if (_slist.IndexOf((Object)("*"))<0) { 
_slist.Add((Object)("*"));
 };
if (_slist.IndexOf((Object)(_vartxtleer))<0) { 
_slist.Add((Object)(_vartxtleer));
 };
if (_slist.IndexOf((Object)(_vartxtnichtleer))<0) { 
_slist.Add((Object)(_vartxtnichtleer));
 };
_spinner._setitems(_slist);
// Reselects by text after the items are replaced; a failure here is only logged.
try { 
_spinner._setselectedindex(_spinner._indexof(_merker));
 } 
       catch (Exception e42) {
			ba.setLastException(e42); 
anywheresoftware.b4a.keywords.Common.LogImpl("5120848413",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5122814465",("Page: "+_b4xpages._getpageid(this)+" Appear"),0);
return "";
}
public String  _b4xpage_background() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5122945537",("Page: "+_b4xpages._getpageid(this)+" Background"),0);
return "";
}
/**
 * Returns a resumable result that saves the window position under the page id and then completes
 * with True, which lets B4XPages close the page.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for the close request: state 0 does all the work and -1 ends; it never waits, so
 * it finishes inside the first resume call.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("5123076609",("Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest"),0);
 // remember the window position before closing
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));
return;

            }
        }
    }
}
/**
 * Sets up the page once its root exists: picks the small or normal layout from the main page
 * setting, restores the saved window position, grows the window to the layout minimum and prepares
 * the maps and the two operator lists. It has to run before any fill or filter method, because
 * those use the maps it initializes.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _f = null;
boolean _haltgrundeinstellung = false;
anywheresoftware.b4a.keywords.Common.LogImpl("5120651777","=== TabLogFilter Created ===",0);
_root = _root1;
_f = _b4xpages._getnativeparent(this);
_f.setIcon(JFX.LoadImage(File.getDirAssets(),"logo.png").getObject());
// The setting is compared as text with 1; the small layout sets a minimum of 520 by 590, the
// normal one 550 by 670.
if ((_b4xpages._mainpage()._setup_smalllayout).equals(BA.NumberToString(1))) { 
_w = (int)(520);
_h = (int)(590);
_root.LoadLayout("LogFilter_small",ba);
 }else {
_w = (int)(550);
_h = (int)(670);
_root.LoadLayout("LogFilter",ba);
 };
// Position and size come from the saved map under the key logfilter and may be smaller than the
// layout, hence the checks below.
_starter._setformfrommap(_starter._windowposm,_f,"logfilter");
anywheresoftware.b4a.keywords.Common.LogImpl("5120651797","Setze auf.... "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_w))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_h))+"",0);
 // the window must not be smaller than the layout
_haltgrundeinstellung = anywheresoftware.b4a.keywords.Common.False;
// Example: a restored width of 400 is below 550 for the normal layout, so the width becomes 550
// and the flag triggers a resize.
if (_f.getWindowWidth()<_w) { 
_haltgrundeinstellung = anywheresoftware.b4a.keywords.Common.True;
_f.setWindowWidth((double)(_w));
 };
if (_f.getWindowHeight()<_h) { 
_haltgrundeinstellung = anywheresoftware.b4a.keywords.Common.True;
_f.setWindowHeight((double)(_h));
 };
// After enlarging, the resize handler runs and the root takes the new window size so the layout
// fills it.
if (_haltgrundeinstellung==anywheresoftware.b4a.keywords.Common.True) { 
_b4xpage_resize((int) (_f.getWindowWidth()),(int) (_f.getWindowHeight()));
_root.setWidth(_f.getWindowWidth());
_root.setHeight(_f.getWindowHeight());
 };
// These maps are read by gen_Filter, fill_Spinner_Filter and the band methods, so they are
// initialized here before any list is filled.
_spn_merker.Initialize();
_filtersi.Initialize();
// Index 0 of both lists is =; LogFilterEinstellen restores only indexes above 0, and gen_Filter
// falls back to = when nothing is selected.
_spn_flt_von._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"=",">="}));
_spn_flt_bis._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"=","<="}));
_band_map_all.Initialize();
_band_map_select.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("5120651826","=== TabLogFilter Created finish ===",0);
return "";
}
/**
 * Saves the window position whenever the page is hidden, not only on close.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5123011073",("Page: "+_b4xpages._getpageid(this)+" Disappear"),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_foreground() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5122880001",("Page: "+_b4xpages._getpageid(this)+" Foreground"),0);
return "";
}
/**
 * Only enlarges: a width or height below the layout minimum is set back to it, larger values are
 * left alone. Before B4XPage_Created sets _w and _h, both are 0 and nothing changes.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
anywheresoftware.b4j.objects.Form _f = null;
anywheresoftware.b4a.keywords.Common.LogImpl("5123142145","=> Resize Export: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_f = _b4xpages._getnativeparent(this);
if (_height<_h) { 
_f.setWindowHeight((double)(_h));
 };
if (_width<_w) { 
_f.setWindowWidth((double)(_w));
 };
return "";
}
/**
 * Rebuilds the condition in mode 0, which includes the band choice, so the shared filter text is
 * current before the log view's switch and filter are turned on. fill_Spinner_Norm leaves a mode 2
 * condition without bands behind, so this rebuild is needed.
 */
public String  _btn_anwenden_click() throws Exception{
_gen_filter((byte) (0));
_main._page_logview._switch_filter._setvalue(anywheresoftware.b4a.keywords.Common.True);
_main._page_logview._filter_on_off(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Opens the band chooser: lists the bands that match the other filters, keeps earlier choices,
 * shows them in a dialog and rebuilds the filter afterwards.
 */
public void  _btn_band_click() throws Exception{
ResumableSub_btn_Band_Click rsub = new ResumableSub_btn_Band_Click(this);
rsub.resume(ba, null);
}
/**
 * States: 0 loads the bands, 9 with 3 and 10 loops over them, 4 opens the dialog and waits, 11
 * takes the result, 5 and 7 store it, 8 rebuilds the filter and -1 ends.
 */
public static class ResumableSub_btn_Band_Click extends BA.ResumableSub {
public ResumableSub_btn_Band_Click(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;
anywheresoftware.b4a.objects.collections.Map _map_all = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
String _bandkey = "";
anywheresoftware.b4a.objects.collections.Map _band_return = null;
String _sortedbandsonly = "";
int step6;
int limit6;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5121241601","btn_Band_Click",0);
_map_all = new anywheresoftware.b4a.objects.collections.Map();
// fill_Map_Return builds the condition in mode 2, so the band list is narrowed by the other
// selections but not by the band choice itself; deselected bands therefore still appear in the
// dialog.
_map_all = parent._fill_map_return(parent._main._page_logview._sql_lv,"Band",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("5121241605","Map_All: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_map_all.getObject())+"",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
if (true) break;

case 1:
 // loop over all bands of the log, keeping the previous selection
this.state = 4;
step6 = 1;
limit6 = (int) (_map_all.getSize()-1);
_i = (int) (0) ;
this.state = 9;
if (true) break;

case 3:
this.state = 10;
_bandkey = BA.ObjectToString(_map_all.GetKeyAt(_i));
// A band already in _band_map_select keeps its choice and a new one starts chosen. Example:
// previous {A: true, B: false} and log bands A, B, C give {A: true, B: false, C: true}.
_m.Put((Object)(_bandkey),parent._band_map_select.GetDefault((Object)(_bandkey),(Object)(anywheresoftware.b4a.keywords.Common.True)));
 if (true) break;

case 10:
this.state = 9;
_i = (int) (0 + _i + step6) ;
if (true) break;

case 4:
this.state = 5;
// The rebuilt map replaces the old one, so bands no longer found under the current filter drop out
// of the selection.
parent._band_map_select.Clear();
parent._band_map_select = _m;
// The page pauses here until the resumable returned by InputMapAsync completes; its Map result
// arrives in result[0] in state 11.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._servicemodul._inputmapasync(parent._band_map_select,"Bänder",parent._root,anywheresoftware.b4a.keywords.Common.False));
this.state = 11;
return;
case 11:
this.state = 5;
_band_return = (anywheresoftware.b4a.objects.collections.Map) result[0];
;
anywheresoftware.b4a.keywords.Common.LogImpl("5121241620","Bänder gewählt",0);
 if (true) break;

case 5:
this.state = 8;
// Only an initialized result is stored; otherwise the flow goes straight to the filter rebuild in
// state 8.
if (_band_return.IsInitialized()) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
// The sorted band text is stored under Band and shown on the button; gen_Filter in state 8
// reinitializes _filtersi and derives Band from _band_map_select again.
_sortedbandsonly = parent._servicemodul._sortbands(_band_return,anywheresoftware.b4a.keywords.Common.False);
parent._filtersi.Put((Object)("Band"),(Object)(_sortedbandsonly));
parent._updatebandbuttontext();
 if (true) break;

case 8:
this.state = -1;
// Rebuilds the condition in mode 0 so the shared filter text contains the band clause.
parent._gen_filter((byte) (0));
anywheresoftware.b4a.keywords.Common.LogImpl("5121241634","ende btn_Band_Click",0);
if (true) break;

case 9:
this.state = 4;
if (step6 > 0 && _i <= limit6 || step6 < 0 && _i >= limit6) { 
this.state = 3;
}if (true) break;

            }
        }
    }
}
public void  _complete(anywheresoftware.b4a.objects.collections.Map _result) throws Exception{
}
/**
 * Shows four localized help lines, each paired with -, in an HTML message box.
 */
public void  _btn_bzb_filter_hlp_click() throws Exception{
ResumableSub_btn_BzB_Filter_Hlp_Click rsub = new ResumableSub_btn_BzB_Filter_Hlp_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_btn_BzB_Filter_Hlp_Click extends BA.ResumableSub {
public ResumableSub_btn_BzB_Filter_Hlp_Click(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;
anywheresoftware.b4a.objects.collections.List _liste = null;
int _complete = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_liste = new anywheresoftware.b4a.objects.collections.List();
_liste.Initialize();
_liste.Add((Object)(new String[]{parent._main._loc._localize("txt_BzB_hlp_1"),"-"}));
_liste.Add((Object)(new String[]{parent._main._loc._localize("txt_BzB_hlp_2"),"-"}));
_liste.Add((Object)(new String[]{parent._main._loc._localize("txt_BzB_hlp_3"),"-"}));
_liste.Add((Object)(new String[]{parent._main._loc._localize("txt_BzB_hlp_4"),"-"}));
// Waits for the message box to close; its Integer result arrives in result[0] and is stored
// without further use.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._servicemodul._msgbox_html(_liste,parent._main._loc._localize("txt_BzB_lbl")+" "+parent._main._loc._localize("txt_menue_4"),"o.K.","","","",parent._root));
this.state = 1;
return;
case 1:
this.state = -1;
_complete = (Integer) result[0];
;
if (true) break;

            }
        }
    }
}
/**
 * Closes the page without building or applying a filter.
 */
public String  _btn_cancel_click() throws Exception{
_b4xpages._closepage(this);
return "";
}
/**
 * Clears all list selections, sets the date lists to none, the from-operator to index 0 (=) and
 * the to-operator to none, then rebuilds the filter. The band choice in _band_map_select is kept,
 * so a band clause can remain.
 */
public String  _btn_clearfilter_click() throws Exception{
_killspinner();
_spn_datum._setselectedindex((int) (-1));
_spn_bisdatum._setselectedindex((int) (-1));
_spn_flt_bis._setselectedindex((int) (-1));
_spn_flt_von._setselectedindex((int) (0));
_gen_filter((byte) (0));
return "";
}
/**
 * Selects the summit shown on the main page by looking up its label text among the list items.
 */
public String  _btn_ed_actberg_click() throws Exception{
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(_b4xpages._mainpage()._lbl_vomberg.getText()));
return "";
}
/**
 * Selects the date shown on the main page; it is found only when the label text equals an item,
 * which for dates is the formatted form.
 */
public String  _btn_ed_today_click() throws Exception{
_spn_datum._setselectedindex(_spn_datum._indexof(_b4xpages._mainpage()._lbl_datum.getText()));
return "";
}
/**
 * Shows the four localized GMA help texts joined by line breaks in one message box.
 */
public String  _btn_gma_upload_hlp_click() throws Exception{
_xui.MsgboxAsync(ba,(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._loc._localize("txt_Exp_GMA_hlp"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._loc._localize("txt_Exp_GMA_hlp_1"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._loc._localize("txt_Exp_GMA_hlp_2"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._loc._localize("txt_Exp_GMA_hlp_3"))+"\n")+"",_main._loc._localize("txt_menue_4"));
return "";
}
/**
 * Returns False when the selected item can be read; when reading throws, it logs the given text,
 * clears the selection to -1 and returns True. gen_Filter calls it for each list so the later
 * reads work on a readable selection.
 */
public boolean  _checkspinnererror(b4xcombobox _spn,String _txt) throws Exception{
String _c = "";
_c = "";
try { 
_c = _spn._getselecteditem();
if (true) return anywheresoftware.b4a.keywords.Common.False;
 } 
       catch (Exception e10) {
			ba.setLastException(e10); 
anywheresoftware.b4a.keywords.Common.LogImpl("5121372677","Fehler, "+_txt,0);
_spn._setselectedindex((int) (-1));
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * Sets every field to a fresh wrapper or default; run on each initialization through
 * innerInitialize.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_spn_vomberg = new b4xcombobox();
_spn_zumberg = new b4xcombobox();
_btn_band = new anywheresoftware.b4j.objects.ButtonWrapper();
_spn_mode = new b4xcombobox();
_spn_flt_von = new b4xcombobox();
_spn_flt_bis = new b4xcombobox();
_btn_ed_today = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_ed_actberg = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_bzb_filter = new anywheresoftware.b4j.objects.LabelWrapper();
_btn_bzb_filter_hlp = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_ed_gma_upload = new anywheresoftware.b4j.objects.LabelWrapper();
_btn_gma_upload_hlp = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_ed_qsl_send = new anywheresoftware.b4j.objects.LabelWrapper();
_chk_flt_qsl_rcvd = new anywheresoftware.b4j.objects.CheckboxWrapper();
_btn_anwenden = new anywheresoftware.b4j.objects.ButtonWrapper();
_spn_merker = new anywheresoftware.b4a.objects.collections.Map();
_filtersi = new anywheresoftware.b4a.objects.collections.Map();
_vartxtleer = "";
_vartxtnichtleer = "";
_btn_cancel = new anywheresoftware.b4j.objects.ButtonWrapper();
_spn_datum = new b4xcombobox();
_spn_bisdatum = new b4xcombobox();
_spn_call = new b4xcombobox();
_spn_bzb_filter = new b4xcombobox();
_spn_gma_upload = new b4xcombobox();
_spn_flt_qsl_send = new b4xcombobox();
_rb_sortdate_1 = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_sortdate_2 = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_mapfilter = new anywheresoftware.b4a.objects.collections.Map();
_btn_clearfilter = new anywheresoftware.b4j.objects.ButtonWrapper();
_band_map_select = new anywheresoftware.b4a.objects.collections.Map();
_band_map_all = new anywheresoftware.b4a.objects.collections.Map();
_h = 0;
_w = 0;
return "";
}
/**
 * Runs SELECT DISTINCT on one column of the log table, narrowed by _starter._varfilter except for
 * Datum, and refills _band_map_all with each non-blank value mapped to True. The filter text is
 * read as it is, so the caller builds it first. Example: field Band with filter Mode='X'  gives
 * SELECT DISTINCT Band FROM log WHERE Mode='X'  COLLATE NOCASE ORDER By UPPER(Band) asc.
 */
public String  _executebandquery(SQL _sql_lv,String _feld,boolean _uppercase) throws Exception{
SQL.ResultSetWrapper _rs_band = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String _dummy = "";
anywheresoftware.b4a.keywords.Common.LogImpl("5121176065","ExecuteBandQuery",0);
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_rs_band = new SQL.ResultSetWrapper();
_dummy = "";
// With the flag set the values are uppercased in the query, so entries differing only in case
// collapse into one.
if (_uppercase) { 
_sb.Append("SELECT DISTINCT UPPER("+_feld+") FROM log");
 }else {
_sb.Append("SELECT DISTINCT "+_feld+" FROM log");
 };
// Date lists are queried without the filter so all dates stay available.
if ((_starter._varfilter).equals("") == false && (_feld).equals("Datum") == false) { 
_sb.Append(" WHERE "+_starter._varfilter+" COLLATE NOCASE");
 };
_sb.Append(" ORDER By UPPER("+_feld+")");
if (_feld.contains("Datum")==anywheresoftware.b4a.keywords.Common.False) { 
_sb.Append(" asc");
 }else {
if (_rb_sortdate_1.getSelected()==anywheresoftware.b4a.keywords.Common.True) { 
_sb.Append(") asc");
 }else {
_sb.Append(") desc");
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("5121176092","Query: "+_sb.ToString(),0);
_rs_band = _sql_lv.ExecQuery(_sb.ToString());
// Clearing first makes the map hold only the values of this query.
_band_map_all.Clear();
while (_rs_band.NextRow()) {
_dummy = _rs_band.GetString2((int) (0));
// Empty and single-space values are skipped, so no blank band key appears.
if (((_dummy).equals("") == false)) { 
if ((_dummy).equals(" ") == false) { 
_band_map_all.Put((Object)(_dummy),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
 };
 }
;
_rs_band.Close();
return "";
}
/**
 * Rebuilds the condition in mode 0, queries the column into _band_map_all and updates the band
 * button; the button update runs another mode 2 rebuild and query, so afterwards
 * _starter._varfilter holds the condition without the band clause.
 */
public String  _fill_map(SQL _sql_lv,String _feld,boolean _uppercase) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5121044993","fill_Map",0);
_gen_filter((byte) (0));
_executebandquery(_sql_lv,_feld,_uppercase);
_updatebandbuttontext();
return "";
}
/**
 * Rebuilds the condition without the band clause (mode 2) and returns the distinct values of the
 * column. The returned map is the field _band_map_all itself, so the next band query refills what
 * the caller holds.
 */
public Map  _fill_map_return(SQL _sql_lv,String _feld,boolean _uppercase) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5121110529","fill_Map_Return",0);
_gen_filter((byte) (2));
_executebandquery(_sql_lv,_feld,_uppercase);
return _band_map_all;
}
/**
 * Refills one combo box with the distinct values of a column under the current filter and
 * reselects the previous text. The filter is rebuilt from all current selections first, this
 * list's own included, so a selected value narrows its own list: with vomBerg X selected the query
 * gets vomBerg LIKE 'X%' and lists only values starting with X.
 */
public String  _fill_spinner_filter(SQL _sql_lv,b4xcombobox _spinner,String _feld,String _filter,boolean _uppercase) throws Exception{
String _selitem = "";
StringBuilderWrapper _sb = null;
boolean _merken = false;
List _slist = null;
SQL.ResultSetWrapper _rs = null;
String _dummy = "";
anywheresoftware.b4a.keywords.Common.LogImpl("5120913921","------------------------",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5120913922","fill_Spinner_Filter",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5120913923","Spinner (Feld): "+_feld,0);
anywheresoftware.b4a.keywords.Common.LogImpl("5120913924","Selected Index: "+BA.NumberToString(_spinner._getselectedindex()),0);
_selitem = "";
_sb = new StringBuilderWrapper();
_merken = false;
 // a wildcard or marker selection is not part of the query result and has to be re-added
if (_spinner._getsize()>0 && _spinner._getselectedindex()>=0) { 
_selitem = _spinner._getselecteditem();
// Example: a selection A* contains * and is appended again after the refill, since the query
// returns stored values, never the pattern text.
if (_spinner._getselecteditem().contains("%") || _spinner._getselecteditem().contains("*") || _spinner._getselecteditem().equals(_vartxtleer) || _spinner._getselecteditem().equals(_vartxtnichtleer)) { 
_merken = true;
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("5120913936","selItem: "+_selitem,0);
// A key ed_<field> or m_<field> in _spn_merker also forces the selection to be re-added for these
// four fields; other fields such as Datum and Mode depend only on the check above.
switch (BA.switchObjectToInt(_feld,"vomBerg","zumBerg","Call","Band")) {
case 0: {
if (_spn_merker.ContainsKey((Object)("ed_vomBerg")) || _spn_merker.ContainsKey((Object)("m_vomBerg"))) { 
_merken = true;
 };
 break; }
case 1: {
if (_spn_merker.ContainsKey((Object)("ed_zumBerg")) || _spn_merker.ContainsKey((Object)("m_zumBerg"))) { 
_merken = true;
 };
 break; }
case 2: {
if (_spn_merker.ContainsKey((Object)("ed_Call")) || _spn_merker.ContainsKey((Object)("m_Call"))) { 
_merken = true;
 };
 break; }
case 3: {
if (_spn_merker.ContainsKey((Object)("ed_Band")) || _spn_merker.ContainsKey((Object)("m_Band"))) { 
_merken = true;
 };
 break; }
}
;
_sb.Initialize();
// The condition is rebuilt in mode 0 right before the query, so it reflects the selections as they
// are now, including those restored into lists refilled earlier.
_gen_filter((byte) (0));
if (_uppercase) { 
_sb.Append("SELECT DISTINCT UPPER("+_feld+") FROM log");
 }else {
_sb.Append("SELECT DISTINCT "+_feld+" FROM log");
 };
// Same pattern as ExecuteBandQuery: Datum ignores the filter, other columns use it.
if ((_starter._varfilter).equals("") == false && (_feld).equals("Datum") == false) { 
_sb.Append(" WHERE "+_starter._varfilter+" COLLATE NOCASE");
 };
_sb.Append(" ORDER By UPPER("+_feld);
// Only dates follow the sort radio buttons: ascending when rb_SortDate_1 is selected, descending
// otherwise.
if ((_feld).equals("Datum")) { 
if (_rb_sortdate_1.getSelected()) { 
_sb.Append(") asc");
 }else {
_sb.Append(") desc");
 };
 }else {
_sb.Append(") asc");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("5120913981","fill_Spinner query: "+_sb.ToString(),0);
_slist = new List();
_slist.Initialize();
// Index 0 stays empty. The restore code and WarnChangeDate treat only indexes above 0 as a real
// selection.
_slist.Add((Object)(""));
_rs = _sql_lv.ExecQuery(_sb.ToString());
while (_rs.NextRow()) {
_dummy = _rs.GetString2((int) (0));
if ((_dummy).equals("") == false && (_dummy).equals(" ") == false) { 
// Only 8-character date values are reformatted for display by DatumFormatieren; other values are
// listed as stored.
if (_dummy.length()==8 && (_feld).equals("Datum")) { 
_slist.Add((Object)(_servicemodul._datumformatieren(_rs.GetString2((int) (0)))));
 }else {
_slist.Add((Object)(_rs.GetString2((int) (0))));
 };
 };
 }
;
_rs.Close();
// The kept selection is appended at the end, after the query values.
if (_merken) { 
_slist.Add((Object)(_selitem));
 };
_spinner._setitems(_slist);
// Reselects by text, so the selection survives even though its index may have changed; a failure
// is only logged.
try { 
_spinner._setselectedindex(_spinner._indexof(_selitem));
 } 
       catch (Exception e60) {
			ba.setLastException(e60); 
anywheresoftware.b4a.keywords.Common.LogImpl("5120914008",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
/**
 * Refills all lists in a fixed order, opening the log database first if needed. Each fill rebuilds
 * the filter from the selections restored so far, so later lists are narrowed by earlier ones.
 * vomBerg, zumBerg and Mode also get the *, empty and not-empty entries; Call and the two date
 * lists do not. The band map comes last.
 */
public String  _fill_spinner_norm() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5120782849","Fill_Spinner_Norm",0);
// The database is opened only when it is not open yet and both the path and the file name are set;
// otherwise nothing is opened here.
if (anywheresoftware.b4a.keywords.Common.Not(_main._page_logview._sql_lv.IsInitialized())) { 
if ((_main._page_logview._vartoopenphat).equals("") == false) { 
if ((_main._page_logview._vartoopenfile).equals("") == false) { 
_main._page_logview._sql_open();
 };
 };
 };
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_vomberg,"vomBerg",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_addspinnerdefault(_spn_vomberg);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_zumberg,"zumBerg",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_addspinnerdefault(_spn_zumberg);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_call,"Call",_starter._varfilter,anywheresoftware.b4a.keywords.Common.True);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_datum,"Datum",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_bisdatum,"Datum",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_mode,"Mode",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_addspinnerdefault(_spn_mode);
_fill_map(_main._page_logview._sql_lv,"Band",anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Turns the current selections into a SQL condition text and stores it in _starter._varfilter;
 * modus 0 includes the band choice, modus 2 leaves it out. Parts are joined with AND in this
 * order: vomBerg, zumBerg, Call, Mode, Band, Datum, BisDatum, GMA upload, QSL sent, QSL received,
 * then an optional GROUP BY.
 */
public String  _gen_filter(byte _modus) throws Exception{
StringBuilderWrapper _sb = null;
StringBuilderWrapper _sbband = null;
String _feld = "";
String _teil = "";
String _wert = "";
String[] _teile = null;
int _i = 0;
int _j = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("5121307137","gen_Filter "+BA.NumberToString(_modus),0);
_sb = new StringBuilderWrapper();
// _filtersi and the filter text start empty on every call, so nothing from an earlier call
// survives.
_filtersi.Initialize();
_sb.Initialize();
_starter._varfilter = "";
// Each list is checked first so the reads below do not fail; a list whose selection cannot be read
// is cleared. The results are not used.
_checkspinnererror(_spn_vomberg,"vomBerg");
_checkspinnererror(_spn_zumberg,"zumBerg");
_checkspinnererror(_spn_datum,"Datum");
_checkspinnererror(_spn_bisdatum,"bisDatum");
_checkspinnererror(_spn_mode,"Mode");
_checkspinnererror(_spn_flt_von,"flt_von");
_checkspinnererror(_spn_flt_bis,"flt_bis");
_checkspinnererror(_spn_bzb_filter,"spn_BzB_Filter");
_checkspinnererror(_spn_gma_upload,"spn_GMA_Upload");
_checkspinnererror(_spn_flt_qsl_send,"spn_flt_QSL_Send");
// BzB starts at -1, so the loop below finds a number even when no mode case stores a value.
_filtersi.Put((Object)("BzB"),(Object)(-1));
 // modes 0 and 2 take the current selections; only mode 0 takes the band selection
switch (BA.switchObjectToInt(_modus,(byte)0,(byte)2,(byte)1)) {
case 0:
case 1: {
_safeputtomap(_filtersi,"vomBerg",(Object)(_spn_vomberg._getselecteditem()),(Object)(""),"vomBerg");
_safeputtomap(_filtersi,"zumBerg",(Object)(_spn_zumberg._getselecteditem()),(Object)(""),"zumBerg");
_safeputtomap(_filtersi,"Call",(Object)(_spn_call._getselecteditem()),(Object)(""),"Call");
_safeputtomap(_filtersi,"Datum",(Object)(_spn_datum._getselecteditem()),(Object)(""),"Datum");
_safeputtomap(_filtersi,"BisDatum",(Object)(_spn_bisdatum._getselecteditem()),(Object)(""),"BisDatum");
_safeputtomap(_filtersi,"Mode",(Object)(_spn_mode._getselecteditem()),(Object)(""),"Mode");
if (_modus==0) { 
try { 
_sbband = new StringBuilderWrapper();
_sbband.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("5121307181","BandMapSelect: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_band_map_select.getObject())+"",0);
// Joins the chosen bands with ;. Example: {A: true, B: false, C: true} gives A;C; when none is
// chosen the text is empty and no band clause is added.
for (_i = 0; _i <= _band_map_select.getSize()-1; _i++) {
if (BA.ObjectToBoolean(_band_map_select.GetValueAt(_i))) { 
if (_sbband.getLength()>0) { 
_sbband.Append(";");
 };
_sbband.Append(BA.ObjectToString(_band_map_select.GetKeyAt(_i)));
 };
 }
;
_filtersi.Put((Object)("Band"),(Object)(_sbband.ToString()));
 } 
       catch (Exception e40) {
			// Any failure while joining falls back to an empty Band value, which adds no clause.
			ba.setLastException(e40); 
anywheresoftware.b4a.keywords.Common.LogImpl("5121307192","Fehler Put Band",0);
_filtersi.Put((Object)("Band"),(Object)(""));
 };
 }else {
_filtersi.Put((Object)("Band"),(Object)(""));
 };
// With no operator selected, = is used, so a single date matches exactly.
if (_spn_flt_von._getselectedindex()<0) { 
_filtersi.Put((Object)("flt_von"),(Object)("="));
 }else {
_filtersi.Put((Object)("flt_von"),(Object)(_spn_flt_von._getselecteditem()));
 };
if (_spn_flt_bis._getselectedindex()<0) { 
_filtersi.Put((Object)("flt_bis"),(Object)("="));
 }else {
_filtersi.Put((Object)("flt_bis"),(Object)(_spn_flt_bis._getselecteditem()));
 };
// These three keep the selected index rather than the text; -1 means nothing selected.
_safeputtomap(_filtersi,"BzB",(Object)(_spn_bzb_filter._getselectedindex()),(Object)(-1),"spn_BzB_Filter");
_safeputtomap(_filtersi,"GMA_UP",(Object)(_spn_gma_upload._getselectedindex()),(Object)(-1),"spn_GMA_Upload");
_safeputtomap(_filtersi,"QSL_Send",(Object)(_spn_flt_qsl_send._getselectedindex()),(Object)(-1),"spn_flt_QSL_Send");
 break; }
}
;
anywheresoftware.b4a.keywords.Common.LogImpl("5121307226","FilterSI....",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5121307227",BA.ObjectToString(_filtersi),0);
 // text filters for vomBerg, zumBerg and Call; with BzB only Call is taken
for (_i = 1; _i <= 3; _i++) {
// Example: with BzB index 1 the text starts with vomberg <>'' AND zumBerg <>'' and _i jumps to 3,
// so only the Call part follows, joined by AND.
if (BA.ObjectToNumber(_filtersi.Get((Object)("BzB")))>0) { 
_sb.Append("vomberg <>'' AND zumBerg <>'' ");
_i = 3;
 };
switch (_i) {
case 1: {
_feld = "vomBerg";
 break; }
case 2: {
_feld = "zumBerg";
 break; }
case 3: {
_feld = "Call";
 break; }
}
;
// An empty value adds no condition; the *, empty and not-empty markers map to LIKE '%', ='' and
// <>''.
if (_filtersi.Get((Object)(_feld)).equals("") == false) { 
switch (BA.switchObjectToInt(_filtersi.Get((Object)(_feld)),"*",_vartxtleer,_vartxtnichtleer)) {
case 0: {
_teil = _feld+" LIKE '%' ";
 break; }
case 1: {
_teil = _feld+" ='' ";
 break; }
case 2: {
_teil = _feld+" <>'' ";
 break; }
default: {
// Single quotes are doubled for SQL. A value without * is a prefix match: AB gives Call LIKE 'AB%'
// . A * becomes %: A*B gives LIKE 'A%B%' , and a trailing * yields %% which is reduced to one %.
_wert = BA.ObjectToString(_filtersi.Get((Object)(_feld))).replace("'","''");
if (_wert.contains("*")) { 
_teil = (_feld+" LIKE '"+_wert.replace("*","%")+"%' ").replace("%%","%");
 }else {
_teil = _feld+" LIKE '"+_wert+"%' ";
 };
 break; }
}
;
if ((_teil).equals("") == false) { 
if (_sb.getLength()>0) { 
_sb.Append(" AND ");
 };
_sb.Append(_teil);
 };
 };
 }
;
// Mode uses exact equality for a normal value, unlike the prefix match of the text fields.
if (_filtersi.Get((Object)("Mode")).equals("") == false) { 
switch (BA.switchObjectToInt(_filtersi.Get((Object)("Mode")),"*",_vartxtleer,_vartxtnichtleer)) {
case 0: {
_teil = "Mode LIKE '%' ";
 break; }
case 1: {
_teil = "Mode ='' ";
 break; }
case 2: {
_teil = "Mode <>'' ";
 break; }
default: {
_teil = "Mode='"+BA.ObjectToString(_filtersi.Get((Object)("Mode"))).replace("'","''")+"' ";
 break; }
}
;
if ((_teil).equals("") == false) { 
if (_sb.getLength()>0) { 
_sb.Append(" AND ");
 };
_sb.Append(_teil);
 };
 };
// A ;-separated list becomes an IN list, for example A;C gives Band IN ('A', 'C'); a single value
// other than all or * gives IN with one entry; all or * matches every band.
if (_filtersi.Get((Object)("Band")).equals("") == false) { 
_wert = BA.ObjectToString(_filtersi.Get((Object)("Band")));
if (_wert.contains(";")) { 
_teile = Regex.Split(";",_wert);
_sbband = new StringBuilderWrapper();
_sbband.Initialize();
_sbband.Append("Band IN (");
for (_j = 0; _j <= _teile.length-1; _j++) {
if (_j>0) { 
_sbband.Append(", ");
 };
_sbband.Append("'"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_teile[_j].replace("'","''")))+"'");
 }
;
_sbband.Append(")");
_teil = _sbband.ToString();
 }else if (_wert.toLowerCase().trim().equals("all") == false && _wert.trim().equals("*") == false) { 
_teil = "Band IN ('"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_wert.replace("'","''")))+"')";
 }else {
_teil = "Band LIKE '%' ";
 };
if ((_teil).equals("") == false) { 
if (_sb.getLength()>0) { 
_sb.Append(" AND ");
 };
_sb.Append(_teil);
 };
 };
 // displayed dates are converted back to the stored yyyymmdd form
if (_filtersi.Get((Object)("Datum")).equals("") == false) { 
// The separator is escaped with a backslash because Regex.Split takes a pattern. Example:
// separator . with day, month and year positions 0, 1 and 2 turns dd.mm.yyyy into yyyymmdd.
_teile = Regex.Split("\\"+_starter._vardatumtrenn,BA.ObjectToString(_filtersi.Get((Object)("Datum"))));
_teil = _teile[_starter._vardatumposy]+_teile[_starter._vardatumposm]+_teile[_starter._vardatumposd];
if (_sb.getLength()>0) { 
_sb.Append(" AND ");
 };
// The from-operator is placed before the quoted value, so >= gives Datum>='yyyymmdd' .
_sb.Append("Datum"+BA.ObjectToString(_filtersi.Get((Object)("flt_von")))+"'"+_teil+"' ");
 };
if (_filtersi.Get((Object)("BisDatum")).equals("") == false) { 
_teile = Regex.Split("\\"+_starter._vardatumtrenn,BA.ObjectToString(_filtersi.Get((Object)("BisDatum"))));
_teil = _teile[_starter._vardatumposy]+_teile[_starter._vardatumposm]+_teile[_starter._vardatumposd];
if (_sb.getLength()>0) { 
_sb.Append(" AND ");
 };
// The to-operator does the same for BisDatum, so <= closes a range opened by >= in the Datum part.
_sb.Append("Datum"+BA.ObjectToString(_filtersi.Get((Object)("flt_bis")))+"'"+_teil+"' ");
 };
try { 
if (_filtersi.Get((Object)("GMA_UP")).equals("") == false) { 
// GMA_UP is the combo index: 1 keeps rows with an empty GMA_Upload, 2 rows with a value, 3 values
// ending in E with at least one character before it, since _ matches one character in LIKE. Index
// 0 or -1 adds nothing, and AND is written only for indexes above 0.
if (_sb.getLength()>0 && BA.ObjectToNumber(_filtersi.GetDefault((Object)("GMA_UP"),(Object)(-1)))>0) { 
_sb.Append(" AND ");
 };
switch (BA.switchObjectToInt(_filtersi.GetDefault((Object)("GMA_UP"),(Object)(-1)),1,2,3)) {
case 0: {
_sb.Append(" GMA_Upload = ''");
 break; }
case 1: {
_sb.Append(" GMA_Upload <> ''");
 break; }
case 2: {
_sb.Append(" GMA_Upload LIKE '%_E'");
 break; }
}
;
 };
 } 
       catch (Exception e150) {
			ba.setLastException(e150); 
anywheresoftware.b4a.keywords.Common.LogImpl("5121307347","Fehler bei FilterSI.GET, GMA_UP",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5121307348",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
try { 
// Only the text before the first ; of the selected QSL item is used, uppercased and trimmed, as a
// substring match: ABC;note gives QSL_SND LIKE '%ABC%'. AND is written only when that text is not
// empty.
if (_sb.getLength()>0 && Regex.Split(";",_spn_flt_qsl_send._getselecteditem())[0].trim().length()>0) { 
_sb.Append(" AND ");
 };
_teile = Regex.Split(";",_spn_flt_qsl_send._getselecteditem().toUpperCase());
if (_teile.length<0) { 
_teile[0] = "";
 };
if (_teile[0].trim().length()>0) { 
_sb.Append(" QSL_SND LIKE '%"+_teile[0].trim().replace("'","''")+"%'");
 };
 } 
       catch (Exception e165) {
			ba.setLastException(e165); 
anywheresoftware.b4a.keywords.Common.LogImpl("5121307360","Fehler bei FilterSI.GET, QSL SEND",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5121307361",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
try { 
// A checked box keeps only rows whose QSL_RCV is not empty.
if (_chk_flt_qsl_rcvd.getChecked()) { 
if (_sb.getLength()>0) { 
_sb.Append(" AND ");
 };
_sb.Append("QSL_RCV <>''");
 };
 } 
       catch (Exception e175) {
			ba.setLastException(e175); 
anywheresoftware.b4a.keywords.Common.LogImpl("5121307370","Fehler bei FilterSI.GET, QSL RCVD",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5121307371",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// BzB index 2 appends a GROUP by on vomBerg and zumBerg to the end of the condition text.
if (2.0==BA.ObjectToNumber(_filtersi.Get((Object)("BzB")))) { 
_sb.Append(" GROUP by vomBerg,zumBerg ");
 };
// This shared text is read as is by ExecuteBandQuery and fill_Spinner_Filter on their next query.
_starter._varfilter = _sb.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("5121307380","Filter:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5121307381",_starter._varfilter,0);
return "";
}
/**
 * Entry point used to create the page; it returns the instance itself.
 */
public Object  _initialize(anywheresoftware.b4a.BA _ba1) throws Exception{
innerInitialize(_ba1);
return this;
}
/**
 * Clears the selections of the text, mode, BzB, GMA and QSL lists; the date lists and the two
 * operators are left as they are.
 */
public String  _killspinner() throws Exception{
_spn_call._setselectedindex((int) (-1));
_spn_vomberg._setselectedindex((int) (-1));
_spn_zumberg._setselectedindex((int) (-1));
_spn_mode._setselectedindex((int) (-1));
_spn_bzb_filter._setselectedindex((int) (-1));
_spn_gma_upload._setselectedindex((int) (-1));
_spn_flt_qsl_send._setselectedindex((int) (-1));
return "";
}
/**
 * Prepares the page for display: loads the localized marker texts, refills all lists and reselects
 * the last filter values by text. The markers are set before the refill because
 * fill_Spinner_Filter and addSpinnerDefault compare against them. _filtersi at the restore step
 * holds what the last gen_Filter inside the refill read from the lists.
 */
public String  _logfiltereinstellen() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("5120717313","LogFilterEinstellen",0);
_vartxtleer = _main._loc._localize("txt_leer");
_vartxtnichtleer = _main._loc._localize("txt_nicht_leer");
_fill_spinner_norm();
 // index 0 is the empty entry, so only real entries are restored
if (_spn_vomberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("vomBerg"))))>0) { 
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("vomBerg")))));
 }else {
_spn_vomberg._setselectedindex((int) (-1));
 };
if (_spn_zumberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("zumBerg"))))>0) { 
_spn_zumberg._setselectedindex(_spn_zumberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("zumBerg")))));
 }else {
_spn_zumberg._setselectedindex((int) (-1));
 };
if (_spn_call._indexof(BA.ObjectToString(_filtersi.Get((Object)("Call"))))>0) { 
_spn_call._setselectedindex(_spn_call._indexof(BA.ObjectToString(_filtersi.Get((Object)("Call")))));
 }else {
_spn_call._setselectedindex((int) (-1));
 };
if (_spn_datum._indexof(BA.ObjectToString(_filtersi.Get((Object)("Datum"))))>0) { 
_spn_datum._setselectedindex(_spn_datum._indexof(BA.ObjectToString(_filtersi.Get((Object)("Datum")))));
 }else {
_spn_datum._setselectedindex((int) (-1));
 };
if (_spn_bisdatum._indexof(BA.ObjectToString(_filtersi.Get((Object)("BisDatum"))))>0) { 
_spn_bisdatum._setselectedindex(_spn_bisdatum._indexof(BA.ObjectToString(_filtersi.Get((Object)("BisDatum")))));
 }else {
_spn_bisdatum._setselectedindex((int) (-1));
 };
if (_spn_mode._indexof(BA.ObjectToString(_filtersi.Get((Object)("Mode"))))>0) { 
_spn_mode._setselectedindex(_spn_mode._indexof(BA.ObjectToString(_filtersi.Get((Object)("Mode")))));
 }else {
_spn_mode._setselectedindex((int) (-1));
 };
// Example: a stored flt_von of = is at index 0, fails the check and still lands on index 0 through
// the else branch; a stored flt_bis of = ends at -1, which gen_Filter again reads as =.
if (_spn_flt_von._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_von"))))>0) { 
_spn_flt_von._setselectedindex(_spn_flt_von._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_von")))));
 }else {
_spn_flt_von._setselectedindex((int) (0));
 };
if (_spn_flt_bis._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_bis"))))>0) { 
_spn_flt_bis._setselectedindex(_spn_flt_bis._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_bis")))));
 }else {
_spn_flt_bis._setselectedindex((int) (-1));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("5120717333","Setze btn_Band: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_starter._varfilter)+"",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
{
final int step23 = 1;
final int limit23 = (int) (_band_map_all.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit23 ;_i = _i + step23 ) {
if (BA.ObjectToBoolean(_band_map_select.GetDefault(_band_map_all.GetKeyAt(_i),(Object)(anywheresoftware.b4a.keywords.Common.True)))) { 
_m.Put(_band_map_all.GetKeyAt(_i),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
 }
};
// The band button is refreshed last, which also leaves a condition without the band clause in
// _starter._varfilter.
_updatebandbuttontext();
return "";
}
/**
 * Either radio button refills the lists so the date lists follow the new sort order.
 */
public String  _rb_sortdate_1_selectedchange(boolean _selected) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5122224641","rb Sort Date 1 Change",0);
_fill_spinner_norm();
return "";
}
public String  _rb_sortdate_2_selectedchange(boolean _selected) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5122290177","rb Sort Date 2 Change",0);
_fill_spinner_norm();
return "";
}
/**
 * Reselects the values saved by WarnChangeDate by their text, since their indexes can change after
 * a refill.
 */
public String  _resetspinner() throws Exception{
// Datum, BisDatum and the two operators are saved in _mapfilter but not reselected here, so they
// keep the values just chosen.
_spn_call._setselectedindex(_spn_call._indexof(BA.ObjectToString(_mapfilter.Get((Object)("Call")))));
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(BA.ObjectToString(_mapfilter.Get((Object)("vomBerg")))));
_spn_zumberg._setselectedindex(_spn_zumberg._indexof(BA.ObjectToString(_mapfilter.Get((Object)("zumBerg")))));
_spn_mode._setselectedindex(_spn_mode._indexof(BA.ObjectToString(_mapfilter.Get((Object)("Mode")))));
_spn_bzb_filter._setselectedindex(_spn_bzb_filter._indexof(BA.ObjectToString(_mapfilter.Get((Object)("BzB")))));
_spn_gma_upload._setselectedindex(_spn_gma_upload._indexof(BA.ObjectToString(_mapfilter.Get((Object)("GMA_Upload")))));
_spn_flt_qsl_send._setselectedindex(_spn_flt_qsl_send._indexof(BA.ObjectToString(_mapfilter.Get((Object)("QSL_Send")))));
return "";
}
/**
 * Puts a value under the key and returns False; when the put throws, it logs the given text,
 * stores the fallback value instead and returns True. gen_Filter ignores the result; either way
 * the key ends up set, which the later Get calls there need.
 */
public boolean  _safeputtomap(anywheresoftware.b4a.objects.collections.Map _m,String _schluessel,Object _wert,Object _standardwert_fehler,String _txt) throws Exception{
try { 
_m.Put((Object)(_schluessel),_wert);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 } 
       catch (Exception e6) {
			ba.setLastException(e6); 
anywheresoftware.b4a.keywords.Common.LogImpl("5121438213","Fehler Put "+_txt,0);
_m.Put((Object)(_schluessel),_standardwert_fehler);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * The lists are refilled only after WarnChangeDate has saved the selections. Unlike a Datum change,
 * the other spinners are not cleared first.
 */
public void  _spn_bisdatum_selectedindexchanged(int _index) throws Exception{
// Starts the handler's state machine at state 0; it returns at the wait and continues when
// WarnChangeDate completes.
ResumableSub_spn_bisDatum_SelectedIndexChanged rsub = new ResumableSub_spn_bisDatum_SelectedIndexChanged(this,_index);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_bisDatum_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_bisDatum_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _index) {
this.parent = parent;
this._index = _index;
}
b4j.udxlog_win.tablogfilter parent;
int _index;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5121962497","spn_bisDatum_Change",0);
// Waits for WarnChangeDate, whose Boolean result arrives in state 7.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warnchangedate());
this.state = 7;
return;
case 7:
this.state = 1;
_r = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 6;
// WarnChangeDate returns True on every path, so the refill always runs.
if (_r) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._fill_spinner_norm();
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * A new Call selection refills all lists so the others are narrowed by it.
 */
public String  _spn_call_selectedindexchanged(int _index) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5121896961","spn_Call_Change",0);
_fill_spinner_norm();
return "";
}
/**
 * Date change: waits for WarnChangeDate to save the selections, then clears, refills and restores
 * them.
 */
public void  _spn_datum_selectedindexchanged(int _index) throws Exception{
ResumableSub_spn_Datum_SelectedIndexChanged rsub = new ResumableSub_spn_Datum_SelectedIndexChanged(this,_index);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_Datum_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_Datum_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _index) {
this.parent = parent;
this._index = _index;
}
b4j.udxlog_win.tablogfilter parent;
int _index;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5122028033","spn_Datum Change",0);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warnchangedate());
this.state = 5;
return;
case 5:
this.state = 1;
_r = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_r) { 
this.state = 3;
}if (true) break;

case 3:
 // refill with the new date and restore the saved selections
this.state = 4;
// Clearing first matters because each refill rebuilds the filter from the current selections;
// without it the old values would narrow the lists queried for the new date.
parent._killspinner();
parent._fill_spinner_norm();
parent._resetspinner();
// The snapshot is used once and cleared so a later restore cannot pick it up.
parent._mapfilter.Clear();
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Same flow as the bisDatum handler: warn and save, then refill without clearing.
 */
public void  _spn_flt_bis_selectedindexchanged(int _index) throws Exception{
ResumableSub_spn_flt_bis_SelectedIndexChanged rsub = new ResumableSub_spn_flt_bis_SelectedIndexChanged(this,_index);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_flt_bis_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_flt_bis_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _index) {
this.parent = parent;
this._index = _index;
}
b4j.udxlog_win.tablogfilter parent;
int _index;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5122093569","flt_bis Change",0);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warnchangedate());
this.state = 7;
return;
case 7:
this.state = 1;
_r = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 6;
if (_r) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._fill_spinner_norm();
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public String  _spn_flt_von_selectedindexchanged(int _index) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5122159105","flt_von Change",0);
// Choosing >= also sets the to-operator to <=, so the two dates form a range; then all lists are
// refilled.
if (_spn_flt_von._getselecteditem().equals(">=")) { 
_spn_flt_bis._setselectedindex(_spn_flt_bis._indexof("<="));
 };
_fill_spinner_norm();
return "";
}
/**
 * A new Mode selection refills all lists so the others are narrowed by it.
 */
public String  _spn_mode_selectedindexchanged(int _index) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5121700353","spn_Mode_Change",0);
_fill_spinner_norm();
return "";
}
/**
 * A new vomBerg selection refills all lists, its own included, under the new condition.
 */
public String  _spn_vomberg_selectedindexchanged(int _index) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5121831425","spn_vomBerg_Change",0);
_fill_spinner_norm();
return "";
}
public String  _spn_zumberg_selectedindexchanged(int _index) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("5121765889","spn_zumBerg_Change",0);
_fill_spinner_norm();
return "";
}
/**
 * Sets the band button text from the bands found under the current filter, split into chosen and
 * not chosen. It calls fill_Map_Return, which rebuilds the condition in mode 2 and re-runs the
 * band query, so it also overwrites _starter._varfilter.
 */
public String  _updatebandbuttontext() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mapall = null;
anywheresoftware.b4a.objects.collections.Map _mapselect = null;
anywheresoftware.b4a.objects.collections.Map _mapunselect = null;
String _bandkey = "";
int _i = 0;
String _slistselect = "";
String _slistunselect = "";
anywheresoftware.b4a.keywords.Common.LogImpl("5120979457","UpdateBandButtonText",0);
_mapall = new anywheresoftware.b4a.objects.collections.Map();
_mapselect = new anywheresoftware.b4a.objects.collections.Map();
_mapunselect = new anywheresoftware.b4a.objects.collections.Map();
_mapall = _fill_map_return(_main._page_logview._sql_lv,"Band",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("5120979461","MapAll: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapall.getObject())+"",0);
_mapselect.Initialize();
_mapunselect.Initialize();
_bandkey = "";
 // bands without an entry in band_map_select count as selected
{
final int step7 = 1;
final int limit7 = (int) (_mapall.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_bandkey = BA.ObjectToString(_mapall.GetKeyAt(_i));
if (BA.ObjectToBoolean(_band_map_select.GetDefault((Object)(_bandkey),(Object)(anywheresoftware.b4a.keywords.Common.True)))) { 
_mapselect.Put((Object)(_bandkey),(Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
_mapunselect.Put((Object)(_bandkey),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("5120979479","mapSelectedOnly: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapselect.getObject())+"",0);
_slistselect = _servicemodul._sortbands(_mapselect,anywheresoftware.b4a.keywords.Common.False);
_slistunselect = _servicemodul._sortbands(_mapunselect,anywheresoftware.b4a.keywords.Common.False);
// The not-chosen list is shown in parentheses only when its sorted text is longer than one
// character; otherwise only the chosen list and a space are shown.
if (_slistunselect.length()>1) { 
_btn_band.setText(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_slistselect)+" ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_slistunselect)+")");
 }else {
_btn_band.setText(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_slistselect)+" ");
 };
return "";
}
/**
 * Checks whether any of the text, mode, BzB, GMA or QSL lists has a selection, shows a notice if
 * so, saves all selections in _mapfilter and completes with True on every path.
 */
public Common.ResumableSubWrapper  _warnchangedate() throws Exception{
ResumableSub_WarnChangeDate rsub = new ResumableSub_WarnChangeDate(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_WarnChangeDate extends BA.ResumableSub {
public ResumableSub_WarnChangeDate(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;}

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Spinners filled from the log have an empty entry at index 0, so only indexes above 0 count as
// set. The BzB, GMA and QSL lists also have the empty entry at index 0.
if (parent._spn_call._getselectedindex()>0 || parent._spn_vomberg._getselectedindex()>0 || parent._spn_zumberg._getselectedindex()>0 || parent._spn_mode._getselectedindex()>0 || parent._spn_bzb_filter._getselectedindex()>0 || parent._spn_gma_upload._getselectedindex()>0 || parent._spn_flt_qsl_send._getselectedindex()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// MsgboxAsync is not awaited, so the selections are saved at once while the notice is still shown.
parent._xui.MsgboxAsync(ba,"Filter werden zurück gesetzt","");
 if (true) break;

case 4:
 // save the current selections so they can be restored after refilling
this.state = -1;
;
// Initialize starts a new snapshot each time; its keys match those resetSpinner reads, plus four
// it does not read.
parent._mapfilter.Initialize();
parent._mapfilter.Put((Object)("Datum"),(Object)(parent._spn_datum._getselecteditem()));
parent._mapfilter.Put((Object)("BisDatum"),(Object)(parent._spn_bisdatum._getselecteditem()));
parent._mapfilter.Put((Object)("Call"),(Object)(parent._spn_call._getselecteditem()));
parent._mapfilter.Put((Object)("BzB"),(Object)(parent._spn_bzb_filter._getselecteditem()));
parent._mapfilter.Put((Object)("GMA_Upload"),(Object)(parent._spn_gma_upload._getselecteditem()));
parent._mapfilter.Put((Object)("QSL_Send"),(Object)(parent._spn_flt_qsl_send._getselecteditem()));
parent._mapfilter.Put((Object)("vomBerg"),(Object)(parent._spn_vomberg._getselecteditem()));
parent._mapfilter.Put((Object)("zumBerg"),(Object)(parent._spn_zumberg._getselecteditem()));
parent._mapfilter.Put((Object)("Mode"),(Object)(parent._spn_mode._getselecteditem()));
parent._mapfilter.Put((Object)("flt_von"),(Object)(parent._spn_flt_von._getselecteditem()));
parent._mapfilter.Put((Object)("flt_bis"),(Object)(parent._spn_flt_bis._getselecteditem()));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));
return;

            }
        }
    }
}
/**
 * Direct dispatch: only B4XPage_Created is handled here, and any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so the called method can read it through Sender.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
