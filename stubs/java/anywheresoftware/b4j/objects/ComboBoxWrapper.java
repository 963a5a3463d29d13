// Stand-in for the B4J runtime: the ComboBox wrapper. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

public class ComboBoxWrapper extends AbsObjectWrapper<ComboBox<Object>> {
    /** A live List over the combo box items: changes show up in the combo box. */
    public List getItems() {
        return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems());
    }

    public int getSelectedIndex() {
        return getObject().getSelectionModel().getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        if (index < 0)
            getObject().getSelectionModel().clearSelection();
        else
            getObject().getSelectionModel().select(index);
    }

    public Object getValue() {
        return getObject().getValue();
    }
}
