// Stand-in for the B4J runtime: Map, an insertion-ordered key/value collection. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<Map.MyMap> {

    /** The map behind the wrapper; JSON objects and nested maps are stored as this type. */
    public static class MyMap extends java.util.LinkedHashMap<Object, Object> {
    }

    public void Initialize() {
        setObject(new MyMap());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public Object GetDefault(Object key, Object def) {
        MyMap m = getObject();
        return m.containsKey(key) ? m.get(key) : def;
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public Object Remove(Object key) {
        return getObject().remove(key);
    }

    public void Clear() {
        getObject().clear();
    }

    public int getSize() {
        return getObject().size();
    }

    private java.util.Map.Entry<Object, Object> entryAt(int index) {
        if (index < 0 || index >= getObject().size()) throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getObject().size());
        java.util.Iterator<java.util.Map.Entry<Object, Object>> it = getObject().entrySet().iterator();
        for (int i = 0; i < index; i++) it.next();
        return it.next();
    }

    public Object GetKeyAt(int index) {
        return entryAt(index).getKey();
    }

    public Object GetValueAt(int index) {
        return entryAt(index).getValue();
    }

    @Override
    public String toString() {
        return getObject() == null ? "(Map) Not initialized" : "(MyMap) " + getObject();
    }
}
