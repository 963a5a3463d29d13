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
 * Code module for the DXCC (country) lookup; only its type is used by the other modules.
 */
public class dxcc_modul {
public static dxcc_modul mostCurrent = new dxcc_modul();
public static BA ba;
static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.dxcc_modul", null);
		ba.loadHtSubs(dxcc_modul.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.dxcc_modul", ba);
		}
}

public static Class<?> getObject() {
	return dxcc_modul.class;
}

public static Common __c = null;

public static String  _process_globals() throws Exception{
return "";
}
}
