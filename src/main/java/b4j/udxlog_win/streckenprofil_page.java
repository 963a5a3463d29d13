/*
 * Shows a chart page for one path. The caller fills _vlatd, _vlond, _zlatd, _zlond, _strecke and
 * _winkel, then calls _zeichneprofil. _b4xpage_created must run before anything is drawn, because
 * it creates _chart; drawing and clearing both do nothing while _chart is null. The window
 * position is restored from starter._windowposm when an entry exists, and saved back under the
 * page id both on close request and on disappear. The resize handler keeps the chart panel filling
 * the form.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.Pane;

/**
 * Page "StreckenProfil": the path from start to target (_vlatd/_vlond to _zlatd/_zlond). There is
 * no elevation source, so the chart shows the earth bulge along the path over the distance, with
 * distance and bearing in the title.
 */
public class streckenprofil_page extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    /**
     * The static htSubs is filled only once per class and shared by all instances. class_globals
     * then resets the fields, by reflection in shell mode and otherwise through raiseEvent2.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.streckenprofil_page", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.streckenprofil_page.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public double _vlatd = 0;
public double _vlond = 0;
public double _zlatd = 0;
public double _zlond = 0;
public double _strecke = 0;
public int _winkel = 0;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_chart = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnl_chart = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btn_cancel = null;
public LineChart<Number, Number> _chart = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;

public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_vlatd = 0;
_vlond = 0;
_zlatd = 0;
_zlond = 0;
_strecke = 0;
_winkel = 0;
_lbl_chart = new anywheresoftware.b4j.objects.LabelWrapper();
_pnl_chart = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_cancel = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _f = null;
NumberAxis _x = null;
NumberAxis _y = null;
_root = _root1;
// The layout must be loaded first, since _pnl_chart, _lbl_chart and _btn_cancel are bound by it.
_root.LoadLayout("StreckenProfil",ba);
_b4xpages._settitle(this,"Streckenprofil");
_f = _b4xpages._getnativeparent(this);
// A missing or unreadable icon is caught and recorded, and the page still opens.
try {
_f.setIcon(anywheresoftware.b4j.objects.JFX.LoadImage(Common.File.getDirAssets(),"logo.png").getObject());
 } catch (Exception e) {
ba.setLastException(e);
 }
// Restores the position only when "streckenprofil_left" is stored. Without it the form keeps the
// size and place from the layout.
if (_starter._windowposm != null && _starter._windowposm.IsInitialized() && _starter._windowposm.ContainsKey((Object)("streckenprofil_left"))) {
_starter._setformfrommap(_starter._windowposm,_f,"streckenprofil");
 }
_x = new NumberAxis();
_x.setLabel("Entfernung (km)");
_y = new NumberAxis();
_y.setLabel("Erdkrümmung (m)");
_chart = new LineChart<Number, Number>(_x, _y);
_chart.setCreateSymbols(false);
_chart.setLegendVisible(false);
// With animation off, each redraw replaces the old data at once.
_chart.setAnimated(false);
((Pane) _pnl_chart.getObject()).getChildren().add(_chart);
// Sizes the chart once to the current form, so it fills the panel before any resize event arrives.
_b4xpage_resize((int) _f.getWidth(), (int) _f.getHeight());
return "";
}
public String  _b4xpage_resize(int _width,int _height) throws Exception{
if (_pnl_chart.IsInitialized()) {
Pane _p = (Pane) _pnl_chart.getObject();
// Leaves a 10 px margin to the right and bottom, with a floor of 100. Example: width 800 with
// layoutX 20 gives 770; width 100 gives max(100, 70) = 100.
double _w = Math.max(100, _width - _p.getLayoutX() - 10);
double _h = Math.max(100, _height - _p.getLayoutY() - 10);
_pnl_chart.setWidth(_w);
_pnl_chart.setHeight(_h);
if (_chart != null) _chart.setPrefSize(_w, _h);
 }
return "";
}
/**
 * The close request finishes at once: it saves the window position and answers true, so the page
 * is allowed to close.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.streckenprofil_page parent) {
this.parent = parent;
}
b4j.udxlog_win.streckenprofil_page parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {
    // Runs once: state 0 sets state to -1 and returns with true. The -1 branch only ends a sub
    // that is resumed again.
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
                return;
            case 0:
this.state = -1;
Common.LogImpl("5133000001","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
Common.ReturnFromResumableSub(this, true);
return;
        }
    }
}
}
public String  _b4xpage_disappear() throws Exception{
Common.LogImpl("5133000002","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
// Saves the position here too, because a page can disappear without a close request.
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _btn_cancel_click() throws Exception{
_b4xpages._closepage(this);
return "";
}
/**
 * Draws the path from the fields: 50 steps along the great circle, each with its distance from
 * the start and the earth bulge d1*d2/(2R) in metres.
 */
public String  _zeichneprofil() throws Exception{
XYChart.Series<Number, Number> _s = null;
// Fifty steps give 51 points, including both ends, where the bulge is 0.
int _steps = 50;
double _r = 6371.0;
double _d1 = 0;
// Before _b4xpage_created has run there is no chart, so nothing is drawn and the label is left
// untouched.
if (_chart == null) return "";
_lbl_chart.setText("Lade Daten....");
_s = new XYChart.Series<Number, Number>();
for (int _i = 0; _i <= _steps; _i++) {
// d1 is the distance from the start in km. Example: with _strecke 100 and i = 25, d1 is 50 and the
// bulge is 50*50/(2*6371)*1000 ≈ 196.2 m, the peak at mid-path.
_d1 = _strecke * _i / _steps;
// Erdwölbung über der Sehne Start-Ziel, km -> m
_s.getData().add(new XYChart.Data<Number, Number>(_d1, _d1 * (_strecke - _d1) / (2 * _r) * 1000.0));
 }
// Clearing first means the chart only ever shows the series of the last draw.
_chart.getData().clear();
_chart.getData().add(_s);
// Locale.ROOT keeps a decimal point whatever the system locale is. For example, 123.456 km is
// shown as "123.5 km".
_chart.setTitle(String.format(java.util.Locale.ROOT, "%.1f km, %d\u00b0  (%.4f/%.4f \u2192 %.4f/%.4f)", _strecke, _winkel, _vlatd, _vlond, _zlatd, _zlond));
// Replaces the "Lade Daten...." text that was set at the start.
_lbl_chart.setText(String.format(java.util.Locale.ROOT, "%.1f km, %d\u00b0", _strecke, _winkel));
return "";
}
/**
 * Clears the chart.
 */
public String  _loescheprofil() throws Exception{
if (_chart != null) {
_chart.getData().clear();
_chart.setTitle("");
 }
// The label is checked on its own, since this may run before the layout has bound it.
if (_lbl_chart.IsInitialized()) _lbl_chart.setText("");
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only B4XPAGE_CREATED is dispatched by name here; every other sub gets SubNotFound.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
