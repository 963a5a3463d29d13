// Stand-in for the B4J runtime: the layout loader behind B4XViewWrapper.LoadLayout. Own code written from the callers in b4j.udxlog_win.
// Layout files are Files/<name>.bjl in the stand-in's own JSON format:
// {"views":[{"name":"btn_cancel","type":"Button","left":10,"top":10,"width":100,"height":30,"text":"Cancel"}, ...]}
// ("fill":true: the view follows the size of its parent)
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.collections.JSONParser;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

public class LayoutLoader {
    /**
     * Adds the views of the layout to parent, sets the event target's fields _<name lower-case> and wires the
     * view events to <name lower-case>_<event> on ba. RadioButtons with the same "group" (or none) share a ToggleGroup.
     * Runs on the FX thread.
     */
    public static void load(Pane parent, String layoutName, BA ba) throws Exception {
        JSONParser jp = new JSONParser();
        jp.Initialize(File.ReadString(File.getDirAssets(), layoutName + ".bjl"));
        java.util.List<?> views = (java.util.List<?>) jp.NextObject().Get("views");
        HashMap<String, ToggleGroup> groups = new HashMap<>();
        for (Object o : views)
            addView(parent, (Map.MyMap) o, ba, groups);
    }

    private static void addView(Pane parent, Map.MyMap v, BA ba, HashMap<String, ToggleGroup> groups) throws Exception {
        String name = String.valueOf(v.get("name")), type = String.valueOf(v.get("type"));
        String text = v.get("text") == null ? "" : String.valueOf(v.get("text"));
        // The event prefix here is always the view name, unlike the B4J designer, where each view
        // has its own event name property that only defaults to the name.
        String ev = name.toLowerCase() + "_";
        Field field = findField(ba, "_" + name.toLowerCase());
        Node node = switch (type) {
            case "Button" -> new Button(text);
            case "RadioButton" -> new RadioButton(text);
            case "CheckBox" -> new CheckBox(text);
            case "Label" -> new Label(text);
            case "TextField" -> new TextField(text);
            case "ComboBox" -> new ComboBox<Object>();
            case "WebView" -> new WebView();
            case "ListView" -> new ListView<Object>();
            case "Pane", "CustomView" -> new Pane();
            default -> throw new IllegalArgumentException("Layout " + name + ": unknown view type " + type);
        };
        node.relocate(num(v, "left"), num(v, "top"));
        B4XViewWrapper.setSize(node, num(v, "width"), num(v, "height"));
        // "fill": true keeps the view at its parent's size (the designer's anchors BOTH/BOTH at 0 distance).
        if (Boolean.TRUE.equals(v.get("fill")) && node instanceof Region r) {
            r.prefWidthProperty().bind(parent.widthProperty());
            r.prefHeightProperty().bind(parent.heightProperty());
        }
        parent.getChildren().add(node);
        if (type.equals("CustomView")) {
            createCustomView(v, name, text, node, field, ba);
            return;
        }
        Object wrapper = wrap(field, node);
        if (field != null && field.getType().isInstance(wrapper))
            field.set(ba.eventTarget, wrapper);
        Object sender = wrapper instanceof AbsObjectWrapper ? wrapper : AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), node);
        // Events, wired after the initial state so that loading raises none.
        if (node instanceof Button b) {
            b.setOnAction(e -> ba.raiseEvent(sender, ev + "click"));
        } else if (node instanceof RadioButton r) {
            String g = v.get("group") == null ? "" : String.valueOf(v.get("group"));
            r.setToggleGroup(groups.computeIfAbsent(g, k -> new ToggleGroup()));
            r.selectedProperty().addListener((o, old, now) -> ba.raiseEvent(sender, ev + "selectedchange", now));
        } else if (node instanceof CheckBox c) {
            c.selectedProperty().addListener((o, old, now) -> ba.raiseEvent(sender, ev + "checkedchange", now));
        } else if (node instanceof ComboBox<?> c) {
            // No event for a cleared value (items removed): the handlers use the new value as text.
            c.valueProperty().addListener((o, old, now) -> {
                if (now != null)
                    ba.raiseEvent(sender, ev + "valuechanged", now);
            });
        } else if (node instanceof TextField t) {
            t.textProperty().addListener((o, old, now) -> ba.raiseEvent(sender, ev + "textchanged", old, now));
            t.setOnAction(e -> ba.raiseEvent(sender, ev + "action"));
        } else if (node instanceof ListView<?> l) {
            l.getSelectionModel().selectedIndexProperty().addListener((o, old, now) -> ba.raiseEvent(sender, ev + "selectedindexchanged", now.intValue()));
        }
    }

    /** Custom view: instance of b4j.udxlog_win.<class>, _initialize(ba, callback, name), _designercreateview(base, label, props). */
    private static void createCustomView(Map.MyMap v, String name, String text, Node base, Field field, BA ba) throws Exception {
        Object view = Class.forName("b4j.udxlog_win." + v.get("class")).getDeclaredConstructor().newInstance();
        Object callback = ba.eventTarget != null ? ba.eventTarget : ba.cls;
        LabelWrapper lbl = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new Label(text));
        invoke(view, "_initialize", ba, callback, name);
        // props: the view's entry of the layout file.
        invoke(view, "_designercreateview", AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base), lbl,
                AbsObjectWrapper.ConvertToWrapper(new Map(), v));
        if (field != null && field.getType().isInstance(view))
            field.set(ba.eventTarget, view);
    }

    private static void invoke(Object target, String sub, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(sub) && m.getParameterCount() == args.length) {
                try {
                    m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ex ? ex : e;
                }
                return;
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + sub);
    }

    /** The public field of the event target (instance) or of the module class (ba.cls); null when there is none. */
    private static Field findField(BA ba, String fieldName) {
        Class<?> c = ba.eventTarget != null ? ba.eventTarget.getClass() : ba.cls;
        try {
            return c == null ? null : c.getField(fieldName);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /** A wrapper of the field's type around node (B4XViewWrapper when the field is missing or no wrapper type), or node itself for a javafx-typed field. */
    private static Object wrap(Field field, Node node) throws Exception {
        Class<?> t = field == null ? B4XViewWrapper.class : field.getType();
        if (t.isInstance(node))
            return node;
        if (!AbsObjectWrapper.class.isAssignableFrom(t))
            t = B4XViewWrapper.class;
        return AbsObjectWrapper.ConvertToWrapper(t.getDeclaredConstructor().newInstance(), node);
    }

    private static double num(Map.MyMap v, String key) {
        Object o = v.get(key);
        return o == null ? 0 : BA.ObjectToNumber(o);
    }
}
