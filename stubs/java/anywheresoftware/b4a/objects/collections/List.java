// Stand-in for the B4J runtime: List, a wrapper of java.util.List. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {

    public void Initialize() {
        setObject(new java.util.ArrayList<Object>());
    }

    /** Takes over the backing list of the other wrapper (no copy). */
    public void Initialize2(List other) {
        setObject(other.getObject());
    }

    public void Add(Object o) {
        getObject().add(o);
    }

    public void AddAll(List other) {
        getObject().addAll(other.getObject());
    }

    public void InsertAt(int index, Object o) {
        getObject().add(index, o);
    }

    @Override
    public Object Get(int index) {
        return getObject().get(index);
    }

    public void Set(int index, Object o) {
        getObject().set(index, o);
    }

    @Override
    public int getSize() {
        return getObject().size();
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    public void Clear() {
        getObject().clear();
    }

    public int IndexOf(Object o) {
        return getObject().indexOf(o);
    }

    /** Numbers are compared as numbers, everything else as text. */
    private static int compare(Object a, Object b, boolean ignoreCase) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        String x = String.valueOf(a), y = String.valueOf(b);
        return ignoreCase ? x.compareToIgnoreCase(y) : x.compareTo(y);
    }

    public void Sort(boolean ascending) {
        getObject().sort((a, b) -> ascending ? compare(a, b, false) : compare(b, a, false));
    }

    public void SortCaseInsensitive(boolean ascending) {
        getObject().sort((a, b) -> ascending ? compare(a, b, true) : compare(b, a, true));
    }

    @Override
    public String toString() {
        return getObject() == null ? "(List) Not initialized" : "(ArrayList) " + getObject();
    }
}
