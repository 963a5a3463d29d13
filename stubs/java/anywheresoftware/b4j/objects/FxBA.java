// Stand-in for the B4J runtime: the BA of a JavaFX program. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

public class FxBA extends BA {
    public FxBA(String packageName, String className, Object eventTarget) {
        super(packageName, className, eventTarget);
    }
}
