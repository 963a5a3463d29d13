/*
 * Holds no settings logic: this module's static block creates its FxBA context when the class
 * loads, and only under a shell runtime raises the SHELL and CREATE events.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Code module for settings helpers; only its type is used by the other modules (the setup page is setup_page).
 */
public class setup {
public static setup mostCurrent = new setup();
public static BA ba;
static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setup", null);
		ba.loadHtSubs(setup.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.setup", ba);
		}
}

public static Class<?> getObject() {
	return setup.class;
}

public static Common __c = null;

/**
 * Returns an empty string; this module has no process globals to set.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
