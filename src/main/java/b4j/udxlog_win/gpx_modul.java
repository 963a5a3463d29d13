/*
 * Code module with no state of its own. The static block creates its BA at class load and, in the
 * shell runtime, raises SHELL and CREATE to register the module. getObject returns the class for
 * calls made by name.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Code module beside gpx_service for GPX files; only its type is used by the other modules.
 */
public class gpx_modul {
public static gpx_modul mostCurrent = new gpx_modul();
public static BA ba;
static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.gpx_modul", null);
		ba.loadHtSubs(gpx_modul.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.gpx_modul", ba);
		}
}

public static Class<?> getObject() {
	return gpx_modul.class;
}

public static Common __c = null;

public static String  _process_globals() throws Exception{
return "";
}
}
