// Stand-in for the B4X library XUI Views (b4xswitch class, B4XSwitch). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * On/off switch as a custom view over a javafx CheckBox. <EventName>_ValueChanged(Value) is raised
 * only when the user changes it, not for _setvalue.
 */
public class b4xswitch extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xswitch", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _meventname = "";
public BA _mcallbackba = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public javafx.scene.control.CheckBox _chk = null;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_chk = new javafx.scene.control.CheckBox();
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname.toLowerCase();
_mcallbackba = BA.findBA(_callback) != null ? BA.findBA(_callback) : _ba;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) _base;
javafx.scene.layout.Pane p = (javafx.scene.layout.Pane) _mbase.getObject();
// This stub shows the designer label's text beside a plain check box. The library's B4XSwitch
// draws a track and thumb on a canvas and shows no text.
if (_lbl != null && _lbl.IsInitialized()) _chk.setText(_lbl.getText());
p.getChildren().add(_chk);
// onAction fires only for a user click, not for setSelected
_chk.setOnAction(e -> _mcallbackba.raiseEvent(this, _meventname + "_valuechanged", _chk.isSelected()));
return "";
}
public boolean  _getvalue() throws Exception{
return _chk.isSelected();
}
public String  _setvalue(boolean _b) throws Exception{
_chk.setSelected(_b);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
