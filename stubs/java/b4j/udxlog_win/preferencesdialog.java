// Stand-in for the B4X library PreferencesDialog (preferencesdialog class). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Modal settings dialog built from a JSON definition: {"Items": [{"key": .., "title": ..,
 * "type": "Boolean" | "Text" | "Password" | "Number" | "Decimal Number" | "Options" |
 * "Separator" | "Explanation", "options": [..]}]}. _showdialog prefills the items from the map,
 * writes the edited values back into the same map on OK (Boolean, Double for numbers, String
 * else) and completes with xui.DialogResponse_Positive (-1) or _Cancel (-3).
 */
public class preferencesdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.preferencesdialog", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public Object _title = "";
public int _width = 0;
public int _height = 0;
public java.util.List<anywheresoftware.b4a.objects.collections.Map.MyMap> _items = null;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_title = "";
_items = new java.util.ArrayList<anywheresoftware.b4a.objects.collections.Map.MyMap>();
return "";
}
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _parent,Object _title1,int _width1,int _height1) throws Exception{
innerInitialize(_ba);
_mbase = _parent;
_title = _title1;
_width = _width1;
_height = _height1;
return "";
}
public String  _clear() throws Exception{
_items.clear();
return "";
}
public String  _settitle(Object _title1) throws Exception{
_title = _title1;
return "";
}
public String  _loadfromjson(String _json) throws Exception{
anywheresoftware.b4j.objects.collections.JSONParser p = new anywheresoftware.b4j.objects.collections.JSONParser();
p.Initialize(_json);
Object items = p.NextObject().Get("Items");
if (items instanceof java.util.List) {
for (Object o : (java.util.List<?>) items) {
if (o instanceof anywheresoftware.b4a.objects.collections.Map.MyMap) _items.add((anywheresoftware.b4a.objects.collections.Map.MyMap) o);
}
}
return "";
}
public Common.ResumableSubWrapper  _showdialog(anywheresoftware.b4a.objects.collections.Map _item,Object _yes,Object _cancel) throws Exception{
ResumableSub_ShowDialog rsub = new ResumableSub_ShowDialog(this,_item,_yes,_cancel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowDialog extends BA.ResumableSub {
public ResumableSub_ShowDialog(b4j.udxlog_win.preferencesdialog parent,anywheresoftware.b4a.objects.collections.Map _item,Object _yes,Object _cancel) {
this.parent = parent;
this._item = _item;
this._yes = _yes;
this._cancel = _cancel;
}
b4j.udxlog_win.preferencesdialog parent;
anywheresoftware.b4a.objects.collections.Map _item;
Object _yes;
Object _cancel;
boolean _done = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
// Dialog zeigen; das Ergebnis kommt über die Buttons (finish)
this.state = -1;
parent._open(this);
return;
        }
    }
}
void finish(int response) {
if (_done) return;
_done = true;
Common.ReturnFromResumableSub(this, response);
}
}
private static String _type(anywheresoftware.b4a.objects.collections.Map.MyMap it) {
return String.valueOf(it.getOrDefault("type", "Text")).toLowerCase();
}
private void _open(final ResumableSub_ShowDialog rs) {
final Stage st = new Stage();
st.initModality(Modality.APPLICATION_MODAL);
if (_mbase != null && _mbase.IsInitialized() && ((javafx.scene.Node) _mbase.getObject()).getScene() != null)
st.initOwner(((javafx.scene.Node) _mbase.getObject()).getScene().getWindow());
st.setTitle(String.valueOf(_title));
GridPane grid = new GridPane();
grid.setHgap(10);
grid.setVgap(8);
grid.setPadding(new javafx.geometry.Insets(12));
final java.util.LinkedHashMap<String, Control> controls = new java.util.LinkedHashMap<String, Control>();
final anywheresoftware.b4a.objects.collections.Map.MyMap values = rs._item.getObject();
int row = 0;
for (anywheresoftware.b4a.objects.collections.Map.MyMap it : _items) {
String type = _type(it), key = String.valueOf(it.get("key")), title = String.valueOf(it.getOrDefault("title", key));
Object v = values.get(key);
Control c;
if (type.equals("separator") || type.equals("explanation")) {
Label l = new Label(title);
l.setStyle(type.equals("separator") ? "-fx-font-weight: bold" : "");
grid.add(l, 0, row++, 2, 1);
continue;
} else if (type.equals("boolean")) {
CheckBox cb = new CheckBox();
cb.setSelected(v != null && "true".equalsIgnoreCase(String.valueOf(v)));
c = cb;
} else if (type.contains("options")) {
ComboBox<String> cmb = new ComboBox<String>();
Object opts = it.get("options");
if (opts instanceof java.util.List) for (Object o : (java.util.List<?>) opts) cmb.getItems().add(String.valueOf(o));
if (v != null) cmb.getSelectionModel().select(String.valueOf(v));
c = cmb;
} else {
TextField tf = type.equals("password") ? new PasswordField() : new TextField();
tf.setText(v == null ? "" : BA.ObjectToString(v));
c = tf;
}
c.setPrefWidth(Math.max(150, _width / 2 - 20));
c.setId(key);
controls.put(key, c);
grid.add(new Label(title), 0, row);
grid.add(c, 1, row++);
}
Button ok = new Button(String.valueOf(rs._yes));
Button cancel = new Button(String.valueOf(rs._cancel));
ok.setDefaultButton(true);
cancel.setCancelButton(true);
javafx.scene.layout.HBox buttons = new javafx.scene.layout.HBox(10, ok, cancel);
buttons.setAlignment(javafx.geometry.Pos.CENTER_RIGHT);
buttons.setPadding(new javafx.geometry.Insets(8, 12, 12, 12));
javafx.scene.control.ScrollPane sp = new javafx.scene.control.ScrollPane(grid);
sp.setFitToWidth(true);
javafx.scene.layout.BorderPane bp = new javafx.scene.layout.BorderPane(sp);
bp.setBottom(buttons);
st.setScene(new javafx.scene.Scene(bp, _width, _height));
ok.setOnAction(e -> {
for (anywheresoftware.b4a.objects.collections.Map.MyMap it : _items) {
String key = String.valueOf(it.get("key"));
Control c = controls.get(key);
if (c == null) continue;
String type = _type(it);
if (c instanceof CheckBox) values.put(key, ((CheckBox) c).isSelected());
else if (c instanceof ComboBox) {
Object sel = ((ComboBox<?>) c).getValue();
values.put(key, sel == null ? "" : sel);
} else {
String t = ((TextField) c).getText();
if (type.contains("number")) {
try {
values.put(key, Double.parseDouble(t.trim().replace(',', '.')));
} catch (NumberFormatException ex) {
values.put(key, t);
}
} else values.put(key, t);
}
}
rs.finish(-1);
st.close();
});
cancel.setOnAction(e -> {
rs.finish(-3);
st.close();
});
st.setOnHidden(e -> rs.finish(-3));
st.show();
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
