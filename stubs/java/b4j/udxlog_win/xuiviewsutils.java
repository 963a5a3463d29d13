// Stand-in for the B4X library XUI Views (XUIViewsUtils) (xuiviewsutils module). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/**
 * No member of the module is called; the program only declares fields of this type.
 */
public class xuiviewsutils {
	public static xuiviewsutils mostCurrent = new xuiviewsutils();
	public static BA ba;

	static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.xuiviewsutils", null);
		ba.loadHtSubs(xuiviewsutils.class);
	}

public static anywheresoftware.b4a.keywords.Common __c = null;

public static Class<?> getObject() {
	return xuiviewsutils.class;
}
public static String  _process_globals() throws Exception{
return "";
}
}
