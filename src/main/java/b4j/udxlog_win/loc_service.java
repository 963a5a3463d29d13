/*
 * Implements Maidenhead locator utilities for the logging UI. They check and extract 6-character
 * locators, convert between locators and latitude/longitude, and compute great-circle distance in
 * km and bearing in degrees. _searchloc turns a free-text name into a position by trying, in
 * order, the BergePos.db SQLite file, the mountain and GMA lists held by _starter, and finally a
 * locator written in the text. The resumable setLocStatus ties these together: it takes the start
 * from the main page or the setup fields and the destination from the main page, may wait for a
 * reference lookup, then fills the distance label, map line and elevation profile or clears them.
 * Positions travel between methods as Maps keyed lat/lon or b/l.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;

public class loc_service {
/**
 * Single instance exposed as the module object; every method of the module itself is static, so
 * all state here is shared process-wide.
 */
public static loc_service mostCurrent = new loc_service();
/**
 * Context used to record exceptions through setLastException and to drive the resumable sub; it is
 * created once in the static block.
 */
public static BA ba;
static {
		// Runs once when the class is first loaded: it builds the FxBA context for this module and
		// then loads the module's subs into it.
		ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.loc_service", null);
		ba.loadHtSubs(loc_service.class);
		// SHELL and CREATE are raised only when the context class name ends with ShellBA, and
		// CREATE passes the module name and the context; any other context skips both.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.loc_service", ba);
		}
}

 public static Class<?> getObject() {
  return loc_service.class;
 }

public static anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created in _process_globals.
 */
