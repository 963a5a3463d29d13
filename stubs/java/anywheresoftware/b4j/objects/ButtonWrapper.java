// Stand-in for the B4J runtime: the Button wrapper and the RadioButton wrapper. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;

public class ButtonWrapper extends AbsObjectWrapper<Button> {
    public void setText(String text) {
        getObject().setText(text);
    }

    public static class RadioButtonWrapper extends AbsObjectWrapper<RadioButton> {
        public boolean getSelected() {
            return getObject().isSelected();
        }

        public void setSelected(boolean b) {
            getObject().setSelected(b);
        }
    }
}
