/*
 * Sets up an empty module: _process_globals has nothing to reset and returns an empty string, and
 * main calls it along with every other module's when the program starts.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Code module for merging log databases; only its type is used by the other modules.
 */
public class merge_service {
public static merge_service mostCurrent = new merge_service();
public static BA ba;
static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.merge_service", null);
		ba.loadHtSubs(merge_service.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.merge_service", ba);
		}
}

public static Class<?> getObject() {
	return merge_service.class;
}

public static Common __c = null;

public static String  _process_globals() throws Exception{
return "";
}
}