public static anywheresoftware.b4j.objects.JFX _fx = null;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public static b4j.udxlog_win.comaputilities _comaputilities = null;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
public static b4j.udxlog_win.gpx_service _gpx_service = null;
public static b4j.udxlog_win.karte _karte = null;
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
	
	/**
	 * Returns true only when the upper-cased input fits the pattern of two field letters A-R, two
	 * digits and two subsquare letters A-X, so 'jo62qm' passes while 'JS62QM' fails on the S.
	 * Empty input returns false without running the regex.
	 */
	public static boolean  _chkloc(String _loc) throws Exception{
try {
		if ((_loc).equals("")) {
			return false;
		}else {
			String _regex = "[A-R]{2}[0-9]{2}[A-X]{2}";
			 
			if (anywheresoftware.b4a.keywords.Common.Regex.IsMatch(_regex,(_loc).toUpperCase())) {
				return true;
			}else {
				return false;
			}
		}
	} 
       catch (Exception e12) {
			// Any exception, including one thrown for a null input by the equals call, is stored
			// as the last exception and logged as a fixed text and then the exception, and the
			// result is false.
			ba.setLastException(e12);anywheresoftware.b4a.keywords.Common.LogImpl("5113836041","Error bei ChkLoc",0);
 anywheresoftware.b4a.keywords.Common.LogImpl("5113836042",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
return false;
		}
}
/**
 * Scans free text for the first locator that stands as its own word, in either case, with an
 * optional two-digit suffix, and returns it as written. For example, 'peak JO62QM top' gives
 * 'JO62QM' and 'JO62QM12' gives all eight characters. Returns "" when nothing matches, and callers
 * use that as the not-found signal.
 */
public static String  _extrahierelocator(String _text) throws Exception{
String _tmplocsuche = "";
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m = null;
_tmplocsuche = "";
_m = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
// 6-character locator, optionally followed by two digits
_m = anywheresoftware.b4a.keywords.Common.Regex.Matcher("\\b[A-Ra-r]{2}\\d{2}[A-Xa-x]{2}(\\d{2})?\\b",_text);
// Only the first match is used; any later locator in the text is ignored.
if (_m.Find()) { 
if (true) return _m.getMatch();
 }else {
if (true) return "";
 };
return "";
}
/**
 * Needs both maps initialised and holding lat and lon in degrees, as numbers or numeric strings;
 * otherwise it returns an empty map. On success the map holds E, the great-circle distance in km
 * with one decimal, and R, the initial bearing in whole degrees, both as formatted text. The same
 * values go to the main page's distance label, for example '111.3km, 90°'.
 */
public static anywheresoftware.b4a.objects.collections.Map  _getdist(anywheresoftware.b4a.objects.collections.Map _m_start,anywheresoftware.b4a.objects.collections.Map _m_ziel) throws Exception{
double _origlatvon = 0;
double _origlonvon = 0;
double _origlatzum = 0;
double _origlonzum = 0;
double _laenge = 0;
double _e = 0;
double _rad = 0;
double _r = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.keywords.Common.LogImpl("5113704961","getDist",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// The label is cleared first, so a skipped or failed calculation leaves it blank rather than
// showing an earlier distance.
_b4xpages._mainpage()._lbl_dist.setText("");
_origlatvon = 0;
_origlonvon = 0;
_origlatzum = 0;
_origlonzum = 0;
_laenge = 0;
_e = 0;
_rad = 0;
_r = 0;
if (_m_start.IsInitialized() && _m_ziel.IsInitialized()) { 
try { _origlatvon = (double)(BA.ObjectToNumber(_m_start.Get((Object)("lat"))));
_origlonvon = (double)(BA.ObjectToNumber(_m_start.Get((Object)("lon"))));
_origlatzum = (double)(BA.ObjectToNumber(_m_ziel.Get((Object)("lat"))));
_origlonzum = (double)(BA.ObjectToNumber(_m_ziel.Get((Object)("lon"))));
// earth radius in km
_r = 6378.137;
// great-circle angle between both points
_laenge = anywheresoftware.b4a.keywords.Common.ACos(anywheresoftware.b4a.keywords.Common.SinD(_origlatvon)*anywheresoftware.b4a.keywords.Common.SinD(_origlatzum)+anywheresoftware.b4a.keywords.Common.CosD(_origlatvon)*anywheresoftware.b4a.keywords.Common.CosD(_origlatzum)*anywheresoftware.b4a.keywords.Common.CosD(_origlonvon-_origlonzum));
// E is the radius times the angle. For example, from (0,0) to (0,1) the angle is acos(cos 1°) ≈
// 0.017453 rad, and 6378.137 times that is about 111.3 km.
_e = _r*_laenge;
// NumberFormat(e,1,1) gives at least one integer digit and at most one decimal, and the text may
// contain grouping separators, which is why callers strip ',' before converting it back.
_m.Put((Object)("E"),(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat(_e,(int) (1),(int) (1))));
// bearing in rad
_r = 0;
// acos only yields 0..π, so the sign of sin(Δlon) picks the side: a target east of the start keeps
// the angle and a target to the west uses 2π minus it. For (0,0)→(0,1), sin 1° > 0 and the acos
// argument is 0, giving π/2.
if (anywheresoftware.b4a.keywords.Common.SinD(_origlonzum-_origlonvon)>=0) { 
_r = anywheresoftware.b4a.keywords.Common.ACos((anywheresoftware.b4a.keywords.Common.SinD(_origlatzum)-anywheresoftware.b4a.keywords.Common.SinD(_origlatvon)*anywheresoftware.b4a.keywords.Common.Cos(_laenge))/(anywheresoftware.b4a.keywords.Common.Sin(_laenge)*anywheresoftware.b4a.keywords.Common.CosD(_origlatvon)));
 }else {
_r = 2*anywheresoftware.b4a.keywords.Common.cPI-anywheresoftware.b4a.keywords.Common.ACos((anywheresoftware.b4a.keywords.Common.SinD(_origlatzum)-anywheresoftware.b4a.keywords.Common.SinD(_origlatvon)*anywheresoftware.b4a.keywords.Common.Cos(_laenge))/(anywheresoftware.b4a.keywords.Common.Sin(_laenge)*anywheresoftware.b4a.keywords.Common.CosD(_origlatvon)));
 };
// bearing in degrees
_rad = (360*_r*10)/(double)(2*anywheresoftware.b4a.keywords.Common.cPI*10);
_m.Put((Object)("R"),(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat(_rad,(int) (1),(int) (0))));
_b4xpages._mainpage()._lbl_dist.setText(anywheresoftware.b4a.keywords.Common.NumberFormat(_e,(int) (1),(int) (1))+"km, "+anywheresoftware.b4a.keywords.Common.NumberFormat(_rad,(int) (1),(int) (0))+"\u00b0");
 } 
       catch (Exception e35) {
			// An exception, such as a non-numeric lat, is logged. The returned map keeps whatever
			// keys were already put, and the label stays blank.
			ba.setLastException(e35);anywheresoftware.b4a.keywords.Common.LogImpl("5113704995",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
return _m;
}
/**
 * Returns the distance in km between two locators. Each locator is turned into the centre of its
 * subsquare by _loc2latlon, and the same law-of-cosines formula as _getdist joins them, without a
 * bearing or a label update. A locator shorter than 6 characters comes back from _loc2latlon as
 * position 0/0 and is used as such. If an exception occurs it is logged and the distance stays 0.
 */
public static double  _getdistloc(String _origloc1,String _origloc2,boolean _roundit) throws Exception{
double _dist = 0;
anywheresoftware.b4a.objects.collections.Map _m_start = null;
anywheresoftware.b4a.objects.collections.Map _m_ziel = null;
double _r = 0;
double _sm_laenge = 0;
double _sm_e = 0;
double _sm_r = 0;
double _sm_rad = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("5113639425","getDistLoc",0);
_m_start = new anywheresoftware.b4a.objects.collections.Map();
_m_ziel = new anywheresoftware.b4a.objects.collections.Map();
_r = 0;
try { _m_start.Initialize();
_m_start = _loc2latlon(_origloc1);
_m_ziel.Initialize();
_m_ziel = _loc2latlon(_origloc2);
if (_m_start.IsInitialized() && _m_ziel.IsInitialized()) { 
_sm_laenge = 0;
_sm_e = 0;
_sm_r = 0;
_sm_rad = 0;
// earth radius in km
_r = 6378.137;
_sm_laenge = anywheresoftware.b4a.keywords.Common.ACos(anywheresoftware.b4a.keywords.Common.SinD((double)(BA.ObjectToNumber(_m_start.Get((Object)("b")))))*anywheresoftware.b4a.keywords.Common.SinD((double)(BA.ObjectToNumber(_m_ziel.Get((Object)("b")))))+anywheresoftware.b4a.keywords.Common.CosD((double)(BA.ObjectToNumber(_m_start.Get((Object)("b")))))*anywheresoftware.b4a.keywords.Common.CosD((double)(BA.ObjectToNumber(_m_ziel.Get((Object)("b")))))*anywheresoftware.b4a.keywords.Common.CosD((double)(BA.ObjectToNumber(_m_start.Get((Object)("l"))))-(double)(BA.ObjectToNumber(_m_ziel.Get((Object)("l"))))));
_sm_e = _r*_sm_laenge;
_dist = _sm_e;
 };
 } 
       catch (Exception e16) {
			ba.setLastException(e16);anywheresoftware.b4a.keywords.Common.LogImpl("5113639456","getDistLoc Error",0);
 anywheresoftware.b4a.keywords.Common.LogImpl("5113639457",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// With roundit the result is _servicemodul._abrunden(dist) plus 1. Otherwise the distance is
// formatted with no decimals, grouping commas are removed and the text is parsed back, for example
// 1234.2 → '1,234' → 1234.0.
if (_roundit==anywheresoftware.b4a.keywords.Common.True) { 
if (true) return (double) ((_servicemodul._abrunden(_dist))+1);
 }else {
if (true) return (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_dist,(int) (1),(int) (0)).replace(",","")));
 };
return 0;
}
/**
 * Builds the locator for a position. Longitude is shifted by 180 and latitude by 90 so both are
 * non-negative, then one character pair is taken per level: /20 and /10 for the field letters, the
 * remaining fraction ×10 for the square digits, ×24 for the subsquare letters, and again ×10 and
 * ×24 for the extended pair. It returns norm with 6 characters and fine with 10. The field letters
 * stay within A-R only for longitude below 180 and latitude below 90.
 */
public static anywheresoftware.b4a.objects.collections.Map  _latlon2loc(double _lat,double _lon) throws Exception{
double _field_lon = 0;
double _field_lat = 0;
double _square_lon = 0;
double _square_lat = 0;
double _subsquare_lon = 0;
double _subsquare_lat = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_field_lon = 0;
_field_lat = 0;
_square_lon = 0;
_square_lat = 0;
_subsquare_lon = 0;
_subsquare_lat = 0;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_lon = _lon+180;
_lat = _lat+90;
// field: letters A-R
_field_lon = _lon/(double)20+0.0000001;
_field_lat = _lat/(double)10+0.0000001;
// Example for lat 48.5, lon 11.0: 191/20 = 9.55 gives 'J' (65+9), and 138.5/10 = 13.85 gives 'N'
// (65+13).
_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_field_lon+65)))).Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_field_lat+65))));
// Only the fractional part is kept, because the integer part has already been written as a
// character.
_field_lon = _field_lon-anywheresoftware.b4a.keywords.Common.Floor(_field_lon);
_field_lat = _field_lat-anywheresoftware.b4a.keywords.Common.Floor(_field_lat);
// square: digits 0-9
_square_lon = _field_lon*10;
_square_lat = _field_lat*10;
// Continuing the example, 0.55×10 = 5.5 and 0.85×10 = 8.5 give the digits '5' and '8'.
_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_square_lon+48)))).Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_square_lat+48))));
_square_lon = _square_lon-anywheresoftware.b4a.keywords.Common.Floor(_square_lon);
_square_lat = _square_lat-anywheresoftware.b4a.keywords.Common.Floor(_square_lat);
// subsquare: letters A-X
_subsquare_lon = _square_lon*24;
_subsquare_lat = _square_lat*24;
// The remaining fractions 0.5 and 0.5 give 0.5×24 = 12, which is 'M' for both, so norm is JN58MM.
_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_subsquare_lon+65)))).Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_subsquare_lat+65))));
// 6-character locator
_m.Put((Object)("norm"),(Object)(_sb.ToString()));
_subsquare_lon = _subsquare_lon-anywheresoftware.b4a.keywords.Common.Floor(_subsquare_lon);
_subsquare_lat = _subsquare_lat-anywheresoftware.b4a.keywords.Common.Floor(_subsquare_lat);
_subsquare_lon = _subsquare_lon*10;
_subsquare_lat = _subsquare_lat*10;
// The extended square digits come from the subsquare fraction ×10, and the extended subsquare
// letters then come from the remaining fraction ×24.
_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_subsquare_lon+48)))).Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_subsquare_lat+48))));
_subsquare_lon = _subsquare_lon-anywheresoftware.b4a.keywords.Common.Floor(_subsquare_lon);
_subsquare_lat = _subsquare_lat-anywheresoftware.b4a.keywords.Common.Floor(_subsquare_lat);
_subsquare_lon = _subsquare_lon*24;
_subsquare_lat = _subsquare_lat*24;
_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_subsquare_lon+65)))).Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_subsquare_lat+65))));
// 10-character locator
_m.Put((Object)("fine"),(Object)(_sb.ToString()));
return _m;
}
/**
 * Turns a locator into the centre of its 6-character subsquare and returns l (longitude) and b
 * (latitude). Characters after the sixth are ignored, so a 10-character locator maps to the same
 * point as its first six. Each character is matched by scanning its allowed range, and a character
 * outside the range leaves that part at 0 instead of failing. Input shorter than 6 characters
 * gives 0 for both keys.
 */
