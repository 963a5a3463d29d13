// Stand-in for the B4J runtime (XUI): the cross-platform view wrapper B4XView, with XUI and B4XBitmap. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.LayoutLoader;
import java.io.InputStream;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

/** The object is a javafx Node. */
public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private Node node() {
        return (Node) getObject();
    }

    /** Loads Files/<name>.bjl into this view (a Pane); see LayoutLoader. */
    public void LoadLayout(String layoutName, BA ba) throws Exception {
        Exception[] err = new Exception[1];
        BA.runAndWait(() -> {
            try {
                LayoutLoader.load((Pane) getObject(), layoutName, ba);
            } catch (Exception e) {
                err[0] = e;
            }
        });
        if (err[0] != null)
            throw err[0];
    }

    public String getText() {
        Object o = getObject();
        if (o instanceof Labeled l)
            return l.getText();
        if (o instanceof TextInputControl t)
            return t.getText();
        // Any node that is neither Labeled nor a TextInputControl gives "" in this stub, unlike
        // the XUI library, which throws for a view type it does not support.
        return "";
    }

    /**
     * Node types other than Labeled and TextInputControl are left unchanged in this stub, where
     * the XUI library throws for a view type it does not support.
     */
    public void setText(String text) {
        Object o = getObject();
        if (o instanceof Labeled l)
            l.setText(text);
        else if (o instanceof TextInputControl t)
            t.setText(text);
    }

    public boolean getChecked() {
        Object o = getObject();
        if (o instanceof CheckBox c)
            return c.isSelected();
        // Nodes other than CheckBox and ToggleButton give false in this stub, instead of the
        // exception the XUI library raises for an unsupported view type.
        return o instanceof ToggleButton t && t.isSelected();
    }

    /**
     * Node types other than CheckBox and ToggleButton are ignored in this stub, while the XUI
     * library throws for them.
     */
    public void setChecked(boolean b) {
        Object o = getObject();
        if (o instanceof CheckBox c)
            c.setSelected(b);
        else if (o instanceof ToggleButton t)
            t.setSelected(b);
    }

    // Before the first layout pass a view has no size yet; then its preferred size is given.
    public double getWidth() {
        Node n = node();
        double w = n.getLayoutBounds().getWidth();
        if (w == 0 && n instanceof Region r && r.getPrefWidth() > 0)
            return r.getPrefWidth();
        return w;
    }

    public double getHeight() {
        Node n = node();
        double h = n.getLayoutBounds().getHeight();
        if (h == 0 && n instanceof Region r && r.getPrefHeight() > 0)
            return r.getPrefHeight();
        return h;
    }

    public void setWidth(double w) {
        setSize(node(), w, -1);
    }

    public void setHeight(double h) {
        setSize(node(), -1, h);
    }

    /** Sets the preferred (and current) size; a value below 0 keeps that dimension. */
    public static void setSize(Node n, double w, double h) {
        if (n instanceof Region r) {
            if (w >= 0)
                r.setPrefWidth(w);
            if (h >= 0)
                r.setPrefHeight(h);
            r.resize(r.getPrefWidth() >= 0 ? r.getPrefWidth() : r.getWidth(), r.getPrefHeight() >= 0 ? r.getPrefHeight() : r.getHeight());
        } else if (n instanceof WebView v) {
            if (w >= 0)
                v.setPrefWidth(w);
            if (h >= 0)
                v.setPrefHeight(h);
        }
    }

    public double getLeft() {
        return node().getLayoutX();
    }

    public double getTop() {
        return node().getLayoutY();
    }

    public void AddView(B4XViewWrapper view, double left, double top, double width, double height) {
        Node n = view.node();
        n.relocate(left, top);
        setSize(n, width, height);
        ((Pane) getObject()).getChildren().add(n);
    }

    public void RemoveAllViews() {
        ((Pane) getObject()).getChildren().clear();
    }

    public boolean getVisible() {
        return node().isVisible();
    }

    public void setVisible(boolean b) {
        node().setVisible(b);
    }

    public void setEnabled(boolean b) {
        node().setDisable(!b);
    }

    /** XUI: dialogs, colors, bitmaps. */
    public static class XUI {
        public static final int DialogResponse_Positive = -1, DialogResponse_Cancel = -3, DialogResponse_Negative = -2;
        public static final int Color_Black = 0xFF000000, Color_White = 0xFFFFFFFF, Color_Transparent = 0,
                Color_Red = 0xFFFF0000, Color_Green = 0xFF00FF00, Color_Blue = 0xFF0000FF, Color_Gray = 0xFF888888,
                Color_LightGray = 0xFFD3D3D3, Color_DarkGray = 0xFF444444, Color_Yellow = 0xFFFFFF00;

        /** Non-blocking message box with an OK button; raises msgbox_result(Integer) on ba when closed. */
        public Object MsgboxAsync(BA ba, Object message, Object title) {
            return Msgbox2Async(ba, message, title, "OK", "", "", null);
        }

        /**
         * Non-blocking message box; "" hides a button. When closed it raises msgbox_result(Integer) on ba with
         * the returned object as sender: -1 positive, -3 cancel (also a close without button), -2 negative.
         */
        public Object Msgbox2Async(BA ba, Object message, Object title, Object positive, Object cancel, Object negative, Image icon) {
            Alert[] res = new Alert[1];
            BA.runAndWait(() -> {
                Alert a = new Alert(Alert.AlertType.NONE);
                a.setTitle(String.valueOf(title));
                a.setHeaderText(null);
                a.setContentText(String.valueOf(message));
                a.setResizable(true);
                if (icon != null)
                    a.setGraphic(new ImageView(icon));
                ButtonType pos = button(positive, ButtonData.OK_DONE), can = button(cancel, ButtonData.CANCEL_CLOSE),
                        neg = button(negative, ButtonData.NO);
                for (ButtonType b : new ButtonType[] { pos, can, neg })
                    if (b != null)
                        a.getButtonTypes().add(b);
                boolean[] done = new boolean[1];
                a.setOnHidden(e -> { // the dialog can report "hidden" twice
                    if (done[0])
                        return;
                    done[0] = true;
                    ButtonType r = a.getResult();
                    int result = r == null ? DialogResponse_Cancel : r == pos ? DialogResponse_Positive
                            : r == neg ? DialogResponse_Negative : DialogResponse_Cancel;
                    ba.raiseEventFromUI(a, "msgbox_result", result);
                });
                a.show();
                res[0] = a;
            });
            return res[0];
        }

        private static ButtonType button(Object text, ButtonData data) {
            String s = text == null ? "" : String.valueOf(text);
            return s.isEmpty() ? null : new ButtonType(s, data);
        }

        /** Loads an image scaled to width x height. */
        public B4XBitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws Exception {
            try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
                return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), new Image(in, width, height, keepAspectRatio, true));
            }
        }
    }

    /** B4XBitmap: a javafx Image. */
    public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
        public double getWidth() {
            return getObject().getWidth();
        }

        public double getHeight() {
            return getObject().getHeight();
        }
    }
}
