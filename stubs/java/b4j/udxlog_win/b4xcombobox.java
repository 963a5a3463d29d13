// Stand-in for the B4X library XUI Views (b4xcombobox class, B4XComboBox). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Custom view over a javafx ComboBox of strings. <EventName>_SelectedIndexChanged(Index) is raised
 * (queued) only for a choice the user makes, never for _setitems / _setselectedindex. The layout
 * entry may give the first items as "items" (a list of strings).
 */
public class b4xcombobox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xcombobox", this);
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
public javafx.scene.control.ComboBox<String> _cmbbox = null;
private boolean _ignore = false;
public String  _class_globals() throws Exception{
_meventname = "";
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cmbbox = new javafx.scene.control.ComboBox<String>();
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
_cmbbox.prefWidthProperty().bind(p.widthProperty());
_cmbbox.prefHeightProperty().bind(p.heightProperty());
p.getChildren().add(_cmbbox);
// the layout text shows in the box while no item or the empty item is chosen
_cmbbox.setPromptText(_lbl.getText());
_cmbbox.setButtonCell(new javafx.scene.control.ListCell<String>() {
@Override protected void updateItem(String item, boolean empty) {
super.updateItem(item, empty);
setText(empty || item.isEmpty() ? _cmbbox.getPromptText() : item);
}
});
Object items = _props == null || !_props.IsInitialized() ? null : _props.getObject().get("items");
if (items instanceof java.util.List) {
for (Object o : (java.util.List<?>) items) _cmbbox.getItems().add(String.valueOf(o));
}
_cmbbox.getSelectionModel().selectedIndexProperty().addListener((o, old, now) -> {
if (_ignore) return;
// queued like the library's delayed change event, so the handler may refill this list
BA.runLater(() -> _mcallbackba.raiseEvent(this, _meventname + "_selectedindexchanged", now.intValue()));
});
return "";
}
public int  _getsize() throws Exception{
return _cmbbox.getItems().size();
}
public int  _getselectedindex() throws Exception{
return _cmbbox.getSelectionModel().getSelectedIndex();
}
public String  _getselecteditem() throws Exception{
int i = _getselectedindex();
return i < 0 ? "" : _cmbbox.getItems().get(i);
}
public String  _getitem(int _index) throws Exception{
return _cmbbox.getItems().get(_index);
}
public String  _setitems(anywheresoftware.b4a.objects.collections.List _items) throws Exception{
java.util.ArrayList<String> l = new java.util.ArrayList<String>();
for (int i = 0; i < _items.getSize(); i++) l.add(BA.ObjectToString(_items.Get(i)));
_ignore = true;
try {
_cmbbox.getItems().setAll(l);
_cmbbox.getSelectionModel().clearSelection();
} finally {
_ignore = false;
}
return "";
}
public String  _setselectedindex(int _index) throws Exception{
_ignore = true;
try {
if (_index < 0 || _index >= _cmbbox.getItems().size()) _cmbbox.getSelectionModel().clearSelection();
else _cmbbox.getSelectionModel().select(_index);
} finally {
_ignore = false;
}
return "";
}
public int  _indexof(String _value) throws Exception{
return _cmbbox.getItems().indexOf(_value);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