public static anywheresoftware.b4a.objects.collections.Map  _loc2latlon(String _loc) throws Exception{
int _i_cntr = 0;
String[] _zeichen = null;
double _lon = 0;
double _field_lon = 0;
double _field_lat = 0;
double _square_lon = 0;
double _square_lat = 0;
double _lat = 0;
double _subsq_lon = 0;
double _subsq_lat = 0;
double _lonres = 0;
double _latres = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.keywords.Common.LogImpl("5113770497","Loc2LatLon von: "+(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_loc)+""),0);
if (_loc.length()>=6) { 
_i_cntr = (int) (0);
// Each character goes upper-cased into its own slot, so lower-case locators are accepted.
_zeichen = new String[_loc.length()];
java.util.Arrays.fill(_zeichen,"");
{
final int step3 = 1;
final int limit3 = (int) (_zeichen.length-1);
for (_i_cntr = (int) (0); (step3 > 0 && _i_cntr <= limit3) || (step3 < 0 && _i_cntr >= limit3); _i_cntr = ((int)(0 + _i_cntr + step3))  ) {
_zeichen[_i_cntr] = _loc.toUpperCase().substring(_i_cntr,(int) (_i_cntr+1));
 }
};
_field_lon = 0;
_field_lat = 0;
_square_lon = 0;
_square_lat = 0;
_lat = 0;
_subsq_lon = 0;
_subsq_lat = 0;
_lonres = 0;
_latres = 0;
// field longitude, letters A-R
{
final int step12 = 1;
final int limit12 = (int) (17);
for (_i_cntr = (int) (0); (step12 > 0 && _i_cntr <= limit12) || (step12 < 0 && _i_cntr >= limit12); _i_cntr = ((int)(0 + _i_cntr + step12))  ) {
if (_zeichen[(int) (0)].equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (65+_i_cntr))))) { 
// Field letter i starts 20° of longitude at -180, so J (i=9) gives 0°.
_field_lon = -180+_i_cntr*20;
 };
 }
};
// field latitude, letters A-R
{
final int step18 = 1;
final int limit18 = (int) (17);
for (_i_cntr = (int) (0); (step18 > 0 && _i_cntr <= limit18) || (step18 < 0 && _i_cntr >= limit18); _i_cntr = ((int)(0 + _i_cntr + step18))  ) {
if (_zeichen[(int) (1)].equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (65+_i_cntr))))) { 
// Field latitude advances 10° per letter from -90, so N (i=13) gives 40°.
_field_lat = -90+_i_cntr*10;
 };
 }
};
// square longitude, digits 0-9
{
final int step24 = 1;
final int limit24 = (int) (9);
for (_i_cntr = (int) (0); (step24 > 0 && _i_cntr <= limit24) || (step24 < 0 && _i_cntr >= limit24); _i_cntr = ((int)(0 + _i_cntr + step24))  ) {
if (_zeichen[(int) (2)].equals(BA.NumberToString(_i_cntr))) { 
// A square spans 2° of longitude but 1° of latitude, hence ×2 here and ×1 for latitude.
_square_lon = _i_cntr*2;
 };
 }
};
// square latitude, digits 0-9
{
final int step28 = 1;
final int limit28 = (int) (9);
for (_i_cntr = (int) (0); (step28 > 0 && _i_cntr <= limit28) || (step28 < 0 && _i_cntr >= limit28); _i_cntr = ((int)(0 + _i_cntr + step28))  ) {
if (_zeichen[(int) (3)].equals(BA.NumberToString(_i_cntr))) { 
_square_lat = (double) (_i_cntr);
 };
 }
};
// subsquare longitude, letters A-X, centre of the subsquare
{
final int step32 = 1;
final int limit32 = (int) (23);
for (_i_cntr = (int) (0); (step32 > 0 && _i_cntr <= limit32) || (step32 < 0 && _i_cntr >= limit32); _i_cntr = ((int)(0 + _i_cntr + step32))  ) {
if (_zeichen[(int) (4)].equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (65+_i_cntr))))) { 
// Longitude subsquares are 1/12° wide and adding 1/24 moves to their centre, so M (i=12) gives 1 +
// 0.0417.
_subsq_lon = _i_cntr/(double)12+(double)(1/(double)24);
 };
 }
};
// subsquare latitude, letters A-X, centre of the subsquare
{
final int step36 = 1;
final int limit36 = (int) (23);
for (_i_cntr = (int) (0); (step36 > 0 && _i_cntr <= limit36) || (step36 < 0 && _i_cntr >= limit36); _i_cntr = ((int)(0 + _i_cntr + step36))  ) {
if (_zeichen[(int) (5)].equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (65+_i_cntr))))) { 
// Latitude subsquares are 1/24° high with a centre offset of 1/48, so M gives 0.5208. JN58MM
// therefore becomes lon 0+10+1.0417 = 11.0417 and lat 40+8+0.5208 = 48.5208.
_subsq_lat = _i_cntr/(double)24+(double)(1/(double)48);
 };
 }
};
_lonres = _field_lon+_square_lon+_subsq_lon;
_latres = _field_lat+_square_lat+_subsq_lat;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("l"),(Object)(_lonres));
_m.Put((Object)("b"),(Object)(_latres));
 } else {
// Short input yields a map with 0 for both keys rather than an error.
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("l"),(Object)(0));
_m.Put((Object)("b"),(Object)(0));
 };
