// Stand-in for the B4X library BCToast (bctoast class). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Short message shown at the bottom of the parent view; it disappears after _durationms.
 */
public class bctoast extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.bctoast", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnlparent = null;
public int _durationms = 0;
private javafx.scene.control.Label _lbl = null;
public String  _class_globals() throws Exception{
_pnlparent = new anywheresoftware.b4a.objects.B4XViewWrapper();
_durationms = 2500;
return "";
}
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _parent) throws Exception{
innerInitialize(_ba);
_pnlparent = _parent;
return "";
}
public String  _show(String _text) throws Exception{
final javafx.scene.layout.Pane p = (javafx.scene.layout.Pane) _pnlparent.getObject();
if (_lbl != null) p.getChildren().remove(_lbl);
final javafx.scene.control.Label l = new javafx.scene.control.Label(_text);
_lbl = l;
l.setStyle("-fx-background-color: rgba(40,40,40,0.85); -fx-text-fill: white; -fx-padding: 8 14 8 14; -fx-background-radius: 6;");
l.setMouseTransparent(true);
p.getChildren().add(l);
l.applyCss();
l.autosize();
l.relocate(Math.max(0, (p.getWidth() - l.getWidth()) / 2), Math.max(0, p.getHeight() - l.getHeight() - 30));
javafx.animation.PauseTransition t = new javafx.animation.PauseTransition(javafx.util.Duration.millis(_durationms));
t.setOnFinished(e -> p.getChildren().remove(l));
t.play();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
