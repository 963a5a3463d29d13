// Stand-in for the B4X library B4XPages (b4xpagesmanager class). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Keeps the pages by lower-case id. Every page other than the main page gets its own Form when it
 * is first needed; the main page uses the main form. B4XPage_Created is raised before a form is
 * shown for the first time, then B4XPage_Appear. Closing a form waits for B4XPage_CloseRequest
 * and closes only on True, then raises B4XPage_Disappear. _mstackofpageids holds the ids of the
 * open pages, the last shown at the end.
 */
public class b4xpagesmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xpagesmanager", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

/** Type B4XPageInfo. */
public static class _b4xpageinfo {
public boolean IsInitialized;
public String Id;
public String Title;
public Object B4XPage;
public anywheresoftware.b4j.objects.Form Parent;
public anywheresoftware.b4a.objects.B4XViewWrapper Root;
public boolean Created;
public void Initialize() {
IsInitialized = true;
Id = "";
Title = "";
}
@Override
public String toString() {
return "[Id=" + Id + ", Created=" + Created + "]";
}
}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.objects.Form _mainform = null;
public b4j.udxlog_win.b4xset _mstackofpageids = null;
public java.util.LinkedHashMap<String, _b4xpageinfo> _mpages = null;
public String _mainpageid = "mainpage";
public String  _class_globals() throws Exception{
_mainform = null;
_mstackofpageids = new b4j.udxlog_win.b4xset();
_mpages = new java.util.LinkedHashMap<String, _b4xpageinfo>();
return "";
}
/**
 * Creates the main page (b4xmainpage) on the main form, raises its B4XPage_Created and shows the
 * form.
 */
public String  _initialize(BA _ba,anywheresoftware.b4j.objects.Form _mainform1) throws Exception{
innerInitialize(_ba);
_mstackofpageids._initialize(ba);
_mainform = _mainform1;
b4xpages._pm = this;
b4j.udxlog_win.b4xmainpage _mp = new b4j.udxlog_win.b4xmainpage();
_mp._initialize(ba);
_b4xpageinfo pi = _addpage("MainPage", _mp);
pi.Parent = _mainform;
_wireform(pi);
_showpage(_mainpageid);
return "";
}
public _b4xpageinfo  _addpage(String _id,Object _page) throws Exception{
_b4xpageinfo pi = new _b4xpageinfo();
pi.Initialize();
pi.Id = _id.toLowerCase();
pi.Title = _id;
pi.B4XPage = _page;
_mpages.put(pi.Id, pi);
return pi;
}
public _b4xpageinfo  _addpageandcreate(String _id,Object _page) throws Exception{
_b4xpageinfo pi = _addpage(_id, _page);
_createpageifneeded(pi);
return pi;
}
public _b4xpageinfo  _findpagebyid(String _id) throws Exception{
return _mpages.get(_id.toLowerCase());
}
public _b4xpageinfo  _findpage(Object _page) throws Exception{
for (_b4xpageinfo pi : _mpages.values()) {
if (pi.B4XPage == _page) return pi;
}
return null;
}
/** The page's form; created (not shown) when it does not exist yet. */
public anywheresoftware.b4j.objects.Form  _getform(_b4xpageinfo pi) throws Exception{
if (pi.Parent == null) {
pi.Parent = new anywheresoftware.b4j.objects.Form();
pi.Parent.Initialize("", 600, 500);
pi.Parent.setTitle(pi.Title);
_wireform(pi);
}
return pi.Parent;
}
private void _wireform(final _b4xpageinfo pi) {
final javafx.stage.Stage st = pi.Parent.stage;
st.addEventHandler(javafx.stage.WindowEvent.WINDOW_CLOSE_REQUEST, e -> {
e.consume();
_closerequest(pi);
});
javafx.beans.value.ChangeListener<Number> rl = (o, a, b) -> {
if (pi.Created && st.isShowing()) _raise(pi, "B4XPage_Resize", (int) Math.round(pi.Parent.getWidth()), (int) Math.round(pi.Parent.getHeight()));
};
st.getScene().widthProperty().addListener(rl);
st.getScene().heightProperty().addListener(rl);
}
public String  _createpageifneeded(_b4xpageinfo pi) throws Exception{
if (pi.Created) return "";
anywheresoftware.b4j.objects.Form f = _getform(pi);
pi.Root = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), f.getRootPane().getObject());
pi.Created = true;
_raise(pi, "B4XPage_Created", pi.Root);
return "";
}
private Object _raise(_b4xpageinfo pi, String event, Object... params) {
BA pba = BA.findBA(pi.B4XPage);
if (pba == null) return null;
return pba.raiseEvent(this, event, params);
}
public String  _showpage(String _id) throws Exception{
_b4xpageinfo pi = _findpagebyid(_id);
if (pi == null) {
Common.LogImpl("0", "B4XPages: page not found: " + _id, 0);
return "";
}
_createpageifneeded(pi);
boolean wasOpen = pi.Parent.stage.isShowing();
_mstackofpageids._remove(pi.Id);
_mstackofpageids._add(pi.Id);
pi.Parent.Show();
pi.Parent.stage.toFront();
if (!wasOpen) _raise(pi, "B4XPage_Appear");
return "";
}
/** The user closes the form: B4XPage_CloseRequest decides. */
public String  _closerequest(_b4xpageinfo pi) {
Object r = _raise(pi, "B4XPage_CloseRequest");
if (r instanceof Common.ResumableSubWrapper) {
try {
new ResumableSub_CloseRequest(this, pi, (Common.ResumableSubWrapper) r).resume(ba, null);
} catch (Exception e) {
Common.LogImpl("0", "B4XPages: " + e, 0);
}
} else {
_closenow(pi);
}
return "";
}
public static class ResumableSub_CloseRequest extends BA.ResumableSub {
public ResumableSub_CloseRequest(b4j.udxlog_win.b4xpagesmanager parent, _b4xpageinfo _pi, Common.ResumableSubWrapper _rs) {
this.parent = parent;
this._pi = _pi;
this._rs = _rs;
}
b4j.udxlog_win.b4xpagesmanager parent;
_b4xpageinfo _pi;
Common.ResumableSubWrapper _rs;
boolean _close = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.WaitFor("complete", ba, this, _rs);
return;
case 1:
this.state = -1;
// nur bei True schließen
_close = result != null && result.length > 0 && Boolean.TRUE.equals(result[0]);
if (_close) parent._closenow(_pi);
if (true) break;
        }
    }
}
}
/** Closes the page's form, raises B4XPage_Disappear; closing the main page ends the program. */
public String  _closenow(_b4xpageinfo pi) {
if (pi.Parent == null || !pi.Parent.stage.isShowing()) return "";
pi.Parent.Close();
_mstackofpageids._mset.remove(pi.Id);
_raise(pi, "B4XPage_Disappear");
if (pi.Id.equals(_mainpageid)) javafx.application.Platform.exit();
return "";
}
public String  _closepage(Object _page) throws Exception{
_b4xpageinfo pi = _findpage(_page);
if (pi != null && !pi.Id.equals(_mainpageid)) _closenow(pi);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