return _m;
}
/**
 * Creates the JFX helper held in _fx and returns an empty string.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
return "";
}
/**
 * Resolves a search text to a position; the text may hold several names separated by ';'. The
 * result always contains FoundInDB. loc, lat and lon come from the first source that succeeds:
 * BergePos.db, which also adds cmt and ele and sets FoundInDB to true, then the GMA list, then a
 * locator written in the text. When no source succeeds, the map holds only FoundInDB = false.
 */
public static anywheresoftware.b4a.objects.collections.Map  _searchloc(String _search_loc) throws Exception{
String _berg = "";
int _i = 0;
String _tmploc = "";
String _templat = "";
String _templon = "";
String _suche = "";
String _s = "";
anywheresoftware.b4j.objects.SQL _sql1 = null;
String _qry = "";
int _count = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _dbres = null;
anywheresoftware.b4a.objects.collections.Map _latlon = null;
anywheresoftware.b4a.objects.collections.List _args = null;
String[] _splitres = null;
String _tmplocsuche = "";
int _k = 0;
int _b = 0;
int _part = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("5113508353","Searchloc",0);
_berg = "";
_i = (int) (0);
_tmploc = "";
_templat = "";
_templon = "";
_suche = _search_loc;
_s = "";
_qry = "";
_count = 0;
_m = new anywheresoftware.b4a.objects.collections.Map();
_splitres = new String[(int) (0)];
java.util.Arrays.fill(_splitres,"");
// Splitting on ';' lets one call try several candidate names in order, and a text without ';'
// yields a single part.
_splitres = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_suche);
_m.Initialize();
_m.Put((Object)("FoundInDB"),(Object)(anywheresoftware.b4a.keywords.Common.False));
// The database is consulted only when the file exists in _starter._pfad_service; otherwise the
// search goes straight to the in-memory lists.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_starter._pfad_service,"BergePos.db")) { 
_sql1 = new anywheresoftware.b4j.objects.SQL();
_sql1.InitializeSQLite(_starter._pfad_service,"BergePos.db",anywheresoftware.b4a.keywords.Common.False);
// the connection is closed after the search, also when a query throws
try {
final int step30 = 1;
final int limit30 = (int) (_splitres.length-1);
for (_k = (int) (0) ; (step30 > 0 && _k <= limit30) || (step30 < 0 && _k >= limit30); _k = ((int)(0 + _k + step30)) ) {
anywheresoftware.b4a.keywords.Common.LogImpl("5113508371","Suche: "+BA.NumberToString(_k)+":"+_splitres[_k].trim()+"-",0);
// Parts for which _servicemodul._chk_ref returns an empty string are skipped without a query.
if ((_servicemodul._chk_ref(_splitres[_k].trim())).equals("") == false) { 
// Counts the distinct (Lat, Lon) groups among rows whose Berg contains the part, ignoring case.
// The part is bound as a parameter wrapped in %, for example '%Name%'.
_qry = "SELECT COUNT(*) FROM (Select 1 FROM Berge WHERE Berg LIKE ? COLLATE NOCASE GROUP BY Lat, Lon) As Gruppen";
anywheresoftware.b4a.keywords.Common.LogImpl("5113508375",_qry,0);
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)("%"+_splitres[_k].trim()+"%"));
_count = (int)(Double.parseDouble(_sql1.ExecQuerySingleResult2(_qry,_args)));
// only a unique position is taken over
if (_count==1) { 
// After a count of 1, the same filter grouped by Lat, Lon yields the single position, and a name
// matching several positions is left to the later sources.
_dbres = _dbutils._executemap_nolog(_sql1,"SELECT * FROM Berge WHERE Berg LIKE ? COLLATE NOCASE GROUP by Lat, Lon",new String[]{"%"+_splitres[_k].trim()+"%"});
if (_dbres.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("5113508384","Referenz gefunden in der BergePos.db",0);
_m.Put((Object)("loc"),_dbres.Get((Object)("loc")));
_m.Put((Object)("lat"),_dbres.Get((Object)("lat")));
_m.Put((Object)("lon"),_dbres.Get((Object)("lon")));
_m.Put((Object)("cmt"),_dbres.Get((Object)("cmt")));
_m.Put((Object)("ele"),_dbres.Get((Object)("ele")));
// FoundInDB = true is what lets setLocStatus skip its remote reference lookup.
_m.Put((Object)("FoundInDB"),(Object)(anywheresoftware.b4a.keywords.Common.True));
// The loop stops at the first part with a unique match, so earlier parts take precedence.
if (true) break;
 };
 };
 };
 }
} finally { _sql1.Close(); };
 };
