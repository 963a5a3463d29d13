// Stand-in for the B4J runtime: the CheckBox wrapper. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends AbsObjectWrapper<CheckBox> {
    public boolean getChecked() {
        return getObject().isSelected();
    }

    public void setChecked(boolean b) {
        getObject().setSelected(b);
    }
}
