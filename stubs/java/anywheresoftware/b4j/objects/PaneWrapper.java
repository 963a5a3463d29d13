// Stand-in for the B4J runtime: the Pane wrapper (Form.RootPane). Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class PaneWrapper extends AbsObjectWrapper<javafx.scene.layout.Pane> {
}