// The fallbacks run whenever no loc was set, including when BergePos.db is missing.
if ((_m.GetDefault((Object)("loc"),(Object)(""))).equals((Object)(""))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("5113508399","mp loc leer",0);
{
final int step46 = 1;
final int limit46 = (int) (_starter._liste_berge.getSize()-1);
for (_b = (int) (0) ; (step46 > 0 && _b <= limit46) || (step46 < 0 && _b >= limit46); _b = ((int)(0 + _b + step46)) ) {
_berg = BA.ObjectToString(_starter._liste_berge.Get(_b));
// Takes the first entry of the mountain list that contains the search text but is not equal to it,
// ignoring case. The parts are rebuilt from 'search;entry', so the exact text is tried first and
// the longer name second. If no entry qualifies, the earlier split stays.
if (_berg.toLowerCase().contains(_search_loc.toLowerCase()) && _search_loc.toLowerCase().equals(_berg.toLowerCase())==false) { 
_suche = _search_loc+";"+_berg;
// the longer name is tried in the GMA list below as well
_splitres = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_suche);
if (true) break;
 };
 }
};
{
final int step55 = 1;
final int limit55 = (int) (_splitres.length-1);
for (_part = (int) (0) ; (step55 > 0 && _part <= limit55) || (step55 < 0 && _part >= limit55); _part = ((int)(0 + _part + step55)) ) {
// The GMA lookup is an exact key match on the untrimmed part. The stored locator is converted to
// its subsquare centre, so lat/lon come from the locator rather than from a surveyed position.
if (_starter._liste_gma.ContainsKey((Object)(_splitres[_part]))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("5113508415","Locator aus GMA Liste, Lat/Lon Berechnet",0);
_tmploc = BA.ObjectToString(_starter._liste_gma.Get((Object)(_splitres[_part])));
_latlon = _loc2latlon(_tmploc);
_m.Put((Object)("loc"),(Object)(_tmploc));
_m.Put((Object)("lat"),_latlon.Get((Object)("b")));
_m.Put((Object)("lon"),_latlon.Get((Object)("l")));
if (true) break;
 };
 }
};
 };
