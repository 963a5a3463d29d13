// Stand-in for the B4X library B4XPages (b4xpages module). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Static entry to the pages. The work is done by the b4xpagesmanager that main creates with the
 * main form; ids are case-insensitive and kept in lower case.
 */
public class b4xpages {
	public static b4xpages mostCurrent = new b4xpages();
	public static BA ba;

	static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xpages", null);
		ba.loadHtSubs(b4xpages.class);
	}

public static anywheresoftware.b4a.keywords.Common __c = null;
public static b4j.udxlog_win.b4xpagesmanager _pm = null;

public static Class<?> getObject() {
	return b4xpages.class;
}
public static String  _process_globals() throws Exception{
return "";
}
public static b4j.udxlog_win.b4xpagesmanager  _getmanager() throws Exception{
return _pm;
}
public static String  _addpage(String _id,Object _page) throws Exception{
_pm._addpage(_id,_page);
return "";
}
public static String  _addpageandcreate(String _id,Object _page) throws Exception{
_pm._addpageandcreate(_id,_page);
return "";
}
public static String  _showpage(String _id) throws Exception{
_pm._showpage(_id);
return "";
}
public static String  _closepage(Object _page) throws Exception{
_pm._closepage(_page);
return "";
}
/**
 * The registered page instance, or null for an unknown id.
 */
public static Object  _getpage(String _id) throws Exception{
b4xpagesmanager._b4xpageinfo pi = _pm._findpagebyid(_id);
return pi == null ? null : pi.B4XPage;
}
/**
 * The page's id in lower case ("" for an object that is not a page).
 */
public static String  _getpageid(Object _page) throws Exception{
b4xpagesmanager._b4xpageinfo pi = _pm._findpage(_page);
return pi == null ? "" : pi.Id;
}
/**
 * The page's own form (the main form for the main page); it exists from B4XPage_Created on.
 */
public static anywheresoftware.b4j.objects.Form  _getnativeparent(Object _page) throws Exception{
b4xpagesmanager._b4xpageinfo pi = _pm._findpage(_page);
return pi == null ? null : _pm._getform(pi);
}
public static String  _settitle(Object _page,String _title) throws Exception{
b4xpagesmanager._b4xpageinfo pi = _pm._findpage(_page);
if (pi != null) {
pi.Title = _title;
_pm._getform(pi).setTitle(_title);
}
return "";
}
public static b4j.udxlog_win.b4xmainpage  _mainpage() throws Exception{
return (b4j.udxlog_win.b4xmainpage) _getpage(_pm._mainpageid);
}
}