if ((_m.GetDefault((Object)("loc"),(Object)(""))).equals((Object)(""))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("5113508428","Extrahiere Locator aus \u00fcbergebenem String",0);
_tmplocsuche = "";
// As a last resort a locator is pulled straight out of the original text, so 'Hill JN58MM' gives
// loc JN58MM with lat 48.5208 and lon 11.0417.
_tmplocsuche = _extrahierelocator(_search_loc);
if ((_tmplocsuche).equals("") == false) { 
_latlon = _loc2latlon(_tmplocsuche);
_m.Put((Object)("loc"),(Object)(_tmplocsuche));
_m.Put((Object)("lat"),_latlon.Get((Object)("b")));
_m.Put((Object)("lon"),_latlon.Get((Object)("l")));
 };
 };
return _m;
}
public static void  _setlocstatus() throws Exception{
// The state machine starts without a parent. It runs synchronously until its first WaitFor or its
// end, and after a WaitFor it finishes later when the awaited call completes.
ResumableSub_setLocStatus rsub = new ResumableSub_setLocStatus(null);
rsub.resume(ba, null);
}
/**
 * Each case is one step. state names the next step, break re-enters the switch, and return leaves
 * resume either at the end (-1) or to wait. catchState names the step to jump to when an exception
 * occurs in the guarded region, and 0 means rethrow. The fields keep the sub's locals across the
 * suspension.
 */
public static class ResumableSub_setLocStatus extends BA.ResumableSub {
public ResumableSub_setLocStatus(b4j.udxlog_win.loc_service parent) {
this.parent = parent;
}
b4j.udxlog_win.loc_service parent;
/**
 * Destination locator text. It stays "" unless a destination branch sets it, and only a non-empty
 * value that passes _chkloc leads to drawing.
 */
String _loczum = "";
/**
 * Start position; it is filled either from _searchloc or with the setup box strings under lat/lon,
 * as _getdist expects.
 */
anywheresoftware.b4a.objects.collections.Map _m_v = null;
/**
 * Destination position, using the same lat/lon keys.
 */
anywheresoftware.b4a.objects.collections.Map _m_z = null;
anywheresoftware.b4a.objects.collections.Map _loc = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _tmpref = "";
boolean _r = false;
anywheresoftware.b4a.objects.collections.Map _maposm = null;
double _tmpdbl = 0;
b4j.udxlog_win.b4xset _pages = null;
anywheresoftware.b4a.objects.collections.List _pageslist = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
     try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573889","SetLocStatus",0);
_loczum = "";
_m_v = new anywheresoftware.b4a.objects.collections.Map();
_m_z = new anywheresoftware.b4a.objects.collections.Map();
_loc = new anywheresoftware.b4a.objects.collections.Map();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m_v.Initialize();
_m_z.Initialize();
_loc.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("5113573902","=>Pos Von",0);
if (true) break;

case 1:
state = 10;
// The start comes from the main page text when that text is longer than 5 characters, resolved
// through _searchloc; shorter text falls back to the setup page.
if ((_b4xpages._mainpage()._lbl_vomberg.getText()).equals("") == false && _b4xpages._mainpage()._lbl_vomberg.getText().length()>5) { 
state = 3;
}else {
state = 5;
}if (true) break;

case 3:
state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573904","von Pos aus GMA Locator Liste",0);
_m_v = _searchloc(_b4xpages._mainpage()._lbl_vomberg.getText());
 if (true) break;

case 5:
state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573908","von Pos aus Setup",0);
 if (true) break;

case 6:
state = 9;
// The setup coordinates are stored as the box strings and converted later with ObjectToNumber. If
// either box is empty, _m_v stays empty and no distance is drawn.
if (main._setuppage._box_setup_lat.getText().equals("") == false && main._setuppage._box_setup_lon.getText().equals("") == false) { 
state = 8;
}if (true) break;

case 8:
state = 9;
_m_v.Put((Object)("lat"),(Object)(main._setuppage._box_setup_lat.getText()));
_m_v.Put((Object)("lon"),(Object)(main._setuppage._box_setup_lon.getText()));
 if (true) break;

case 9:
state = 10;
 if (true) break;

case 10:
state = 11;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573920","=>Pos Zum",0);
 if (true) break;

case 11:
state = 22;
// For the destination, a name longer than 5 characters goes through _searchloc; otherwise a
// locator field of at least 6 characters is used directly. With neither, _loczum stays "" and the
// map and profile are cleared at the end.
if (_b4xpages._mainpage()._lbl_zumberg.getText().equals("") == false && _b4xpages._mainpage()._lbl_zumberg.getText().length()>5) { 
state = 13;
}else {
if (_b4xpages._mainpage()._lbl_locator_in.getText().length()>=6) { 
state = 21;
}}
if (true) break;

case 13:
state = 14;
_m_z = _searchloc(_b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get((Object)("loc")));
 if (true) break;

case 14:
state = 19;
// cmt only comes from a BergePos.db hit, so this branch just logs that source.
if (_m_z.ContainsKey("cmt")) { 
state = 16;
}if (true) break;

case 16:
state = 19;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573926",", nach Pos mit Lat/Lon aus BergePos.db",0);
 if (true) break;

case 19:
state = 22;
 if (true) break;

case 21:
state = 22;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573929",", nach Pos aus Locator Feld",0);
// The raw field text becomes _loczum, and its subsquare centre fills _m_z.
_loczum = _b4xpages._mainpage()._lbl_locator_in.getText();
_m = _loc2latlon(_loczum);
_m_z.Put((Object)("lat"),_m.Get((Object)("b")));
_m_z.Put((Object)("lon"),_m.Get((Object)("l")));
 if (true) break;

case 22:
state = 23;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573937","locZum:"+(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_loczum)+"-"),0);
anywheresoftware.b4a.keywords.Common.LogImpl("5113573938","m_z: "+(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m_z.getObject())+""),0);
if (true) break;

case 23:
state = 26;
// A remote lookup is tried when the name search did not hit the database and the name is longer
// than 5 characters. A GMA-list or text-locator hit still leaves FoundInDB false, so it triggers
// the lookup as well.
if (_m_z.GetDefault("FoundInDB",(Object)(anywheresoftware.b4a.keywords.Common.False)).equals((Object)(anywheresoftware.b4a.keywords.Common.False)) && _b4xpages._mainpage()._lbl_zumberg.getText().equals("") == false && _b4xpages._mainpage()._lbl_zumberg.getText().length()>5) { 
state = 25;
}if (true) break;

case 25:
state = 26;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573941","bis jetzt nix gefunden, Abfrage bei GMA und Write in DB",0);
// The reference extracted from the destination name is what _get_gma_refs._singlereftodb receives.
_tmpref = _servicemodul._ext_gma_ref(_b4xpages._mainpage()._lbl_zumberg.getText());
anywheresoftware.b4a.keywords.Common.LogImpl("5113573943","1: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_b4xpages._mainpage()._lbl_zumberg.getText())+",\n2: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_tmpref)+"",0);
// WaitFor suspends here: state 61 is stored and resume returns. When the complete event fires,
// resume is called again with its boolean in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _get_gma_refs._singlereftodb(_tmpref));
this.state = 61;
return;
case 61:
this.state = 26;
_r = (Boolean) result[0];
// The name is searched again so that data added by the lookup can be found, and _m_z and _loczum
// are replaced.
_m_z = _searchloc(_b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get((Object)("loc")));
anywheresoftware.b4a.keywords.Common.LogImpl("5113573948","Locator gefunden: "+(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_loczum)+""),0);
 if (true) break;

case 26:
state = 27;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573950","-----------------------------",0);
// The label is cleared here, and _getdist refills it only when a start position is present.
_b4xpages._mainpage()._lbl_dist.setText("");
 if (true) break;

case 27:
state = 60;
// Drawing needs a destination locator that passes _chkloc; anything else goes to state 59, which
// clears the map and the profile.
if (_loczum.equals("")==false && _chkloc(_loczum)) { 
state = 29;
}else {
state = 59;
}if (true) break;

case 29:
state = 30;
if (true) break;

case 30:
state = 57;
// From here until state 57, an exception jumps to state 56, where it is logged, instead of ending
// the sub.
this.catchState = 56;
this.state = 32;
if (true) break;

case 32:
state = 33;
this.catchState = 56;
if (true) break;

case 33:
state = 54;
// only when a start position is known
if (0!=BA.ObjectToNumber(_m_v.GetDefault((Object)("lat"),(Object)(0)))) { 
// A start latitude of exactly 0, including the default when lat is absent, counts as no start
// position.
state = 35;
}if (true) break;

case 35:
state = 36;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// _getdist writes the distance label and returns E (km text) and R (bearing text), which both
// views below use.
_m = _getdist(_m_v,_m_z);
if (true) break;

case 36:
state = 53;
if (_b4xpages._mainpage()._view_karte.getChecked()) { 
state = 38;
}if (true) break;

case 38:
state = 39;
// The map page receives both end points as doubles plus captions. The line label holds the
// destination name and E, the start is labelled 'Ich', the destination is labelled by its
// extracted reference, and the band comes from _servicemodul._qrg_band_to_band.
_maposm = new anywheresoftware.b4a.objects.collections.Map();
_maposm.Initialize();
_tmpdbl = 0;
_tmpdbl = (double)(BA.ObjectToNumber(_m_v.Get((Object)("lat"))));
_maposm.Put((Object)("LatVon"),(Object)(_tmpdbl));
_tmpdbl = (double)(BA.ObjectToNumber(_m_v.Get((Object)("lon"))));
_maposm.Put((Object)("LonVon"),(Object)(_tmpdbl));
_tmpdbl = (double)(BA.ObjectToNumber(_m_z.Get((Object)("lat"))));
_maposm.Put((Object)("LatZum"),(Object)(_tmpdbl));
_tmpdbl = (double)(BA.ObjectToNumber(_m_z.Get((Object)("lon"))));
_maposm.Put((Object)("LonZum"),(Object)(_tmpdbl));
_maposm.Put((Object)("NameLine"),(Object)("Home nach "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_b4xpages._mainpage()._lbl_zumberg.getText())+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.Get((Object)("E")))+"km"));
_maposm.Put((Object)("NameVon"),(Object)("Ich"));
_maposm.Put((Object)("NameZum"),(Object)(_servicemodul._ext_gma_ref(_b4xpages._mainpage()._lbl_zumberg.getText())));
_maposm.Put((Object)("Entfernung"),_m.Get((Object)("E")));
_maposm.Put((Object)("Band"),(Object)(_servicemodul._qrg_band_to_band()));
_main._page_osm_karte._zeichne_karte_line(_maposm);
 if (true) break;

case 39:
state = 52;
if (_b4xpages._mainpage()._view_profil.getChecked()) { 
state = 41;
}if (true) break;

case 41:
state = 42;
anywheresoftware.b4a.keywords.Common.LogImpl("5113573992","Zeichne H\u00f6henprofil",0);
_main._page_streckenprofil._vlatd = BA.ObjectToNumber(_m_v.Get((Object)("lat")));
_main._page_streckenprofil._vlond = BA.ObjectToNumber(_m_v.Get((Object)("lon")));
_main._page_streckenprofil._zlatd = BA.ObjectToNumber(_m_z.Get((Object)("lat")));
_main._page_streckenprofil._zlond = BA.ObjectToNumber(_m_z.Get((Object)("lon")));
// E may contain grouping commas, so they are removed before conversion, and R is cut to an int;
// for example '1,234.5' gives 1234.5 and '89' gives 89.
_main._page_streckenprofil._strecke = BA.ObjectToNumber(BA.ObjectToString(_m.Get((Object)("E"))).replace(",",""));
_main._page_streckenprofil._winkel = (int) (BA.ObjectToNumber(_m.Get((Object)("R"))));
_pages = new b4j.udxlog_win.b4xset();
// The page-id stack is copied into a List so IndexOf can test whether the profile page is already
// open, and the page is shown only if it is not.
_pages = _b4xpages._getmanager()._mstackofpageids;
_pageslist = new anywheresoftware.b4a.objects.collections.List();
_pageslist.Initialize2(_pages._aslist());
 if (true) break;

case 42:
state = 47;
if (_pageslist.IndexOf((Object)("streckenprofil"))<0) { 
state = 44;
}if (true) break;

case 44:
state = 47;
_b4xpages._showpage("StreckenProfil");
 if (true) break;

case 47:
state = 48;
 if (true) break;

case 48:
state = 51;
// The profile is drawn only when the chart label does not show the 'Lade Daten....' text; while it
// does, nothing is drawn here.
if (main._page_streckenprofil._lbl_chart.getText().equals("Lade Daten....")==false) { 
state = 50;
}if (true) break;

case 50:
state = 51;
anywheresoftware.b4a.keywords.Common.LogImpl("5113574012","Zeichne",0);
_main._page_streckenprofil._zeichneprofil();
 if (true) break;

case 51:
state = 52;
 if (true) break;

case 52:
state = 53;
 if (true) break;

case 53:
state = 54;
 if (true) break;

case 54:
state = 57;
 if (true) break;

case 56:
state = 57;
this.catchState = 0;
// Logs the exception stored by the handler at the bottom, and the catchState reset makes further
// errors propagate.
anywheresoftware.b4a.keywords.Common.LogImpl("5113574019",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 57:
state = 60;
// Leaving the guarded region, so later exceptions propagate out of resume.
this.catchState = 0;
 if (true) break;

case 59:
state = 60;
// With no valid destination locator, both the map line and the elevation profile are cleared.
_main._page_osm_karte._loesche_karte();
_main._page_streckenprofil._loescheprofil();
 if (true) break;

case 60:
state = -1;
if (true) break;
}
     }
     catch (Exception e0) {
      // With catchState 0 there is no guarded region and the exception leaves resume. Otherwise it
      // is stored as the last exception and the loop continues at the handler state.
      if (this.catchState == 0) {
       throw e0;
      }
      this.state = this.catchState;
      ba.setLastException(e0);
     }
}
}
}
/**
 * Empty; its name and boolean parameter match the complete event awaited in setLocStatus, whose
 * value arrives there as result[0].
 */
public static void  _complete(boolean _done) throws Exception{
}
}
